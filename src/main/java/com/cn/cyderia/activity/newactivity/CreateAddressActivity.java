/*
 * Collects a consignee's name, phone, detailed address, postcode and region, checks them on
 * submit, and posts them to the member web service from a background task. The region text is
 * filled in by onResume from ProjectAddressModel, but only once the "turn_control" preference flag
 * isTurnAddress is true. The numeric province, city and region IDs are read at submit time from
 * static fields of the picker activities, and picking starts at the province screen. On a
 * successful reply the screen sets result code 13 and finishes; on failure it stays open and shows
 * a toast.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.model.ShippingAddress;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateAddressActivity extends BaseActivity {

	/**
	 * Static handle to the most recently created instance, assigned in onCreate so other
	 * activities can reach this screen; nothing here clears it.
	 */
	public static CreateAddressActivity instance = null;

	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_telephone)
	private EditText et_telephone;
	@ViewInject(R.id.et_address_info)
	private EditText et_address_info;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_region)
	private TextView tv_region;
	@ViewInject(R.id.ll_get_address)
	private LinearLayout ll_get_address;
	@ViewInject(R.id.bt_commit)
	private Button bt_commit;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;

	Bundle bundle;

	private SharedPreferences sharedPreferences = null;

	ShippingAddress model = null;

	private CustomProgressDialog progressDialog = null;

	/**
	 * One object is reused for every submit, and each tap overwrites its fields before handing it
	 * to the task; isdefault is never set here, so the task sends whatever default ShippingAddress
	 * holds.
	 */
	private ShippingAddress mShippingAddress = new ShippingAddress();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_create_address);
		instance = this;
		initDate();
		initView();
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	@OnClick(R.id.bt_commit)
	public void commitOnClick(View v) {
		// The inputs are trimmed first, so a field holding only spaces counts as empty in the
		// checks below.
		String name = et_name.getText().toString().trim();
		String telephone = et_telephone.getText().toString().trim();
		String address = et_address_info.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String region = tv_region.getText().toString().trim();

		// The checks run in order and stop at the first failure with a toast and a return, so each
		// tap reports at most one problem.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "\u6536\u8d27\u4eba\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(getApplicationContext(), "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(address)) {
			Toast.makeText(getApplicationContext(), "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "\u90ae\u7f16\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(region)) {
			Toast.makeText(getApplicationContext(), "\u6240\u5728\u5730\u533a\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT).show();
			return;
		} else if ((telephone.length() == 11) || (telephone.length() == 8)
				|| (telephone.length() == 7)) {

		} else {
			// This branch is reached only when the phone length is not 11, 8 or 7 characters,
			// because the empty branch above lets those lengths through; a 10-digit number is
			// rejected here, while a 7-digit one passes.
			Toast.makeText(getApplicationContext(), "\u624b\u673a\u53f7\u4f4d\u6570\u4e0d\u5bf9!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		mShippingAddress.setName(name);
		mShippingAddress.setMobile(telephone);
		// These IDs come from static fields on the picker screens, not from tv_region, so they
		// hold the most recent pick in the process; cityID is an int and stays 0 until a city row
		// is tapped.
		mShippingAddress.setProvinceid(GXTProvinceActivity.provinceID);
		mShippingAddress.setCityid(GXTCityListActivity.cityID);
		mShippingAddress.setPostcode(code);
		mShippingAddress.setRegionid(GXTRegionListActivity.regionID);
		mShippingAddress.setPostcode(code);
		mShippingAddress.setAddress(address);

		// A new task is built on each tap because an AsyncTask instance can only be executed once.
		new AddConsigneeAddr().execute(mShippingAddress);
	}

	@OnClick(R.id.ll_get_address)
	public void get_addressOnClick(View v) {
		Intent provinceInt = new Intent(CreateAddressActivity.this,
				GXTProvinceActivity.class);
		startActivity(provinceInt);

	}

	private void initView() {

		// Both flags are cleared on create, so a value left over from an earlier screen cannot
		// make onResume apply an old region on the first resume.
		sharedPreferences = this.getSharedPreferences("turn_control",
				Context.MODE_PRIVATE);
		// 是否从address页面跳转
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isTurnAddress", false);
		editor.putBoolean("isTurnIndustry", false);
		editor.commit();

		header_title.setText("\u65b0\u5efa\u6536\u8d27\u5730\u5740");
		backtrack.setVisibility(View.VISIBLE);
		
		// The dialog is created once here and shared by every AddConsigneeAddr run, which shows it
		// before the request and dismisses it afterwards.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u4e2d....");
	}

	@Override
	protected void onResume() {
		// 判断所在省份、城市、地区页面结束后的操作
		if (sharedPreferences.getBoolean("isTurnAddress", false)) {
			if (!TextUtils.isEmpty(ProjectAddressModel.getAddress())) {
				tv_region.setText(ProjectAddressModel.getAddress());
				tv_region.setTextColor(0xFF333333);
			}
			// 恢复初始状态
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isTurnAddress", false);
			editor.commit();
		}
		super.onResume();
	}

	private void initDate() {

	}

	/**
	 * Sends the address in the background and reports a single Boolean: true only when the HTTP
	 * call succeeds and the reply's IsSuccess field is true.
	 */
	class AddConsigneeAddr extends
			AsyncTask<ShippingAddress, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(ShippingAddress... params) {
			// This starts as false, and any exception in the block (request, JSON parsing, a
			// missing IsSuccess key) is caught, so the task returns false in those cases.
			boolean isSuccess = false;
			try {
				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mobileno", User.getUserPhone());
				map.put("password", User.getUserPassword());
				// The country ID is fixed at 1, and the same literal 1 is also placed in the sign
				// string.
				map.put("countryid", 1);
				map.put("provinceid", params[0].getProvinceid());
				map.put("cityid", params[0].getCityid());
				map.put("regionid", params[0].getRegionid());
				map.put("address", params[0].getAddress());
				map.put("postcode", params[0].getPostcode());
				map.put("contactname", params[0].getName());
				map.put("contactmobile", params[0].getMobile());
				map.put("isDefault", params[0].getIsdefault());


				// The sign is the MD5 of the values joined as text in the same order they are put
				// into the map, with the member key appended last. The key itself is never sent;
				// for example, phone "p" and password "w" start the string as "pw1".
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ User.getUserPassword() + 1
						+ params[0].getProvinceid() + params[0].getCityid()
						+ params[0].getRegionid() + params[0].getAddress()
						+ params[0].getPostcode() + params[0].getName()
						+ params[0].getMobile() + params[0].getIsdefault()
						+ YXH_AppConfig.getMenberKey());

				map.put("sign", sign);

				// The reply body in web.result is parsed only when this call reports success, and
				// then the reply's own IsSuccess decides the result.
				isSuccess = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(),
						"AddConsigneeAddr", YXH_AppConfig.getMenberUrl(), map,
						YXH_AppConfig.getAdSpace() + "AddConsigneeAddr");

				if (!isSuccess) {
					isSuccess = false;
				} else {
					String json = web.result;
					JSONObject jo = new JSONObject(json);
					isSuccess = jo.getBoolean("IsSuccess");

				}

			} catch (Exception e) {
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Unboxing is fine because doInBackground always returns a non-null Boolean.
			if (result) {

				Intent intent = new Intent();
				// Result code 13 is set before finish, so a caller that started this screen for a
				// result receives it.
				setResult(13, intent);

				Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u5730\u5740\u6210\u529f!",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u5730\u5740\u5931\u8d25!",
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
