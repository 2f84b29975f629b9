package com.cn.cyderia.entities;

//分类类型
public enum SpeciesType {
	
	//一天
	一天, 
	
	//一个月
	一个月, 
	
	//一年
	一年
}
