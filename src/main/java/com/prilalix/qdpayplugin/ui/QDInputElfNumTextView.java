/*
 * Inflates the paypluginput_elfnum layout, adds it as this view's child and keeps its two inner
 * LinearLayouts, linearLayout2 and linearLayout3, so the getters can reach them.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDInputElfNumTextView extends LinearLayout {
	View view;
	private String packageName;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;

	public LinearLayout getLinearLayout2() {
		return linearLayout2;
	}

	/**
	 * The setters replace only the stored reference; the view tree inflated in the constructor
	 * does not change.
	 */
	public void setLinearLayout2(LinearLayout linearLayout2) {
		this.linearLayout2 = linearLayout2;
	}

	public LinearLayout getLinearLayout3() {
		return linearLayout3;
	}

	public void setLinearLayout3(LinearLayout linearLayout3) {
		this.linearLayout3 = linearLayout3;
	}

	public QDInputElfNumTextView(Context context) {
		super(context);
		packageName = context.getPackageName();
		view = LayoutInflater.from(context).inflate(
				QDPAYR.layout.getId(packageName, "paypluginput_elfnum"), null);
		linearLayout2 = (LinearLayout) view.findViewById(QDPAYR.id.getId(
				packageName, "linearLayout2"));
		linearLayout3 = (LinearLayout) view.findViewById(QDPAYR.id.getId(
				packageName, "linearLayout3"));
		super.addView(view);
	}
}
