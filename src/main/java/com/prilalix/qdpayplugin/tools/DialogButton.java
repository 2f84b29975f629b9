/*
 * A dialog button: its title and click listener, fixed at construction.
 */
package com.prilalix.qdpayplugin.tools;

import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

/**
 * 对话框按钮
 */
public class DialogButton {

	private String title;
	private QDOnclickListener listener;
	/**
	 * Starts enabled.
	 */
	private boolean enable = true;

	public DialogButton(String title, QDOnclickListener listener) {
		this.title = title;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public QDOnclickListener getListener() {
		return listener;
	}

	public boolean isEnable() {
		return enable;
	}
}
