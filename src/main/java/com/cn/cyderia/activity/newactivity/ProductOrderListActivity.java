/*
 * Pages through the user's orders from a web service and opens a detail screen when one is tapped.
 * GetOrderListTask raises pageindex in the background and signs the request with an MD5 of phone,
 * page, size, status and key. It parses the JSON reply with Gson, and onPostExecute replaces the
 * adapter list on page 1 and appends on later pages. A footer pull fetches the next page only when
 * the last page was full, tracked through getSize. A tapped row runs GetOrderDetailTask with its
 * order number, which opens ProductOrderDetailActivity with the detail and id 1.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.ProductOrderAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ProductOrderDetailModelResult;
import com.cn.cyderia.model.ProductOrderListModel;
import com.cn.cyderia.model.ProductOrderListModelResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.GridViewPullToRefreshView;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductOrderListActivity extends BaseActivity {

	/**
	 * Assigned in onCreate, so other screens can reach the live list screen through this static
	 * field.
	 */
	public static ProductOrderListActivity instance = null;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;// 返回按钮

	@ViewInject(R.id.header_title)
	private TextView header_title;

	@ViewInject(R.id.lv_product_list)
	private ListView lv_product_list;

	@ViewInject(R.id.layout_load)
	LinearLayout layout_load;

	@ViewInject(R.id.iv_load)
	ImageView iv_load;

	@ViewInject(R.id.ll_no_data)
	LinearLayout ll_no_data;
	@ViewInject(R.id.main_pull_refresh_view)
	private GridViewPullToRefreshView main_pull_refresh_view;

	/**
	 * Number of the last page loaded; 0 means none. Each fetch adds 1 before the request, so the
	 * first request asks for page 1.
	 */
	private int pageindex = 0;
	private int pagesize =10;
	/**
	 * Starts equal to pagesize so the first footer pull is allowed; after each non-empty page it
	 * holds that page's item count.
	 */
	private int getSize=pagesize;
	
	/**
	 * Sent as the filter and also hashed into authString, so both must use the same value.
	 */
	private String status ="";
	private CustomProgressDialog progressDialog = null;
	private ProductOrderAdapter mAdapter = null;
	private ArrayList<ProductOrderListModel> productOrderListModels=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_product_order_list);
		instance=this;
		initView();
	}

	private void initView() {
		progressDialog = CustomProgressDialog.createDialog(this);
	    progressDialog.setMessage("正在加载中...");
		productOrderListModels = new ArrayList<ProductOrderListModel>();
		header_title.setText("订单列表");
		backtrack.setVisibility(View.VISIBLE);

		// 初始化适配器
		mAdapter = new ProductOrderAdapter(getApplicationContext());
		lv_product_list.setAdapter(mAdapter);

		// 显示页面加载动画
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_load.getBackground();
		animationDrawable.start();
		ll_no_data.setVisibility(View.GONE);
		iv_load.setVisibility(View.GONE);
		  //获取列表数据
		 new GetOrderListTask().execute();
		 
		main_pull_refresh_view.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(GridViewPullToRefreshView view) {
				// Example: a page of 7 items sets getSize to 7, 7 < 10, so the pull just ends; a
				// full page of 10 lets the next fetch run.
				if(getSize<pagesize){
					view.onFooterRefreshComplete();
				}else{
					//获取列表数据
					new GetOrderListTask().execute();
				}
			}

		});

	}
	/**
	 * listView item监听器
	 */
	@SuppressWarnings("rawtypes")
	@OnItemClick(R.id.lv_product_list)
	public void addressItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductOrderListModel mProductOrderListModel = (ProductOrderListModel) ((Adapter) parent.getAdapter())
				.getItem(position);
		// The order number is the only value the detail request needs from the list row.
		new GetOrderDetailTask().execute(mProductOrderListModel.getOrderNo());  
	}
	/**
	 * 返回
	 */
	@OnClick({ R.id.backtrack })
	public void backtrackOnClick(View view) {
		finish();
	}
	   
   /**
	* 获取订单列表
	*/
	class GetOrderListTask extends AsyncTask<String, Integer, ProductOrderListModelResult> {
		       
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			
			// pageindex 0 marks a fresh load: old rows are cleared and the loading layout is
			// shown.
			if (pageindex == 0) {
				mAdapter.clearList();
				ll_no_data.setVisibility(View.GONE);
				layout_load.setVisibility(View.VISIBLE);
			}
		}
		   
		@Override
		protected ProductOrderListModelResult doInBackground(String... param) {
			ProductOrderListModelResult	results = new ProductOrderListModelResult();

			pageindex=pageindex+1;
		    
			try {
				// Plain concatenation with no separators; for page 2, size 10 and empty status the
				// middle reads "210", and the server must build the same string.
				String userString = User.getUserPhone() + pageindex + pagesize +status +YXH_AppConfig.getThirdKey();
				String authString = YXH_MD5.GetHashFromString(userString);
				
				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pageindex", pageindex);
				map.put("pagesize", pagesize);
				map.put("status", status);
				map.put("authString", authString);
				boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "GetOrderList", YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig.getAdSpace() + "GetOrderList");
			
				                 
				// A false request result returns null, which onPostExecute treats as failure. An
				// exception instead leaves results as the freshly made object, so the non-null
				// path runs.
				if (!result)
					return null;

				String jsonString = web.result;
				Type type = new TypeToken<ProductOrderListModelResult>() {
				}.getType();
				Gson gson = new Gson();
				results = gson.fromJson(jsonString, type);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}
		@Override
		protected void onPostExecute(ProductOrderListModelResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Loading views are hidden and the footer refresh ended before branching, so every
			// outcome stops the spinner.
			layout_load.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			main_pull_refresh_view.onFooterRefreshComplete();
			// Null means the request failed. pageindex is rolled back, so the next pull asks
			// for the same page again.
			if(result == null){
				 pageindex=pageindex-1;
				 Toast.makeText(getApplicationContext(), "连接服务器失败！", Toast.LENGTH_SHORT).show();
				 layout_load.setVisibility(View.GONE);
				 ll_no_data.setVisibility(View.VISIBLE);
				 return;
			}
			if(result.isIsSuccess()){
				if(result.getDataList().size()> 0)
				{
					getSize=result.getDataList().size();
					// Page 1 replaces the list so a reload does not duplicate rows; later pages
					// append.
					if(pageindex == 1){
						mAdapter.setList(result.getDataList());
					}else{
						mAdapter.addLists(result.getDataList());
					}
					
				}else{
					// An empty first page resets pageindex to 0 and getSize to pagesize, so a
					// later pull starts a fresh load and shows the no-data view. An empty later
					// page rolls pageindex back, so the next pull asks for that page again.
					if(pageindex == 1){
						getSize=10;
						pageindex = 0;
						mAdapter.clearList();
						ll_no_data.setVisibility(View.VISIBLE);
					}else{
						pageindex=pageindex-1;
					}
				}
				
			}else{
				// The server rejected the request; pageindex stays raised and only the message is
				// shown.
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	   
	/**
	 *	 订单详情
	 */
	class GetOrderDetailTask extends AsyncTask<String, Integer, ProductOrderDetailModelResult> {
		
		@Override                           
		protected void onPreExecute() {  
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

		@Override
		protected ProductOrderDetailModelResult doInBackground(
				String... param) {
			ProductOrderDetailModelResult productOrderDetailModelResult=new ProductOrderDetailModelResult();

			try {
				// Signature is phone, then order number, then key, hashed with MD5, matching the
				// orderNo sent in the map.
				String userString = User.getUserPhone() + param[0]+ YXH_AppConfig.getThirdKey();
				String authString = YXH_MD5.GetHashFromString(userString);
				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("orderNo", param[0]);
				map.put("authString", authString);
				boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "GetOrderDetail", YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig.getAdSpace() + "GetOrderDetail");

				if (!result)
					return null;

				String jsonString = web.result;
				Type type = new TypeToken<ProductOrderDetailModelResult>() {
				}.getType();
				Gson gson = new Gson();
				productOrderDetailModelResult = gson.fromJson(jsonString, type);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return productOrderDetailModelResult;
		}

		@Override
		protected void onPostExecute(ProductOrderDetailModelResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A null result means the request failed; only the dialog is dismissed and no message
			// is shown.
			if(result!=null){
				if(result.isIsSuccess()){
					Intent detailint =new Intent(ProductOrderListActivity.this,ProductOrderDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("detail", result.getDetail());
					// id 1 tells the detail screen to hide its right header button.
					bundle.putInt("id", 1);
					detailint.putExtras(bundle);
					startActivity(detailint);
				}else{
					Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
