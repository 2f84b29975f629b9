/*
 * Callback fired by a button with the entered amount and a channel string.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface InputAmountLitener {

	public void btnOnClickAction(String amount, String channel);
	
}
