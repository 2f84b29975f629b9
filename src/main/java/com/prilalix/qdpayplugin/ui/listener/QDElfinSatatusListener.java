/*
 * Callback that receives an integer status code.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDElfinSatatusListener {
	public void setElfinStatus(int statucode);
}
