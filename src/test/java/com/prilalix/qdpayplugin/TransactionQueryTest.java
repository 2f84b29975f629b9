/*
 * Checks the TRANSACTIONQUERY form, which is started straight from a request extra instead of the
 * demo screen. The test seeds orders in Plugin, then runs the form's alerts in turn: reader, type,
 * start date and end date. The dates are filled through DatePickerDialog with pickDate. A valid
 * query finishes the form and forwards to GetTransactionRecords, whose result JSON is read
 * directly.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cn.cyderia.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.Host;
import standin.Plugin;

/** TRANSACTIONQUERY: the query form, its date pickers and checks, and the records it fetches. */
@RunWith(RobolectricTestRunner.class)
public class TransactionQueryTest {

	@Before
	public void setUp() {
		// TransferTest's setup registers PAYEE and CREDIT on top of CardActionsTest's card, and
		// the seeded orders name those cards.
		new TransferTest().setUp();
	}

	/**
	 * The month is zero-based as in DatePickerDialog, so month 0 shows as "-01-"; Host.idle lets
	 * the date listener write the field before the caller reads it.
	 */
	static void pickDate(QDPayPluginActivity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	@Test
	public void queryFormChecksItsFieldsThenFetchesTheReadersTransfers() throws Exception {
		// Only paid is a settled transfer on reader A1B2C3D4E506: other belongs to another reader
		// and repaid is a repayment, so a one-item result shows both filters applied.
		Plugin.Order paid = Plugin.openOrder("transfer", TransferTest.PAYEE, "100.00", "2.00"), other = Plugin.openOrder("transfer",
				TransferTest.PAYEE, "5.00", "2.00"), repaid = Plugin.openOrder("payments", TransferTest.CREDIT, "50.00", "2.00");
		paid.state = repaid.state = 1;
		paid.reader = repaid.reader = "A1B2C3D4E506";
		other.reader = "A1B2C3D4E599";
		QDPayPluginActivity a = Host.start(QDPayPluginActivity.class,
				new Intent().putExtra("request", "{action:\"TRANSACTIONQUERY\",reqParam:{appSign:\"YOUR_APP_SIGN\"}}"));
		EditText start = (EditText) a.findViewById(R.id.payplugin_transactionquery_edittext3), end = (EditText) a
				.findViewById(R.id.payplugin_transactionquery_edittext4);
		Calendar now = Calendar.getInstance();
		// The start date defaults to the first of the current month; Calendar.MONTH is zero-based,
		// hence the + 1.
		assertEquals(String.format("%d-%02d-01", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), start.getText().toString());
		a.findViewById(R.id.payplugin_transactionquery_button2).performClick();
		assertEquals("请输入小精灵编号！", TransferTest.alerted());
		TransferTest.type(a, R.id.payplugin_transactionquery_edittext1, "A1B2C3D4E506");
		a.findViewById(R.id.payplugin_transactionquery_button2).performClick();
		assertEquals("请选择交易类型！", TransferTest.alerted());
		a.findViewById(R.id.payplugin_transactionquery_edittext2).performClick();
		TransferTest.choose(0);
		// The start field is cleared so the start-date check can fire, since the form prefills it.
		start.setText("");
		a.findViewById(R.id.payplugin_transactionquery_button2).performClick();
		assertEquals("请选择开始时间！", TransferTest.alerted());
		pickDate(a, R.id.payplugin_transactionquery_edittext3, now.get(Calendar.YEAR), 0, 1);
		assertEquals(now.get(Calendar.YEAR) + "-01-01", start.getText().toString());
		end.setText("");
		a.findViewById(R.id.payplugin_transactionquery_button2).performClick();
		assertEquals("请选择结束时间！", TransferTest.alerted());
		pickDate(a, R.id.payplugin_transactionquery_edittext4, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		a.findViewById(R.id.payplugin_transactionquery_button2).performClick();
		// A valid query finishes the form and forwards FLAG_ACTIVITY_FORWARD_RESULT, so
		// GetTransactionRecords' result goes to the form's caller instead of back to the form.
		assertTrue(a.isFinishing());
		Intent fetch = shadowOf(a).getNextStartedActivity();
		assertTrue((fetch.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		final GetTransactionRecords records = Host.start(GetTransactionRecords.class, fetch);
		assertTrue(Host.await(records::isFinishing));
		JSONObject r = new JSONObject(shadowOf(records).getResultIntent().getStringExtra("response"));
		// The records response uses its own keys, not the rescode and resmsg keys of the other
		// actions.
		assertEquals("1", r.getString("@请求响应码"));
		JSONArray list = r.getJSONArray("@@结果集");
		assertEquals(1, list.length());
		assertEquals(paid.no, list.getJSONObject(0).getString("订单号"));
		assertEquals("转账成功", list.getJSONObject(0).getString("订单描述"));
	}
}
