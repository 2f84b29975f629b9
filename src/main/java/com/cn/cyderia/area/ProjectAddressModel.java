/*
 * Carries the chosen project location and industry. Most fields are static: city id, the three
 * place names, the child industry id and both industry names are shared by every instance.
 * Province id, region id and parent industry id belong to each object. Java serialization does not
 * write static fields, so a deserialized copy keeps only the per-instance ids and reads the static
 * values current in its own process.
 */
package com.cn.cyderia.area;

import java.io.Serializable;

/*
 * 项目所在地model
 */
public class ProjectAddressModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int provinceId;
	/**
	 * Static even though its setter is an instance method: setCityId on any instance changes the
	 * value every instance reads.
	 */
	private static int cityId;
	private int regionId;
	private static String provinceName = "";
	private static String cityName = "";
	private static String regionName = "";
	private static int industrychildid;
	private int industryparentid;
	private static String industryparentName = "";
	private static String industrychildName = "";

	public String getIndustryparentName() {
		return industryparentName;
	}

	public void setIndustryparentName(String industryparentName) {
		ProjectAddressModel.industryparentName = industryparentName;
	}

	public String getIndustrychildName() {
		return industrychildName;
	}

	public void setIndustrychildName(String industrychildName) {
		ProjectAddressModel.industrychildName = industrychildName;
	}

	public int getIndustryparentid() {
		return industryparentid;
	}

	public void setIndustryparentid(int industryparentid) {
		this.industryparentid = industryparentid;
	}

	public static int getIndustrychildid() {
		return industrychildid;
	}

	public void setIndustrychildid(int industrychildid) {
		ProjectAddressModel.industrychildid = industrychildid;
	}

	/**
	 * Returns the same value as getIndustrychildName, but needs no instance.
	 */
	public static String getIndustryName() {
		return industrychildName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public static int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		ProjectAddressModel.cityId = cityId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		ProjectAddressModel.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		ProjectAddressModel.cityName = cityName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		ProjectAddressModel.regionName = regionName;
	}

	public static String getAddress() {
		// Joins the shared names with single spaces, for example "A B C". Names still at their ""
		// defaults leave extra spaces, such as "A  " when only the province is set.
		return provinceName + " " + cityName + " " + regionName;
	}
}
