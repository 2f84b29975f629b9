/*
 * Carries the fields of a card payment and builds its signature. getSign joins the fields as N0=
 * to N16= pairs, skipping N12 and N13, adds N18 only when IC track data is present, then the key,
 * lowercases the whole text and hashes it with YXH_MD5. After hashing it replaces the account,
 * card password, serial number and second-track fields with what YXH_RsaHelper.getRSAPayPassword
 * returns. Getters called afterwards return those converted values, and a second getSign call
 * hashes them instead of the originals.
 */
package com.cn.velnelin.model;

import com.cn.velnelin.view.util.Utils;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.view.util.YXH_RsaHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class PaymentOrder_tempBean implements Serializable{

	private String version;
	private String merid;
	private String orderno;
	private String charset;
	private String amount;
	private String mainaccount;//主账号	
	private String bankcardpwd;//借记卡密码
	private String tradetime;//交易时间
	private String tradedate;//交易日期
	private String cardtype;//卡类型	
	private String serviceInputType;//服务点输入方式	
	private String cardserialno;//卡序列号	
	private String servicepincode;//服务点密码
	private String bankname;//籍密卡银行名称
	private String personalPinCode;
	private String secondtrackdata;//二磁道数据
	private String thirdtrackdata;//三磁道数据
	private String key;// 透传域
	private String sign;//签名
	
	private String mixMainaccount; //主账号掩码
	private String ictrackdata;//IC磁道数据
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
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
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getMainaccount() {
		return mainaccount;
	}
	public void setMainaccount(String mainaccount) {
		this.mainaccount = mainaccount;
	}
	public String getBankcardpwd() {
		return bankcardpwd;
	}
	public void setBankcardpwd(String bankcardpwd) {
		this.bankcardpwd = bankcardpwd;
	}
	
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getCardtype() {
		return cardtype;
	}
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public String getTradetime() {
		return tradetime;
	}
	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}
	public String getTradedate() {
		return tradedate;
	}
	public void setTradedate(String tradedate) {
		this.tradedate = tradedate;
	}
	public String getCardserialno() {
		return cardserialno;
	}
	public void setCardserialno(String cardserialno) {
		this.cardserialno = cardserialno;
	}
	public String getServicepincode() {
		return servicepincode;
	}
	public void setServicepincode(String servicepincode) {
		this.servicepincode = servicepincode;
	}
	public String getServiceInputType() {
		return serviceInputType;
	}
	public void setServiceInputType(String serviceInputType) {
		this.serviceInputType = serviceInputType;
	}
	public String getSecondtrackdata() {
		return secondtrackdata;
	}
	public void setSecondtrackdata(String secondtrackdata) {
		this.secondtrackdata = secondtrackdata;
	}
	public String getThirdtrackdata() {
		return thirdtrackdata;
	}
	public void setThirdtrackdata(String thirdtrackdata) {
		this.thirdtrackdata = thirdtrackdata;
	}
	public String getPersonalPinCode() {
		return personalPinCode;
	}
	public void setPersonalPinCode(String personalPinCode) {
		this.personalPinCode = personalPinCode;
	}
	
	public String getMixMainaccount() {
		return mixMainaccount;
	}
	public void setMixMainaccount(String mixMainaccount) {
		this.mixMainaccount = mixMainaccount;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getIctrackdata() {
		return ictrackdata;
	}
	public void setIctrackdata(String ictrackdata) {
		this.ictrackdata = ictrackdata;
	}
	/**
	 * Null fields enter the text as null, which lowercasing keeps, and the key is appended bare
	 * with no name= in front. Null is returned only when NoSuchAlgorithmException or
	 * UnsupportedEncodingException is thrown; other exceptions pass to the caller.
	 */
	public String getSign() {
		try {
			StringBuilder sb=new StringBuilder();
			    sb.append("N0="+version);
			    sb.append("&N1="+merid);
			    sb.append("&N2="+orderno);
			    sb.append("&N3="+charset);
			    sb.append("&N4="+amount);//支付的交易金额
			    
			    sb.append("&N5="+mainaccount);
			    sb.append("&N6="+bankcardpwd);
			    sb.append("&N7="+tradetime);//时间
			    sb.append("&N8="+tradedate);//日期
			    sb.append("&N9="+serviceInputType);
			    sb.append("&N10="+cardserialno);
			    sb.append("&N11="+servicepincode);
			    
			    // Bank name and card type, N12 and N13, are not part of this signature, unlike in
			    // SwipingCard_tempBean.
			    sb.append("&N14="+personalPinCode);
			    sb.append("&N15="+secondtrackdata);
			    sb.append("&N16="+thirdtrackdata);
			    // An empty IC track string counts as absent, so the N18 segment appears only when
			    // there is chip data and otherwise the text goes straight from N16 to the key.
			    if(ictrackdata!=null&&ictrackdata.length()!=0){
			    	sb.append("&N18="+ictrackdata);	
			    }
			    
			    
			    sb.append("&"+key);
			    
			    String data = sb.toString().toLowerCase();
			    
			    // When YXH_AppConfig.IsDebug is set, the exact text about to be hashed is appended
			    // to the shared Utils.sb buffer between two markers and written out through
			    // Utils.writingLog.
			    if (YXH_AppConfig.IsDebug)
		        {

		            Utils.sb.append("=================打日志开始================").append("\n");
		            Utils.sb.append(data).append("\n");
		            Utils.sb.append("=================打日志结束================");
		            Utils.writingLog();
		        }
			    
			   // Hashes the same lowercased text as data.
			   String s = YXH_MD5.GetHashFromString(sb.toString().toLowerCase());
			   
			   // These fields are overwritten only after the hash, so the signature covers the
			   // values the caller set, while the bean afterwards holds the converted ones.
			   mainaccount=YXH_RsaHelper.getRSAPayPassword(mainaccount);
			   bankcardpwd=YXH_RsaHelper.getRSAPayPassword(bankcardpwd); 
			   cardserialno=YXH_RsaHelper.getRSAPayPassword(cardserialno); 
			   secondtrackdata=YXH_RsaHelper.getRSAPayPassword(secondtrackdata); 
				
			   return s ;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
		
	 
	}
	
}
