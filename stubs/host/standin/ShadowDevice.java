// Stand-in for the reader-number check in the native GXQ_IC library: a number is valid when it is the presented reader's.
package standin;

import com.prilalix.adx.Device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Device.class)
public class ShadowDevice {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int checkSerialNum(byte[] serial, int length) {
		String s = new String(serial, 0, length);
		String reader = ShadowQDLink.serialOrEmpty();
		return !s.isEmpty() && reader.toUpperCase().endsWith(s.toUpperCase()) ? 1 : 0;
	}
}
