/*
 * Runs the verification step of a repayment transfer before the password screen is shown.
 * setAllData stores the card and device data, then posts a verification request built from the
 * client repayment bean, the shared repayment view bean and resultGroup. The server's return code
 * is turned into a message on paymenthandle, which moves the user to the password screen, steps
 * through a list of server questions, offers real-name binding, shows a limit notice, or calls the
 * driver's getAdxStatus. The question list, its index and the last verification bean are kept in
 * fields so that the handler and the dialog callbacks can use them later.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 还款交易界面
 * @ClassName: QDPluginRepaymentView
 */
public class QDPluginRepaymentView extends QDPluginBusinessView {
	// 交易验证bean
	private QDtransactionVerifyBean transactionVerifyBean;
	// 客户端还款bean
	private ClientRepaymentBean clientRepaymentBean;
	/**
	 * Created once per view in the constructor and also stored in the app object, so every request
	 * from this view carries the same id.
	 */
	private String guid = "";
	/**
	 * Question list from the last verification response with return code 2, read by parseAnswer at
	 * probIndex.
	 */
	private JSONArray js;
	/**
	 * Index of the question now on screen, reset to 0 each time a new list arrives.
	 */
	private int probIndex = 0;
	private int ianswer_data = 0;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";

	/**
	 * Must be set before setAllData runs, with at least four entries, because entry 3 goes into
	 * the verification request.
	 */
	String[] resultGroup = null;

	public void setResultGroup(String[] resultGroup){
		this.resultGroup = resultGroup;
	}

	public QDPluginRepaymentView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		clientRepaymentBean = qdApp().getClientRepaymentBean();

		// A new view gets a new guid, which replaces any guid already stored in the app object.
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}

	@Override
	public void onShow() {
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBack();
			}
		});

		super.onShow();
	}

	@Override
	public void onBack() {
		// Releases the driver instance and stops the driver before the base class handles going
		// back.
		QDDrveSo.getInstance(mainActivity).onDestroy();//获取驱动文件实例并释放
		QDDrveSo.iQDDriver.stop();
		super.onBack();
	}

	@Override
	public void setAllData(String cardNum, String elfinNum, String deviceType,
			String publicKey, String privateKey, String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;

		// Storing the data does not open the password screen; verification comes first, and
		// toInputPswView later passes the same values on to the base class.
		doNetTransactionVerify();
	}

	/**
	 * 交易验证
	 */
	private void doNetTransactionVerify() {
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");

		QDRepaymentViewBean bean = qdApp().getQdRepaymentViewBean();
		
		// Each optional field falls back to an empty string, or to "0" for the amounts, so a
		// missing bean or value still gives a full request.
		String displayInfo = "";
		String addInfo = "";
		if (clientRepaymentBean != null && clientRepaymentBean.getDisplayInfo() != null) {
			displayInfo = clientRepaymentBean.getDisplayInfo()
					.toString();
		}
		if (clientRepaymentBean != null && clientRepaymentBean.getAddInfo() != null) {
			addInfo = clientRepaymentBean.getAddInfo();
		}
		String backurl = "";
		if (clientRepaymentBean != null && clientRepaymentBean.getBackUrl() != null) {
			backurl = clientRepaymentBean.getBackUrl();
		}
		String location = qdApp().getQdLocation();
		String payeephone = "";
		if (bean != null && bean.getPayeePhone() != null) {
			payeephone = bean.getPayeePhone();
		}
		String payerphone = "";
		if (bean != null && bean.getPayerPhone() != null) {
			payerphone = bean.getPayerPhone();
		} 
		String transfermoney = "0";
		if (bean != null && bean.getTransfermoney() != null) {
			transfermoney = bean.getTransfermoney();
		}
		String paymoney = "0";
		if (bean != null && bean.getPaymoney() != null) {
			paymoney = bean.getPaymoney();
		}
		String payeecardno = "";
		if (bean != null && bean.getPayeeCardno() != null) {
			payeecardno = bean.getPayeeCardno();
		}
		String payeename = "";
		if (bean != null && bean.getPayeename() != null) {
			payeename = bean.getPayeename();
		}

		String payeebankname = "";
		if (bean != null && bean.getPayeeBankName() != null) {
			payeebankname = bean.getPayeeBankName();
		}
		
		// clientRepaymentBean is read here without a null check, so it must be present even though
		// the optional fields above allow it to be null.
		QDTransferPayMentVerifyRequest mRequest = new QDTransferPayMentVerifyRequest(
				mainActivity, this, clientRepaymentBean.getAppSign(), guid,
				resultGroup[3], elfinNum, Constants.getIMEI(),
				transfermoney, paymoney, 
				displayInfo, addInfo, cardNum, 
				trackData, location, 
				payeephone, payerphone, 
				clientRepaymentBean.getPayeeNo(), clientRepaymentBean.getPayeeSign(), "payments", payeename, 
				payeecardno, payeebankname, 
				deviceType, backurl, qdApp().getDeviceinfo(), "", "", "transfer", "android","payments",
				elfinNum,
				Constants.getManifestDataStr("channels", mainActivity));
		
		mRequest.setServerURL("https://plugin.example/entry.php");
		mRequest.setReqMethod("POST");

		QDNet.getInstance().sendNetRequestAyn(mRequest,
				new QDNetRequestListener() {

					@Override
					public void onResponse(QDNetResponse qdnetresponse) {
						closeProgressDialog();

						transactionVerifyBean = (QDtransactionVerifyBean) qdnetresponse
								.getbean();
						// The return code must be a numeric string, or parseInt throws inside the
						// callback.
						int resultCode = Integer
								.parseInt(transactionVerifyBean.getReturnCode());
						
						Constants.isCamera = resultCode;

						// Codes map to handler messages: 1 opens the password screen, 2 starts the
						// questions, -1 shows the error text, -3 and -4 offer binding, -15 to -17
						// show limit dialogs, and any other code goes to getAdxStatus.
						switch (resultCode) {
						case 1:
							paymenthandle.sendEmptyMessage(11);
							// 进入交易密码界面
							break;
						case 2:
							// 交易问答
							ianswer_data = Constants
									.formatInteger(transactionVerifyBean
											.getAnswer_data());

							js = transactionVerifyBean.getProblem_list();
							probIndex = 0;

							// 调用问答接口
							paymenthandle.sendEmptyMessage(200);
							break;
						case -1:
							paymenthandle.sendEmptyMessage(-1);
							break;
						case -3:
						case -4:
							// 是否立即绑定....是进行实名认证，否结束交易
							paymenthandle.sendEmptyMessage(303);
							break;
						case -15:
							paymenthandle.sendEmptyMessage(302);
							break;
						case -16:
							paymenthandle.sendEmptyMessage(300);
							break;
						case -17:
							paymenthandle.sendEmptyMessage(301);
							break;
						default:
							paymenthandle.sendEmptyMessage(3);
							break;
						}

					}
				});
	}

	/**
	 * Built on the main looper, so the dialogs and view changes run on the UI thread whatever
	 * thread sends the message.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			case 11:
				toInputPswView();// 跳转密码界面
				break;
			case -1:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				// Also calls getAdxStatus before showing the server's description, with no
				// follow-up action on the alert.
				alert(transactionVerifyBean.getDesc(), null);
				break;
			case 200:
				// 解析交易问答并显示
				parseAnswer();
				break;
			// Message 201 runs verification again with the data already stored.
			case 201:
				doNetTransactionVerify();
				break;
			case 300:
				showProbMsg(transactionVerifyBean.getLimit_totle(), 
						transactionVerifyBean.getLimit_content(),
						"同意拍照", "结束交易", "", "");
				break;
			case 301:
				showProbMsg(transactionVerifyBean.getLimit_totle(), 
						transactionVerifyBean.getLimit_content(), "确定，并继续", "结束交易", "",
						"");
				break;
			case 302:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				// Unlike cases 300, 301 and 303, this notice has no further choice, and
				// getAdxStatus runs before it is shown.
				showSuccessDialog(transactionVerifyBean.getLimit_totle(),
						transactionVerifyBean.getLimit_content(), null);
				break;
			case 303:
				showProbMsg(transactionVerifyBean.getLimit_totle(), 
						transactionVerifyBean.getLimit_content(), "立即绑定", "结束交易", "",
						"");
				break;
			}
		}
	};

	/**
	 * 问答提问
	 */
	public void showProbMsg(String totle, String limitcontent,
			final String okTitle, final String cancelTitle,
			final String problem_number, final String if_cancel) {

		// problem_number and if_cancel are accepted but not used in this method.
		showConfirm(totle, limitcontent, okTitle, cancelTitle,
				new QDConfirmListener() {

					@Override
					public void onOk() {
						// 跳转实名认证
						if (okTitle.equals("立即绑定")) {
							QDDrveSo.getInstance(mainActivity).onDestroy();// 释放驱动资源
							RealNameAuthenticationView real = new RealNameAuthenticationView(
									mainActivity, narViewController);
							
							// The new authentication view is given elfinNum before it is made the
							// top view.
							real.setedittext1(elfinNum);
							
							narViewController.changeTopViewController(real);
							
						} else {
							paymenthandle.sendEmptyMessage(11);// 密码界面
						}
					}

					@Override
					public void onCancel() {
						// The cancel branch is also chosen by text: the two end-transaction titles
						// report result -1 to the activity and release the driver, while any other
						// title sends message 3.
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
	 * 问答提问
	 */
	public void alertProbMsg(String msg) {
		alert(msg, new QDOnclickListener() {

			@Override
			public void onClick() {
				// Only type 1 questions move forward. For example, with three questions, clicking
				// on indexes 0 and 1 shows the next one, and clicking on index 2 sends message 3.
				if (probIndex < js.length() - 1) {
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * 问答答案判断
	 */
	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		String msg = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";
		try {

			JSONObject obj = js.getJSONObject(probIndex);
			msg = (String) obj.get("problem_text");
			// Turns the two-character sequence backslash-n in the server text into a real line
			// break.
			msg = msg.replaceAll("\\\\n", "\n");
			okTitle = (String) obj.get("answer_yes_text");
			cancelTitle = (String) obj.get("answer_no_text");
			problem_type = (String) obj.get("problem_type");
			if_cancel = (String) obj.get("if_cancel");
			problem_number = (String) obj.get("problem_number");

		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
		}

		// Type 1 is a notice with a single button, type 2 is a yes/no question, and any other or
		// missing type sends message 3.
		if ("1".equals(problem_type)) {
			alertProbMsg(msg);
		} else if ("2".equals(problem_type)) {
			showProbMsg("提示", msg, okTitle, cancelTitle, problem_number,
					if_cancel);
		} else {
			paymenthandle.sendEmptyMessage(3);
		}
	}

	/**
	 * 进入输入密码界面
	 */
	public void toInputPswView() {
		// Calls the superclass version on purpose, since this class's own setAllData would start
		// verification again.
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey,
				trackData);
	}

	@Override
	public void doTimeOut(QDNetRequest request, String description) {
		closeProgressDialog();

		// A timeout on the verification request sends message 3 once the alert is closed, while
		// other requests only get the alert.
		if (request instanceof QDTransferPayMentVerifyRequest) {
			alert(description, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else {
			alert(description, null);
		}
	}

	@Override
	public void doConnError(QDNetRequest request, String description) {
		closeProgressDialog();

		// Connection errors are handled the same way as timeouts: after a failed verification
		// request, closing the alert sends message 3.
		if (request instanceof QDTransferPayMentVerifyRequest) {
			alert(description, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else {
			alert(description, null);
		}
	}

}
