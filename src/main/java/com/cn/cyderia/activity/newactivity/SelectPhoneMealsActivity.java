/*
 * Loads a list of phone packages from a remote service, shows them in a list, and lets the user
 * buy one after confirming in a dialog. initView sets up the progress dialog and the adapter, then
 * starts GetPackageListTask when a network is detected; that task's result fills the adapter.
 * Tapping an item opens showDialog, whose buy button starts CommitTask with that item. On a
 * successful purchase the activity returns result code 1007 to its caller and closes. Both tasks
 * share the one progressDialog field.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.SelectPhoneMealAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.IsRegisterThirdResultModel;
import com.cn.cyderia.model.PackageItemModel;
import com.cn.cyderia.model.PackageResultModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//选择套餐
public class SelectPhoneMealsActivity extends BaseActivity {

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;
	@ViewInject(R.id.lv_meals)
	private ListView lv_meals;
	
	private SelectPhoneMealAdapter mAdapter;
	/**
	 * Shared by both tasks: each shows it only if it is not already showing and dismisses it in
	 * onPostExecute, so whichever task finishes first hides it.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * Read once in initView, then passed to the adapter and used to size the purchase dialog.
	 */
	private int screenWidth;
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView reads the injected header, back button and list views, so it runs after the
		// layout is set.
		setLayout(this, R.layout.aty_select_phone_meal);
		initView();
	}

	private void initView() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		header_title.setText("选择套餐");
		backtrack.setVisibility(View.VISIBLE);
		mAdapter = new SelectPhoneMealAdapter(SelectPhoneMealsActivity.this, screenWidth, screenHeight);
		lv_meals.setAdapter(mAdapter);
		// 连接网络
		boolean networkState = NetworkDetector
				.detectNetwork(getApplicationContext());
		// With no network the list stays empty and nothing retries the load; only the toast is
		// shown.
		if (networkState) {
			new GetPackageListTask().execute();
		} else {
			Toast.makeText(getApplicationContext(), "连接网络失败！",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showDialog(final PackageItemModel model) {
		// show() comes before setContentView so the AlertDialog has already installed its own
		// layout, and the custom register_pop layout replaces it rather than being overwritten.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = screenWidth;
		// Multiplication happens before the integer division, so a 1280-pixel-tall screen gives
		// 1280 * 3 / 5 = 768 instead of losing precision.
		lp.height = screenHeight * 3 / 5;
		window.setAttributes(lp);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setText("购买");
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText(model.getName());
		TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("套餐详情:\n　　"+model.getDescription());
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the network check, so on failure only the toast remains
				// and the user must tap the item again.
				dlg.dismiss();
				// 连接网络
				boolean networkState = NetworkDetector
						.detectNetwork(getApplicationContext());
				if (networkState) {
					new CommitTask().execute(model);
				} else {
					Toast.makeText(getApplicationContext(), "连接网络失败！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	@OnClick({ R.id.backtrack })
	public void backtrackOnClick(View v) {
		finish();
	}
	
	@OnItemClick(R.id.lv_meals)
	public void lv_mealsItemClick(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {
		// The item comes from the tapped position in the adapter; a null item opens no dialog.
		PackageItemModel model = (PackageItemModel) arg0.getAdapter().getItem(arg2);
		if(model!=null){
			showDialog(model);
		}
	}
	
	/**
	 * Submits the purchase of one package, given as params[0], and reports success or the server's
	 * message.
	 */
	class CommitTask extends AsyncTask<PackageItemModel, Integer, IsRegisterThirdResultModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected IsRegisterThirdResultModel doInBackground(PackageItemModel... params) {
			IsRegisterThirdResultModel model = new IsRegisterThirdResultModel();
			try {
				// The signature is an MD5 of phone, package id, months, price and key,
				// concatenated in that order, and the same four values are sent below, so changing
				// any field means changing both.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()+params[0].getId()+params[0].getMonth()+params[0].getPrice()+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(activity
						.getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pid", params[0].getId());
				map.put("months", params[0].getMonth());
				map.put("amount", params[0].getPrice());
				map.put("authString", sign);
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(),"FreeMonthly",  YXH_AppConfig.getThirdUrl(), map,
						YXH_AppConfig.getAdSpace() + "FreeMonthly");
				// A false return and any exception both become the same failure message, so the
				// user cannot tell a server error from a lost connection.
				if (!result) {
					model.setIsSuccess(false);
					model.setMsg("网络断开!");
				} else {
					String json = web.result;
					JSONObject jo = new JSONObject(json);
					// A reply missing IsSuccess or Msg throws a JSONException, which the catch
					// below turns into that same failure.
					model.setIsSuccess(jo.getBoolean("IsSuccess"));
					model.setMsg(jo.getString("Msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				model.setIsSuccess(false);
				model.setMsg("网络断开!");
			}
			return model;
		}

		@Override
		protected void onPostExecute(IsRegisterThirdResultModel result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// result is never null, because doInBackground always returns a model.
			if (result.isIsSuccess()) {
				Toast.makeText(activity.getApplicationContext(), "购买成功!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The caller sees result code 1007 with an empty intent; nothing about the chosen
				// package is passed back.
				setResult(1007,
						intent);
				finish();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class GetPackageListTask extends AsyncTask<String, Integer, PackageResultModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected PackageResultModel doInBackground(String... params) {
			PackageResultModel model = new PackageResultModel();
			try {
				// Only the phone number and the key are signed here, unlike the purchase
				// signature.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("authString", sign);
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(),"GetPackageList",  YXH_AppConfig.getThirdUrl(),
						map, YXH_AppConfig.getAdSpace() + "GetPackageList");
				if (!result) {
					// null marks both a failed request and a parse error; onPostExecute turns it
					// into the server-failure toast.
					model = null;
				} else {
					String json = web.result;
					Type type = new TypeToken<PackageResultModel>() {
					}.getType();
					// Gson maps the whole reply onto PackageResultModel by field name.
					model = new Gson().fromJson(json, type);
				}
			} catch (Exception e) {
				e.printStackTrace();
				model = null;
			}
			return model;
		}

		@Override
		protected void onPostExecute(PackageResultModel result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null) {
				Toast.makeText(getApplicationContext(), "连接服务器失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The adapter list is replaced only on success with at least one entry; an
				// unsuccessful or empty reply leaves the list as it was, with no message.
				if (result.isIsSuccess() && result.getDataList().size()>0) {
					mAdapter.setList(result.getDataList());
				}
			}
		}
	}
}
