/*
 * Callback for two buttons: OK with a password string, and new order.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDTiteTextViewListener {

	public void okButtonClick(String psw);
	public void newOrderButtonClick();
}
