/*
 * Usersign reply: the inherited return code and description plus the pbcclientgid sent back.
 */
package com.prilalix.qdpayplugin.net.usersign;

import com.prilalix.beans.QDBean;

public class QDUsersignBean  extends QDBean{
	private String pbcclientgid ;

	public String getPbcclientgid() {
		return pbcclientgid;
	}

	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}
	
}
