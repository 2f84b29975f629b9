/*
 * Drives the app from its launcher intent through up to eight screens under Robolectric, printing
 * each screen's texts, visible popup and dialog.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIn;

/**
 * The start: launches the manifest's launcher intent on the Robolectric host, lets each screen run, follows each
 * started activity and prints it with its texts. With -Dstart.phone and -Dstart.password it seeds that user on the
 * stand-in server and logs in with it on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIn.start();
		String phone = System.getProperty("start.phone"), password = System.getProperty("start.password");
		// Only when a phone is given is the user seeded, with one welcome message added to that
		// user's list.
		if (phone != null)
			standin.Account.seedUser(phone, password, "", 100).messages.add(new org.json.JSONObject()
					.put("Title", "欢迎").put("Description", "欢迎使用，祝您通话愉快！").put("LinkUrl", "#"));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The loop ends when Host.next returns no intent or after eight screens, so a cycle of
		// screens cannot run forever.
		for (int screens = 0; intent != null && screens < 8; screens++) {
			// The next screen class is loaded by name from the intent's component and built with
			// that intent, so it sees the same extras.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			// The condition never holds, so this call ends only at its timeout, giving the screen
			// time to finish its work.
			Host.await(() -> false, 3000);
			System.out.println("== " + cls.getName());
			System.out.println("   " + String.join(" | ", Host.texts(a)));
			// Only the most recent popup is checked, and it is printed only while it is showing.
			android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (popup != null && popup.isShowing())
				System.out.println("   popup: " + String.join(" | ", Host.texts(popup.getContentView())));
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("   dialog: " + String.join(" | ", Host.texts(dialog.getWindow().getDecorView())));
			// The login is tried only when credentials were given.
			if (a instanceof LoginActivity && phone != null) {
				((android.widget.EditText) a.findViewById(R.id.et_UserID)).setText(phone);
				((android.widget.EditText) a.findViewById(R.id.et_UserPW)).setText(password);
				a.findViewById(R.id.btn_yxh_login).performClick();
				// Clearing phone means a second visit to the login screen does not log in again.
				phone = null;
			}
			intent = Host.next(a, 5000);
		}
	}
}
