/*
 * Groups card numbers in fours for display. formatNumber removes existing spaces and inserts new
 * ones, and formatPin applies it on every edit of a field.
 */
package com.prilalix.qdpayplugin.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号四位一组显示
 */
public class FormatCardNumber {

	public static String formatNumber(String number) {
		if (number == null) {
			// Null gives an empty string, so callers never receive null.
			return "";
		}
		String s = number.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			// A space goes before every fourth character after the first, so "1234567890" becomes
			// "1234 5678 90". Only spaces are removed, so other characters pass through.
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 输入时自动分组
	 */
	public static void formatPin(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private boolean busy;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String f = formatNumber(s.toString());
				// The busy flag stops the nested call caused by the replace below, and text that
				// is already grouped ends the cycle.
				if (busy || f.equals(s.toString())) {
					return;
				}
				busy = true;
				s.replace(0, s.length(), f);
				// The cursor is placed at the end after each reformat.
				editText.setSelection(s.length());
				busy = false;
			}
		});
	}
}
