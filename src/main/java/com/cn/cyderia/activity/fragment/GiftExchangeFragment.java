/*
 * Shows a paged list of exchangeable gifts and lets the user narrow it by category and reorder it
 * through one popup window. On creation the fragment registers itself with the hosting
 * HomeActivity. initDate then checks the network and, when a user phone is set, starts
 * GetCategoryListTask. That task builds the category and sort popup, then starts
 * GetProductListTask for the first page. Category picks, sort picks and footer pulls all set the
 * shared fields tid, status and pageindex before starting another GetProductListTask, which signs
 * its request with an MD5 hash and either replaces or extends the adapter's list.
 */
package com.cn.cyderia.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.CateGoryListChildAdapter;
import com.cn.cyderia.Adapter.CateGoryListParentAdapter;
import com.cn.cyderia.Adapter.GiftChangeAdapter;
import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.newactivity.GiftDetailActivity;
import com.cn.cyderia.activity.parse.CategoryParse;
import com.cn.cyderia.model.CategoryListChildModel;
import com.cn.cyderia.model.CategoryListParentModel;
import com.cn.cyderia.model.CategoryListResultModel;
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.cn.cyderia.model.GiftExchangeItemModelResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.GridViewPullToRefreshView;
import com.cn.cyderia.view.LayoutRelative;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the footer listener of the pull-to-refresh view and as HomeActivity's gift listener;
 * its onBackPress override closes the popup if it is showing.
 */
public class GiftExchangeFragment extends BaseFragment implements
		GridViewPullToRefreshView.OnFooterRefreshListener,
		HomeActivity.OnGiftForResultListener {

	@ViewInject(R.id.layoutSlideMenu_main)
	LayoutRelative layoutSlideMenu_main;

	@ViewInject(R.id.header_title)
	TextView header_title;

	@ViewInject(R.id.ll_header_title)
	LinearLayout ll_header_title;

	@ViewInject(R.id.tv_category)
	TextView tv_category;

	@ViewInject(R.id.tv_time)
	TextView tv_time;

	@ViewInject(R.id.main_pull_refresh_view)
	GridViewPullToRefreshView main_pull_refresh_view;

	@ViewInject(R.id.lv_gift_exchange)
	ListView lv_gift_exchange;

	@ViewInject(R.id.iv_load)
	ImageView iv_load;

	@ViewInject(R.id.layout_load)
	LinearLayout layout_load;

	/**
	 * Injected from the fragment layout, but initPriceStarPop reassigns it to the section inside
	 * the popup, so showAsDropDownLinearLayout toggles the popup's content.
	 */
	@ViewInject(R.id.ll_price_pop)
	LinearLayout ll_price_pop;

	LinearLayout ll_price_bottom_pop;

	/**
	 * Assigned only in initPriceStarPop from the popup layout, so these stay null until categories
	 * load; setPopTextColor is reached only from popup clicks, after that point.
	 */
	TextView tv_price_no_range;

	TextView tv_price_high_low;

	TextView tv_price_low_high;
	TextView tv_time_new;
	TextView tv_time_old;
	TextView tv_hot_product;

	/**
	 * Reassigned to the popup's star section in initPriceStarPop, like ll_price_pop.
	 */
	@ViewInject(R.id.ll_star_pop)
	LinearLayout ll_star_pop;

	@ViewInject(R.id.lv_child)
	ListView lv_child;

	@ViewInject(R.id.lv_parents)
	ListView lv_parents;

	@ViewInject(R.id.layout_gifi_exchange)
	RelativeLayout layout_gifi_exchange;

	@ViewInject(R.id.ll_no_data)
	LinearLayout ll_no_data;

	/**
	 * Sent unchanged as the "pid" parameter of GetCategoryList and mixed into that request's
	 * signature.
	 */
	private int pid = -1;// 产品父节点
	/**
	 * Category id sent as "tid"; a child pick sets it, and the unrestricted sort option puts it
	 * back to 0.
	 */
	private int tid = 0;// 产品分类
	/**
	 * Number of the last page requested; 0 means nothing is loaded yet. GetProductListTask
	 * increments it before the request, so a reset to 0 fetches page 1 and replaces the list.
	 */
	private int pageindex = 0;// 当前索引
	private int pagesize = 10;// 每页记录数
	/**
	 * Size of the last non-empty page. onFooterRefresh stops asking for more once a page came back
	 * shorter than 10.
	 */
	private int getSize = 10; // 上次加载的条数
	/**
	 * Sort code sent as "status": 0 unrestricted, 1 from tv_price_low_high, 2 from
	 * tv_price_high_low, 3 from tv_time_old, 4 from tv_time_new, 5 from tv_hot_product.
	 */
	private int status = 0;// 排序
	private List<GiftExchangeItemModel> exchangeItemModels = new ArrayList<GiftExchangeItemModel>();
	private GiftChangeAdapter giftChangeAdapter = null;
	private CategoryListResultModel categoryListResultModel = null;
	private CategoryListChildModel childModel = null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Labels written to tv_category and tv_time by setText; the popup click handlers update them
	 * alongside the views.
	 */
	private String category = "分类";
	private String orderType = "排序";

	/**
	 * Built only when the category load succeeds with at least one parent, so it stays null
	 * otherwise; the click handlers check for that.
	 */
	private PopupWindow mPriceStarPop;
	CateGoryListParentAdapter parentAdapter = null;
	CateGoryListChildAdapter childAdapter = null;

	/**
	 * 分类是否加载成功
	 */
	private boolean isSuccess = false;

	/**
	 * The cast requires HomeActivity as host; any other activity throws ClassCastException here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HomeActivity) getActivity()).setmGiftForResultListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gift_exchange_fragment,
				container, false);
		// Injection must run before onActivityCreated, because initDate and initView use the
		// injected views.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initDate must run first because initView hands the adapter created there to the list.
		initDate();
		initView();
	}

	/**
	 * 加载数据
	 */
	private void initDate() {
		// Paging state is reset so a recreated view starts again from page 1 with an empty list.
		pageindex = 0;
		pagesize = 10;
		getSize = 10;
		exchangeItemModels = new ArrayList<GiftExchangeItemModel>(); // 初始化
		boolean isNetworkAvailable = NetworkDetector
				.detectNetwork(getActivity());
		// The dialog is created before the task starts so the task's onPreExecute can show it.
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.setMessage("正在加载中...");
		if (isNetworkAvailable) {
			// Without a stored user phone no request is sent and the list stays empty.
			if (User.getUserPhone() != null
					&& User.getUserPhone().length() > 0)
				new GetCategoryListTask().execute(); // 异步请求分类,然后加载产品数据
		} else {
			Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
		}
		// The adapter is created after execute(), but the task's onPostExecute runs later on the
		// UI thread, so the adapter exists by the time results arrive.
		giftChangeAdapter = new GiftChangeAdapter(getActivity()
				.getApplicationContext(), exchangeItemModels);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		header_title.setText("礼品兑换");
		lv_gift_exchange.setAdapter(giftChangeAdapter);
		// Drawable alpha runs from 0 to 255, so 100 leaves the background partly transparent.
		layout_gifi_exchange.getBackground().setAlpha(100);
		// The cast requires iv_load's background to be an animation drawable in the layout; the
		// view is hidden again at the end of initView.
		AnimationDrawable animDraw = (AnimationDrawable) iv_load
				.getBackground();
		animDraw.start();
		ll_header_title.getBackground().setAlpha(150);
		main_pull_refresh_view.setOnFooterRefreshListener(this);// 上拉加载更多
		setText();
		ll_no_data.setVisibility(View.GONE);
		iv_load.setVisibility(View.GONE);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(GridViewPullToRefreshView view) {
		// Example: the last page held 7 items, so the spinner stops with no request; with 10 items
		// the next page is fetched.
		if (getSize < 10) {
			view.onFooterRefreshComplete();
		} else {
			new GetProductListTask().execute();
		}
	}

	/**
	 * 点击礼品进入详情
	 */
	@OnItemClick(R.id.lv_gift_exchange)
	public void gift_exchangeItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item is read through the clicked list's adapter, so it is the model shown in that
		// row.
		GiftExchangeItemModel giftModel = (GiftExchangeItemModel) parent
				.getAdapter().getItem(position);
		Intent orderInt = new Intent(getActivity(), GiftDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("model", giftModel);
		orderInt.putExtras(b);
		((HomeActivity) getActivity()).startActivity(orderInt);
	}

	private void setText() {
		tv_category.setText(category);
		tv_time.setText(orderType);
	}

	@OnClick(R.id.tv_category)
	public void categoryClick(View v) {
		// Both checks are needed: the popup must exist and the category load must have succeeded.
		if (mPriceStarPop != null && isSuccess) {
			tv_category.setFocusable(true);
			// 0 and 8 are View.VISIBLE and View.GONE, so the category button shows the star
			// section and hides the price section; timeClick does the reverse.
			showAsDropDownLinearLayout(tv_category, 0, 8);
		}
	}

	@OnClick(R.id.tv_time)
	public void timeClick(View v) {
		if (mPriceStarPop != null && isSuccess) {
			tv_time.setFocusable(true);
			showAsDropDownLinearLayout(tv_time, 8, 0);
		}
	}

	private void showAsDropDownLinearLayout(View view, int starVisible, int priceVisible) {
		ll_star_pop.setVisibility(starVisible);
		ll_price_pop.setVisibility(priceVisible);
		if (mPriceStarPop != null)
			mPriceStarPop.showAsDropDown(view, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化排序和产品分类
	 * 
	 * @param categoryListParentModels
	 * @param categoryListChildModels
	 */
	private void initPriceStarPop(
			final ArrayList<CategoryListParentModel> categoryListParentModels,
			ArrayList<CategoryListChildModel> categoryListChildModels) {
		// The popup layout is inflated with no parent, so its root takes no parent layout params.
		LinearLayout view = (LinearLayout) LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.gxt_category_time_popwindow, null);
		// Pointing the fields at the popup's sections lets the header clicks switch which part of
		// the popup is visible.
		ll_star_pop = (LinearLayout) view.findViewById(R.id.ll_star_pop);
		ll_price_pop = (LinearLayout) view.findViewById(R.id.ll_price_pop);

		mPriceStarPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable, together with focusable and outside-touchable, lets touches
		// outside the popup dismiss it.
		mPriceStarPop.setBackgroundDrawable(new BitmapDrawable());
		mPriceStarPop.setFocusable(true);
		mPriceStarPop.setOutsideTouchable(true);
		mPriceStarPop.update();

		ListView lv_parents = (ListView) view.findViewById(R.id.lv_parents);
		ListView lv_child = (ListView) view.findViewById(R.id.lv_child);
		parentAdapter = new CateGoryListParentAdapter(getActivity(),
				categoryListParentModels);
		// The first parent is preselected to match the child list, which onPostExecute built from
		// parent 0.
		parentAdapter.setSelectedPosition(0);
		lv_parents.setAdapter(parentAdapter);
		childAdapter = new CateGoryListChildAdapter(getActivity(),
				categoryListChildModels);
		lv_child.setAdapter(childAdapter);
		lv_parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parentAdapter.setSelectedPosition(position);
				categoryListParentModels.get(position);
				parentAdapter.notifyDataSetChanged();
				// The tapped parent's children are copied into a new list. The child list is
				// replaced only when that list is non-empty, so a parent with no children leaves
				// the previous children showing.
				ArrayList<CategoryListChildModel> templists = new ArrayList<CategoryListChildModel>();
				CategoryListParentModel parentModel = (CategoryListParentModel) parent
						.getAdapter().getItem(position);
				for (int i = 0; i < parentModel.getDataList().size(); i++) {
					templists.add((CategoryListChildModel) parentModel
							.getDataList().get(i));
				}
				if (templists.size() > 0) {
					// -1 clears the child highlight, since the old position does not belong to the
					// new list.
					childAdapter.setSelectedPosition(-1);
					childAdapter.setList(templists);
				}
			}
		});

		lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A child pick sets tid and resets pageindex to 0, so the task fetches page 1 for
				// that category and replaces the list; the current sort status is kept.
				childAdapter.setSelectedPosition(position);
				childAdapter.notifyDataSetChanged();
				childModel = (CategoryListChildModel) parent.getAdapter()
						.getItem(position);
				childModel.setCheck(true);
				tv_category.setText(childModel.getName());
				mPriceStarPop.dismiss();
				tid = childModel.getId();
				pageindex = 0;
				category = childModel.getName();
				new GetProductListTask().execute();
			}
		});

		// 初始化控件

		tv_hot_product = (TextView) view.findViewById(R.id.tv_hot_product);
		tv_price_no_range = (TextView) view
				.findViewById(R.id.tv_price_no_range);
		tv_price_high_low = (TextView) view
				.findViewById(R.id.tv_price_high_low);
		tv_price_low_high = (TextView) view
				.findViewById(R.id.tv_price_low_high);
		tv_time_new = (TextView) view.findViewById(R.id.tv_time_new);
		tv_time_old = (TextView) view.findViewById(R.id.tv_time_old);

		// A local variable distinct from the field dims the area below the lists and closes the
		// popup when tapped.
		LinearLayout ll_price_bottom_pop = (LinearLayout) view
				.findViewById(R.id.ll_price_bottom_pop);
		ll_price_bottom_pop.getBackground().setAlpha(125);
		ll_price_bottom_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPriceStarPop.dismiss();
			}
		});

		tv_hot_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setPopTextColor has no case for 5, so choosing hot products leaves every sort
				// option in the unselected color.
				status = 5;
				setPopTextColor(status);
				mPriceStarPop.dismiss();
				tv_time.setText("热门产品");
				pageindex = 0;
				orderType = "热门产品";
				new GetProductListTask().execute();
			}
		});

		tv_price_no_range.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other sort options, this one also clears the category filter: tid
				// becomes 0 and both labels go back to their defaults.
				status = 0;
				setPopTextColor(status);
				tv_time.setText(tv_price_no_range.getText());
				tv_category.setText("分类");
				mPriceStarPop.dismiss();
				pageindex = 0;
				tid = 0;
				orderType = "不限";
				category = "分类";
				new GetProductListTask().execute();
			}
		});

		tv_price_high_low.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 2;
				setPopTextColor(status);
				tv_time.setText(tv_price_high_low.getText());
				mPriceStarPop.dismiss();
				pageindex = 0;
				orderType = "价格 低-高";
				new GetProductListTask().execute();
			}
		});

		tv_price_low_high.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 1;
				setPopTextColor(status);
				tv_time.setText(tv_price_low_high.getText());
				mPriceStarPop.dismiss();
				pageindex = 0;
				orderType = "价格 高-低";
				new GetProductListTask().execute();
			}
		});

		tv_time_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 4;
				setPopTextColor(status);
				tv_time.setText(tv_time_new.getText());
				mPriceStarPop.dismiss();
				pageindex = 0;
				orderType = "最新";
				new GetProductListTask().execute();
			}
		});

		tv_time_old.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 3;
				setPopTextColor(status);
				tv_time.setText(tv_time_old.getText());
				mPriceStarPop.dismiss();
				pageindex = 0;
				orderType = "最早";
				new GetProductListTask().execute();
			}
		});
	}

	/**
	 * 设置排序的颜色事件
	 * 
	 * @param status
	 */
	private void setPopTextColor(int status) {
		// Every option first gets the unselected color, so exactly one is highlighted afterwards,
		// or none for status 5.
		tv_price_no_range.setTextColor(0xff999999);
		tv_price_high_low.setTextColor(0xff999999);
		tv_price_low_high.setTextColor(0xff999999);
		tv_time_new.setTextColor(0xff999999);
		tv_time_old.setTextColor(0xff999999);
		switch (status) {
		case 0:
			tv_price_no_range.setTextColor(0xff333333);
			break;
		case 1:
			tv_price_low_high.setTextColor(0xff333333);
			break;
		case 2:
			tv_price_high_low.setTextColor(0xff333333);
			break;
		case 3:
			tv_time_old.setTextColor(0xff333333);
			break;
		case 4:
			tv_time_new.setTextColor(0xff333333);
			break;
		}
	}

	/**
	 * 加载产品分类
	 * 
	 */
	class GetCategoryListTask extends
			AsyncTask<String, Integer, CategoryListResultModel> {
		/**
		 * Doubles as the error text shown by onPostExecute; doInBackground overwrites it on each
		 * failure path.
		 */
		String json = "连接服务器失败！";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSuccess = false;
			if (progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		protected CategoryListResultModel doInBackground(String... params) {
			CategoryListResultModel categoryListResultModel = null;
			try {
				// The signature is the MD5 of phone, pid and key joined as text; with pid -1 the
				// middle part is "-1", and the server must build the same string.
				String signString = YXH_MD5.GetHashFromString(User
						.getUserPhone() + pid + YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity()
						.getApplicationContext());
				Map<String, Object> para = new HashMap<String, Object>();
				para.put("nodecode", User.getUserPhone());
				para.put("pid", pid);
				para.put("authString", signString);
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetCategoryList",
						YXH_AppConfig.getThirdUrl(), para,
						YXH_AppConfig.getAdSpace() + "GetCategoryList");
				if (result) {
					json = web.result;
					CategoryParse categoryParse = new CategoryParse(
							getActivity().getApplicationContext());
					// A parse failure is reported as having no categories rather than as a
					// connection error.
					boolean r = categoryParse.parseJson(json);
					if (r) {
						categoryListResultModel = categoryParse.getResultModel();
					} else {
						json = "系统暂时没有添加商品分类！";
						categoryListResultModel = null;
					}
				} else {
					json = "连接服务器失败！";
					categoryListResultModel = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				json = "连接服务器失败！";
				categoryListResultModel = null;
			}
			return categoryListResultModel;
		}

		@Override
		protected void onPostExecute(CategoryListResultModel v) {
			super.onPostExecute(v);
			// A null activity means the fragment was detached while the task ran, so nothing is
			// touched.
			if (getActivity() != null) {
				// On a null result the dialog is dismissed here, because no product task follows
				// to do it.
				if (v == null) {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (v != null && v.isIsSuccess()) {
						isSuccess = true;
						ArrayList<CategoryListParentModel> categoryListParentModels = new ArrayList<CategoryListParentModel>();
						ArrayList<CategoryListChildModel> categoryListChildModels = new ArrayList<CategoryListChildModel>();
						categoryListParentModels = v.getModels();
						// The popup is built only when at least one parent exists; with none,
						// isSuccess is true but mPriceStarPop stays null, so the header buttons
						// still do nothing.
						if (categoryListParentModels.size() > 0) {
							categoryListChildModels
									.addAll(categoryListParentModels.get(0)
											.getDataList());
							initPriceStarPop(categoryListParentModels,
									categoryListChildModels);
						}
					} else {
						Toast.makeText(getActivity(),
								v.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
					// Any non-null category response, successful or not, triggers the first
					// product page; the progress dialog stays open until that task dismisses it.
					pageindex = 0;
					new GetProductListTask().execute();
				}
			}
		}
	}

	/**
	 * 加载产品
	 * 
	 */
	class GetProductListTask extends
			AsyncTask<String, Integer, GiftExchangeItemModelResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// The empty-state view is hidden only for a fresh load, not when appending pages.
			if (pageindex == 0)
				ll_no_data.setVisibility(View.GONE);
		}

		@Override
		protected GiftExchangeItemModelResult doInBackground(
				String... params) {
			GiftExchangeItemModelResult modelResult = new GiftExchangeItemModelResult();
			// Incremented before signing so the page in the signature matches the "pageindex"
			// parameter.
			pageindex += 1;
			try {
				// Example: tid 0, page 1, size 10, status 0 concatenate as phone + "0" + "1" +
				// "10" + "0" + key before hashing; the server must use the same order.
				String signString = YXH_MD5.GetHashFromString(User
						.getUserPhone()
						+ tid
						+ pageindex
						+ pagesize
						+ status
						+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity()
						.getApplicationContext());
				Map<String, Object> para = new HashMap<String, Object>();
				para.put("nodecode", User.getUserPhone());
				para.put("tid", tid);
				para.put("pageindex", pageindex);
				para.put("pagesize", pagesize);
				para.put("status", status);
				para.put("authString", signString);
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetProductList",
						YXH_AppConfig.getThirdUrl(), para,
						YXH_AppConfig.getAdSpace() + "GetProductList");
				if (result) {
					String json = web.result;
					Type type = new TypeToken<GiftExchangeItemModelResult>() {
					}.getType();
					// Gson fills the result model straight from the response JSON via the
					// TypeToken's type.
					modelResult = new Gson().fromJson(json, type);
				} else {
					modelResult = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				modelResult = null;
			}
			return modelResult;
		}

		@Override
		protected void onPostExecute(GiftExchangeItemModelResult v) {
			super.onPostExecute(v);
			if (getActivity() != null) {
				// The footer spinner is stopped on every outcome so the view never stays stuck in
				// the loading state.
				main_pull_refresh_view.onFooterRefreshComplete();
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				
				if (v == null) {
					Toast.makeText(
							getActivity().getApplicationContext(),
							"连接服务器失败！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (v.isIsSuccess()) {
						if (v.getDataList().size() > 0) {
							getSize = v.getDataList().size();
							// Page 1 replaces the adapter's list; later pages are appended.
							if (pageindex == 1) {
								giftChangeAdapter.setList(v.getDataList());
							} else {
								giftChangeAdapter.addList(v.getDataList());
							}
						} else {
							// An empty first page resets pageindex to 0 and getSize to 10, so a
							// later pull can try again, and shows the empty-state view. An empty
							// later page steps pageindex back, e.g. from 3 to 2, so the next pull
							// asks for page 3 again.
							if (pageindex == 1) {
								getSize = 10;
								pageindex = 0;
								giftChangeAdapter.clearlist();
								ll_no_data.setVisibility(View.VISIBLE);
							} else {
								pageindex -= 1;
							}
						}
					} else {
						// The server's own message is shown when it reports failure; the list and
						// paging state are left as they were.
						Toast.makeText(getActivity().getApplicationContext(),
								v.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPress() {
		// Only closes the popup; no other back handling happens here.
		if (mPriceStarPop != null && mPriceStarPop.isShowing()) {
			mPriceStarPop.dismiss();
		}
	}
}
