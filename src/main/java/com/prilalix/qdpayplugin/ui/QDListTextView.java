/*
 * Container that inflates a layout by name and fills its inner linearLayout_1, set to a
 * transparent background, with one QDItemListView row per name/value pair passed to setText.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

import java.util.List;

import org.apache.http.NameValuePair;

public class QDListTextView extends LinearLayout {

	private TextView name;
	private TextView value;
	private View view;
	private View itemView;
	private LinearLayout linearLayout_1;
	private Context context;
	private String packageName;

	public QDListTextView(Context context){
		super(context);
		this.context = context;
		packageName = context.getPackageName();
		view = LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "display_info_"), null);
		linearLayout_1 = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName, "linearLayout_1"));
		linearLayout_1.setBackgroundColor(Color.TRANSPARENT);
		super.addView(view);
	}

	public void setText(List<NameValuePair> valueList) {
		// A null list adds nothing. Rows are appended, so list order is display order, and a
		// second call keeps the earlier rows above the new ones.
		if (valueList != null) {
			for (int i = 0; i < valueList.size(); i++) {
				QDItemListView qditem = new QDItemListView(context,valueList.get(i).getName(), valueList.get(i).getValue());
				linearLayout_1.addView(qditem);
			}
		}
	}
}
