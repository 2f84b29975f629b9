/*
 * Where an image comes from: unused, a byte array, or an address.
 */
package com.cn.cyderia.entities;

public enum ImageSourceType {
	
	未使用,
	
	byte数组,
	
	图片地址
}
