package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.fragment.MemberFragment;
import com.cn.cyderia.activity.newactivity.GrabPacketActivity;
import com.cn.cyderia.activity.newactivity.IdentifyFirstActivity;
import com.cn.cyderia.activity.newactivity.QHBListActivity;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.CustomShareBoard;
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
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import standin.Account;
import standin.Host;
import standin.Packets;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PacketsTest {
	static final String ME = "13800000041", FRIEND = "13800000042";
	private ActivityController<HomeActivity> home;
	private Account.User me, friend;
	private long shakeAt = 1000000000L;

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		Packets.reset();
		me = Account.seedUser(ME, "123456", "", 0);
		friend = Account.seedUser(FRIEND, "123456", "李四", 100);
		// the device: an accelerometer, and the chat app the shares go through
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ComponentName chat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
	}

	/** Logs in as a new user, opens Home's member tab. */
	private MemberFragment member() {
		LoginActivity login = Host.start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_UserID)).setText(ME);
		((EditText) login.findViewById(R.id.et_UserPW)).setText("123456");
		login.findViewById(R.id.btn_yxh_login).performClick();
		Host.next(login, 10000);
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

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The phone shaken: two accelerometer readings 100 ms apart. */
	private void shake(Activity a) {
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		for (float[] v : new float[][] { { 0, 0, 9.8f }, { 30, 30, 9.8f } }) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(v).setTimestamp(shakeAt += 100000000L).build());
		}
	}

	/** The result popup once the draw is answered. */
	private View popup(GrabPacketActivity g) throws Exception {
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
		shadowOf(pool).notifyResourceLoaded(raw, true);
		return shadowOf(pool).wasResourcePlayed(raw);
	}

	/** The sounds loaded to play so far. */
	private static String loaded(GrabPacketActivity g) throws Exception {
		return field(shadowOf((SoundPool) field(g, "mSoundPool")), "idToRes").toString();
	}

	private static int image(View pp) {
		return shadowOf(((ImageView) pp.findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void shakeDrawsThePacketsWaitingCountingUpThenShareThenNoneThenRealName() throws Exception {
		Packets.give(FRIEND, ME, 8.88, "恭喜发财");
		Packets.give(FRIEND, ME, 1.5, "万事如意");
		MemberFragment f = member();
		GrabPacketActivity g = open(f, R.id.ll_qianghongbao, GrabPacketActivity.class);
		shake(g);
		View pp = popup(g);
		assertTrue(played(g, R.raw.shake_match));
		assertTrue(loaded(g).contains("=" + R.raw.shake_sound_male + ","));
		assertEquals(R.drawable.laugh_img, image(pp));
		assertEquals("李四的红包：恭喜发财", text(pp, R.id.tv_msg1));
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
		assertTrue(pp2.findViewById(R.id.bt_confirm).isShown());
		pp2.findViewById(R.id.bt_confirm).performClick();
		assertEquals(IdentifyFirstActivity.class.getName(), Host.next(g, 10000).getComponent().getClassName());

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
		assertEquals(1, records.getIntExtra("id", 0));
	}
}
