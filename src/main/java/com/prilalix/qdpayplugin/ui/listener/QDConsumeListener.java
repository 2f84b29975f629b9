/*
 * Callback that hands a QDConsumeBean to its implementer.
 */
package com.prilalix.qdpayplugin.ui.listener;

import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;

public interface QDConsumeListener {

	public void getQDConsumeBean(QDConsumeBean consumeBean);
}
