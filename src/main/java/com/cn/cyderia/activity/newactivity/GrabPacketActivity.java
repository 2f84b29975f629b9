/*
 * Runs a shake-to-grab red packet screen: a shake or a button tap plays a shake animation and
 * sound, then asks the web service for a packet and shows the outcome in a popup. On success the
 * popup counts the amount up in cents from a Timer thread, which posts messages to mHandler to
 * update the UI, and then shows the final figure; from there the user can share to WeChat or go on
 * to identity checks. The Runnable flag is shared across these steps, so only one grab runs at a
 * time. Every path that closes the popup runs cancelTask, re-enables grabbing and stops the sound.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.business.PayAnnualV2Business;
import com.cn.cyderia.model.PayAnnual;
import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.CustomShareBoard;
import com.cn.cyderia.view.ShakeListener;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.OrderType;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 抢红包界面
 */
public class GrabPacketActivity extends BaseActivity implements ShakeListener.OnShakeListener, SoundPool.OnLoadCompleteListener{

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(R.id.tv_hb_record)
	private TextView tv_hb_record;

	@ViewInject(R.id.tv_protrol)
	private TextView tv_protrol;

	@ViewInject(R.id.iv_yaoyiyao)
	private ImageView iv_yaoyiyao;

	@ViewInject(R.id.bt_yaoyiyao)
	private Button bt_yaoyiyao;

	@ViewInject(R.id.rl_grab)
	private RelativeLayout rl_grab;

	private GifView loading;

	Vibrator mVibrator;

	Vibrator vibrator = null;

	/**
	 * Gate for starting a grab: true means a shake or tap is accepted. It goes false when the
	 * animation starts and stays false while the request and the popup are active; it goes back to
	 * true on network failure, on a JSON parse error, or when the popup is closed.
	 */
	private boolean Runnable = true;

	Animation oAnimation, backAnimation;

	ShakeListener mShakeListener = null;

	AnimationDrawable isDrawable = null;

	TextView tv_amount;

	ImageView iv_lihua;

	Button bt_shai;
	
	int soundId = 0;

	SoundPool mSoundPool = null;

	int Height = 0;

	private PopupWindow packetPp = null;

	/**
	 * Running count-up total in cents shown in the popup; each REQUEST_DIALOG message adds Allmix
	 * to it, and cancelTask resets it to 0.
	 */
	private int plusNum = 0;
	
	/**
	 * Step in cents added per count-up tick, set by getMixPeriod; -1 tells MyTimerTask to skip the
	 * count-up and show the final amount at once.
	 */
	private int Allmix = 500;
	
	/**
	 * True until the first count-up tick, which starts the long sound and records NowTime; it is
	 * reset to true whenever the popup closes or a count-up finishes.
	 */
	private boolean IsFiretSound = true;
	
	/**
	 * Time in milliseconds when the count-up started, used to end it after 9.6 seconds.
	 */
	private long NowTime = 0;
	
	private long AfterTime = 0;

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private PowerManager.WakeLock wakeLock = null;

	public static GrabPacketActivity instance = null;

	/**
	 * Drives MyTimerTask; cancelTask cancels it and sets it to null, and initPacketPp creates a
	 * new one when it finds null.
	 */
	Timer timer = new Timer() ;
	
	/**
	 * These two codes serve both as mHandler message kinds (one count-up tick, final amount) and
	 * as the request/result codes checked in onActivityResult.
	 */
	public final static int REQUEST_DIALOG = 1001;
	
	public final static int RESULT_DIALOG = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Height = getDisplay_2();// 获取当前机器屏幕高度
		// The landscape layout takes priority over the height checks. Otherwise heights of 1920
		// and up, 801 to 1919, and 800 or less each pick their own layout.
		if (YXH_AppConfig.IsExScreen()) {// 如果是横屏
			setLayout(this, R.layout.aty_grap_packet_landscape);
		} else if (Height >= 1920) {
			setLayout(this, R.layout.aty_grap_packet_1920);
		} else if (Height > 800 && Height < 1920) {
			setLayout(this, R.layout.aty_grap_packet);
		} else if (Height <= 800) {
			setLayout(this, R.layout.aty_grap_packet_400);
		}
		// Publishes the running instance through the static field so other classes can reach it.
		instance = this;
		initView();
	}
	
	/**
	 * Stops the current sound before closing the screen.
	 */
	@OnClick(2131493023)
	public void backtrackOnClick(View view) {
		if(soundId!=0){
			mSoundPool.stop(soundId);
		}
		finish();
	}

	@OnClick(2131493026)
	public void bt_yaoyiyaoOnClick(View view) {
		// Same gate as onShake: a tap is ignored while a grab or popup is in progress. The
		// animation listeners in initAnim then carry the grab forward.
		if (Runnable) {
			Runnable = false;
			iv_yaoyiyao.startAnimation(oAnimation);
			if (vibrator != null) {
				vibrator.vibrate(500);
			}
		}

	}

	@OnClick(2131493025)
	public void tv_protrolOnClick(View view) {

	}

	/**
	 * Opens the packet record list with a fixed id of 1 and an empty NewUser extra, and stops any
	 * playing sound. The grab state is left unchanged.
	 */
	@OnClick(2131493024)
	public void tv_hb_recordOnClick(View view) {
		Intent sendint = new Intent(GrabPacketActivity.this, QHBListActivity.class);
		sendint.putExtra("NewUser", "");
		sendint.putExtra("id", 1);
		startActivity(sendint);
		if(soundId!=0){
			mSoundPool.stop(soundId);
		}
	}
	
	/**
	 * With the result popup open, back closes only the popup and resets the count-up so another
	 * grab can start. Otherwise it stops the sound and leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (packetPp != null && packetPp.isShowing()) {
			packetPp.dismiss();
			cancelTask();
			IsFiretSound = true;
			Runnable = true;
			if(soundId!=0){
				mSoundPool.stop(soundId);
			}
		} else {
			if(soundId!=0){
				mSoundPool.stop(soundId);
			}
			super.onBackPressed();
		}
	}
	
	/**
	 * Shows the custom share board centred over the whole window, using the content set earlier by
	 * setShareContent.
	 */
	private void postShare() {
		CustomShareBoard mCustomShareBoard = new CustomShareBoard(getApplicationContext(), mController);
		mCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Registers the same message, with the grabbed amount, the spread URL and the user's phone
	 * appended, for both WeChat friends and WeChat Moments. Each is under its own title.
	 */
	private void setShareContent(String TotalAmount) {
		UMImage localUMImage = new UMImage(this,
				"http://www.umeng.com/images/pic/social/integrated_3.png");

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("我刚在E达通玩红包，随便就领取了"+TotalAmount+"元，大家快来一起玩吧！"+YXH_AppConfig.getSpreadUrl()+User.getUserPhone());
		weixinContent.setTitle("E达通的分享-微信朋友");
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("我刚在E达通玩红包，随便就领取了"+TotalAmount+"元，大家快来一起玩吧！"+YXH_AppConfig.getSpreadUrl()+User.getUserPhone());
		circleMedia.setTitle("E达通的分享-朋友圈");
		mController.setShareMedia(circleMedia);
	}

	/**
	 * Registers two WeChat handlers with the social SDK, one for chats and one marked for Moments.
	 * They must be added before the share board can offer those targets.
	 */
	private void addWXPlatform() {
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Creates the wake lock (acquired in onResume, released in onPause), the sound pool, the
	 * progress dialog and the vibrator. It also creates the shake listener, then loads the
	 * animations.
	 */
	private void initView() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	       //获取WakeLock对象，保持屏幕高亮，释放后再亮一会儿
	       wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	    		   | PowerManager.ON_AFTER_RELEASE, "qhb");
	       
	       // A pool of one stream means a newly played sound replaces any sound still playing.
	       // Loading completes asynchronously through onLoadComplete.
	       mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	       mSoundPool.setOnLoadCompleteListener(this);
	       
		   progressDialog = CustomProgressDialog.createDialog(this);
		   progressDialog.setMessage("正在加载中...");
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// 横屏时不启用摇一摇监听
			boolean IsExScreen = YXH_AppConfig.IsExScreen();
			// The shake listener is created only in portrait, so every shake callback below does
			// nothing when mShakeListener is null.
			if (!IsExScreen) {
				mShakeListener = new ShakeListener(this);
				mShakeListener.setOnShakeListener(this);
			}
			
			initAnim();
		}

	/**
	 * Returns the default display's height in pixels; the width is only logged.
	 */
	private int getDisplay_2() {
		// 屏幕宽高（像素）
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int Height = mDisplay.getHeight();
		int Width = mDisplay.getWidth();
		Log.i("yzp", "Width = " + Width);
		Log.i("yzp", "Height = " + Height);
		return Height;
	}

	/**
	 * Chains two animations: tip runs first and starts the shake sound, then tip_back runs. When
	 * tip_back ends, the packet request is sent.
	 */
	private void initAnim() {
		backAnimation = AnimationUtils.loadAnimation(this, R.anim.tip_back);
		oAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		oAnimation.setInterpolator(lin);
		backAnimation.setInterpolator(lin);
		backAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The request goes out only after the return animation has finished. Without a
				// network the gate is reopened so the user can shake again.
				boolean setNet = NetworkDetector.detectNetwork(getApplicationContext());
				if (setNet) {
					new GetMoneyTask().execute();

				} else {

					Toast.makeText(getApplicationContext(), "网络连接失败！", Toast.LENGTH_SHORT)
							.show();
					Runnable = true;
				}
			}
		});

		oAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The load is asynchronous; playback happens in onLoadComplete, which plays
				// whichever id soundId holds at that time.
				soundId = mSoundPool.load(GrabPacketActivity.this, R.raw.shake_sound_male, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Starts the second half of the shake once the first ends.
				iv_yaoyiyao.startAnimation(backAnimation);
				
			}
		});
	}

	/**
	 * Keeps the screen bright while the activity is in the foreground; onPause releases the same
	 * lock.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(wakeLock!=null){
			wakeLock.acquire(); 
		}
	}

	/**
	 * Stops shake detection, cancels any count-up and stops the sound. It then releases the sound
	 * pool, after which it can no longer load or play.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		cancelTask();
		if(soundId!=0){
			mSoundPool.stop(soundId);
		}
		mSoundPool.release();
	}

	/**
	 * Shake detection stops here and is restarted only in onStart.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if(wakeLock!=null){
			wakeLock.release(); 
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	/**
	 * Builds and shows a full-screen popup over rl_grab for the grab result. On success it
	 * converts the amount to cents, prepares sharing and schedules the count-up. On failure it
	 * shows the crying image without the share area.
	 */
	private void initPacketPp(final String amount, final boolean IsSuccess, String msg) {
		View contextView = LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.get_packet_pp, null);
		packetPp = new PopupWindow(rl_grab,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		packetPp.setAnimationStyle(R.style.HomeMsgAnimation);
		packetPp.setContentView(contextView);
		packetPp.showAtLocation(rl_grab, Gravity.CENTER, 0, 0);
		RelativeLayout ll_back = (RelativeLayout) contextView
				.findViewById(R.id.ll_pp_back);
		// An alpha of 100 out of 255 makes the popup backdrop partly see-through.
		ll_back.getBackground().setAlpha(100);
		LinearLayout layout = (LinearLayout) contextView
				.findViewById(R.id.ll_contant);
		LinearLayout ll_bottom = (LinearLayout) contextView
				.findViewById(R.id.ll_bottom);
		LinearLayout ll_contant_bottom = (LinearLayout) contextView
				.findViewById(R.id.ll_contant_bottom);
		iv_lihua = (ImageView) contextView.findViewById(R.id.iv_lihua);
		ImageView iv_img = (ImageView) contextView
				.findViewById(R.id.iv_img);
		/**
		 * 动画
		 */
		iv_img.setVisibility(View.VISIBLE);
		iv_lihua.setVisibility(View.GONE);
		isDrawable = (AnimationDrawable) iv_lihua.getBackground();
		tv_amount = (TextView) contextView
				.findViewById(R.id.tv_amount);
		// The count-up begins from 0.00; mHandler then raises it tick by tick.
		tv_amount.setText("0.00");
		Button bt_confirm = (Button) contextView
				.findViewById(R.id.bt_confirm);
		bt_confirm.setText("确 定");
		bt_shai = (Button) contextView.findViewById(R.id.bt_shai);
		// Sharing is blocked until the RESULT_DIALOG message re-enables it with the final amount.
		bt_shai.setClickable(false);
		Button bt_cancel = (Button) contextView
				.findViewById(R.id.bt_cancel);
		
		// Makes the first timer tick start the count-up sound and record the start time.
		IsFiretSound = true;
		
		if (IsSuccess) {//成功
			iv_img.setImageDrawable(getResources().getDrawable(R.drawable.laugh_img));
			// Example: "12.5" becomes 1250 cents. getMixPeriod(1250) then picks a step of 5 cents
			// and a period of 200 ms.
			int tempInt = StringTurnInt(amount);
			int timerMills = getMixPeriod(tempInt);
			addWXPlatform();
			setShareContent(amount);
			ll_bottom.setVisibility(View.VISIBLE);
			bt_confirm.setVisibility(View.VISIBLE);
			ll_contant_bottom.setVisibility(View.VISIBLE);
			
			// cancelTask sets timer to null after a previous popup, so a fresh Timer is needed
			// here.
			if(timer==null){
				timer = new Timer();
			}
			// A zero amount schedules nothing, so the popup stays at 0.00.
			if(tempInt>0){
				// The first tick comes after 500 ms, then one every timerMills. The task is given
				// the step value that getMixPeriod just stored in Allmix.
				timer.schedule(new MyTimerTask(tempInt,Allmix), 500, timerMills);
			}
			
		} else {
			// The failure view hides the fireworks and the share row but keeps the confirm button.
			iv_lihua.setVisibility(View.GONE);
			ll_contant_bottom.setVisibility(View.VISIBLE);
			bt_confirm.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			iv_img.setImageDrawable(getResources().getDrawable(
					R.drawable.cry_img));
		}
		// Closes the popup and resets the grab state before opening WeChat sharing. It only shares
		// if WeChat is installed.
		bt_shai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 packetPp.dismiss();
				 cancelTask();
				 IsFiretSound = true;
				 Runnable = true;
				 if(soundId!=0){
					 mSoundPool.stop(soundId);
				 }
				 shaiWx();
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				packetPp.dismiss();
				cancelTask();
				IsFiretSound = true;
				Runnable = true;
				if(soundId!=0){
					mSoundPool.stop(soundId);
				}
			}
		});

		// Confirm closes the popup and re-enables grabbing; after a successful grab it may also go
		// on to the identity check.
		bt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				packetPp.dismiss();
				cancelTask();
				IsFiretSound = true;
				Runnable = true;
				if(soundId!=0){
					mSoundPool.stop(soundId);
				}
				// Queries the identity status only when the user is not marked as real-name
				// verified (value 1).
				if (IsSuccess) {// 领取成功跳到实名认证界面
					if (User.getUserIsrealname() != 1) {
						new GoRealNameTask()
								.execute();
					}
				}

			}
		});
		// Keeps shakes and taps blocked while the popup is shown; each of the three buttons sets
		// the gate back to true.
		Runnable = false;
		TextView tv_msg1 = (TextView) contextView.findViewById(R.id.tv_msg1);
		tv_msg1.setText(msg);
	}
	
	/**
	 * Requests a packet from the web service in the background. It returns either the raw JSON
	 * text or a fixed network-failure string, which onPostExecute checks for.
	 */
	class GetMoneyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			String mString = "";
			try {
				String mACitonString = "GetMoney";
				// The auth value is the MD5 hash of the user's phone followed by the third-party
				// key; it is sent with the phone as nodecode.
				String authString = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ YXH_AppConfig.getThirdKey());
				WebserviceHelper mWebserviceHelper = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("authString", authString);
				boolean bool = mWebserviceHelper.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(),
						mACitonString,
						YXH_AppConfig.getThirdUrl(),
						map,
						new StringBuilder().append(YXH_AppConfig.getAdSpace()).append(mACitonString)
								.toString());
				// A false return and an exception both give the same failure text.
				if (!bool) {
					mString = "网络连接失败！";
				} else {
					mString = mWebserviceHelper.result;
				}

			} catch (Exception e) {
				mString = "网络连接失败！";
				e.printStackTrace();
			}
			return mString;
		}

		/**
		 * Parses IsSuccess, Amount and Msg from the reply and shows the result popup. A failed
		 * grab shows an amount of "0".
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Clears any animation on the shake image once the reply has arrived.
			iv_yaoyiyao.clearAnimation();
			
			// An empty reply or the failure marker only shows a toast and reopens the gate.
			if (TextUtils.isEmpty(result) || result.equals("网络连接失败！")) {
				Toast.makeText(getApplicationContext(), "网络连接失败！", Toast.LENGTH_SHORT)
						.show();
				Runnable = true;
			} else {
				// If parsing fails, these defaults stay: IsSuccess false and an empty Msg, so no
				// popup is shown.
				boolean IsSuccess = false;
				String msg = "";
				String amount = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					IsSuccess = jsonObject.getBoolean("IsSuccess");
					amount = jsonObject.getString("Amount");
					msg = jsonObject.getString("Msg");
				} catch (Exception e) {
					Runnable = true;
					e.printStackTrace();
				}
				// The popup opens only when Msg is non-empty, and the match sound is loaded first
				// so it plays as the popup appears.
				if (IsSuccess) {

					if(!TextUtils.isEmpty(msg)){
						soundId = mSoundPool.load(GrabPacketActivity.this, R.raw.shake_match, 0);
						initPacketPp(amount, IsSuccess, msg);
					}

				} else{

					if(!TextUtils.isEmpty(msg)){
						soundId = mSoundPool.load(GrabPacketActivity.this, R.raw.shake_match, 0);
						initPacketPp("0", IsSuccess, msg);
					}
				}
			}
		}
	}
	
	
	/**
	 * Fetches the user's identity check status for the annual VIP order type. Any exception
	 * becomes a failed result with a message, so onPostExecute always receives a result.
	 */
	private class GoRealNameTask extends
			AsyncTask<String, Integer, ResultBean<PayAnnual>> {

		protected void onPreExecute() {

			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

		@Override
		protected ResultBean<PayAnnual> doInBackground(String... params) {
			ResultBean<PayAnnual> ret;
			try {
				ret = PayAnnualV2Business.getGetIdentifyStatusV2(
						GrabPacketActivity.this, User.getUserPhone(),
						OrderType.VIP年费订单.ordinal());
			} catch (Exception e) {
				e.printStackTrace();
				ret = new ResultBean<PayAnnual>();
				ret.setSuccess(false);
				ret.setMsg("连接服务器失败");
			}

			return ret;
		}

		@Override
		protected void onPostExecute(ResultBean<PayAnnual> ret) {
			super.onPostExecute(ret);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Status 1 needs no action and -1 opens the first identity step. Any other status
			// opens the third step, passing along the status and the failure reason.
			if (ret.isSuccess()) {
				PayAnnual mPayAnnual = ret.getInnerResult();
				int statu = mPayAnnual.getStatus();
				String failreason = mPayAnnual.getFailReason();
				if (statu != 1) {
					if (statu == -1) {// 身份认证
						Intent intent = new Intent(GrabPacketActivity.this,
								IdentifyFirstActivity.class);
						startActivity(intent);
					} else {
						Bundle data = new Bundle();
						data.putInt("Status", statu);
						data.putString("FailReason", failreason);
						Intent intent = new Intent(GrabPacketActivity.this,
								IdentifyThirdActivity.class);
						intent.putExtras(data);
						startActivity(intent);
					}
				}
			} else {
				String msg = ret.getMsg();
				Toast.makeText(GrabPacketActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * Shares only if a launch intent exists for the WeChat package; otherwise it shows a toast.
	 */
	private void shaiWx(){
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(
				"com.tencent.mm");
		if (intent == null) {
			Toast.makeText(this, "您尚未安装微信软件，如需要使用，请先安装微信软件",
					Toast.LENGTH_SHORT).show();

		} else {
			postShare();
		}
	}
	
	
	/**
	 * Maps an amount in cents to a count-up step (Allmix) and a tick period in ms. 1 to 300 gives
	 * -1 and 100, meaning show at once. 301 to 5000 gives 5 and 200, and above 5000 gives 50 and
	 * 100. For 0 or less it returns 0 and leaves Allmix unchanged.
	 */
	private int getMixPeriod(int amount){
		int TimerPeriod = 0;
		if(amount>0&&amount<=300){
			Allmix = -1;
			TimerPeriod = 100;
		}else if(amount>300&&amount<=5000){
			Allmix = 5;
			TimerPeriod = 200;
		}else if(amount>5000){
			Allmix = 50;
			TimerPeriod = 100;
		}
		
		return TimerPeriod;
	}
	
	/**
	 * Converts a decimal amount string to whole cents. Zero or negative gives 0, and a non-numeric
	 * string throws NumberFormatException.
	 */
	private int StringTurnInt(String amount){
		int result = 0;
		float tmp = 0 ;
		float MoneyTmp = Float.parseFloat(amount);
		if(MoneyTmp<=0){
			result = 0;
		}else{
			// The ".00" pattern rounds to two decimals first; for example 0.456 becomes ".46",
			// which parses back as 0.46.
			DecimalFormat df   = new   DecimalFormat(".00"); 
			String tmpString = df.format(MoneyTmp);
			tmp = Float.parseFloat(tmpString);
			// Rounds to cents again in float, then multiplies by 100 and rounds to an int, so 0.46
			// becomes 46.
			tmp = Math.round(tmp*100)/100.0f;
			result = Math.round(tmp*100);
			
		}
		return result;
		
		
	}
	
/**
 * Stops the count-up timer and resets the step and running total. It is run on every popup close
 * and when a count-up ends, so later ticks add nothing.
 */
private void cancelTask(){
	if(timer!=null){
		timer.cancel();
		timer = null ;
	}
	Allmix = 0;
	plusNum = 0;
	}



	/**
	 * Shake callback: it does the same as the shake button, under the same one-at-a-time gate.
	 */
	@Override
	public void onShake() {
		if (Runnable) {
			Runnable = false;
			iv_yaoyiyao.startAnimation(oAnimation);
			if (vibrator != null) {
				vibrator.vibrate(500);
			}
		}
	}
	
	
	/**
	 * A RESULT_DIALOG reply to a REQUEST_DIALOG request sets the gate from the returned Runnable
	 * extra, defaulting to true. Any other result reopens the gate.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		 if(requestCode==REQUEST_DIALOG&&resultCode==RESULT_DIALOG){
			 Runnable = data.getBooleanExtra("Runnable", true);
		 }else{
			 Runnable = true;
		 }
    }  
	
	/**
	 * One count-up tick, run on the Timer thread. It reports progress and the final amount to
	 * mHandler as messages, because the views must be changed on the UI thread.
	 */
	class MyTimerTask extends TimerTask{
 		private int amount = 0;
 		private int mix = 0;
 		public MyTimerTask(int amount,int mix)
 		 {
 			this.amount = amount;
 			this.mix = mix;
 		 }
 		@Override
 		public void run()
 		{
 			// Small amounts (step -1): plays the boom sound, sends the final amount straight away
 			// and stops the timer.
 			if(mix==-1){
 					soundId = mSoundPool.load(GrabPacketActivity.this, R.raw.boom, 0);
 					Message message = mHandler.obtainMessage();
 					message.what = RESULT_DIALOG;
 					message.obj = amount;
 					message.sendToTarget();
 					cancelTask();
 					amount = 0;
 			}else{
 				// The first tick starts the long count-up sound and marks the start time.
 				if(IsFiretSound){
 					NowTime = System.currentTimeMillis();
 					soundId = mSoundPool.load(GrabPacketActivity.this, R.raw.newabc128, 0);
 					IsFiretSound = false;
 				}
 				// The count-up runs for just over 9.6 s. Example: for 1250 cents at 200 ms per
 				// tick, about 49 ticks add 5 cents each, so the counter reads roughly 2.45. After
 				// that the final 12.50 replaces it.
 				if((System.currentTimeMillis()-NowTime)>9600){
 					Message message = mHandler.obtainMessage();
 					message.what = RESULT_DIALOG;
 					message.obj = amount;
 					IsFiretSound = true;
 					message.sendToTarget();
 					cancelTask();
 					IsFiretSound = true;
 					amount = 0;
 				}else{
 					// Each tick before the time limit asks the handler to add one step to the
 					// shown total.
 					mHandler.sendEmptyMessage(REQUEST_DIALOG);
 				}
 			}
 		}

 	}
	
	/**
	 * Runs on the UI thread and applies the messages from MyTimerTask to the popup views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_DIALOG:
				// Example: with a step of 5, after 3 ticks plusNum is 15 and the text shows 0.15.
				plusNum +=Allmix;
				DecimalFormat df   = new   DecimalFormat( "0.00"); 
				String result=df.format(new BigDecimal(new StringBuilder()
						.append(plusNum / 100f).toString()));
				tv_amount.setText(result);
				break;
			// Final amount: it enables sharing, shows the fireworks animation and replaces the
			// counter with the real amount.
			case RESULT_DIALOG:
				bt_shai.setClickable(true);
				iv_lihua.setVisibility(View.VISIBLE);
				if (isDrawable != null) {
					isDrawable.start();
				}
				DecimalFormat df1   = new   DecimalFormat("0.00"); 
				// Below 100 cents the plain float text is used, so 50 shows as 0.5; from 100 up it
				// is formatted with two decimals, so 1250 shows as 12.50.
				if((Integer)msg.obj<100){
					tv_amount.setTextSize(55);
					tv_amount.setText(new StringBuilder()
					.append((Integer)msg.obj / 100f).toString());
				}else{
					String resultText=df1.format(new BigDecimal(new StringBuilder()
					.append((Integer)msg.obj / 100f).toString()));
					tv_amount.setTextSize(55);
					tv_amount.setText(resultText);
				}
				break;
			}
		}
	};

	
	/**
	 * Plays as soon as any load finishes, using the id last stored in soundId, not the sampleId
	 * argument.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	       //获取当前媒体音量
	       float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	       // Passes the current music-stream volume index as both left and right volume, with
	       // priority 0, no looping and normal speed.
	       soundPool.play(soundId,streamVolumeCurrent, streamVolumeCurrent, 0, 0, 1f); 
	}
}
