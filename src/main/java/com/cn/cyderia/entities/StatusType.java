package com.cn.cyderia.entities;

//审核进度类型
public enum StatusType {
	
	//未审核
	未审核, 
	
	//审核通过
	审核通过, 
	
	//驳回申请
	驳回申请
}
