/*
 * Cuts the text so that no more than two characters follow the first decimal point.
 */
package com.prilalix.qdpayplugin.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入框：小数点后最多两位
 */
public class QDTextSwitcher implements TextWatcher {

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		int point = s.toString().indexOf('.');
		// In "12.345" the point is at 2 and the length is 6. Since 6 - 2 = 4 > 3, everything from
		// index 5 is deleted, leaving "12.34".
		if (point >= 0 && s.length() - point > 3) {
			s.delete(point + 3, s.length());
		}
	}
}
