/*
 * Collects a reader number, a name and an ID number, checks them, and asks the server whether the
 * holder passes real-name authentication. A valid form is packed into a 20-slot array and run
 * through TaskIsRealName, which shows a progress dialog, calls CustomerHttpClient off the UI
 * thread, then branches on the status in slot 0 of the reply: 1 swaps in
 * RealNameAuthenticationSuccView, -2 offers a confirm leading to QDPluginRealNamePaymentView, and
 * other statuses show the server message. The first button pushes a card-reading view. A reader
 * number left in the app object is copied into the form and cleared on the next onShow.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;
import com.prilalix.qdpayplugin.ui.view.QDPluginRealNamePaymentView;

public class RealNameAuthenticationView extends QDView implements
		View.OnClickListener {
	View realnameauthenticationView;
	private EditText payplugin_realnameauthentication_edittext1;
	private EditText payplugin_realnameauthentication_edittext2;
	private EditText payplugin_realnameauthentication_edittext3;
	private Button payplugin_realnameauthentication_button1;
	private Button payplugin_realnameauthentication_button2;

	/**
	 * Holds the most recently started task; a new one is created for each valid submit.
	 */
	TaskIsRealName taskIsRealName;//判断是否实名认证

	public RealNameAuthenticationView(QDPayPluginActivity ktactivity,QDNarViewController narViewController) {
		super(ktactivity,narViewController);
		realnameauthenticationView = LayoutInflater.from(ktactivity).inflate(QDPAYR.layout.
				getId(packageName, "realnameauthentication"), null);
		setView(realnameauthenticationView);

		payplugin_realnameauthentication_edittext1 = (EditText)realnameauthenticationView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_edittext1"));
		payplugin_realnameauthentication_edittext2 = (EditText) realnameauthenticationView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_edittext2"));//姓名
		payplugin_realnameauthentication_edittext3 = (EditText) realnameauthenticationView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_edittext3"));//身份证
		payplugin_realnameauthentication_button1 = (Button) realnameauthenticationView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_button1"));
		payplugin_realnameauthentication_button2 = (Button) realnameauthenticationView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_button2"));
		payplugin_realnameauthentication_button1.setOnClickListener(this);
		payplugin_realnameauthentication_button2.setOnClickListener(this);
	}

	
	/**
	 * Fills the reader number field directly; onShow can later overwrite it when the app object
	 * holds a number.
	 */
	public void setedittext1(String cardnumber) {
		payplugin_realnameauthentication_edittext1
				.setText(cardnumber);
		
	}

	@Override
	public void onShow() {
		super.onShow();
		this.narViewController.getButtonR().setVisibility(View.INVISIBLE);
		this.narViewController.getButtonL().setText("返回");
		this.narViewController.getButtonL().setVisibility(View.VISIBLE);
		this.narViewController.getNavView().setText("实名认证");
		this.narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
		// Consumes the stored reader number once: it is cleared to an empty string after copying,
		// so later shows keep whatever the user typed.
		if (qdApp().getSwipeElfinNum() != null && !"".equals(qdApp().getSwipeElfinNum())) {
			payplugin_realnameauthentication_edittext1.setText(qdApp().getSwipeElfinNum());
			qdApp().setSwipeElfinNum("");
		}

	}

	//实名认证界面返回
	public void onBack() {
		// As the only view on the stack, back cancels the flow by reporting code 0 with a cancel
		// message to the activity; otherwise it just pops.
		if(narViewController.getVcStack().size()>1){
			narViewController.popViewController();
		}else{
			mainActivity.sendTransferResult("0", "取消实名认证", "", "", "",
					"", "", "", "", "");
		}
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first alert: reader number present, name present,
		// name accepted by Constants.cheakName, ID number present, then trimmed ID length exactly
		// 15 or 18, so a 17-character entry is rejected.
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_button2")) {
			if(payplugin_realnameauthentication_edittext1.getText().toString().trim()!= null
					&& !payplugin_realnameauthentication_edittext1.getText().toString().trim().equals("")){      //小精灵编号
				if (payplugin_realnameauthentication_edittext2.getText().toString().trim() != null
						&& !payplugin_realnameauthentication_edittext2.getText().toString().equals("")) {
					if (!Constants.cheakName(payplugin_realnameauthentication_edittext2.getText().toString()
							.trim())) {
						alert(
								"您输入的姓名格式有误，请确认后再次输入！", null);
					} else {
						if (payplugin_realnameauthentication_edittext3.getText().toString().trim()!=null
								&&!payplugin_realnameauthentication_edittext3.getText().toString().equals("")) {
							if (payplugin_realnameauthentication_edittext3.getText().toString()
									.trim().length()!=15&&payplugin_realnameauthentication_edittext3.getText().toString()
									.trim().length()!=18) {
								alert(
										"您输入的身份证号码格式有误，请确认后再次输入!", null);
							}else{
								//请求服务器判断是否实名认证
								String[] group = new String[20];
								// Slots 0, 2 and 3 carry the form values, slot 1 is always 2, and
								// slots 4 to 9 come from Constants; slots 10 to 19 stay null, and
								// the whole array goes to the request builder.
								group[0] = payplugin_realnameauthentication_edittext1.getText().toString();
								group[1] = "2";
								group[2] = payplugin_realnameauthentication_edittext2.getText().toString()
										.trim();//姓名
								group[3] = payplugin_realnameauthentication_edittext3.getText().toString()
										.trim();//身份证号
								group[4] = Constants.bussOrder;//交易订单号
								group[5] = Constants.bussName;//应用名称
								group[6] = Constants.getIMEI();
								group[7] = Constants.MobileType;
								group[8] = Constants.MobileVersion;
								group[9] = Constants.plugin_version;
								taskIsRealName = new TaskIsRealName();
								taskIsRealName.execute(group);
								
							}
							
						} else {
							alert(
									"身份证号码不能为空，请填写后再进行操作!", null);
						}
					}
				} else {
					alert(
							"姓名不能为空，请填写后再进行操作!", null);
				}
			}else{
				alert("请输入小精灵编号!", null);
			}
		}
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthentication_button1")) {
			// Pushes a card-reading view with request type 1 above this form.
			QDPluginGetCardView getCardNumberView = new QDPluginGetCardView(mainActivity, narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController(getCardNumberView);
		}

	}
	
	/**
	 * Shows a two-button confirm with the given title, message and labels; only OK acts, pushing
	 * the payment view, while cancel does nothing here.
	 */
	public void showProbMsg(String title, String msg, String coll_pay,
			String collection, final String problem_number, final String shareSign) {

		showConfirm(title, msg, coll_pay, collection, new QDConfirmListener() {

			@Override
			public void onOk() {
				QDPluginRealNamePaymentView getCardNumberView = new QDPluginRealNamePaymentView(
						mainActivity, narViewController);
				narViewController.pushViewController(getCardNumberView);
			}

			@Override
			public void onCancel() {

			}
		});
	}
	
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
	 * thread.
	 */
	class TaskIsRealName extends AsyncTask<String, Integer, String> {

		/**
		 * Written by doInBackground and read in onPostExecute; the reply's slot 0 is the status
		 * and slot 1 the message shown to the user.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... groups) {
			// Builds the request body from the form array and posts it with the real-name property
			// key, the activity, a label and the current order number.
			initResult = CustomerHttpClient.getResObject(
					Property.IsRealNameAuthen, "https://plugin.paygateway.example/entry.php",
					RealNameAuthenticationRequest
							.realNameAuthenticationRequest(groups),mainActivity,"实名认证",Constants.bussOrder);
			// The returned string is a fixed 1 that onPostExecute never reads; the outcome travels
			// in initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... arg0) {

		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			// A null reply only closes the progress dialog, with no message.
			if (initResult != null) {
				
				if (initResult[0].equals("1")) {// 判断是否实名认证
					/**
					 * 实名认证成功跳转认证成功页面
					 */
					RealNameAuthenticationSuccView real = new RealNameAuthenticationSuccView(mainActivity,
							narViewController);
					// The success view is made top before setGroup, because setGroup may push
					// another view above it.
					narViewController.changeTopViewController(real);
					real.setGroup(initResult);
						
				} else if (initResult[0].equals("-1")) {
					alert(initResult[1],null);
				}else if (initResult[0].equals("-2")) {
					// Status -2 offers card payment through a confirm whose OK pushes the payment
					// view.
					showProbMsg("提示", initResult[1], "刷卡支付", "取消", "", "");
				} else {
					alert(initResult[1], null);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			// On cancel the progress dialog is dismissed through the static Property.dialog rather
			// than closeProgressDialog.
			Property.dialog.dismiss();
		}
	}
	
}
