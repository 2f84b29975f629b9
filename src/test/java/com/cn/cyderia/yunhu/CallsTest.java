/*
 * Robolectric tests for the cloud-call screens: the dial pads on HomeActivity and CcDialActivity
 * with their matching against contacts, contact picking, the call-back screen, the device call log
 * and the personal centre. setUp clears the accounts, calls and content rows, installs the phone
 * contacts URI, seeds the account with a balance of 88, and nulls the static caches (the contact
 * list, the dial balance, the User balance and the recharge flag), so every screen has to load
 * them again. Contacts are added as rows before a screen starts, and calls the server receives are
 * read back from Calls.calls.
 */
package com.cn.cyderia.yunhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import standin.Account;
import standin.Calls;
import standin.Host;
import standin.Rows;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	static final String ME = "13800000001";
	/**
	 * Indexed by digit value, so KEYS[3] is the 3 key.
	 */
	static final int[] KEYS = { R.id.layout_nb_0, R.id.layout_nb_1, R.id.layout_nb_2, R.id.layout_nb_3, R.id.layout_nb_4,
			R.id.layout_nb_5, R.id.layout_nb_6, R.id.layout_nb_7, R.id.layout_nb_8, R.id.layout_nb_9 };

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		Calls.reset();
		Rows.reset();
		Rows.install(Phone.CONTENT_URI);
		Account.seedUser(ME, "123456", "张三", 88);
		Util.cloudcallAddressList = null;
		CcDialActivity.balance = null;
		User.setUserBlance(null);
		User.setUserPhone(ME);
		YXH_AppConfig.rechargeSuccess = false;
	}

	static long contact(String name, String number) {
		// Returns the new row's id, which tests append to Phone.CONTENT_URI to pick that contact.
		return Rows.add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, name, Phone.NUMBER, number);
	}

	static void dial(Activity a, String digits) {
		// Each character indexes KEYS by its offset from '0', so only digits are valid here.
		for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent started(Activity a, Class<?> cls) {
		// Idling first lets starts that the screen has posted reach the queue before it is read.
		Host.idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Logs in and opens Home on its dial tab, once the balance and the contacts are in. */
	static HomeActivity home() {
		Host.logIn(ME, "123456");
		HomeActivity home = Host.start(HomeActivity.class, new Intent());
		// The balance and the contact list both load after the screen starts, and dialling needs
		// both to be present.
		assertTrue(Host.await(() -> "88.00".equals(User.getUserBlance()) && Util.cloudcallAddressList != null));
		return home;
	}

	/** Taps row i of a contact list dialog. */
	static void tap(CcListDialog dialog, int i) {
		ListView list = (ListView) dialog.findViewById(R.id.dialog_listView);
		// Rows react to a touch ending, not to clicks, so a bare ACTION_UP is dispatched to the
		// row's view.
		list.getAdapter().getView(i, null, list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Host.idle();
	}

	@Test
	public void homeDialTabMatchesContactsAndPlacesTheCall() {
		Account.ads.add("充值送话费");
		contact("李四", "139 1234-5678");
		contact("王五", "13912340000");
		HomeActivity home = home();
		// Each advert is shown numbered and followed by a full stop.
		assertEquals("1.充值送话费。", text(home, R.id.pmd_scroll));
		dial(home, "1");
		// One digit shows no quick match, while 139 matches both contacts.
		assertEquals(View.GONE, home.findViewById(R.id.layout_quick).getVisibility());
		dial(home, "39");
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_quick).getVisibility());
		// The first match's number is shown with its space and hyphen removed, and the size counts
		// both matches.
		assertEquals(Arrays.asList("李四", "13912345678", "2"),
				Arrays.asList(text(home, R.id.tv_qname), text(home, R.id.tv_qphone), text(home, R.id.tv_qsize)));
		home.findViewById(R.id.layout_qbt).performClick();
		// The first result list is cancelled to check that a cancelled list can be opened again.
		ShadowDialog.getLatestDialog().cancel();
		Host.idle();
		home.findViewById(R.id.layout_qbt).performClick();
		CcListDialog offered = (CcListDialog) ShadowDialog.getLatestDialog();
		assertEquals("搜索结果", ((TextView) offered.findViewById(R.id.dialog_title_txt1)).getText().toString());
		// Row 1 holds the second contact, whose number fills the field.
		tap(offered, 1);
		assertEquals("13912340000", text(home, R.id.ed_phone_nb));

		// A click removes the last digit, and a long press clears the whole field.
		home.findViewById(R.id.layout_del).performClick();
		assertEquals("1391234000", text(home, R.id.ed_phone_nb));
		home.findViewById(R.id.layout_del).performLongClick();
		assertEquals("", text(home, R.id.ed_phone_nb));
		dial(home, "13900001111");
		home.findViewById(R.id.layout_call).performClick();
		Intent call = started(home, CcCallwaitingAct.class);
		assertEquals("13900001111", call.getStringExtra("callNumber"));
	}

	@Test
	public void numberChecks() {
		HomeActivity home = home();
		// With no number entered, Call opens the call log instead.
		home.findViewById(R.id.layout_call).performClick();
		started(home, CallLogAct.class);
		// Dialling the account's own phone is refused with a toast, and no screen starts.
		dial(home, ME);
		home.findViewById(R.id.layout_call).performClick();
		Host.idle();
		assertEquals("主叫号码与被叫号码相同无法拨打", Host.toast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void pickedContactFillsTheNumberOrOffersItsNumbers() {
		long li = contact("李四", "139 1234-5678");
		long wang = contact("王五", "13912340000");
		contact("王五", "021-6666");
		long zhao = contact("赵六", "");
		HomeActivity home = home();
		home.findViewById(R.id.layout_address).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		// The pick screen is asked for phone rows, so the result is a single phone row.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Phone.CONTENT_URI, pick.getData());

		// A contact with one number fills the field directly, with its spacing stripped.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, li)));
		assertEquals("13912345678", text(home, R.id.ed_phone_nb));
		// The second name has two phone rows, so the list of its numbers is offered. Row 1 gives
		// 0216666, with the hyphen removed.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, wang)));
		CcListDialog numbers = (CcListDialog) ShadowDialog.getLatestDialog();
		assertEquals("查找结果", ((TextView) numbers.findViewById(R.id.dialog_title_txt1)).getText().toString());
		tap(numbers, 1);
		assertEquals("0216666", text(home, R.id.ed_phone_nb));
		// A contact whose number is empty gives a toast and leaves the field as it was.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, zhao)));
		Host.idle();
		assertEquals("无法获得此联系人号码,请手动输入", Host.toast());
	}

	@Test
	public void aContactPickedBeforeTheContactsLoadAsksForTheNumber() {
		long li = contact("李四", "13912345678");
		CcDialActivity dial = Host.start(CcDialActivity.class, new Intent());
		assertTrue(Host.await(() -> "88.00".equals(CcDialActivity.balance) && Util.cloudcallAddressList != null));
		// Picking while the contact list is null must give the same toast, and the field must keep
		// its hint text.
		Util.cloudcallAddressList = null; // as while the contact thread is still reading
		dial.findViewById(R.id.layout_address).performClick();
		Intent pick = shadowOf(dial).getNextStartedActivityForResult().intent;
		shadowOf(dial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, li)));
		Host.idle();
		assertEquals("无法获得此联系人号码,请手动输入", Host.toast());
		assertEquals("请输入拨打号码", text(dial, R.id.ed_phone_nb));
	}

	@Test
	public void callBackReachesTheServerAndARefusalShowsItsMessage() {
		Intent intent = new Intent().putExtra("callNumber", "13900001111");
		CcCallwaitingAct waiting = Host.start(CcCallwaitingAct.class, intent);
		assertEquals("呼叫13900001111", text(waiting, R.id.yt_header_title));
		// The screen sends one call-back request with the caller first and the callee second.
		assertTrue(Host.await(() -> Calls.calls.size() == 1));
		assertArrayEquals(new String[] { ME, "13900001111" }, Calls.calls.get(0));
		assertTrue(text(waiting, R.id.tv_timer).endsWith("秒"));
		// After 12 seconds the waiting screen ends by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(waiting.isFinishing());

		// With a zero balance, the server's refusal is shown as a toast, the screen ends within 3
		// seconds, and no call is recorded.
		Account.user(ME).balance = 0;
		CcCallwaitingAct refused = Host.start(CcCallwaitingAct.class, intent);
		assertTrue(Host.await(() -> "余额不足，请充值后再拨打".equals(Host.toast())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(refused.isFinishing());
		assertEquals(1, Calls.calls.size());
		Account.user(ME).balance = 5;
		CcCallwaitingAct left = Host.start(CcCallwaitingAct.class, intent);
		// Leaving through the home button ends the screen at once, while its request still reaches
		// the server as the second call.
		left.findViewById(R.id.yt_home).performClick();
		assertTrue(left.isFinishing());
		assertTrue(Host.await(() -> Calls.calls.size() == 2));
	}

	@Test
	public void callLogListsTheDevicesCallsAndCallsBack() {
		Rows.install(CallLog.Calls.CONTENT_URI);
		Host.start(CallLogAct.class, new Intent());
		// An empty call log is reported with a toast.
		assertTrue(Host.await(() -> "您的设备还没有通话记录".equals(Host.toast())));

		// Types 1, 2 and 3 are labelled incoming, outgoing and missed. A null cached name shows a
		// placeholder.
		long t = 1700000000000L;
		Rows.add(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, "李四", CallLog.Calls.NUMBER, "13912345678",
				CallLog.Calls.DATE, t, CallLog.Calls.TYPE, 1);
		Rows.add(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, null, CallLog.Calls.NUMBER, "02166668888",
				CallLog.Calls.DATE, t, CallLog.Calls.TYPE, 2);
		Rows.add(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, "王五", CallLog.Calls.NUMBER, "13912340000",
				CallLog.Calls.DATE, t, CallLog.Calls.TYPE, 3);
		CallLogAct log = Host.start(CallLogAct.class, new Intent());
		ListView list = (ListView) log.findViewById(R.id.lv_call);
		assertTrue(Host.await(() -> list.getAdapter().getCount() == 3));
		String date = new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date(t));
		assertEquals(Arrays.asList("李四", "13912345678", "呼入", date), Host.texts(list.getAdapter().getView(0, null, list)));
		assertEquals(Arrays.asList("未添加联系人", "02166668888", "呼出", date), Host.texts(list.getAdapter().getView(1, null, list)));
		assertEquals("未接", Host.texts(list.getAdapter().getView(2, null, list)).get(2));
		// Tapping the second row calls back that row's number.
		list.performItemClick(null, 1, 1);
		assertEquals("02166668888", started(log, CcCallwaitingAct.class).getStringExtra("callNumber"));
	}

	@Test
	public void dialScreenDialsOpensPersonalCentreAndAsksBeforeExit() {
		contact("李四", "13912345678");
		CcDialActivity dial = Host.start(CcDialActivity.class, new Intent());
		assertTrue(Host.await(() -> "88.00".equals(CcDialActivity.balance) && Util.cloudcallAddressList != null));
		// Once loaded, the loading view is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, dial.findViewById(R.id.g_loading).getVisibility());
		dial.findViewById(R.id.layout_call).performClick();
		started(dial, CallLogAct.class);
		dial(dial, "139");
		assertEquals("1", text(dial, R.id.tv_qsize));
		// Tapping the quick match fills both the number and the contact's name.
		dial.findViewById(R.id.layout_quick_c).performClick();
		assertEquals(Arrays.asList("13912345678", "李四"), Arrays.asList(text(dial, R.id.ed_phone_nb), text(dial, R.id.tv_phone_n)));
		dial.findViewById(R.id.layout_call).performClick();
		assertEquals("13912345678", started(dial, CcCallwaitingAct.class).getStringExtra("callNumber"));
		dial.findViewById(R.id.rightbtn_count).performClick();
		// The personal centre receives the cached balance as the Balance extra.
		assertEquals("88.00", started(dial, PersonalCenterPageAct.class).getStringExtra("Balance"));

		dial.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出国信通吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(dial.isFinishing());
	}

	@Test
	public void cancellingTheExitKeepsTheDialScreen() {
		CcDialActivity dial = Host.start(CcDialActivity.class, new Intent());
		PersonalCenterPageAct centre = Host.start(PersonalCenterPageAct.class, new Intent());
		centre.findViewById(R.id.btn_ExitApplication).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(dial.isFinishing() || centre.isFinishing());
		centre.findViewById(R.id.btn_ExitApplication).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(dial.isFinishing() && centre.isFinishing());
	}

	@Test
	public void personalCentreShowsAccountAndCloudBalanceAndExits() {
		ActivityController<PersonalCenterPageAct> c = Robolectric
				.buildActivity(PersonalCenterPageAct.class, new Intent().putExtra("Balance", "88.00")).setup();
		PersonalCenterPageAct centre = c.get();
		// The balance shown comes from the Balance extra.
		assertEquals(Arrays.asList(ME, "88.00"), Arrays.asList(text(centre, R.id.tv_AccountNumber), text(centre, R.id.tv_TalkTimeBalance)));
		Account.user(ME).balance = 120;
		// With rechargeSuccess set, a restart refetches the balance, turning 120 into 120.00.
		YXH_AppConfig.rechargeSuccess = true;
		c.pause().stop().restart().start().resume();
		assertTrue(Host.await(() -> "120.00".equals(text(centre, R.id.tv_TalkTimeBalance))));
		centre.findViewById(R.id.btn_ExitApplication).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(centre.isFinishing());

		PersonalCenterPageAct plain = Host.start(PersonalCenterPageAct.class, new Intent());
		// Without the extra, the balance shows a zero-minutes text. The home button ends the
		// screen.
		assertEquals("0分钟", text(plain, R.id.tv_TalkTimeBalance));
		plain.findViewById(R.id.yt_home).performClick();
		assertTrue(plain.isFinishing());
	}
}
