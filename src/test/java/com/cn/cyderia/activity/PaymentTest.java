/*
 * Robolectric tests that drive the payment side of the app screen by screen: the main menu's
 * gating on real-name status, binding a bank card, the order history, collecting a payment through
 * the QDPay plug-in, opening the quick-pay service and the real-name flow. setUp clears the
 * Account, RealName, Payment, Plugin and swiper state and seeds one account, copying its phone,
 * password and name into the cached User. Tests then change the seeded record or the cached status
 * to choose the branch a screen takes. Helpers capture each started Intent, and open checks its
 * target before building the screen, so screens are chained by hand in the order a user would move
 * through them.
 */
package com.cn.cyderia.activity;

import static standin.Host.field;
import static standin.Host.pick;
import static standin.Host.shown;
import static standin.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.newactivity.GXTIndustryChildActivity;
import com.cn.cyderia.activity.newactivity.GXTIndustryParentActivity;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.PullDownView;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CcDialActivity;
import com.prilalix.qdpayplugin.PayByCardTest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.view.QDTransactionSuccessView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import standin.Account;
import standin.Host;
import standin.Payment;
import standin.Plugin;
import standin.RealName;
import standin.Screens;
import standin.ShadowXssSwiper;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * Phone of the seeded account, the card number the swiper reports, and the identity number.
	 * Screens show PAN grouped in fours or masked, and show ID masked.
	 */
	static final String ME = "13800000031", PAN = "6222020200112233445", ID = "440106199001020021";
	/**
	 * The seeded account record. The menu test shows what its realname field does: 0 gives the
	 * in-review popup, 2 the rejected popup, and 1 lets the gated entries open.
	 */
	private Account.User me;

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		RealName.reset();
		Payment.reset();
		Plugin.reset();
		ShadowXssSwiper.reset();
		// The last argument is a starting amount that the order screen's balance adds to: 100 plus
		// one collection of 123.45 shows 223.45.
		me = Account.seedUser(ME, "123456", "张三", 100);
		User.setUserPhone(ME);
		User.setUserPassword("123456");
		User.setUserName("张三");
		// A cached status of -1 forces the screens to look the status up instead of trusting the
		// cache; the menu test checks that the lookup then stores 1.
		User.setUserIsrealname(-1);
		// YXH_AppConfig fields are static, so they are cleared here to keep one test's choices
		// from reaching the next.
		YXH_AppConfig.IsDebug = false;
		YXH_AppConfig.isCompleteBindBankChoose = false;
		YXH_AppConfig.isCompleteRealNameAddressChoose = false;
	}

	static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent i) {
		// Checking the target first means a screen is never built from an intent that was meant
		// for another class.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Clicks an entry and returns the screen it starts (after the status lookup, if any). */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Host.next(a, 10000);
	}

	/** The real-name status popup's text once it shows. */
	static String statusPopup(Activity a, int id) {
		a.findViewById(id).performClick();
		String s = popupText();
		// Cancelling the popup means the next popupText call, which looks at the latest showing
		// dialog, cannot find this one again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
		return s;
	}

	static String popupText() {
		assertTrue(Host.await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Requiring tv_isRealName tells the status popup apart from any other dialog that
			// happens to be the latest.
			return d != null && d.isShowing() && d.findViewById(R.id.tv_isRealName) != null;
		}));
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_isRealName)).getText().toString();
	}

	static AlertDialog alert() {
		assertTrue(Host.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so a loading spinner shown before the message
			// would otherwise be returned.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		}));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void menuGatesEachEntryOnTheRealNameStatus() {
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		assertEquals(YXH_AppConfig.YTSW_VER, text(m, R.id.tv_ytVer));
		// These are the four entries that answer with the status popup while the account is
		// unverified. The real-name entry instead starts FristRealNameActivity.
		int[] gated = { R.id.ll_kuaijiezhifu, R.id.ll_chaxunyue, R.id.ll_jiaoyijile, R.id.ll_bangdingyinghangka };
		for (int id : gated) assertEquals("您还未实名认证，赶快去实名认证吧....", statusPopup(m, id));
		assertEquals(FristRealNameActivity.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		me.realname = 0;
		assertEquals("您的实名认证还在审核中,请耐心等待....", statusPopup(m, R.id.ll_kuaijiezhifu));
		assertEquals(ThirdRealNameActivty.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		me.realname = 2;
		assertEquals("很遗憾，您的实名认证审核未通过，点击实名认证查看失败原因", statusPopup(m, R.id.ll_jiaoyijile));
		// A rejected status only shows the popup and starts nothing. The reason for the rejection
		// is reached through the real-name entry instead.
		assertNull(shadowOf(m).getNextStartedActivity());

		me.realname = 1;
		Class<?>[] opened = { YXH_ToCashActivity.class, Temp_OGDetailActivity.class, BindBankCardActivity.class };
		int[] ids = { R.id.ll_kuaijiezhifu, R.id.ll_jiaoyijile, R.id.ll_bangdingyinghangka };
		for (int i = 0; i < opened.length; i++) {
			// Each round resets the cache to -1. The first click must look the status up and store
			// 1, and the second click must reach the same screen using the cached 1.
			User.setUserIsrealname(-1);
			assertEquals(opened[i].getName(), click(m, ids[i]).getComponent().getClassName());
			assertEquals(1, User.getUserIsrealname());
			assertEquals(opened[i].getName(), click(m, ids[i]).getComponent().getClassName());
		}
		// The balance-query entry starts the plug-in for a result with request code 3 and a
		// qd_query request. Round 0 reaches it through a status lookup, and round 1 reaches it
		// from the cache.
		for (int lookup = 0; lookup < 2; lookup++) {
			User.setUserIsrealname(lookup == 0 ? -1 : 1);
			while (shadowOf(m).getNextStartedActivityForResult() != null) ;
			m.findViewById(R.id.ll_chaxunyue).performClick();
			assertTrue(Host.await(() -> shadowOf(m).peekNextStartedActivityForResult() != null));
			IntentForResult q = shadowOf(m).getNextStartedActivityForResult();
			// Robolectric records a start for result in the plain started queue as well. Taking it
			// from there keeps later click calls from returning it.
			shadowOf(m).getNextStartedActivity();
			assertEquals(QDPayPluginActivity.class.getName() + " 3", q.intent.getComponent().getClassName() + " " + q.requestCode);
			assertTrue(q.intent.getStringExtra("request").startsWith("{action:\"qd_query\""));
		}
		assertEquals(PersonInfoActvity.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		assertEquals(ChangePWActivity.class.getName(), click(m, R.id.ll_xiugaimima).getComponent().getClassName());
		assertEquals(CcDialActivity.class.getName(), click(m, R.id.ll_yunhu).getComponent().getClassName());

		m.findViewById(R.id.ll_gengduo).performClick();
		// The "more" entry only reports that the version is current. Back and the right header
		// button both ask before exiting, and only the positive button finishes the screen.
		assertEquals("当前是最新版本", message(alert()));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		m.onBackPressed();
		assertEquals("您确定要退出微迪支付吗?", message(alert()));
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(m.isFinishing());
		m.findViewById(R.id.yt_RightBtn).performClick();
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(m.isFinishing());
	}

	/** Takes a photo for the slot with the app's camera screen, as the user does, and hands the result back. */
	static void photo(Activity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		// The camera option starts CaputreActivity for a result. The plain-queue copy of that
		// start is consumed on the next line.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		CaputreActivity cap = Host.start(CaputreActivity.class, asked.intent);
		FakeSurfaceHolder h = shadowOf((SurfaceView) cap.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		// The fake surface is never created by Robolectric itself, so every registered callback is
		// driven by hand, with a 480 by 800 size passed to surfaceChanged.
		for (SurfaceHolder.Callback cb : h.getCallbacks()) {
			cb.surfaceCreated(h);
			cb.surfaceChanged(h, PixelFormat.RGBA_8888, 480, 800);
		}
		Camera camera = field(cap, "camera");
		// The focus callback reports success between the two taps.
		// aFailedFocusStillLetsThePhotoBeTaken covers a focus that fails.
		cap.findViewById(R.id.takepicture).performClick();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		cap.findViewById(R.id.takepicture).performClick();
		// rl_root turning visible marks the preview of the taken photo, where btnOk sets the
		// result.
		assertTrue(Host.await(() -> cap.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE));
		cap.findViewById(R.id.btnOk).performClick();
		// The capture screen's result code and data are handed back under the original request, as
		// Android would do on return.
		shadowOf(a).receiveResult(asked.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
	}

	static void toast(Activity a, int id, String expected) {
		a.findViewById(id).performClick();
		assertEquals(expected, Host.toast());
	}

	@Test
	public void bankCardBoundBySwipeBankAreaAndPhotoThenReviewed() throws Exception {
		me.realname = 1;
		User.setUserIsrealname(1);
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		// Opening the menu entry relies on setUserIsrealname(1) and realname 1, otherwise the
		// status popup would appear instead of a screen.
		ActivityController<BindBankCardActivity> lc = open(BindBankCardActivity.class, click(m, R.id.ll_bangdingyinghangka));
		BindBankCardActivity list = lc.get();
		// With no card yet, the list screen finishes loading with the unbind view shown.
		assertTrue(Host.await(() -> shown(list, R.id.ll_unBind) && !shown(list, R.id.ll_loading)));
		ActivityController<BankCardActivity> bc = open(BankCardActivity.class, click(list, R.id.ll_bind_step));
		// The list is paused and stopped, as it would be while covered by the bind screen, so that
		// resuming it later refetches the cards.
		lc.pause().stop();
		BankCardActivity b = bc.get();
		assertEquals("张三", text(b, R.id.tv_Cardholder));
		// The swipe data is the card number followed by further characters. Only the number may
		// reach et_bankNum, grouped in fours.
		ShadowXssSwiper.swipe(PAN + "d25121011234");
		assertTrue(Host.await(() -> text(b, R.id.et_bankNum).equals("6222 0202 0011 2233 445"), 20000));
		// A swiped number alone is refused, because the bank type and the other fields are still
		// empty.
		toast(b, R.id.ll_bindBank_step, "输入不能为空");

		b.findViewById(R.id.ll_banktype).performClick();
		PopupWindow pop = field(b, "mPopupWindow");
		assertTrue(pop.isShowing());
		ListView banks = (ListView) pop.getContentView().findViewById(R.id.lv_banklist);
		assertEquals(8, banks.getAdapter().getCount());
		// Row 1 of the eight banks is clicked. Its label fills tvBankType and is later stored on
		// the card as the bank name.
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		assertEquals("中国工商银行  储蓄卡", text(b, R.id.tvBankType));
		((EditText) b.findViewById(R.id.et_OpenbankName)).setText("天河支行");

		ActivityController<ProvinceListActivity> pc = open(ProvinceListActivity.class, click(b, R.id.et_OpenbankArea));
		// The bind screen is stopped while the area lists cover it. Picking a city sends a new
		// Intent back to it, which newIntent delivers before restart.
		bc.pause().stop();
		CityListActivity city = open(CityListActivity.class, pick(pc.get(), R.id.lv_citylist, "广东省")).get();
		bc.newIntent(pick(city, R.id.lv_cy, "广州市")).restart().resume();
		assertEquals("广东省广州市", text(b, R.id.et_OpenbankArea));
		// With the area filled but the bank line number still empty, the empty-input message gains
		// advice to ask the card issuer.
		toast(b, R.id.ll_bindBank_step, "输入不能为空，请向相关发卡行咨询");
		((EditText) b.findViewById(R.id.et_bankLineNum)).setText("102581000013");
		toast(b, R.id.ll_bindBank_step, "请添加手持需绑定的银行卡正面图片");
		photo(b, R.id.iv_bank_photo);
		b.findViewById(R.id.ll_bindBank_step).performClick();
		// Once a photo is present, submitting ends the bind screen.
		assertTrue(Host.await(b::isFinishing));
		// The stored card keeps the full number, the chosen bank, the branch and the line number.
		// Its status is 0, which ready() shows to be "in review".
		Payment.Card c = Payment.cards.get(ME).get(0);
		assertEquals(PAN + " 中国工商银行  储蓄卡 3 天河支行 102581000013 0", c.cardNo + " " + c.bankName + " " + c.bankId + " "
				+ c.branch + " " + c.lineNo + " " + c.status);
		// The province and city stored on the card are the static IDs that the two list screens
		// keep after a pick.
		assertEquals(ProvinceListActivity.provinceID + "/" + CityListActivity.cityID, c.province + "/" + c.city);
		assertTrue(c.photo.length > 0);

		// Restarting the covered list refetches. The single row masks the 19-digit number to its
		// first 5 and last 4 digits, with 10 asterisks between them.
		lc.restart().resume();
		ListView lv = (ListView) list.findViewById(R.id.lv_bindBankCard);
		assertTrue(Host.await(() -> shown(list, R.id.ll_list) && lv.getCount() == 1));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三 中国工商银行  储蓄卡 62220**********3445", text(row, R.id.tv_chatName) + " " + text(row, R.id.tv_bankName)
				+ " " + text(row, R.id.tv_bankCardNo));
		assertFalse(shown(list, R.id.ll_Bindingfailure));

		// A negative review with a reason must reappear on the list as the failure panel and its
		// text, once the list is restarted and refetches.
		Payment.review(ME, false, "银行卡照片不清晰");
		lc.pause().stop().restart().resume();
		assertTrue(Host.await(() -> shown(list, R.id.ll_Bindingfailure)));
		assertEquals("银行卡照片不清晰", text(list, R.id.tv_BindingfailureforContent));
		assertEquals(BankCardActivity.class.getName(), click(list, R.id.ll_Bindingfailure_step).getComponent().getClassName());
	}
	/** A collection the plug-in was paid for: its order and the paid plug-in order. */
	static void collected(String no, String money, Date time) {
		Payment.Order o = new Payment.Order();
		o.no = no;
		o.phone = ME;
		o.time = time;
		Payment.orders.put(no, o);
		Plugin.Order p = new Plugin.Order();
		p.no = "P" + no;
		p.serial = no;
		p.money = money;
		p.card = PAN;
		p.state = 1;
		Plugin.orders.put(p.no, p);
	}

	static int rows(ListView lv) {
		// The footer is the load-more row. It is left out, so the count is the number of orders
		// shown.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void orderHistoryByPeriodPagedWithTheBalance() throws Exception {
		long now = System.currentTimeMillis();
		// Eleven paid orders are made for the current moment and up to ten seconds before it, so
		// the year view holds eleven rows on two pages.
		for (int i = 0; i < 11; i++) collected("2000000000000" + (10 + i), "100.00", new Date(now - i * 1000));
		// One paid order a year back shows only after stepping to the previous year, yet it still
		// counts toward the balance.
		collected("1999000000000001", "50.00", new Date(now - 365L * 24 * 3600 * 1000));
		collected("7", "1.00", new Date(now));
		// The order made with state -1 is neither listed nor counted. The balance is 100 seeded,
		// plus 11 × 100, plus 50, which is 1250.00.
		Plugin.orders.get("P7").state = -1;
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR), mo = cal.get(Calendar.MONTH) + 1;
		Temp_OGDetailActivity t = Host.start(Temp_OGDetailActivity.class, new Intent());
		ListView lv = ((PullDownView) t.findViewById(R.id.ordergatheringlist)).getListView();
		// The first page holds ten rows. The eleventh comes only after the footer is clicked.
		assertTrue(Host.await(() -> rows(lv) == 10));
		assertEquals("1250.00", text(t, R.id.usermoney));
		assertEquals(y + "-1至 " + y + "-12", text(t, R.id.tv_year));
		View row = lv.getAdapter().getView(0, null, lv);
		// A row shows the order number, the amount, the paid status, the holder and the card
		// masked to its first 6 and last 4 digits.
		assertEquals("200000000000010 100.00 已付款 张三 622202****3445", text(row, R.id.orderno) + " " + text(row, R.id.tv_ordermoney)
				+ " " + text(row, R.id.tv_orderstatus) + " " + text(row, R.id.orderpeople) + " " + text(row, R.id.ordercard));
		// The last adapter view is the footer. Clicking it loads the remaining row, and the footer
		// is removed because nothing more is left.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		assertTrue(Host.await(() -> rows(lv) == 11 && lv.getFooterViewsCount() == 0));

		t.findViewById(R.id.ll_DateFoemat).performClick();
		PopupWindow pop = field(t, "mPopupWindow");
		assertTrue(pop.isShowing());
		ListView periods = (ListView) pop.getContentView().findViewById(R.id.lv_popTime);
		// Period row 0 selects month view, row 1 quarter and row 2 year. Picking a row closes the
		// popup and reloads the list.
		periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
		assertFalse(pop.isShowing());
		assertTrue(Host.await(() -> rows(lv) == 10 && text(t, R.id.tv_year).equals(y + " 年 " + mo + " 月 ")));
		t.findViewById(R.id.iv_pre).performClick();
		// The previous month holds none of these orders, so the list ends empty, without a footer
		// and with the loading view hidden.
		assertTrue(Host.await(() -> rows(lv) == 0 && lv.getFooterViewsCount() == 0 && !shown(t, R.id.ll_index_loading_00)));
		periods.performItemClick(periods.getAdapter().getView(2, null, periods), 2, 2);
		assertTrue(Host.await(() -> rows(lv) == 10));
		t.findViewById(R.id.iv_pre).performClick();
		// A step back in year view reaches the year that holds only the older order.
		assertTrue(Host.await(() -> rows(lv) == 1 && text(t, R.id.tv_year).equals((y - 1) + "-1至 " + (y - 1) + "-12")));
		assertEquals("1999000000000001", text(lv.getAdapter().getView(0, null, lv), R.id.orderno));
		t.findViewById(R.id.iv_next).performClick();
		assertTrue(Host.await(() -> rows(lv) == 10 && text(t, R.id.tv_year).startsWith(y + "-1")));
		periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
		// The quarter starts at the first month of the current three. For example, month 5 gives
		// (5 − 1) / 3 × 3 + 1 = 4, and the title then reads from y-4 to y-6.
		int q = (mo - 1) / 3 * 3 + 1;
		assertTrue(Host.await(() -> rows(lv) == 10 && text(t, R.id.tv_year).equals(y + "-" + q + "至" + y + "-" + (q + 2))));
	}
	/** An account ready to collect: verified, a card that passed review, the quick-pay service open. */
	void ready(int cardStatus, boolean service) {
		me.realname = 1;
		User.setUserIsrealname(1);
		if (cardStatus >= 0) {
			Payment.Card c = new Payment.Card();
			c.status = cardStatus;
			Payment.cards.put(ME, new ArrayList<Payment.Card>(Collections.singletonList(c)));
		}
		if (service) Payment.services.add(ME);
	}

	static void keys(Activity a, String digits) {
		// A dot maps to the dot key, and a digit maps to the view id named yxh_keyboard_btn plus
		// that digit, looked up through Screens.id.
		for (char c : digits.toCharArray())
			a.findViewById(c == '.' ? R.id.yxh_keyboard_dot : Screens.id("yxh_keyboard_btn" + c)).performClick();
	}

	/** The plug-in pays the order as the payer does: swipe, PIN, phone, signature; it finishes with its response. */
	static QDPayPluginActivity pay(Intent request) {
		// A card reader is presented before the payment starts. The result must be the success
		// view before signing can finish the plug-in with its response.
		PayByCardTest.presentReader();
		QDPayPluginActivity a = PayByCardTest.payUpTo(request);
		assertTrue(a.getQdView() instanceof QDTransactionSuccessView);
		PayByCardTest.sign(a);
		return a;
	}

	static YXH_ToCashActivity cash() {
		return Host.start(YXH_ToCashActivity.class, new Intent());
	}

	/** The plug-in start the collect screen makes for its result (request 0). */
	static IntentForResult plugin(Activity a) {
		IntentForResult[] found = new IntentForResult[1];
		assertTrue(Host.await(() -> {
			// All starts for result are drained, keeping the last one with request code 0, because
			// other starts may already be queued in front of it.
			for (IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null;)
				if (r.requestCode == 0) found[0] = r;
			return found[0] != null;
		}));
		while (shadowOf(a).getNextStartedActivity() != null) ;
		assertEquals(QDPayPluginActivity.class.getName(), found[0].intent.getComponent().getClassName());
		return found[0];
	}

	@Test
	public void paymentCollectedThroughThePlugin() throws Exception {
		ready(1, true);
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		YXH_ToCashActivity c = open(YXH_ToCashActivity.class, click(m, R.id.ll_kuaijiezhifu)).get();
		// The order number is fetched after the screen opens, so typing waits until it shows.
		assertTrue(Host.await(() -> text(c, R.id.yxh_tocashno).length() > 0));
		String no = text(c, R.id.yxh_tocashno);
		// The field keeps two decimals, so the final 6 of 123.456 is dropped and 123.45 remains.
		keys(c, "123.456");
		assertEquals("123.45", text(c, R.id.yxh_tocashmoney));
		c.findViewById(R.id.yxh_keyboard_btn_enter).performClick();
		IntentForResult plugin = plugin(c);
		JSONObject q = new JSONObject(plugin.intent.getStringExtra("request"));
		assertEquals("qd_pay", q.getString("action"));
		// The plug-in request carries the shown order number and the amount. The order saved in
		// Payment gets that amount as its price.
		assertEquals(no + " 123.45", q.getJSONObject("reqParam").getString("appOrderid") + " " + q.getJSONObject("reqParam").getString("payMoney"));
		assertEquals("123.45", Payment.orders.get(no).price);
		// Without chargesApproved the plug-in refuses the charge, as the quick-pay card test
		// shows.
		Plugin.chargesApproved = true;
		QDPayPluginActivity a = pay(plugin.intent);
		shadowOf(c).receiveResult(plugin.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		OrderGatheringSuccessActivity ok = open(OrderGatheringSuccessActivity.class, shadowOf(c).getNextStartedActivity()).get();
		// Success clears the amount field and opens the result screen. Its button ends both that
		// screen and the collect screen.
		assertEquals("", text(c, R.id.yxh_tocashmoney));
		assertEquals("交易结果", text(ok, R.id.header_title));
		ok.findViewById(R.id.btn_payResult).performClick();
		assertTrue(ok.isFinishing() && c.isFinishing());
		Temp_OGDetailActivity t = Host.start(Temp_OGDetailActivity.class, new Intent());
		assertTrue(Host.await(() -> "223.45".equals(text(t, R.id.usermoney))));
	}

	@Test
	public void collectChecksTheAccountAndTheAmount() throws Exception {
		String[] refusals = { "抱歉,您还未绑定银行卡,请先绑定银行卡....", "抱歉,您的银行卡审核失败,请确认后重新提交....",
				"抱歉,您还未开通快捷支付服务,马上开通...." };
		int[] cards = { -1, 2, 1 };
		for (int i = 0; i < 3; i++) {
			ready(cards[i], false);
			YXH_ToCashActivity c = cash();
			// The three accounts have no card, a failed card, and a passed card without the
			// service. The first two refusals lead to binding a card, and the third leads to
			// opening quick pay.
			assertEquals(refusals[i], message(alert()));
			alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
			assertEquals((i < 2 ? BindBankCardActivity.class : GatheringRightActivity.class).getName(),
					shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		}
		// A card that is still in review answers with the status popup. Cancelling the popup ends
		// the collect screen.
		ready(0, false);
		YXH_ToCashActivity c = cash();
		assertEquals("抱歉,您的银行卡还在审核中，请耐心等待....", popupText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
		assertTrue(c.isFinishing());

		ready(1, true);
		c = cash();
		YXH_ToCashActivity cc = c;
		assertTrue(Host.await(() -> text(cc, R.id.yxh_tocashno).length() > 0));
		EditText money = (EditText) c.findViewById(R.id.yxh_tocashmoney);
		toast(c, R.id.yxh_keyboard_btn_enter, "请输入金额！！");
		// The leading dot is dropped, leaving 500000. The over-limit check includes 500,000
		// itself, so the amount is refused and the field is cleared.
		keys(c, ".500000");
		toast(c, R.id.yxh_keyboard_btn_enter, "交易金额不能超过50万（含50万），请重新输入");
		assertEquals("", money.getText().toString());
		// A second dot is ignored, so the keys 9, ., ., 9, 9 give 9.99.
		keys(c, "9..99");
		assertEquals("9.99", money.getText().toString());
		toast(c, R.id.yxh_keyboard_btn_enter, "最小金额为10元，请重新输入金额！");
		// The minimum refusal must also clear the field. Otherwise 50 could not follow 9.99; here
		// 50, then a delete, then 5 gives 55, stored as 55.00.
		keys(c, "50");
		c.findViewById(R.id.btnDel).performClick();
		keys(c, "5");
		c.findViewById(R.id.yxh_keyboard_btn_enter).performClick();
		// An amount under 100 shows a settlement notice first. Only its positive button goes on to
		// start the plug-in.
		assertEquals("您当前收款金额低于100元，系统将不予结算，累积至100元后，系统将采用T+1方式结算.", message(alert()));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		plugin(c);
		assertEquals("55.00", Payment.orders.get(text(c, R.id.yxh_tocashno)).price);
	}
	@Test
	public void theOrderFetchedOnReturnIsForTheSameApp() {
		ready(1, true);
		ActivityController<YXH_ToCashActivity> cc = Robolectric.buildActivity(YXH_ToCashActivity.class).setup();
		YXH_ToCashActivity c = cc.get();
		assertTrue(Host.await(() -> text(c, R.id.yxh_tocashno).length() > 0));
		String first = text(c, R.id.yxh_tocashno);
		// A full pause-to-resume cycle fetches a fresh order number. Both orders must belong to
		// the same app.
		cc.pause().stop().restart().start().resume();
		assertTrue(Host.await(() -> !text(c, R.id.yxh_tocashno).equals(first)));
		assertEquals(Payment.orders.get(first).app, Payment.orders.get(text(c, R.id.yxh_tocashno)).app);
	}

	@Test
	public void aLoneDotIsRefusedAsAnAmount() {
		ready(1, true);
		YXH_ToCashActivity c = cash();
		assertTrue(Host.await(() -> text(c, R.id.yxh_tocashno).length() > 0));
		keys(c, "5.");
		((EditText) c.findViewById(R.id.yxh_tocashmoney)).setSelection(1);
		c.findViewById(R.id.btnDel).performClick();
		toast(c, R.id.yxh_keyboard_btn_enter, "请输入金额！！");
	}

	@Test
	public void aFailedFocusStillLetsThePhotoBeTaken() throws Exception {
		// The ImgName extra gives the capture screen its file name. The surface is only created
		// and never changed here.
		CaputreActivity cap = Host.start(CaputreActivity.class, new Intent().putExtra("ImgName", "shot.png"));
		FakeSurfaceHolder h = shadowOf((SurfaceView) cap.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
		Camera camera = field(cap, "camera");
		// Focus fails before the tap, and the single tap must still reach the photo preview.
		shadowOf(camera).invokeAutoFocusCallback(false, camera);
		cap.findViewById(R.id.takepicture).performClick();
		assertTrue(Host.await(() -> cap.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE));
	}

	@Test
	public void collectWithoutAnOrderNumberIsRefused() {
		ready(-1, false);
		YXH_ToCashActivity c = cash();
		// The negative button dismisses the no-card alert and leaves the screen open. No order
		// number is fetched in this state, so Enter must refuse and start no plug-in.
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		keys(c, "200");
		toast(c, R.id.yxh_keyboard_btn_enter, "未获取到订单号，请稍后重试");
		assertNull(shadowOf(c).getNextStartedActivityForResult());
	}
	/** The quick-pay screen as the collect screen's "not opened" dialog starts it. */
	GatheringRightActivity quickPay() {
		// A passed card without the service makes the collect screen offer quick pay. Its positive
		// button starts GatheringRightActivity.
		ready(1, false);
		YXH_ToCashActivity c = cash();
		assertEquals("抱歉,您还未开通快捷支付服务,马上开通....", message(alert()));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		GatheringRightActivity g = open(GatheringRightActivity.class, shadowOf(c).getNextStartedActivity()).get();
		assertEquals("开通快捷支付", text(g, R.id.yt_header_title));
		return g;
	}

	/** The success screen the quick-pay screen shows once the service is paid for; the collect screen then offers an order. */
	static void opened(GatheringRightActivity g) {
		// After the service is opened, the quick-pay screen ends and starts the success screen.
		// Once past it, a new collect screen fetches an order number, which the refusal states
		// above prevent.
		GRightSuccessActivity ok = open(GRightSuccessActivity.class, shadowOf(g).getNextStartedActivity()).get();
		assertTrue(g.isFinishing());
		assertEquals("开通结果", text(ok, R.id.header_title));
		ok.findViewById(R.id.gotoordergathering).performClick();
		assertTrue(ok.isFinishing());
		YXH_ToCashActivity c = cash();
		assertTrue(Host.await(() -> text(c, R.id.yxh_tocashno).length() > 0));
	}

	@Test
	public void quickPayOpenedByPayingTheFeeByCard() throws Exception {
		GatheringRightActivity g = quickPay();
		// chargesApproved is still false here, so the charge is refused. btn1 ends the plug-in
		// with that refusal, and the quick-pay screen stays open with a toast.
		g.findViewById(R.id.dredge).performClick();
		IntentForResult plugin = plugin(g);
		PayByCardTest.presentReader();
		QDPayPluginActivity a = PayByCardTest.payUpTo(plugin.intent);
		a.findViewById(R.id.btn1).performClick();
		shadowOf(g).receiveResult(plugin.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("交易被拒绝，请联系发卡行", Host.toast());
		assertFalse(g.isFinishing());

		Plugin.chargesApproved = true;
		g.findViewById(R.id.dredge).performClick();
		plugin = plugin(g);
		// The service fee sent to the plug-in is 600.
		assertEquals("600", new JSONObject(plugin.intent.getStringExtra("request")).getJSONObject("reqParam").getString("payMoney"));
		a = pay(plugin.intent);
		shadowOf(g).receiveResult(plugin.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		opened(g);
	}

	@Test
	public void quickPayOpenedByAnIssuedActivationCode() throws Exception {
		GatheringRightActivity g = quickPay();
		Payment.issueCode(ME, "GXT-2015-0001");
		// Choosing the code option marks it as selected, and dredge then starts
		// ConsumerCodeActivity with request code 4 instead of the plug-in.
		g.findViewById(R.id.Consumercodelayout).performClick();
		assertTrue(shown(g, R.id.Consumercodeimg) && !shown(g, R.id.cashpayimg));
		g.findViewById(R.id.dredge).performClick();
		IntentForResult code = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(4, code.requestCode);
		ConsumerCodeActivity cc = open(ConsumerCodeActivity.class, code.intent).get();
		toast(cc, R.id.btn_ConsumerCode, "请输入激活码");
		EditText field = (EditText) cc.findViewById(R.id.et_ConsumerCode);
		// A code that was not issued to the account is refused, and the screen stays open for
		// another try.
		field.setText("GXT-2015-0002");
		cc.findViewById(R.id.btn_ConsumerCode).performClick();
		assertTrue(Host.await(() -> "激活码无效".equals(Host.toast())));
		assertFalse(cc.isFinishing());
		field.setText("GXT-2015-0001");
		cc.findViewById(R.id.btn_ConsumerCode).performClick();
		assertTrue(Host.await(cc::isFinishing));
		assertEquals("快捷支付已开通", Host.toast());
		shadowOf(g).receiveResult(code.intent, shadowOf(cc).getResultCode(), shadowOf(cc).getResultIntent());
		opened(g);
	}

	@Test
	public void personalInfoShowsTheVerifiedDetails() {
		me.realname = 1;
		me.sex = 1;
		me.idcard = ID;
		// Clearing the cached name makes the shown name come from logging in. logIn returns the
		// intent that starts HomeActivity.
		User.setUserName("");
		assertEquals(HomeActivity.class.getName(), Host.logIn(ME, "123456").getComponent().getClassName());
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		PersonInfoActvity p = open(PersonInfoActvity.class, click(m, R.id.ll_shimingrenzheng)).get();
		// Sex 1 is shown as male. The ID is masked to its first 4 and last 4 characters, with 10
		// asterisks between them.
		assertEquals("张三 男 4401**********0021", text(p, R.id.tv_Name) + " " + text(p, R.id.tv_SEX) + " " + text(p, R.id.tv_IDNumber));
	}
	static String status(ThirdRealNameActivty t) {
		// The status text is filled after a lookup, so it is waited for before it is read.
		assertTrue(Host.await(() -> text(t, R.id.tv_status).length() > 0));
		return text(t, R.id.tv_status);
	}

	@Test
	public void olderRealNameFlowUploadsThreePhotosAndShowsTheReview() throws Exception {
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		ActivityController<FristRealNameActivity> fc = open(FristRealNameActivity.class, click(m, R.id.ll_shimingrenzheng));
		FristRealNameActivity f = fc.get();
		// The first screen checks the name, sex, ID, area and industry in that order, each with
		// its own toast while missing.
		toast(f, R.id.btn_Next, "请填写您的真实的姓名");
		((EditText) f.findViewById(R.id.et_Name)).setText("张三");
		toast(f, R.id.btn_Next, "请选择性别");
		f.findViewById(R.id.ll_SexSelection).performClick();
		// Item 1 of the sex choices is male, stored later as sex 1.
		shadowOf(alert()).clickOnItem(1);
		assertEquals("男", text(f, R.id.tv_SEX));
		toast(f, R.id.btn_Next, "输入的身份证号码有误");
		((EditText) f.findViewById(R.id.et_IDNumber)).setText(ID);
		toast(f, R.id.btn_Next, "请选择您当前所在地区");
		ActivityController<ProvinceListActivity> pc = open(ProvinceListActivity.class, click(f, R.id.ll_city));
		fc.pause().stop();
		CityListActivity city = open(CityListActivity.class, pick(pc.get(), R.id.lv_citylist, "广东省")).get();
		RegionListActivity region = open(RegionListActivity.class, pick(city, R.id.lv_cy, "广州市")).get();
		// The region pick returns to the first screen as a new Intent, as the city pick does for
		// binding a card.
		fc.newIntent(pick(region, R.id.lv_region, "天河区")).restart().resume();
		assertEquals("广东省广州市天河区", text(f, R.id.tv_city));
		toast(f, R.id.btn_Next, "请选择您所在的行业");
		GXTIndustryParentActivity parent = open(GXTIndustryParentActivity.class, click(f, R.id.ll_industry)).get();
		fc.pause().stop();
		pick(open(GXTIndustryChildActivity.class, pick(parent, R.id.lv_list, "金融")).get(), R.id.lv_list, "保险");
		// The industry pick arrives with no new Intent; the first screen only restarts and then
		// shows it.
		fc.restart().resume();
		assertEquals("保险", text(f, R.id.tv_industry));

		SecondRealNameActivity up = open(SecondRealNameActivity.class, click(f, R.id.btn_Next)).get();
		// The three photos are demanded in order: ID front, ID back, then a photo holding the ID.
		toast(up, R.id.btn_realNext, "请添加身份证正面照片");
		photo(up, R.id.iv_menberReal_photo00);
		toast(up, R.id.btn_realNext, "请添加身份证反面照片");
		photo(up, R.id.iv_menberReal_photo01);
		toast(up, R.id.btn_realNext, "请添加手持身份证照片");
		photo(up, R.id.iv_menberReal_photo02);
		ThirdRealNameActivty t = open(ThirdRealNameActivty.class, click(up, R.id.btn_realNext)).get();
		assertTrue(up.isFinishing());
		// Moving on from the uploads stores the entered details on the account, sets realname to 0
		// (pending), keeps three photos, and caches the ID in User.
		assertEquals("张三 1 " + ID + " 0 3", me.name + " " + me.sex + " " + me.idcard + " " + me.realname + " " + RealName.photos.get(ME).size());
		assertEquals(ID, User.getUserCardID());
		assertEquals("认证中....", status(t));

		// A rejection shows the failed status with its cause, and Next returns to the first screen
		// to start again.
		RealName.decide(ME, false, "身份证照片不清晰");
		t = Host.start(ThirdRealNameActivty.class, new Intent());
		assertEquals("认证失败....", status(t));
		assertTrue(text(t, R.id.tv_cause).contains("身份证照片不清晰"));
		assertEquals(FristRealNameActivity.class.getName(), click(t, R.id.btn_Next).getComponent().getClassName());
		// The record is put back to pending before the approval. Approval shows success, caches
		// status 1, and Next leads to the main page.
		me.realname = 0;
		RealName.decide(ME, true, "");
		t = Host.start(ThirdRealNameActivty.class, new Intent());
		assertEquals("恭喜您,认证成功", status(t));
		assertEquals(1, User.getUserIsrealname());
		assertEquals(MainPageActivity.class.getName(), click(t, R.id.btn_Next).getComponent().getClassName());
	}
}
