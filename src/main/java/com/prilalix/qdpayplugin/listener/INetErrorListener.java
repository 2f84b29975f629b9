/*
 * Receives a failed QDNetRequest together with an error code, a message and the extra string no.
 */
package com.prilalix.qdpayplugin.listener;

import com.prilalix.net.QDNetRequest;

public interface INetErrorListener {

	void onSystemError(QDNetRequest request, int errorCode,String errorMsg, String no);

}
