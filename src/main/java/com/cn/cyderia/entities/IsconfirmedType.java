package com.cn.cyderia.entities;

//支付时的是否实名认证
public enum IsconfirmedType {

	//未认证
	未认证, 
	
	//认证
	认证, 
	
	//不限
	不限
}
