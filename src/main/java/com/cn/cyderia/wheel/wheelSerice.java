/*
 * Builds wheels that list consecutive integers from min to max, one per row.
 */
package com.cn.cyderia.wheel;

import android.content.Context;

/**
 * 生成数字滚轮（min到max）
 */
public class wheelSerice {

	public static WheelView getBinInt(Context context, int max, int min, int currentIndex, String label, int textSize) {
		WheelView wheel = new WheelView(context);
		wheel.setTextSize(textSize);
		wheel.setLabel(label);
		updateData(wheel, currentIndex, min, max);
		return wheel;
	}

	/** 更换滚轮的数字范围并选中currentIndex */
	public static void updateData(WheelView wheel, int currentIndex, final int min, final int max) {
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				// min 1 and max 12 give 12 rows, with row 0 showing 1; currentIndex is a row
				// index, so select 5 with 4.
				return max - min + 1;
			}

			@Override
			public String getItem(int index) {
				return String.valueOf(min + index);
			}

			@Override
			public int getMaximumLength() {
				return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
			}
		});
		// Runs after setAdapter, because setCurrentItem ignores a wheel with no adapter; listeners
		// fire only if the index changed.
		wheel.setCurrentItem(currentIndex);
	}
}
