/*
 * Holds the bind-card reply fields pbcclientgid, apporderid, modifytime, cardno and remark, on top
 * of the return code and description kept by QDBean. QDSkydownloadJsonParser fills them through
 * the setters, storing each string exactly as read from the reply.
 */
package com.prilalix.qdpayplugin.net.skydownload;

import com.prilalix.beans.QDBean;

public class QDSkydownloadBean extends QDBean {

	private String pbcclientgid;

	private String apporderid;

	private String modifytime;

	private String cardno;

	private String remark;

	public String getPbcclientgid() {

		return pbcclientgid;
	}

	public void setPbcclientgid(String pbcclientgid) {

		this.pbcclientgid = pbcclientgid;
	}

	public String getApporderid() {

		return apporderid;
	}

	public void setApporderid(String apporderid) {

		this.apporderid = apporderid;
	}

	public String getModifytime() {

		return modifytime;
	}

	public void setModifytime(String modifytime) {

		this.modifytime = modifytime;
	}

	public String getCardno() {

		return cardno;
	}

	public void setCardno(String cardno) {

		this.cardno = cardno;
	}

	public String getRemark() {

		return remark;
	}

	public void setRemark(String remark) {

		this.remark = remark;
	}

}
