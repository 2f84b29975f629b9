package com.cn.cyderia.entities;

//给他通订单支付
	public enum YunHuPayType {
		//金币支付
		金币支付,                        		
					   
		//银联刷卡支付
		银联支付,                                     
					   
		//刷卡-安子
		刷卡_安子,                                   
					   
		//系统赠送
		系统赠送,                                     
					   
		//卡密支付
		卡密支付,                                     
					   
		//刷卡-钱袋包
		刷卡_钱袋包      
	}
