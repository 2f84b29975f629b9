/*
 * Lists the signed-in user's shipping addresses and lets the user pick one to return to the
 * caller, add one, or delete one by long press. GetConsigneeListTask fetches the list from the
 * member web service and fills addressAdapter. DelConsigneeListTask deletes the address held in
 * mShippingAddress, then removes it from the adapter without refetching. A picked item goes back
 * under the key "address" with result code 12. Creating one through CreateAddressActivity triggers
 * a reload when that screen answers with code 13.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.AddressAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ShippingAddress;
import com.cn.cyderia.model.ShippingAddressResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.GridViewPullToRefreshView;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.cn.velnelin.view.util.YXH_MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressActivity extends BaseActivity {
	/**
	 * Points at the most recently created instance; set in onCreate and never cleared here.
	 */
	public static AddressActivity instance = null;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;

	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;

	@ViewInject(R.id.lv_address)
	private ListView lv_address;

	public YXH_DES des;

	@ViewInject(R.id.main_pull_refresh_view)
	private GridViewPullToRefreshView main_pull_refresh_view;
	private CustomProgressDialog progressDialog = null;
	/**
	 * The long-press dialog's tapped index is looked up here, so only index 0 means delete.
	 */
	private String strs[] = { "删除地址", };

	private AddressAdapter addressAdapter = null;
	private ArrayList<ShippingAddress> addressItemModels = null;
	/**
	 * Holds the item last long-pressed; DelConsigneeListTask removes this same object on success,
	 * so it must not change while a delete is running.
	 */
	private ShippingAddress mShippingAddress = null;

	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_address);
		instance = this;
		// initDate must run first: it creates addressAdapter, which initView then sets on the
		// list; the other order would set a null adapter.
		initDate();
		initView();
	}

	private void initView() {
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		lv_address.setAdapter(addressAdapter);
		main_pull_refresh_view
				.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(
							GridViewPullToRefreshView view) {
						// Footer refresh finishes at once, because the whole list is loaded in one
						// request with no paging.
						main_pull_refresh_view.onFooterRefreshComplete();
					}
				});

	}
	
	
	@OnItemLongClick(R.id.lv_address)
	public boolean lv_addressOnItemLongClickListener(AdapterView<?> parent,
			View view, int position, long id) {
		mShippingAddress = (ShippingAddress) parent
				.getItemAtPosition(position);
		new AlertDialog.Builder(this)
				.setTitle("您是否删除该地址")
				.setItems(R.array.address,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (strs[which].equals("删除地址")
										|| strs[which].compareTo("删除地址") == 0) {
									new DelConsigneeListTask().execute(mShippingAddress
											.getConsigneeid());
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		// Returning true consumes the long press, so the item click that returns an address does
		// not also fire.
		return true;
	}

	private void initDate() {
		addressItemModels = new ArrayList<ShippingAddress>();
		addressAdapter = new AddressAdapter(this);
		header_title.setText("收货地址管理");
		backtrack.setVisibility(View.VISIBLE);
		rightbtn_count.setVisibility(View.VISIBLE);
		rightbtn_count.setText("新建");
		tv_no_data.setVisibility(View.VISIBLE);
		new GetConsigneeListTask().execute();
	}

	@OnItemClick(R.id.lv_address)
	public void addressItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		ShippingAddress model = (ShippingAddress) arg0.getAdapter().getItem(
				arg2);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", model);
		intent.putExtras(bundle);

		setResult(12, intent);
		finish();
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);

		// Both the request code 13 from AddOnClick and a result code of 13 are needed; any other
		// result, such as a cancel, leaves the list as it is.
		if ((arg0 == 13 && arg1 == 13)) {
			new GetConsigneeListTask().execute();
		}
	}

	@OnClick(R.id.rightbtn_count)
	public void AddOnClick(View v) {
		Intent createInt = new Intent(this, CreateAddressActivity.class);
		startActivityForResult(createInt, 13);

	}

	/********************************************************
	 * 获取收货地址列表
	 *************************************************/

	class GetConsigneeListTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean SUCC = false;
			try {

				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("mobileno", User.getUserPhone());
				// The sign is the MD5 of the phone number followed directly by the member key.
				dataMap.put("sign", YXH_MD5.GetHashFromString(User
						.getUserPhone() + YXH_AppConfig.getMenberKey()));
				boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(),
						"GetConsigneeList", YXH_AppConfig.getMenberUrl(),
						dataMap, YXH_AppConfig.getAdSpace() + "GetConsigneeList");

				if (!result) {
					return false;
				}
				String json = web.result;

				Type type = new TypeToken<ShippingAddressResult>() {
				}.getType();
				Gson gson = new Gson();
				ShippingAddressResult shippingAddressResult = gson.fromJson(
						json, type);
				// addressItemModels is replaced only when IsSuccess is true; a failed or
				// unparsable reply keeps the previous list and returns false.
				if (shippingAddressResult.isIsSuccess()) {
					SUCC = shippingAddressResult.isIsSuccess();
					addressItemModels = shippingAddressResult.getInnerResults();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return SUCC;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The no-data label is shown first and hidden only for a successful, non-empty result,
			// so an empty list leaves the label visible and the adapter untouched.
			tv_no_data.setVisibility(View.VISIBLE);
			if (result && addressItemModels != null
					&& addressItemModels.size() > 0) {
				addressAdapter.setList(addressItemModels);
				tv_no_data.setVisibility(View.GONE);
			}
		}
	}

	class DelConsigneeListTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean SUCC = false;
			try {
				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("mobileno", User.getUserPhone());
				dataMap.put("password", User.getUserPassword());
				dataMap.put("consigneeid", params[0]);
				// The fields are joined in this order before hashing; for consigneeid 7 the hashed
				// text is phone + password + "7" + member key.
				dataMap.put("sign", YXH_MD5.GetHashFromString(User
						.getUserPhone()
						+ User.getUserPassword()
						+ params[0]
						+ YXH_AppConfig.getMenberKey()));
				boolean result = web.GetRequst_byObject(YXH_AppConfig
						.getAdSpace(), "DeleteConsigneeAddr",
						YXH_AppConfig.getMenberUrl(), dataMap, YXH_AppConfig
								.getAdSpace()
								+ "DeleteConsigneeAddr");
				if (!result) {
					return false;
				}
				String json = web.result;

				JSONObject jobj = new JSONObject(json);
				// getBoolean throws if IsSuccess is missing or not a boolean; the catch then
				// leaves SUCC false.
				SUCC = jobj.getBoolean("IsSuccess");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return SUCC;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result) {
				// The list is updated locally from the stored item instead of being reloaded from
				// the server.
				addressAdapter.removeItem(mShippingAddress);
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
