/*
 * Forwards each public method to a native method whose library is loaded in the constructor, so an
 * instance must exist before any call.
 */
package com.garletor.readcard;

public class ICComm {

	public ICComm() {
		System.loadLibrary("ICComm");
	}

	public String getCardInfoTest() {
		return getCardInfo();
	}

	public int openSerial() {
		return open();
	}

	public void closeSerial() {
		close();
	}

	public int setCardInfoTest(String xmlData) {
		return setCardInfo(xmlData);
	}

	private native int open();

	private native void close();

	private native String getCardInfo();

	private native int setCardInfo(String xmlData);

}
