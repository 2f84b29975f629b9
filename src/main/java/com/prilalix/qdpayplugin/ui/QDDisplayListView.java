/*
 * Renders name-value pairs as a vertical stack of QDItemListView rows inside an inflated layout
 * whose container background is made fully transparent. Rows are built once in the constructor, in
 * list order, and a null list gives an empty container.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

import java.util.List;

import org.apache.http.NameValuePair;

public class QDDisplayListView extends LinearLayout{
	View view;
	View itemView;
	private String packageName;
	private LinearLayout linearLayout_1 ;
	private TextView name;
	private TextView  value;
	
	public QDDisplayListView(Context context,List<NameValuePair> valueList,int bacgroiudColor){
		super(context);
		packageName=context.getPackageName();
		view=LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "display_info_"), null);
		linearLayout_1=(LinearLayout)view.findViewById(QDPAYR.id.getId(packageName, "linearLayout_1"));
		// Alpha 0 hides the container's background drawable; the layout must give it a background,
		// or getBackground returns null here.
		linearLayout_1.getBackground().setAlpha(0);
		if(valueList!=null){
			for(int i=0;i<valueList.size();i++){
				QDItemListView qditem=new QDItemListView(context,valueList.get(i).getName(),valueList.get(i).getValue());
				linearLayout_1.addView(qditem);
			}
		}
		super.addView(view);
	}

	public LinearLayout getLinearLayout_1() {
		return linearLayout_1;
	}

	public void setLinearLayout_1(LinearLayout linearLayout_1) {
		this.linearLayout_1 = linearLayout_1;
	}

	
	
	
}
