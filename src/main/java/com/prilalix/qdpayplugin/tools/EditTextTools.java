/*
 * Input formatting for edit texts. phoneNumber rewrites the text on every change into dash-grouped
 * form and moves the cursor to the end.
 */
package com.prilalix.qdpayplugin.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框格式
 */
public class EditTextTools {

	/**
	 * 手机号按 3-4-4 加 "-" 显示，如 138-0013-8000
	 */
	public static void phoneNumber(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			// Stays true while this watcher edits the text itself. The replace call fires
			// afterTextChanged again, and the flag stops that nested call.
			private boolean busy;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String d = s.toString().replace("-", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < d.length(); i++) {
					// Dashes go before the 4th and 8th digits, so "12345678901" becomes
					// "123-4567-8901". Longer input gets no further dashes.
					if (i == 3 || i == 7) {
						sb.append('-');
					}
					sb.append(d.charAt(i));
				}
				// Text already in the right form is left alone, which also ends the loop after the
				// watcher's own edit.
				if (busy || sb.toString().equals(s.toString())) {
					return;
				}
				busy = true;
				s.replace(0, s.length(), sb);
				// The cursor always goes to the end, so an edit in the middle moves it away from
				// where the user typed.
				editText.setSelection(s.length());
				busy = false;
			}
		});
	}
}
