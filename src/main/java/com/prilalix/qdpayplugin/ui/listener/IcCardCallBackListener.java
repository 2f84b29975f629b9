/*
 * Callback that receives an IC card operation's type, message and key-value result data.
 */
package com.prilalix.qdpayplugin.ui.listener;

import java.util.Hashtable;

public interface IcCardCallBackListener {

	public void OnIcCardCallBack(int type,String msg, Hashtable<String,String> data);
	
}
