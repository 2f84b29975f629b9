/*
 * Runs a repayment verification round before handing off to the parent view's password step.
 * setAllData stores the card and key data and sends a QDTransferPayMentVerifyRequest built from
 * the ClientRepaymentBeanV2 held by qdApp(). The asynchronous response is routed through
 * paymenthandle: code 1 goes to password entry, code 2 walks the returned problem list one
 * question at a time through dialogs, and any other code posts message 3. Accepted confirm answers
 * add into ianswer_data, and after the last question the request is sent again carrying that sum.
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
import com.prilalix.qdpayplugin.api.ClientRepaymentBeanV2;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDPluginRepaymentViewV2 extends QDPluginBusinessView {

	/**
	 * Holds the most recent verify response; each response overwrites it.
	 */
	private QDtransactionVerifyBean transactionVerifyBean;
	private String guid = "";
	/**
	 * Index into problemList of the question currently shown; only the dialog callbacks advance
	 * it.
	 */
	private int probIndex = 0;
	private JSONArray problemList;
	// 交易确认问题添加的序号
	private int ianswer_data = 0;

	// 卡号和卡序列号由上层传入
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";

	public QDPluginRepaymentViewV2(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// The guid is created once per view and also stored in qdApp(), so every resend of the
		// verify request from this view reuses the same value.
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}

	/**
	 * Read once when the view is constructed, so a bean set on qdApp() afterwards is not seen
	 * here.
	 */
	private ClientRepaymentBeanV2 clientRepaymentBeanv2 = qdApp()
			.getClientRepaymentBeanV2();

	@Override
	public void onShow() {
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBack();
					}
				});
		super.onShow();
	}

	@Override
	public void onBack() {
		Constants.log("QDBalanceView:onBack");
		// Stops the driver first, then reports result "0" with an empty message and null data to
		// the activity.
		QDDrveSo.iQDDriver.stop();
		mainActivity.sendRepayMentResultV2("0", "",
				null);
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
		// super.setAllData is not called here; it is deferred until verification returns code 1
		// (see toInputPswView).
		doNetTransactionVerify();
	}

	/**
	 * Each optional bean field falls back to "" when it is absent, and the two money fields fall
	 * back to "0" when they are zero; a nonzero amount is sent as its string form.
	 */
	private void doNetTransactionVerify() {
			showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");
			String displayInfo = "";
			String addInfo = "";
			if (clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getDisplayInfo() != null) {
				displayInfo = clientRepaymentBeanv2.getDisplayInfo().toString();
			}
			if (clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getAddInfo() != null) {
				addInfo = clientRepaymentBeanv2.getAddInfo();
			}
			// 后台前台回调界面处理
			String backurl = "";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getBackUrl()!=null){
				backurl=clientRepaymentBeanv2.getBackUrl();
			}
			String location = qdApp().getQdLocation();
			String payeephone="";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayeePhone()!=null){
				payeephone=clientRepaymentBeanv2.getPayeePhone();
			}
			String payerphone="";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayerPhone()!=null){
				payerphone=clientRepaymentBeanv2.getPayerPhone();
			}
			String transfermoney="0";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getTransferMoney()!=0){
				transfermoney=clientRepaymentBeanv2.getTransferMoney()+"";
			}
			String paymoney="0";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayMoney()!=0){
				paymoney=clientRepaymentBeanv2.getPayMoney()+"";
			}
			String payeecardno="";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayeeCardno()!=null){
				payeecardno=clientRepaymentBeanv2.getPayeeCardno();
			}
			String payeename="";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayeeName()!=null){
				payeename=clientRepaymentBeanv2.getPayeeName();
			}
			String payeebankname="";
			if(clientRepaymentBeanv2!=null&&clientRepaymentBeanv2.getPayeeBankname()!=null){
				payeebankname=clientRepaymentBeanv2.getPayeeBankname();
			}
		// The request carries the fixed type "payforcreditcard" and the current ianswer_data,
		// which is 0 on the first send and the accumulated answer total on a resend.
		QDTransferPayMentVerifyRequest request = new QDTransferPayMentVerifyRequest(
				mainActivity,
				this,
				clientRepaymentBeanv2.getAppSign(),guid,
				clientRepaymentBeanv2.getAppOrderid(),elfinNum,
				Constants.getIMEI(),transfermoney,paymoney,
				displayInfo,addInfo,cardNum,
				trackData,location,
				payeephone,payerphone,clientRepaymentBeanv2.getAgentNo(),
				clientRepaymentBeanv2.getAgentSign(),clientRepaymentBeanv2.getAgentName(),
				payeename,payeecardno,payeebankname,
				deviceType,backurl,qdApp().getDeviceinfo(),
				clientRepaymentBeanv2.getTransferSpeed(),
				clientRepaymentBeanv2.getPayerName(),"payforcreditcard",
				"android",ianswer_data+"",elfinNum,
				Constants.getManifestDataStr("channels", mainActivity));
		// Follow-up work is posted to paymenthandle, whose Handler is bound to the main looper, so
		// the dialogs and view changes run on the main thread.
		QDNet.getInstance().sendNetRequestAyn(request,
				new QDNetRequestListener() {
					@Override
					public void onResponse(QDNetResponse resp) {
						closeProgressDialog();
						transactionVerifyBean = (QDtransactionVerifyBean) resp
								.getbean();
						// Return code 1 proceeds to password entry, 2 starts a question round, and
						// anything else ends with message 3.
						int rescode = Integer.parseInt(transactionVerifyBean
								.getReturnCode());
						switch (rescode) {
							case 1:
								paymenthandle.sendEmptyMessage(11);// 成功
								break;
							case 2:
							   // 设置一个标志位
								ianswer_data = Constants.formatInteger(transactionVerifyBean.getAnswer_data());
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
	 * Accepting adds Constants.fill(problem_number) to ianswer_data, then either shows the next
	 * question or, after the last one, posts 201 to resend verification; cancelling posts 3.
	 */
	public void showProbMsg(String title, String text, String okTitle,
			String cancelTitle, final String problem_number, final String if_cancel) {
		showConfirm(title, text, okTitle, cancelTitle, new QDConfirmListener() {
			
			@Override
			public void onOk() {
				ianswer_data+= Constants.fill(problem_number);
					// For a list of 3 questions, indexes 0 and 1 advance to the next question, and
					// at index 2 (length - 1) the round ends.
					if (probIndex < problemList.length() - 1) {
						probIndex++;
						paymenthandle.sendEmptyMessage(200);
					} else {
						paymenthandle.sendEmptyMessage(201);
					}
			}
			
			@Override
			public void onCancel() {
				paymenthandle.sendEmptyMessage(3);
			}
		});

	}

	/**
	 * The alert is informational and adds nothing to ianswer_data; if it is the last question, the
	 * round ends with message 3 instead of a resend.
	 */
	public void alertProbMsg(String text) {
		alert(text, 
		    new QDOnclickListener() {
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
	 * Message codes: 3 calls getAdxStatus on QDDrveSo, 200 shows the question at probIndex, 201
	 * resends verification, and 11 opens password entry.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			case 200:
				parseAnswer();
				break;
			case 201:
				doNetTransactionVerify();
				break;
			case 11:
				toInputPswView();
				break;			
			default:
				break;
			}
		};
	};

	/**
	 * Reads the question at probIndex; problem_type "1" shows an alert, "2" shows a yes/no
	 * confirm, and any other value posts message 3.
	 */
	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		String text = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";

		try {
			// probIndex is reset to 0 whenever a new problem list arrives, so each question round
			// starts at the first question.
			JSONObject jobj = problemList.getJSONObject(probIndex);
			text = (String) jobj.get("problem_text");
           // 对于回车换行需要替换
			text = text.replaceAll("\\\\n", "\n");
			okTitle = (String) jobj.get("answer_yes_text");
			cancelTitle = (String) jobj.get("answer_no_text");
			problem_type = (String) jobj.get("problem_type");
			if_cancel = (String) jobj.get("if_cancel");
			problem_number = (String) jobj.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
		}

		if ("1".equals(problem_type)) {
			alertProbMsg(text);
		} else if ("2".equals(problem_type)) {
			showProbMsg("提示", text, okTitle, cancelTitle,problem_number,if_cancel);
		} else {
			paymenthandle.sendEmptyMessage(3);
		}
	}

    //交易密码界面
	public void toInputPswView() {
		// This calls super because this class overrides setAllData; calling it without super would
		// start verification again instead of opening password entry.
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey,
				trackData);
	}

	/**
	 * A timeout on the verify request ends the flow with message 3 once the user dismisses the
	 * alert; for any other request the alert has no follow-up action.
	 */
	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if (request instanceof QDTransferPayMentVerifyRequest) {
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

	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if (request instanceof QDTransferPayMentVerifyRequest) {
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
