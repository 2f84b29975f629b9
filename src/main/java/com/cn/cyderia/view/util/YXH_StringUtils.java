/*
 * Masks the middle of a string with asterisks.
 */
package com.cn.cyderia.view.util;

/**
 * 字符串工具
 */
public class YXH_StringUtils {
	/** 卡号/证件号脱敏：保留前 head 位和后 tail 位，中间以 * 代替 */
	public static String getCard(int head, int tail, String card) {
		// Head 4 and tail 4 on 16 characters give 4 kept, 8 stars, 4 kept; short or null input
		// returns unmasked.
		if (card == null || card.length() <= head + tail) {
			return card;
		}
		StringBuilder sb = new StringBuilder(card.substring(0, head));
		for (int i = head; i < card.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(card.substring(card.length() - tail)).toString();
	}
}
