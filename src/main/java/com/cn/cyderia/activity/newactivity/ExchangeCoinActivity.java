/*
 * Shows the signed-in user's coin exchange records as a paged list, fetching pages of 10 from the
 * third-party web service in a background task. A fetch runs when the screen opens and again on
 * each footer pull. Paging state lives in pageindex and getSize: doInBackground advances pageindex
 * before each request, and onPostExecute rolls it back when a page comes back empty. getSize holds
 * the size of the last non-empty page and decides whether a footer pull fetches at all. Page 1
 * replaces the adapter's list, and later pages are appended to it.
 */
package com.cn.cyderia.activity.newactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.ExChangeItemAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ExchangeItemModelResult;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ExchangeCoinActivity extends BaseActivity {

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.lv_exchangelist)
	private ListView lv_exchangelist;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(R.id.main_pull_refresh_view)
	private GridViewPullToRefreshView main_pull_refresh_view;

	/**
	 * pageindex is the last page requested and is 0 before any request; getSize starts at 10 so
	 * that the first footer pull is allowed to fetch.
	 */
	private int pageindex = 0;
	private int pagesize = 10;
	private int getSize = 10;

	private CustomProgressDialog progressDialog = null;
	private ExChangeItemAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_exchangecoin_list);
		initView();
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	private void initView() {
		header_title.setText("\u5151\u6362\u91d1\u5e01\u8bb0\u5f55");
		backtrack.setVisibility(View.VISIBLE);
		rightbtn_count.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.VISIBLE);

		main_pull_refresh_view.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(GridViewPullToRefreshView view) {
				// A short page marks the end of the data. For example, pages of 10 and then 4
				// leave getSize at 4, so further pulls only close the footer.
				if (getSize < 10) {
					view.onFooterRefreshComplete();
				} else {
					new GetExChangeCoinTask().execute();
				}

			}
		});

		mAdapter = new ExChangeItemAdapter(getApplicationContext());
		lv_exchangelist.setAdapter(mAdapter);

		new GetExChangeCoinTask().execute();
	}

	class GetExChangeCoinTask extends
			AsyncTask<String, Integer, ExchangeItemModelResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected ExchangeItemModelResult doInBackground(String... params) {
			ExchangeItemModelResult exchangeItemModelResult = new ExchangeItemModelResult();
			// pageindex is incremented before the request, so the first run asks for page 1. It is
			// changed on the background thread and read again in onPostExecute.
			pageindex = pageindex + 1;
			try {
				// authString is the MD5 of phone + pageindex + pagesize + third key joined as
				// text; page 2, for example, joins the phone with "2", "10" and the key.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ pageindex + pagesize + YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pageindex", pageindex);
				map.put("pagesize", pagesize);
				map.put("authString", sign);

				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetExchanageList",
						YXH_AppConfig.getThirdUrl(), map,
						YXH_AppConfig.getAdSpace() + "GetExchanageList");

				if (!result) {
					exchangeItemModelResult = null;
				}

				// The reply text is parsed with Gson into ExchangeItemModelResult. If an exception
				// is thrown, it is printed and the task returns whatever value is held at that
				// point.
				String json = web.result;
				Type type = new TypeToken<ExchangeItemModelResult>() {
				}.getType();

				Gson gson = new Gson();
				exchangeItemModelResult = gson.fromJson(json, type);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return exchangeItemModelResult;
		}

		@Override
		protected void onPostExecute(ExchangeItemModelResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The no-data label is shown by default on every reply and is hidden only when a page
			// brings items.
			tv_no_data.setVisibility(View.VISIBLE);
			// The footer's refreshing state is closed on every outcome, including errors.
			main_pull_refresh_view.onFooterRefreshComplete();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff01",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.IsSuccess) {
					if (result.DataList.size() > 0) {
						getSize = result.DataList.size();
						tv_no_data.setVisibility(View.GONE);
						if (pageindex == 1) {
							mAdapter.setList(result.DataList);
						} else {
							mAdapter.addLists(result.DataList);
						}
					} else {
						// An empty first page restores the initial state, so the next pull starts
						// again at page 1. An empty later page steps pageindex back so the next
						// pull asks for the same page, and getSize keeps its previous value.
						if (pageindex == 1) {
							pageindex = 0;
							getSize = 10;
							tv_no_data.setVisibility(View.VISIBLE);
						} else {
							pageindex = pageindex - 1;
						}
					}
				} else {
					// When IsSuccess is false, the message supplied by the server is shown as is.
					Toast.makeText(getApplicationContext(), result.Msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

}
