package com.cn.cyderia.entities;

//给他通的订单状态
public enum EDTOrderStatus {

//等待支付
	等待支付,
	
	//已撤销
	已撤销,
	
	//支付失败
	支付失败,
	
	//支付成功
	支付成功,
	
	//充值中
	充值中,
	
	//充值失败
	充值失败,
	
	//充值成功
	充值成功, 
	
	//已退款
	已退款
}
