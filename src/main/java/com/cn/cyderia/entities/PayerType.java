package com.cn.cyderia.entities;

//收款人类型
public enum PayerType {
	
	//钱袋宝通道
	钱袋宝通道, 
	
	//快钱通道
	快钱通道, 
	
	//安子通道
	安子通道
}
