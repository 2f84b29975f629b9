/*
 * Tests the red packets reached from the member tab: drawing them by shaking in
 * GrabPacketActivity, the web records page in QHBListActivity, and sending to picked contacts
 * through SendPhoneFareActivity and ParentMoneyActivity. setUp resets accounts and packets, seeds
 * ME with no balance and FRIEND with 100, and gives the device an accelerometer, a launchable chat
 * app and MemberTest's contacts provider. Private fields of the screens, such as the result popup
 * and the sound pool, are read by reflection through field(). Sensor readings, sound loading, page
 * loads and script calls are fed in through Robolectric shadows, and the tests check how the app
 * answers them.
 */
package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.fragment.MemberFragment;
import com.cn.cyderia.activity.newactivity.GrabPacketActivity;
import com.cn.cyderia.activity.newactivity.IdentifyFirstActivity;
import com.cn.cyderia.activity.newactivity.ParentMoneyActivity;
import com.cn.cyderia.activity.newactivity.QHBListActivity;
import com.cn.cyderia.activity.newactivity.SendPhoneFareActivity;
import com.cn.cyderia.entities.ContactEntities;
import com.cn.cyderia.model.SendMoneyModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.CustomShareBoard;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Account;
import standin.Host;
import standin.Packets;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PacketsTest {
	/** Me and a friend, as in the device's contacts (MemberTest.Contacts): 张三 and Bob; 李四 (13900000002) has not registered. */
	static final String ME = "13900000003", FRIEND = "13900000001", UNREGISTERED = "13900000002";
	private ActivityController<HomeActivity> home;
	private Account.User me, friend;
	/**
	 * Sensor timestamps in nanoseconds; shake() adds 100000000 (100 ms) per reading and keeps the
	 * value across shakes, so each reading is later than every earlier one.
	 */
	private long shakeAt = 1000000000L;

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		Packets.reset();
		me = Account.seedUser(ME, "123456", "", 0);
		friend = Account.seedUser(FRIEND, "123456", "Bob", 100);
		// the device: an accelerometer, and the chat app the shares go through
		Context app = RuntimeEnvironment.getApplication();
		// Without an accelerometer the sensor manager has no default sensor for the grab screen to
		// listen to.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ComponentName chat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		// The chat app's launcher activity is registered with a MAIN/LAUNCHER filter, so package
		// queries find it installed and launchable.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
		Robolectric.setupContentProvider(MemberTest.Contacts.class, ContactsContract.AUTHORITY);
		// Clears ContactEntities' static contact list so contacts loaded in one test do not carry
		// into the next.
		ContactEntities.setContactItemList(null);
	}

	/** Logs in as a new user, opens Home's member tab. */
	private MemberFragment member() {
		Host.logIn(ME, "123456");
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.rb_member).performClick();
		Host.await(() -> false, 100);
		return (MemberFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private <T extends Activity> T open(MemberFragment f, int id, Class<T> cls) {
		f.getView().findViewById(id).performClick();
		Intent i = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Host.start(cls, i);
	}

	/**
	 * Reads a field declared on the object's own class only; an inherited or missing name throws
	 * NoSuchFieldException.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The phone shaken: two accelerometer readings 100 ms apart. */
	private void shake(Activity a) {
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// A resting reading, then one with 30 added on x and y: a change large enough, within 100
		// ms, to count as a shake.
		for (float[] v : new float[][] { { 0, 0, 9.8f }, { 30, 30, 9.8f } }) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(v).setTimestamp(shakeAt += 100000000L).build());
		}
	}

	/** The result popup once the draw is answered. */
	private View popup(GrabPacketActivity g) throws Exception {
		// The reflective read throws a checked exception, so it is rethrown as an AssertionError
		// to fit the await condition; the popup field stays null until the first draw.
		assertTrue(Host.await(() -> {
			try {
				PopupWindow p = field(g, "packetPp");
				return p != null && p.isShowing();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}));
		return ((PopupWindow) field(g, "packetPp")).getContentView();
	}

	/** The sound device finishes loading the sound; true if it was then played. */
	private static boolean played(GrabPacketActivity g, int raw) throws Exception {
		SoundPool pool = field(g, "mSoundPool");
		// Playing waits for the load to finish: the pool reports the sound loaded, and
		// wasResourcePlayed is true only if the app played it in answer.
		shadowOf(pool).notifyResourceLoaded(raw, true);
		return shadowOf(pool).wasResourcePlayed(raw);
	}

	/** The sounds loaded to play so far. */
	private static String loaded(GrabPacketActivity g) throws Exception {
		// The shadow's map of loaded sounds is printed as {id=resource, ...}, so tests look for
		// "=" + resource followed by "," or, for the last entry, "}".
		return field(shadowOf((SoundPool) field(g, "mSoundPool")), "idToRes").toString();
	}

	private static int image(View pp) {
		return shadowOf(((ImageView) pp.findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The page the records WebView loaded, as the server gives it; the WebView then tells its client it finished. */
	private static String page(QHBListActivity a) throws Exception {
		WebView w = (WebView) a.findViewById(R.id.qhbswebview);
		String url = shadowOf(w).getLastLoadedUrl();
		// The page is fetched again from its URL, then onPageFinished is called as the WebView
		// would, so the screen's end-of-load code runs.
		String html = new String(StandIn.readAll(new URL(url).openStream()), "UTF-8");
		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		return html;
	}

	/** The page's script calls the object the app added under that name, as a WebView lets it: only its @JavascriptInterface methods. */
	private static void js(WebView w, String name, String method, Object... args) throws Exception {
		Object bridge = shadowOf(w).getJavascriptInterface(name);
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.invoke(bridge, args);
				return;
			}
		throw new AssertionError("TypeError: " + name + "." + method + " is not a function");
	}

	@Test
	public void recordsPageListsReceivedAndSentAndItsScriptSharesAndSends() throws Exception {
		// Setting drawn marks the received packet as claimed; the sent one is left unclaimed, so
		// the two pages show different states.
		Packets.give(FRIEND, ME, 2, "恭喜发财").drawn = new Date();
		Packets.give(ME, FRIEND, 3, "万事如意");
		GrabPacketActivity g = open(member(), R.id.ll_qianghongbao, GrabPacketActivity.class);
		g.findViewById(R.id.tv_hb_record).performClick();
		QHBListActivity list = Host.start(QHBListActivity.class, shadowOf(g).getNextStartedActivity());
		WebView w = (WebView) list.findViewById(R.id.qhbswebview);
		String received = page(list);
		assertTrue(received.contains("来自Bob 2.00元 已领取"));
		assertFalse(received.contains("发给"));

		list.findViewById(R.id.tv_fa).performClick();
		// The selected tab's text turns white.
		assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.tv_fa)).getCurrentTextColor());
		String sent = page(list);
		assertTrue(sent.contains("发给Bob 3.00元 待领取"));
		assertFalse(sent.contains("来自"));
		list.findViewById(R.id.tv_ling).performClick();
		assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.tv_ling)).getCurrentTextColor());

		// The page's shareHB argument is pulled out with a regex, and the same text must later
		// become the shared content.
		Matcher share = Pattern.compile("envelope\\.shareHB\\('([^']*)'\\)").matcher(page(list));
		assertTrue(share.find());
		js(w, "envelope", "shareHB", share.group(1));
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board instanceof CustomShareBoard && board.isShowing());
		board.getContentView().findViewById(R.id.wechat_circle).performClick();
		// The last entry in the service's shared list is the content of this share.
		List<Object> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		assertEquals(share.group(1), ((BaseShareContent) shared.get(shared.size() - 1)).getShareContent());

		assertTrue(page(list).contains("envelope.sendHB()"));
		js(w, "envelope", "sendHB");
		assertEquals(SendPhoneFareActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// sendHB opens the send screen and finishes both the records screen and the grab screen
		// behind it.
		assertTrue(list.isFinishing() && g.isFinishing());
	}

	@Test
	public void shakeDrawsThePacketsWaitingCountingUpThenShareThenNoneThenRealName() throws Exception {
		// Two packets: 8.88 is shown counting up with sounds, and 1.5, under 3, is shown at once.
		Packets.give(FRIEND, ME, 8.88, "恭喜发财");
		Packets.give(FRIEND, ME, 1.5, "万事如意");
		MemberFragment f = member();
		GrabPacketActivity g = open(f, R.id.ll_qianghongbao, GrabPacketActivity.class);
		shake(g);
		View pp = popup(g);
		assertTrue(played(g, R.raw.shake_match));
		assertTrue(loaded(g).contains("=" + R.raw.shake_sound_male + ","));
		assertEquals(R.drawable.laugh_img, image(pp));
		assertEquals("Bob的红包：恭喜发财", text(pp, R.id.tv_msg1));
		// The balance is credited when the packet is drawn, before the count-up ends; the second
		// draw makes it 8.88 + 1.5 = 10.38.
		assertEquals(8.88, me.balance, 0.001);
		assertEquals(1, me.packets);
		// the amount counts up
		assertTrue(Host.await(() -> !"0.00".equals(text(pp, R.id.tv_amount)), 3000));
		String first = text(pp, R.id.tv_amount);
		assertTrue(Host.await(() -> Double.parseDouble(text(pp, R.id.tv_amount)) > Double.parseDouble(first), 3000));
		assertTrue(played(g, R.raw.newabc128));

		pp.findViewById(R.id.bt_shai).performClick();
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board instanceof CustomShareBoard && board.isShowing());
		board.getContentView().findViewById(R.id.wechat).performClick();
		List<Object> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		assertTrue(((BaseShareContent) shared.get(shared.size() - 1)).getShareContent().contains("领取了8.88元"));
		assertEquals("分享成功", Host.toast());

		// the next packet: under 3 yuan it shows at once; a user not verified is led to the real-name screens
		shake(g);
		View pp2 = popup(g);
		assertTrue(Host.await(() -> "1.50".equals(text(pp2, R.id.tv_amount)), 3000));
		assertTrue(loaded(g).endsWith("=" + R.raw.boom + "}"));
		assertEquals(10.38, me.balance, 0.001);
		// ME was seeded with an empty name, so confirming leads to IdentifyFirstActivity;
		// Host.next waits up to 10000 for it.
		assertTrue(pp2.findViewById(R.id.bt_confirm).isShown());
		pp2.findViewById(R.id.bt_confirm).performClick();
		assertEquals(IdentifyFirstActivity.class.getName(), Host.next(g, 10000).getComponent().getClassName());

		// With no packets left the third shake shows the empty result, with the bottom area
		// hidden.
		shake(g);
		View pp3 = popup(g);
		assertEquals(R.drawable.cry_img, image(pp3));
		assertEquals("很遗憾，没有抢到红包，下次再来吧！", text(pp3, R.id.tv_msg1));
		assertEquals(View.GONE, pp3.findViewById(R.id.ll_bottom).getVisibility());
		pp3.findViewById(R.id.bt_confirm).performClick();
		assertFalse(pp3.isShown());

		g.findViewById(R.id.tv_hb_record).performClick();
		Intent records = shadowOf(g).getNextStartedActivity();
		assertEquals(QHBListActivity.class.getName(), records.getComponent().getClassName());
		// The records screen is opened with the int extra id set to 1.
		assertEquals(1, records.getIntExtra("id", 0));
	}

	@Test
	public void afterTheBackKeyClosesThePopupAShakeDrawsAgain() throws Exception {
		Packets.give(FRIEND, ME, 1.5, "万事如意");
		GrabPacketActivity g = open(member(), R.id.ll_qianghongbao, GrabPacketActivity.class);
		shake(g);
		View pp = popup(g);
		// Back closes the popup, and a later shake must still be handled and draw again.
		g.onBackPressed();
		assertFalse(pp.isShown());
		shake(g);
		assertEquals("很遗憾，没有抢到红包，下次再来吧！", text(popup(g), R.id.tv_msg1));
	}

	/** The confirm dialog's OK. */
	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void sendToPickedContactsNotOneselfThenRecordsInviteTheUnregistered() throws Exception {
		// Select-all includes ME's own number, so sending is refused and nothing is started.
		me.balance = 100;
		SendPhoneFareActivity pick = open(member(), R.id.btnRecharge, SendPhoneFareActivity.class);
		ListView lv = (ListView) pick.findViewById(R.id.lv_contact);
		assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4)); // Bob, 李四, 无号码, 张三
		((CheckBox) pick.findViewById(R.id.cb_phoneNumber)).setChecked(true);
		Host.idle();
		pick.findViewById(R.id.btn_send).performClick();
		assertEquals("不能给自己送红包！", Host.toast());
		assertNull(shadowOf(pick).getNextStartedActivity());
		((CheckBox) pick.findViewById(R.id.cb_phoneNumber)).setChecked(false);
		// Rows 0 and 1 in sorted order are FRIEND and UNREGISTERED, which gives the telList in
		// that order, and type 2.
		for (int i = 0; i < 2; i++) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		pick.findViewById(R.id.btn_send).performClick();
		Intent next = shadowOf(pick).getNextStartedActivity();
		SendMoneyModel m = (SendMoneyModel) next.getSerializableExtra("model");
		assertEquals(FRIEND + "," + UNREGISTERED, m.getTelList());
		assertEquals(2, m.getType());

		ParentMoneyActivity money = Host.start(ParentMoneyActivity.class, next);
		// Two recipients: 1.5 per person gives a 3.00 total.
		assertEquals("2", text(money.getWindow().getDecorView(), R.id.tv_num));
		((EditText) money.findViewById(R.id.et_money)).setText("1.5");
		assertEquals("3.00", text(money.getWindow().getDecorView(), R.id.tv_money));
		((EditText) money.findViewById(R.id.ed_contant)).setText("新年快乐");
		money.findViewById(R.id.bt_send).performClick();
		ok();
		Intent records = Host.next(money, 10000);
		assertEquals(QHBListActivity.class.getName(), records.getComponent().getClassName());
		// 100 - 3 = 97; FRIEND, who is registered, gets a packet, and the share for UNREGISTERED
		// is kept waiting at index 1 of Packets.packets.
		assertEquals(97, me.balance, 0.001);
		assertEquals(1, friend.packets);
		Packets.Packet waiting = Packets.packets.get(1);
		assertEquals(UNREGISTERED + " 1.5 新年快乐", waiting.to + " " + waiting.amount + " " + waiting.msg);

		// the records of what was sent; the unregistered number is invited by SMS
		QHBListActivity list = Host.start(QHBListActivity.class, records);
		assertEquals("发红包", text(list.getWindow().getDecorView(), R.id.tv_titile));
		assertTrue(page(list).contains("发给Bob 1.50元 待领取"));
		// The records screen then offers to invite the unregistered number; OK opens an SMS to it
		// ending with the spread URL followed by ME.
		Dialog invite = ShadowDialog.getLatestDialog();
		assertTrue(text(invite.getWindow().getDecorView(), R.id.tv_initmsg).contains(UNREGISTERED));
		ok();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(UNREGISTERED, sms.getStringExtra("address"));
		assertTrue(sms.getStringExtra("sms_body").endsWith(YXH_AppConfig.getSpreadUrl() + ME));
	}

	/** The send screen for a red packet of two shares to FRIEND and UNREGISTERED, logged in as ME. */
	private static ParentMoneyActivity sendToBoth() {
		// The stored user is set directly, so the send screen can be started without a login.
		User.setUserPhone(ME);
		User.setUserPassword("123456");
		SendMoneyModel m = new SendMoneyModel();
		m.setTelList(FRIEND + "," + UNREGISTERED);
		m.setNum(2);
		m.setType(2);
		return Host.start(ParentMoneyActivity.class, new Intent().putExtra("model", m));
	}

	@Test
	public void confirmingAgainWhileTheSendIsUnderwaySendsTheMoneyOnce() throws Exception {
		me.balance = 100;
		ParentMoneyActivity a = sendToBoth();
		((EditText) a.findViewById(R.id.et_money)).setText("1.5");
		// Three confirmations while the first send is underway must charge only once: 100 - 3 =
		// 97.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.bt_send).performClick();
			ok();
		}
		assertEquals(QHBListActivity.class.getName(), Host.next(a, 10000).getComponent().getClassName());
		// Waits a further 1000 so a duplicate request would have reached the balance before the
		// check.
		Host.await(() -> false, 1000);
		assertEquals(97, me.balance, 0.001);
	}

	@Test
	public void amountPerPersonIsCheckedBeforeTheConfirmAndTheBalanceOnTheServer() throws Exception {
		ParentMoneyActivity a = sendToBoth();
		EditText money = (EditText) a.findViewById(R.id.et_money);
		a.findViewById(R.id.bt_send).performClick();
		assertEquals("金额不能为空！", Host.toast());
		// Zero, below 1, a leading zero, two points and a trailing point are all refused, and the
		// total stays 0.00.
		for (String bad : new String[] { "0", "0.5", "01.5", "1.2.3", "1." }) {
			money.setText(bad);
			assertEquals("0.00", text(a.getWindow().getDecorView(), R.id.tv_money));
			a.findViewById(R.id.bt_send).performClick();
			assertEquals(bad, "您输入的金额格式不正确!", Host.toast());
		}
		// Three decimals get their own message, separate from the format check.
		money.setText("1.234");
		a.findViewById(R.id.bt_send).performClick();
		assertEquals("只能保留两个小数", Host.toast());
		// 60 for each of 2 recipients = 120.00, above ME's balance of 0, so the server refuses and
		// the balance stays 0.
		money.setText("60");
		assertEquals("120.00", text(a.getWindow().getDecorView(), R.id.tv_money));
		a.findViewById(R.id.bt_send).performClick();
		ok();
		assertTrue(Host.await(() -> "余额不足，请先充值".equals(Host.toast())));
		assertEquals(0, me.balance, 0);
	}
}
