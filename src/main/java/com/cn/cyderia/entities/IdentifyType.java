package com.cn.cyderia.entities;

//实名认证类型
public enum IdentifyType {
	
	//未认证
	未认证, 
	
	//认证中
	认证中, 
	
	//已认证
	已认证,  	
	
	//认证成功
	认证成功,
	
	//认证失败
	认证失败
	
}
