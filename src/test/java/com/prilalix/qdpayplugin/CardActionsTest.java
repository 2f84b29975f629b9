/*
 * Robolectric tests for the plug-in's card actions, started either from TestActivity's buttons or
 * with a request extra built here. setUp registers one card with its PIN and balance in Plugin and
 * sets the reader serial on ShadowQDLink. It also clears the static QDDrveSo and QDView fields so
 * that no view or dialog from an earlier test is reused. swipeAndPin drives the shared part:
 * swipe, then PIN, then the phone dialog. The tests then read the shown texts and the JSON answer
 * returned by PayByCardTest.response, checking rescode and the returned fields.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.QDPasswordView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.Plugin;
import standin.ShadowQDLink;
import standin.StandIn;

/** The plug-in's card actions: balance, card check, reader numbers. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {
	/**
	 * The card registered in setUp; its balance "1234.50" is what the query must show and return.
	 */
	static final String PAN = "6222020200112233445", PIN = "123456";

	@Before
	public void setUp() {
		StandIn.start();
		Plugin.reset();
		Plugin.card(PAN, PIN, "张三", "工商银行", "1", "1234.50");
		ShadowQDLink.reset();
		// The reader number is the serial without its first six characters, as the later eqno
		// checks show, so this serial gives A1B2C3D4E5F6, the number the allowed-list test names.
		ShadowQDLink.setSerial("0F0F00A1B2C3D4E5F6");
		QDDrveSo.instance = null;
		QDView.progressDialog = null;
		QDView.dlg = null;
	}

	/** Starts the plug-in on the demo screen's button and returns it. */
	static QDPayPluginActivity startFrom(int button) {
		TestActivity t = Host.start(TestActivity.class, new Intent());
		t.findViewById(button).performClick();
		// The button only starts an intent; it is taken from TestActivity and started here as the
		// plug-in.
		return Host.start(QDPayPluginActivity.class, shadowOf(t).getNextStartedActivity());
	}

	static Intent request(String action) {
		// The request is JSON with unquoted keys; only the action varies, and every other field is
		// fixed.
		return new Intent().putExtra("request", "{action:\"" + action + "\",reqParam:{appSign:\"YOUR_APP_SIGN\",appOrderid:\"\","
				+ "addInfo:\"\",payeeNo:\"10000010010\",payeeName:\"示例商户\",payeePhone:\"\",payeeEmail:\"\",payeeSign:\"10000\"}}");
	}

	/** Swipes the card, types the PIN and skips the phone; returns when the plug-in shows its answer. */
	static void swipeAndPin(final QDPayPluginActivity a, String pan, String pin) {
		// Swipes a track built from the PAN, then waits for the password view.
		ShadowQDLink.swipe(ShadowQDLink.trackOf(pan));
		assertTrue(Host.await(() -> a.getQdView() instanceof QDPasswordView));
		List<Button> keys = new ArrayList<Button>();
		PayByCardTest.buttons(a.getQdView().getView(), keys);
		// For each PIN digit in order, clicks every collected button labelled with that digit;
		// keys.get(11) is the button that ends entry.
		for (char c : pin.toCharArray())
			for (Button b : keys)
				if (b.getText().toString().equals(String.valueOf(c))) b.performClick();
		keys.get(11).performClick();
		// button2 in the phone dialog skips the phone; the wait ends when the password view is
		// gone or the activity is closing.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertTrue(Host.await(() -> !(a.getQdView() instanceof QDPasswordView) || a.isFinishing()));
	}

	@Test
	public void balanceQueryShowsTheCardsBalanceAndAnswersIt() throws Exception {
		QDPayPluginActivity a = startFrom(R.id.button3);
		swipeAndPin(a, PAN, PIN);
		assertTrue(a.getQdView() instanceof QDTransactionView);
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("余额：1234.50 元"));
		// btn1 closes the answer screen; the JSON answer then holds rescode 1, the balance and the
		// card number.
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		assertEquals("1234.50", r.getString("money"));
		assertEquals(PAN, r.getString("cardNo"));
	}

	@Test
	public void balanceQueryTakesASwipeOnAReaderTheCallerAllows() throws Exception {
		Intent i = request("qd_query");
		// Inserts eqDeviceNumberList before payeeSign; it names the reader number that setUp's
		// serial gives, so the swipe is accepted.
		i.putExtra("request", i.getStringExtra("request").replace("payeeSign:", "eqDeviceNumberList:[\"A1B2C3D4E5F6\"],payeeSign:"));
		QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, i);
		swipeAndPin(a, PAN, PIN);
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("余额：1234.50 元"));
	}

	@Test
	public void cardCheckAnswersTheCheckedCard() throws Exception {
		QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, request("qd_skydownload"));
		swipeAndPin(a, PAN, PIN);
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("银行卡校验成功"));
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		assertEquals(PAN, r.getString("cardNo"));
	}

	@Test
	public void wrongPinFailsTheQueryAndTheCheck() throws Exception {
		QDPayPluginActivity a = startFrom(R.id.button3);
		// A wrong PIN answers rescode -3, and an unknown card number answers -1, each after the
		// failure reason has been shown.
		swipeAndPin(a, PAN, "654321");
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("失败原因：密码错误"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals("-3", PayByCardTest.response(a).getString("rescode"));
		a = Host.start(QDPayPluginActivity.class, request("qd_skydownload"));
		swipeAndPin(a, "6222020200999999999", PIN);
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("失败原因：无效卡号"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals("-1", PayByCardTest.response(a).getString("rescode"));
	}

	@Test
	public void cardAndReaderNumbersAnswerTheSwipedCardAndTheReader() throws Exception {
		// With this serial the answer's eqno is A1B2C3D4E506, the last 12 characters. The action
		// ends by itself after one swipe, with no PIN asked.
		ShadowQDLink.setSerial("FFFFFFA1B2C3D4E506");
		QDPayPluginActivity a = startFrom(R.id.button10);
		ShadowQDLink.swipe(ShadowQDLink.trackOf(PAN));
		assertTrue(Host.await(a::isFinishing));
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		assertEquals("A1B2C3D4E506", r.getString("eqno"));
		assertEquals(PAN, r.getString("cardNo"));
	}

	@Test
	public void readerNumberComesFromTheDriverListAndTheReader() throws Exception {
		ShadowQDLink.setSerial("FFFFFFA1B2C3D4E506");
		final QDPayPluginActivity a = startFrom(R.id.button11);
		final Spinner types = (Spinner) a.findViewById(R.id.payplugin_select_device_number_spinner1);
		// The driver list holds one entry, "A1"; selecting it reads the number from the reader
		// into the text view before the answer is sent.
		assertTrue(Host.await(() -> types.getCount() == 1));
		assertEquals("A1", types.getItemAtPosition(0));
		a.findViewById(R.id.payplugin_select_device_number_button1).performClick();
		final TextView number = (TextView) a.findViewById(R.id.payplugin_get_device_number_textview_2);
		assertTrue(Host.await(() -> number.getText().length() > 0));
		a.findViewById(R.id.payplugin_get_device_number_button1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		assertEquals("A1B2C3D4E506", r.getString("eqno"));
	}
}
