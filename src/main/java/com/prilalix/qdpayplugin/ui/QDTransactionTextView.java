/*
 * A transaction-details panel that inflates the payplugin_transaction_details layout, with ids
 * resolved by name under the host package. It exposes the image, the two text views and the three
 * layouts through getters and setters so callers can fill them in. All work happens in the
 * constructor, which looks up each child before adding the inflated tree as this view's only
 * child.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDTransactionTextView extends LinearLayout{
	private ImageView imageview1;//图片
	private LinearLayout linearLayout2;//收银员编号以下
	private LinearLayout linearLayout3;
	/**
	 * Static, so each new instance overwrites it; getTextview1 on any instance returns the most
	 * recently inflated view.
	 */
	public static TextView textview1;//收银员编号以上(人民币符号以上)
	private TextView textview2;
    private RelativeLayout relativeLayout;
    private String packageName;
	View view;
	
	public QDTransactionTextView(Context context){
		super(context);
		packageName = context.getPackageName();
		// Inflated without a parent; it is attached by addView only after every child lookup.
		view=LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "payplugin_transaction_details"), null); 
	
		relativeLayout=(RelativeLayout)view.findViewById(QDPAYR.id.getId(packageName, "relativeLayout1"));
		imageview1 = (ImageView)view.findViewById(QDPAYR.id.getId(packageName, "imageview1"));
		textview1=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "textview1"));
		textview2=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "textview2"));
		linearLayout2=(LinearLayout)view.findViewById(QDPAYR.id.getId(packageName, "linearLayout2"));
		linearLayout3=(LinearLayout)view.findViewById(QDPAYR.id.getId(packageName, "linearLayout3"));
		super.addView(view);
	}

	public ImageView getImageview1() {
		return imageview1;
	}

	public void setImageview1(ImageView imageview1) {
		this.imageview1 = imageview1;
	}

	public TextView getTextview1() {
		return textview1;
	}

	public void setTextview1(TextView textview1) {
		// Writes the shared static field, so it changes what every instance returns.
		QDTransactionTextView.textview1 = textview1;
	}

	public TextView getTextview2() {
		return textview2;
	}

	public void setTextview2(TextView textview2) {
		this.textview2 = textview2;
	}

	public LinearLayout getLinearLayout2() {
		return linearLayout2;
	}

	public void setLinearLayout2(LinearLayout linearLayout2) {
		this.linearLayout2 = linearLayout2;
	}

	public LinearLayout getLinearLayout3() {
		return linearLayout3;
	}

	public void setLinearLayout3(LinearLayout linearLayout3) {
		this.linearLayout3 = linearLayout3;
	}

	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}

	
}
