/*
 * Runs the sale-verification step of a card payment. setAllData stores the card and key values and
 * sends a transaction-verify request. The numeric return code in the response is mapped to a
 * message for paymenthandle, which runs on the main looper. That handler opens a confirm dialog,
 * walks the server's question list, asks for the payer's name, or moves on to the password step.
 * The shared Constants.resultGroup1 array must be set through setResultGroup before verification
 * starts.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.payment.SalePayeeNameRequest;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签购交易验证试图交易校验
 */
public class QDPluginPaymentView extends QDPluginBusinessView {
	/**
	 * Static, so all instances share it, and each new view overwrites it with the bean the app
	 * currently holds.
	 */
	private static ClientConsumeBean clientConsumeBean;
	private String guid = "";
	
	/**
	 * Holds the last verify response, which the handler cases read for their dialog titles, text
	 * and return code. It is null until the first response arrives.
	 */
	private QDtransactionVerifyBean transactionVerifyBean;
	
	/**
	 * Set together with probIndex only by return code 2. parseAnswer reads the entry at probIndex,
	 * and alertProbMsg advances the index.
	 */
	private JSONArray problemList;
	private int probIndex = 0;
	private int ianswer_data = 0;
	
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	/**
	 * Each view makes a fresh UUID and also stores it in the app. The same value goes into every
	 * verify request this view sends.
	 */
	public QDPluginPaymentView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		
		clientConsumeBean = qdApp().getClientConsumeBean();
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
		
	}
	/**
	 * 显示
	 */
	@Override
	public void onShow() {
		Constants.log("QDPluginPaymentView:onShow");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBack();
			}	
		});
		super.onShow();
	}
	/**
	 * The array is static in Constants, not per view. doNetTransactionVerify reads index 3 and the
	 * response handler reads index 7, so it needs at least eight entries.
	 */
	public void setResultGroup(String[] resultGroup){
		Constants.resultGroup1=resultGroup;
	}
	/**
	 * 返回上一页
	 */
	@Override
	public void onBack() {
		// Stops the QDDrveSo instance and its driver before the parent handles going back.
		Constants.log("QDPluginPaymentView:onBack");
		//关闭adx主线程
		QDDrveSo.getInstance(mainActivity).onDestroy();
		QDDrveSo.iQDDriver.stop();
		//返回上一个界面
		super.onBack();
	}
	
	/**
	 * Overrides the parent's setter so that the values are first used for verification.
	 * toInputPswView later passes the same values to super.setAllData, which reaches the parent
	 * step without sending the verify request again.
	 */
	@Override
	public void setAllData(String cardNum,String elfinNum,String deviceType,String publicKey,
			String privateKey,String trackData){
		//从前面界面获取参数
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		//发送交易验证命令
		doNetTransactionVerify();
	}
	/**
	 * 交易验证
	 */
	private void doNetTransactionVerify() {
		// The progress dialog opened here is closed by the response listener, by doTimeOut or
		// doConnError, or by the missing-bean branch below.
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");
		String displayinfo2 = "";
		String addinfo2 = "";
		// Display and add info default to empty strings, so the request never carries a null for
		// either one.
		if (null != clientConsumeBean) {
			if (null != clientConsumeBean.getDisplayInfo() )
			
			     displayinfo2 = clientConsumeBean.getDisplayInfo().toString();
			if (null != clientConsumeBean.getAddInfo())
			     addinfo2 = clientConsumeBean.getAddInfo();
		}
		String loc2 = qdApp().getQdLocation();
		if (null == clientConsumeBean) {
			closeProgressDialog();
			alert("交易信息缺失，请重新发起交易", null);
			return;
		}
		// Both the order id and the verify request read resultGroup1[3], so setResultGroup must
		// run first with at least 4 entries, or this throws NullPointerException or
		// ArrayIndexOutOfBoundsException. A missing clientConsumeBean is reported above and
		// stops here.
		clientConsumeBean.setAppOrderid(Constants.resultGroup1[3]);
		QDtransactionVerifyRequest tranverify = new QDtransactionVerifyRequest(
				mainActivity, this, clientConsumeBean.getAppSign(), guid,
				Constants.resultGroup1[3], elfinNum, Constants.getIMEI(), mainActivity
				.getThisPayAmount(), displayinfo2, addinfo2, cardNum,
				trackData, loc2,clientConsumeBean.getPayeeNo(),clientConsumeBean.getPayeeName(),
				clientConsumeBean.getPayeePhone(),clientConsumeBean.getPayeeEmail(),clientConsumeBean.getPayeeSign(),
				clientConsumeBean.getPayerNo(),clientConsumeBean.getPayerName(),clientConsumeBean.getPayerPhone(),
				clientConsumeBean.getPayerEmail(),clientConsumeBean.getPayerSign(),
				deviceType, clientConsumeBean.getBackurl(), qdApp().getDeviceinfo(), "消费",
				"sale", trackData, deviceType);
		tranverify.setServerURL("https://pay.example/entry.php");
		tranverify.setReqMethod("POST");
		// The request is sent asynchronously. The listener turns each return code into a handler
		// message so that all UI work happens in paymenthandle.
		QDNet.getInstance().sendNetRequestAyn(tranverify,
				new QDNetRequestListener() {
					@Override
					public void onResponse(QDNetResponse resp) {
						closeProgressDialog();
						// Integer.parseInt throws NumberFormatException if the return code is not
						// numeric. The code is also kept in Constants.isCamera.
						transactionVerifyBean = (QDtransactionVerifyBean) resp
								.getbean();
						// 存储金额
						mainActivity.setThisPayAmount(Constants.resultGroup1[7]);
						int rescode = Integer.parseInt(transactionVerifyBean
								.getReturnCode());
						
						Constants.isCamera = rescode;
						Log.d("222222222222222222", "22222222222222222222");
						// Codes map to messages as follows: -15 goes to 302, -4 and -3 to 303, -1
						// to 202, 1 to 11, 2 to 200, -17 to 301, -16 to 300, and -21 and -20 to
						// 304. Any other code goes to 3.
						switch (rescode) {

						case -15:
							paymenthandle
									.sendEmptyMessage(302);
							break;
						case -4:
						case -3:
							
							paymenthandle
									.sendEmptyMessage(303);
							break;
						case -1:
							paymenthandle
									.sendEmptyMessage(202);
							break;
						case 1:
							paymenthandle
									.sendEmptyMessage(11);
							break;
						case 2:
							ianswer_data = Constants
									.formatInteger(transactionVerifyBean
											.getAnswer_data());
							problemList = transactionVerifyBean.getProblem_list();
							// Resetting the index makes parseAnswer start from the first question
							// of the new list.
							probIndex = 0;
							paymenthandle
									.sendEmptyMessage(200);
							
							break;
						case -17:
							// 直接拍照同意
							paymenthandle
									.sendEmptyMessage(301);
							break;
						case -16:
							// 正常拍照同意
							paymenthandle
									.sendEmptyMessage(300);
							break;
						case -21:
						case -20:
							//请输入付款人姓名
							paymenthandle.sendEmptyMessage(304);
							
							break;
						default:
							Log.d("33333333333333333", "3333333333333333");
							paymenthandle
							.sendEmptyMessage(3);
							break;
						}
					}
				});
	}
	
	// 交易验证界面(同意拍照提醒,结果通知提醒等提醒信息)
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so dialogs can be shown here whatever thread posted the
		// message.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			// Message 200 shows the question at probIndex, and each dismissal may post 200 again
			// for the next one.
			case 200:// 提示窗口
				parseAnswer();
				break;

			case 201:// 交易验证，发送网络命令
				doNetTransactionVerify();
				break;
				
		
			// IsSale is cleared before leaving for the password view.
			case 11:// 输入手机口令
				Constants.IsSale=0;
				toInputPswView();
				break;
				
			case 202:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				alert(transactionVerifyBean.getDesc(), null);
				// 弹出提示框
				break;
				
			case 300:
				// 正常拍照同意
				showProbMsg(
						transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(),
						"同意拍照", "结束交易", "", "");
				break;
			case 301:
				// 特殊拍照 只有同意
				showProbMsg(
						transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(),
						"确定，并继续", "结束交易", "", "");
				break;
			case 302:
				// 交易完成，结算，弹框
				showSuccessDialog(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), null);
				break;
			case 303:
				// 去绑定，或者用别的交易备用
				showProbMsg(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), "立即绑定",
						"结束交易", "", "");
				break;

			case 304 :
				// 输入付款人姓名
				showDialog();
				break;
			}
		}
	};

	TaskEditName taskEditName;
	/**
	 * 显示弹出框
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            显示文本
	 * @param okTitle
	 *            确定按钮文字
	 * @param cancelTitle
	 *            取消按钮文字
	 * @param problem_number
	 *            问题编号
	 * @param if_cancel
	 *            取消
	 */
	public void showProbMsg(String title, String text, final String okTitle,
			final String cancelTitle, String problem_number, String if_cancel) {
		// Buttons are told apart by their label text, so onOk and onCancel depend on the exact
		// strings the callers pass in.
		showConfirm(title, text, okTitle, cancelTitle, new QDConfirmListener() {
			@Override
			public void onOk() {
				// The bind label leads to a real-name view prefilled with elfinNum, and any other
				// OK label goes to the password step.
				if (okTitle.equals("立即绑定")) {
					// 进行实名注册
					QDDrveSo.getInstance(mainActivity).onDestroy();
					RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity, narViewController);
					real.setedittext1(elfinNum);
					narViewController.changeTopViewController(real);
				}//去手机口令
				else {
					paymenthandle.sendEmptyMessage(11);
				}
			}

			@Override
			public void onCancel() {
				// Only the two end-transaction labels report a -1 result. Any other cancel label
				// posts message 3.
				if (cancelTitle.equals("结束交易") || cancelTitle.equals("退出交易")) {
					mainActivity.sendPayResult(-1, "取消交易", "", "");
					QDDrveSo.getInstance(mainActivity).onDestroy();
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}
	/**
	 * 输入付款人信息对话框
	 */
	public void showDialog(){
		
		View v1;
		// The layout, style and view ids are looked up by name through QDPAYR and packageName.
		v1 = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName,"aler_dialog_editname"), null);//加载自定义的xml界面
		
		final Dialog dia = new Dialog(mainActivity,QDPAYR.style.getId(packageName,"Dialog_Fullscreen"));
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);	//触屏关闭 
		
		final EditText textView2 = (EditText)v1.findViewById(QDPAYR.id.getId(packageName,"textView2"));
		final Button button1 = (Button) v1.findViewById(QDPAYR.id.getId(packageName,"button1"));
		Button button2 = (Button) v1.findViewById(QDPAYR.id.getId(packageName,"button2"));
		button2.setText("结束交易");
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The name must be non-blank and pass Constants.cheakName before the request
				// starts. Otherwise an alert is shown and the dialog stays open.
				if (textView2.getText().toString().trim()==null||textView2.getText().toString().trim().equals("")) {
					alert("付款卡人姓名不能为空，请填写后再进行操作！", null);
				}
				else{
					if (!Constants.cheakName(textView2.getText().toString()
							.trim())) {
						// 提示信息框
						alert("付款卡人姓名格式有误，请确认后再次输入！", null);
					} else {
						// The request gets the order id, the typed name, the verify return code
						// and a description. The fifth slot stays null.
						String[] group = new String[5];
						group[0] = qdApp().getClientConsumeBean().getAppOrderid();
						group[1] = textView2.getText().toString();
						group[2] = transactionVerifyBean.getReturnCode();
						group[3] = "消费验证付款人姓名";
						taskEditName = new TaskEditName();
						taskEditName.execute(group);
						
						dia.dismiss();
						
					}
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				dia.dismiss();
				mainActivity.sendPayResult(-1,
						"取消支付", "", "");
				
			}
		});
	}
	/**
	 * 增加新交易编辑name的异步任务
	 */
	class TaskEditName extends AsyncTask<String, Integer, String> {
		/**
		 * Filled in doInBackground and read in onPostExecute. If the call yields null, the
		 * progress dialog still closes and nothing else happens.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread. The returned "1" is ignored, and onPostExecute uses only
			// initResult.
			initResult = CustomerHttpClient.getResObject(Property.SALEPAYEENAME,"https://pay.example/entry.php",
					SalePayeeNameRequest.salePayeeNameRequest(params), mainActivity,
					"消费验证付款人姓名", Constants.bussOrder); 
			return "1";

		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			
		}

		@Override
		protected void onPostExecute(String result) {

			
			closeProgressDialog();
			// A first entry of "1" moves on to the password view. Any other value shows the second
			// entry as the error text.
			if (null != initResult) {
				if (initResult[0].equals("1")) {

					toInputPswView();

				} else {
					alert(initResult[1], null);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param text
	 *            显示文本
	 */
	public void alertProbMsg(String text) {
		alert(text, new QDOnclickListener() {
			@Override
			public void onClick() {
				
					// Shows the next question while any remain. For example, with three questions
					// the index moves from 0 to 1 to 2, and dismissing the last one posts message
					// 3.
					if(probIndex < problemList.length()-1 ){
						probIndex += 1;
						paymenthandle.sendEmptyMessage(200);
					}else{
						paymenthandle.sendEmptyMessage(3);
					}
				
			}
		});
	}

	/**
	 * 交易验证后拍照情况
	 */
	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		// 服务端返回的结果
		String text = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";

		// Every field is cast to String, so a missing key or a non-string value lands in the catch
		// block.
		try {
			JSONObject jobj = problemList.getJSONObject(probIndex);
			text = (String) jobj.get("problem_text");
			text = text.replaceAll("\\\\n", "\n");// 添加换行符
			okTitle = (String) jobj.get("answer_yes_text");
			cancelTitle = (String) jobj.get("answer_no_text");
			problem_type = (String) jobj.get("problem_type");
			if_cancel = (String) jobj.get("if_cancel");
			problem_number = (String) jobj.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
		}  
		// Type "1" is a notice that only needs to be dismissed, and type "2" asks a question with
		// two buttons. Any other type ends the list with message 3.
		if("1".equals(problem_type)){
			alertProbMsg(text);
		}
		else if("2".equals(problem_type)){
			showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
		}else{
			paymenthandle.sendEmptyMessage(3);
		}

	}

	/**
	 * 执行输入密码操作
	 */
	public void toInputPswView() {
	   	//进入密码页面，设置参数卡号和手机号码
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
	}
	/**
	 * 超时
	 */
	@Override
	public  void doTimeOut(QDNetRequest request, String errorDesc){
		closeProgressDialog();
		// Only a failed verify request routes on to message 3 after its alert is dismissed. Other
		// requests just show the error.
		if( request instanceof QDtransactionVerifyRequest ){
			alert(errorDesc, new QDOnclickListener(){
				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else{
			alert(errorDesc, null);
		}
	}
	/**
	 * 连接失败
	 */
	@Override
	public  void doConnError(QDNetRequest request, String errorDesc){
		// Uses the same routing as doTimeOut: a verify request goes on to message 3, and other
		// requests only show the alert.
		closeProgressDialog();
		if( request instanceof QDtransactionVerifyRequest ){
			alert(errorDesc, new QDOnclickListener(){
				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else{
			alert(errorDesc, null);
		}
	}
}
