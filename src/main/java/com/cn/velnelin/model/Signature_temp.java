/*
 * Holds an order's merchant id, order number, key and signature image bytes, and derives a
 * signature by hashing a string built from the first three.
 */
package com.cn.velnelin.model;

import com.cn.velnelin.view.util.YXH_MD5;

public class Signature_temp {

	private String merid;
	private String orderno;
	private String key;// 透传域
	private String Sign;//签名
	private byte[] byte_SignPic;
	public String getMerid() {
		return merid;
	}
	public void setMerid(String merid) {
		this.merid = merid;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	

	public void setKey(String key) {
		this.key = key;
	}
	public byte[] getByte_SignPic() {
		return byte_SignPic;
	}
	public void setByte_SignPic(byte[] byte_SignPic) {
		this.byte_SignPic = byte_SignPic;
	}
	public String getSign() {
		
		try {
			// Builds "merid=<merid>&orderno=<orderno>&<key>"; a null field appears as the text
			// "null".
			String vaule1="merid="+merid;
			String vaule2="&orderno="+orderno;
			String vaule3="&"+key;
			String	value=vaule1+vaule2+vaule3;
			// Lowercases the entire string before hashing, so merid "A1", orderno "7" and key
			// "k=X" hash "merid=a1&orderno=7&k=x".
			return YXH_MD5.GetHashFromString(value.toLowerCase());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Reached only when hashing throws.
		return null;
	}
	
	
}
