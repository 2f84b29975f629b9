package com.cn.cyderia.entities;

//中间件类型
public enum MiddleType {
	
	//钱袋宝中间件
	钱袋宝中间件, 
	
	//音频头中间件
	音频头中间件, 
	
	//高德讯中间件
	高德讯中间件
}
