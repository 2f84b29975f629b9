/*
 * The plugin's only entry screen. onCreate reads the caller's "request" extra into the app-wide
 * beans through Constants.parseReq2Bean. It then pushes a first view, chosen by request type, onto
 * a QDNarViewController, which owns the screen stack. Views report back through the send*Result
 * methods, and each of them funnels into sendResult. sendResult writes one JSON "response" extra
 * and finishes the activity, so a single result ends the plugin. The static mainActivity,
 * QDPayPluginApp.app and the static fields of TransactionQueryView are shared state that other
 * classes read and write.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentBean;
import com.prilalix.qdpayplugin.net.transfer.QDTransferBean;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.QDUEHandler;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.PaypluginPromptlypayView;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.QDInputAmountView;
import com.prilalix.qdpayplugin.ui.view.QDPluginBalanceView;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;
import com.prilalix.qdpayplugin.ui.view.QDPluginRepaymentViewV2;
import com.prilalix.qdpayplugin.ui.view.QDPluginSkyDownLoadView;
import com.prilalix.qdpayplugin.ui.view.QDPluginTransferViewV2;
import com.prilalix.qdpayplugin.ui.view.QDPluginpaySelectDeviceNumberView;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentView;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferView;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;
import com.prilalix.qdpayplugin.view.transactionquery.TransactionQueryView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件主界面。调用方以 extra "request" = {action:"...",reqParam:{...}} 启动，结果以 extra "response"
 * (JSON，含 rescode、resmsg) 返回。
 */
public class QDPayPluginActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate. onDestroy compares against it, so a finishing older
	 * instance does not wipe data a newer one is using.
	 */
	public static QDPayPluginActivity mainActivity;

	private QDNarViewController narViewController;
	/**
	 * Loaded from the "usedElfin" preferences at start; readers and writers elsewhere use the
	 * accessors below.
	 */
	private String lastElfinStr = "";
	private String thisPayAmount = "";
	private String thisAmountExpression = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before any view is built, since views may reach the activity through
		// this static field.
		mainActivity = this;
		QDUEHandler.getInstance().init(this);
		lastElfinStr = getSharedPer().getString("usedElfin", "");
		// Constants.IP is refreshed on every launch, before the request is parsed or any network
		// view is created.
		Constants.IP = Constants.getPsdnIp();
		QDPayPluginApp.app.setDeviceinfo(Constants.getDeviceinfo(this));
		// The controller's view becomes the whole content, and later screens are pushed onto it
		// rather than started as new activities.
		narViewController = new QDNarViewController(this);
		setContentView(narViewController.getView());
		try {
			Constants.parseReq2Bean(getIntent().getStringExtra("request"));
		} catch (Exception e) {
			// sendErrorResult calls finish, so the isFinishing check below then skips building a
			// first view for a bad request.
			sendErrorResult(Constants.ON_FAIL, "请求参数错误：" + e.getMessage());
		}
		if (!isFinishing()) {
			narViewController.pushViewController(firstView(QDPayPluginApp.app.getClientReqType()));
		}
	}

	/**
	 * 每种请求的第一个界面
	 */
	private QDView firstView(int reqType) {
		// Maps the client request type to its starting screen. Any code outside 601 to 610 falls
		// to the default branch and opens the real-name authentication view.
		QDNarViewController nav = narViewController;
		switch (reqType) {
		case 601:
			// A consume request opens an amount input when the consume bean asks for the amount to
			// be entered, and otherwise goes straight to the pay view.
			return QDPayPluginApp.app.getClientConsumeBean().isInputMoney() ? new QDInputAmountView(this, nav)
					: new PaypluginPromptlypayView(this, nav);
		case 602:
			return new QDPluginBalanceView(this, nav);
		case 603:
			return new QDPluginSkyDownLoadView(this, nav);
		case 604:
			return new QDTransferView(this, nav);
		case 605:
			return new QDRepaymentView(this, nav);
		case 606:
			QDPluginGetCardView getCardView = new QDPluginGetCardView(this, nav);
			// The card view is told reqType 9 before it is returned, so it is configured before
			// being pushed.
			getCardView.setReqType(9);
			return getCardView;
		case 607:
			return new QDPluginTransferViewV2(this, nav);
		case 608:
			return new QDPluginRepaymentViewV2(this, nav);
		case 609:
			return new QDPluginpaySelectDeviceNumberView(this, nav);
		case 610:
			return new TransactionQueryView(this, nav);
		default:
			return new RealNameAuthenticationView(this, nav);
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling is delegated to the top view on the stack. That view decides whether to
		// pop itself or send a result, and the default activity back behaviour is never used.
		getQdView().onBack();
	}

	@Override
	protected void onDestroy() {
		// 已有新的插件界面时不清理它的数据
		if (mainActivity == this) {
			if (QDDrveSo.instance != null) {
				// QDDrveSo's shared instance is shut down before the app data is cleaned.
				QDDrveSo.instance.onDestroy();
			}
			QDPayPluginApp.app.cleanApp();
		}
		super.onDestroy();
	}

	/**
	 * 交易查询的开始(0)、结束(1)日期
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the two date dialog ids of the transaction query are built here; every other id
		// goes to the default handling.
		if (id != TransactionQueryView.DATE_DIALOG_START_ID && id != TransactionQueryView.DATE_DIALOG_END_ID) {
			return super.onCreateDialog(id);
		}
		final boolean start = id == TransactionQueryView.DATE_DIALOG_START_ID;
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month is zero-based, hence month + 1. Month 0 and day 5 become "01"
				// and "05" in both the compact query string and the dashed display string.
				String data = String.format(Locale.US, "%d%02d%02d", year, month + 1, day);
				String shown = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
				if (start) {
					// The raw zero-based month is kept, so reopening the dialog starts on the
					// chosen date.
					TransactionQueryView.sYear = year;
					TransactionQueryView.sMonth = month;
					TransactionQueryView.sDay = day;
					TransactionQueryView.starData = data;
					TransactionQueryView.starDataMoRen = shown;
					TransactionQueryView.payplugin_transactionquery_edittext3.setText(shown);
				} else {
					TransactionQueryView.eYear = year;
					TransactionQueryView.eMonth = month;
					TransactionQueryView.eDay = day;
					TransactionQueryView.endData = data;
					TransactionQueryView.endDataMoRen = shown;
					TransactionQueryView.payplugin_transactionquery_edittext4.setText(shown);
				}
			}
		}, start ? TransactionQueryView.sYear : TransactionQueryView.eYear,
				start ? TransactionQueryView.sMonth : TransactionQueryView.eMonth,
				start ? TransactionQueryView.sDay : TransactionQueryView.eDay);
	}

	public String getString(String resName) {
		// Resource ids are looked up by name at run time through QDPAYR and this package's name,
		// so a name missing from the resources fails here.
		return getResources().getString(QDPAYR.string.getId(getPackageName(), resName));
	}

	public QDView getQdView() {
		return narViewController.getTopViewController();
	}

	public DbAdapter getDbAdapter() {
		return QDPayPluginApp.app.getDbAdapter();
	}

	public SharedPreferences getSharedPer() {
		// Mode 0 is private to the app; the file name and the key read in onCreate are both
		// "usedElfin".
		return getSharedPreferences("usedElfin", 0);
	}

	public String getLastElfinStr() {
		return lastElfinStr;
	}

	public void setLastElfinStr(String lastElfinStr) {
		this.lastElfinStr = lastElfinStr;
	}

	public String getThisPayAmount() {
		return thisPayAmount;
	}

	public void setThisPayAmount(String thisPayAmount) {
		this.thisPayAmount = thisPayAmount;
	}

	public String getThisAmountExpression() {
		return thisAmountExpression;
	}

	public void setThisAmountExpression(String thisAmountExpression) {
		this.thisAmountExpression = thisAmountExpression;
	}

	public void hideKeyBoard_when_jump() {
		// With no focused view there is no window token, so nothing is hidden.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void requestError(String action) {
		// Reports an unsupported action as a failure and closes the plugin.
		sendErrorResult(Constants.ON_FAIL, "不支持的请求：" + action);
	}

	public void sendErrorResult(int rescode, String resmsg) {
		sendResult(rescode, resmsg);
	}

	public void sendPayResult(int rescode, String resmsg, String payMoney, String appOrderid) {
		sendResult(rescode, resmsg, "payMoney", payMoney, "appOrderid", appOrderid);
	}

	public void sendQueryResult(int rescode, String resmsg, String money, String cardNo) {
		sendResult(rescode, resmsg, "money", money, "cardNo", cardNo);
	}

	public void sendSkydownloadResult(int rescode, String resmsg, String cardNo) {
		sendResult(rescode, resmsg, "cardNo", cardNo);
	}

	public void sendBankCardNumberResult(String rescode, String resmsg, String cardNo, String eqno) {
		// This and several methods below pass rescode as a String, so in the JSON it appears as a
		// string rather than a number.
		sendResult(rescode, resmsg, "cardNo", cardNo, "eqno", eqno);
	}

	public void sendDeviceNumberResult(String rescode, String resmsg, String eqno) {
		sendResult(rescode, resmsg, "eqno", eqno);
	}

	public void sendDeviceNumberResult1(String rescode, String resmsg, String eqno, String cardNo, String cardType,
			String track, String devName) {
		sendResult(rescode, resmsg, "eqno", eqno, "cardNo", cardNo, "cardType", cardType, "track", track, "devName",
				devName);
	}

	public void sendTransferResult(String rescode, String resmsg, String payerCardNo, String payeeCardNo,
			String payeeName, String transferMoney, String payMoney, String fee, String appOrderid, String backUrl) {
		sendResult(rescode, resmsg, "payerCardNo", payerCardNo, "payeeCardNo", payeeCardNo, "payeeName", payeeName,
				"transferMoney", transferMoney, "payMoney", payMoney, "fee", fee, "appOrderid", appOrderid, "backUrl",
				backUrl);
	}

	public void sendRepayMentResult(String rescode, String resmsg, String payerCardNo, String payeeCardNo,
			String payeeName, String transferMoney, String payMoney, String fee, String appOrderid, String backUrl) {
		// Repayment results reuse the transfer keys, so the caller receives the same field names
		// for both.
		sendTransferResult(rescode, resmsg, payerCardNo, payeeCardNo, payeeName, transferMoney, payMoney, fee,
				appOrderid, backUrl);
	}

	public void sendTransferResultV2(String rescode, String resmsg, QDTransferBean bean) {
		// The bean's server JSON is passed through whole under "result". With a null bean the
		// value is null, and org.json's put then leaves "result" out.
		sendResult(rescode, resmsg, "result", bean == null ? null : bean.getServerJSON());
	}

	public void sendRepayMentResultV2(String rescode, String resmsg, QDRepaymentBean bean) {
		sendResult(rescode, resmsg, "result", bean == null ? null : bean.getServerJSON());
	}

	/**
	 * extra "response" = {rescode, resmsg, 名称/值...}，然后关闭插件
	 */
	private void sendResult(Object rescode, String resmsg, Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			json.put("rescode", rescode);
			json.put("resmsg", resmsg);
			// Arguments are taken as name/value pairs. The i + 1 bound drops an unpaired last
			// argument, so 5 extras give pairs (0,1) and (2,3). A null value leaves its key out.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				// Every even-position argument must be a String, or the cast throws
				// ClassCastException.
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// On a JSONException the keys added so far are still sent.
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("response", json.toString());
		// RESULT_OK is used for failures too; success or failure is told only by rescode inside
		// the JSON.
		setResult(RESULT_OK, intent);
		finish();
	}
}
