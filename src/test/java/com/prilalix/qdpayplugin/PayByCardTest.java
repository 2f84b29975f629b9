/*
 * Drives the card-payment side of the plug-in end to end under Robolectric, with public static
 * helpers that the other test classes reuse. A caller builds the request intent, either from the
 * demo screen's buttons, PayMiddlewareManageTool.gotoPay or PayTool.QdbPay. payUpTo then takes the
 * plug-in from its order screen through the swipe, the PIN keypad and the phone dialog to a result
 * view. sign finishes the signature step, and response reads the JSON result. The helpers depend
 * on presentReader having reset the reader, the card and the plug-in's static dialog fields first.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.PayTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;
import com.prilalix.qdpayplugin.sign.SignActivity;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.QDPasswordView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionSuccessView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.Plugin;
import standin.ShadowQDLink;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PayByCardTest {
	/**
	 * Card number that presentReader registers and payUpTo swipes; Plugin.cards is keyed by it, so
	 * the balance checks look it up with this value.
	 */
	static final String PAN = "6222020200112233445";

	@Before
	public void setUp() {
		StandIn.start();
		// Tests that need an approved charge set Plugin.chargesApproved themselves after this
		// reset has run.
		Plugin.reset();
		presentReader();
	}

	/** The payer's reader, ready for a swipe, and card (PIN 123456); the plug-in's statics as a fresh start leaves them. */
	public static void presentReader() {
		ShadowQDLink.reset();
		ShadowQDLink.setSerial("0F0F00A1B2C3D4E5F6");
		Plugin.card(PAN, "123456", "张三", "工商银行", "1", "2500.00");
		// These are statics, so they would otherwise still point at the previous test's activity
		// and dialogs, and waits such as TransferTest.check's on QDView.dlg becoming non-null
		// could pass early.
		QDDrveSo.instance = null;
		QDView.progressDialog = null;
		QDView.dlg = null;
	}

	/** On the success screen: signs on the pad and submits; the plug-in finishes with its response. */
	public static void sign(QDPayPluginActivity a) {
		a.findViewById(R.id.payplugin_transaction_success_button2).performClick();
		// Robolectric only records the intent for SignActivity, so Host.start builds that activity
		// from the recorded intent to let the test draw on it.
		SignActivity sign = Host.start(SignActivity.class, shadowOf(a).getNextStartedActivity());
		View pad = sign.findViewById(R.id.pad);
		// The stroke is down at (10,10), a move to (40,30) and up at (40,30); the demo test
		// expects the order's signature to read "[40,30,-1,-1]", so changing these points changes
		// that expectation.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
		sign.findViewById(R.id.paylugin_sign_ok_button).performClick();
		// SignActivity must already be finished before the success screen's text view is clicked
		// to submit.
		assertTrue(sign.isFinishing());
		a.findViewById(R.id.payplugin_transation_success_textView_2).performClick();
		assertTrue(Host.await(a::isFinishing));
	}

	/** Runs the plug-in on the caller's intent: order screen, swipe, PIN, phone, charge; returns the screen it ends on. */
	public static QDPayPluginActivity payUpTo(Intent request) {
		final QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, request);
		final TextView orderNo = (TextView) a.findViewById(R.id.payplugin_transfer_confirm_textview1);
		// The order number arrives asynchronously; confirming before it appears would act on an
		// order not yet loaded.
		assertTrue(Host.await(() -> orderNo.getText().length() > 0));
		a.findViewById(R.id.payplugin_transfer_confirm_button1).performClick();
		// The swipe comes only after confirm, once the plug-in is waiting for the card.
		ShadowQDLink.swipe(ShadowQDLink.trackOf(PAN));
		assertTrue(Host.await(() -> a.getQdView() instanceof QDPasswordView));
		List<Button> keys = new ArrayList<Button>();
		// Buttons are collected depth-first in layout order, and each PIN digit clicks every
		// button labelled with it, so a shuffled keypad still gets the right digits.
		buttons(a.getQdView().getView(), keys);
		for (char c : "123456".toCharArray())
			for (Button b : keys)
				if (b.getText().toString().equals(String.valueOf(c))) b.performClick();
		// This is the twelfth button in that traversal order, which here submits the PIN and
		// brings up the phone dialog; the index depends on the keypad layout.
		keys.get(11).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		((EditText) phone.findViewById(R.id.textView2)).setText("13800000000");
		phone.findViewById(R.id.button1).performClick();
		// Ends on either the success or the failure view; callers tell which with instanceof.
		assertTrue(Host.await(() -> a.getQdView() instanceof QDTransactionSuccessView || a.getQdView() instanceof QDTransactionView));
		return a;
	}

	/**
	 * Pre-order recursion, so the list order matches the view tree and the fixed index in payUpTo
	 * stays stable.
	 */
	public static void buttons(View v, List<Button> out) {
		if (v instanceof Button) out.add((Button) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Cancel, decline and success all come back as RESULT_OK; only rescode in the JSON tells them
	 * apart ("0", "-1" and "1" in these tests).
	 */
	static JSONObject response(Activity a) throws Exception {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return new JSONObject(shadowOf(a).getResultIntent().getStringExtra("response"));
	}

	@Test
	public void demoScreenStartsEachActionAndShowsTheApprovedPaymentsResponse() throws Exception {
		TestActivity t = Host.start(TestActivity.class, new Intent());
		// The two arrays are parallel, so index i pairs a button with the action its request must
		// carry; button2 and button12 both send qd_pay.
		int[] ids = { R.id.button1, R.id.button2, R.id.button3, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12 };
		String[] actions = { "REALNAMEAUTHEN", "qd_pay", "qd_query", "qd_transfer", "qd_repayment", "qd_getCardNoAndEQDeviceNo",
				"qd_devicenumber", "qd_pay" };
		for (int i = 0; i < ids.length; i++) {
			t.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass reads only the
			// intent from its own click.
			Intent started = shadowOf(t).getNextStartedActivity();
			assertEquals(QDPayPluginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(actions[i], new JSONObject(started.getStringExtra("request")).getString("action"));
		}
		// Clicks again for a fresh qd_pay intent, because the loop has already consumed the
		// earlier one.
		t.findViewById(R.id.button2).performClick();
		Intent request = shadowOf(t).getNextStartedActivity();
		Plugin.chargesApproved = true;
		final QDPayPluginActivity a = payUpTo(request);
		assertTrue(a.getQdView() instanceof QDTransactionSuccessView);
		sign(a);
		JSONObject r = response(a);
		assertEquals("1", r.getString("rescode"));
		Plugin.Order o = Plugin.orders.values().iterator().next();
		assertEquals(1, o.state);
		assertEquals("0.02", o.money);
		// The card starts at 2500.00, and charging 0.02 leaves 2500.00 − 0.02 = 2499.98.
		assertEquals(new BigDecimal("2499.98"), Plugin.cards.get(PAN).balance);
		assertEquals("[40,30,-1,-1]", o.signature);
		// Hands the plug-in's result back to TestActivity, which shows the response in an alert
		// whose message must equal the JSON text exactly.
		shadowOf(t).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(r.toString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** ChargeFragment's recharge: a device model with no terminal pays through the plug-in; the bank declines. */
	@Test
	public void declinedRechargeEndsOnTheFailureScreen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SubmitOrders orders = new SubmitOrders();
		// The order money is asserted as "50.00", so 5000 here reaches the plug-in as 5000 / 100.
		orders.setAmount(5000);
		orders.setOrderno("201501020304050607");
		orders.setSubject("E达通充值");
		orders.setQdbnotifyurl("http://third.live.example/notify");
		new PayMiddlewareManageTool().gotoPay(host, orders);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// gotoPay starts the plug-in for a result with request code 0.
		assertEquals(0, started.requestCode);
		QDPayPluginActivity a = payUpTo(started.intent);
		assertTrue(a.getQdView() instanceof QDTransactionView);
		// btn1 on the failure view closes the plug-in with rescode "-1".
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = response(a);
		assertEquals("-1", r.getString("rescode"));
		assertEquals("交易被拒绝，请联系发卡行", r.getString("resmsg"));
		Plugin.Order o = Plugin.orders.values().iterator().next();
		assertEquals("50.00", o.money);
		assertEquals("201501020304050607", o.serial);
		assertEquals(-1, o.state);
		// The second round approves charges but leaves no known card, so the failure moves from
		// the decline message to "无效卡号".
		Plugin.chargesApproved = true;
		Plugin.cards.clear(); // now the bank does not know the card
		new PayMiddlewareManageTool().gotoPay(host, orders);
		// The first for-result intent was consumed above, so this returns the one from the second
		// gotoPay.
		a = payUpTo(shadowOf(host).getNextStartedActivityForResult().intent);
		a.findViewById(R.id.btn1).performClick();
		assertEquals("无效卡号", response(a).getString("resmsg"));
	}

	/** YXH_ToCashActivity's collect: back on the order screen cancels. */
	@Test
	public void backOnTheOrderScreenCancels() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PayTool.QdbPay(host, "com.prilalix.qdpayplugin.QDPayPluginActivity", "100.0", "201501020304050608", "办公用具采购",
				YXH_AppConfig.getOGURL());
		final QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
		final TextView money = (TextView) a.findViewById(R.id.payplugin_transfer_confirm_textview3);
		assertTrue(Host.await(() -> money.getText().length() > 0));
		// The amount "100.0" passed to QdbPay is shown as "100".
		assertEquals("100", money.getText().toString());
		// The navigation bar must span the whole window width.
		assertEquals(a.getWindow().getDecorView().getWidth(), a.findViewById(R.id.nav_linearlayout2).getWidth());
		// Backing out before any swipe still finishes with RESULT_OK, and the cancel comes back as
		// rescode "0".
		a.onBackPressed();
		JSONObject r = response(a);
		assertEquals("0", r.getString("rescode"));
		assertEquals("取消支付", r.getString("resmsg"));
	}
}
