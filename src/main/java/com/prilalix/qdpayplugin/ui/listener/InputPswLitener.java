/*
 * Callback fired by a button with the entered password string.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface InputPswLitener {

	public void btnOnClickAction(String psw);
	
}
