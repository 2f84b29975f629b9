/*
 * Marker subtype of QDElfinSatatusListener that adds no methods of its own.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDPWDElfinSatatusListener extends QDElfinSatatusListener {

	
	
	
}
