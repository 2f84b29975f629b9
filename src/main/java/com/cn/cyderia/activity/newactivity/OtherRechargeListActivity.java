/*
 * Shows a friend's recharge records in a paged list, keyed by the phone number passed in the
 * intent extra "phone". onCreate binds the views in initView, then initDate starts the first page
 * load. Each later page is requested by a footer pull on the refresh view. Every
 * GetReChargeListTask advances the shared pageindex, fetches one page through
 * CcRechargeListBusiness and returns either the JSON or a failure sentinel. onPostExecute parses
 * the result, appends it to mList and rebinds the adapter, or turns off further loading when a
 * page comes back empty.
 */
package com.cn.cyderia.activity.newactivity;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.yunhu.CcRechargeListAdapter;
import com.cn.cyderia.yunhu.CcRechargeListBusiness;
import com.cn.cyderia.yunhu.CcRechargeListModel;
import com.cn.cyderia.yunhu.CcRechargeListParse;
import com.cn.cyderia.view.GridViewPullToRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class OtherRechargeListActivity extends BaseActivity {

	/**
	 * Static handle to the most recent instance, assigned in onCreate.
	 */
	public static OtherRechargeListActivity instance = null;
	private ArrayList<CcRechargeListModel> mList = new ArrayList<CcRechargeListModel>();
	private CcRechargeListAdapter adapter;

	/**
	 * Last page requested, 0 before any load; it is raised before each request and lowered again
	 * on a connection failure, so a retry asks for the same page.
	 */
	private int pageindex = 0;
	private int pagesize = 10;

	/**
	 * Sent to the server as the decimal string "3".
	 */
	private int status = 3;

	/**
	 * Read from the "phone" extra; while it is null or empty no load is ever started.
	 */
	private String nodecode;

	private CustomProgressDialog progressDialog = null;

	@ViewInject(R.id.header_title)
	private TextView header_title;

	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;

	@ViewInject(R.id.g_loading)
	private LinearLayout g_loading;

	@ViewInject(R.id.iv_nodata)
	private TextView iv_nodata;

	@ViewInject(R.id.lv_recharge)
	private ListView lv_recharge;

	@ViewInject(R.id.main_pull_refresh_view)
	private GridViewPullToRefreshView main_pull_refresh_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.cc_rechargelist_act);
		instance = this;
		initView();
		initDate();
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	private void initDate() {
		boolean networkState = NetworkDetector.detectNetwork(this);
		if (networkState) {
			// Without a phone number the list stays empty, and the no-data label stays hidden.
			if (nodecode != null && nodecode.length() > 0) {
				new GetReChargeListTask().execute();
			}
		}
	}

	private void initView() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");

		// Must be set here because onCreate calls initDate only after initView, and initDate tests
		// it.
		nodecode = getIntent().getStringExtra("phone");

		header_title.setText("好友充值记录");
		backtrack.setVisibility(View.VISIBLE);
		g_loading.setVisibility(View.INVISIBLE);
		rightbtn_count.setVisibility(View.INVISIBLE);
		iv_nodata.setVisibility(View.GONE);

		adapter = new CcRechargeListAdapter(this, mList);
		lv_recharge.setAdapter(adapter);

		lv_recharge.setSelector(new ColorDrawable(0));
		lv_recharge.setDividerHeight(0);

		// 加载更多
		main_pull_refresh_view
				.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(
							GridViewPullToRefreshView view) {
						// The footer spinner is hidden again either in onPostExecute or at once
						// below when offline.
						g_loading.setVisibility(View.VISIBLE);
						boolean networkState = NetworkDetector
								.detectNetwork(OtherRechargeListActivity.this);
						if (networkState) {
							new GetReChargeListTask().execute();
						} else {
							g_loading.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	// 查询充值记录
	class GetReChargeListTask extends AsyncTask<String, Integer, String> {
		// 后台执行之前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		// 在onPreExecute()完成后立即执行
		@Override
		protected String doInBackground(String... params) {
			String json = "";
			// Runs on the background thread; e.g. after a first successful page pageindex is 1, a
			// footer pull requests page 2, and if that connection fails it drops back to 1.
			pageindex += 1;
			CcRechargeListBusiness business = new CcRechargeListBusiness();
			boolean b = business.obtain(OtherRechargeListActivity.this,
					nodecode, pageindex, pagesize, status + "");
			if (b == false) {
				// Sentinel that onPostExecute compares against to tell a connection failure from
				// JSON.
				json = "连接服务器失败！";
				pageindex -= 1;
			} else
				json = business.getJson();

			return json;
		}

		// 使用在doInBackground 得到的结果处理操作UI
		// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			g_loading.setVisibility(View.INVISIBLE);
			if (result != null && result.equals("连接服务器失败！")) {
				Toast.makeText(getApplicationContext(), "连接服务器失败！",
						Toast.LENGTH_SHORT).show();
				main_pull_refresh_view.onFooterRefreshComplete();
			} else {
				boolean b;
				CcRechargeListParse parse = new CcRechargeListParse();
				b = parse.CcRechargeListJsonParse(result);
				if (b == true) {
					ArrayList<CcRechargeListModel> mmList = parse.getList();
					// An empty page ends paging via setLoadOff, and shows the no-data label only
					// if it was the first page.
					if (mmList.size() == 0 || mmList == null) {
						if (pageindex == 1) {
							iv_nodata.setVisibility(View.VISIBLE);
						}
						main_pull_refresh_view.onFooterRefreshComplete();
						main_pull_refresh_view.setLoadOff();
					} else {
						// Row count before appending, used below to restore the scroll position.
						int size = mList.size();
						mList.addAll(mmList);
						adapter = new CcRechargeListAdapter(
								OtherRechargeListActivity.this, mList);
						lv_recharge.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// 重新设置适配器后定位到新加载数据附近
						if (size > 3) {
							lv_recharge.setSelection(size - 3);
						}
						main_pull_refresh_view.onFooterRefreshComplete();
					}
				} else {
					// An unparseable result only ends the footer animation, and leaves the list as
					// it was.
					main_pull_refresh_view.onFooterRefreshComplete();
				}
			}
		}

	}
}
