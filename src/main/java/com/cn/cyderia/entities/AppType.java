package com.cn.cyderia.entities;

//App的类型
public enum AppType {
	
	//银通商务
	银通商务App, 
	
	//英雄会
	英雄会App, 
	
	//乾海
	乾海App, 
	
	//云和
	云和App, 
	
	//微迪
	微迪App
}
