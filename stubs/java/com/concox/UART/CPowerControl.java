// Stand-in for the Concox module power control: there is no module to power, so open/close report success at once.
package com.concox.UART;

import android.content.Context;

public class CPowerControl {
	public interface CPowerControlStateChangedListener {
		void onPowerOn(int result);

		void onPowerOff(int result);
	}

	private final CPowerControlStateChangedListener listener;

	public CPowerControl(Context context, CPowerControlStateChangedListener listener) {
		this.listener = listener;
	}

	public void openDevice() {
		if (listener != null) {
			listener.onPowerOn(0);
		}
	}

	public void closeDevice() {
		if (listener != null) {
			listener.onPowerOff(0);
		}
	}
}
