/*
 * Callback that receives a completed response on QDNet's worker thread.
 */
package com.prilalix.net;

public interface QDNetRequestListener {

	public void onResponse(QDNetResponse response);

}
