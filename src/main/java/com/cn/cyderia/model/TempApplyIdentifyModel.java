/*
 * Collects the fields a user submits when applying for verification, including identity images
 * held both as File objects and as URI strings, and computes the request signature from them.
 * Callers fill the object through the setters and then read getSign, which hashes the current
 * field values, so the signature must be read after every signed field is set.
 */
package com.cn.cyderia.model;

import com.cn.cyderia.activity.AppConfig;
import com.cn.cyderia.view.util.MD5;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 申请认证的提交信息(注册/快捷登录)
 */
public class TempApplyIdentifyModel implements Serializable {
	private String nodecode;
	private String password;
	private String vipuser;
	private String name;
	private String birthday;
	private int sex;// 0是女，1是男
	private String idcardno;
	private int regionid;
	private int industryid;
	private int clubid;
	private File side0;
	private File side1;
	private File avatorSide1;
	/**
	 * The three URI strings start empty, while the matching File fields start as null, so the two
	 * forms of each image are set independently.
	 */
	private String side0Uri = "";
	private String side1Uri = "";
	private String avatorSide1Uri = "";
	private String clubName;
	private String sign;

	public String getAvatorSide1Uri() {
		return avatorSide1Uri;
	}

	public void setAvatorSide1Uri(String avatorSide1Uri) {
		this.avatorSide1Uri = avatorSide1Uri;
	}

	public String getSide0Uri() {
		return side0Uri;
	}

	public void setSide0Uri(String side0Uri) {
		this.side0Uri = side0Uri;
	}

	public String getSide1Uri() {
		return side1Uri;
	}

	public void setSide1Uri(String side1Uri) {
		this.side1Uri = side1Uri;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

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

	/**
	 * Builds the signature on every call from nodecode, password, vipuser, name, birthday, sex,
	 * idcardno, regionid, industryid, a literal 0 and the AppConfig key, joined with no
	 * separators. Ints are appended as decimal text, and a null String becomes the text null. For
	 * example, sex 1, regionid 12 and industryid 3 put 1 after the birthday and 1230 after the id
	 * card number, before the key. It returns null if either caught exception is thrown.
	 */
	public String getSign() {
		// This local shadows the field, so a value stored through setSign does not affect the
		// result.
		String sign = null;
		try {
			sign = MD5.GetHashFromString(getNodecode() + getPassword()
					+ getVipuser() + getName() + getBirthday() + getSex()
					+ getIdcardno() + getRegionid() + getIndustryid() + 0
					+ AppConfig.getRealNameKey());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}

}
