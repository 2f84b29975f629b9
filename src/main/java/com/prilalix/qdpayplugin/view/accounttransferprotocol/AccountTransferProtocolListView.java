/*
 * Lists the protocol accounts held in the static
 * QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray in a grid. When a row is tapped, it
 * fetches that account's detail in a background task and opens a follow-up view chosen by the
 * response. The adapter reads the shared static list directly and this view never fills it, so the
 * grid shows whatever the list holds when it is drawn. The tapped row's label is saved in text
 * before the task starts and is handed to the transfer view once the response arrives.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class AccountTransferProtocolListView extends QDView{
	
	MyAdapter adapter;
	GridView accounttransferprotocollist_gridview;
	View accounttransferprotocollist;
    /**
     * Each tap creates a new task, because an AsyncTask instance can be executed only once.
     */
    TaskQueryProtocolAccountDetail taskQueryProtocolAccountDetail;
    
    /**
     * Set by the last row tapped and read in onPostExecute, so if two taps overlap, the later
     * label is used for both responses.
     */
    String text="";

	public AccountTransferProtocolListView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		accounttransferprotocollist = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName,"accounttransferprotocollist"), null);
		this.setView(accounttransferprotocollist);
		setButton();
		init();
	}
	public void setButton(){
		accounttransferprotocollist_gridview = (GridView)accounttransferprotocollist.findViewById(QDPAYR.id.getId(packageName,"accounttransferprotocollist_gridview"));
	}
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setText("添加");
    	narViewController.getButtonL().setText("返回");
    	narViewController.getNavView().setText("转账协议账户");
    	narViewController.getButtonL().setVisibility(View.VISIBLE);
    	// The right bar button belongs to narViewController, so its listener is set again on every
    	// onShow; BindingsView hides that button.
    	narViewController.getButtonR().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountTransferProtocolBindingsView add=new AccountTransferProtocolBindingsView(mainActivity, narViewController);
				narViewController.pushViewController(add);
			}});
	}
    
	public void init(){
		adapter = new MyAdapter();
		accounttransferprotocollist_gridview.setAdapter(adapter);
		accounttransferprotocollist_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			 // The row count always reflects the current size of the static list, because no copy
			 // is held here.
			 return QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused.
			View v = mainActivity.getLayoutInflater().inflate(
					QDPAYR.layout.getId(packageName,"accounttransferprotocollist_gridview"), null);
			TextView authorizetransaction_gridview_sequence_text = ((TextView)v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_sequence_text")));
			// Uses position+1, so the first row is labelled 协议账户1.
			authorizetransaction_gridview_sequence_text.setText("协议账户"+(position+1)+"：");
			TextView authorizetransaction_gridview_sequence_content = ((TextView)v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_sequence_content")));
			TextView authorizetransaction_gridview_nameofbusiness_text = ((TextView)v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_nameofbusiness_text")));
			// Shows getFukuankakaihuhang() followed by the last four characters of
			// getFukuankahao() in brackets. For example, a 16-character value ending in 5678
			// yields substring(12,16) = "5678".
			authorizetransaction_gridview_sequence_content.setText(QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getFukuankakaihuhang()+
					"("+QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getFukuankahao().substring(
							QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getFukuankahao().length()-4,
							QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getFukuankahao().length())+")");
			
			if(QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getShenhezhuangtai().equals("-1")){//协议账户审核状态：0 审核中，-1 审核失败
				authorizetransaction_gridview_nameofbusiness_text.setText("共绑定"+QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getBangdingshoukuankageshu()+"张收款卡    审核失败");
			}else if(QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getShenhezhuangtai().equals("0")){
				authorizetransaction_gridview_nameofbusiness_text.setText("共绑定"+QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getBangdingshoukuankageshu()+"张收款卡    资料审核中");
			}else{
				authorizetransaction_gridview_nameofbusiness_text.setText("共绑定"+QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getBangdingshoukuankageshu()+"张收款卡");
			}

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					text="协议账户"+(position+1);
					// Only slots 0 to 3 are filled: the swipe number, Constants.bussOrder,
					// getFukuankahao() and the status. Slot 4 stays null when the array goes to
					// queryProtocolAccountDetailRequest.
					String[] group=new String[5];
					group[0]=qdApp().getSwipeElfinNum();
					group[1]=Constants.bussOrder;
					group[2]=QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getFukuankahao();
					group[3]=QueryProtocolAccountJson.queryProtocolAccountsStateBeanArray.get(position).getShenhezhuangtai();
					taskQueryProtocolAccountDetail=new TaskQueryProtocolAccountDetail();
					taskQueryProtocolAccountDetail.execute(group);
				}
			});
			return v;
		}
	
	}
class TaskQueryProtocolAccountDetail extends AsyncTask<String, Integer, String> {
		
		String[] initResult;
		@Override
		protected void onPreExecute() {	
			// Runs on the UI thread before the request starts; onPostExecute closes the dialog
			// again.
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// The blocking network call runs off the UI thread. Its array is kept in initResult
			// for onPostExecute, and the returned "1" is never read.
			initResult = CustomerHttpClient.getResObject(Property.QUERYPROTOCOLACCOUNTDETAIL,
					"http://plugin.example/entry.php",QueryProtocolAccountDetailRequest.queryProtocolAccountDetailRequest(params), mainActivity,"查询协议账户明细",Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			
			closeProgressDialog();
			
			// A null result only closes the progress dialog; no view is pushed and no alert is
			// shown.
			if(initResult!=null){
				// When initResult[0] is "1", initResult[9] picks the next view. "1" opens the
				// transfer view with the whole array and the row label, "0" calls sendGroup, and
				// any other value calls sendGroupError.
				if(initResult[0].equals("1")){
					if(initResult[9].equals("1")){
						AccountTransferProtocolTransferView account = new AccountTransferProtocolTransferView(mainActivity,narViewController);
						account.sendgroup(initResult);
						account.setText(text);
						narViewController.pushViewController(account);
					}else if(initResult[9].equals("0")){
						AccountTransferProtocolSuccView account = new AccountTransferProtocolSuccView(mainActivity,narViewController);
						// Combines initResult[4] and [5] with the first entry of the static
						// QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray,
						// which this code reads but never fills.
						String[] str=new String[]{initResult[4],initResult[5],QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(0).getShoukuankahao(),QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(0).getShoukuanrenxingming()};
						// Only slot 4 is set, from initResult[10]; the other slots stay null.
						String[] group=new String[5];
						group[4]=initResult[10];
						account.sendGroup(group, str);
						narViewController.pushViewController(account);
					}else{
						AccountTransferProtocolSuccView account = new AccountTransferProtocolSuccView(mainActivity,narViewController);
						String[] str=new String[]{initResult[4],initResult[5],QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(0).getShoukuankahao(),QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(0).getShoukuanrenxingming()};
						String[] group=new String[5];
						// This path also passes initResult[1] in slot 1, next to initResult[10] in
						// slot 4.
						group[1]=initResult[1];
						group[4]=initResult[10];
						account.sendGroupError(group, str);
						narViewController.pushViewController(account);
					}
				}else if(initResult[0].equals("-2")){
					// A "-2" code shows initResult[1] in an alert; any other code leaves the
					// screen unchanged.
					alert(initResult[1],null);	
				}
			}
		}

		@Override
		protected void onCancelled() {
			// On cancellation, the dialog held statically in Property.dialog is dismissed.
			Property.dialog.dismiss();
		}
	}
}
