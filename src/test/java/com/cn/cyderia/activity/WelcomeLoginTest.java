/*
 * Tests the app's entry path: the launcher intent resolves to WelcomeActivity, which leads to
 * LoginActivity either by itself or on a swipe; login refuses empty fields; and the personal
 * details survive a second login and a restart. setUp starts the standin host and clears the
 * accounts before each test.
 */
package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cn.cyderia.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Account;
import standin.Host;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
	}

	@Test
	public void launcherShowsSplashThenLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = Host.start(WelcomeActivity.class, launch);
		assertNotNull(welcome.findViewById(R.id.bar));
		// With no input, the splash must start login within the 8000 limit given to Host.next.
		Intent next = Host.next(welcome, 8000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Host.start(LoginActivity.class, next);
		for (int id : new int[] { R.id.et_UserID, R.id.et_UserPW, R.id.cb_rememberPw, R.id.btn_yxh_login,
				R.id.rl_yxh_register, R.id.tvLoginForget })
			assertNotNull(login.findViewById(id));
	}

	@Test
	public void swipingPastTheSplashOpensLoginOnce() {
		WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent());
		long t = SystemClock.uptimeMillis();
		// The swipe runs leftward from x 300 to 20 at a fixed y, over 40 ms, and it must start
		// login at once.
		welcome.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		welcome.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 200, 0));
		welcome.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// After the swipe, the splash's own delayed start must not open login a second time.
		assertNull(Host.next(welcome, 4000));
	}

	@Test
	public void loginChecksEmptyFields() {
		LoginActivity login = Host.start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_UserID)).setText("");
		login.findViewById(R.id.btn_yxh_login).performClick();
		assertEquals("账号不能为空", Host.toast());
		((EditText) login.findViewById(R.id.et_UserID)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_UserPW)).setText("");
		login.findViewById(R.id.btn_yxh_login).performClick();
		assertEquals("密码不能为空", Host.toast());
		// Neither refusal starts a screen.
		assertNull(Host.next(login, 300));
	}

	static String personalInfo() {
		PersonInfoActvity p = Host.start(PersonInfoActvity.class, new Intent());
		// The cached status and the three shown fields are joined so that one assert covers them
		// all.
		return User.getUserIsrealname() + " " + Host.text(p, R.id.tv_Name) + " " + Host.text(p, R.id.tv_SEX) + " "
				+ Host.text(p, R.id.tv_IDNumber);
	}

	@Test
	public void laterLoginAndRestartKeepThePersonalInfo() {
		Account.User u = Account.seedUser("13800000001", "123456", "张三", 0);
		u.sex = 1;
		u.idcard = "440106199001020021";
		u.realname = 1;
		Host.logIn(u.phone, "123456");
		// closeUser drops the cached user, so the second login must rebuild the details from the
		// account.
		User.closeUser(); // the app is started again
		Host.logIn(u.phone, "123456");
		assertEquals("1 张三 男 4401**********0021", personalInfo());
		User.closeUser();
		// HomeActivity is built with the cache empty and no login, and the details must still come
		// back the same.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("1 张三 男 4401**********0021", personalInfo());
	}
}
