// Stand-in for the terminal's built-in stripe reader (native XSS_GXQ04/03): a test presents the reader serial and a swipe.
package standin;

import com.daldevo.readcard.XssSwiper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(XssSwiper.class)
public class ShadowXssSwiper {
	private static final SwipeSlot slot = new SwipeSlot();
	private static String psamId;

	/** The reader's PSAM serial (null: the reader gives none). */
	public static void setPsamId(String id) {
		psamId = id;
	}

	/** Swipes a card: the raw text the reader gives (track 2, 'd' separator, padded with 'f' to 48, then track 3). */
	public static void swipe(String data) {
		slot.present(data);
	}

	public static void reset() {
		psamId = null;
		slot.clear();
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected String getPsamId() {
		return psamId;
	}

	@Implementation
	protected String trackData(long timeout) throws InterruptedException {
		return slot.await(timeout);
	}

	@Implementation
	protected int stopGetCardData() {
		slot.stop();
		return 0;
	}
}
