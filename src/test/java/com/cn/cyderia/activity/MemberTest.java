/*
 * Drives HomeActivity's member tab and the screens it opens under Robolectric, against accounts
 * and records that the standin helpers seed before each test. setUp resets that shared state and
 * seeds the logged-in user with a balance of 3000 and realname 1, the state under which exchange
 * is allowed. Each test may change fields on that user before member() logs in, so the app reads
 * the changed values when it first loads. A screen is reached by clicking its row, reading the
 * intent Robolectric recorded as started, checking its class and passing it to Host.start, which
 * runs the next screen.
 */
package com.cn.cyderia.activity;

import static standin.Host.field;
import static standin.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.fragment.MemberFragment;
import com.cn.cyderia.activity.newactivity.AboutGXTActivity;
import com.cn.cyderia.activity.newactivity.ExchangeCoinActivity;
import com.cn.cyderia.activity.newactivity.AcountSaftActivity;
import com.cn.cyderia.activity.newactivity.IdentifyZoreActivity;
import com.cn.cyderia.activity.newactivity.InvitFriendsActivity;
import com.cn.cyderia.activity.newactivity.InvitSMSFriendsActivity;
import com.cn.cyderia.activity.newactivity.ProductOrderListActivity;
import com.cn.cyderia.yunhu.CcRechargeListAct;
import com.cn.cyderia.activity.newactivity.SelectPhoneMealsActivity;
import com.cn.cyderia.entities.ContactEntities;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CcCallwaitingAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;


import standin.Account;
import standin.Host;
import standin.Member;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * The logged-in number; seeded friends name it as their referrer, and the SMS bodies must end
	 * with it after the spread URL.
	 */
	static final String ME = "13800000021";
	/**
	 * Kept so tests can pause and resume Home, which makes the member tab reload its data.
	 */
	private ActivityController<HomeActivity> home;
	private Account.User me;

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		Member.reset();
		// Clears the contact list held statically in ContactEntities so contacts loaded in one
		// test do not carry into the next.
		ContactEntities.setContactItemList(null);
		me = Account.seedUser(ME, "123456", "张三", 3000);
		// Tests override this flag: -1 for a user who has not started verification, 0 for one
		// whose verification is in review.
		me.realname = 1;
	}

	/** Logs in, opens Home and its member tab. */
	private MemberFragment member() {
		Host.logIn(ME, "123456");
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.rb_member).performClick();
		// The condition is never true, so await just runs to its 100 limit and lets the tab's
		// asynchronous loads land; its result is ignored.
		Host.await(() -> false, 100);
		// The member fragment is the one the tab click placed in the R.id.content container.
		return (MemberFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static View v(MemberFragment f, int id) {
		return f.getView().findViewById(id);
	}

	/**
	 * Returns and consumes the next intent Robolectric recorded for Home, or null if the click
	 * started nothing.
	 */
	private Intent click(MemberFragment f, int id) {
		v(f, id).performClick();
		return shadowOf(home.get()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Host.start(cls, i);
	}

	/**
	 * Waits until the adapter exists and holds exactly count rows, so a list that grows (10, then
	 * 11 after paging) can be checked at each size.
	 */
	private static ListView list(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count));
		return lv;
	}

	/**
	 * Takes the most recently created dialog and requires that it is on screen.
	 */
	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void memberTabShowsAccountAndRedDotsUntilTheFriendsAreSeen() {
		// Two reasons for red dots: two unseen packets and one user whose referrer is ME.
		me.packets = 2;
		Account.seedUser("13800000022", "123456", "", 0).referrer = ME;
		MemberFragment f = member();
		assertEquals(ME, ((TextView) v(f, R.id.tv_AccountNumber)).getText().toString());
		assertTrue(Host.await(() -> "3000.00元".equals(((TextView) v(f, R.id.tv_TalkTimeBalance)).getText().toString())));
		assertEquals(View.VISIBLE, v(f, R.id.iv_identify).getVisibility());
		assertTrue(Host.await(() -> v(f, R.id.iv_hongdian).getVisibility() == View.VISIBLE
				&& v(f, R.id.iv_hongdian_haoyou).getVisibility() == View.VISIBLE));

		// Opening the friends list and waiting for its one row marks the friends as seen.
		InvitFriendsActivity friends = open(InvitFriendsActivity.class, click(f, R.id.ll_invit_friends));
		list(friends, R.id.lv_friends, 1);
		me.packets = 0;
		// With packets back to 0, pausing and resuming Home reloads the tab, and both dots must
		// then be hidden.
		home.pause().resume();
		assertTrue(Host.await(() -> v(f, R.id.iv_hongdian).getVisibility() == View.GONE
				&& v(f, R.id.iv_hongdian_haoyou).getVisibility() == View.GONE));
	}

	@Test
	public void aNewUserStartsVerificationAndReachesAccountSafety() {
		me.realname = -1;
		MemberFragment f = member();
		// Waits until the balance text is filled so the user data has loaded before the rows are
		// clicked.
		assertTrue(Host.await(() -> ((TextView) v(f, R.id.tv_TalkTimeBalance)).getText().length() > 0));
		assertEquals(IdentifyZoreActivity.class.getName(), click(f, R.id.ll_authentication).getComponent().getClassName());
		assertEquals(AcountSaftActivity.class.getName(), click(f, R.id.ll_acount_saft).getComponent().getClassName());
		assertEquals(ProductOrderListActivity.class.getName(), click(f, R.id.ll_gift_orderlist).getComponent().getClassName());
		assertEquals(CcRechargeListAct.class.getName(), click(f, R.id.ll_charge_history).getComponent().getClassName());
	}

	@Test
	public void exchangeMovesBalanceToAnotherAccountAndIsListed() {
		Account.User to = Account.seedUser("13800000023", "123456", "李四", 0);
		MemberFragment f = member();
		v(f, R.id.bt_exchange).performClick();
		// The exchange popup is read straight from the fragment's popupWindow2 field.
		PopupWindow pop = f.popupWindow2;
		assertTrue(pop.isShowing());
		View p = pop.getContentView();
		// Checks run in order: empty account, then no amount chosen, then an account the server
		// does not know.
		p.findViewById(R.id.tv_ok).performClick();
		assertEquals("账号不能为空！", Host.toast());
		EditText account = (EditText) p.findViewById(R.id.edt_account);
		account.setText("13900000000");
		p.findViewById(R.id.tv_ok).performClick();
		assertEquals("请选取一个金额！", Host.toast());
		p.findViewById(R.id.tv_500).performClick();
		p.findViewById(R.id.tv_ok).performClick();
		// The unknown-account answer comes back asynchronously, so the toast is awaited instead of
		// read at once.
		assertTrue(Host.await(() -> "兑换账号不存在".equals(Host.toast())));

		// Reopening shows the same popup, so the account and content views found earlier stay
		// valid.
		v(f, R.id.bt_exchange).performClick();
		account.setText(to.phone);
		p.findViewById(R.id.tv_1000).performClick();
		p.findViewById(R.id.tv_ok).performClick();
		// The popup closes as soon as OK passes the local checks, before the server answers.
		assertFalse(pop.isShowing());
		// 3000 - 1000 = 2000 on the payer's side; the receiver goes from 0 to 1000.
		assertTrue(Host.await(() -> to.balance == 1000 && me.balance == 2000));
		// the shown balance drops by what was exchanged
		TextView balance = (TextView) v(f, R.id.tv_TalkTimeBalance);
		assertTrue(Host.await(() -> "2000.00元".equals(balance.getText().toString())));

		// Ten records added straight to Member.exchanges after the real exchange fill the first
		// page, so the real 1000 exchange only appears after paging.
		for (int i = 0; i < 10; i++) Member.exchanges.add(new String[] { ME, "13900000001", "500", "20240102030405" });
		ExchangeCoinActivity list = open(ExchangeCoinActivity.class, click(f, R.id.ll_exchange));
		ListView lv = list(list, R.id.lv_exchangelist, 10);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("13900000001", text(row, R.id.tv_acount));
		assertEquals("500.00元", text(row, R.id.tv_jinbi));
		// The yyyyMMddHHmmss stamp is shown as year-month-day without leading zeros.
		assertEquals("2024-1-2", text(row, R.id.tv_date));
		// the user pulls up at the list's end: the next page
		lv.setSelection(9);
		Host.await(() -> false, 100);
		View pull = list.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// A press at y 300 dragged to y 100: a 200-pixel upward pull that loads the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		list(list, R.id.lv_exchangelist, 11);
		assertEquals("1000.00元", text(lv.getAdapter().getView(10, null, lv), R.id.tv_jinbi));
	}

	@Test
	public void exchangingTheWholeBalanceLeavesNothingShown() {
		// Exchanging exactly the whole balance: 1000 - 1000 = 0.
		me.balance = 1000;
		Account.User to = Account.seedUser("13800000023", "123456", "李四", 0);
		MemberFragment f = member();
		assertTrue(Host.await(() -> "1000.00元".equals(((TextView) v(f, R.id.tv_TalkTimeBalance)).getText().toString())));
		v(f, R.id.bt_exchange).performClick();
		View p = f.popupWindow2.getContentView();
		((EditText) p.findViewById(R.id.edt_account)).setText(to.phone);
		p.findViewById(R.id.tv_1000).performClick();
		p.findViewById(R.id.tv_ok).performClick();
		assertTrue(Host.await(() -> "兑换成功！".equals(Host.toast())));
		// The balance kept in User must also drop to 0, not only the seeded account's.
		assertEquals(0, Float.parseFloat(User.getUserBlance()), 0);
	}

	@Test
	public void exchangeWaitsWhileTheRealNameIsInReview() {
		// 0 means verification is in review: the toast is shown and the popup stays closed.
		me.realname = 0;
		MemberFragment f = member();
		v(f, R.id.bt_exchange).performClick();
		assertEquals("您的身份正在认证中，请稍后。。", Host.toast());
		assertFalse(f.popupWindow2.isShowing());
	}

	@Test
	public void packageBoughtFromTheRowOrTheDialogAndRefusedWithoutBalance() {
		// With 100, the 300 yearly package is refused, while the monthly one succeeds and leaves
		// 70, so it costs 30.
		me.balance = 100;
		MemberFragment f = member();
		Intent meals = click(f, R.id.ll_meals);
		SelectPhoneMealsActivity a = open(SelectPhoneMealsActivity.class, meals);
		ListView lv = list(a, R.id.lv_meals, 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("包年套餐", text(row, R.id.tv_name));
		assertEquals("12个月", text(row, R.id.tv_dateline));
		assertEquals("300元", text(row, R.id.tv_money));
		// A purchase starts from the row's button or from clicking the row; both open the same
		// confirm dialog.
		row.findViewById(R.id.bt_commit).performClick();
		dialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(Host.await(() -> "余额不足，请先充值".equals(Host.toast())));
		assertEquals(100, me.balance, 0);

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Dialog d = dialog();
		assertEquals("包月套餐", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		d.findViewById(R.id.tv_ok).performClick();
		assertTrue(Host.await(() -> "购买成功!".equals(Host.toast())));
		assertTrue(a.isFinishing());
		assertEquals(70, me.balance, 0);
		// Pausing and resuming Home reloads the tab, which then shows the bought package's name.
		home.pause().resume();
		TextView meal = (TextView) v(f, R.id.tv_meal_name);
		assertTrue(Host.await(() -> "包月套餐".equals(meal.getText().toString()) && meal.getVisibility() == View.VISIBLE));
		meal.performClick();
		// The expected message is built from the stored purchase time plus one month, so the test
		// holds whatever the clock reads.
		LocalDateTime at = LocalDateTime.parse(Member.bought.get(ME)[0], DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年M月d日");
		assertEquals("您于" + at.format(day) + "购买包月套餐,有效期至" + at.plusMonths(1).format(day) + ",您当前推广的有效充值用户为:0人,再推广5人"
				+ "有效用户,可自动升级为包年服务;另再推广10人即可参与抢红包。", ((TextView) dialog().findViewById(R.id.tv_initmsg)).getText().toString());
	}

	@Test
	public void invitedFriendsAreCalledOrSentAPresetSms() {
		Account.seedUser("13800000032", "123456", "李四", 0).referrer = ME;
		Account.seedUser("13800000033", "123456", "", 0).referrer = ME;
		MemberFragment f = member();
		InvitFriendsActivity a = open(InvitFriendsActivity.class, click(f, R.id.ll_invit_friends));
		ListView lv = list(a, R.id.lv_friends, 2);
		// Loading the list stores the friend count, 2, in the friendsCount preferences.
		assertEquals(2, a.getSharedPreferences("friendsCount", Context.MODE_PRIVATE).getInt("friendsCount", 0));
		View li = null;
		for (int i = 0; i < 2; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Numbers are shown with a leading "-"; the friend seeded with an empty name shows the
			// unverified label instead.
			if (text(row, R.id.tv_cellphone).equals("-13800000032")) li = row;
			else assertEquals("未认证", text(row, R.id.tv_name));
		}
		assertEquals("李四", text(li, R.id.tv_name));
		assertEquals("暂无", text(li, R.id.tv_packgename));

		li.findViewById(R.id.ll_phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(CcCallwaitingAct.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000032", call.getStringExtra("callNumber"));
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the second click starts nothing, so the call needs connectivity.
		shadowOf(cm).setActiveNetworkInfo(null);
		li.findViewById(R.id.ll_phone).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		li.findViewById(R.id.ll_msg).performClick();
		// OK before a preset text is picked only toasts; nothing is sent.
		dialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("您还没有选择短信", Host.toast());
		li.findViewById(R.id.ll_msg).performClick();
		Dialog d = dialog();
		d.findViewById(R.id.tv_txt2).performClick();
		d.findViewById(R.id.tv_ok).performClick();
		// The chosen preset is sent through SmsManager to the friend's number, with the friend's
		// name filled in.
		assertEquals("13800000032", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("您好！李四，我的E达通好友，实名认证后有更多惊喜哦！",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		a.findViewById(R.id.bt_invit).performClick();
		assertEquals(InvitSMSFriendsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anSmsChoiceIsNotSentToTheNextFriend() {
		Account.seedUser("13800000032", "123456", "李四", 0).referrer = ME;
		Account.seedUser("13800000033", "123456", "王五", 0).referrer = ME;
		InvitFriendsActivity a = open(InvitFriendsActivity.class, click(member(), R.id.ll_invit_friends));
		ListView lv = list(a, R.id.lv_friends, 2);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_msg).performClick();
		dialog().findViewById(R.id.tv_txt1).performClick();
		dialog().findViewById(R.id.tv_ok).performClick();
		// Cleared so that any send for the second friend would show up as new sent params.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_msg).performClick();
		// The first friend's choice must not carry over: OK toasts and nothing is sent.
		dialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("您还没有选择短信", Host.toast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** The device's contacts, as the contacts provider answers ContactInfo's queries. */
	public static class Contacts extends ContentProvider {
		static final String[][] ROWS = { { "1", "张三", "13900000003" }, { "2", "Bob", "13900000001" }, { "3", "李四", "13900000002" },
				{ "4", "无号码", null } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			MatrixCursor c;
			// "/contacts" lists every contact with a has_phone_number flag; any other path gets
			// the phone columns, filled only for "/data/phones".
			if (path.equals("/contacts")) {
				c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				for (String[] r : ROWS) c.addRow(new Object[] { r[0], r[1], r[2] == null ? "0" : "1" });
			} else {
				c = new MatrixCursor(new String[] { "contact_id", "data1" });
				if (path.equals("/data/phones"))
					for (String[] r : ROWS) if (r[2] != null && selection.equals("contact_id = " + r[0])) c.addRow(new Object[] { r[0], r[2] });
			}
			return c;
		}

		/**
		 * Only query is exercised; the other operations return empty results.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * An SMS invite is a VIEW intent of the SMS type whose address is the given number and whose
	 * body ends with the spread URL followed by ME.
	 */
	private static Intent sent(Activity a, String address) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("vnd.android-dir/mms-sms", i.getType());
		assertEquals(address, i.getStringExtra("address"));
		assertTrue(i.getStringExtra("sms_body").endsWith(YXH_AppConfig.getSpreadUrl() + ME));
		return i;
	}

	@Test
	public void smsInviteGoesToSelectedContactsSortedByPinyinOrATypedNumber() throws Exception {
		// The provider is registered, and User's phone is set directly so the screen works without
		// a login.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		User.setUserPhone(ME);
		InvitSMSFriendsActivity a = Host.start(InvitSMSFriendsActivity.class, new Intent());
		ListView lv = list(a, R.id.lv_contact, 4);
		String[] sorted = { "Bob", "李四", "无号码", "张三" };
		for (int i = 0; i < 4; i++) assertEquals(sorted[i], text(lv.getAdapter().getView(i, null, lv), R.id.contactitem_nick));

		a.findViewById(R.id.btn_send).performClick();
		// Host.idle lets queued work finish before the toast is read.
		Host.idle();
		assertEquals("您还没有选择好友", Host.toast());
		((android.widget.CheckBox) a.findViewById(R.id.cb_phoneNumber)).setChecked(true);
		Host.idle();
		a.findViewById(R.id.btn_send).performClick();
		Host.idle();
		// Select-all gives the three numbered contacts in sorted order, each followed by ";"; the
		// contact without a number is named in the toast instead.
		sent(a, "13900000001;13900000002;13900000003;");
		assertEquals("无号码;没有号码", Host.toast());

		((android.widget.CheckBox) a.findViewById(R.id.cb_phoneNumber)).setChecked(false);
		// Position 1 alone is chosen after unchecking select-all, so only its number is sent.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		a.findViewById(R.id.btn_send).performClick();
		sent(a, "13900000002;");

		a.findViewById(R.id.bt_input).performClick();
		// The number-input popup is read from the private mPopupWindow field.
		PopupWindow pop = field(a, "mPopupWindow");
		View p = pop.getContentView();
		EditText number = (EditText) p.findViewById(R.id.editText_pop);
		p.findViewById(R.id.btn_pop_ok).performClick();
		assertEquals("号码不能为空，请重新输入", Host.toast());
		// 7 digits are refused and 11 accepted; a typed number is sent without a trailing ";".
		number.setText("1391234");
		p.findViewById(R.id.btn_pop_ok).performClick();
		assertEquals("您输入的号码不正确，请重新输入", Host.toast());
		number.setText("13912345678");
		p.findViewById(R.id.btn_pop_ok).performClick();
		sent(a, "13912345678");
		assertFalse(pop.isShowing());
	}

	@Test
	public void aboutShowsTheVersionAndTheAgreement() {
		AboutGXTActivity about = open(AboutGXTActivity.class, click(member(), R.id.ll_about_gxt));
		// The about screen's texts must include the version line built from
		// YXH_AppConfig.YTSW_VER.
		assertTrue(Host.texts(about).contains("版本号:" + YXH_AppConfig.YTSW_VER));
		about.findViewById(R.id.ll_about_protocol).performClick();
		assertEquals(RegisterProtocolActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutReturnsToLoginWithTheStoredUserCleared() {
		// Logging out clears the stored phone and the ID preference and finishes Home.
		Intent login = click(member(), R.id.btn_ExitApplication);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("", User.getUserPhone());
		assertFalse(home.get().getSharedPreferences("UserID_info", Context.MODE_PRIVATE).contains("ID"));
		assertTrue(home.get().isFinishing());
		// A fresh Home, with no stored user, sends the user straight to login.
		HomeActivity again = Host.start(HomeActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
