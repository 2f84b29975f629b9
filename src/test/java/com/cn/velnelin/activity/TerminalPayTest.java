/*
 * Robolectric tests for card payments on an S67 terminal. An order goes through
 * VerifyOrderActivity and the order details to the swipe screen, the card is read by stripe or by
 * chip, and the PIN pad sends the payment to Terminal. The result screen then takes a signature.
 * setUp clears Terminal's orders and approvals, both reader shadows and the pay and sign flags.
 * Terminal.approve decides the outcome: an approved PAN with its PIN pays, a card without approval
 * is declined, and a wrong PIN fails with 密码错误.
 */
package com.cn.velnelin.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.enterPin;
import static standin.Screens.id;
import static standin.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;
import com.cn.velnelin.model.CreditCardWay;
import com.cn.velnelin.model.SwipingCard_tempBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

import standin.Host;
import standin.Screens;
import standin.ShadowICComm;
import standin.ShadowXssSwiper;
import standin.StandIn;
import standin.Terminal;

@RunWith(RobolectricTestRunner.class)
public class TerminalPayTest {
	/**
	 * MASKED keeps the first 5 and the last 4 of the 19 PAN digits, with 10 stars between them.
	 */
	public static final String PAN = "6222021234567890123", MASKED = "62220**********0123";
	/** A stripe-only card as the reader gives it: track 2 padded with f to 48, then track 3. */
	public static final String STRIPE = String.format("%-48s", PAN + "d49121011234567890").replace(' ', 'f') + "99" + PAN + "d15615600000";

	/**
	 * Tracks the screens opened through it; tearDown closes them.
	 */
	private final Screens screens = new Screens();
	/**
	 * Set by toSwipe; its result code and result intent are the payment's answer to whoever
	 * started verification.
	 */
	private VerifyOrderActivity verify;

	@Before
	public void setUp() {
		StandIn.start();
		Terminal.reset();
		ShadowXssSwiper.reset();
		ShadowICComm.reset();
		// Both flags are static and would otherwise carry an earlier payment's outcome into the
		// next test.
		YXH_AppConfig.isSucceedPay = YXH_AppConfig.IsSignSucceed = false;
		Screens.terminal("S67", "ZTE_S67_V2.00.14_F"); // an S67 terminal with the F build
	}

	@After
	public void tearDown() {
		screens.close();
	}

	@Test
	public void paysByStripeFromTheS67Recharge() {
		// Amounts are in hundredths, so 10000 is shown as "100.00 元".
		Terminal.Order order = Terminal.order("GPU1001", 10000, "E达通充值");
		Terminal.approve(PAN, "123456", "中国银行");
		Activity charge = Robolectric.buildActivity(Activity.class).setup().get();
		SubmitOrders o = new SubmitOrders();
		o.setAmount(10000);
		o.setOrderno("GPU1001");
		o.setSubject("E达通充值");
		o.setModel(1);
		// With model 1 on this terminal, gotoPay starts an activity for result with request code
		// 1; the verification intent is then taken from the started activities.
		new PayMiddlewareManageTool().gotoPay(charge, o);
		ShadowActivity.IntentForResult started = shadowOf(charge).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);

		SwipingCard_tempActivity swipe = toSwipe(shadowOf(charge).getNextStartedActivity(), "100.00 元");
		// The swipe leads to the PIN screen and the swipe screen shows the masked number; the
		// rl_tishi row stays hidden for a stripe card but is shown for a chip card.
		ShadowXssSwiper.swipe(STRIPE);
		PassWordInput_tempActivity pin = (PassWordInput_tempActivity) screens.next(swipe);
		assertEquals(MASKED, text(swipe, "tv_swiperBankNum"));
		assertEquals(View.GONE, pin.findViewById(id("rl_tishi")).getVisibility());
		enterPin(pin, "123456");
		PayResult_tempActivity result = (PayResult_tempActivity) screens.next(pin);
		// The result lists the order's merno, the amount, the approving bank, the masked card and
		// a signature prompt; a stripe payment records entry "021" and a chip payment "051".
		assertTrue(Host.texts(result).containsAll(asList(order.merno, "100.00 元", "中国银行", MASKED, "签名")));
		assertEquals("021", order.entry);

		// Signing uploads the signature to the order and finishes verify with result code 2.
		screens.sign(result);
		assertNotNull(order.signature);
		assertTrue(verify.isFinishing());
		assertEquals(2, shadowOf(verify).getResultCode());
	}

	@Test
	public void paysByChip() {
		String pan = "6228480012345678901";
		Terminal.Order order = Terminal.order("GPU1002", 5000, "E达通充值");
		Terminal.approve(pan, "654321", "农业银行");
		SwipingCard_tempActivity swipe = toSwipe(verifyIntent("GPU1002", 5000), "50.00 元");
		// The chip answer carries the PAN, "001", the track 2 data and a chip data string; the
		// mask keeps 5 and 4 digits, as it does for the stripe.
		ShadowICComm.insertChip(pan, "001", pan + "D49122011234567890", "9F2608A1B2C3D4E5F6A7B8");
		PassWordInput_tempActivity pin = (PassWordInput_tempActivity) screens.next(swipe);
		assertEquals(View.VISIBLE, pin.findViewById(id("rl_tishi")).getVisibility());
		enterPin(pin, "654321");
		PayResult_tempActivity result = (PayResult_tempActivity) screens.next(pin);
		assertTrue(Host.texts(result).containsAll(asList(order.merno, "50.00 元", "农业银行", "62284**********8901")));
		assertEquals("051", order.entry);
		assertTrue(order.paid);
	}

	@Test
	public void declinedCardShowsTheReasonAndEndsWithFailure() {
		// No approve call is made here, so the card is declined: the failure screen shows the
		// reason and the order stays unpaid.
		Terminal.Order order = Terminal.order("GPU1003", 10000, "E达通充值");
		SwipingCard_tempActivity swipe = toSwipe(verifyIntent("GPU1003", 10000), "100.00 元");
		ShadowXssSwiper.swipe(STRIPE);
		PassWordInput_tempActivity pin = (PassWordInput_tempActivity) screens.next(swipe);
		enterPin(pin, "123456");
		TransactionFailure_tempActivity failure = (TransactionFailure_tempActivity) screens.next(pin);
		assertEquals("交易被拒绝，请联系发卡行", text(failure, "tv_FailureReasons"));
		assertFalse(order.paid);
		// Return closes both the failure screen and verify, which answers result code 1 with
		// FailureReasons "付款失败".
		failure.findViewById(id("btnFailureToReturn")).performClick();
		assertTrue(failure.isFinishing() && verify.isFinishing());
		assertEquals(1, shadowOf(verify).getResultCode());
		assertEquals("付款失败", shadowOf(verify).getResultIntent().getStringExtra("FailureReasons"));
	}

	@Test
	public void demoOrdersThenPays() {
		Terminal.approve(PAN, "123456", "中国银行");
		MainActivity main = screens.open(MainActivity.class, new Intent());
		// The demo's button creates an order of 1000, shown as "10.00 元", and starts verification
		// with the order in the SubmitOrders extra.
		main.findViewById(id("btn")).performClick();
		Intent in = Host.next(main, 10000);
		SubmitOrders o = (SubmitOrders) in.getSerializableExtra("SubmitOrders");
		Terminal.Order order = Terminal.orders.get(o.getOrderno());
		assertEquals(1000, order.amount);

		SwipingCard_tempActivity swipe = toSwipe(in, "10.00 元");
		ShadowXssSwiper.swipe(STRIPE);
		PassWordInput_tempActivity pin = (PassWordInput_tempActivity) screens.next(swipe);
		enterPin(pin, "123456");
		screens.sign((PayResult_tempActivity) screens.next(pin));
		// Hands verify's answer back to the demo, which toasts 交易成功 for a success.
		shadowOf(main).receiveResult(in, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
		assertEquals("交易成功", Host.toast());
	}

	@Test
	public void swipeScreenReadsAgainAfterComingBack() {
		Terminal.order("GPU1005", 10000, "E达通充值");
		SwipingCard_tempActivity swipe = toSwipe(verifyIntent("GPU1005", 10000), "100.00 元");
		// After the swipe screen goes away and comes back, a swipe must still reach the PIN
		// screen, so the reader is armed again on return.
		screens.away(swipe);
		ShadowXssSwiper.swipe(STRIPE);
		assertTrue(screens.next(swipe) instanceof PassWordInput_tempActivity);
	}

	@Test
	public void pinPadIsShuffledAndChecksThePin() {
		Terminal.Order order = Terminal.order("GPU1004", 10000, "E达通充值");
		Terminal.approve(PAN, "123456", "中国银行");
		// Opens the PIN screen directly with a card bean of the kind the swipe screen builds,
		// skipping verification.
		SwipingCard_tempBean card = new SwipingCard_tempBean();
		card.setVersion("1.0.1");
		card.setMerid(String.valueOf(Terminal.MERID));
		card.setOrderno(order.merno);
		card.setDeskey(order.deskey);
		card.setAmount("10000");
		card.setKey(order.sysno);
		card.setMainaccount(PAN);
		card.setMixMainaccount(MASKED);
		// The first 48 characters of STRIPE are the 19-digit PAN, "d49121011234567890" and 11 f of
		// padding. Dropping the f and upper-casing the d gives PAN + "D49121011234567890".
		card.setSecondtrackdata(STRIPE.substring(0, 48).replace("f", "").replace("d", "D"));
		Intent in = new Intent().putExtra("SwipingCardBean", card).putExtra("CreditCardWay", CreditCardWay.刷卡方式.ordinal());
		PassWordInput_tempActivity pin = screens.open(PassWordInput_tempActivity.class, in);
		Set<String> keys = new HashSet<String>();
		// Reads the ten key labels; the set must hold each digit once, whatever order the shuffle
		// gave.
		for (int d = 0; d < 10; d++) keys.add(text(pin, "keyboard_btn" + d));
		assertEquals(new HashSet<String>(asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")), keys);

		// Enter with nothing typed, and then with five digits, only toasts; after that a single
		// delete leaves the field empty and no screen is started.
		pin.findViewById(id("keyboard_btn_enter")).performClick();
		assertEquals("密码不能为空，请输入密码", Host.toast());
		enterPin(pin, "12345");
		assertEquals("密码小于6位，请重新输入", Host.toast());
		pin.findViewById(id("keyboard_btn_del")).performClick();
		assertEquals("", text(pin, "et_Pw"));
		assertNull(Host.next(pin, 300));
		// A six-digit PIN that does not match the approval ends on the failure screen with 密码错误
		// and no payment.
		enterPin(pin, "123457");
		assertEquals("密码错误", text(screens.next(pin), "tv_FailureReasons"));
		assertFalse(order.paid);
	}

	/**
	 * Builds the SubmitOrders extra that VerifyOrderActivity reads, for tests that open it
	 * directly.
	 */
	static Intent verifyIntent(String orderno, int amount) {
		SubmitOrders o = new SubmitOrders();
		o.setAmount(amount);
		o.setOrderno(orderno);
		o.setSubject("E达通充值");
		o.setModel(1);
		return new Intent().putExtra("SubmitOrders", o);
	}

	/** VerifyOrder, the order details (amount shown), the module handshake: the swipe screen. */
	private SwipingCard_tempActivity toSwipe(Intent in, String amount) {
		// Stores the screen in verify first, so that tests can read its result afterwards; any
		// check on verify needs this call to have run.
		verify = screens.open(VerifyOrderActivity.class, in);
		Activity details = screens.next(verify);
		assertEquals(amount, text(details, "tvPayAmount"));
		// On this terminal the details button leads straight to the swipe screen, with no device
		// choice.
		details.findViewById(id("btnToSwipingCard")).performClick();
		return (SwipingCard_tempActivity) screens.next(details);
	}
}
