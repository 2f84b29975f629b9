/*
 * Shows the red-packet list page from a web server in a WebView, switching between a grab mode
 * (status 1) and a send mode (status 2), which is passed to the page as a query parameter.
 * initView reads the mode and a comma-separated list of phone numbers from the launching intent
 * and loads the page. When numbers are present, it also asks whether to text those people an
 * invitation. The page calls back through the JavaScript object "envelope": sendHB closes this and
 * the related screens and opens SendPhoneFareActivity, and shareHB stores the page's text in Msg
 * before the share board reads it. A static instance field lets other screens finish this one.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.CustomShareBoard;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.RsaHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class QHBListActivity extends BaseActivity {
	/**
	 * Set in onCreate so other screens, and sendHB, can finish this activity; it holds the most
	 * recently created instance.
	 */
	public static QHBListActivity instance=null;
	@ViewInject(R.id.qhbswebview)
	WebView qhbswebview;// 红包列表
	@ViewInject(R.id.tv_ling)
	private TextView tv_ling;// 领
	@ViewInject(R.id.tv_fa)
	private TextView tv_fa;// 发
	@ViewInject(R.id.tv_titile)
	private TextView tv_titile;//标题
	@ViewInject(R.id.tv_RechargeRecord)
	private TextView tv_RechargeRecord;// 会员中心
	private CustomProgressDialog progressDialog = null; // 进度条
	/**
	 * Sent to the page as the status parameter and used to skip reloading when the already active
	 * tab is tapped; initView overrides it from the "id" extra.
	 */
	private int status=1;//2表示发红包，1表示抢红包
	@ViewInject(R.id.yt_home)
	private ImageView yt_home;
	public static PopupWindow popupWindow;
	private String downloadlink;
	/*****友盟分享*****/
	private  UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String name="请选择分享方式";
	private String Msg="";
	private String NewUser="";//新用户数组
	/**
	 * Built by getNumberList from NewUser; when empty, no invite dialog is shown.
	 */
	private String NewUserex = "";//以分号分隔的新用户手机号
	private int screenWidth = 0;//界面宽度
	private int screenHeight = 0;//界面高度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_qhb_recored);
		instance=this;
		initView();
	}
	/**
	 * Finishes the send, parent-money and grab screens whose static instances are set; used before
	 * this screen closes from the member-centre button.
	 */
	private void finishOldActivity(){
		if (SendPhoneFareActivity.instance != null) {
			SendPhoneFareActivity.instance.finish();
		}
		if (ParentMoneyActivity.instance != null) {
			ParentMoneyActivity.instance.finish();
		}
		if (GrabPacketActivity.instance != null) {
			GrabPacketActivity.instance.finish();
		}
	}
	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
	        // Registers two handlers with the social SDK, a plain one and one with
	        // setToCircle(true), matching the two share contents registered in setShareContent.
	        UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
	        wxHandler.addToSocialSDK();
	        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
	        wxCircleHandler.setToCircle(true);
	        wxCircleHandler.addToSocialSDK();
	}
	/**
	 *@功能描述 :展示分享面板
	 */
	private void postShare() {
			// The board is built around mController, so it uses whatever media setShareContent
			// last registered; centring on the decor view places it over the whole window.
			CustomShareBoard shareBoard = new CustomShareBoard(getApplicationContext(),mController);
			shareBoard.showAtLocation(getWindow().getDecorView(),Gravity.CENTER, 0, 0);
	}

	/**
	 * @功能描述 :封装文字和图片分享代码
	 *
	 */
	private void setShareContent() {
		String  shareurl = "http://www.umeng.com/images/pic/social/integrated_3.png";
		UMImage localImage = new UMImage(QHBListActivity.this, shareurl);
		// 微信自定义shareurl（内容）
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Msg holds the text last passed from the page through shareHB; before any share it is
		// empty.
		weixinContent.setShareContent(Msg);
		weixinContent.setTitle("E达通的分享-微信朋友");
		mController.setShareMedia(weixinContent);
		// 朋友圈shareurl（内容）
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Msg);
		circleMedia.setTitle("E达通的分享-朋友圈");
		mController.setShareMedia(circleMedia);
	}
	private void showDialog(final String NewUserex){
		/*弹出拦截*/
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView so the custom layout replaces the content the
		// dialog installs when shown; the size set below then applies to that layout.
		dlg.show();
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = screenWidth ;
		// Full screen width and three fifths of the height, e.g. a 1080x1920 screen gives a
		// 1080x1152 dialog.
		lp.height = screenHeight*3/5;
		window.setAttributes(lp);
		View line7 = window.findViewById(R.id.line7);
		line7.setVisibility(View.VISIBLE);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);//取消
		tv_cancel.setVisibility(View.VISIBLE);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);//注册
		tv_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_bag_pop_down_selector));
		tv_ok.setText("确定");
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("手机号为："+NewUserex +"的用户未注册，是否邀请他们注册领取红包!");
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				// The same semicolon-separated list shown in the message becomes the SMS
				// recipients.
				getDownloadlink(NewUserex);
			}
		});
	}
	private void getDownloadlink(String number){
		String sms = "";
		// Signs the invite with the user name when one is set, otherwise with the phone number;
		// both variants append the user's phone to the spread URL.
		if(User.getUserName() != null && User.getUserName().length() > 0){
			sms = "您的好友："+User.getUserName()+"给您发了个红包，赶紧点击链接注册领取吧！"+YXH_AppConfig.getSpreadUrl()+User.getUserPhone();
		}else {
			sms = "您的好友："+User.getUserPhone()+"给您发了个红包，赶紧点击链接注册领取吧！"+YXH_AppConfig.getSpreadUrl()+User.getUserPhone();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", number);
		intent.putExtra("sms_body",sms);
		// The address extra can hold several numbers separated by semicolons, which is why
		// getNumberList rewrites commas.
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}
	private String getNumberList(String newuser) {
		StringBuffer sb = new StringBuffer();
		// Converts a comma list to a semicolon list with a trailing separator, e.g. "138,139"
		// gives "138;139;"; a string without commas is returned unchanged, including "". newuser
		// must be non-null or contains throws.
		if(newuser.contains(",")){
			String strs[] = newuser.split(",");
			for(int i = 0;i<strs.length;i++){
				sb.append(strs[i]);
				sb.append(";");
			}
			newuser = sb.toString();
		}else {
			if(newuser.length()<=0)
			{
				newuser = "";
			}
		}
		return newuser;
	}
	private void initView() {
		// Saved for sizing the invite dialog in showDialog.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");// 初始化进度条
		// Stays up until onPageFinished in the WebViewClient below dismisses it.
		progressDialog.show();
		yt_home.setVisibility(View.VISIBLE);
		// The "id" extra picks the mode; when it is missing, the mode is 1, grab.
		status=getIntent().getIntExtra("id", 1);
		NewUser = getIntent().getStringExtra("NewUser");
		NewUserex = getNumberList(NewUser);
		if (status==2) {//发包
			tv_RechargeRecord.setVisibility(View.VISIBLE);
			tv_RechargeRecord.setText("会员中心");
			tv_titile.setText("发红包");
			// Highlights the 发 tab; setTextColor(1) highlights 领.
			setTextColor(0);
		}else {
			setTextColor(1);
			tv_RechargeRecord.setVisibility(View.GONE);
			tv_titile.setText("抢红包");
		}
		/*友盟分享相关*/
		addWXPlatform();
		// Registers the share media now with an empty Msg; shareHB registers it again once the
		// page supplies text.
		setShareContent();
		qhbswebview.getSettings().setJavaScriptEnabled(true);
		// The URL carries the user's phone as nodecode, the value from
		// RsaHelper.getRSAHexPayPassword as password, and the mode; the two tab handlers build the
		// same string, so a change must be made in all three places.
		String url = YXH_AppConfig.getQHBUrl()+"nodecode="+User.getUserPhone()+"&password="+RsaHelper.getRSAHexPayPassword(User.getUserPassword())+"&status="+status;
		qhbswebview.loadUrl(url);
		// Exposes this activity to page scripts as "envelope", so the page can call sendHB and
		// shareHB; on newer Android versions only @JavascriptInterface methods are reachable.
		qhbswebview.addJavascriptInterface(this, "envelope");//向js暴露客户端接口
		qhbswebview.getSettings().setSupportZoom(false);  //禁止缩放
		qhbswebview.getSettings().setBuiltInZoomControls(false);  
		qhbswebview.setScrollBarStyle(8); 
		// No cache, so each load, including a tab switch, fetches the list again.
		qhbswebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		qhbswebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Guarded because the dialog may already be closed when a later page finishes.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		// The invite prompt is shown only when the intent listed numbers.
		if(NewUserex.length()>0){
			showDialog(NewUserex);
		}
	}
	@OnClick(R.id.tv_RechargeRecord)
	public void setRechargeRecordOnClick(View v) {// 会员中心
		finishOldActivity();
		finish();
	}
	@JavascriptInterface
	public void sendHB() {
		if (instance != null ) {
			instance.finish();
		}
		if (ParentMoneyActivity.instance != null) {
			ParentMoneyActivity.instance.finish();
		}
		if (SendPhoneFareActivity.instance != null) {
			SendPhoneFareActivity.instance.finish();
		}
		if (GrabPacketActivity.instance != null) {
			GrabPacketActivity.instance.finish();
		}
		Intent sendint = new Intent(QHBListActivity.this,SendPhoneFareActivity.class);
		startActivity(sendint);
	}
	@JavascriptInterface
	public void shareHB(String msg) {
		// Msg must be set before setShareContent, which copies it into both share contents.
		Msg = msg;
		PackageManager packageManager = this.getPackageManager();
		// A null launch intent means the com.tencent.mm package is not installed, so only a toast
		// is shown.
		Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
		if(intent == null){
			Toast.makeText(this, "您尚未安装微信软件，如需要使用，请先安装微信软件", Toast.LENGTH_SHORT).show();
		}else {
			setShareContent();
			postShare();
		}
	}
	
    /**
     * 返回
     */
    @OnClick(2131493104)
    public void backtrackOnClick(View v) {// 返回
		WebBackForwardList mWebBackForwardList = qhbswebview.copyBackForwardList();
		int backint = mWebBackForwardList.getCurrentIndex();// 历史记录
		// Index 0 is the first page in the WebView history, so there the button closes the
		// activity instead of navigating back.
		if (backint > 0) {
			qhbswebview.goBack();// 返回前一个页面
		} else {
			finish();
		}
    }
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
	@OnClick(R.id.tv_fa)
	public void tv_lingOnClick(View v) {
		if(status!=2){
			status=2;
			// Reopens the loading dialog, which onPageFinished closes after the reload.
			if(progressDialog!=null && !progressDialog.isShowing()){
				 progressDialog.show();
			}
			String url = YXH_AppConfig.getQHBUrl()+"nodecode="+User.getUserPhone()+"&password="+RsaHelper.getRSAHexPayPassword(User.getUserPassword())+"&status="+status;
			qhbswebview.loadUrl(url);
			qhbswebview.addJavascriptInterface(this, "envelope");//向js暴露客户端接口
		}
		setTextColor(0);
	}

	@OnClick(R.id.tv_ling)
	public void tv_faOnClick(View v) {
		if(status!=1){
			status=1;
			if(progressDialog!=null && !progressDialog.isShowing()){
				 progressDialog.show();
			}
			String url = YXH_AppConfig.getQHBUrl()+"nodecode="+User.getUserPhone()+"&password="+RsaHelper.getRSAHexPayPassword(User.getUserPassword())+"&status="+status;
			qhbswebview.loadUrl(url);
			qhbswebview.addJavascriptInterface(this, "envelope");//向js暴露客户端接口
		}
		setTextColor(1);
	}

	/**
	 * 0 styles tv_fa as active and tv_ling as inactive, 1 the reverse; other values change
	 * nothing.
	 */
	private void setTextColor(int id) {
		switch (id) {
		case 0:
			tv_fa.setTextColor(Color.WHITE);
			tv_fa.setBackgroundResource(R.drawable.yinlian_charge_img);
			tv_ling.setTextColor(getResources().getColor(R.color.title_blue));
			tv_ling.setBackgroundColor(getResources().getColor(R.color.silver));
			break;
		case 1:
			tv_ling.setTextColor(Color.WHITE);
			tv_ling.setBackgroundResource(R.drawable.kami_charge_img);
			tv_fa.setTextColor(getResources().getColor(R.color.title_blue));
			tv_fa.setBackgroundColor(getResources().getColor(R.color.silver));

			break;
		default:
			break;
		}
	}
}
