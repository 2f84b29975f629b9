package com.cn.cyderia.entities;

//按什么统计
public enum TimeType {
	
	//年
	年,
	
	//季度
	季度,
	//月
	月
}
