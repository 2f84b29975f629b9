/*
 * One bean type serves two roles in a card-info reply. The header instance gets card type, bank
 * name and request type from the top-level keys, with code and description kept in QDBean through
 * setReturnCode and setDesc. Each entry of the result array gets its own instance holding only the
 * fee fields. All values stay as received strings, so rates and amounts need parsing before any
 * arithmetic.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.beans.QDBean;

public class QDQueryCardInfoBean extends QDBean {
	/**
	 * Set only on the header bean, never on result entries.
	 */
	private String Type_Of_Request;// 请求类型
	private String Request_Response_desc;// 请求响应描述
	private String Bank_Card_Type;// 银行卡类型
	private String BankName;// 开户行名称
	private String Result_Set;// 结果集
	private String Unique_identification;// 唯一标识

	/**
	 * The fields from here down, except the last, are filled per result-array entry, one bean per
	 * fee option.
	 */
	private String Account_Type;// 到账类型描述
	private String Rate;// 费率
	private String Maximum_Fee;// 最高手续费
	private String Auxiliary_Expenses;// 手续费
	private String Expected_Time;// 预计到账时间
	private String Exemption_Amount;// 手续费减免金额
	private String Total_Payment;// 付款总额
	private String Request_Response_Code;// 请求响应码

	public String getRequest_Response_Code() {
		return Request_Response_Code;
	}

	public void setRequest_Response_Code(String request_Response_Code) {
		// This works only because the parameter's first letter differs in case from the field. If
		// the parameter were renamed to match, the line would assign it to itself and leave the
		// field null.
		Request_Response_Code = request_Response_Code;
	}

	public String getRequest_Response_desc() {
		return Request_Response_desc;
	}

	public void setRequest_Response_desc(String request_Response_desc) {
		Request_Response_desc = request_Response_desc;
	}

	public String getType_Of_Request() {
		return Type_Of_Request;
	}

	public void setType_Of_Request(String type_Of_Request) {
		Type_Of_Request = type_Of_Request;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBank_Card_Type() {
		return Bank_Card_Type;
	}

	public void setBank_Card_Type(String bank_Card_Type) {
		Bank_Card_Type = bank_Card_Type;
	}

	public String getResult_Set() {
		return Result_Set;
	}

	public void setResult_Set(String result_Set) {
		Result_Set = result_Set;
	}

	public String getUnique_identification() {
		return Unique_identification;
	}

	public void setUnique_identification(String unique_identification) {
		Unique_identification = unique_identification;
	}

	public String getAccount_Type() {
		return Account_Type;
	}

	public void setAccount_Type(String account_Type) {
		Account_Type = account_Type;
	}

	/**
	 * Kept as text exactly as the server sent it; no percentage or numeric conversion happens
	 * here.
	 */
	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getMaximum_Fee() {
		return Maximum_Fee;
	}

	public void setMaximum_Fee(String maximum_Fee) {
		Maximum_Fee = maximum_Fee;
	}

	public String getAuxiliary_Expenses() {
		return Auxiliary_Expenses;
	}

	public void setAuxiliary_Expenses(String auxiliary_Expenses) {
		Auxiliary_Expenses = auxiliary_Expenses;
	}

	public String getExpected_Time() {
		return Expected_Time;
	}

	public void setExpected_Time(String expected_Time) {
		Expected_Time = expected_Time;
	}

	public String getExemption_Amount() {
		return Exemption_Amount;
	}

	public void setExemption_Amount(String exemption_Amount) {
		Exemption_Amount = exemption_Amount;
	}

	public String getTotal_Payment() {
		return Total_Payment;
	}

	public void setTotal_Payment(String total_Payment) {
		Total_Payment = total_Payment;
	}

}
