/*
 * Business type constants; the first, 没分配, stands for unassigned.
 */
package com.cn.cyderia.entities;

//业务类型
public enum BusinessType {
	没分配,
	快捷支付,
	会员中心缴纳会费,
	金融服务缴纳会费,
	机票支付,
	话费充值,
	商城消费,
	购买彩票,
	彩金充值,
	订单收款服务开通,
	云呼,
	银通商务,
	P2B
}
