// Stand-in for the terminal's serial IC-card module (native ICComm): answers the app's F-codes as the module does for a swiped or inserted card.
package standin;

import com.garletor.readcard.ICComm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(ICComm.class)
public class ShadowICComm {
	/** The module's messages to the app, one per getCardInfo poll. */
	private static final Queue<String> out = new ConcurrentLinkedQueue<String>();
	/** The inserted chip card: PAN, PAN sequence number, track 2, IC data (hex); null when none. */
	private static String[] chip;
	private static boolean reading;

	/** Inserts a chip card; the module reports it while it is reading (after the app's F1). */
	public static synchronized void insertChip(String pan, String pansn, String track2, String icData) {
		chip = new String[] { pan, pansn, track2, icData };
		if (reading) out.add("F4" + pan);
	}

	public static synchronized void reset() {
		out.clear();
		chip = null;
		reading = false;
	}

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected int openSerial() {
		return 1;
	}

	@Implementation
	protected void closeSerial() {
		reading = false;
	}

	@Implementation
	protected String getCardInfoTest() {
		return out.poll();
	}

	@Implementation
	protected int setCardInfoTest(String m) {
		synchronized (ShadowICComm.class) {
			if (m.equals("FC") || m.equals("FB")) out.add(m); // not busy; ready
			else if (m.startsWith("F1")) { // amount: start reading, report a card already inserted
				reading = true;
				out.add("F3");
				if (chip != null) out.add("F4" + chip[0]);
			} else if (m.equals("F41")) out.add(chip == null ? "F0" : "F5"); // chip read
			else if (m.equals("F511")) out.add(chip == null ? "F0" : "F6" + hex(chip[3] + "#" + chip[2] + "#" + chip[1]));
			else if (m.startsWith("F6")) out.add(m.equals("F600") ? "F7交易批准" : "F7交易拒绝");
			else if (m.equals("F3") || m.equals("F50") || m.equals("F71")) { // stop, cancel, end
				reading = false;
				out.add("FF");
			}
		}
		return 0;
	}

	/** The chip data as the module sends it (RsaSafe gives it back). */
	static String hex(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
