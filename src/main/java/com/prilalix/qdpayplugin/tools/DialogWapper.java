/*
 * Holds everything needed to show one dialog: the title, message, icon, up to three buttons and an
 * optional custom view. All values are fixed in the constructor and are only read afterwards.
 */
package com.prilalix.qdpayplugin.tools;

import android.view.View;

/**
 * 对话框内容
 */
public class DialogWapper {

	private String title;
	private String message;
	/**
	 * An int resource id, stored as passed without a check.
	 */
	private int iconId;
	/**
	 * Any of the three buttons may be null; the class itself does not check.
	 */
	private DialogButton positiveButton;
	private DialogButton neutralButton;
	private DialogButton negativeButton;
	/**
	 * Optional custom content, stored as passed.
	 */
	private View view;

	public DialogWapper(String title, String message, int iconId, DialogButton positiveButton,
			DialogButton neutralButton, DialogButton negativeButton, View view) {
		this.title = title;
		this.message = message;
		this.iconId = iconId;
		this.positiveButton = positiveButton;
		this.neutralButton = neutralButton;
		this.negativeButton = negativeButton;
		this.view = view;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getIconId() {
		return iconId;
	}

	public DialogButton getPositiveButton() {
		return positiveButton;
	}

	public DialogButton getNeutralButton() {
		return neutralButton;
	}

	public DialogButton getNegativeButton() {
		return negativeButton;
	}

	public View getView() {
		return view;
	}
}
