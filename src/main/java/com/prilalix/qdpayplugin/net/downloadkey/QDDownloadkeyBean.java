/*
 * Reply bean for a key download. Besides QDBean's code and description, it carries an eqno and a
 * public key and private key, each stored as the string given.
 */
package com.prilalix.qdpayplugin.net.downloadkey;

import com.prilalix.beans.QDBean;

public class QDDownloadkeyBean extends QDBean {

	private String eqno;
	private String publickey;
	private String privatekey;

	public String getEqno() {
		return eqno;
	}

	public void setEqno(String eqno) {
		this.eqno = eqno;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}
}
