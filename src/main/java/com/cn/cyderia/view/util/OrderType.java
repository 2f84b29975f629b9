/*
 * Four order kinds; ordinals follow declaration order, starting at zero.
 */
package com.cn.cyderia.view.util;

/**
 * 订单类型
 * 
 * 
 */
public enum OrderType {

	VIP年费订单, SVIP年费订单, ACP费用订单, 经纪人
}
