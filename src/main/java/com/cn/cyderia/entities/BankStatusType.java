/*
 * Three bank review states, in order: in review, passed, not passed.
 */
package com.cn.cyderia.entities;

//银行审核状态
public enum BankStatusType {
	审核中,
	已通过,
	未通过
}
