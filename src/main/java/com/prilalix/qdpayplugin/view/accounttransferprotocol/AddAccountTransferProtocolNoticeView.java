/*
 * Shows a notice screen for adding a protocol account. Its only action, the next button, pushes an
 * AccountTransferProtocolBindingsView onto the navigation stack and passes on the chosen kind: 0
 * for a transfer account, 1 for a repayment one. onShow sets the transfer title, so the repayment
 * title from setType stays only if setType runs after the view is shown.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class AddAccountTransferProtocolNoticeView extends QDView implements View.OnClickListener {

	View addAccountTransferProtocolNoticeView;
	private Button addaccounttransfernotice_btn;// 下一步
	/**
	 * 0 selects a transfer account and any other value a repayment account; the default is
	 * transfer.
	 */
	int isType = 0;

	public AddAccountTransferProtocolNoticeView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		addAccountTransferProtocolNoticeView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "addaccounttransferprotocolnotice"), null);

		setView(addAccountTransferProtocolNoticeView);

		setButton();

		init();

	}

	public void setButton() {
		addaccounttransfernotice_btn = (Button) addAccountTransferProtocolNoticeView.findViewById(QDPAYR.id.getId(packageName, "addaccounttransfernotice_btn"));
		addaccounttransfernotice_btn.setOnClickListener(this);
	}

	public void init() {

	}

	public void setType(int type) {
		this.isType = type;
		if (isType == 0) {
			narViewController.getNavView().setText("添加转账协议账户");
		} else {
			narViewController.getNavView().setText("添加还款协议账户");
		}
	}

	public void onClick(View v) {

		// Resource ids are looked up by name at run time, so the click is matched against the
		// looked-up id.
		if (v.getId() == QDPAYR.id.getId(packageName, "addaccounttransfernotice_btn")) {
			AccountTransferProtocolBindingsView account = new AccountTransferProtocolBindingsView(mainActivity, narViewController);
			// Any non-zero type is passed on as 1.
			if(isType == 0)
				account.setType(0);
			else account.setType(1);
			narViewController.pushViewController(account);
		}
	}

	public void onShow() {
		super.onShow();
		// INVISIBLE hides the right button but keeps its space, so the bar's layout does not
		// shift.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("添加转账协议账户");
	}

}
