/*
 * Four bank card binding states, from under review to not bound.
 */
package com.cn.cyderia.entities;

//绑定银行卡的状态模型
public enum BindBankstatus {
	银行卡正在审核中,
	银行卡绑定成功,
	银行卡审核失败,
	银行卡未绑定
}
