/*
 * An abstract contract for a component that takes an opaque start context and supports stop,
 * reset, passing a response, fetching track or encrypted data, and a data listener.
 */
package com.prilalix.gxqic;

public abstract class JNIBase {
	public abstract void start(Object context);

	public abstract void stop();

	public abstract void reset();

	public abstract String setTransResponse(String resp);

	public abstract String getTrackData(long timeout, String day, String key1, double key2, double key3, String value, String value1, String value2,
			boolean key6, boolean key7);

	public abstract String getEncData(String date);

	public abstract void setOnRecvDataListener(OnRecvDataListener l);
}
