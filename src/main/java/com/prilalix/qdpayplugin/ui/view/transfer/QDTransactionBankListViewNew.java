/*
 * Shows the saved transfer payees in a grid and lets the user either pick one or delete entries.
 * bankList holds the display strings and listbean holds the matching beans at the same positions.
 * Both lists are static, so the add-payee view rebuilds them directly and this view shows the
 * result the next time onShow runs. Tapping a row copies that payee's card number and name into
 * the app and goes back. The right navigation button toggles delete mode, which reveals a delete
 * button on each row; that button removes the row from the database and from both lists.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDBankListView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.List;

/**
 * 常用收款人页面，右上按钮切换删除模式
 * 
 */
public class QDTransactionBankListViewNew extends QDView implements
		View.OnClickListener {
	private DbAdapter dbadapter;
	private QDBankListView qdbanklistview;
	GridView qdbanklistview_radiogroup1;
	TextView qdbanklistview_text;
	/**
	 * Display strings; getCount and getView index this list, so it must stay the same length and
	 * order as listbean.
	 */
	public static List bankList;
	public static List<QDTransferViewBean> listbean ;
	View payplugin_banklist_layout_new;
	Button improveline_btn3;
	private QDTransferViewBean bean;
	/**
	 * When true, each row shows its delete button; the right navigation button flips this flag.
	 */
	boolean isDelete=false;
	MyAdapter myAdapter;
	Button companyname_btn1;
	public QDTransactionBankListViewNew(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		try {
			// getCurrentFocus returns null when no view has focus; the catch below absorbs the
			// resulting exception so the view is still built.
			InputMethodManager m = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		payplugin_banklist_layout_new = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_banklist_layout_new"),
				null);
		setView(payplugin_banklist_layout_new);
		dbadapter = mainActivity.getDbAdapter();
		setButton();
		init();

	}

	public void setButton() {
		qdbanklistview_radiogroup1 = (GridView) payplugin_banklist_layout_new
				.findViewById(QDPAYR.id.getId(packageName,
						"qdbanklistview_radiogroup1"));
		qdbanklistview_text = (TextView) payplugin_banklist_layout_new
				.findViewById(QDPAYR.id.getId(packageName, "qdbanklistview_text"));
		improveline_btn3 = (Button) payplugin_banklist_layout_new.findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));
		improveline_btn3.setOnClickListener(this);
	}

	public void init() {

	}

	public void onShow() {
		super.onShow();
		this.narViewController.getButtonR().setVisibility(View.INVISIBLE);
		this.narViewController.getButtonR().setText("删除");
		this.narViewController.getButtonL().setText("返回");
		this.narViewController.getButtonL().setVisibility(View.VISIBLE);
		this.narViewController.getNavView().setText("常用收款人");
		// Each press flips delete mode and refreshes the grid, so every row's delete button is
		// shown or hidden again.
		this.narViewController.getButtonR().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isDelete==true){
					isDelete=false;
				}else{
					isDelete=true;
				}
				myAdapter.notifyDataSetChanged();
			}
		});
		// A new adapter is bound on each show, so lists rebuilt by the add-payee view appear when
		// the user comes back here.
		if (bankList != null) {
			myAdapter = new MyAdapter();
			qdbanklistview_radiogroup1.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置收款人列表
	 */
	public void setBankList(List bankList) {
		this.bankList = bankList;
		// A null or empty list shows the text view and hides the grid; otherwise the grid is shown
		// and the text is hidden.
		if (this.bankList == null || this.bankList.size() == 0) {
			qdbanklistview_text.setVisibility(View.VISIBLE);
			qdbanklistview_radiogroup1.setVisibility(View.GONE);
		} else {
			qdbanklistview_text.setVisibility(View.GONE);
			qdbanklistview_radiogroup1.setVisibility(View.VISIBLE);
			myAdapter = new MyAdapter();
			qdbanklistview_radiogroup1.setAdapter(myAdapter);
			// A transparent selector keeps tapped cells from being highlighted.
			qdbanklistview_radiogroup1.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		}
	}

	public void setListbean(final List<QDTransferViewBean> listbean) {
		this.listbean = listbean;
		if (bean == null) {
			bean = new QDTransferViewBean();
		}
		// For a non-empty list, bean becomes the first entry; otherwise it keeps its old value, or
		// gets an empty bean if it had none.
		if (listbean != null && listbean.size() > 0) {
			QDTransferViewBean tbean = listbean.get(0);
			bean = tbean;
			if (bean != null) {
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the add-payee form in transfer mode (0), so the saved row uses type 1 and this
		// view's static lists are rebuilt.
		if (v.getId() == QDPAYR.id.getId(packageName, "improveline_btn3")) {
			QDTransferAddBankListView qDTransferAddBankListView = new QDTransferAddBankListView(
					mainActivity, narViewController);
			qDTransferAddBankListView.setTransferorRepayment(0);
			narViewController.pushViewController(qDTransferAddBankListView);
		}
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row gets
			// its own listeners bound to its own position.
			convertView = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName,"payplugin_banklist_layout_new_gridview"), null);
			TextView authorizetransaction_gridview_sequence_text=(TextView)convertView.findViewById(QDPAYR.id.getId(packageName,"authorizetransaction_gridview_sequence_text"));
			Button companyname_btn =(Button)convertView.findViewById(QDPAYR.id.getId(packageName,"companyname_btn"));
			companyname_btn1=companyname_btn;
			authorizetransaction_gridview_sequence_text.setText(bankList.get(position).toString());
			if(isDelete==true){
				companyname_btn1.setVisibility(View.VISIBLE);
			}else{
				companyname_btn1.setVisibility(View.GONE);
			}
			// Picking a row copies its card number and name into the app by position in listbean,
			// then leaves this view.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					QDTransferViewBean tbean = listbean.get(position);
					bean = tbean;
					qdApp().setSwipeCardNumber(tbean.getPayeeCardno());
					qdApp().setSwipeName(tbean.getPayeename());
					onBack();
				}
			});
			companyname_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bean = listbean.get(position);
					Log.d("3333333333333", new StringBuilder().append(position).toString());

					// The saved row is found by the same card, merchant and type it was saved under.
					dbadapter.delete("transfer_repayment_banklist", "payeecardno=? and agentno=? and stype=1",
							new String[] { bean.getPayeeCardno(), qdApp().getClientTransferBean().getPayeeNo() });
					// Both lists shrink together so later positions in the two lists keep matching.
					bankList.remove(position);
					listbean.remove(position);
					
					// The grid is rebound after removal so every row is redrawn and its listeners
					// capture the shifted positions; for example, after deleting position 1, the
					// old position 2 becomes 1.
					myAdapter=new MyAdapter();
					
					qdbanklistview_radiogroup1.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}
		
	}
}
