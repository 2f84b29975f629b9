/*
 * Five zone constants; their ordinals follow declaration order, starting at zero.
 */
package com.cn.cyderia.entities;

//区域
public enum Zone {
    英雄会,
    银通商务,   
    云和支付,
    微迪支付,
    国信通	
}
