/*
 * Holds the photo type required for a verification; it is set only.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

/**
 * 验证需要上传的照片类型
 */
public class QDtransactionCerifyCameraBean {

	private String phoneType;

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
}
