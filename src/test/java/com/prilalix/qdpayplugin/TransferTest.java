/*
 * Drives the plug-in's transfer and credit-card repayment screens through Robolectric, from forms
 * started in the host and from v2 requests passed in the launch intent. Each test types into
 * fields, clicks views, then reads alerts, confirm pages, result pages and the JSON response.
 * Plugin's static state supplies the cards, balances, orders and bank behaviour. The helpers type,
 * alerted, check and choose carry the alert and list-dialog handling that every test shares. Many
 * steps depend on earlier ones: a form reports only its first unmet rule, so fields are filled in
 * the order its checks run.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginTransferView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import standin.Host;
import standin.Plugin;
import standin.ShadowQDLink;
import standin.StandIn;

/** Transfers and credit-card repayments through the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	/**
	 * PAYEE and CREDIT differ in the fifth argument passed to Plugin.card ("1" against "2"), and
	 * the forms treat CREDIT as a credit card: transfers to it are refused and repayments to PAYEE
	 * are refused.
	 */
	static final String PAN = CardActionsTest.PAN, PAYEE = "6217000010001234567", CREDIT = "6225880112345678";

	@Before
	public void setUp() {
		// Runs CardActionsTest's setup first, which the PAN balance assertions below rely on; the
		// two extra cards are registered after it.
		new CardActionsTest().setUp();
		Plugin.card(PAYEE, "111111", "李四", "建设银行", "1", "10.00");
		Plugin.card(CREDIT, "222222", "王五", "招商银行", "2", "0.00");
	}

	static void type(QDPayPluginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The message of the plug-in's alert, which is then closed. */
	static String alerted() {
		// Lets queued UI work run first, so the dialog's text is set before it is read; the
		// precondition is that QDView.dlg exists and is showing.
		Host.idle();
		String s = ((TextView) QDView.dlg.findViewById(R.id.textView2)).getText().toString();
		// Closes the alert so the next check waits for a fresh dialog rather than finding this one
		// still open.
		QDView.dlg.findViewById(R.id.button1).performClick();
		return s;
	}

	/** Types into a field (none: 0), presses the button and expects the form's alert. */
	static void check(QDPayPluginActivity a, View button, int field, String text, String message) {
		// A field of 0 presses the button on the form as it stands, which the first check of each
		// form uses.
		if (field != 0) type(a, field, text);
		button.performClick();
		// Fails the test if the plug-in never shows its alert, instead of reading a null or stale
		// dialog.
		assertTrue(Host.await(() -> QDView.dlg != null && QDView.dlg.isShowing()));
		assertEquals(message, alerted().trim());
	}

	/** Picks an item of the list dialog the plug-in shows. */
	static void choose(int item) {
		// Waits for a dialog that has a list view, so a plain alert is not mistaken for the choice
		// list.
		assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void transferToASavedPayeeWaitsForTheBankThenSucceeds() throws Exception {
		// bankSlow leaves the first charge with an unknown result, and this test later clears it
		// to settle the charge.
		Plugin.chargesApproved = Plugin.bankSlow = true;
		final QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button8);
		a.findViewById(R.id.payplugin_transfer_button1).performClick();
		Host.idle();
		a.findViewById(R.id.improveline_btn3).performClick();
		type(a, R.id.payplugin_repayment_edittext1, "李四");
		type(a, R.id.payplugin_repayment_edittext3, PAYEE);
		a.findViewById(R.id.payplugin_repayment_button2).performClick();
		GridView payees = (GridView) a.findViewById(R.id.qdbanklistview_radiogroup1);
		View row = payees.getAdapter().getView(0, null, payees);
		// The row shows the last four digits of PAYEE (…4567) together with the saved name.
		assertEquals("-(尾号4567)-李四", ((TextView) row.findViewById(R.id.authorizetransaction_gridview_sequence_text)).getText().toString());
		row.performClick();
		// Spaces are stripped because the field shows the card number in groups.
		assertEquals(PAYEE, ((EditText) a.findViewById(R.id.payplugin_transfer_edittext2)).getText().toString().replace(" ", ""));
		assertEquals("李四", ((EditText) a.findViewById(R.id.payplugin_transfer_edittext1)).getText().toString());
		type(a, R.id.payplugin_transfer_edittext3, "100");
		type(a, R.id.payplugin_transfer_edittext7, "张三");
		type(a, R.id.payplugin_transfer_edittext4, "13800000000");
		a.findViewById(R.id.payplugin_transfer_edittext6).performClick();
		choose(1);
		// List item 1 is next-day arrival, which adds a 0.10 fee.
		assertEquals("次日到账(手续费0.10)", ((EditText) a.findViewById(R.id.payplugin_transfer_edittext6)).getText().toString());
		a.findViewById(R.id.payplugin_transfer_button2).performClick();
		assertTrue(Host.await(() -> a.findViewById(R.id.payplugin_transfer_confirm_textview6) != null));
		// The amount plus the fee: 100 + 0.10 = 100.10.
		assertEquals("100.10元", ((TextView) a.findViewById(R.id.payplugin_transfer_confirm_textview6)).getText().toString());
		a.findViewById(R.id.payplugin_transfer_confirm_button1).performClick();
		assertTrue(a.getQdView() instanceof QDPluginTransferView);
		CardActionsTest.swipeAndPin(a, PAN, CardActionsTest.PIN);
		// While bankSlow is set the result page reports "transaction result unknown"; the
		// collected texts become the failure message.
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("交易结果未知"));
		Plugin.bankSlow = false;
		// With the bank answering again, btn1 queries once more and the page turns to "transfer
		// succeeded"; the second click closes it.
		a.findViewById(R.id.btn1).performClick();
		assertTrue(Host.await(() -> Host.texts(a).contains("转账成功")));
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		// 1234.50 − 100.10 = 1134.40 for the payer; PAYEE goes from 10.00 to 110.00.
		assertEquals(new BigDecimal("1134.40"), Plugin.cards.get(PAN).balance);
		assertEquals(new BigDecimal("110.00"), Plugin.cards.get(PAYEE).balance);
	}

	@Test
	public void aDeletedPayeeIsNotPickedInTheNextPayeesPlaceNorListedAgain() throws Exception {
		// Each row gives the start button, the button that opens the saved-payee list, and the
		// card field a picked payee fills, for transfer and then repayment.
		int[][] flows = { { R.id.button8, R.id.payplugin_transfer_button1, R.id.payplugin_transfer_edittext2 },
				{ R.id.button9, R.id.payplugin_repayment_button1, R.id.payplugin_repayment_edittext2 } };
		for (int[] flow : flows) {
			QDPayPluginActivity a = CardActionsTest.startFrom(flow[0]);
			a.findViewById(flow[1]).performClick();
			Host.idle();
			// Saves two payees, PAYEE first, so the list holds two rows.
			for (String card : new String[] { PAYEE, "6217000010009999999" }) {
				a.findViewById(R.id.improveline_btn3).performClick();
				type(a, R.id.payplugin_repayment_edittext1, "李四");
				type(a, R.id.payplugin_repayment_edittext3, card);
				a.findViewById(R.id.payplugin_repayment_button2).performClick();
			}
			GridView payees = (GridView) a.findViewById(R.id.qdbanklistview_radiogroup1);
			// getView builds a fresh row each call, so the second call sees row 0 as it is after
			// the deletion; the assertion below passes only if the deleted row 0 was the
			// later-saved card and PAYEE moved up into its place.
			payees.getAdapter().getView(0, null, payees).findViewById(R.id.companyname_btn).performClick();
			payees.getAdapter().getView(0, null, payees).performClick();
			assertEquals(PAYEE, ((EditText) a.findViewById(flow[2])).getText().toString().replace(" ", ""));
			a.findViewById(flow[1]).performClick();
			Host.idle();
			// Reopening the list shows one entry, so the deletion outlasts the screen.
			assertEquals(1, ((GridView) a.findViewById(R.id.qdbanklistview_radiogroup1)).getAdapter().getCount());
		}
	}

	@Test
	public void changingThePayeeCardAfterTheTimeAsksForTheTimeAgain() throws Exception {
		Plugin.card("6217000010007654321", "333333", "赵六", "工商银行", "1", "0.00");
		QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button8);
		type(a, R.id.payplugin_transfer_edittext2, PAYEE);
		type(a, R.id.payplugin_transfer_edittext1, "李四");
		type(a, R.id.payplugin_transfer_edittext3, "100");
		type(a, R.id.payplugin_transfer_edittext7, "张三");
		type(a, R.id.payplugin_transfer_edittext4, "13800000000");
		a.findViewById(R.id.payplugin_transfer_edittext6).performClick();
		choose(1);
		// A time was chosen for PAYEE; switching the card afterwards makes the form ask for the
		// arrival time again.
		check(a, a.findViewById(R.id.payplugin_transfer_button2), R.id.payplugin_transfer_edittext2, "6217000010007654321", "请重新选择到帐时间");
	}

	@Test
	public void transferFormChecksItsFieldsInTurn() throws Exception {
		QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button8);
		View next = a.findViewById(R.id.payplugin_transfer_button2), time = a.findViewById(R.id.payplugin_transfer_edittext6);
		// Each check fills the field the previous message named and expects the next rule's
		// message, so reordering these lines breaks the test.
		check(a, next, 0, "", "收款人银行卡号不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_transfer_edittext2, "62170000", "您输入的银行卡号格式有误，请确认后再次输入");
		check(a, next, R.id.payplugin_transfer_edittext2, PAYEE, "收款人姓名不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_transfer_edittext1, "Li4", "您输入的收款人姓名格式有误，请确认后再次输入");
		check(a, next, R.id.payplugin_transfer_edittext1, "李四", "转账金额不能为空，请填写后再进行操作");
		// 0.5 is below the 1 yuan minimum.
		check(a, next, R.id.payplugin_transfer_edittext3, "0.5", "转账金额不能小于1元");
		check(a, next, R.id.payplugin_transfer_edittext3, "100", "付款人姓名不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_transfer_edittext7, "张三", "付款人手机号码不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_transfer_edittext4, "12345678901", "您输入的手机号码格式有误，请确认后再次输入");
		check(a, next, R.id.payplugin_transfer_edittext4, "13800000000", "到账时间未选择，请选择后再进行操作!");
		time.performClick();
		choose(1);
		// Changing the amount after choosing a time also voids the time, as the next alert shows.
		type(a, R.id.payplugin_transfer_edittext3, "200");
		next.performClick();
		assertEquals("请重新选择到帐时间", alerted().trim());
		time.performClick();
		choose(1);
		// The label below the field repeats the chosen arrival time.
		assertEquals("次日24点前到账", ((TextView) a.findViewById(R.id.payplugin_transfer_data)).getText().toString());
		// One click brings up the agreement alert, so the box starts checked and this unchecks it.
		a.findViewById(R.id.payplugin_transfer_checkBox1).performClick();
		next.performClick();
		assertEquals("请阅读并同意《转账汇款业务协议》后再进行操作", alerted().trim());
		type(a, R.id.payplugin_transfer_edittext2, CREDIT);
		time.performClick();
		// Clicking the time field with a credit card as payee alerts that only debit cards can
		// receive transfers; if no dialog appears, the empty string makes the assertion fail with
		// a message.
		assertEquals("仅支持向借记卡转账", Host.await(() -> QDView.dlg != null && QDView.dlg.isShowing()) ? alerted() : "");
		a.findViewById(R.id.payplugin_transfer_button1).performClick();
		Host.idle();
		a.findViewById(R.id.improveline_btn3).performClick();
		View save = a.findViewById(R.id.payplugin_repayment_button2);
		// The saved-payee form has its own messages, ending in a full-width exclamation mark, and
		// checks name before card.
		check(a, save, 0, "", "收款人姓名不能为空，请填写后再进行操作！");
		check(a, save, R.id.payplugin_repayment_edittext1, "Li 4", "您输入的收款人姓名格式有误，请确认后再次输入！");
		check(a, save, R.id.payplugin_repayment_edittext1, "李四", "收款人银行卡号不能为空，请填写后再进行操作！");
		check(a, save, R.id.payplugin_repayment_edittext3, "6217000010", "您输入的收款人银行卡号格式有误，请确认后再次输入！");
		// Two backs leave the payee form and its list and return to the transfer form.
		a.onBackPressed();
		a.onBackPressed();
		a.findViewById(R.id.payplugin_transfer_textview2).performClick();
		assertEquals("http://203.0.113.7:8007/oem_personal/business/gxq/businessNotice.html",
				shadowOf((WebView) a.findViewById(R.id.accounttransferprotocal_webview)).getLastLoadedUrl());
		a.onBackPressed();
		// Menu item 0 of the right-hand navigation button loads a second page in the same web
		// view.
		a.findViewById(R.id.nav_r).performClick();
		choose(0);
		assertEquals("http://203.0.113.7:8007/oem_personal/business/gxq/transfer.html",
				shadowOf((WebView) a.findViewById(R.id.accounttransferprotocal_webview)).getLastLoadedUrl());
		// Backing out of the web view and then the form cancels, answering rescode "0" with
		// "transfer cancelled".
		a.onBackPressed();
		a.onBackPressed();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("0", r.getString("rescode"));
		assertEquals("取消转账", r.getString("resmsg"));
	}

	@Test
	public void repaymentToASwipedCreditCardIsDeclinedUnlessApproved() throws Exception {
		final QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button9);
		final EditText card = (EditText) a.findViewById(R.id.payplugin_repayment_edittext2);
		// This button starts a card read; the swiped track fills the card field without typing.
		a.findViewById(R.id.payplugin_transfer_button3).performClick();
		ShadowQDLink.swipe(ShadowQDLink.trackOf(CREDIT));
		assertTrue(Host.await(() -> card.getText().toString().replace(" ", "").equals(CREDIT)));
		type(a, R.id.payplugin_repayment_edittext1, "王五");
		type(a, R.id.payplugin_repayment_edittext3, "500");
		type(a, R.id.payplugin_repayment_edittext7, "张三");
		type(a, R.id.payplugin_repayment_edittext4, "13800000000");
		a.findViewById(R.id.payplugin_repayment_button2).performClick();
		assertTrue(Host.await(() -> a.findViewById(R.id.payplugin_transfer_confirm_textview13) != null));
		// A 500 repayment is confirmed as 502.00, 2.00 above the amount.
		assertEquals("502.00元", ((TextView) a.findViewById(R.id.payplugin_transfer_confirm_textview13)).getText().toString());
		assertEquals("招商银行", ((TextView) a.findViewById(R.id.payplugin_transfer_confirm_textview3)).getText().toString());
		a.findViewById(R.id.payplugin_transfer_confirm_button1).performClick();
		CardActionsTest.swipeAndPin(a, PAN, CardActionsTest.PIN);
		// chargesApproved is not set in this test, and the repayment is declined.
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("失败原因：还款失败，交易被拒绝"));
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("-1", r.getString("rescode"));
		// The declined charge leaves the payer's balance at 1234.50.
		assertEquals(new BigDecimal("1234.50"), Plugin.cards.get(PAN).balance);
	}

	static Intent v2(String action, Plugin.Order o) {
		// Builds the "request" extra with unquoted keys, which org.json accepts; the amounts go in
		// as bare numbers and the card and names as strings.
		return new Intent().putExtra("request", "{action:\"" + action + "\",reqParam:{appSign:\"YOUR_APP_SIGN\",appOrderid:\"" + o.no
				+ "\",addInfo:\"\",payeeNo:\"10000010010\",payeeName:\"示例商户\",payeeSign:\"10000\",transferMoney:" + o.transferMoney
				+ ",payMoney:" + o.money + ",payeeCardno:\"" + o.payeeCard + "\",transferPayeeName:\"" + o.payeeName + "\",payerName:\"张三\"}}");
	}

	@Test
	public void transferV2PaysTheCallersOrderAndAnswersTheBanksReply() throws Exception {
		Plugin.chargesApproved = true;
		Plugin.Order o = Plugin.openOrder("transfer", PAYEE, "100.00", "2.00");
		final QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, v2("qd_transferv2", o));
		CardActionsTest.swipeAndPin(a, PAN, CardActionsTest.PIN);
		// After a settled v2 charge the activity finishes without a result-page click.
		assertTrue(Host.await(a::isFinishing));
		JSONObject r = PayByCardTest.response(a);
		assertEquals("1", r.getString("rescode"));
		assertEquals("转账成功", r.getJSONObject("result").getString("@订单描述"));
		// State 1 marks the caller's order paid, and the payee receives 100.00 on top of 10.00.
		assertEquals(1, o.state);
		assertEquals(new BigDecimal("110.00"), Plugin.cards.get(PAYEE).balance);
	}

	@Test
	public void repaymentV2IsDeclinedUnlessApproved() throws Exception {
		Plugin.Order o = Plugin.openOrder("payments", CREDIT, "500.00", "2.00");
		QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, v2("qd_repaymentv2", o));
		CardActionsTest.swipeAndPin(a, PAN, CardActionsTest.PIN);
		assertTrue(Host.texts(a).toString(), Host.texts(a).contains("失败原因：还款失败，交易被拒绝"));
		a.findViewById(R.id.btn1).performClick();
		JSONObject r = PayByCardTest.response(a);
		assertEquals("-1", r.getString("rescode"));
		// A declined v2 repayment leaves the order at state -1.
		assertEquals(-1, o.state);
	}

	@Test
	public void aV2TransferOrRepaymentLeftUnknownByTheBankSettlesOnRefresh() throws Exception {
		for (String[] kind : new String[][] { { "transfer", PAYEE, "100.00", "qd_transferv2" },
				{ "payments", CREDIT, "500.00", "qd_repaymentv2" } }) {
			// Reruns the setup so the second kind starts with the same cards as the first, whose
			// charge changed balances.
			setUp();
			Plugin.chargesApproved = Plugin.bankSlow = true;
			Plugin.Order o = Plugin.openOrder(kind[0], kind[1], kind[2], "2.00");
			final QDPayPluginActivity a = Host.start(QDPayPluginActivity.class, v2(kind[3], o));
			CardActionsTest.swipeAndPin(a, PAN, CardActionsTest.PIN);
			assertTrue(Host.texts(a).toString(), Host.texts(a).contains("交易结果未知"));
			Plugin.bankSlow = false;
			a.findViewById(R.id.btn1).performClick();
			// After the unknown result is settled by btn1, the activity closes and answers
			// success.
			assertTrue(Host.await(a::isFinishing));
			assertEquals("1", PayByCardTest.response(a).getString("rescode"));
			assertEquals(1, o.state);
		}
	}

	@Test
	public void repaymentFormChecksItsFieldsAndTheCardKind() throws Exception {
		QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button9);
		View next = a.findViewById(R.id.payplugin_repayment_button2);
		check(a, next, 0, "", "信用卡卡号不能为空，请填写后再进行操作");
		// Six digits fail the credit card number format; PAYEE passes this format check and is
		// refused as a non-credit card only at the end.
		check(a, next, R.id.payplugin_repayment_edittext2, "622588", "您输入的信用卡卡号格式有误，请确认后再次输入");
		check(a, next, R.id.payplugin_repayment_edittext2, PAYEE, "持卡人姓名不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_repayment_edittext1, "李四", "还款金额不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_repayment_edittext3, "0.5", "还款金额不能小于1元");
		check(a, next, R.id.payplugin_repayment_edittext3, "50", "付款人姓名不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_repayment_edittext7, "张三", "付款人手机号码不能为空，请填写后再进行操作");
		check(a, next, R.id.payplugin_repayment_edittext4, "1380000", "您输入的手机号码格式有误，请确认后再次输入");
		// Unchecks the agreement box, which starts checked, so the agreement alert follows once
		// every field is valid; the next click rechecks it.
		a.findViewById(R.id.payplugin_transfer_checkBox1).performClick();
		check(a, next, R.id.payplugin_repayment_edittext4, "13800000000", "请阅读并同意《信用卡还款业务协议》后再进行操作");
		a.findViewById(R.id.payplugin_transfer_checkBox1).performClick();
		// With all fields valid, the card kind is checked last: PAYEE is not a credit card.
		check(a, next, 0, "", "仅支持信用卡还款");
		a.onBackPressed();
		// Backing out of the repayment form answers "repayment cancelled".
		assertEquals("取消还款", PayByCardTest.response(a).getString("resmsg"));
	}
}
