/*
 * Launches a payment plugin screen from test buttons and shows the plugin's reply. Each click
 * handler builds a request string of the form {action:"...",reqParam:{...}}, puts it in the
 * "request" extra and starts QDPayPluginActivity for a result with request code 0. When that
 * screen returns, onActivityResult reads the "response" extra and checks that it parses as JSON.
 * It then posts the response to a main-looper handler with what = 1, and that handler shows it in
 * an AlertDialog. Because every launch uses the same request code, a reply is never linked back to
 * the button that caused it.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.cn.cyderia.activity.R;

import org.json.JSONObject;

public class TestActivity extends Activity {
	private static final String TAG = "QDDemoActivity";
	private Button button11;
	private Button qd_installApp;
	private Button qd_pay;
	private Button qd_query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init(), because findViewById only finds the buttons once this layout is
		// set; otherwise it returns null and setOnClickListener throws.
		setContentView(R.layout.testactivity);
		System.out.println(">>>>onCreate>>>");
		init();
	}

	/**
	 * Wires eight buttons. The install, pay and query buttons use the named inner listener classes
	 * below; the repayment, transfer, card-number, button11 and button12 buttons use anonymous
	 * listeners. Each listener builds one request and launches the plugin.
	 */
	private void init() {
		button11 = (Button) findViewById(R.id.button11);
		// The install-app button is bound to the view id button1, the pay button to button2 and
		// the query button to button3.
		qd_installApp = (Button) findViewById(R.id.button1);
		qd_pay = (Button) findViewById(R.id.button2);
		qd_query = (Button) findViewById(R.id.button3);

		qd_installApp.setOnClickListener(new QDInstatllAppListener());
		qd_pay.setOnClickListener(new QDPayListener());
		qd_query.setOnClickListener(new QDqueryListener());
		final Button repayment = (Button) findViewById(R.id.button9);
		repayment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);

				// The repayment request carries appSign, an empty appOrderid, one displayInfo
				// entry with an empty title and content, and payee fields. It also carries an
				// empty maxMoney and three message texts, but no payMoney.
				String arg = "{\"appSign\":\""
						+ "YOUR_APP_SIGN" + "\",\""
						+ "appOrderid" + "\":\"" + ""
						+ "\",\"displayInfo\":[{title:\"\",content:\"\"}],"
						+ "\"addInfo\":" + "\"" + "\u9644\u52a0\u4fe1\u606f" + "\","

						+ "\"payeeSign\":" + "\"" + "YOUR_PAYEE_SIGN" + "\","
						+ "\"payeeNo\":" + "\"" + "010309295" + "\","
						+ "\"payeeName\":" + "\"" + "\u5546\u6237\u540d\u79f0" + "\","
						+ "\"payeePhone\":" + "\"" + "" + "\","
						+ "\"payeeEmail\":" + "\"" + "" + "\","
						+ "\"maxMoney\":" + "\"" + "" + "\""
						+ ",\"bankCardUnavailableMsg\":" + "\"" + "\u8be5\u94f6\u884c\u5361\u4e0d\u53ef\u4f7f\u7528" + "\""
						+ ",\"moneyTooMuchMsg\":" + "\"" + "\u91d1\u989d\u592a\u5927" + "\""

						+ ",\"eqNumberUnavailableMsg\":" + "\"" + "\u8be5\u5c0f\u7cbe\u7075\u4e0d\u53ef\u4f7f\u7528" + "\""
						+ "}";

				// Keys action, reqParam, title and content are written without quotes. org.json's
				// parser accepts that form, but the receiving side has to parse it too.
				String requestStr = "{action:\"" + "qd_repayment"
						+ "\",reqParam:" + arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				// Request code 0 is shared by every launch in this class, so onActivityResult
				// cannot tell which button started it.
				startActivityForResult(intent, 0);

			}
		});
		final Button transfer = (Button) findViewById(R.id.button8);
		transfer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);

				// This argument string is the same as the repayment one; only the action name
				// below differs.
				String arg = "{\"appSign\":\""
						+ "YOUR_APP_SIGN" + "\",\""
						+ "appOrderid" + "\":\"" + ""
						+ "\",\"displayInfo\":[{title:\"\",content:\"\"}],"
						+ "\"addInfo\":" + "\"" + "\u9644\u52a0\u4fe1\u606f" + "\","

						+ "\"payeeSign\":" + "\"" + "YOUR_PAYEE_SIGN" + "\","
						+ "\"payeeNo\":" + "\"" + "010309295" + "\","
						+ "\"payeeName\":" + "\"" + "\u5546\u6237\u540d\u79f0" + "\","
						+ "\"payeePhone\":" + "\"" + "" + "\","
						+ "\"payeeEmail\":" + "\"" + "" + "\","
						+ "\"maxMoney\":" + "\"" + "" + "\"" 
						+ ",\"bankCardUnavailableMsg\":" + "\"" + "\u8be5\u94f6\u884c\u5361\u4e0d\u53ef\u4f7f\u7528" + "\""
						+ ",\"moneyTooMuchMsg\":" + "\"" + "\u91d1\u989d\u592a\u5927" + "\""
						+ ",\"eqNumberUnavailableMsg\":" + "\"" + "\u8be5\u5c0f\u7cbe\u7075\u4e0d\u53ef\u4f7f\u7528" + "\""
						+ "}";
				// The transfer request uses action qd_transfer.
				String requestStr = "{action:\"" + "qd_transfer"
						+ "\",reqParam:" + arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);

				startActivityForResult(intent, 0);

			}
		});
		final Button cardno = (Button) findViewById(R.id.button10);
		cardno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);

				// The card-number lookup sends only appSign in reqParam.
				String arg = "{\"appSign\":\""
						+ "YOUR_APP_SIGN" + "\"}";
				// The card-number request uses action qd_getCardNoAndEQDeviceNo.
				String requestStr = "{action:\"" + "qd_getCardNoAndEQDeviceNo"
						+ "\",reqParam:" + arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				startActivityForResult(intent, 0);

			}
		});
		button11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);

				String arg = "{\"appSign\":\""
						+ "YOUR_APP_SIGN" + "\"}";
				// The device-number request uses action qd_devicenumber.
				String requestStr = "{action:\""
						+ "qd_devicenumber" + "\",reqParam:"
						+ arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				startActivityForResult(intent, 0);

			}
		});
		final Button button12 = (Button) findViewById(R.id.button12);
		button12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);

				// Amounts are sent as strings, for example payMoney "0.01" and maxMoney
				// "10000.00", while isInputMoney is a bare boolean and flag is the bare number 12.
				// The displayInfo amount "50.00" is display text only and is separate from
				// payMoney. payeeSign is "" + "10000", which gives "10000".
				String arg = "{\"appSign\":\""
						+ "YOUR_APP_SIGN"
						+ "\",\""
						+ "appOrderid"
						+ "\":\""
						+ "123"
						+ "\",\"payMoney\":\""
						+ "0.01"
						+ "\",\"displayInfo\":[{title:\""
						+ "\u4e1a\u52a1\u7c7b\u578b"
						+ "\",content:\""
						+ "\u624b\u673a\u5145\u503c"
						+ "\"},{title:\""
						+ "\u91d1\u989d"
						+ "\",content:\""
						+ "50.00"
						+ "\"}],"
						+ "\"addInfo\":"
						+ "\""
						+ "\u9644\u52a0\u4fe1\u606f"
						+ "\","

						+ "\"payeeNo\":" + "\"" + "10000010010" + "\","
						+ "\"payeeName\":" + "\"" + "\u8ba2\u5355\u53f7\u4ed8\u6b3e" + "\","
						+ "\"payeePhone\":" + "\"" + "payeePhone001" + "\","
						+ "\"payeeEmail\":" + "\"" + "" + "\","
						+ "\"payeeSign\":" + "\"" + "" + "10000" + "\","

						+ "\"payerNo\":" + "\"" + "payerNodemo" + "\","
						+ "\"payerName\":" + "\"" + "" + "\","
						+ "\"payerPhone\":" + "\"" + "payerPhone001" + "\","
						+ "\"payerEmail\":" + "\"" + "123"+ "\","
						+ "\"payerSign\":" + "\"" + "123" + "\","

						+ "\"isInputMoney\":" + "false" + "," + "\"navBtns\":{"
						+ "\"rightBtn\":" + "\"" + "\u8f85\u52a9\u5de5\u5177" + "\","
						+ "\"leftBtn\":" + "\"" + " \u8d26\u3000\u6237" + "\""
						+ "},\"backUrl\":\"" + "123" + "\","
						+ "\"paytype\":\"" + "\u8ba2\u5355\u53f7\u4ed8\u6b3e" + "\","
						+ "\"maxMoney\":\"" + "10000.00" + "\"" 
						+ ",\"bankCardUnavailableMsg\":" + "\"" + "\u8be5\u94f6\u884c\u5361\u4e0d\u53ef\u4f7f\u7528" + "\""
						+ ",\"moneyTooMuchMsg\":" + "\"" + "\u91d1\u989d\u592a\u5927" + "\","
						+ "\"flag\":12" + "," + "\"eqNumberUnavailableMsg\":"+ "\"" + "\u8be5\u5237\u5361\u5668\u4e0d\u53ef\u4f7f\u7528" + "\"" 

						+ "}";

				// This is the second sender of action qd_pay; QDPayListener sends the same action.
				String requestStr = "{action:\"" + "qd_pay"
						+ "\",reqParam:" + arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				startActivityForResult(intent, 0);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Despite the class name, this listener sends action REALNAMEAUTHEN with only appSign.
	 */
	class QDInstatllAppListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);

			String arg = "{\"appSign\":\""
					+ "YOUR_APP_SIGN" + "\"}";
			String requestStr = "{action:\"" + "REALNAMEAUTHEN"
					+ "\",reqParam:" + arg + "}";
			System.out.println("requestStr:" + requestStr);
			intent.putExtra("request", requestStr);
			startActivityForResult(intent, 0);
		}
	}

	class QDPayListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);

			// This request has the same field layout as button12's qd_pay request. It differs in
			// payMoney ("0.02"), payerEmail and payerSign.
			String arg = "{\"appSign\":\""
					+ "YOUR_APP_SIGN" + "\",\""
					+ "appOrderid" + "\":\"" + "123" + "\",\"payMoney\":"
					+ "\"" + "0.02" + "\",\"displayInfo\":[{title:\""
					+ "\u4e1a\u52a1\u7c7b\u578b" + "\",content:\"" + "\u624b\u673a\u5145\u503c" + "\"},{title:\""
					+ "\u91d1\u989d" + "\",content:\"" + "50.00" + "\"}]," + "\"addInfo\":"
					+ "\"" + "\u9644\u52a0\u4fe1\u606f" + "\","

					+ "\"payeeNo\":" + "\"" + "10000010010" + "\","
					+ "\"payeeName\":" + "\"" + "\u8ba2\u5355\u53f7\u4ed8\u6b3e" + "\","
					+ "\"payeePhone\":" + "\"" + "payeePhone001" + "\","
					+ "\"payeeEmail\":" + "\"" + "" + "\"," + "\"payeeSign\":"
					+ "\"" + "" + "10000" + "\","

					+ "\"payerNo\":" + "\"" + "payerNodemo" + "\","
					+ "\"payerName\":" + "\"" + "" + "\"," + "\"payerPhone\":"
					+ "\"" + "payerPhone001" + "\"," + "\"payerEmail\":" + "\""
					+ "YOUR_PAYER_TOKEN" + "\","
					+ "\"payerSign\":" + "\"" + "YOUR_PAYER_SIGN"
					+ "\","

					+ "\"isInputMoney\":" + "false" + "," + "\"navBtns\":{"
					+ "\"rightBtn\":" + "\"" + "\u8f85\u52a9\u5de5\u5177" + "\"," + "\"leftBtn\":"
					+ "\"" + " \u8d26\u3000\u6237" + "\"" + "},\"backUrl\":\"" + "123"
					+ "\"," + "\"paytype\":\"" + "\u8ba2\u5355\u53f7\u4ed8\u6b3e" + "\"," + "\"maxMoney\":\""
					+ "10000.00" + "\"" 
					+ ",\"bankCardUnavailableMsg\":" + "\""
					+ "\u8be5\u94f6\u884c\u5361\u4e0d\u53ef\u4f7f\u7528" + "\""
					+ ",\"moneyTooMuchMsg\":" + "\"" + "\u91d1\u989d\u592a\u5927" + "\""

					+ "," + "\"flag\":12" + "," + "\"eqNumberUnavailableMsg\":"
					+ "\"" + "\u8be5\u5237\u5361\u5668\u4e0d\u53ef\u4f7f\u7528" +  "\""

					+ "}";

			String requestStr = "{action:\"" + "qd_pay"
					+ "\",reqParam:" + arg + "}";
			System.out.println("requestStr:" + requestStr);
			intent.putExtra("request", requestStr);
			startActivityForResult(intent, 0);

		}
	}

	class QDqueryListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);

			// The query uses its own appSign literal and an empty appOrderid. It sends only
			// addInfo and payee fields, with no displayInfo or amounts.
			String arg = "{\"appSign\":\""
					+ "YOUR_QUERY_APP_SIGN" + "\",\""
					+ "appOrderid" + "\":\"" + ""
					+ "\",\"addInfo\":" + "\"" + "\u9644\u52a0\u4fe1\u606f" + "\","

					+ "\"payeeNo\":" + "\"" + "demo" + "\","
					+ "\"payeeName\":" + "\"" + "\u540d\u5b57" + "\","
					+ "\"payeePhone\":" + "\"" + "" + "\","
					+ "\"payeeEmail\":" + "\"" + "" + "\","

					+ "\"payeeSign\":" + "\"" + "10010" + "\""
					+ "}";

			String requestStr = "{action:\"" + "qd_query"
					+ "\",reqParam:" + arg + "}";
			System.out.println("requestStr:" + requestStr);
			intent.putExtra("request", requestStr);
			startActivityForResult(intent, 0);

		}
	}

	/**
	 * requestCode and resultCode are never examined, so every return, cancelled or not, takes the
	 * same path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult:" + data);

		super.onActivityResult(requestCode, resultCode, data);
		try {
			// If the plugin activity finishes without a result Intent, data is null; that, a
			// missing "response" extra or malformed JSON is caught here and no dialog is shown.
			Bundle bundle = data.getExtras();
			String result = bundle.getString("response");
			// Parsing only checks that the response is valid JSON
			JSONObject json = new JSONObject(result);

			// what = 1 must match the case in hander.handleMessage, or the reply is silently
			// dropped.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			// Posting defers the dialog to a later pass of the main loop, after this callback and
			// the activity's resume have finished.
			hander.sendMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The message is the raw response string, shown unformatted, and each call opens a new dialog.
	 */
	private void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.create().show();
	}

	/**
	 * Bound to the main looper so handleMessage runs on the UI thread, which building and showing
	 * a dialog requires. Any what value other than 1 is ignored.
	 */
	private Handler hander = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj is never null here: a null response makes the JSONObject constructor
				// throw, so no message is ever sent for it.
				showDialog("\u4e2d\u95f4\u4ef6\u56de\u8c03\u5ba2\u6237\u7aef", msg.obj.toString());
				break;
			}
		}
	};
}
