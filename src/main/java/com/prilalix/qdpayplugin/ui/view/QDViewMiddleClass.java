/*
 * Acts as a QDView base whose system-error handling runs the parent's first. It then releases one
 * permit of the app's middlewareRequestSemaphore when the failed request is one of six middleware
 * request types.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateRequest;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceRequest;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentRequest;
import com.prilalix.qdpayplugin.net.skydownload.QDSkydownLoadRequest;
import com.prilalix.qdpayplugin.net.transfer.QDTransferRequest;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class QDViewMiddleClass extends QDView{

	
	
	public QDViewMiddleClass(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
	}
	
	@Override
	public void onSystemError(QDNetRequest request, int errorType, String errorDesc, String response) {
		super.onSystemError(request, errorType, errorDesc, response);
		// Other request types fail without touching the semaphore. A permit is released only for
		// these six request classes, matched with instanceof, so subclasses count too.
		if(	request instanceof QDQueryBalanceRequest
		  ||request instanceof QDConsumeRequest
		  ||request instanceof QDSkydownLoadRequest
		  ||request instanceof QDTransferRequest
		  ||request instanceof QDRepaymentRequest
		  ||request instanceof QDCheckTransferstateRequest){
			qdApp().middlewareRequestSemaphore.release();
		}
	}
	
}
