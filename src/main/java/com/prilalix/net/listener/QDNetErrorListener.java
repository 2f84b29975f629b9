package com.prilalix.net.listener;

/**
 *  请求错误监听接口
 */
public abstract interface QDNetErrorListener {
	
	/**
	 * 实现请求重试
	 */
	public abstract void reTry();

	/**
	 * 取消请求,返回到主界面.
	 */
	public abstract void cancel();
	
}
