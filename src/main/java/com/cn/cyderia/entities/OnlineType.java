package com.cn.cyderia.entities;

//支付方式
public enum OnlineType {


//  在线支付
  在线支付,
  
  //卡密支付
  卡密支付 
}
