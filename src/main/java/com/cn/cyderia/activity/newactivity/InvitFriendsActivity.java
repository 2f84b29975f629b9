/*
 * Pages through the friends the signed-in user has recommended, ten per request, through the
 * GetRecommendedList web call, and shows them in FriendsAdapter. The first page loads on create
 * and replaces the list; pulling the footer loads the next page unless the last reply was short.
 * pageindex is moved forward before each request and moved back when the request fails or a later
 * page comes back empty, so the next pull asks for the same page again.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.FriendsAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.SpreadItemModelResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.GridViewPullToRefreshView;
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

/**
 * 我邀请的好友：分页列出推荐的好友，记下看到的好友数（会员中心的红点据此消失）
 */
public class InvitFriendsActivity extends BaseActivity {

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.lv_friends)
	private ListView lv_friends;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(R.id.main_pull_refresh_view)
	private GridViewPullToRefreshView main_pull_refresh_view;

	/**
	 * Last page requested successfully; 0 before the first load.
	 */
	private int pageindex = 0;
	private int pagesize = 10;
	/**
	 * Size of the latest page, starting equal to pagesize so the first footer pull is allowed.
	 * With 23 friends the pages hold 10, 10 and 3, and after the 3 any further pull only closes
	 * the footer.
	 */
	private int getSize = 10;
	private FriendsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_invit_frients);
		initView();
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	// 短信邀请通讯录好友
	@OnClick(R.id.bt_invit)
	public void invitOnClick(View v) {
		startActivity(new Intent(this, InvitSMSFriendsActivity.class));
	}

	private void initView() {
		header_title.setText("邀请好友");
		backtrack.setVisibility(View.VISIBLE);
		tv_no_data.setVisibility(View.GONE);
		progressDialog.setMessage("正在加载中...");
		main_pull_refresh_view.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(GridViewPullToRefreshView view) {
				if (getSize < pagesize) {
					view.onFooterRefreshComplete();
				} else {
					new GetRecommendedListTask().execute();
				}
			}
		});
		mAdapter = new FriendsAdapter(this);
		lv_friends.setAdapter(mAdapter);
		new GetRecommendedListTask().execute();
	}

	class GetRecommendedListTask extends AsyncTask<String, Integer, SpreadItemModelResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected SpreadItemModelResult doInBackground(String... params) {
			SpreadItemModelResult result = null;
			pageindex = pageindex + 1;
			try {
				// The signature is the MD5 of phone, page index, page size and the third key
				// joined as text, so page 2 of 10 puts "210" after the phone.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone() + pageindex + pagesize
						+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pageindex", pageindex);
				map.put("pagesize", pagesize);
				map.put("authString", sign);
				// web.result is parsed only when the request reports success; otherwise, or on any
				// exception, result stays null.
				if (web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "GetRecommendedList",
						YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig.getAdSpace() + "GetRecommendedList")) {
					Type type = new TypeToken<SpreadItemModelResult>() {
					}.getType();
					result = new Gson().fromJson(web.result, type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(SpreadItemModelResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The footer is closed whatever the outcome so the pull view can be used again.
			main_pull_refresh_view.onFooterRefreshComplete();
			if (result == null) {
				pageindex = pageindex - 1;
				Toast.makeText(getApplicationContext(), "网络连接失败！", Toast.LENGTH_SHORT).show();
			} else if (!result.isIsSuccess()) {
				pageindex = pageindex - 1;
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				// 记下已看到的好友数，会员中心的好友红点据此隐藏
				getSharedPreferences("friendsCount", MODE_PRIVATE).edit()
						.putInt("friendsCount", result.getDataCount()).commit();
				getSize = result.getDataList().size();
				// The first page replaces the adapter content and shows the empty notice when it
				// holds no friends; later non-empty pages are appended.
				if (pageindex == 1) {
					mAdapter.setList(result.getDataList());
					tv_no_data.setVisibility(getSize == 0 ? View.VISIBLE : View.GONE);
				} else if (getSize > 0) {
					mAdapter.AddList(result.getDataList());
				} else {
					pageindex = pageindex - 1;
				}
			}
		}
	}
}
