package com.cn.cyderia.entities;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
public enum TiaozhuanType {

	//个人资料
	个人资料 ,
	//修改个人资料
	修改个人资料 ,
	//积分商城
	积分商城,
	//地址管理
	地址管理,
	//新建地址
	新建地址,
	//修改地址
	修改地址,
	
	
	//实名认证
		实名认证 ,
		
    //订单收款实名认证
		订单收款实名认证 ,
		
		//绑定银行卡
		绑定银行卡 , 
		
	//商家收货地址
		商家收货地址 ,
}
