package com.cn.cyderia.view.util;

/**
 * 
*类 功能	：	滚轮adaper
*
 */
public interface WheelAdapter {

	/**
	 * 滚轮条目的数量
	 * @return
	 */
	public int getItemsCount();
	
	/**
	 * 通过索引获取滚轮条目
	 * @param index  从零开始
	 * @return
	 */
	public String getItem(int index);
	
	
	/**
	 * getMaximumLength()滚轮条目的最大长度
	 * @return
	 */
	public int getMaximumLength();
}
