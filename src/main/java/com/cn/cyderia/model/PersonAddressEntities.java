/*
 * One static AddressModel slot shared by all callers; each set replaces it.
 */
package com.cn.cyderia.model;

/**
 * 地址管理实体
 */
public class PersonAddressEntities {
//编辑地址的实体	
	private static AddressModel mAddressModel;
	//进入到修改某条地址的实体
	public static void setAddressModel(AddressModel value){
		mAddressModel =value;
	}
	public static AddressModel getAddressModel(){
		return mAddressModel;
	}
}
