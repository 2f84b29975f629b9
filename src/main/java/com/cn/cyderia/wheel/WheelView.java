/*
 * Draws adapter items as a vertical wheel, with the current item between two lines, and turns
 * drags into item steps. Drag distance builds a pixel offset. Past half a row, the index moves by
 * one through setCurrentItem, which notifies listeners, and the offset drops by one row. Release
 * clears the offset so the selection snaps back to center.
 */
package com.cn.cyderia.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：上下拖动选择条目，当前条目改变时通知OnWheelChangedListener
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label = "";
	private int textSize = 24;
	/**
	 * offset is the drag shift in pixels, held within half a row; lastY is the previous touch y.
	 */
	private float offset = 0, lastY;

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// currentItem is not clamped here, so a shorter list can leave it out of range; drawing
		// skips missing rows.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		requestLayout();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前条目（超出范围时取最近的一项），改变时通知监听 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Ignored with no adapter or no items, so set the adapter first.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// Text size 24 gives 48-pixel rows and a 240-pixel preferred height.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 1);
		// Widest item as zeros plus the label, plus twice the text size.
		int width = (int) paint.measureText(new String(new char[maxLength]).replace('\0', '0') + label) + textSize * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setColor(0xffcccccc);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		if (adapter == null) {
			return;
		}
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
		// One extra row on each side, seven in all, so rows sliding in mid-drag are already
		// painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			paint.setColor(i == 0 ? Color.BLACK : 0xff888888);
			canvas.drawText(i == 0 ? text + label : text, getWidth() / 2f, baseline + i * h + offset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		float half = itemHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With text size 24, dragging down 30 pixels steps to the previous item and leaves
			// offset at -18.
			while (offset > half && currentItem > 0) {
				setCurrentItem(currentItem - 1);
				offset -= itemHeight();
			}
			while (offset < -half && currentItem < adapter.getItemsCount() - 1) {
				setCurrentItem(currentItem + 1);
				offset += itemHeight();
			}
			// At the first or last item the offset is clamped instead.
			offset = Math.max(-half, Math.min(half, offset));
			break;
		default:
			// Up and cancel drop the partial drag.
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
