/*
 * Reformats its text after every edit: it strips spaces and puts one back after each four
 * characters.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框，每四位数字之间加一个空格
 */
public class EditBank extends EditText {

	public EditBank(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					// A space goes before indexes 4, 8, 12 and so on, so "1234567890" becomes
					// "1234 5678 90".
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				// replace fires afterTextChanged again. Replacing only when the text differs ends
				// that recursion on the second pass.
				if (!sb.toString().equals(s.toString())) {
					s.replace(0, s.length(), sb);
				}
			}
		});
	}
}
