// Stand-in for the plug-in's audio card reader (native QDLink_GXQ14): a test presents the reader serial and a swipe; the
// reader encrypts the PIN typed.
package standin;

import com.prilalix.adx.GXQ.QDLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QDLink.class)
public class ShadowQDLink {
	private static final SwipeSlot slot = new SwipeSlot();
	private static String serial;

	/** The reader's serial (its last 12 characters are the reader number). */
	public static void setSerial(String s) {
		serial = s;
	}

	static String serialOrEmpty() {
		return serial == null ? "" : serial;
	}

	/** Swipes a card: hex "LL" (length in bytes) + the card number padded with F + the card's tags (e.g. 5F3401xx). */
	public static void swipe(String data) {
		slot.present(data);
	}

	/** A swipe for a card number, with PAN sequence number 01. */
	public static String trackOf(String pan) {
		String digits = pan.length() % 2 == 0 ? pan : pan + "F";
		return String.format("%02X", digits.length() / 2) + digits + "5F340101";
	}

	public static void reset() {
		serial = null;
		slot.clear();
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void start() {
	}

	@Implementation
	protected void stop() {
		slot.stop();
	}

	@Implementation
	protected String getDeviceInfo() {
		return serial;
	}

	@Implementation
	protected String getTrackData(long timeout) throws InterruptedException {
		return slot.await(timeout);
	}

	@Implementation
	protected String getEncData(String pin) {
		return Plugin.pinBlock(pin);
	}
}
