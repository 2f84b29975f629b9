/*
 * Callback with a single no-argument method, invoked on back.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDOnBackListener {

	public abstract void onBackListener();
}
