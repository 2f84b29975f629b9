// Stand-in for the IC card reader's native library (GXQ_IC) behind JNIInterface: it starts and stops.
package standin;

import com.prilalix.gxqic.JNIInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIInterface.class)
public class ShadowJNIInterface {
	@Implementation
	protected int nStart(Object mainThread) {
		return 1;
	}

	@Implementation
	protected int nStop() {
		return 1;
	}

	@Implementation
	protected int nReset() {
		return 1;
	}
}
