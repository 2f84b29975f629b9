/*
 * Lists purchasable mobile packages, each row showing name, description, duration in months, price
 * and a buy button. Pressing buy opens a centred confirmation dialog; confirming checks
 * connectivity and starts a CommitTask. The task signs the request, sends the user's phone with
 * the package's id, months and price, and reads back a success flag and message. One progress
 * dialog is shared across tasks. On success the adapter returns result code 1007 to the hosting
 * activity and closes it.
 */
package com.cn.cyderia.Adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.newactivity.SelectPhoneMealsActivity;
import com.cn.cyderia.model.IsRegisterThirdResultModel;
import com.cn.cyderia.model.PackageItemModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectPhoneMealAdapter extends BaseAdapter {
	private ArrayList<PackageItemModel> lists = null;
	//选择移动套餐activity
	private SelectPhoneMealsActivity activity =null;
	
	/**
	 * Created once in the constructor and reused by every CommitTask: shown in onPreExecute and
	 * dismissed in onPostExecute.
	 */
	private CustomProgressDialog progressDialog = null;
	//屏幕的宽度
	private int screenWidth =0;
	//屏幕的高度
	private int screenHeight = 0;
	/**
	 * The caller supplies the screen size, which is used only to size the confirmation dialog.
	 */
	public SelectPhoneMealAdapter(SelectPhoneMealsActivity activity,int screenWidth,int screenHeight){
		this.activity = activity;
		lists = new ArrayList<PackageItemModel>();
		progressDialog = CustomProgressDialog.createDialog(this.activity);
		progressDialog.setMessage("正在加载中...");
		this.screenHeight =screenHeight;
		this.screenWidth =screenWidth;
	}
	
	/**
	 * Appends without clearing, so each call adds to the rows already shown.
	 */
	public void setList(ArrayList<PackageItemModel> lists){
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listener below captures this row's own package.
		final PackageItemModel model = lists.get(position);
		View inflate = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.select_meal_item, null);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		TextView tv_info = (TextView) inflate.findViewById(R.id.tv_info);
		TextView tv_dateline = (TextView) inflate.findViewById(R.id.tv_dateline);
		TextView tv_money = (TextView) inflate.findViewById(R.id.tv_money);
		View line = inflate.findViewById(R.id.line);
		// Only the first row shows the divider view.
		if(position == 0)
			line.setVisibility(View.VISIBLE);
		else
			line.setVisibility(View.GONE);
		
		Button bt_commit = (Button) inflate.findViewById(R.id.bt_commit);
		// Each row gets its own listener bound to that row's model.
		bt_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showdialog(model);			
			}
		});
		
		tv_name.setText(model.getName());
		// Months and price are concatenated as they are, e.g. 12 months at 30 gives 12个月 and 30元.
		tv_dateline.setText(model.getMonth()+"个月");
		tv_info.setText(model.getDescription());
		tv_money.setText(model.getPrice()+"元");
		return inflate;
	}
	private void showdialog(final PackageItemModel model){
	    final AlertDialog dlg = new AlertDialog.Builder(activity).create();

        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown. The custom layout set afterwards then replaces that content instead of
        // being overwritten.
        dlg.show();
        Window window = dlg.getWindow();
        // 使用自定义布局作为弹窗内容
        window.setContentView(R.layout.register_pop);

        WindowManager.LayoutParams lp = window.getAttributes();
        // 提示框放置的位置
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        // 设置提示框的大小
        lp.width = screenWidth;
        // Multiplying before dividing keeps integer precision, e.g. a 1920-pixel screen gives
        // 1920*3/5 = 1152 pixels; the width is the full screen width.
        lp.height = screenHeight*3/5;
        window.setAttributes(lp);

        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_ok.setText("购买");
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        
        TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
        tv_initmsg.setText("尊敬的用户，您确定购买"+model.getName()+"?");
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the network check, so an offline device only sees a
                // toast and no task starts.
                dlg.dismiss();
                boolean networkState = NetworkDetector.detectNetwork(activity);
                if (networkState) {
             						
					// A new task is created for each confirmation, since an AsyncTask instance can
					// execute only once.
					CommitTask task = new CommitTask();
					task.execute(model);
                } else {
                    Toast.makeText(activity, "连接网络失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
	
	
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
			// Starts empty and is always returned. Every failure path sets it to false with 网络断开!
			// rather than throwing.
			IsRegisterThirdResultModel model = new IsRegisterThirdResultModel();
			try {
				// 签名：手机号 + 套餐id + 月数 + 价格 + 密钥
				String s = User.getUserPhone()+params[0].getId()+params[0].getMonth()+params[0].getPrice()+YXH_AppConfig.getThirdKey();
				// The signature is built from the same values placed in the map below, so the two
				// must stay in step.
				String sign = YXH_MD5.GetHashFromString(s);
		
				WebserviceHelper web = new WebserviceHelper(activity.getApplicationContext());

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("pid", params[0].getId());
				map.put("months", params[0].getMonth());
				map.put("amount", params[0].getPrice());
				map.put("authString", sign);
				// The ad-space value and FreeMonthly are passed both separately and joined. A
				// false return is treated as a network failure; otherwise the response body is
				// read from web.result.
				boolean result = web.GetRequst_byObject(YXH_AppConfig
								.getAdSpace(), "FreeMonthly",
						YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig
								.getAdSpace()
								+ "FreeMonthly");
				
				if (!result)// 网络有问题
				{
					model.setIsSuccess(false);
					model.setMsg("网络断开!");
				} else {
					String json = web.result;
					// The reply must be a JSON object with IsSuccess and Msg. A missing key or
					// malformed body throws and is reported as 网络断开! by the catch below.
					JSONObject jo = new JSONObject(json);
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
			// Dismissed before branching, so the progress dialog closes on both outcomes.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result.isIsSuccess()) {
				Toast.makeText(activity.getApplicationContext(), "购买成功!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Result code 1007 with an empty intent reports the purchase to the launching
				// activity, and finish closes the package list.
				activity.setResult(1007, intent);
				activity.finish();
				
			} else {
				// On failure the server's Msg, or the local network message, is shown and the
				// activity stays open.
				Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
