/*
 * Navigation frame view that inflates a nav layout and exposes its back button, right-hand item
 * button, title bar and content container to QDNarViewController. Both buttons start invisible but
 * still take their space, and the title starts empty.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDNavView extends LinearLayout {
	private Button btnBack;
	private Button btnItem;
	private LinearLayout linearLayout;
	private LinearLayout linearLayoutTittle;
	private View view;
	private OnClickListener backListenner;
	private TextView navigation_title;
	private String packageName;

	public QDNavView(Context context) {
		super(context);
		packageName = context.getPackageName();
		// Inflation with a null root drops the layout's own root params; the view is attached
		// here with match_parent params instead.
		removeAllViews();
		view = LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "payplugin_nav_layout"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		setBtnBack((Button) view.findViewById(QDPAYR.id.getId(packageName, "nav_btn_back")));
		setBtnItem((Button) view.findViewById(QDPAYR.id.getId(packageName, "nav_r")));
		setLinearLayout((LinearLayout) view.findViewById(QDPAYR.id.getId(packageName, "nav_linearlayout3")));
		linearLayoutTittle = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName, "nav_linearlayout2"));
		navigation_title = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "navigation_title"));
		// This forwarding listener reads backListenner at click time; setBackListener later
		// replaces it by attaching the given listener to the button directly.
		getBtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backListenner.onClick(v);
			}
		});
		setItemVisible(false);
		setBackVisible(false);
		setText("");
	}

	public void setText(String str) {
		navigation_title.setText(str);
	}

	public void setItemVisible(boolean b) {
		if (b) {
			getBtnItem().setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			getBtnItem().setVisibility(INVISIBLE);
		}
	}

	public void setBackVisible(boolean b) {
		if (b) {
			getBtnBack().setVisibility(VISIBLE);
		} else {
			getBtnBack().setVisibility(INVISIBLE);
		}
	}

	/**
	 * Stores the listener and attaches it straight to btnBack, so the constructor's forwarding
	 * listener no longer runs.
	 */
	public void setBackListener(OnClickListener listener) {
		backListenner = listener;
		btnBack.setOnClickListener(backListenner);
	}

	public void setBtnBack(Button btnBack) {
		this.btnBack = btnBack;
	}

	public Button getBtnBack() {
		return btnBack;
	}

	public void setBtnItem(Button btnItem) {
		this.btnItem = btnItem;
	}

	public Button getBtnItem() {
		return btnItem;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	/**
	 * QDNarViewController places the top screen's view in the container returned here.
	 */
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	/**
	 * This is the title bar whose visibility QDNarViewController switches through
	 * setLinearLayoutVisibility.
	 */
	public LinearLayout getLinearLayoutTittle() {
		return linearLayoutTittle;
	}

}
