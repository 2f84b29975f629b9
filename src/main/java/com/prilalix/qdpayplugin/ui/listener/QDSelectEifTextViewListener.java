/*
 * Callback for deleting a number, adding one, and passing one string back.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDSelectEifTextViewListener {
     
	public void deleteElfinNum();
	
	public void addElfinNo(String eifnum);

	public void getElfinNo(String eifnum);
}
