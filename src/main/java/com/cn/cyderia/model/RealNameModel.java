/*
 * Holds the data for a real-name verification request, including three ID photo files, and builds
 * its MD5 signature. getSign() joins ten fields in a fixed order with a key from YXH_AppConfig and
 * hashes the text with YXH_MD5. clubName and the files are not part of the signature.
 */
package com.cn.cyderia.model;

import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.File;
import java.io.Serializable;

/**
 * 实名认证模型
 */
public class RealNameModel implements Serializable{
private String nodecode;
private String password;
private String vipuser;
private String name;
private String birthday;
/**
 * Sex, region, industry and club ids are ints and enter the signature as decimal text.
 */
private int sex;
private String idcardno;
private int regionid;
private int clubid;
private String clubName;
private int industryid;
private File side0;//身份证正面扫描文件
private File side1;//身份证反面扫描文件
private File avatorSide1;//手持身份证正面照
	public String getNodecode() {
	return nodecode;
}
public void setNodecode(String nodecode) {
	this.nodecode = nodecode;
}
public String getPassword() {
	return password;
}
public void setPassword(String password) {
	this.password = password;
}
public String getVipuser() {
	return vipuser;
}
public void setVipuser(String vipuser) {
	this.vipuser = vipuser;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getBirthday() {
	return birthday;
}
public void setBirthday(String birthday) {
	this.birthday = birthday;
}
public int getSex() {
	return sex;
}
public void setSex(int sex) {
	this.sex = sex;
}
public String getIdcardno() {
	return idcardno;
}
public void setIdcardno(String idcardno) {
	this.idcardno = idcardno;
}
public int getRegionid() {
	return regionid;
}
public void setRegionid(int regionid) {
	this.regionid = regionid;
}
public int getIndustryid() {
	return industryid;
}
public void setIndustryid(int industryid) {
	this.industryid = industryid;
}
public int getClubid() {
	return clubid;
}
public void setClubid(int clubid) {
	this.clubid = clubid;
}
public File getSide0() {
	return side0;
}
public void setSide0(File side0) {
	this.side0 = side0;
}
public File getSide1() {
	return side1;
}
public void setSide1(File side1) {
	this.side1 = side1;
}

public File getAvatorSide1() {
	return avatorSide1;
}
public void setAvatorSide1(File avatorSide1) {
	this.avatorSide1 = avatorSide1;
}

public String getClubName() {
	return clubName;
}
public void setClubName(String clubName) {
	this.clubName = clubName;
}
public String getSign() {
	//MD5(nodecode + password + vipuser + name + birthday + sex + idcardno + regionid + industryid + clubid + realNameKey)
	String sign=null;
	try {
		// String concatenation turns a null field into the text "null" and an int into its digits.
		// For example, with sex 1 followed by the id card number and then regionid 5, the hashed
		// text contains "1" + idcardno + "5", so changing the order or a field's type changes
		// every signature.
		sign=YXH_MD5.GetHashFromString(getNodecode()+getPassword()+getVipuser()+getName()+getBirthday()+getSex()+getIdcardno()+getRegionid()+getIndustryid()+getClubid()+YXH_AppConfig.getRealNameKey());
	
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Null if hashing throws; the exception is only printed.
	return sign;
}



}
