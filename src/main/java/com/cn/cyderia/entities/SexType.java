package com.cn.cyderia.entities;

//性别类型
public enum SexType {
	
	//女
	女, 
	
	//男
	男
}
