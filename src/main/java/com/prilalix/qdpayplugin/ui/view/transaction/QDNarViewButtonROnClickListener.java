/*
 * Callback with no arguments, run when the navigation bar's right button is tapped on the
 * transaction result screen.
 */
package com.prilalix.qdpayplugin.ui.view.transaction;

public interface QDNarViewButtonROnClickListener {
	public void onClickListener() ;
}
