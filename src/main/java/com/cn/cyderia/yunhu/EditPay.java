/*
 * Provides a compound view that wraps a single EditText and shows one of six dot images for each
 * character typed, as in a six-digit code entry. Each constructor inflates the layout, hides all
 * dots and attaches a TextWatcher. In the watcher, beforeTextChanged clears a buffer,
 * onTextChanged refills it with the whole text, and afterTextChanged shows as many leading dots as
 * the buffer length. The remaining methods pass text and hint straight through to the EditText.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.cyderia.activity.R;

public class EditPay extends LinearLayout {
	/**
	 * The input field is the only source of text, and the six ImageViews mirror its length in
	 * order from iv_dot01 to iv_dot06.
	 */
	private EditText edt_input;
	private ImageView iv_dot01;
	private ImageView iv_dot02;
	private ImageView iv_dot03;
	private ImageView iv_dot04;
	private ImageView iv_dot05;
	private ImageView iv_dot06;

	public EditPay(Context context) {
		super(context);
		// Inflates with attachToRoot true, so the returned view is this layout and the lookups
		// below search the inflated children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.yxh_edit_ll, this, true);
		edt_input = (EditText) view.findViewById(R.id.edt_input);
		iv_dot01 = (ImageView) view.findViewById(R.id.iv_dot01);
		// Every dot starts hidden to match an empty field.
		iv_dot01.setVisibility(View.GONE);
		iv_dot02 = (ImageView) view.findViewById(R.id.iv_dot02);
		iv_dot02.setVisibility(View.GONE);
		iv_dot03 = (ImageView) view.findViewById(R.id.iv_dot03);
		iv_dot03.setVisibility(View.GONE);
		iv_dot04 = (ImageView) view.findViewById(R.id.iv_dot04);
		iv_dot04.setVisibility(View.GONE);
		iv_dot05 = (ImageView) view.findViewById(R.id.iv_dot05);
		iv_dot05.setVisibility(View.GONE);
		iv_dot06 = (ImageView) view.findViewById(R.id.iv_dot06);
		iv_dot06.setVisibility(View.GONE);
		edt_input.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			// Shared across the three callbacks of one edit, which Android calls in the order
			// before, on, after.
			StringBuffer buffer = new StringBuffer();
			// Clearing here means the buffer never accumulates across edits.
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				// Appends the full current text rather than the changed span, so after this call
				// the buffer length equals the field length; typing "3" after "12" leaves "123",
				// length 3.
				buffer.append(s.toString());
			}
			public void afterTextChanged(Editable s) {
				// Shows dots 1 to N for N characters and hides the rest. For a length above six no
				// branch matches, so the dots keep their previous state and all six stay visible.
				if (buffer.length() == 0) {
					iv_dot01.setVisibility(View.GONE);
					iv_dot02.setVisibility(View.GONE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				}else
				if (buffer.length() == 1) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.GONE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 2) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 3) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 4) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 5) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.VISIBLE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 6) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.VISIBLE);
					iv_dot06.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Layout-XML constructor; it builds the same view and watcher as the single-argument one, so a
	 * change to the dot logic must be made in both.
	 */
	public EditPay(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.yxh_edit_ll, this, true);
		edt_input = (EditText) view.findViewById(R.id.edt_input);
		iv_dot01 = (ImageView) view.findViewById(R.id.iv_dot01);
		iv_dot01.setVisibility(View.GONE);
		iv_dot02 = (ImageView) view.findViewById(R.id.iv_dot02);
		iv_dot02.setVisibility(View.GONE);
		iv_dot03 = (ImageView) view.findViewById(R.id.iv_dot03);
		iv_dot03.setVisibility(View.GONE);
		iv_dot04 = (ImageView) view.findViewById(R.id.iv_dot04);
		iv_dot04.setVisibility(View.GONE);
		iv_dot05 = (ImageView) view.findViewById(R.id.iv_dot05);
		iv_dot05.setVisibility(View.GONE);
		iv_dot06 = (ImageView) view.findViewById(R.id.iv_dot06);
		iv_dot06.setVisibility(View.GONE);
		// Works the same way as the first constructor's watcher: the buffer is cleared, refilled
		// with the whole text, and its length picks how many dots are shown.
		edt_input.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
			}
			public void afterTextChanged(Editable s) {
				if (buffer.length() == 0) {
					iv_dot01.setVisibility(View.GONE);
					iv_dot02.setVisibility(View.GONE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				}else
				if (buffer.length() == 1) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.GONE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 2) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.GONE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 3) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.GONE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 4) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.GONE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 5) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.VISIBLE);
					iv_dot06.setVisibility(View.GONE);
				} else
				if (buffer.length() == 6) {
					iv_dot01.setVisibility(View.VISIBLE);
					iv_dot02.setVisibility(View.VISIBLE);
					iv_dot03.setVisibility(View.VISIBLE);
					iv_dot04.setVisibility(View.VISIBLE);
					iv_dot05.setVisibility(View.VISIBLE);
					iv_dot06.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Returns the inner EditText typed as View, for example so callers can attach focus or
	 * keyboard handling.
	 */
	public View getEdit() {
		return edt_input;
	}
	
	public String getText() {
		return edt_input.getText().toString();
	}
	
	public void clearText() {
		// Setting the text goes through the TextWatcher, so clearing the field also hides every
		// dot.
		edt_input.setText("");
	}
	
	public void setText(String text) {
		// Programmatic text also fires the watcher, so the dots follow its length, capped at six.
		edt_input.setText(text);
	}

	public void setHint(String hint) {
		edt_input.setHint(hint);
	}
}
