/*
 * Builds one name/value row: it inflates a row layout, resolved by name through QDPAYR against the
 * context's package, and renders both strings as HTML into its two text views. The inflated row is
 * added as this layout's child, and QDListTextView creates one of these per pair.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDItemListView extends LinearLayout {
	
	public TextView textview1;
	public TextView textview2;
	private String packageName;
	View view;

	public QDItemListView(Context context,String name,String value){
		super(context);
		packageName = context.getPackageName();
		view = LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "display_info_list_item"), null);
		textview1 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_name"));
		textview2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value"));
		Constants.logleo("name:"+name);
		// Html.fromHtml parses markup, so tags inside name or value show as formatting rather than
		// as literal text.
		textview1.setText(Html.fromHtml(name));
		Constants.logleo("value:"+value);
		textview2.setText(Html.fromHtml(value));
		super.addView(view);
	}

	public TextView getTextview1() {
		return textview1;
	}

	/**
	 * Replacing a text view here only swaps the reference; the inflated row keeps showing the
	 * views found in the constructor.
	 */
	public void setTextview1(TextView textview1) {
		this.textview1 = textview1;
	}

	public TextView getTextview2() {
		return textview2;
	}

	public void setTextview2(TextView textview2) {
		this.textview2 = textview2;
	}
	
	
}
