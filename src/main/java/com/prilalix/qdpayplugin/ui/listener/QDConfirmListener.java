/*
 * Callback pair for a confirm prompt: one method for OK, one for cancel.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDConfirmListener {

	public abstract void onOk();
	
	public abstract void onCancel();
}
