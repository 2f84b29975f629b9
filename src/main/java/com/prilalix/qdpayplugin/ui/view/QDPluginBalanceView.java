/*
 * Drives the balance-query screen. The constructor takes the client query bean from the app and
 * registers a fresh guid. Card data from the inherited swipe view arrives in setAllData, which
 * starts a verify step; that step posts message 11 so the data reaches the parent's password-entry
 * flow. Every later step goes through paymenthandle on the main looper, where codes 3, 200, 201,
 * 301, 302 and 303 stop the device thread, walk the problems list, re-verify, or show confirm and
 * success dialogs. probIndex, problems and transactionVerifyBean are shared by those handler cases
 * and the dialog callbacks.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.net.queryverify.QDQueryVerifyRequest;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额查询。。界面
 */
public class QDPluginBalanceView extends QDPluginBusinessView {

	/**
	 * Replaced in the constructor by a new UUID, which is also stored in the app so other code
	 * reading the app's guid sees the same value.
	 */
	private String guid = "";
	private QDtransactionVerifyBean transactionVerifyBean;
	private JSONArray problems;
	/**
	 * Index into problems; parseAnswer reads this entry and alertProbMsg advances it by one per
	 * dismissed alert.
	 */
	private int probIndex = 0;
	/**
	 * Running sum of Constants.fill(problem_number) over each question the user confirms.
	 */
	private int ianswer_data = 0;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	private ClientQueryBean clientQueryBean;
	/**
	 * Becomes "1" once the user presses the 同意绑定 button.
	 */
	String addinfo2 = "0";

	public QDPluginBalanceView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		clientQueryBean = qdApp().getClientQueryBean();
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}

	@Override
	public void onShow() {

		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setText("返回");

		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		super.onShow();
	}

	@Override
	public void onBack() {

		Constants.log("QDBalanceView:onBack");

		// Back releases the card reader driver and reports cancellation with code 0 to the host;
		// the parent's onBack is not called.
		QDDrveSo.getInstance(mainActivity).onDestroy();

		mainActivity.sendQueryResult(0, "取消", "", "");
	}

	@Override
	public void setAllData(String cardNum, String elfinNum, String deviceType, String publicKey, String privateKey, String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		// These fields shadow the parent's private copies, so verification starts from this
		// class's values.
		doNetTransactionVerify();
	}

	private void doNetTransactionVerify() {

		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");

		String jsonStr = "";
		String addinfo = "";
		String payeeno = "";
		String payeename = "";
		String payeephone = "";
		String payeeemail = "";
		String payeesign = "";

		// Each value falls back to an empty string when the bean or its getter returns null.
		if (clientQueryBean != null && clientQueryBean.getDisplayInfo() != null) {
			jsonStr = clientQueryBean.getDisplayInfo().toString();
		}
		if (clientQueryBean != null && clientQueryBean.getAddInfo() != null) {
			addinfo = clientQueryBean.getAddInfo();
		}

		if (clientQueryBean != null && clientQueryBean.getPayeeno() != null) {
			payeeno = clientQueryBean.getPayeeno();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeename() != null) {
			payeename = clientQueryBean.getPayeename();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeephone() != null) {
			payeephone = clientQueryBean.getPayeephone();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeeemail() != null) {
			payeeemail = clientQueryBean.getPayeeemail();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeesign() != null) {
			payeesign = clientQueryBean.getPayeesign();
		}

		// Posting 11 instead of calling toInputPswView directly defers the jump to a later
		// main-loop turn, after the progress dialog is shown.
		paymenthandle.sendEmptyMessage(11);
	}

	/**
	 * Bound to the main looper so every case runs on the UI thread, whichever thread posts the
	 * message.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3: // 退出
				QDDrveSo.getInstance(mainActivity).stopAdxThread();
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;

			case 11: // 输入密码
				toInputPswView();
				break;

			case 201: // 交易验证

				doNetTransactionVerify();
				break;

			case 301: // 同意绑定
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "同意绑定", "结束交易", "", "");

				break;

			case 303: // 立即绑定
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "立即绑定", "结束交易", "", "");

				break;

			case 200:
				parseAnswer();
				break;

			case 302: // 开通成功。

				showSuccessDialog(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getDesc(), null);

				break;
			}
		}
	};

	public void showProbMsg(String title, String text, final String okTitle, final String cancelTitle, final String problem_number,
			final String if_cancel) {

		showConfirm(title, text, okTitle, cancelTitle, new QDConfirmListener() {

			@Override
			public void onOk() {

				ianswer_data += Constants.fill(problem_number);
				// Only 同意绑定 sets addinfo2 and re-verifies at once; any other OK button posts 201,
				// which re-verifies through the handler.
				if (okTitle.equals("同意绑定")) {
					addinfo2 = "1";
					doNetTransactionVerify();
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

	public void alertProbMsg(String text) {
		alert(text, new QDOnclickListener() {

			@Override
			public void onClick() {
				// With three problems, dismissals move probIndex from 0 to 1 to 2; at 2 the test 2
				// < 2 fails and message 3 stops the device thread.
				if (probIndex < problems.length() - 1) {
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				} else {
					paymenthandle.sendEmptyMessage(3);
				}

			}
		});
	}

	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		String text = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";
		try {
			JSONObject jobj = problems.getJSONObject(probIndex);
			text = (String) jobj.get("problem_text");
			// The regex matches a literal backslash followed by n, turning that escaped
			// two-character sequence from the JSON into a real line break.
			text = text.replaceAll("\\\\n", "\n");
			okTitle = (String) jobj.get("answer_yes_text");
			cancelTitle = (String) jobj.get("answer_no_text");
			problem_type = (String) jobj.get("problem_type");
			if_cancel = (String) jobj.get("if_cancel");
			problem_number = (String) jobj.get("problem_number");

		} catch (Exception e) {
			e.printStackTrace();
			// On a missing key or wrong type, problem_type stays empty, so the else branch below
			// posts 3 as well.
			paymenthandle.sendEmptyMessage(3);

		}

		// Type 1 is an information alert that moves on to the next problem, type 2 is a yes/no
		// question, and any other type ends the flow.
		if ("1".equals(problem_type)) {
			alertProbMsg(text);
		} else if ("2".equals(problem_type)) {
			showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
		} else {
			paymenthandle.sendEmptyMessage(3);
		}

	}

	/**
	 * 跳入密码输入界面
	 */
	public void toInputPswView() {
		// The parent's version is called explicitly because this class overrides setAllData to
		// start verification; a plain call would loop back into doNetTransactionVerify.
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
	}

	@Override
	public void doTimeOut(QDNetRequest request, String msg) {
		closeProgressDialog();

		// Only query-verify failures end the flow when the alert is dismissed; other requests just
		// show the message.
		if (request instanceof QDQueryVerifyRequest) {
			alert(msg, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(msg, null);
		}
	}

	@Override
	public void doConnError(QDNetRequest request, String msg) {
		closeProgressDialog();

		if (request instanceof QDQueryVerifyRequest) {
			alert(msg, new QDOnclickListener() {

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(msg, null);
		}
	}

}
