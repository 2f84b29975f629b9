/*
 * Robolectric tests of the app's welcome, login, home and update flows against the StandIn server.
 * Account values are set up first, an activity is started through Host, and the test then waits
 * for results. Checks cover dialogs, toasts, started intents and stored preferences.
 */
package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.cyderia.activity.fragment.ChargeFragment;
import com.cn.cyderia.activity.fragment.GiftExchangeFragment;
import com.cn.cyderia.activity.fragment.MemberFragment;
import com.cn.cyderia.activity.newactivity.AboutGXTActivity;
import com.cn.cyderia.activity.newactivity.SelectPhoneMealsActivity;
import com.cn.cyderia.activity.service.APKUpdateService;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import standin.Account;
import standin.Host;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// Each test starts the server and resets the account data, then seeds one user. Values set
		// by one test therefore do not reach another.
		StandIn.start();
		Account.reset();
		Account.seedUser("13800000001", "123456", "张三", 88);
	}

	/**
	 * Types the two values into the login form and clicks login, returning right away; callers
	 * wait for the outcome themselves.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity login = Host.start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_UserID)).setText(phone);
		((EditText) login.findViewById(R.id.et_UserPW)).setText(password);
		login.findViewById(R.id.btn_yxh_login).performClick();
		return login;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// A newer latest version on the server makes the welcome screen show the update prompt.
		Account.latestVersion = "9.0.0";
		WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent());
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// Accepting the prompt should start APKUpdateService and also continue to the login
		// screen.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(APKUpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// the host's part: the download manager fetches the file and reports it done
		Robolectric.buildService(APKUpdateService.class, service).create().startCommand(0, 1);
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		// The service must have queued exactly one download request.
		assertEquals(1, sdm.getRequestCount());
		// The download id is read back from the preferences where the service stored it under
		// KEY_NAME_DOWNLOAD_ID.
		long id = cn.trinea.android.common.util.PreferencesUtils.getLong(RuntimeEnvironment.getApplication(),
				APKUpdateService.KEY_NAME_DOWNLOAD_ID);
		DownloadManager.Request request = sdm.getRequest(id);
		File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/cyderia.apk");
		apk.getParentFile().mkdirs();
		// The file is fetched from the request's URI and written to the downloads path under the
		// external storage directory.
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream();
				FileOutputStream out = new FileOutputStream(apk)) {
			out.write(StandIn.readAll(in));
		}
		// Marking the request successful before the broadcast lets the completion handler see a
		// finished download.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// A short pause lets the completion broadcast be handled before the install intent is
		// checked.
		Host.await(() -> false, 200);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must be ACTION_VIEW with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void cancellingTheUpdatePromptGoesOnToLogin() {
		Account.latestVersion = "9.0.0";
		WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent());
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null));
		// Cancelling the dialog, as opposed to pressing a button, must still lead to the login
		// screen.
		ShadowDialog.getLatestDialog().cancel();
		Host.idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutScreenSaysWhenTheVersionIsTheLatest() {
		AboutGXTActivity about = Host.start(AboutGXTActivity.class, new Intent());
		about.findViewById(R.id.ll_check_update).performClick();
		assertTrue(Host.await(() -> {
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			// Progress dialogs are excluded, so the wait ends only on the result message and not
			// on the checking dialog.
			return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)
					&& "当前是最新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
		}));
	}

	@Test
	public void loginWithTheRightPasswordOpensHomeAndAWrongOneShowsTheServersMessage() {
		// The ad text is later expected in preferences, numbered and ending with "。".
		Account.ads.add("新用户送话费");
		LoginActivity bad = login("13800000001", "000000");
		// A wrong password must show the server's message as a toast.
		assertTrue(Host.await(() -> "用户名或密码错误".equals(Host.toast())));

		LoginActivity good = login("13800000001", "123456");
		// The correct password must lead to HomeActivity within 10 seconds.
		Intent home = Host.next(good, 10000);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		android.content.SharedPreferences sp = good.getSharedPreferences("UserID_info", Context.MODE_PRIVATE);
		YXH_DES des = new YXH_DES(YXH_AppConfig.Encdeskey);
		// The stored ID and password are DES-encrypted with the app key, so they are decrypted
		// before the comparison.
		assertEquals("13800000001", des.getDecString(sp.getString("ID", "")));
		assertEquals("123456", des.getDecString(sp.getString("PW", "")));
		// One ad is stored as "1." plus its text plus "。".
		assertEquals("1.新用户送话费。", sp.getString("ads", ""));
		assertTrue(sp.getBoolean("IsLogined", false));
	}

	@Test
	public void homeOpensFromStoredCredentialsShowsMessagesAndTabs() throws Exception {
		// Two messages are queued so the popup can be stepped from the first to the second.
		Account.user("13800000001").messages.add(new JSONObject().put("Title", "通知").put("Description", "欢迎使用").put("LinkUrl", "#"));
		Account.user("13800000001").messages.add(new JSONObject().put("Title", "套餐").put("Description", "新套餐上线").put("LinkUrl", "1"));
		// Logging in first stores the credentials that HomeActivity reads on start.
		Host.next(login("13800000001", "123456"), 10000);

		HomeActivity home = Host.start(HomeActivity.class, new Intent());
		assertTrue(Host.await(() -> HomeActivity.popupWindow != null && HomeActivity.popupWindow.isShowing()));
		TextView title = (TextView) HomeActivity.popupWindow.getContentView().findViewById(R.id.tv_title);
		assertEquals("通知", title.getText().toString());
		// Confirming moves the popup on to the next message, "套餐".
		HomeActivity.popupWindow.getContentView().findViewById(R.id.tv_confirm).performClick();
		assertEquals("套餐", ((TextView) HomeActivity.popupWindow.getContentView().findViewById(R.id.tv_title)).getText().toString());
		// The message whose LinkUrl is "1" opens SelectPhoneMealsActivity through its "look"
		// button.
		HomeActivity.popupWindow.getContentView().findViewById(R.id.tv_look).performClick();
		assertEquals(SelectPhoneMealsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// tabs and fragments are matched by index, so each tab click must show the fragment at the
		// same position.
		int[] tabs = { R.id.rb_gift_exchange, R.id.rb_recharge, R.id.rb_member };
		Class<?>[] fragments = { GiftExchangeFragment.class, ChargeFragment.class, MemberFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			Host.await(() -> false, 100);
			Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
			assertEquals(fragments[i], shown.getClass());
		}
		// The first back press only shows a toast, and the second one finishes the activity.
		home.onBackPressed();
		assertEquals("再按一次退出程序！", Host.toast());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWithoutStoredCredentialsSendsToLogin() {
		// With no stored login, HomeActivity must send the user to login.
		HomeActivity home = Host.start(HomeActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeLoggedInWithoutStoredUserSendsToLogin() {
		// A login flag without stored credentials must still send the user to login.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserID_info", Context.MODE_PRIVATE).edit()
				.putBoolean("IsLogined", true).commit();
		HomeActivity home = Host.start(HomeActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
