/*
 * Subtype of QDSwipeProcessViewListener that adds no methods.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDSwipeViewListener extends QDSwipeProcessViewListener {

	
}
