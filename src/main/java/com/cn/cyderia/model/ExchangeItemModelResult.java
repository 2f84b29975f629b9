/*
 * Recharge or withdrawal record reply: a success flag (false by default), a message and records.
 */
package com.cn.cyderia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充值记录提现记录
 */
public class ExchangeItemModelResult implements Serializable{
	
	public boolean IsSuccess = false; //是否成功 成功：true 失败：false
	public String Msg; //消息
	public ArrayList<ExchangeItem> DataList; 
	
	/**
	 * Non-static, so each ExchangeItem is created through an ExchangeItemModelResult instance and
	 * serializes with it.
	 */
	public class ExchangeItem implements Serializable
	{
		public String Telephone; //会员号码
		public String Amount;    //交易金额
		public String DateTime;  //交易时间
	}
	
	
}
