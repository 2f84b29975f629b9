/*
 * Two ways a card is read: by swiping or by inserting.
 */
package com.cn.velnelin.model;

public enum CreditCardWay {
	刷卡方式,
	插卡方式
}
