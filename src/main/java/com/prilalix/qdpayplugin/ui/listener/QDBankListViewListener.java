/*
 * Callback that receives the id of a chosen radio button.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDBankListViewListener {

	public void getRadioId(int radioId);
}
