package com.cn.cyderia.entities;

//支付的类型
public enum PayType {

	//金币支付
	金币支付, 
	
	//刷卡支付
	刷卡支付, 
	
	//激活码激活
	激活码激活,
	
	//银联支付
	银联支付, 
	
	//卡密支付
	卡密支付
}
