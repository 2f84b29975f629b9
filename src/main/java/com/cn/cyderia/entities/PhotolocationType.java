/*
 * Three photo slots: ID card front, back, and held front.
 */
package com.cn.cyderia.entities;

//所选的几个不同位置的图标
public enum PhotolocationType {
	身份证正面,
	身份证反面,
	手持身份证正面
}
