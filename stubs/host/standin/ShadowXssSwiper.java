// Stand-in for the terminal's built-in stripe reader (native XSS_GXQ04/03): a test presents the reader serial and a swipe.
package standin;

import com.daldevo.readcard.XssSwiper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(XssSwiper.class)
public class ShadowXssSwiper {
	private static final Object lock = new Object();
	private static String psamId, track;
	/** Raised by a stop or a reset: a read waiting since an older value gives up. */
	private static int stops;

	/** The reader's PSAM serial (null: the reader gives none). */
	public static void setPsamId(String id) {
		psamId = id;
	}

	/** Swipes a card: the raw text the reader gives (track 2, 'd' separator, padded with 'f' to 48, then track 3). */
	public static void swipe(String data) {
		synchronized (lock) {
			track = data;
			lock.notifyAll();
		}
	}

	public static void reset() {
		synchronized (lock) {
			psamId = null;
			track = null;
			stops++;
			lock.notifyAll();
		}
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected String getPsamId() {
		return psamId;
	}

	/** Waits for a swipe (timeout < 0: until one comes or the read is stopped); null on timeout or stop. */
	@Implementation
	protected String trackData(long timeout) throws InterruptedException {
		synchronized (lock) {
			int since = stops;
			long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
			while (track == null && since == stops && System.currentTimeMillis() < end) lock.wait(100);
			String t = since == stops ? track : null;
			if (t != null) track = null;
			return t;
		}
	}

	@Implementation
	protected int stopGetCardData() {
		synchronized (lock) {
			stops++;
			lock.notifyAll();
		}
		return 0;
	}
}
