/*
 * Runs the member-centre screen: it shows the logged-in phone number, balance, package name and
 * two red-dot badges, and routes taps to other activities. Each onResume, when online and a
 * password is stored, it starts three lookups: the balance query (answered through mHandler), the
 * red-packet check (a WebServiceUtils callback) and the referral list (GetSpreadListTask). These
 * write into the views and into static User state, and the handler also keeps spreadInfoModel for
 * the package dialog. Coin exchange flows from exchangeOnClick through the real-name check to the
 * prebuilt popup, then to GetExchangeCoin, which lowers the local balance on success.
 */
package com.cn.cyderia.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.LoginActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.asynctask.GetBlanceInquiryTask;
import com.cn.cyderia.activity.newactivity.AboutGXTActivity;
import com.cn.cyderia.activity.newactivity.AcountSaftActivity;
import com.cn.cyderia.activity.newactivity.ExchangeCoinActivity;
import com.cn.cyderia.activity.newactivity.GrabPacketActivity;
import com.cn.cyderia.activity.newactivity.IdentifyThirdActivity;
import com.cn.cyderia.activity.newactivity.IdentifyZoreActivity;
import com.cn.cyderia.activity.newactivity.InvitFriendsActivity;
import com.cn.cyderia.activity.newactivity.ProductOrderListActivity;
import com.cn.cyderia.activity.newactivity.SelectPhoneMealsActivity;
import com.cn.cyderia.activity.newactivity.SendPhoneFareActivity;
import com.cn.cyderia.business.PayAnnualV2Business;
import com.cn.cyderia.entities.Vailid;
import com.cn.cyderia.model.PayAnnual;
import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.SpreadInfoModel;
import com.cn.cyderia.model.SpreadInfoModelResut;
import com.cn.cyderia.model.SpreadItemModelResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.service.WebServiceUtils;
import com.cn.cyderia.service.WebServiceUtils.WebServiceCallBack;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.OrderType;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.yunhu.CalendarUtils;
import com.cn.cyderia.yunhu.CcRechargeListAct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberFragment extends BaseFragment {
	@ViewInject(R.id.ll_member)
	private LinearLayout ll_member;
	@ViewInject(R.id.ll_gift_orderlist)
	private LinearLayout ll_gift_orderlist;
	@ViewInject(R.id.ll_charge_history)
	private LinearLayout ll_charge_history;
	@ViewInject(R.id.ll_acount_saft)
	private LinearLayout ll_acount_saft;
	@ViewInject(R.id.ll_authentication)
	private LinearLayout ll_authentication;
	@ViewInject(R.id.ll_about_gxt)
	private LinearLayout ll_about_gxt;
	@ViewInject(R.id.tv_AccountNumber)
	private TextView tv_AccountNumber;
	@ViewInject(R.id.tv_TalkTimeBalance)
	private TextView tv_TalkTimeBalance;
	@ViewInject(R.id.btnRecharge)
	private Button btnRecharge;
	@ViewInject(R.id.bt_exchange)
	private Button bt_exchange;
	@ViewInject(R.id.ll_invit_friends)
	private LinearLayout ll_invit_friends;
	@ViewInject(R.id.ll_qianghongbao)
	private LinearLayout ll_qianghongbao;
	@ViewInject(R.id.btn_ExitApplication)
	private Button btn_ExitApplication;
	@ViewInject(R.id.iv_hongdian)
	private ImageView iv_hongdian;
	@ViewInject(R.id.iv_hongdian_haoyou)
	private ImageView iv_hongdian_haoyou;
	@ViewInject(R.id.yt_home)
	private ImageView yt_home;
	@ViewInject(R.id.ll_exchange)
	private LinearLayout ll_exchange;
	@ViewInject(R.id.ll_meals)
	private LinearLayout ll_meals;
	@ViewInject(R.id.iv_identify)
	private ImageView iv_identify;
	@ViewInject(R.id.tv_meal_name)
	private TextView tv_meal_name;
	
	/**
	 * Last spread info from a successful balance reply. It stays null until then, and
	 * meal_nameOnClick does nothing while it is null.
	 */
	private SpreadInfoModel spreadInfoModel;
	/**
	 * Built once by initExchange and reused for every exchange; showPpExchange only shows it.
	 */
	public PopupWindow popupWindow2;
	/**
	 * Only written as 1 before opening IdentifyThirdActivity from authenticationOnClick.
	 */
	private int status = -1;
	/**
	 * Coin amount picked in the exchange popup: 500, 1000 or 2000, and 0 when nothing is picked.
	 * setAmount is its only writer, and GetExchangeCoin copies it when the task is created.
	 */
	private int getAmount = 0;
	
	/**
	 * Shared by GoRealNameTask and GetExchangeCoin, which each show it only if it is not already
	 * showing and dismiss it only if it is.
	 */
	protected CustomProgressDialog progressDialog;
	/**
	 * Preferences file holding the int under key friendsCount that GetSpreadListTask compares with
	 * the server's referral count.
	 */
	private SharedPreferences sp;
	/**
	 * Display size captured in initView, used to size both dialog variants.
	 */
	private int screenWidth;
	private int screenHeight;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.personacenterlayout,
				container, false);
		// Fills every @ViewInject field and wires every @OnClick method from this view, so it must
		// run before anything reads those fields.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreateView because initView needs getActivity() and the
		// injected views together.
		initView();

	}
	private void initView()
	{
		// Created once and reused; setCancelable(true) lets the user back out of the spinner while
		// a task is still running.
		progressDialog=CustomProgressDialog.createDialog(context);
		progressDialog.setMessage("加载数据");
		progressDialog.setCancelable(true);
		sp=getActivity().getSharedPreferences("friendsCount", HomeActivity.MODE_PRIVATE);
		// Drawable alpha runs from 0 to 255, so 100 leaves the member header background a little
		// under 40 percent opaque.
		ll_member.getBackground().setAlpha(100);
		
		// Uses the older Display getters; the values give the full-width dialogs and their
		// 3/5-height windows.
		screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight=getActivity().getWindowManager().getDefaultDisplay().getHeight();
	
		// Badges, the verified icon and the package name all start hidden and are only revealed by
		// the network replies that onResume triggers.
		iv_hongdian.setVisibility(View.GONE);
		iv_hongdian_haoyou.setVisibility(View.GONE);
		yt_home.setVisibility(View.GONE);
		
		
		iv_identify.setVisibility(View.GONE);
		tv_meal_name.setVisibility(View.GONE); 
		tv_meal_name.setText("");
		
		
		tv_AccountNumber.setText(User.getUserPhone());
		// Builds the exchange popup now so that showPpExchange only has to show it.
		initExchange();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Skipped entirely when offline or when no password is stored, so the balance, badges and
		// package name keep their last values.
		boolean netState = NetworkDetector.detectNetwork(getActivity());
		if(netState&&User.getUserPassword()!=null&&User.getUserPassword().length()>0)
		{
			// mHandler is handed to the balance task; its what == 1 branch expects a
			// SpreadInfoModelResut in msg.obj.
			new GetBlanceInquiryTask(getActivity(), mHandler).execute();
			GetExistPacket();
			new GetSpreadListTask().execute();
		}
	}
	/**
	 * Asks the service whether red packets exist, passing the phone and an MD5 of the phone joined
	 * with the third-party key as authString.
	 */
	private void GetExistPacket() {
		HashMap<String, Object> GetExistPacketMap = new HashMap<String, Object>();
		try {
			String thirdkey;
			thirdkey = YXH_MD5.GetHashFromString(User.getUserPhone() + YXH_AppConfig.getThirdKey());
			GetExistPacketMap.put("nodecode",	User.getUserPhone());
			GetExistPacketMap.put("authString", thirdkey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WebServiceUtils.callWebService(getActivity(), "ExistPacket", YXH_AppConfig.getAdSpace(), YXH_AppConfig.getThirdUrl(), GetExistPacketMap, new WebServiceCallBack() {			
			
			public void callBack(Object result) {
				// The reply can arrive after the fragment has left its activity; returning here
				// avoids a Toast or view update with no context.
				if (getActivity() == null ) {
					return;
				}		
				// The failure text doubles as a sentinel, so a null result and that exact string
				// both count as a connection failure.
				if (result == null || result.equals("服务器连接失败！")) {
					Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
				}else {
					try {
						// The badge is cleared before parsing, so a malformed reply or a Count of
						// 0 leaves it hidden; only Count above 0 shows it.
						iv_hongdian.setVisibility(View.GONE);
						JSONObject object = new JSONObject(String.valueOf(result));
						boolean IsSuccess = object.getBoolean("IsSuccess");
						if (IsSuccess) {
							int count = object.getInt("Count");
							if (count > 0) {
								iv_hongdian.setVisibility(View.VISIBLE);
							}
						}else {	
							Toast.makeText(getActivity(), object.getString("Msg"), Toast.LENGTH_SHORT).show();
						}							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			
		});		
	}
	/**
	 * Branches on the cached real-name flag: 1 opens the verified screen with Status 1 and an
	 * empty reason, 0 means review is pending, and any other value is reset to -1 before the
	 * start-verification screen opens.
	 */
	@OnClick(R.id.ll_authentication)
	public void authenticationOnClick(View v)
	{

		if(User.getUserIsrealname()==1)
		{
			status = 1;
			Intent identifyInt = new Intent(getActivity(),IdentifyThirdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("Status", status);
			bundle.putString("FailReason","");
			identifyInt.putExtras(bundle);
			startActivity(identifyInt);
		}else if(User.getUserIsrealname()==0)
		{
			Toast.makeText(getActivity(), "您的身份正在认证中请稍后。。", Toast.LENGTH_SHORT).show();
		}else{
			User.setUserIsrealname(-1);
			Intent intent = new Intent(getActivity(),IdentifyZoreActivity.class);
			getActivity().startActivity(intent);
		}
	}

	@OnClick(R.id.btnRecharge)
	public void RechargeOnClick(View v)
	{
		Intent sendInt = new Intent(getActivity(),SendPhoneFareActivity.class);
		getActivity().startActivity(sendInt);
	}

	/**
	 * Checks the network first and then the real-name flag. Only a flag of 1 opens the exchange
	 * popup, 0 shows a pending notice, and anything else shows the prompt to get verified.
	 */
	@OnClick(R.id.bt_exchange)
	public void exchangeOnClick(View v)
	{
		boolean netState = NetworkDetector.detectNetwork(getActivity());
		if(netState)
		{
			if(User.getUserIsrealname()==1)
			{
				showPpExchange();
			}else if(User.getUserIsrealname()==0)
			{
				Toast.makeText(getActivity(), "您的身份正在认证中，请稍后。。", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
			}
			
		}else{
			Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches the identity status for the VIP年费订单 order type and opens IdentifyZoreActivity for
	 * status -1, or IdentifyThirdActivity with the status and failure reason otherwise.
	 */
	private class GoRealNameTask extends AsyncTask<String, Integer, ResultBean<PayAnnual>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null&&!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		protected ResultBean<PayAnnual> doInBackground(String... params) {
			ResultBean<PayAnnual> result;
			try {
				// Any exception turns into a failed ResultBean carrying a connection message, so
				// onPostExecute always receives a non-null result.
				result = PayAnnualV2Business.getGetIdentifyStatusV2(getActivity(),User.getUserPhone(),OrderType.VIP年费订单.ordinal());
			} catch (Exception e) {
				e.printStackTrace();
				result = new ResultBean<PayAnnual>();
				result.setSuccess(false);
				result.setMsg("连接服务器失败");
			}
			return result;
		}


		@Override
		protected void onPostExecute(ResultBean<PayAnnual> result) {
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			boolean fromExchange=false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result.isSuccess()) {
				PayAnnual mPayAnnual=result.getInnerResult();
				int statu=mPayAnnual.getStatus();
				String failreason=mPayAnnual.getFailReason();
				if (fromExchange) {
					if (statu==1) 
					{
						showPpExchange();
					}else {
						showDialog();
					}
			
				}else {
					if (statu==-1) {
						Intent intent = new Intent(getActivity(),IdentifyZoreActivity.class);
						getActivity().startActivity(intent);
					}else{
						Bundle b = new Bundle();
						b.putInt("Status", statu);
						b.putString("FailReason",failreason);
						Intent intent = new Intent(getActivity(),IdentifyThirdActivity.class);
						intent.putExtras(b);
						getActivity().startActivity(intent);
					}
				}
			}else {
				String msg = result.getMsg();
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Reuses the register_pop layout as a two-button prompt. Cancel only closes it; the confirm
	 * button closes it and opens IdentifyZoreActivity.
	 */
	public void  showDialog() {
		final AlertDialog dlg=new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView so the custom layout replaces the content the
		// AlertDialog installs when it is first shown.
		dlg.show();
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width  = screenWidth;
		// Integer arithmetic: a 1920-pixel-high screen gives 1920 * 3 / 5 = 1152 pixels.
		lp.height =screenHeight * 3 / 5;
		window.setAttributes(lp);
		View line7=window.findViewById(R.id.line7);
		// The divider and cancel button are made visible here; the one-button variant in
		// showDialog(SpreadInfoModel) hides both.
		line7.setVisibility(View.VISIBLE);
		TextView tv_cancel=(TextView) window.findViewById(R.id.tv_cancel);
		tv_cancel.setVisibility(View.VISIBLE);
		TextView tv_ok=(TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_bag_pop_down_selector));
		tv_ok.setText("去认证");
		TextView tv_title=(TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		TextView tv_initmsg=(TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("尊敬的用户，您还没有实名认证，赶紧去认证吧？");
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				
				Intent intent = new Intent(getActivity(),IdentifyZoreActivity.class);
				getActivity().startActivity(intent);
			}
		});

	}
	@OnClick(R.id.ll_exchange)
	public void ll_exchangeOnClick(View v)
	{
		Intent exIntent = new Intent(getActivity(),ExchangeCoinActivity.class);
		getActivity().startActivity(exIntent);
	}

	@OnClick(R.id.ll_meals)
	public void mealsOnClick(View v)
	{
		Intent selectInt = new Intent(getActivity(),SelectPhoneMealsActivity.class);
		getActivity().startActivity(selectInt);

	}
	/**
	 * The package-name label is only visible when a package with months above 0 was reported, and
	 * the dialog needs the model the handler stored.
	 */
	@OnClick(R.id.tv_meal_name)
	public void meal_nameOnClick(View v)
	{
		if(spreadInfoModel!=null)
		{
			showDialog(spreadInfoModel);
		}
	}

	/**
	 * Does nothing if initExchange has not built the popup or if it is already on screen, so
	 * repeated taps cannot stack it.
	 */
	private void showPpExchange()
	{
		if(popupWindow2!=null&&!popupWindow2.isShowing())
		{
			popupWindow2.showAtLocation(ll_member,
					Gravity.BOTTOM, 0, 0);
		}

	}
	private TextView tv_500,tv_1000,tv_2000;
	/**
	 * Clears all three amount buttons to the off background, then highlights the one matching id.
	 * Any other id, including the 0 used for resets, leaves getAmount at 0 with nothing
	 * highlighted.
	 */
	private void  setAmount(int id)
	{
		tv_500.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_off_xml));
		tv_1000.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_off_xml));
		tv_2000.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_off_xml));
		switch (id) {
		case 500:
			getAmount=500;
			tv_500.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_on_xml));
			break;

		case 1000:
			getAmount=1000;
			tv_1000.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_on_xml));
			break;
		case 2000:
			getAmount=2000;
			tv_2000.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.exchange_pp_tv_on_xml));
			break;	
		default:
			getAmount=0;
			break;
		}
	}
	private void initExchange()
	{
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.exchange_pop, null);
		// Anchored to ll_member and sized to fill the screen. Being focusable lets the account
		// EditText take input and lets back or outside touches dismiss it.
		popupWindow2 = new PopupWindow(ll_member,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow2.setAnimationStyle(R.style.HomeMsgAnimation);
		popupWindow2.setContentView(contentView);
		popupWindow2.setFocusable(true);
		final EditText edt_account=(EditText) contentView.findViewById(R.id.edt_account);
		tv_500=(TextView) contentView.findViewById(R.id.tv_500);
		tv_1000=(TextView) contentView.findViewById(R.id.tv_1000);
		tv_2000=(TextView) contentView.findViewById(R.id.tv_2000);
		tv_500.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAmount(500);
			}
		});
		
		tv_1000.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAmount(1000);
			}
		});
		
		tv_2000.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAmount(2000);
			}
		});
		
		TextView tv_cancel=(TextView) contentView.findViewById(R.id.tv_cancel);
		// Cancel closes the popup and clears both the typed account and the chosen amount, so the
		// next opening starts empty.
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
				edt_account.setText("");
				setAmount(0);
			}
		});
		TextView tv_ok=(TextView) contentView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation order: an empty trimmed account is rejected first, and then an amount
				// must be chosen. For example, account text plus 1000 chosen starts the task with
				// ("…", "1000").
				String telephone=edt_account.getText().toString().trim();
				if (TextUtils.isEmpty(telephone)) {
					Toast.makeText(getActivity(), "账号不能为空！", Toast.LENGTH_SHORT).show();
				}else if (getAmount > 0) 
				{
					// The task copies getAmount when it is constructed here, before setAmount(0)
					// below resets it, so it keeps the 1000 even though the field is back to 0.
					new GetExchangeCoin().execute(telephone,getAmount+"");
					popupWindow2.dismiss();
					edt_account.setText("");
					setAmount(0);
				}else {
					Toast.makeText(getActivity(), "请选取一个金额！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * True when the text neither starts nor ends with a dot and contains at most one dot, for
	 * example 12.5 gives true, 12. gives false and 1.2.3 gives false; digits are not checked.
	 */
	private boolean JudgeNumber(String amount){
		boolean flag=false;
		char[] cs=amount.toCharArray();
		int countdian =0;
		if (cs[0] =='.' || cs[cs.length-1] =='.') {
			return false;
		}
		else {
			for(int i=0;i<cs.length;i++){
				if(cs[i] == '.')
					countdian+=1;
			}
			if (countdian<=1) {
				flag = true;
			}
			return flag;
		}
	}

	/**
	 * One-button info dialog describing the caller's package and referral progress; both buttons,
	 * visible or not, only dismiss it.
	 */
	private void showDialog(final SpreadInfoModel  model) {
		final AlertDialog dlg=new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width  = screenWidth;
		lp.height =screenHeight * 3 / 5;
		window.setAttributes(lp);
		View line7=window.findViewById(R.id.line7);
		line7.setVisibility(View.GONE);
		TextView tv_cancel=(TextView) window.findViewById(R.id.tv_cancel);
		tv_cancel.setVisibility(View.GONE);
		TextView tv_ok=(TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_bag_pop_down_selector));
		tv_ok.setText("确定");
		final String effice_time=dateParse(model.getEffectiveTime());
		final String expire_time=dateParse(model.getExpiredTime());
		TextView tv_title=(TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		TextView tv_initmsg=(TextView) window.findViewById(R.id.tv_initmsg);
		// Days elapsed from the package's effective time to the server's current time, compared
		// below with the model's day limit.
		long day=getQuot(model.getSysDateTime(), model.getEffectiveTime());
		Spanned tempstr=Html.fromHtml("");
		// This exact package name always gets the plain message without the upgrade or packet
		// targets.
		if (TextUtils.equals(model.getPackageName(), "润壹圆梦系统专享套餐")) {
			 tempstr=Html.fromHtml("<font color=#333333>您于" + effice_time+ "购买" + model.getPackageName() + ",有效期至" + expire_time + ",您当前推广的有效充值用户为:</font><font color=#bf392d>" + model.getSpreadCount() + "</font><font color:#333333>人.</font>");
			
		}else {
			// Targets appear only inside the day limit and while spreadCount is at most
			// spreadLimit. With count 3, spreadLimit 5, packetLimit 10 and day 2 under a limit of
			// 30, the text asks for 5 - 3 = 2 more for the annual upgrade and 10 - 3 = 7 for red
			// packets.
			if (day < model.getDayLimit()&&model.getSpreadCount() <= model.getSpreadLimit()) {
				if (model.getSpreadCount() < model.getSpreadLimit()) {
					 tempstr=Html.fromHtml("<font color=#333333>您于" + effice_time + "购买" + model.getPackageName() + ",有效期至" + expire_time + ",您当前推广的有效充值用户为:</font><font color=#bf392d>" + model.getSpreadCount() + "</font><font color=#333333>人,再推广</font><font color=#bf392d>" + (model.getSpreadLimit() - model.getSpreadCount()) + "</font><font color=#333333>人有效用户,可自动升级为包年服务;另再推广</font><font color=#bf392d>" + (model.getPacketLimit() - model.getSpreadCount()) + "</font><font color=#333333>人即可参与抢红包。</font>");
				} else if (model.getSpreadCount() < model.getPacketLimit() && model.getSpreadCount() > model.getSpreadLimit()) {
					 tempstr=Html.fromHtml("<font color=#333333>您于" + effice_time + "购买" + model.getPackageName() + ",有效期至" + expire_time + ",您当前推广的有效充值用户为:</font><font color=#bf392d>" + model.getSpreadCount() + "</font><font color=#333333>人.再推广</font><font color=#bf392d>" + (model.getPacketLimit() - model.getSpreadCount()) + "</font><font color=#333333>人即可参与抢红包</font");
				} else {
					tempstr=Html.fromHtml("<font color=#333333>您于" + effice_time + "购买" + model.getPackageName() + ",有效期至" + expire_time + ",您当前推广的有效充值用户为:</font><font color=#bf392d>" + model.getSpreadCount() + "</font><font color:#333333>人.</font>");
				}				
			} else {
				tempstr=Html.fromHtml("<font color=#333333>您于" + effice_time + "购买" + model.getPackageName() + ",有效期至" + expire_time + ",您当前推广的有效充值用户为:</font><font color=#bf392d>" + model.getSpreadCount() + "</font><font color:#333333>人.</font>");
			}
		}	
		tv_initmsg.setText(tempstr);
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});


			tv_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

		}
	/**
	 * Parses both strings as yyyyMMddHHmmss and returns time1 minus time2 in whole days, truncated
	 * toward zero: a gap of 36 hours is 129,600,000 ms, which is 1 day. Any parse failure returns
	 * 0.
	 */
	public long getQuot(String time1, String time2)  
	{  
	    long quot = 0;  
	    SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");  
	    try {  
	    	Date date1=ft.parse( time1 );
			 Date date2=ft.parse( time2 );
	        quot = date1.getTime() - date2.getTime();  
	        quot = quot / 1000 /60 / 60 / 24;  
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return quot;  
	}  
	/**
	 * Reformats a yyyyMMddHHmmss string into year, month and day parts joined with the 年, 月 and 日
	 * characters, adding one to whatever CalendarUtils.getMonth returns. Unparseable input yields
	 * the fixed error text instead.
	 */
	private String  dateParse(String dateStr)
	{

		String dateNew="";
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); 	
		Date date;
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return "时间出错";
		}
		if (date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date); 
			dateNew=CalendarUtils.getYear(cal)+"年"+(CalendarUtils.getMonth(cal)+1)+"月"+CalendarUtils.getDay(cal)+"日";
		}
		return dateNew;
	}
	@OnClick(R.id.ll_invit_friends)
	public void invit_friendsOnClick(View v)
	{
		Intent invitInt = new Intent(getActivity() ,InvitFriendsActivity.class);
		getActivity().startActivity(invitInt);
	}
	@OnClick(R.id.ll_qianghongbao)
	public void qianghongbaoOnClick(View v)
	{
		Intent sendint=new Intent(getActivity(),GrabPacketActivity.class);		
		getActivity().startActivity(sendint);		
	}
	@OnClick(R.id.ll_gift_orderlist)
	public void gift_orderlistOnClick(View v)
	{
		Intent orderInt = new Intent(getActivity() ,ProductOrderListActivity.class);
		getActivity().startActivity(orderInt);
	}
	@OnClick(R.id.ll_charge_history)
	public void charge_historyOnClick(View v)
	{
		Intent mIntent_RechargeHistory = new Intent(getActivity(),
				CcRechargeListAct.class);
		getActivity().startActivity(mIntent_RechargeHistory);
	}
	@OnClick(R.id.ll_acount_saft)
	public void acount_saftOnClick(View v)
	{
		
		Intent sendInt = new Intent(getActivity(),AcountSaftActivity.class);
		getActivity().startActivity(sendInt);

	}
	/**
	 * Opens the login screen and then calls goBack on the host, so the host must be a HomeActivity
	 * or the cast throws.
	 */
	@OnClick(R.id.btn_ExitApplication)
	public void ExitOnClick(View v)
	{
		Intent tologin=new Intent(getActivity(),LoginActivity.class);
		getActivity().startActivity(tologin);
		((HomeActivity) getActivity()).goBack();	
	}
	@OnClick(R.id.ll_about_gxt)
	public void about_gxtOnClick(View v)
	{
		Intent sendInt = new Intent(getActivity(),AboutGXTActivity.class);
		getActivity().startActivity(sendInt);
	}
	
	/**
	 * Applies the balance reply from GetBlanceInquiryTask; only messages with what == 1 are
	 * handled and their obj must be a SpreadInfoModelResut or null.
	 */
	private Handler mHandler=new Handler()
	{

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if(getActivity()==null)
				{
					return;
				}
				SpreadInfoModelResut spreadInfoModelResut = (SpreadInfoModelResut)msg.obj;
				if(spreadInfoModelResut == null)
				{
					Toast.makeText(getActivity(), "连接服务器失败！", Toast.LENGTH_SHORT).show();
				}else{
					
					if(spreadInfoModelResut.IsSuccess)
					{
						tv_TalkTimeBalance.setText(spreadInfoModelResut.getBalance()+"元");
						// The balance string is cached in User so that GetExchangeCoin can later
						// subtract from it without another query.
						User.setUserBlance(spreadInfoModelResut.getBalance());
						if(spreadInfoModelResut.getSpreadInfo()!=null)
						{
							// Kept for the package dialog opened from tv_meal_name.
							spreadInfoModel=spreadInfoModelResut.getSpreadInfo();
							// A verified status is copied into User as the 已实名 ordinal and shows
							// the verified icon; any other status is copied as-is, which is what
							// authenticationOnClick and exchangeOnClick branch on.
							if(spreadInfoModelResut.getSpreadInfo().getIsVailid()==Vailid.已实名.ordinal())
							{
								User.setUserIsrealname(Vailid.已实名.ordinal());
								iv_identify.setVisibility(View.VISIBLE);
							}else{
								User.setUserIsrealname(spreadInfoModel.getIsVailid());
								iv_identify.setVisibility(View.GONE);
								tv_meal_name.setText("");
							}
							// Only a package with at least one month shows its name; otherwise the
							// label is hidden.
							if(spreadInfoModelResut.getSpreadInfo().getMonths()>0)
							{
								tv_meal_name.setVisibility(View.VISIBLE);
								tv_meal_name.setText(spreadInfoModelResut.getSpreadInfo().getPackageName());
							}else{
								tv_meal_name.setVisibility(View.GONE);
							}
							
						}
					}
				}
			}
		}
	};
	/**
	 * Fetches page 1 of the recommended list with a page size of 1, only for its total DataCount,
	 * and shows the friends badge when that count exceeds the stored friendsCount.
	 */
	class GetSpreadListTask extends AsyncTask<String, Integer, Object>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(String... arg0) {
			SpreadItemModelResult spreadItemModelResult = new SpreadItemModelResult();
			try {
				// If getUserPhone returns a String, the two int literals are appended as the
				// characters 11 rather than summed, so the hash input is phone, then 11, then the
				// key.
				String thirdkey = YXH_MD5.GetHashFromString(User.getUserPhone()+1+1+YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity().getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pageindex", 1);
				map.put("pagesize", 1);
				map.put("authString", thirdkey);
				boolean falg = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetRecommendedList",
						YXH_AppConfig.getThirdUrl(), map,YXH_AppConfig.getAdSpace()+"GetRecommendedList");
				// A failed request returns null, which onPostExecute reports as a network failure.
				if (!falg) {
					spreadItemModelResult = null;
				}else {
					String json=web.result;
					Type type = new TypeToken<SpreadItemModelResult>() {}.getType();
					spreadItemModelResult= new Gson().fromJson(json, type);
				}
			} catch (Exception e1) {

			}
			return spreadItemModelResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				Toast.makeText(getActivity().getApplicationContext(), "网络连接失败！", Toast.LENGTH_SHORT).show();
			}else {
				SpreadItemModelResult spreadItemModelResult=(SpreadItemModelResult)result;
				if (spreadItemModelResult.isIsSuccess()) 
				{
					
					// For example, a stored count of 3 and a server count of 5 shows the badge; 5
					// against a stored 5 hides it. With nothing stored the default 0 is used.
					if (spreadItemModelResult.getDataCount() > sp.getInt("friendsCount", 0)) {
						iv_hongdian_haoyou.setVisibility(View.VISIBLE);
					}else {
						iv_hongdian_haoyou.setVisibility(View.GONE);
					}
				}			
			}		
		}
	}
	/**
	 * Sends an ExchangeCoin request with params[0] as the target account and params[1] as the
	 * amount string; both are also part of the hashed authString.
	 */
	class GetExchangeCoin extends AsyncTask<String, Integer, String> {
		/**
		 * Copied from getAmount when the task object is constructed, because the popup resets that
		 * field right after execute.
		 */
		private final int amount = getAmount;
		@Override
		protected String doInBackground(String... params) {
			String json="";
			try {
				String thirdkey = YXH_MD5.GetHashFromString(User.getUserPhone() + params[0] + params[1]+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("telephone", params[0]);
				map.put("amount", params[1]);
				map.put("authString", thirdkey);
				boolean falg =web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "ExchangeCoin",
								YXH_AppConfig.getThirdUrl(), map,
								YXH_AppConfig.getAdSpace() + "ExchangeCoin");

				if (!falg) {
					// Same sentinel text that onPostExecute tests for; an exception instead leaves
					// json as the empty string, and parsing that in onPostExecute fails, so no
					// toast appears.
					json="服务器连接失败！";
				}else {
			     json = web.result;
			  }
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null&&!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null || result.equals("服务器连接失败！")) {
				Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
			}else {
				try {
					
					JSONObject object = new JSONObject(result);
					boolean isSuccess = object.getBoolean("IsSuccess");
					String Msg=object.getString("Msg");
					if(isSuccess)
					{
						// On success the local balance is reduced by the amount just exchanged,
						// without re-querying the server.
						float f=Float.parseFloat(User.getUserBlance())-amount;
						// Only a remainder of zero or more is stored and shown; a result below
						// zero skips both the balance update and the success toast.
						if (f>=0) {
							// The pattern has no required integer digit: 1500.0 - 1000 = 500.0
							// gives 500.00, while 0.5 gives .50.
							DecimalFormat decimalFormat=new DecimalFormat(".00");
							String temptotal_price=decimalFormat.format(f);
							User.setUserBlance(temptotal_price);
							tv_TalkTimeBalance.setText(User.getUserBlance()+"元");
							Toast.makeText(getActivity(), "兑换成功！", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						// An empty or blank failure message from the server shows no toast at all.
						if (!Msg.trim().equals("")) {
							Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Same ExistPacket request and badge logic as GetExistPacket, run on an AsyncTask through
	 * WebserviceHelper instead of the WebServiceUtils callback.
	 */
	class GetExistPacketTask extends AsyncTask<String, Integer, String > {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String  doInBackground(String... params) {
			String json = "";
			try {
				String thirdkey = YXH_MD5.GetHashFromString(User.getUserPhone()+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("authString", thirdkey);
				boolean falg =web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "ExistPacket",
						YXH_AppConfig.getThirdUrl(), map,
						YXH_AppConfig.getAdSpace() + "ExistPacket");
				if (!falg) {
					json="服务器连接失败！";
				}else {
					json = web.result;
				}

			}catch (Exception e) {				
				e.printStackTrace();
			}
			return json;
		}	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}	
			if (result == null || result.equals("服务器连接失败！")) {
				Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
			}else {
				// Hidden before parsing, so the empty string left by an exception, which makes the
				// JSONObject constructor throw, keeps the badge hidden without a toast.
				iv_hongdian.setVisibility(View.GONE);
				try {
					JSONObject object = new JSONObject(result);
					boolean IsSuccess = object.getBoolean("IsSuccess");
					if (IsSuccess) {
						int count = object.getInt("Count");
						if (count > 0) {
							iv_hongdian.setVisibility(View.VISIBLE);
						}

					}else {
						Toast.makeText(getActivity(), object.getString("Msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}
}
