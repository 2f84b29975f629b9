package com.cn.velnelin.view.util;

import android.util.Log;

import java.text.DecimalFormat;

public class YXH_FormatNumber {
	/**
	 * Shared by every call; each call replaces the pattern before formatting, so calls must not
	 * interleave.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat(); //格式化设置   
	
	/**
	 * 按指定模式格式化数字
	 * @param data 数值
	 * @param stye 格式化模式
	 * @return 格式化结果
	 */
	public String GetFormatNum(int data,String stye)
	{
		mDecimalFormat.applyPattern(stye);
		return mDecimalFormat.format(data);// 返回模式化结果
	}
	
	/**
	 * 按指定模式格式化数字
	 * @param data 数值
	 * @param stye 格式化模式
	 * @return 格式化结果
	 */
	public String GetFormatNum(Float data,String stye)
	{
		mDecimalFormat.applyPattern(stye);
		return mDecimalFormat.format(data);// 返回模式化结果
	}
	
	/**
	 * 按指定模式格式化数字
	 * @param data 数值
	 * @param stye 格式化模式
	 * @return 格式化结果
	 */
	public String GetFormatNum(Double data,String stye)
	{
		mDecimalFormat.applyPattern(stye);
		return mDecimalFormat.format(data);// 返回模式化结果
	}
	
	/**
	 * 购买价格
	 * @param data 金额(分)
	 * @return 金额(元)
	 */
	public String GetAmount(int data)
	{
	    // Cents to yuan; the digit count of the cents value decides the grouping pattern.
	    char[] amountChar = String.valueOf(data).toCharArray();
	    int lenght = amountChar.length;
	    
	    StringBuffer sb = new StringBuffer();
	    StringBuffer sb_inverted = new StringBuffer();
	    if(lenght>3)
	    {
	    	//0.##元 => 分:2位   格式化输出
	    	for (int i = 4; i < lenght; i++) {
				sb.append("0");
				if(i>3 && i%3==0)
				{
					sb.append(",");
				}
			}
	    	
	    	//格式化规则：[0-9],
	    	String str_sb = sb.toString();
	    	char[] str_sb_char = str_sb.toCharArray();
	    	for (int j = str_sb_char.length - 1; j >=0; j--) {
	    		sb_inverted.append(String.valueOf(str_sb_char[j]));
			}
	    	sb_inverted.append(".00");
	    	
	    	String stye = sb_inverted.toString();
	    	
	    	Log.i("", "=========Foemat:"+sb.toString()+"::"+sb_inverted);
	    	
	    	//格式化输出
	    	return GetFormatNum(data*0.01, stye);
	    }else
	    {
	    	//0.00元
	    	return GetFormatNum(data*0.01,"0.00");
	    }
	}
	/**
	 * 购买价格
	 * @param data 金额(分)
	 * @return 金额(元)
	 */
	public String GetAmount(String data)
	{
		// Same as the int version, but the length is taken from the text, so leading zeros or a
		// sign change the pattern chosen.
		char[] amountChar = data.toCharArray();
	    int lenght = amountChar.length;
	    
	    StringBuffer sb = new StringBuffer();
	    StringBuffer sb_inverted = new StringBuffer();
	    if(lenght>3)
	    {
	    	//0.##元 => 分:2位   格式化输出
	    	for (int i = 4; i < lenght; i++) {
				sb.append("0");
				if(i>3 && i%3==0)
				{
					sb.append(",");
				}
			}
	    	
	    	//格式化规则：[0-9],
	    	String str_sb = sb.toString();
	    	char[] str_sb_char = str_sb.toCharArray();
	    	for (int j = str_sb_char.length - 1; j >=0; j--) {
	    		sb_inverted.append(String.valueOf(str_sb_char[j]));
			}
	    	sb_inverted.append(".00");
	    	
	    	String stye = sb_inverted.toString();
	    	
	    	Log.i("", "=========Foemat:"+sb.toString()+"::"+sb_inverted);
	    	
	    	//格式化输出
	    	return GetFormatNum(Integer.parseInt(data)*0.01, stye);
	    }else
	    {
	    	//0.00元
	    	return GetFormatNum(Integer.parseInt(data)*0.01,"0.00");
	    }
	}
}
