// Host side of a card reader's swipe: a test presents a card; the reader's read waits for it, and a stop ends the wait.
package standin;

class SwipeSlot {
	private final Object lock = new Object();
	private String track;
	/** Raised by a stop or a clear: a read waiting since an older value gives up. */
	private int stops;

	void present(String data) {
		synchronized (lock) {
			track = data;
			lock.notifyAll();
		}
	}

	void stop() {
		synchronized (lock) {
			stops++;
			lock.notifyAll();
		}
	}

	void clear() {
		synchronized (lock) {
			track = null;
			stops++;
			lock.notifyAll();
		}
	}

	/** Waits for a swipe (timeout < 0: until one comes or the reader is stopped); null on timeout or stop. */
	String await(long timeout) throws InterruptedException {
		synchronized (lock) {
			int since = stops;
			long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
			while (track == null && since == stops && System.currentTimeMillis() < end) lock.wait(100);
			String t = since == stops ? track : null;
			if (t != null) track = null;
			return t;
		}
	}
}
