/*
 * Declares native methods, backed by a library loaded when the class initializes, to start, stop,
 * read device info, fetch raw or processed track data and get encrypted data.
 */
package com.prilalix.adx.GXQ;

public class QDLink {
    static {
        System.loadLibrary("QDLink_GXQ14");

        System.out.println("com.prilalix.adx.RHT");
    }

    public native String getDeviceInfo();

    public native String getRawTrackData(long paramLong);

    public native void start();

    public native void stop();

    public native String getTrackData(long paramLong);

    public native String getEncData(String paramString);

}
