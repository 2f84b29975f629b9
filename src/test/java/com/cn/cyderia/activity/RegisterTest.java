/*
 * Covers sign-up, password reset and password change. Each flow is driven screen by screen, from
 * the login screen or a directly started activity, with the SMS codes read from Register.codes.
 * The helpers build the flows: type and text access widgets, click returns the toast a tap
 * produced, and follow asserts the next started screen and starts it. Tests check each validation
 * toast in order and the stored account afterwards. They finish by logging in, either through a
 * restarted LoginActivity whose fields were prefilled or through logsIn.
 */
package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.cyderia.activity.newactivity.AcountSaftActivity;
import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Account;
import standin.Host;
import standin.Register;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * OTHER is seeded in several tests as an existing account, used as a valid referrer or as an
	 * already-registered number.
	 */
	static final String PHONE = "13800000011", OTHER = "13900000022";

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		Register.reset();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and returns the toast it gives (after background work, when wait is set). */
	static String click(Activity a, int id, boolean wait) {
		// Clearing earlier toasts means the value returned is the toast from this click, or null
		// if the click gave none.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// With wait set, the test polls until background work posts a toast; otherwise it only
		// drains the main looper, which suits checks that run on the click itself.
		if (wait) Host.await(() -> Host.toast() != null);
		else shadowOf(Looper.getMainLooper()).idle();
		return Host.toast();
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Waits up to 10000 for the next started activity, checks its class and starts it from
		// that intent.
		Intent i = Host.next(from, 10000);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Host.start(cls, i);
	}

	static void loginGoesHome(LoginActivity login) {
		login.findViewById(R.id.btn_yxh_login).performClick();
		assertEquals(HomeActivity.class.getName(), Host.next(login, 10000).getComponent().getClassName());
	}

	static void logsIn(String phone, String pw) {
		LoginActivity login = Host.start(LoginActivity.class, new Intent());
		type(login, R.id.et_UserID, phone);
		type(login, R.id.et_UserPW, pw);
		loginGoesHome(login);
	}

	/** Step one with the given fields, confirmed in the dialog; returns the dialog's message. */
	static String confirm(FristRegisterActivity first, String phone, String card, String pw, String ref) {
		type(first, R.id.et_RegPhone, phone);
		type(first, R.id.ed_kaohao, card);
		type(first, R.id.ed_kami, pw);
		type(first, R.id.ed_recommend, ref);
		// A null toast means every field check passed and the confirm dialog opened; its message
		// is read before OK dismisses it.
		assertNull(click(first, R.id.btn_Next, false));
		Dialog dlg = ShadowDialog.getLatestDialog();
		String msg = ((TextView) dlg.findViewById(R.id.tv_initmsg)).getText().toString();
		dlg.findViewById(R.id.tv_ok).performClick();
		return msg;
	}

	@Test
	public void registerFromLoginThenLogInWithTheCode() {
		// Seeding OTHER makes it a valid referrer.
		Account.seedUser(OTHER, "x", "", 0);
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		lc.get().findViewById(R.id.rl_yxh_register).performClick();
		FristRegisterActivity first = follow(lc.get(), FristRegisterActivity.class);
		assertEquals("我们将发送验证码短信到这个号码:" + PHONE, confirm(first, PHONE, "", "", OTHER));
		SecondRegisterActivity second = follow(first, SecondRegisterActivity.class);
		// The first code sent is kept, to prove below that it stops working after a resend.
		String sent = Register.codes.get(PHONE);
		assertTrue(text(second, R.id.tv_resend).endsWith("秒"));
		// Idling 121 seconds lets the resend countdown, shown while the text ends in "秒", run out
		// so the label returns to its resend text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("重新获取", text(second, R.id.tv_resend));
		assertEquals("验证码已经发送到您的手机上，请及时查收.", click(second, R.id.tv_resend, true));
		String code = Register.codes.get(PHONE);
		assertTrue(text(second, R.id.tv_resend).endsWith("秒"));
		// The first code is rejected once a newer one was sent.
		type(second, R.id.et_VerificationCode, sent);
		assertEquals("验证码错误", click(second, R.id.btn_Complete, true));
		type(second, R.id.et_VerificationCode, code);
		assertEquals("恭喜您，注册成功", click(second, R.id.btn_Complete, true));
		// Success finishes both sign-up screens and stores OTHER as the referrer.
		assertTrue(second.isFinishing() && first.isFinishing());
		assertEquals(OTHER, Account.user(PHONE).referrer);
		// Resuming the login screen refills the phone and, as the password, the SMS code itself.
		lc.pause().stop().restart().resume();
		assertEquals(PHONE, text(lc.get(), R.id.et_UserID));
		assertEquals(code, text(lc.get(), R.id.et_UserPW));
		loginGoesHome(lc.get());
	}

	@Test
	public void registerChecksInOrder() {
		Account.seedUser(OTHER, "x", "", 0);
		FristRegisterActivity first = Host.start(FristRegisterActivity.class, new Intent());
		CheckBox box = (CheckBox) first.findViewById(R.id.cb_Agreement);
		assertTrue(box.isChecked());
		// Each row holds phone, card number, card password, referrer and the expected toast. A
		// leading "-" marks the row run with the agreement box unticked and is removed before
		// comparing. Rows follow the order of the checks: blank phone, short phone, agreement, bad
		// referrer, both card and referrer, half a card.
		String[][] cases = { { " ", "", "", "", "请输入您需要注册的手机号" }, { "1380000", "", "", "", "请输入正确的手机号" },
				{ PHONE, "", "", "", "-请先阅读并同意注册协议" }, { PHONE, "", "", "123", "请输入正确的推荐人账号" },
				{ PHONE, "8001", "1", OTHER, "选项一和选项二只能二选一" }, { PHONE, "8001", "", "", "请将选项一填写完整！" },
				{ PHONE, "", "1", "", "请将选项一填写完整！" } };
		for (String[] c : cases) {
			box.setChecked(!c[4].startsWith("-"));
			type(first, R.id.et_RegPhone, c[0]);
			type(first, R.id.ed_kaohao, c[1]);
			type(first, R.id.ed_kami, c[2]);
			type(first, R.id.ed_recommend, c[3]);
			assertEquals(c[4].replace("-", ""), click(first, R.id.btn_Next, false));
			// No case opens the confirm dialog.
			assertNull(ShadowDialog.getLatestDialog());
		}
		box.setChecked(true);
		type(first, R.id.ed_kami, "");
		type(first, R.id.ed_recommend, OTHER);
		type(first, R.id.et_RegPhone, PHONE);
		click(first, R.id.btn_Next, false);
		// Cancelling the confirm dialog clears the phone but keeps the referrer, and no screen is
		// started.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		assertEquals("", text(first, R.id.et_RegPhone));
		assertEquals(OTHER, text(first, R.id.ed_recommend));
		assertNull(Host.next(first, 200));
		ShadowToast.reset();
		// An already-registered number passes the local checks and is refused after the dialog.
		confirm(first, OTHER, "", "", "");
		Host.await(() -> Host.toast() != null);
		assertEquals("该手机号已注册", Host.toast());
		assertNull(Host.next(first, 200));
	}

	@Test
	public void prepaidCardIsRefusedUntilIssued() {
		FristRegisterActivity first = Host.start(FristRegisterActivity.class, new Intent());
		confirm(first, PHONE, "8001", "246810", "");
		SecondRegisterActivity second = follow(first, SecondRegisterActivity.class);
		// The empty-code check comes before any card lookup.
		assertEquals("请填写验证码", click(second, R.id.btn_Complete, false));
		type(second, R.id.et_VerificationCode, Register.codes.get(PHONE));
		assertEquals("充值卡号或密码错误", click(second, R.id.btn_Complete, true));
		// A failed card check creates no account.
		assertNull(Account.user(PHONE));
		Register.issueCard("8001", "246810", 50);
		assertEquals("恭喜您，注册成功", click(second, R.id.btn_Complete, true));
		assertEquals(50, Account.user(PHONE).balance, 0);
		// Registering with the issued card credits its 50 and removes the card, so it cannot be
		// reused.
		assertNull(Register.cards.get("8001"));
	}

	@Test
	public void agreementShowsTextAndHomeTicksTheBox() {
		FristRegisterActivity first = Host.start(FristRegisterActivity.class, new Intent());
		CheckBox box = (CheckBox) first.findViewById(R.id.cb_Agreement);
		box.setChecked(false);
		first.findViewById(R.id.tvRegistrationProtocol).performClick();
		Intent i = Host.next(first, 1000);
		RegisterProtocolActivity p = Host.start(RegisterProtocolActivity.class, i);
		assertTrue(text(p, R.id.tv_protocol).startsWith("会员注册协议"));
		p.findViewById(R.id.yt_home).performClick();
		assertTrue(p.isFinishing());
		// The home button finishes the protocol screen with result 2, and handing result 2 back to
		// the first screen ticks the agreement box.
		assertEquals(2, shadowOf(p).getResultCode());
		shadowOf(first).receiveResult(i, 2, null);
		assertTrue(box.isChecked());
	}

	@Test
	public void resetPasswordWithSmsCodeThenLogIn() {
		Account.seedUser(PHONE, "old111", "", 0);
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		lc.get().findViewById(R.id.tvLoginForget).performClick();
		FristResetPwActivity first = follow(lc.get(), FristResetPwActivity.class);
		assertEquals("请输入您需要重置密码的手机号", click(first, R.id.btn_resetNext, false));
		type(first, R.id.et_resetPhone, " " + PHONE);
		// A leading space makes the number invalid rather than empty.
		assertEquals("请输入正确的手机号", click(first, R.id.btn_resetNext, false));
		type(first, R.id.et_resetPhone, OTHER);
		click(first, R.id.btn_resetNext, false);
		// The number must be confirmed in the dialog before the server check says it is
		// unregistered.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Host.await(() -> Host.toast() != null);
		assertEquals("该手机号未注册", Host.toast());
		type(first, R.id.et_resetPhone, PHONE);
		click(first, R.id.btn_resetNext, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		SecondResetPwActivity second = follow(first, SecondResetPwActivity.class);
		String code = Register.codes.get(PHONE);
		assertEquals("请输入新密码", click(second, R.id.btn_ResetComplete, false));
		type(second, R.id.et_newPW, "new222");
		assertEquals("请确认新密码", click(second, R.id.btn_ResetComplete, false));
		type(second, R.id.et_resetPW, "new223");
		assertEquals("您的密码两次输入不同", click(second, R.id.btn_ResetComplete, false));
		type(second, R.id.et_resetPW, "new222");
		assertEquals("请填写验证码", click(second, R.id.btn_ResetComplete, false));
		// The codes are cleared so the resend check below can see whether a new code was sent.
		Register.codes.clear();
		second.findViewById(R.id.tv_resetPwresend).performClick();
		// Inside the countdown a resend sends nothing, so no code appears within 300.
		assertFalse(Host.await(() -> Register.codes.containsKey(PHONE), 300));
		// After 301 seconds the countdown is over and a resend issues a new code that differs from
		// the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		second.findViewById(R.id.tv_resetPwresend).performClick();
		assertTrue(Host.await(() -> !code.equals(Register.codes.get(PHONE))));
		type(second, R.id.et_resetCode, code);
		assertEquals("验证码错误", click(second, R.id.btn_ResetComplete, true));
		type(second, R.id.et_resetCode, Register.codes.get(PHONE));
		assertEquals("恭喜您，密码修改成功", click(second, R.id.btn_ResetComplete, true));
		assertTrue(second.isFinishing() && first.isFinishing());
		lc.pause().stop().restart().resume();
		assertEquals("new222", text(lc.get(), R.id.et_UserPW));
		loginGoesHome(lc.get());
	}

	@Test
	public void changePasswordFromAccountSafetyThenLogIn() {
		Account.seedUser(PHONE, "old111", "", 0);
		logsIn(PHONE, "old111");
		// as HomeActivity does after login
		User.setUserPhone(PHONE);
		User.setUserPassword(new YXH_DES(YXH_AppConfig.Encdeskey).getDecString(
				new xUtilDb(RuntimeEnvironment.getApplication()).findUserByPhone(PHONE).getUserPassword()));
		AcountSaftActivity safety = Host.start(AcountSaftActivity.class, new Intent());
		assertEquals("账户安全", text(safety, R.id.header_title));
		safety.findViewById(R.id.ll_edit_password).performClick();
		ChangePWActivity change = follow(safety, ChangePWActivity.class);
		assertEquals("请填写密码", click(change, R.id.btn_Next, false));
		type(change, R.id.et_old_pass, "old000");
		type(change, R.id.et_new_pass, "new222");
		type(change, R.id.et_confirm_pass, "new222");
		assertEquals("请正确填写原密码", click(change, R.id.btn_Next, false));
		// A wrong old password clears the old-password field.
		assertEquals("", text(change, R.id.et_old_pass));
		type(change, R.id.et_old_pass, "old111");
		type(change, R.id.et_confirm_pass, "new223");
		assertEquals("两次输入的密码不一致", click(change, R.id.btn_Next, false));
		// Mismatched new passwords clear both new-password fields.
		assertEquals("", text(change, R.id.et_new_pass) + text(change, R.id.et_confirm_pass));
		type(change, R.id.et_new_pass, "new222");
		type(change, R.id.et_confirm_pass, "new222");
		assertEquals("恭喜您，密码修改成功", click(change, R.id.btn_Next, true));
		assertTrue(change.isFinishing());
		// Success also updates the in-memory User password.
		assertEquals("new222", User.getUserPassword());
		logsIn(PHONE, "new222");
	}

	@Test
	public void thirdRegisterSendsItsChangePassword() {
		Account.seedUser(PHONE, "555666", "", 0);
		// The screen takes the phone as "UserID" and the current password as "Code".
		Intent i = new Intent().putExtra("UserID", PHONE).putExtra("Code", "555666");
		ThirdRegisterActivity third = Host.start(ThirdRegisterActivity.class, i);
		assertEquals("请填写新密码", click(third, R.id.btn_Complete, false));
		type(third, R.id.et_NewPW, "zzz999");
		assertEquals("请再次填写新密码", click(third, R.id.btn_Complete, false));
		type(third, R.id.et_AgainNewPW, "zzz998");
		assertEquals("您的两次密码输入不相同，请重新输入", click(third, R.id.btn_Complete, false));
		type(third, R.id.et_AgainNewPW, "zzz999");
		assertEquals("您已经注册成功!!!", click(third, R.id.btn_Complete, true));
		// Success opens LoginActivity, stores the new password on the account and saves a "PW"
		// entry in the "UserID" preferences.
		assertEquals(LoginActivity.class.getName(), Host.next(third, 1000).getComponent().getClassName());
		assertEquals("zzz999", Account.user(PHONE).password);
		assertNotNull(third.getSharedPreferences("UserID", 0).getString("PW", null));
		logsIn(PHONE, "zzz999");
	}
}
