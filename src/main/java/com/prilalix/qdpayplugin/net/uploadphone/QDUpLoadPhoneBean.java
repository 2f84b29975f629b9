/*
 * Holds the upload-phone reply: besides the return code and description inherited from QDBean, it
 * carries pbcclientgid and receivephone as read by QDUpLoadPhoneJsonParser.
 */
package com.prilalix.qdpayplugin.net.uploadphone;

import com.prilalix.beans.QDBean;

public class QDUpLoadPhoneBean extends QDBean{
	
	private String pbcclientgid ;
	private String receivephone ;
	public String getPbcclientgid() {
		return pbcclientgid;
	}
	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}
	public String getReceivephone() {
		return receivephone;
	}
	public void setReceivephone(String receivephone) {
		this.receivephone = receivephone;
	}
	
	

}
