/*
 * Lists saved payees in a GridView and lets the user pick one to hand back to the app, open a view
 * for adding one, or delete one. bankList supplies the row text and listbean the bean at the same
 * position. Both are static, so every instance shares them. setBankList chooses between the
 * empty-state text and the grid and installs a fresh MyAdapter. The nav right button toggles
 * isDelete, which shows or hides each row's delete button on the next redraw. Deleting removes the
 * database row and the entry at that index from both lists, then rebuilds the adapter.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferAddBankListView;

import java.util.List;

public class QDRepaymentBankListViewNew extends QDView implements View.OnClickListener {

	View payplugin_banklist_layout_new;
	private DbAdapter dbadapter;
	private QDBankListView qdbanklistview;
	/**
	 * These static lists must stay the same length and in the same order, because rows index both
	 * with one position.
	 */
	public static List bankList;
	public static List<QDRepaymentViewBean> listbean;
    GridView qdbanklistview_radiogroup1;
    TextView qdbanklistview_text;
    boolean isDelete = false;
	MyAdapter myAdapter;
	Button companyname_btn1;
	Button improveline_btn3;
	private QDRepaymentViewBean bean;

	public QDRepaymentBankListViewNew(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// If nothing has focus, getCurrentFocus returns null. The resulting exception is caught
		// and printed, so construction still goes on.
		try {
			InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		payplugin_banklist_layout_new = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_banklist_layout_new"), null);
		setView(payplugin_banklist_layout_new);
		dbadapter = mainActivity.getDbAdapter();
		setButton();
		init();

	}
	
	public void setButton(){
		qdbanklistview_radiogroup1 = (GridView) payplugin_banklist_layout_new.findViewById(QDPAYR.id.getId(packageName, "qdbanklistview_radiogroup1"));
		qdbanklistview_text = (TextView) payplugin_banklist_layout_new.findViewById(QDPAYR.id.getId(packageName, "qdbanklistview_text"));
		improveline_btn3 = (Button) payplugin_banklist_layout_new.findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));
		improveline_btn3.setOnClickListener(this);
	}
	
	public void init() {

	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonR().setText("删除");
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("常用收款人");
		

        // A new listener replaces the previous one on each onShow. The toggle calls myAdapter,
        // which is only set once bankList was non-null here or non-empty in setBankList.
        narViewController.getButtonR().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDelete){
					isDelete=false;
				}else{
					isDelete=true;
				}
				myAdapter.notifyDataSetChanged();
			}
		});
		// Rebuilds the adapter on every show, so the grid reflects the current static lists.
		if (bankList!=null) {
			myAdapter = new MyAdapter();
			qdbanklistview_radiogroup1.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 添加银行卡信息
	 * @param list
	 */
	public void setBankList(List list) {
		// A null or empty list shows the empty-state text and hides the grid. Otherwise the grid
		// gets a new adapter and a fully transparent selector, so tapped cells show no highlight.
		bankList = list;
		if (bankList == null || bankList.size() == 0) {
			qdbanklistview_text.setVisibility(View.VISIBLE);
			qdbanklistview_radiogroup1.setVisibility(View.GONE);
		}else{
			qdbanklistview_text.setVisibility(View.GONE);
			qdbanklistview_radiogroup1.setVisibility(View.VISIBLE);
			myAdapter = new MyAdapter();
			qdbanklistview_radiogroup1.setAdapter(myAdapter);
			qdbanklistview_radiogroup1.setSelector(new ColorDrawable(0x00000000)); 
			
		}
	}
	public void setListbean(List<QDRepaymentViewBean> list) {
		listbean = list;
		if (bean == null) {
			bean = new QDRepaymentViewBean();
		}
		if (listbean != null && listbean.size() > 0) {
			QDRepaymentViewBean tbean = listbean.get(0);
			bean = tbean;
			if (bean != null) {
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}
	@Override
	public void onClick(View view) {
		// Opens QDTransferAddBankListView with setTransferorRepayment(1).
		if (view.getId() == QDPAYR.id.getId(packageName, "improveline_btn3")) {
			QDTransferAddBankListView qdTransferAddBankListView = new QDTransferAddBankListView(mainActivity, narViewController);
			qdTransferAddBankListView.setTransferorRepayment(1);
			narViewController.pushViewController(qdTransferAddBankListView);
		} 
	}
	
	
	/**
	 * 银行卡列表的适配器
	 *
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count comes from bankList alone. listbean must be at least as long, because
			// taps read listbean at the same position.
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
			// A fresh row is inflated on each call and convertView is ignored. Each row's
			// listeners therefore capture only that row's position.
			View v = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName, "payplugin_banklist_layout_new_gridview"), null);
			TextView authorizetransaction_gridview_sequence_text = (TextView) v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_sequence_text"));
            Button companyname_btn = (Button) v.findViewById(QDPAYR.id.getId(packageName, "companyname_btn"));
            companyname_btn1 = companyname_btn;
            
            authorizetransaction_gridview_sequence_text.setText(bankList.get(position).toString());
            
            // isDelete decides on every redraw whether the row's delete button is visible.
            if (isDelete) {
				companyname_btn1.setVisibility(View.VISIBLE);
			}else {
				companyname_btn1.setVisibility(View.GONE);
			}
            
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
            		// Tapping a row selects its bean, publishes its card number and payee name to
            		// the app, and goes back.
            		bean = listbean.get(position);
  					qdApp().setSwipeCardNumber(bean.getPayeeCardno());
  					qdApp().setSwipeName(bean.getPayeename());
            			onBack();
                }
            });
            companyname_btn.setOnClickListener(new OnClickListener() {
            	 @Override
                 public void onClick(View v) {
            		 bean = listbean.get(position);
            		 Log.d("3333333333333", position+"");
            		 // The saved row is found by the same card, merchant and type it was saved under.
            		 dbadapter.delete("transfer_repayment_banklist", "payeecardno=? and agentno=? and stype=2",
            				 new String[] { bean.getPayeeCardno(), qdApp().getClientRepaymentBean().getPayeeNo() });
            		 
            		 // bankList and listbean both shrink here, so later positions still point to
            		 // the bean the row shows.
            		 bankList.remove(position);
            		 listbean.remove(position);
            		 // A new adapter makes the grid rebuild every row, so each listener captures
            		 // its shifted position.
            		 myAdapter = new MyAdapter();
         			qdbanklistview_radiogroup1.setAdapter(myAdapter);
         			myAdapter.notifyDataSetChanged();
            		 
            	 }
                
            });
			return v;
		}
		
	}
	
}
