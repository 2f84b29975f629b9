/*
 * Drives Robolectric's main looper from the test so the app's background work and posted messages
 * can finish, and reads back what the screens show. await is the core: it alternates a 20 ms
 * looper slice with a 20 ms real sleep until a condition holds or a wall-clock deadline passes.
 * next, logIn and pick build on Robolectric's queue of started activities to return the Intent a
 * screen launches. texts walks the visible view tree, and text, shown and field read single views
 * or private fields.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start do as the host around the app: run the main looper while background work goes on. */
public class Host {

	/**
	 * Runs the main looper until the condition holds, its clock keeping pace with real time (background threads reach
	 * the stand-in server meanwhile; delayed messages fall due).
	 */
	public static boolean await(BooleanSupplier done, long millis) {
		// The deadline is wall-clock time, not looper time. A condition that never holds costs
		// about millis of real time, and 10000 gives roughly 250 passes of 20 ms idle plus 20 ms
		// sleep.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The condition is checked only after idling, so even millis 0 runs one 20 ms slice
			// first; Screens.close relies on this with a condition that is always true.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) return true;
			// This is checked after the condition, so a condition that turns true on the last pass
			// still returns true.
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failed one, returning false.
				return false;
			}
		}
	}

	/**
	 * Uses a 10 s default wait.
	 */
	public static boolean await(BooleanSupplier done) {
		return await(done, 10000);
	}

	/** Waits for the activity to start another one and returns that intent (null after the wait). */
	public static Intent next(final Activity a, long millis) {
		// A one-element array lets the lambda store the intent it found, since a captured local
		// must be effectively final.
		final Intent[] found = new Intent[1];
		// getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
		// started intent is handed out once and a later call sees only the next one.
		await(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null, millis);
		return found[0];
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start and resume. The controller is dropped
		// here, so this activity cannot be paused or destroyed later; Screens.open keeps the
		// controller instead.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts (or hints of empty fields) shown in the activity's window, in layout order. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is INVISIBLE or GONE prunes its whole subtree, because its children are
		// never visited.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Text wins and the hint is used only when the text is empty, so an empty field
			// reports its hint.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			// Entries are trimmed, and whitespace-only ones are dropped.
			if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
		}
		// Visits in depth-first pre-order, so a group's own text comes before its children's.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Runs what the main looper has due now (e.g. after a click that posts its work). */
	public static void idle() {
		// Runs only tasks due at the current looper time without advancing the clock; delayed
		// posts need await instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
		// assignment.
		return (T) f.get(o);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the row whose text is name in an area picker's list and returns the screen it starts. */
	public static Intent pick(Activity a, int list, String name) {
		android.widget.ListView lv = (android.widget.ListView) a.findViewById(list);
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row is built fresh from the adapter with no convertView, so rows outside the
			// visible area are found as well.
			View row = lv.getAdapter().getView(i, null, lv);
			if (name.equals(((TextView) row.findViewById(com.cn.cyderia.activity.R.id.tv_province)).getText().toString())) {
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				// Returns without waiting, so this gives null unless the click listener starts the
				// activity synchronously.
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Logs in on the login screen as the user does; returns the screen it starts (Home). */
	public static Intent logIn(String phone, String password) {
		// Starts a fresh LoginActivity on each call, so earlier logins leave no state on this
		// screen.
		com.cn.cyderia.activity.LoginActivity login = start(com.cn.cyderia.activity.LoginActivity.class, new Intent());
		((android.widget.EditText) login.findViewById(com.cn.cyderia.activity.R.id.et_UserID)).setText(phone);
		((android.widget.EditText) login.findViewById(com.cn.cyderia.activity.R.id.et_UserPW)).setText(password);
		login.findViewById(com.cn.cyderia.activity.R.id.btn_yxh_login).performClick();
		// Gives null if nothing starts within 10 s, for example when the login is refused.
		return next(login, 10000);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
