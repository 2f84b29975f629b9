// Stand-in for the com.ant.liao GifView widget: a plain View (the app only declares a field of this type).
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
