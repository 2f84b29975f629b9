/*
 * Builds a GestureDetector whose fling handler turns a swipe into one of four direction codes and
 * reports it through OnGestureResult. The caller must pass touch events to the returned detector.
 */
package com.cn.cyderia.view.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动方向识别：0 上，1 下，2 左，3 右
 */
public class BuileGestureExt {
	public static final int GESTURE_UP = 0;
	public static final int GESTURE_DOWN = 1;
	public static final int GESTURE_LEFT = 2;
	public static final int GESTURE_RIGHT = 3;

	private Context mContext;
	private OnGestureResult onGestureResult;

	public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
		this.mContext = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float x = e2.getX() - e1.getX();
				float y = e2.getY() - e1.getY();
				// 位移超过屏幕宽（高）的 1/4 才算一次滑动
				int w = mContext.getResources().getDisplayMetrics().widthPixels;
				int h = mContext.getResources().getDisplayMetrics().heightPixels;
				// The larger axis picks the direction, and a tie counts as horizontal. On a
				// 1080-wide screen, dx -300 with dy 50 passes 270 and reports left.
				if (Math.abs(x) >= Math.abs(y)) {
					if (Math.abs(x) > w / 4) {
						onGestureResult.onGestureResult(x < 0 ? GESTURE_LEFT : GESTURE_RIGHT);
					}
				} else if (Math.abs(y) > h / 4) {
					onGestureResult.onGestureResult(y < 0 ? GESTURE_UP : GESTURE_DOWN);
				}
				// Returns true even for swipes too short to report, so every fling counts as
				// consumed.
				return true;
			}
		});
	}

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}
}
