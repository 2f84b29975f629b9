/*
 * Callback that receives an entered number string through getElflnNum.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDInputElflnNumListener {

	public void getElflnNum(String elfinNum);
}
