/*
 * A RelativeLayout subclass with only the XML inflation constructor, adding no behavior.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRelative extends RelativeLayout {

	public LayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
