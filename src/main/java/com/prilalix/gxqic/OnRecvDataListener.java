/*
 * A callback that receives a command code, a data string and a Hashtable of extra values.
 */
package com.prilalix.gxqic;

import java.util.Hashtable;

public interface OnRecvDataListener {

	public void OnRecvDataNotify(int cmd, String data, Hashtable map);
}
