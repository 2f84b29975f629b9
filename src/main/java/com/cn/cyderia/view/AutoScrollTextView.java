/*
 * Draws its own text at a moving x offset and never calls super.onDraw. init must run before
 * startScroll so the text is measured. Each onDraw then moves the text two pixels and invalidates
 * itself, which keeps the animation going.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 从右向左循环滚动文字的TextView（跑马灯）
 */
public class AutoScrollTextView extends TextView {

	private float textLength = 0f, viewWidth = 0f, step = 0f;
	private boolean isStarting = false;
	private String text = "";

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 测量文字长度，控件还没有宽度时以屏幕宽度为准 */
	public void init(WindowManager windowManager) {
		text = getText().toString();
		textLength = getPaint().measureText(text);
		viewWidth = getWidth();
		if (viewWidth == 0 && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		step = textLength;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// x = viewWidth + textLength - step. Since step starts at textLength, the text begins at
		// the right edge: width 480 gives x 480.
		canvas.drawText(text, viewWidth + textLength - step, getBaseline(), paint);
		if (!isStarting) {
			return;
		}
		step += 2;
		// Resets once x falls below -textLength, which means the text has fully left on the left
		// side.
		if (step > viewWidth + textLength * 2) {
			step = textLength;
		}
		invalidate();
	}
}
