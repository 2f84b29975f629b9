/*
 * Checks a serial number through a native library that is loaded on first use, passing the
 * string's default-charset bytes and their count.
 */
package com.prilalix.adx;

public class Device {
    static {
        System.loadLibrary("GXQ_IC");
    }

    public int checkSerialNum(String sSerialNum) {
        byte[] bSerialNum = sSerialNum.getBytes();

        return checkSerialNum(bSerialNum, bSerialNum.length);
    }

    private native int checkSerialNum(byte[] serial, int length);

}
