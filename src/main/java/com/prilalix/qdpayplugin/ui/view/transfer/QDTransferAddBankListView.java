/*
 * Collects a payee name and card number and, on submit, checks them in order. The name must be
 * non-empty and pass Constants.cheakName, and the card number must be non-empty with at least 16
 * characters once spaces are removed; the first failure shows an alert and stops. A valid entry is
 * saved either as a transfer payee (type 1, under the client transfer bean's payee number) or as a
 * repayment payee (type 2, under the client repayment bean's number). The mode is chosen by
 * isTransferorRepayment, which callers set through setTransferorRepayment before the user submits.
 * The list is then reloaded into the matching list view's static listbean, its display strings are
 * rebuilt, and the form goes back.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentBankListViewNew;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用收款人页面
 * 
 */
public class QDTransferAddBankListView extends QDView implements View.OnClickListener {
	View qdtransferaddbanklistview;
	/**
	 * edittext1 holds the payee name and edittext3 holds the card number.
	 */
	EditText payplugin_repayment_edittext1,payplugin_repayment_edittext3;
	Button payplugin_repayment_button2;
	private List<QDTransferViewBean> listbean;
	// 0:转账收款人，其他：还款收款人
	int isTransferorRepay=0;
	public QDTransferAddBankListView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		qdtransferaddbanklistview = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "qdtransferaddbanklistview"),
				null);
		setView(qdtransferaddbanklistview);
		setButton();
		init();

	}

	public void setButton() {
		payplugin_repayment_edittext1 = (EditText) qdtransferaddbanklistview.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_edittext1"));
		payplugin_repayment_edittext3 = (EditText) qdtransferaddbanklistview.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_edittext3"));
		payplugin_repayment_button2 = (Button) qdtransferaddbanklistview.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_button2"));

		payplugin_repayment_button2.setOnClickListener(this);
	}

	public void setTransferorRepayment(int isOk){
		isTransferorRepay=isOk;
	}
	
	public void init() {
		// Applies the card-number helper to the card field; spaces in its text are removed before
		// the length check and the save.
		FormatCardNumber.formatPin(payplugin_repayment_edittext3);
	}

	@Override
	public void onShow() {
		super.onShow();
		this.narViewController.getButtonR().setVisibility(View.INVISIBLE);
		this.narViewController.getButtonL().setText("返回");
		this.narViewController.getButtonL().setVisibility(View.VISIBLE);
		this.narViewController.getNavView().setText("添加常用收款人");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_repayment_button2")) {
			if(payplugin_repayment_edittext1.getText().toString().trim()!=null&&!payplugin_repayment_edittext1.getText().toString().trim().equals("")){
				if(!Constants.cheakName(payplugin_repayment_edittext1.getText().toString().trim())){
					alert("您输入的收款人姓名格式有误，请确认后再次输入！", null);
				}else{
					if(payplugin_repayment_edittext3.getText().toString().trim()!=null&&!payplugin_repayment_edittext3.getText().toString().trim().equals("")){
						// Example: "6222 0212 3456 7890" has 16 characters once spaces are removed
						// and passes, while a 15-digit number is rejected.
						if(payplugin_repayment_edittext3.getText().toString().trim().replace(" ", "").length()<16){
							alert("您输入的收款人银行卡号格式有误，请确认后再次输入！", null);
						}else{
							if(isTransferorRepay==0){
								// The unused columns are saved as empty strings. The final 1 marks
								// a transfer payee, the same type the list view's delete matches
								// with stype=1.
								Constants.saveBankList("", payplugin_repayment_edittext3.getText().toString().trim().replace(" ", ""), payplugin_repayment_edittext1.getText().toString().trim(), "", "", "", "", "", "", "", "", "", QDPayPluginApp.app.getClientTransferBean().getPayeeNo(),1);
								QDTransactionBankListViewNew.listbean=Constants.getTransferBankList(QDPayPluginApp.app.getClientTransferBean().getPayeeNo(),1);
								// The display list is rebuilt only when the reload returns rows;
								// otherwise bankList keeps its earlier contents.
								if (QDTransactionBankListViewNew.listbean != null && QDTransactionBankListViewNew.listbean.size() > 0) {
									QDTransactionBankListViewNew.bankList = new ArrayList();
									for (int i = 0; i < QDTransactionBankListViewNew.listbean.size(); i++) {
										QDTransferViewBean tbean = QDTransactionBankListViewNew.listbean.get(i);
										String cardNo = "";
										if (tbean.getPayeeCardno() != null) {
											cardNo = tbean.getPayeeCardno();
											// Only the last four digits are shown; for example,
											// "6222021234567890" becomes "7890". Numbers shorter
											// than four are shown whole, and a null number shows
											// as empty.
											if(cardNo.length()>=4){
												cardNo=cardNo.substring(cardNo.length() - 4);
											}
										}
										// Produces strings such as "BankName-(尾号7890)-Name", in
										// the same order as listbean so positions match.
										String showmsgs = tbean.getPayeeBankName()+ "-(尾号" + cardNo + ")-"+ tbean.getPayeename();
										QDTransactionBankListViewNew.bankList.add(showmsgs);
									}
								}
							}else{
								// Repayment mode uses the same steps with type 2, keyed by the
								// repayment bean's payee number, and fills the repayment list
								// view's static lists.
								Constants.saveBankList("", payplugin_repayment_edittext3.getText().toString().trim().replace(" ", ""), payplugin_repayment_edittext1.getText().toString().trim(), "", "", "", "", "", "", "", "", "", QDPayPluginApp.app.getClientRepaymentBean().getPayeeNo(),2);
								QDRepaymentBankListViewNew.listbean=Constants.getRepaymentBankList(QDPayPluginApp.app.getClientRepaymentBean().getPayeeNo(),2);
								if (QDRepaymentBankListViewNew.listbean != null && QDRepaymentBankListViewNew.listbean.size() > 0) {
									QDRepaymentBankListViewNew.bankList = new ArrayList();
									for (int i = 0; i < QDRepaymentBankListViewNew.listbean.size(); i++) {
										QDRepaymentViewBean tbean = QDRepaymentBankListViewNew.listbean.get(i);
										String cardNo = "";
										if (tbean.getPayeeCardno() != null) {
											cardNo = tbean.getPayeeCardno();
											if(cardNo.length()>=4){
												cardNo=cardNo.substring(cardNo.length() - 4);
											}
										}
										String showmsgs = tbean.getPayeeBankName()+ "-(尾号" + cardNo + ")-"+ tbean.getPayeename();
										QDRepaymentBankListViewNew.bankList.add(showmsgs);
									}
								}
							}		
							// Returning lets the list view's onShow bind a new adapter over the
							// rebuilt lists.
							onBack();
						}
					}else{
						alert("收款人银行卡号不能为空，请填写后再进行操作！", null);
					}	
				}
			}else{
				alert("收款人姓名不能为空，请填写后再进行操作！", null);
			}	
		}
	}
}
