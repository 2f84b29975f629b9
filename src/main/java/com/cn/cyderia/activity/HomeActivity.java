/*
 * Main tabbed screen shown after login. It reads the DES-encrypted "ID" and "PW" values and the
 * "IsLogined" flag from the "UserID_info" preferences, and either sends the user to LoginActivity
 * or copies the matching local database record into the static User holder. After a 500 ms delay
 * it checks the network and starts VerThread. VerThread asks the update service whether an update
 * is needed; if not, it fetches the message list and signals mHandler, which shows the messages
 * one at a time in a popup. A radio group swaps four fragments into the content area, and four
 * listener slots receive forwarded activity results and back presses.
 */
package com.cn.cyderia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.fragment.CcFragment;
import com.cn.cyderia.activity.fragment.ChargeFragment;
import com.cn.cyderia.activity.fragment.GiftExchangeFragment;
import com.cn.cyderia.activity.fragment.MemberFragment;
import com.cn.cyderia.activity.newactivity.SelectPhoneMealsActivity;
import com.cn.cyderia.business.MsgCenterBusiness;
import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.model.MsgCenterListModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.xUtilUser;
import com.cn.cyderia.service.UpdateService;
import com.cn.cyderia.view.util.CheckWeb;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Random;

public class HomeActivity extends BaseActivity implements OnCheckedChangeListener {

	/**
	 * Replaced on every initMsgPopupWindow call; the button handlers dismiss whichever popup is
	 * current at the time of the click.
	 */
	public static PopupWindow popupWindow; // 消息弹窗
	/**
	 * Assigned in onCreate, so it points at the most recently created HomeActivity.
	 */
	public static HomeActivity instance; // 主界面实例

	@ViewInject(R.id.homeactivitylayout)
	LinearLayout homeactivitylayout;

	@ViewInject(R.id.iv_bg)
	private ImageView iv_bg;

	@ViewInject(R.id.tab_group)
	private RadioGroup tabGroup;

	@ViewInject(R.id.iv_dialing)
	private ImageView iv_dialing;

	@ViewInject(R.id.tv_dialing)
	private TextView tv_dialing;

	@ViewInject(R.id.iv_gift_excharge)
	private ImageView iv_gift_excharge;

	@ViewInject(R.id.tv_gift_excharge)
	private TextView tv_gift_excharge;

	@ViewInject(R.id.iv_recharge)
	private ImageView iv_recharge;

	@ViewInject(R.id.tv_recharge)
	private TextView tv_recharge;

	@ViewInject(R.id.iv_member)
	private ImageView iv_member;

	@ViewInject(R.id.tv_member)
	private TextView tv_member;
	
	@ViewInject(R.id.rl_bottom)
	RelativeLayout rl_bottom;

	/**
	 * Holds the encrypted "ID" and "PW" strings and the "IsLogined" flag; goBack clears all of
	 * them.
	 */
	private SharedPreferences sp;
	/**
	 * The text after the first colon of the launch intent's data string, or "" when there is none
	 * (see getIntentData).
	 */
	private String number;
	/**
	 * Radio button id of the selected tab; onCreate starts it at rb_dialing, and
	 * onSaveInstanceState stores it under "tabIndex".
	 */
	private int tabIndex;
	private YXH_DES des;
	private UpdateService mUpdateService;
	private boolean isUpdate = false;
	private boolean isNetworkAvailable;
	/**
	 * Position in the message list that the popup shows; both popup buttons advance it.
	 */
	private int msgIndex = 0;
	/**
	 * Stays true until the first popup opens, so a later message 2 cannot open a second one.
	 */
	private boolean openInitMsg = true;
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;

	/**
	 * Set by the background fetch thread and read by mHandler on the main thread before it touches
	 * msgCenterListmod.
	 */
	private boolean msgCenterThreadIsFinish; // 消息获取完成标志

	private MsgCenterListModel msgCenterListmod; // 消息盒子

	/**
	 * Each slot holds at most one listener; the setters replace any earlier one.
	 */
	private OnChargeForResultListener mChargeListener;
	private OnCcForResultListener mCcForResultListener;
	private OnMemberForResultListener mMemberForResultListener;
	private OnGiftForResultListener mGiftForResultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.cc_dialact_n3_new);

		instance = this;
		sp = getSharedPreferences("UserID_info", MODE_PRIVATE);
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		rl_bottom.setVisibility(View.GONE);
		mUpdateService = new UpdateService(this);
		String userId = sp.getString("ID", "");
		String userPW = sp.getString("PW", "");

		// Preferences are wiped only when the flag is false and the stored pair cannot be
		// decrypted to two non-empty strings. If the flag is true but the pair is unusable,
		// control goes to the else branch and then to the second inner branch.
		if (!sp.getBoolean("IsLogined", false) && !isCanLogin(userId, userPW)) {
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			toLogin();
		} else {
			// Set before initData so the first switch there shows the dialing fragment.
			tabIndex = R.id.rb_dialing;
			initData();
			// For example, a data string of "tel:12345" gives "12345".
			number = getIntentData(getIntent().getDataString());
			if (isCanLogin(userId, userPW)) {
				xUtilDb db = new xUtilDb(getApplicationContext());
				xUtilUser user = db.findUserByPhone(des.getDecString(userId));
				User.setUserPhone(user.getUserPhone());
				// The password is decrypted before it is stored, so User holds the plain value.
				User.setUserPassword(des.getDecString(user.getUserPassword()));
				User.setUserName(user.getUserName());
				User.setUserSex(user.getUserSex());
				User.setUserCardID(user.getUserCardID());
				User.setUserIsrealname(user.getUserIsrealname());
				
				// The runnable runs on the main thread after 500 ms, because mHandler belongs to
				// the main thread; only the update and message work moves to VerThread.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isNetworkAvailable = CheckWeb.isNetworkAvailable(HomeActivity.this);
						if (isNetworkAvailable) {
							new VerThread().start();
						} else {
							DialogUtil.Networkdialog(HomeActivity.this, "网络不可用，请设置网络?","提示");
						}
					}
				}, 500);
			} else {
				// Reached when "IsLogined" is true but the stored pair fails isCanLogin. The flag
				// is reset, and login opens when no database user matches the decrypted ID.
				Editor eitor = sp.edit();
				eitor.putBoolean("IsLogined", false);
				eitor.commit();
				xUtilDb db = new xUtilDb(getApplicationContext());
				xUtilUser user = db.findUserByPhone(des.getDecString(userId));
				if (user == null) {
					toLogin();
					return;
				}
				User.setUserPhone(user.getUserPhone());
				User.setUserPassword(des.getDecString(user.getUserPassword()));
				User.setUserName(user.getUserName());
				User.setUserSex(user.getUserSex());
				User.setUserCardID(user.getUserCardID());
				User.setUserIsrealname(user.getUserIsrealname());
				
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isNetworkAvailable = CheckWeb.isNetworkAvailable(HomeActivity.this);
						if (isNetworkAvailable) {
							new VerThread().start();
						} else {
							DialogUtil.Networkdialog(HomeActivity.this, "网络不可用，请设置网络?","提示");
						}
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Splits on ":" and returns the second piece, so "a:b:c" gives "b". Null, "", a string with no
	 * colon, or "tel:" (split drops the trailing empty piece, leaving one element) all give "".
	 */
	private String getIntentData(String data) {
		String temp = data;
		if (temp != null && !temp.equals("") && temp.contains(":")) {
			String[] temp1 = temp.split(":");
			if (temp1.length > 1) {
				String s = temp1[1];
				if (!TextUtils.isEmpty(s)) {
					return s;
				}
			}
		}
		return "";
	}
	
	public String getNumber() {
		return number;
	}
	
	private void toLogin() {
		Intent login = new Intent(this, LoginActivity.class);
		startActivity(login);
		finish();
	}

	/**
	 * True only when both values are non-null and both decrypt to non-empty strings.
	 */
	private boolean isCanLogin(String userId, String userPW) {
		if (userId != null) {
			if (des.getDecString(userId).length() > 0) {
				if (userPW != null) {
					if (des.getDecString(userPW).length() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * The bottom bar is hidden in onCreate, and this is the only method here that shows it again.
	 */
	public void setBottomVisible() {
		rl_bottom.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabIndex", tabIndex);
	}

	/**
	 * Looper.prepare gives this thread a message queue that Looper.loop then runs. The early
	 * return when no message model was built leaves before the loop starts. When an update is
	 * needed, message 0 hands checkUpdate to the main thread and no messages are fetched.
	 */
	class VerThread extends Thread {
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			isUpdate = mUpdateService.isUpdate();
			if (isUpdate) {
				mHandler.sendEmptyMessage(0);
			} else {
				MsgCenterBusiness business = new MsgCenterBusiness();
				boolean getjson = business.getMsg(HomeActivity.this, User.getUserPhone());
				if (getjson) {
					boolean b = business.msgParseJson();
					if (b) {
						msgCenterListmod = business.getMsgCenterListModel();
					}
				}
				msgCenterThreadIsFinish = true;
				if (msgCenterListmod == null) {
					return;
				}
				mHandler.sendEmptyMessage(2);
			}
			Looper.loop();
		}
	}
	
	/**
	 * Does the same message fetch as VerThread, with no update check and no Looper.
	 */
	class MsgCenterThread extends Thread {
		@Override
		public void run() {
			super.run();
			MsgCenterBusiness business = new MsgCenterBusiness();
			boolean getjson = business.getMsg(HomeActivity.this, User.getUserPhone());
			if (getjson) {
				boolean b = business.msgParseJson();
				if (b) {
					msgCenterListmod = business.getMsgCenterListModel();
				}
			}
			msgCenterThreadIsFinish = true;
			if (msgCenterListmod != null) {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. Case 0 runs the update check. Case 2 opens the popup once, and only for a
	 * non-empty list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				mUpdateService.checkUpdate();
				break;
			case 2:
				if(msgCenterThreadIsFinish){
					if(openInitMsg){
						if(msgCenterListmod.getList().size() > 0){
							openInitMsg = false;
							initMsgPopupWindow(msgCenterListmod);
						}
					}
				}
				break;
			}
			
		};
	};

	/**
	 * Shows a focusable popup for the element at msgIndex, hiding the look button when that
	 * element's link is "#". Confirm shows the next element while one remains. Look may open
	 * SelectPhoneMealsActivity and then advances the index without reopening. Any exception
	 * dismisses the current popup.
	 */
	private void initMsgPopupWindow(final MsgCenterListModel mod) {
		try {
			
			String[] str_welcome = getResources().getStringArray(R.array.addresswelcome);
			Random r = new Random();
			// The random welcome line is used only when mod is null.
			int n = r.nextInt(str_welcome.length);

			View contentView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.home_initmsg_popw_n, null);

			popupWindow = new PopupWindow(homeactivitylayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popupWindow.setAnimationStyle(R.style.HomeMsgAnimation);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true); // 获取焦点
			popupWindow.showAtLocation(homeactivitylayout, Gravity.CENTER, 0, 0);
			
			TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			TextView tv_initmsg = (TextView) contentView.findViewById(R.id.tv_initmsg);
			View line7 = (View) contentView.findViewById(R.id.line7);
			if (mod != null) {

				tv_title.setText(mod.getList().get(msgIndex).getTitle());
				tv_initmsg.setText(mod.getList().get(msgIndex).getDescription());
			} else {
				tv_title.setText("提示");
				tv_initmsg.setText(str_welcome[n]);
			}

			LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout_bt);
			TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
			TextView tv_look = (TextView) contentView.findViewById(R.id.tv_look);
			// A link of "#" has no target, so the look button and its divider are hidden and
			// confirm gets a different background selector.
			if (mod.getList().get(msgIndex).getLinKUrl().equals("#")) {
				tv_look.setVisibility(View.GONE);
				line7.setVisibility(View.GONE);
				tv_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_bag_pop_down_selector));
			} else {
				tv_look.setVisibility(View.VISIBLE);
				line7.setVisibility(View.VISIBLE);
				tv_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_pop_left_selector));
			}

			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					// With three messages, confirm moves the index 0→1→2 and reopens each time; at
					// 3 the check 3 < 3 fails and nothing more is shown.
					msgIndex ++;
					if (mod != null) {
						if (msgIndex < mod.getList().size()) {
							initMsgPopupWindow(mod);
						}
					}
				}
			});
			tv_look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					if (mod != null) {
						if(!mod.getList().get(msgIndex).getLinKUrl().equals("#")) {
							// Only the link value "1" has a destination; other values just close
							// the popup.
							if (mod.getList().get(msgIndex).getLinKUrl().equals("1")) {
								Intent intent = null;
								intent = new Intent(HomeActivity.this, SelectPhoneMealsActivity.class);
								startActivity(intent);
							}
						}
					}
					msgIndex ++;
				}
			});

		} catch (Exception e) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Picks the background from YXH_AppConfig.IsExScreen, makes the bottom bar partly transparent,
	 * registers the tab listener, then shows the fragment for tabIndex. Only the dialing case sets
	 * the highlighted icon and colour.
	 */
	private void initData() {
		if(YXH_AppConfig.IsExScreen()){
			homeactivitylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_bg_ex));
		}else{
			homeactivitylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_bg));
		}
		// An alpha of 180 out of 255 leaves the bar about 71% opaque.
		rl_bottom.getBackground().setAlpha(180);
		tabGroup.setOnCheckedChangeListener(this);
		switch (tabIndex) {
		case R.id.rb_dialing:
			iv_dialing.setImageDrawable(getResources().getDrawable(R.drawable.dialing_img_on));
			tv_dialing.setTextColor(0xff33a6df);
			changeContent("rb_dialing", CcFragment.class, null);
			break;

		case R.id.rb_gift_exchange:
			iv_gift_excharge.setImageDrawable(getResources().getDrawable(R.drawable.gift_exchange_off));
			changeContent("rb_gift_exchange", GiftExchangeFragment.class, null);
			break;
		case R.id.rb_recharge:
			iv_recharge.setImageDrawable(getResources().getDrawable(R.drawable.recharge_off));
			changeContent("rb_recharge", ChargeFragment.class, null);
			break;
		case R.id.rb_member:
			iv_member.setImageDrawable(getResources().getDrawable(R.drawable.member_off));
			changeContent("rb_member", MemberFragment.class, null);
			break;
		default:
			break;
		}

	}

	// 充值回调
	public interface OnChargeForResultListener {
		/**
		 * Called for every result that reaches HomeActivity, whatever its request code, so
		 * implementations must check requestCode themselves.
		 */
		public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
		public abstract void onBackPress();
	}

	// 拨号回调
	public interface OnCcForResultListener {
		public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
		public abstract void onBackPress();
	}

	// 个人中心回调
	public interface OnMemberForResultListener {
		public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
		public abstract void onBackPress();
	}
	
	// 礼物回调
	public interface OnGiftForResultListener {
		public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
		public abstract void onBackPress();
	}

	public void setmChargeListener(OnChargeForResultListener mChargeListener) {
		this.mChargeListener = mChargeListener;
	}

	public void setmCcForResultListener(OnCcForResultListener mCcForResultListener) {
		this.mCcForResultListener = mCcForResultListener;
	}

	public void setmMemberForResultListener(OnMemberForResultListener mMemberForResultListener) {
		this.mMemberForResultListener = mMemberForResultListener;
	}
	public void setmGiftForResultListener(
			OnGiftForResultListener mGiftForResultListener) {
		this.mGiftForResultListener = mGiftForResultListener;
	}

	/**
	 * Results go to every registered listener in the order charge, dialing, member, gift;
	 * super.onActivityResult is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mChargeListener != null) {
			mChargeListener.onActivityResult(requestCode, resultCode, data);
		}

		if (mCcForResultListener != null) {
			mCcForResultListener.onActivityResult(requestCode, resultCode, data);
		}

		if (mMemberForResultListener != null) {
			mMemberForResultListener.onActivityResult(requestCode, resultCode, data);
		}
		if (mGiftForResultListener != null) {
			mGiftForResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * All registered listeners are told first, then the exit check runs. super.onBackPressed is
	 * not called, so back presses here never pop the fragment entries that changeContent adds.
	 */
	@Override
	public void onBackPressed() {
		if(mChargeListener != null){
			mChargeListener.onBackPress();
		}
		if(mCcForResultListener != null){
			mCcForResultListener.onBackPress();
		}
		if(mMemberForResultListener != null){
			mMemberForResultListener.onBackPress();
		}
		if(mGiftForResultListener != null){
			mGiftForResultListener.onBackPress();
		}
		// With presses at 10000 ms and 11500 ms, the first gives 10000 - 0 > 2000, so the toast
		// shows and exitTime becomes 10000. The second gives 1500 ≤ 2000, so every activity
		// finishes and the process is killed. Nothing happens on the second press when
		// applicationEx is null.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			if (applicationEx != null) {
				applicationEx.finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());    // 结束进程
			}
		}
	}
	
	/**
	 * Removes the user from the database, the User holder and the preferences, so the next
	 * onCreate finds no credentials and opens login.
	 */
	public void goBack() {
		xUtilDb db = new xUtilDb(getApplicationContext());
		db.delUserByPhone(User.getUserPhone());
		User.closeUser();
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		if (applicationEx != null) {
			applicationEx.finishActivity();
		}
	}

	/**
	 * Reuses the fragment registered under the tag, or instantiates cls when none exists, and puts
	 * it into R.id.content. Each call adds one back-stack entry named "fragment", so every tab
	 * switch adds another entry.
	 */
	private void changeContent(String tag, Class<?> cls, Bundle bundle) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (fragment == null) {
			ft.replace(R.id.content, Fragment.instantiate(HomeActivity.this, cls.getName(), bundle), tag);
		} else {
			ft.replace(R.id.content, fragment, tag);
		}
		ft.addToBackStack("fragment");
		ft.commit();
	}

	/**
	 * Resets all four tabs to their off icons and grey 0xff999999, then highlights index 0 to 3 in
	 * 0xff33a6df; any other value leaves all four off.
	 */
	private void setImgeView(int id) {
		iv_dialing.setImageDrawable(getResources().getDrawable(R.drawable.dialing_img_off));
		iv_gift_excharge.setImageDrawable(getResources().getDrawable(R.drawable.gift_exchange_off));
		iv_recharge.setImageDrawable(getResources().getDrawable(R.drawable.recharge_off));
		iv_member.setImageDrawable(getResources().getDrawable(R.drawable.member_off));
		
		tv_dialing.setTextColor(0xff999999);
		tv_gift_excharge.setTextColor(0xff999999);
		tv_recharge.setTextColor(0xff999999);
		tv_member.setTextColor(0xff999999);
		switch (id) {
		case 0:
			iv_dialing.setImageDrawable(getResources().getDrawable(R.drawable.dialing_img_on));
			tv_dialing.setTextColor(0xff33a6df);
			break;
		case 1:
			iv_gift_excharge.setImageDrawable(getResources().getDrawable(R.drawable.gift_exchange_on));
			tv_gift_excharge.setTextColor(0xff33a6df);
			break;
		case 2:
			iv_recharge.setImageDrawable(getResources().getDrawable(R.drawable.recharge_on));
			tv_recharge.setTextColor(0xff33a6df);
			break;
		case 3:
			iv_member.setImageDrawable(getResources().getDrawable(R.drawable.member_on));
			tv_member.setTextColor(0xff33a6df);
			break;
		}
	}

	/**
	 * Maps each radio id to its tabIndex, its highlight index (0 to 3) and its fragment tag;
	 * unknown ids change nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_dialing:
			tabIndex = R.id.rb_dialing;
			setImgeView(0);
			changeContent("rb_dialing", CcFragment.class, null);
			break;
		case R.id.rb_gift_exchange:
			tabIndex = R.id.rb_gift_exchange;
			setImgeView(1);
			changeContent("rb_gift_exchange", GiftExchangeFragment.class, null);
			break;
		case R.id.rb_recharge:
			tabIndex = R.id.rb_recharge;
			setImgeView(2);
			changeContent("rb_recharge", ChargeFragment.class, null);
			break;
		case R.id.rb_member:
			tabIndex = R.id.rb_member;
			setImgeView(3);
			changeContent("rb_member", MemberFragment.class, null);
			break;
		default:
			break;
		}
	}
}
