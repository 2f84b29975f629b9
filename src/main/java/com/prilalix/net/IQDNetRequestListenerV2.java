/*
 * Listener that is also told about failed requests through onRequestError.
 */
package com.prilalix.net;

public interface IQDNetRequestListenerV2 extends QDNetRequestListener {
	public void onRequestError(QDNetResponse response);
}
