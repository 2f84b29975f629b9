/*
 * Inflates the "qdtrandferselectdata" layout as its content and holds a QDTransferViewBean through
 * a getter and setter.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class QDTrandferSelectdataView extends QDView implements OnClickListener {
	private QDTransferViewBean bean;
	public QDTrandferSelectdataView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// The layout id is looked up by name at run time through QDPAYR, using the packageName
		// supplied by QDView.
		View view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "qdtrandferselectdata"), null);
		this.setView(view);
	}

	@Override
	public void onClick(View v) {
		
	}
	public QDTransferViewBean getBean() {
		return bean;
	}

	public void setBean(QDTransferViewBean bean) {
		this.bean = bean;
	}
	

}
