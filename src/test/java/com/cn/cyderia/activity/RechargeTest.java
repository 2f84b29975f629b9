/*
 * Drives the recharge screens of the app through Robolectric. Home's recharge tab takes
 * prepaid-card and online orders, and the history lists show past recharges. Each test seeds
 * accounts, cards and orders through Account, Register and Recharge. It logs in through Host,
 * opens the screens and clicks the widgets. It then asserts on toasts, field texts, the created
 * order JSON and the resulting balances. The helpers share the `home` and `page` fields that
 * openRechargeTab sets, so every helper that reads `page` or calls pop must run after
 * openRechargeTab.
 */
package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.fragment.ChargeFragment;
import com.cn.cyderia.activity.newactivity.OtherRechargeListActivity;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CcRechargeListAct;
import com.cn.cyderia.yunhu.Util;
import com.cn.velnelin.activity.TerminalPayTest;
import com.cn.velnelin.activity.VerifyOrderActivity;
import com.prilalix.qdpayplugin.PayByCardTest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

import standin.Account;
import standin.Host;
import standin.Plugin;
import standin.Recharge;
import standin.Register;
import standin.Screens;
import standin.ShadowICComm;
import standin.ShadowXssSwiper;
import standin.StandIn;
import standin.Terminal;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/**
	 * Both numbers are seeded in setUp, ME with balance 88 and FRIEND with 0, and every balance
	 * assertion below is measured from those values.
	 */
	static final String ME = "13800000001", FRIEND = "13800000002";
	HomeActivity home;
	View page;

	@Before
	public void setUp() {
		// The shared order, card and account state, the UnionPay mode flag and the canned UnionPay
		// result are all reset, so every test starts from the same data.
		StandIn.start();
		Account.reset();
		Register.reset();
		Recharge.reset();
		Account.seedUser(ME, "123456", "张三", 88);
		Account.seedUser(FRIEND, "654321", "李四", 0);
		YXH_AppConfig.isFromUnionpay = false;
		PayActivity.result = null;
	}

	/** Logs in, opens Home and its recharge tab (contacts as the host holds them). */
	private void openRechargeTab(Object[][] contacts) {
		// This cursor answers the phone-contacts query, and every row given by a caller must
		// follow this column order: name, number, photo id, contact id.
		RoboCursor phones = new RoboCursor();
		phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
		phones.setResults(contacts);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
		// The list is cleared first, so the await below passes only once Home has loaded the
		// contacts for this run.
		Util.cloudcallAddressList = null;
		Host.logIn(ME, "123456");
		home = Host.start(HomeActivity.class, new Intent());
		assertTrue(Host.await(() -> Util.cloudcallAddressList != null));
		home.findViewById(R.id.rb_recharge).performClick();
		// Home switches fragments after the click, so the test waits for ChargeFragment before it
		// takes the view that set, text and pop read.
		assertTrue(Host.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ChargeFragment));
		page = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
	}

	private void set(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void submitAndAwait(String toast) {
		page.findViewById(R.id.btn_Complete).performClick();
		// The expected toast doubles as the assertion message, so a failure names the toast that
		// never appeared.
		assertTrue(toast, Host.await(() -> toast.equals(Host.toast())));
	}

	private PopupWindow pop(String field) {
		// Reads the fragment's private PopupWindow by field name; callers use selectAmountPop and
		// payTypePop.
		return ReflectionHelpers.getField(home.getSupportFragmentManager().findFragmentById(R.id.content), field);
	}

	/** The host's part for a picked contact: the picker answers with a data row whose name the provider knows. */
	private void pick(String name, int row) {
		page.findViewById(R.id.iv_Account).performClick();
		Intent picker = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The row number only builds the data URI, and the cursor registered for exactly that URI
		// returns the picked contact's name.
		Uri uri = Uri.parse("content://com.android.contacts/data/" + row);
		RoboCursor c = new RoboCursor();
		c.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME));
		c.setResults(new Object[][] { { name } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, c);
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		// Idling lets the activity-result handling finish before the caller checks the account
		// field.
		Host.idle();
	}

	@Test
	public void prepaidCardRechargesTheAccountAndShowsInTheHistory() {
		// The second contact has an empty number, which is what produces the unreadable-number
		// toast later.
		openRechargeTab(new Object[][] { { "李四", "138-0000-0002", 0, 1 }, { "王五", "", 0, 2 } });
		page.findViewById(R.id.tv_kami).performClick();
		// Opening the prepaid-card tab fills in the logged-in user's own number.
		assertEquals(ME, text(R.id.et_AccountNum));
		pick("李四", 1);
		// The contact's dashed number "138-0000-0002" comes back as FRIEND's bare digits.
		assertEquals(FRIEND, text(R.id.et_AccountNum));
		pick("王五", 2);
		assertEquals("无法获得此联系人号码,请手动输入", Host.toast());

		set(R.id.et_AccountNum, "");
		// The checks run in a fixed order: account, card number, card password, then whether the
		// card exists. Each step fills only the field the previous toast asked for.
		submitAndAwait("充值账号不能为空");
		set(R.id.et_AccountNum, FRIEND);
		submitAndAwait("请填写充值卡卡号");
		set(R.id.et_PrepaidCardNum, "880001");
		submitAndAwait("请填写充值卡密码");
		set(R.id.et_PrepaidCardPw, "111111");
		submitAndAwait("充值卡号或密码错误");

		// Once the same number and password are issued with value 50, the unchanged form succeeds,
		// and both card fields are cleared afterwards.
		Register.issueCard("880001", "111111", 50);
		submitAndAwait("充值成功,到账时间为1-5分钟，请耐心等待");
		assertEquals("", text(R.id.et_PrepaidCardNum));
		assertEquals("", text(R.id.et_PrepaidCardPw));
		// The credit goes to the typed account (FRIEND) rather than the logged-in user, so ME
		// stays at 88.
		assertEquals(50, Account.user(FRIEND).balance, 0.001);
		assertEquals(88, Account.user(ME).balance, 0.001);

		page.findViewById(R.id.tv_RechargeRecord).performClick();
		Intent record = shadowOf(home).getNextStartedActivity();
		// The shadow only records the started intent, so the record screen is started by hand from
		// it.
		CcRechargeListAct list = Host.start(CcRechargeListAct.class, record);
		ListView lv = (ListView) list.findViewById(R.id.lv_recharge);
		assertTrue(Host.await(() -> lv.getAdapter().getCount() == 1));
		// The first four texts of a history row are account, amount, pay method and status.
		assertEquals(Arrays.asList(FRIEND, "50元", "卡密支付", "充值成功"), Host.texts(lv.getAdapter().getView(0, null, lv)).subList(0, 4));
	}

	/** Picks an amount and a pay type in the popups; returns the payment screen started for the new order. */
	private Intent payOnline(int amount, int payType) {
		// The content view is taken before the popup is shown; the same PopupWindow object is
		// reused every time it opens.
		View amounts = pop("selectAmountPop").getContentView();
		page.findViewById(R.id.ll_tv).performClick();
		assertTrue(pop("selectAmountPop").isShowing());
		amounts.findViewById(amount).performClick();
		assertTrue(!pop("selectAmountPop").isShowing());
		page.findViewById(R.id.btn_Complete).performClick();
		assertTrue(pop("payTypePop").isShowing());
		pop("payTypePop").getContentView().findViewById(payType).performClick();
		// Waits up to 10000 for the screen Home starts once the new order exists.
		return Host.next(home, 10000);
	}

	private JSONObject lastOrder() {
		// Orders are appended, so the newest one is last.
		return Recharge.orders.get(Recharge.orders.size() - 1);
	}

	@Test
	public void onlineRechargeByUnionPayMakesAnOrderAndReadsThePayResult() throws Exception {
		openRechargeTab(new Object[0][]);
		// With no amount chosen, Complete gives the empty-amount toast and opens no popup.
		submitAndAwait("充值金额不能为空");
		Intent pay = payOnline(R.id.ll_200yuan, R.id.ll_UnionPay);
		assertEquals("200元", text(R.id.tv_recharge));
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The order's GpuCode reaches the UnionPay screen as extra "tn". PayType 1 marks UnionPay
		// here; the card-swipe test below records 5 for the plugin and 2 for a terminal.
		assertEquals(lastOrder().getString("GpuCode"), pay.getStringExtra("tn"));
		assertEquals("200", lastOrder().getString("PayAmount"));
		assertEquals(1, lastOrder().getInt("PayType"));
		// PayActivity.result is still null from setUp, which Home reports as a cancelled payment.
		answer(pay, PayActivity.class);
		assertEquals("您已经取消了支付.", Host.toast());

		PayActivity.result = "success";
		// The flag is cleared first, so the assertion after the payment shows that this payment
		// set it.
		YXH_AppConfig.rechargeSuccess = false;
		answer(payOnline(R.id.ll_1000yuan, R.id.ll_UnionPay), PayActivity.class);
		assertEquals("充值成功,到账时间为1-5分钟，请耐心等待", Host.toast());
		assertTrue(YXH_AppConfig.rechargeSuccess);
		// After a successful payment the amount label returns to its prompt.
		assertEquals("请选择您充值的金额", text(R.id.tv_recharge));
	}

	/** The host's part: runs the started payment screen and hands its result back to Home. */
	private void answer(Intent started, Class<? extends Activity> screen) {
		// setup() runs the screen through create, start and resume, and its result code and intent
		// are handed back to Home as if it had finished.
		Activity a = Robolectric.buildActivity(screen, started).setup().get();
		shadowOf(home).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		Host.idle();
	}

	@Test
	public void cardSwipeRechargePaidThroughThePluginOrATerminalReachesTheAccount() throws Exception {
		Plugin.reset();
		Terminal.reset();
		openRechargeTab(new Object[0][]);
		Intent plugin = payOnline(R.id.ll_200yuan, R.id.ll_SwingCard);
		assertEquals(5, lastOrder().getInt("PayType"));
		PayByCardTest.presentReader();
		Plugin.chargesApproved = true;
		QDPayPluginActivity a = PayByCardTest.payUpTo(plugin);
		PayByCardTest.sign(a);
		shadowOf(home).receiveResult(plugin, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		Host.idle();
		assertEquals("充值成功,到账时间为1-5分钟，请耐心等待", Host.toast());
		plugin = payOnline(R.id.ll_100yuan, R.id.ll_SwingCard);
		// A plain OK result whose response carries only rescode "0" is treated as cancelled, and
		// no 100 is credited, as the 788 check below confirms.
		shadowOf(home).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("response", "{\"rescode\":\"0\"}"));
		Host.idle();
		assertEquals("您已经取消了支付", Host.toast());

		Screens screens = new Screens();
		ShadowXssSwiper.reset();
		ShadowICComm.reset();
		YXH_AppConfig.isSucceedPay = YXH_AppConfig.IsSignSucceed = false;
		// With a terminal model and firmware set, the same swipe choice records PayType 2 and
		// opens VerifyOrderActivity instead of the plugin.
		Screens.terminal("S67", "ZTE_S67_V2.00.14_F");
		Terminal.approve(TerminalPayTest.PAN, "123456", "中国银行");
		Intent terminal = payOnline(R.id.ll_500yuan, R.id.ll_SwingCard);
		assertEquals(2, lastOrder().getInt("PayType"));
		VerifyOrderActivity verify = screens.open(VerifyOrderActivity.class, terminal);
		// Each screens.next call follows the screen the previous one started: order details,
		// swipe, PIN entry, then signature.
		Activity details = screens.next(verify);
		details.findViewById(Screens.id("btnToSwipingCard")).performClick();
		Activity swipe = screens.next(details);
		ShadowXssSwiper.swipe(TerminalPayTest.STRIPE);
		Activity pin = screens.next(swipe);
		Screens.enterPin(pin, "123456");
		screens.sign(screens.next(pin));
		// The verify screen ends with result code 2 after the signed terminal payment.
		assertEquals(2, shadowOf(verify).getResultCode());
		screens.close();

		home.findViewById(R.id.rb_member).performClick();
		// 88 + 200 (plugin) + 500 (terminal) = 788; the cancelled 100 is not counted.
		assertTrue(Host.await(() -> home.findViewById(R.id.tv_TalkTimeBalance) != null
				&& "788.00元".equals(((TextView) home.findViewById(R.id.tv_TalkTimeBalance)).getText().toString())));
		CcRechargeListAct list = Host.start(CcRechargeListAct.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv_recharge);
		// Only the two paid orders are listed, newest first: 500, then 200.
		assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		assertEquals(Arrays.asList(ME, "500元", "刷卡支付", "充值成功"), Host.texts(lv.getAdapter().getView(0, null, lv)).subList(0, 4));
		assertEquals(Arrays.asList(ME, "200元", "刷卡支付", "充值成功"), Host.texts(lv.getAdapter().getView(1, null, lv)).subList(0, 4));
	}

	/**
	 * Order i gets pay type i % 6, amount i * 10 and a date one day later per step. For example, i
	 * = 12 gives type 0 and "120".
	 */
	private static void seed(String phone, int n, int status) throws Exception {
		for (int i = 1; i <= n; i++)
			Recharge.order(phone, phone, i % 6, status, String.valueOf(i * 10), new Date(1420113600000L + i * 86400000L));
	}

	/** The host's part for "pull for more": an upward drag at the list's bottom. */
	private static void pullUp(View pull, ListView lv) {
		// Selecting the last row puts the list at its bottom, which the pull view needs before a
		// drag counts as a pull for more.
		lv.setSelection(lv.getCount() - 1);
		Host.idle();
		long t = SystemClock.uptimeMillis();
		// Down at y=300, move to y=100, up there: a 200-pixel upward drag within 60 ms.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void historyShowsTheUsersPaidRechargesTenAPageAndMoreOnPull() throws Exception {
		// ME gets 12 orders with status 6 and one with status 0, and FRIEND gets one. Only ME's 12
		// status-6 orders are listed.
		seed(ME, 12, 6);
		Recharge.order(ME, ME, 1, 0, "100", new Date());
		seed(FRIEND, 1, 3);
		User.setUserPhone(ME);
		CcRechargeListAct list = Host.start(CcRechargeListAct.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv_recharge);
		assertTrue(Host.await(() -> lv.getAdapter().getCount() == 10));
		// Newest first: i = 12 gives 120 with type 0. Row 1 is i = 11, type 5, which shows the
		// same swipe label as plugin orders.
		assertEquals(Arrays.asList(ME, "120元", "金币支付", "充值成功", "2015-1-13"), Host.texts(lv.getAdapter().getView(0, null, lv)));
		assertEquals("刷卡支付", Host.texts(lv.getAdapter().getView(1, null, lv)).get(2));
		pullUp(list.findViewById(R.id.main_pull_refresh_view), lv);
		// The second page adds the remaining two rows, 12 in all, and the last row is i = 1, so
		// 10元.
		assertTrue(Host.await(() -> lv.getAdapter().getCount() == 12));
		assertEquals("10元", Host.texts(lv.getAdapter().getView(11, null, lv)).get(1));
		pullUp(list.findViewById(R.id.main_pull_refresh_view), lv);
		// A third pull finds nothing more and only shows the all-loaded toast.
		assertTrue(Host.await(() -> "已加载完全部记录".equals(Host.toast())));

		User.setUserPhone(FRIEND);
		Recharge.reset();
		CcRechargeListAct none = Host.start(CcRechargeListAct.class, new Intent());
		// After the reset FRIEND has no orders, so the no-data image is shown.
		assertTrue(Host.await(() -> none.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE));
	}

	@Test
	public void historyOfflineDoesNotKeepLoading() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline for the history screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		CcRechargeListAct list = Host.start(CcRechargeListAct.class, new Intent());
		Host.idle();
		assertEquals("连接网络失败！", Host.toast());
		// The failure toast must also close the loading dialog rather than leave it spinning.
		assertFalse(Host.<CustomProgressDialog>field(list, "progressDialog").isShowing());
	}

	@Test
	public void friendsHistoryShowsThatNumbersRecharges() throws Exception {
		// FRIEND gets 11 orders with status 3, and ME's single order must not appear in FRIEND's
		// list.
		seed(FRIEND, 11, 3);
		seed(ME, 1, 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherRechargeListActivity.class).putExtra("phone", FRIEND);
		OtherRechargeListActivity other = Host.start(OtherRechargeListActivity.class, intent);
		ListView lv = (ListView) other.findViewById(R.id.lv_recharge);
		assertTrue(Host.await(() -> lv.getAdapter().getCount() == 10));
		assertEquals("好友充值记录", ((TextView) other.findViewById(R.id.header_title)).getText().toString());
		// Row 0 is FRIEND's i = 11 order: 110, type 5. Status 3 shows a different label from
		// status 6.
		assertEquals(Arrays.asList(FRIEND, "110元", "刷卡支付", "支付成功", "2015-1-12"), Host.texts(lv.getAdapter().getView(0, null, lv)));
		pullUp(other.findViewById(R.id.main_pull_refresh_view), lv);
		// The pull loads the eleventh row.
		assertTrue(Host.await(() -> lv.getAdapter().getCount() == 11));

		Intent nobody = new Intent(RuntimeEnvironment.getApplication(), OtherRechargeListActivity.class).putExtra("phone", "13800000003");
		// This user exists but has no orders, so the list shows the no-data image.
		Account.seedUser("13800000003", "1", "", 0);
		OtherRechargeListActivity empty = Host.start(OtherRechargeListActivity.class, nobody);
		assertTrue(Host.await(() -> empty.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE));
	}
}
