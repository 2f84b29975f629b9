/*
 * Plain holder for one account row of the list reply: QueryProtocolAccountJson creates one bean
 * per result-set entry and fills all seven String fields through setters that do no checks.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

/**
 * 签约账户列表
 *
 */
public class QueryProtocolAccountsStateBean {

	private String xieyizhanghuming;// 协议账户名
	private String fukuankahao;// 付款卡号
	private String fukuankakaihuhang;// 付款卡开户行
	private String fukuankachikarenxingming;// 付款卡持卡人姓名
	private String fukuankaleixing;// 付款卡类型
	/**
	 * Kept as text exactly as getString returned it, so a caller that needs a number has to parse
	 * it.
	 */
	private String bangdingshoukuankageshu;// 绑定收款卡个数
	/**
	 * Stores the raw "审核状态" value, and nothing in this class maps it to a fixed set of states.
	 */
	private String shenhezhuangtai;// 审核状态
	public String getXieyizhanghuming() {
		return xieyizhanghuming;
	}
	public void setXieyizhanghuming(String xieyizhanghuming) {
		this.xieyizhanghuming = xieyizhanghuming;
	}
	public String getFukuankahao() {
		return fukuankahao;
	}
	public void setFukuankahao(String fukuankahao) {
		this.fukuankahao = fukuankahao;
	}
	public String getFukuankakaihuhang() {
		return fukuankakaihuhang;
	}
	public void setFukuankakaihuhang(String fukuankakaihuhang) {
		this.fukuankakaihuhang = fukuankakaihuhang;
	}
	public String getFukuankachikarenxingming() {
		return fukuankachikarenxingming;
	}
	public void setFukuankachikarenxingming(String fukuankachikarenxingming) {
		this.fukuankachikarenxingming = fukuankachikarenxingming;
	}
	public String getFukuankaleixing() {
		return fukuankaleixing;
	}
	public void setFukuankaleixing(String fukuankaleixing) {
		this.fukuankaleixing = fukuankaleixing;
	}
	public String getBangdingshoukuankageshu() {
		return bangdingshoukuankageshu;
	}
	public void setBangdingshoukuankageshu(String bangdingshoukuankageshu) {
		this.bangdingshoukuankageshu = bangdingshoukuankageshu;
	}
	public String getShenhezhuangtai() {
		return shenhezhuangtai;
	}
	public void setShenhezhuangtai(String shenhezhuangtai) {
		this.shenhezhuangtai = shenhezhuangtai;
	}

	
}
