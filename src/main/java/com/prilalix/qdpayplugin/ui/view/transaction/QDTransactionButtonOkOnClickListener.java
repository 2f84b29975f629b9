/*
 * Callback that receives the held QDBean and button type when the transaction view's first button
 * is tapped.
 */
package com.prilalix.qdpayplugin.ui.view.transaction;

import com.prilalix.beans.QDBean;

public interface QDTransactionButtonOkOnClickListener {
	public void onClickListener(QDBean qdbean, int buttnType) ;
}
