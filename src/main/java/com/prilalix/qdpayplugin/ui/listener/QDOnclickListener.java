/*
 * Callback with a single no-argument click method.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDOnclickListener {

	public abstract void onClick();
}
