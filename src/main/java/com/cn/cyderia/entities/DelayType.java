package com.cn.cyderia.entities;

//快速审核和延且审核
public enum DelayType {
	//即时到账
	及时到账, 
	
	//延时
	延时一天
}
