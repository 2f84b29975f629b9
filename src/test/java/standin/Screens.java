/*
 * Opens activities through Robolectric controllers and keeps each controller keyed by its
 * activity, so later steps can pause, stop, restart or destroy a screen as the system would. next
 * turns the Intent one screen launched into the next open screen and moves the old one to stopped
 * or destroyed. sign walks the signature pad and back to the result screen. close destroys
 * whatever is still alive. terminal sets the device properties, reader id and location before
 * screens open.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/** The terminal card screens a test walks through, opened and closed as the system does. */
public class Screens {
	/**
	 * Insertion order makes close tear screens down oldest first. Keys are matched by identity
	 * because Activity keeps Object's equals.
	 */
	private final Map<Activity, ActivityController<?>> screens = new LinkedHashMap<Activity, ActivityController<?>>();

	/** The host: a terminal of this model and build, its reader's PSAM serial, a located network, services bound as Android binds them. */
	public static void terminal(String model, String build) {
		ShadowSystemProperties.override("ro.product.model", model);
		ShadowSystemProperties.override("ro.custom.build.version", build);
		// Set for the test's services and cleared again in close, so it does not carry into the
		// next test.
		System.setProperty("robolectric.bindRealServices", "true");
		ShadowXssSwiper.setPsamId("PSAM0001");
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the last known network fix is placed, so a location
		// lookup by the app can return it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location("network");
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation("network", fix);
	}

	public void close() {
		// Skips activities already destroyed, such as those that next or sign finished, and tears
		// down the rest in the system's pause, stop, destroy order.
		for (ActivityController<?> c : screens.values()) if (!c.get().isDestroyed()) c.pause().stop().destroy();
		// One 20 ms looper slice, so messages posted during teardown run before the property is
		// cleared.
		Host.await(() -> true, 0);
		System.clearProperty("robolectric.bindRealServices");
	}

	public <T extends Activity> T open(Class<T> cls, Intent in) {
		ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
		// Only screens opened here are tracked. next, away and sign look up their argument in this
		// map, so they need an activity that came through open, not through Host.start.
		screens.put(c.get(), c);
		return c.get();
	}

	/** The screen `from` starts next (opened), with `from` stopped, or destroyed when it finished. */
	@SuppressWarnings("unchecked")
	public Activity next(Activity from) {
		// Allows 20 s, twice Host's default, for the previous screen to launch something.
		Intent in = Host.next(from, 20000);
		assertNotNull("nothing after " + from.getClass().getSimpleName(), in);
		Activity a;
		try {
			// The intent must name an explicit component; its class is loaded by name and opened
			// fully resumed.
			a = open((Class<Activity>) Class.forName(in.getComponent().getClassName()), in);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<?> c = screens.get(from);
		// The new screen is already resumed before the old one is paused and stopped.
		c.pause().stop();
		// The old screen is destroyed only if it called finish; otherwise it stays stopped and can
		// be restarted, as sign does with the result screen.
		if (from.isFinishing()) c.destroy();
		return a;
	}

	/** The screen goes to the background (stopped) for a moment and comes back. */
	public void away(Activity a) {
		ActivityController<?> c = screens.get(a);
		c.pause().stop();
		// The condition is never true, so this runs the looper for about 300 ms of real time while
		// the screen is stopped, letting delayed messages and background work proceed.
		Host.await(() -> false, 300);
		c.restart().resume();
	}

	/** Signs on the pad, submits the upload, and takes the result screen to "完成" and the end of the flow. */
	public void sign(Activity result) {
		result.findViewById(id("btnPayResultOk")).performClick();
		Activity pad = next(result);
		View sketch = pad.findViewById(id("ex_sketchpad"));
		// Down, move and up at event times 0, 10 and 20 ms form one stroke, so the pad has
		// something drawn before submit.
		sketch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		sketch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
		sketch.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 40, 0));
		pad.findViewById(id("btn_SignSubmit")).performClick();
		// Submitting finishes the pad once the upload is done; this waits up to Host's default 10
		// s for that.
		assertTrue(Host.await(pad::isFinishing));
		screens.get(pad).pause().stop().destroy();
		// Going back is done by hand: the finished pad is destroyed and the stopped result screen
		// is restarted and resumed.
		screens.get(result).restart().resume();
		// After signing, the result button's label reads 完成, and a second click ends the flow by
		// finishing the screen.
		assertEquals("完成", text(result, "btnPayResultOk"));
		result.findViewById(id("btnPayResultOk")).performClick();
		assertTrue(result.isFinishing());
	}

	/** Types the PIN on the shuffled pad and presses enter. */
	public static void enterPin(Activity pin, String digits) {
		// The keys are shuffled, so for each digit all ten keys are scanned and the one whose
		// label matches is clicked; for "12", keys are searched ten at a time per digit. A digit
		// with no matching label clicks nothing.
		for (char d : digits.toCharArray())
			for (int k = 0; k < 10; k++) {
				Button b = (Button) pin.findViewById(id("keyboard_btn" + k));
				if (b.getText().toString().equals(String.valueOf(d))) b.performClick();
			}
		pin.findViewById(id("keyboard_btn_enter")).performClick();
	}

	public static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves an id by name in the app's package at run time, giving 0 for a name the app
		// does not define.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	public static String text(Activity a, String name) {
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}
}
