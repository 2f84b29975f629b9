/*
 * Holds the merchant number, order number, signing key and signature image bytes, and builds an
 * MD5 signature from the first three each time getSign is called.
 */
package com.cn.velnelin.pos.model;

import com.cn.velnelin.view.util.YXH_MD5;

public class Signature_temp {
	
    private byte[] byte_SignPic;  //图片的byte

	private String merid;	//商户编号
	
	private String orderno;//商户订单号
	
	private String Sign;
	private String key;//签名用的Key
	
	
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
		
		String MD5Sign;
		
		try {
			String Sign1 = "merid="+merid;
			String Sign2 = "&orderno=" + orderno;
			String Sign3 = "&" + key;
			String str = Sign1+Sign2+Sign3;
			// The key is lowercased too, so merid "AB", orderno "X1" and key "K" give
			// "merid=ab&orderno=x1&k"; a null field appears as "null".
			String Sign_Send = (str.toLowerCase());  
			MD5Sign = YXH_MD5.GetHashFromString(Sign_Send); //将加密信息返回
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while hashing makes getSign return null.
			MD5Sign = null;
		}  
		return MD5Sign;
	}
	
}
