// Stand-in for the IC module's data decryption library (native RsaSafe): gives back the chip data the module sent, as "0000"+data.
package standin;

import com.garletor.readcard.RsaSafe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(RsaSafe.class)
public class ShadowRsaSafe {
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** "0000" + the data, or the error status "0001" when the text is not what the module sends. */
	@Implementation
	protected String getDecrypt(String priKey, String szEnc, int encLen) {
		if (szEnc == null || encLen != szEnc.length() || encLen % 2 != 0 || !szEnc.matches("[0-9A-F]*")) return "0001";
		byte[] b = new byte[encLen / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(szEnc.substring(2 * i, 2 * i + 2), 16);
		return "0000" + new String(b, StandardCharsets.UTF_8);
	}
}
