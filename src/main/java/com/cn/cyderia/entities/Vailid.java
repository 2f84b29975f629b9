/*
 * Two real-name verification states: not verified, then verified.
 */
package com.cn.cyderia.entities;

//实名认证的状态
public enum Vailid {
	未实名,
	已实名
}
