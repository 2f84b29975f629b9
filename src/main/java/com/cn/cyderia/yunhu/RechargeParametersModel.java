/*
 * Holds the fields of a recharge request and turns them into a parameter map. The map includes an
 * authString: the MD5 of the fields concatenated in a fixed order with
 * YXH_AppConfig.getThirdKey().
 */
package com.cn.cyderia.yunhu;

import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.HashMap;

public class RechargeParametersModel {
	
	private String nodecode,telphone,cardNo,password,amount;
	private int payType;
	
	public String getNodecode() {
		return nodecode;
	}
	
	public void setNodecode(String nodecode) {
		this.nodecode = nodecode;
	}
	
	public String getTelphone() {
		return telphone;
	}
	
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	
	public String getCardNo() {
		return cardNo;
	}
	
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public int getPayType() {
		return payType;
	}
	
	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	/**
	 * A null cardNo or password is replaced with "" in the fields themselves, so later getters
	 * also return "". A null nodecode, telphone or amount is concatenated as the text "null". For
	 * example, nodecode "a", telphone "b", amount "10", payType 1 and no card hash "ab101" plus
	 * the key. A hashing failure is printed and "" is returned.
	 */
	public String getAuthString(){
		if(cardNo == null){
			cardNo = "";
		}
		if(password == null){
			password = "";
		}
		String authString = "";
		try {
			authString  = YXH_MD5.GetHashFromString(nodecode + telphone +cardNo
					+ password + amount + payType + YXH_AppConfig.getThirdKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return authString;
	}
	
	public HashMap<String, Object> getParametersMap(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Called before the getters so the empty-string replacement of cardNo and password is
		// already visible in the map. payType is stored as a boxed Integer.
		String authString = getAuthString();
		map.put("nodecode", getNodecode());
		map.put("telphone", getTelphone());
		map.put("cardNo", getCardNo());
		map.put("password", getPassword());
		map.put("amount", getAmount());
		map.put("payType", getPayType());
		map.put("authString", authString);
		return map;
	}

}
