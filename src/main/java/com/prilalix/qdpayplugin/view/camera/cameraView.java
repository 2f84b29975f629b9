/*
 * A screen built on the shared plugin activity and navigation controller that registers as a click
 * listener, but whose click handler does nothing, so any click it receives has no effect.
 */
package com.prilalix.qdpayplugin.view.camera;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class cameraView extends QDView implements View.OnClickListener{

	public cameraView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
	}

	@Override
	public void onClick(View v) {

	}

}
