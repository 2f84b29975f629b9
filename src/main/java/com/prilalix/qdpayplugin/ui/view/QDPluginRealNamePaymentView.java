/*
 * Runs a real-name verification step before a payment continues. setAllData stores the card and
 * device data and posts a transaction-verify request. The response replaces the shared
 * ClientConsumeBean with one that carries the returned order id, then turns the return code into a
 * message for paymenthandle, which runs on the main looper. Those messages open limit dialogs,
 * step through a server-sent question list, or pass the stored data to the superclass's setAllData
 * under client request type 611. Message 3 queries the driver's status, and failed verify requests
 * also end there once their alert is dismissed.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDPluginRealNamePaymentView extends QDPluginBusinessView {

	/**
	 * Static, so every instance shares it. The constructor loads the app's bean into it, and each
	 * verify response replaces it with a new bean.
	 */
	private static ClientConsumeBean clientConsumeBean;
	private String guid = "";
	private JSONArray problemList;
	private int probIndex = 0;
	private int ianswer_data = 0;
	private QDtransactionVerifyBean transactionVerifyBean;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	String[] resultGroup = null;

	public QDPluginRealNamePaymentView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		clientConsumeBean = qdApp().getClientConsumeBean();
		// Each view instance gets a fresh guid, which is saved on the app object and sent with the
		// verify request.
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}

	@Override
	public void onShow() {
		Constants.log("QDPluginPaymentView:onShow");
		// The left button becomes a back button that runs onBack, and the right button is hidden.
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
		super.onShow();
	}
	
	public void setResultGroup(String[] resultGroup) {
		this.resultGroup = resultGroup;
	}

	@Override
	public void onBack() {
		Constants.log("QDPluginPaymentView:onBack");
		// The driver is stopped first. The pop only happens when more than one controller is
		// stacked, so the root controller is never removed.
		QDDrveSo.iQDDriver.stop();
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();
		}
	}

	/**
	 * Overrides the parent so the card data is stored and verified first. toInputPswView later
	 * hands the same stored values to the parent implementation.
	 */
	@Override
	public void setAllData(String cardNum, String elfinNum, String deviceType,
			String publicKey, String privateKey, String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		doNetTransactionVerify();
	}

	private void doNetTransactionVerify() {
		// Closed by onResponse, doTimeOut or doConnError.
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");
		String displayinfo2 = "";
		String addinfo2 = "";
		// Display and add info fall back to empty strings when the bean or its fields are null.
		if (clientConsumeBean != null
				&& clientConsumeBean.getDisplayInfo() != null) {
			displayinfo2 = clientConsumeBean.getDisplayInfo().toString();
		}
		if (clientConsumeBean != null && clientConsumeBean.getAddInfo() != null) {
			addinfo2 = clientConsumeBean.getAddInfo();
		}
		String loc2 = qdApp().getQdLocation();
		QDtransactionVerifyRequest request = new QDtransactionVerifyRequest(
				mainActivity, this, "", guid, "1",
				elfinNum, Constants.getIMEI(), mainActivity.getThisPayAmount(),
				displayinfo2, addinfo2, cardNum, trackData, loc2, "", "", "",
				"", "", "", "", "", "", "", deviceType, "",
				qdApp().getDeviceinfo(), "消费", "实名认证", trackData, deviceType);
		Log.d("22222222222222222222222", "22222222222222222222");
		request.setServerURL("https://plugin.provider.example/entry.php");
		request.setReqMethod("POST");
		QDNet.getInstance().sendNetRequestAyn(request,
				new QDNetRequestListener() {

					@Override
					public void onResponse(QDNetResponse resp) {
						closeProgressDialog();
						transactionVerifyBean = (QDtransactionVerifyBean) resp
								.getbean();
						// The old bean is replaced and saved to the app before the amount is
						// changed. The app order id is the server's realname_orderID, and sign and
						// add info are empty.
						clientConsumeBean = new ClientConsumeBean();
						clientConsumeBean.setAddInfo("");

						clientConsumeBean.setAppOrderid(transactionVerifyBean.getRealname_orderID());
						clientConsumeBean.setAppSign("");
						qdApp().setClientConsumeBean(clientConsumeBean);

						mainActivity.setThisPayAmount("5");
						// The code is also stored in Constants.isCamera before dispatch. For
						// example, a return code of "-4" falls through to case -3 and sends 303,
						// which opens the bind dialog.
						int rescode = Integer.parseInt(transactionVerifyBean
								.getReturnCode());

						Constants.isCamera = rescode;

						// Map the server return code to a handler message
						switch (rescode) {
						case -17:
							paymenthandle.sendEmptyMessage(301);
							break;
						case -16:
							paymenthandle.sendEmptyMessage(300);
							break;
						case -15:
							paymenthandle.sendEmptyMessage(302);
							break;
						case -4:
						case -3:
							paymenthandle.sendEmptyMessage(303);
							break;
						case -1:
							paymenthandle.sendEmptyMessage(202);
							break;
						case 1:
							paymenthandle.sendEmptyMessage(11);
							break;
						// Code 2 starts the question flow. It sets problemList for parseAnswer,
						// and starts again at its first question.
						case 2:
							ianswer_data = Constants
									.formatInteger(transactionVerifyBean
											.getAnswer_data());
							problemList = transactionVerifyBean
									.getProblem_list();
							probIndex = 0;
							paymenthandle.sendEmptyMessage(200);
							break;
						default:
							paymenthandle.sendEmptyMessage(3);
							break;
						}
					}
				});
	}

	/**
	 * On OK, the bind title that message 303 passes tears down the driver and replaces the top
	 * controller with a RealNameAuthenticationView prefilled with elfinNum. Any other OK title
	 * sends 11 to move on to password input. Cancel sends 3.
	 */
	public void showProbMsg(final String title, String text,
			final String okTitle, final String cancelTitle, String problem_number,String if_cancel) {

		showConfirm(title, text, okTitle, cancelTitle,
				new QDConfirmListener() {
					@Override
					public void onOk() {
						if (okTitle.equals("立即绑定")) {
							QDDrveSo.getInstance(mainActivity).onDestroy();
							RealNameAuthenticationView real_name = new RealNameAuthenticationView(
									mainActivity, narViewController);
							real_name.setedittext1(elfinNum);

							narViewController
									.changeTopViewController(real_name);
						} else {
							paymenthandle.sendEmptyMessage(11);
						}
					}

					@Override
					public void onCancel() {
						paymenthandle.sendEmptyMessage(3);
					}
				});
	}

	/**
	 * Dismissing the alert moves to the next question. With three questions, the index goes from 0
	 * to 1 to 2. At index 2, which equals length minus 1, it sends 3 instead.
	 */
	public void alertProbMsg(String text) {
		alert(text, new QDOnclickListener() {

			@Override
			public void onClick() {
				if (probIndex < problemList.length() - 1) {
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * Reads the question at probIndex. Each field is fetched by key and cast to String, so a
	 * missing or non-string field goes to the catch block.
	 */
	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		
		String text = "", okTitle = "", cancelTitle = "", problem_type = "", if_cancel="", problem_number="";
		try {
			JSONObject jobj = problemList.getJSONObject(probIndex);
			text = (String) jobj.get("problem_text");
			// The regex matches a literal backslash followed by n in the server text and turns it
			// into a real line break.
			text = text.replaceAll("\\\\n", "\n");
			okTitle = (String) jobj.get("answer_yes_text");
			cancelTitle = (String) jobj.get("answer_no_text");
			problem_type = (String) jobj.get("problem_type");
			if_cancel = (String) jobj.get("if_cancel");
			problem_number = (String) jobj.get("problem_number");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure sends 3, and any field not yet read keeps its empty default.
			paymenthandle.sendEmptyMessage(3);
		}

		// Type "1" shows a one-button alert that advances the list. Type "2" shows a two-button
		// confirm. Any other type sends 3.
		if ("1".equals(problem_type)) {
			alertProbMsg(text);
		} else if ("2".equals(problem_type)) {
			showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
			
		} else {
			paymenthandle.sendEmptyMessage(3);
		}
	}

	public void toInputPswView() {
		// The request type must be set before the parent flow runs so that the flow sees 611.
		qdApp().setClientReqType(611);
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey,
				trackData);
	}

	/**
	 * Bound to the main looper, so messages sent from the network callback run their dialog and
	 * view work on the UI thread.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			case 11:
				// The sale flag is set before the password view is requested.
				Constants.IsSale = 1;
				toInputPswView();
				break;
			case 200:
				parseAnswer();
				break;
			case 201:
				// Message 201 sends the verify request again with the same guid and stored card
				// data.
				doNetTransactionVerify();
				break;
			case 202:
				// Shows the server's description with no follow-up action.
				alert(transactionVerifyBean.getDesc(), null);
				break;
			// Messages 300, 301 and 303 all use the limit title and content from the last
			// response, with different button labels, and are handled by showProbMsg.
			case 300:
				showProbMsg(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), "同意拍照",
						"结束交易", "", "");
				break;
			case 301:
				showProbMsg(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), "确定，并继续",
						"结束交易", "", "");
				break;
			case 302:
				// Message 302 shows the limit text in a success dialog with no listener.
				showSuccessDialog(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), null);
				break;
			case 303:
				showProbMsg(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), "立即绑定",
						"退出交易", "", "");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For the verify request, the alert sends 3 when it is dismissed. Other requests only show the
	 * error.
	 */
	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if (request instanceof QDtransactionVerifyRequest) {
			alert(errorDesc, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(errorDesc, null);
		}
	}

	/**
	 * Behaves the same as doTimeOut, but for connection errors.
	 */
	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if (request instanceof QDtransactionVerifyRequest) {
			alert(errorDesc, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(errorDesc, null);
		}
	}

}
