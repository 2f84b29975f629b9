/*
 * Robolectric tests for card payments on the QDB_E11 terminal, where the order details ask which
 * reader to use. The internal reader opens SwipingCard_tempActivity, and the external one opens
 * QposExActivity, fed through MyQposService. Each test runs verification, details, device choice,
 * card and PIN, then the result or the failure, and checks what Terminal recorded and what verify
 * answered. choose must run first in each payment because it sets verify. setUp clears Terminal,
 * both card sources and the sign flag.
 */
package com.cn.velnelin.pos.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.enterPin;
import static standin.Screens.id;
import static standin.Screens.text;

import android.app.Activity;
import android.content.Intent;

import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;
import com.cn.velnelin.pos.service.MyQposService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.Screens;
import standin.ShadowXssSwiper;
import standin.StandIn;
import standin.Terminal;

@RunWith(RobolectricTestRunner.class)
public class PosPayTest {
	/**
	 * TRACK2 is the PAN, "D" and the same service data as the start of STRIPE, in the form the
	 * external reader gives it.
	 */
	static final String PAN = "6222021234567890123";
	static final String TRACK2 = PAN + "D49121011234567890";
	/** A stripe-only card as the built-in reader gives it: track 2 padded with f to 48, then track 3. */
	static final String STRIPE = String.format("%-48s", PAN + "d49121011234567890").replace(' ', 'f') + "99" + PAN + "d15615600000";

	private final Screens screens = new Screens();
	/**
	 * Set by choose; holds the payment's result code and result intent.
	 */
	private VerifyOrderActivity verify;

	@Before
	public void setUp() {
		StandIn.start();
		Terminal.reset();
		ShadowXssSwiper.reset();
		MyQposService.reset();
		YXH_AppConfig.IsSignSucceed = false;
		Screens.terminal("QDB_E11", "QDB_E11_V1.0.3"); // the audio-jack terminal
	}

	@After
	public void tearDown() {
		screens.close();
	}

	@Test
	public void paysByTheInternalReaderFromTheQdbRecharge() {
		Terminal.Order order = Terminal.order("GPU2001", 10000, "E达通充值");
		Terminal.approve(PAN, "123456", "中国银行");
		Activity charge = Robolectric.buildActivity(Activity.class).setup().get();
		new PayMiddlewareManageTool().gotoPay(charge, orders("GPU2001", 10000));
		// gotoPay starts an activity for result with request code 1, and the next started intent
		// targets verification.
		assertEquals(1, shadowOf(charge).getNextStartedActivityForResult().requestCode);
		Intent in = shadowOf(charge).getNextStartedActivity();
		assertEquals(VerifyOrderActivity.class.getName(), in.getComponent().getClassName());

		SwipingCard_tempActivity swipe = (SwipingCard_tempActivity) choose(in, "100.00 元", "ll_userInternalDrive");
		ShadowXssSwiper.swipe(STRIPE);
		PassWordInput_tempExActivity pin = (PassWordInput_tempExActivity) screens.next(swipe);
		// Through the internal reader the PIN screen shows the first 4 and the last 2 of the 19
		// digits, with 13 stars, and its hint row stays hidden.
		assertEquals("6222*************23", text(pin, "tv_bankNum"));
		assertFalse(Host.shown(pin, id("rl_tishi")));
		enterPin(pin, "123456");
		Activity result = screens.next(pin);
		assertTrue(Host.texts(result).containsAll(asList(order.merno, "100.00 元", "中国银行", "6222*************23", "签名")));
		// The stripe payment records entry "021"; signing then uploads the signature, and verify
		// answers 2 with SucceedReasons.
		assertEquals("021", order.entry);
		screens.sign(result);
		assertNotNull(order.signature);
		assertEquals(2, shadowOf(verify).getResultCode());
		assertEquals("您已经交易成功", shadowOf(verify).getResultIntent().getStringExtra("SucceedReasons"));
	}

	@Test
	public void paysByTheExternalReaderWithAChipCard() {
		String pan = "6228480012345678901";
		Terminal.Order order = Terminal.order("GPU2002", 5000, "E达通充值");
		Terminal.approve(pan, "654321", "农业银行");
		QposExActivity reader = (QposExActivity) choose(verifyIntent("GPU2002", 5000), "50.00 元", "ll_userExternalDrive");
		// Waits for the reader screen's prompt, which includes the amount, before inserting the
		// chip.
		assertTrue(Host.await(() -> text(reader, "tv_swipecardstate").equals("请刷卡或插卡，金额 50.00 元")));
		MyQposService.insert(pan, "001", pan + "D49122011234567890", "9F2608A1B2C3D4E5F6A7B8");
		PassWordInput_tempPOSExActivity pin = (PassWordInput_tempPOSExActivity) screens.next(reader);
		// The external flow shows the first 6 and the last 4 digits, with 9 stars.
		assertEquals("622848*********8901", text(pin, "tv_bankNum"));
		enterPin(pin, "654321");
		Activity result = screens.next(pin);
		assertTrue(Host.texts(result).containsAll(asList(order.merno, "50.00 元", "农业银行", "622848*********8901")));
		assertEquals("051", order.entry);
		screens.sign(result);
		assertNotNull(order.signature);
		assertEquals(2, shadowOf(verify).getResultCode());
	}

	@Test
	public void readerTimeoutClosesTheScreen() {
		Terminal.order("GPU2003", 5000, "E达通充值");
		// A timeout of 500 makes the reader give up without a card; the screen then closes with
		// the 刷卡器超时 toast.
		MyQposService.setTimeout(500);
		QposExActivity reader = (QposExActivity) choose(verifyIntent("GPU2003", 5000), "50.00 元", "ll_userExternalDrive");
		assertTrue(Host.await(reader::isFinishing));
		assertEquals("刷卡器超时", Host.toast());
	}

	@Test
	public void declinedCardShowsTheReasonAndEndsWithFailure() {
		Terminal.Order order = Terminal.order("GPU2004", 10000, "E达通充值");
		QposExActivity reader = (QposExActivity) choose(verifyIntent("GPU2004", 10000), "100.00 元", "ll_userExternalDrive");
		// An unapproved card through the external reader; the swipe carries the PAN, track 2 and a
		// track 3 in STRIPE's form but with an upper-case D.
		MyQposService.swipe(PAN, TRACK2, "99" + PAN + "D15615600000");
		PassWordInput_tempPOSExActivity pin = (PassWordInput_tempPOSExActivity) screens.next(reader);
		enterPin(pin, "123456");
		TransactionFailure_tempActivity failure = (TransactionFailure_tempActivity) screens.next(pin);
		assertEquals("交易被拒绝，请联系发卡行", text(failure, "tv_FailureReasons"));
		assertFalse(order.paid);
		failure.findViewById(id("btnFailureToReturn")).performClick();
		assertTrue(failure.isFinishing() && verify.isFinishing());
		assertEquals("付款失败", shadowOf(verify).getResultIntent().getStringExtra("FailureReasons"));
	}

	@Test
	public void everyPaymentUploadsItsSignature() {
		Terminal.approve(PAN, "123456", "中国银行");
		// Four successive payments, orders GPU2010 to GPU2013, each of which must leave a
		// signature on its own order; the track 3 is empty here.
		for (int i = 0; i < 4; i++) {
			Terminal.Order order = Terminal.order("GPU201" + i, 100, "E达通充值");
			QposExActivity reader = (QposExActivity) choose(verifyIntent(order.sysno, 100), "1.00 元", "ll_userExternalDrive");
			MyQposService.swipe(PAN, TRACK2, "");
			PassWordInput_tempPOSExActivity pin = (PassWordInput_tempPOSExActivity) screens.next(reader);
			enterPin(pin, "123456");
			screens.sign(screens.next(pin));
			assertNotNull(order.signature);
		}
	}

	@Test
	public void demoOrdersThenPays() {
		Terminal.approve(PAN, "123456", "中国银行");
		MainActivity main = screens.open(MainActivity.class, new Intent());
		main.findViewById(id("btn")).performClick();
		Intent in = Host.next(main, 10000);
		SubmitOrders o = (SubmitOrders) in.getSerializableExtra("SubmitOrders");
		assertEquals(1000, Terminal.orders.get(o.getOrderno()).amount);

		QposExActivity reader = (QposExActivity) choose(in, "10.00 元", "ll_userExternalDrive");
		MyQposService.swipe(PAN, TRACK2, "");
		PassWordInput_tempPOSExActivity pin = (PassWordInput_tempPOSExActivity) screens.next(reader);
		enterPin(pin, "123456");
		screens.sign(screens.next(pin));
		shadowOf(main).receiveResult(in, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
		assertEquals("交易成功", Host.toast());
	}

	/**
	 * The order every test pays: the amount in hundredths, one subject and model 1.
	 */
	static SubmitOrders orders(String orderno, int amount) {
		SubmitOrders o = new SubmitOrders();
		o.setAmount(amount);
		o.setOrderno(orderno);
		o.setSubject("E达通充值");
		o.setModel(1);
		return o;
	}

	static Intent verifyIntent(String orderno, int amount) {
		return new Intent().putExtra("SubmitOrders", orders(orderno, amount));
	}

	/** VerifyOrder, the order details (amount shown), the device dialog: the chosen reader's screen. */
	private Activity choose(Intent in, String amount, String device) {
		verify = screens.open(VerifyOrderActivity.class, in);
		Activity details = screens.next(verify);
		assertEquals(amount, text(details, "tvPayAmount"));
		details.findViewById(id("btnToSwipingCard")).performClick();
		// The reader choice is the latest dialog; the device id picks which reader screen comes
		// next.
		ShadowDialog.getLatestDialog().findViewById(id(device)).performClick();
		return screens.next(details);
	}
}
