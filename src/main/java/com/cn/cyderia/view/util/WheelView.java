/*
 * Exposes the scroll wheel control in this package with a context-only constructor.
 */
package com.cn.cyderia.view.util;

import android.content.Context;

public class WheelView extends com.cn.cyderia.wheel.WheelView {

	public WheelView(Context context) {
		super(context);
	}
}
