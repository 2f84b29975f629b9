/*
 * Two share destinations, kept in fixed declaration order.
 */
package com.cn.cyderia.view.util;

public enum ShareType {
	分享到微信,// 0
	分享到朋友圈// 1
}
