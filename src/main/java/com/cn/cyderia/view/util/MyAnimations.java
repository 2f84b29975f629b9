/*
 * Builds a rotation about a view's own center that stays at the end angle once it finishes.
 */
package com.cn.cyderia.view.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public class MyAnimations {
	/** 绕自身中心旋转，结束后停在终点角度 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		// Without fill-after the view would snap back to its start angle when the animation ends.
		rotate.setFillAfter(true);
		return rotate;
	}
}
