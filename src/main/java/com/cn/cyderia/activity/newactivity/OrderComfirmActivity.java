/*
 * Shows an exchange order built from the ExChangeModel serialized into the launching intent, lets
 * the user pick a shipping address and an order remark on two child screens, and submits the order
 * to a web service. Results from those child screens go into both the visible text views and the
 * shared commitModel, which the background submit task later reads to build its request and MD5
 * signature. Confirming runs a field check, a network check and a yes/no dialog, then
 * ExChangeTask; on success that task starts GetOrderDetailTask with the returned order number,
 * which opens the order detail screen. The isClick flag and the progress dialog are shared by
 * these steps.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.model.ExChangeModel;
import com.cn.cyderia.model.ProductOrderDetailModelResult;
import com.cn.cyderia.model.ShippingAddress;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.ImageCacheTool;
import com.cn.cyderia.view.util.NetworkDetector;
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

import org.json.JSONObject;

public class OrderComfirmActivity extends BaseActivity {
	/**
	 * Static reference assigned the newest instance in onCreate.
	 */
	public static OrderComfirmActivity instance = null;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;//当前地址栏
	@ViewInject(R.id.tv_cellphone)
	private TextView tv_cellphone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
	@ViewInject(R.id.tv_amount)
	private TextView tv_amount;
	@ViewInject(R.id.tv_order_name)
	private TextView tv_order_name;//产品名称
	@ViewInject(R.id.tv_single_price)
	private TextView tv_single_price;//产品单价
	@ViewInject(R.id.tv_order_property)
	private TextView tv_order_property;//产品属性
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;//产品数量
	@ViewInject(R.id.im_order)
	private ImageView im_order;//产品图片
	@ViewInject(R.id.ll_remark)
	private LinearLayout ll_remark;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;//地址

	/**
	 * Screen size read in initView; showDialog uses it to make the confirm dialog full width and
	 * three fifths of the screen high.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private CustomProgressDialog progressDialog = null;
	/**
	 * Payment-type popup built by initPop; while it is showing, onBackPressed only dismisses it
	 * instead of leaving the screen.
	 */
	private PopupWindow paytypePop = null;
	/**
	 * The order being submitted: read from the intent in initDate, then updated with the remark
	 * and address in onActivityResult before ExChangeTask reads every field.
	 */
	private ExChangeModel commitModel = null;
	/**
	 * Written by ExChangeTask on its background thread and read in its onPostExecute; orderNo is
	 * passed on to GetOrderDetailTask and Msg is toasted on failure.
	 */
	private String orderNo = "";
	private String Msg="";
	/**
	 * True when a new exchange request may start. The dialog's OK button sets it false when it
	 * starts ExChangeTask; cancelling, a network failure and the end of either task set it back to
	 * true.
	 */
	private boolean isClick=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_orderinfo_commit);
		instance = this;
		// initDate must run first: initView reads commitModel, and the image cache needs its
		// context and folder before the image load.
		initDate();
		initView();
	}

	private void initView() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		
		header_title.setText("订单确认");
		backtrack.setVisibility(View.VISIBLE);
		if(commitModel!=null){
			// Amount and unit price are shown with the 元 unit appended; the property text is a
			// fixed string.
			tv_amount.setText(String.valueOf(commitModel.getAmount())+"元");
			tv_order_name.setText(commitModel.getItemModel().getName());
			tv_single_price.setText(String.valueOf(commitModel.getItemModel().getPrice())+"元");
			tv_order_num.setText(String.valueOf(commitModel.getNum()));
			tv_order_property.setText("如图");
		}
		// 设置加载图片显示
		ImageCacheTool.id = R.drawable.default_img;
		// Loads the product image by its trimmed URL into im_order through the cache set up in
		// initDate.
		ImageCacheTool.IMAGE_CACHE.get(commitModel.getItemModel().getImage().toString().trim(),im_order);
	}

	private void initDate() {
		commitModel = (ExChangeModel) getIntent().getSerializableExtra("commitModel");
		
		// 配置图片加载路径
		ImageCacheTool.IMAGE_CACHE.setContext(getApplicationContext());
		ImageCacheTool.IMAGE_CACHE
				.setCacheFolder(ImageCacheTool.DEFAULT_CACHE_FOLDER);
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	@OnClick(R.id.bt_confirm)
	public void confirmOnClick(View v) {
		// OrderCheck shows its own toast when a field is missing, so a false result needs no
		// further handling here.
		if (OrderCheck()) {
			boolean networkState = NetworkDetector.detectNetwork(getApplicationContext());
			if (networkState) {
				showDialog();
				
			} else {
				// Reset so a later confirm can still start a request after the network comes back.
				isClick=true;
				Toast.makeText(getApplicationContext(), "连接网络失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showDialog() {
		// show() runs before setContentView so the custom layout replaces the builder's content.
		// The window size comes from the stored screen size: on 1080x1920 the dialog is 1080 wide
		// and 1920*3/5 = 1152 high.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = (int) screenWidth;
		lp.height = (int) screenHeight * 3 / 5;
		window.setAttributes(lp);

		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setText("兑换");
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("您确定要立即兑换？");
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				isClick=true;
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Only an OK tap made while isClick is true starts ExChangeTask; repeated taps
				// before the task ends do nothing.
				if(isClick){
					isClick=false;
					new ExChangeTask().execute();
				}
			}
		});
	}

	/**
	 * Checks receiver name, phone, address and amount in that order; the first empty one shows a
	 * toast and false is returned. The phone field is also rejected when it still holds the prompt
	 * string compared below.
	 */
	private boolean OrderCheck() {
		boolean IsCheck=false;
		if(TextUtils.isEmpty(tv_name.getText().toString().trim())){
			Toast.makeText(getApplicationContext(), "送货地址不能为空!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(tv_cellphone.getText().toString().trim())|| tv_cellphone.getText().toString().trim().equals("请输入您的收货地址")){
			Toast.makeText(getApplicationContext(), "送货地址不能为空!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(tv_address.getText().toString().trim())){
			Toast.makeText(getApplicationContext(), "送货地址不能为空!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(tv_amount.getText().toString().trim())){
			Toast.makeText(getApplicationContext(), "支付金额不能为空!", Toast.LENGTH_SHORT).show();
		}else{
			IsCheck=true;
		}
		return IsCheck;
	}

	/**
	 * 地址选择
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_address)
	public void addressOnClick(View v) {
		Intent addressIntent = new Intent(OrderComfirmActivity.this,AddressActivity.class);
		// Request code 12; onActivityResult reads the chosen ShippingAddress from the "address"
		// extra only when the result code is also 12.
		startActivityForResult(addressIntent, 12);
	}

	/**
	 * 订单备注
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_remark)
	public void remarkOnClick(View v) {
		Intent remarkint = new Intent(OrderComfirmActivity.this,ReMarkActivity.class);
		// Passes the current remark text so the remark screen starts from it; request code 11.
		remarkint.putExtra("remark", tv_remark.getText().toString().trim());
		startActivityForResult(remarkint, 11);
	}

	@Override
	public void onBackPressed() {
		if (paytypePop != null && paytypePop.isShowing()) {
			paytypePop.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// For request 11 only result code 11 changes anything: an empty remark restores the grey
		// prompt and clears the model's remark, otherwise the text is shown in blue and stored in
		// commitModel.
		if (arg0 == 11) {
			switch (arg1) {
			case 11:
				if(TextUtils.isEmpty(arg2.getExtras().getString("remark"))){
					tv_remark.setTextColor(0xffaaaaaa);
					tv_remark.setText("请输入您的订单备注");
					commitModel.setOrderRemark("");
				}else{
					tv_remark.setTextColor(getResources().getColor(R.color.title_blue));
					tv_remark.setText(arg2.getExtras().getString("remark"));
					commitModel.setOrderRemark(arg2.getExtras().getString("remark"));
				}
				break;

			default:
				break;
			}
		}
		if (arg0 == 12 && arg1 == 12) {
			ShippingAddress model = (ShippingAddress) arg2.getExtras().getSerializable("address");
			tv_name.setText(model.getName());
			tv_name.setTextColor(getResources().getColor(R.color.title_blue));
			tv_cellphone.setTextColor(getResources().getColor(R.color.title_blue));
			tv_name.setTextColor(getResources().getColor(R.color.title_blue));
			tv_address.setTextColor(getResources().getColor(R.color.title_blue));
			tv_cellphone.setText(model.getMobile());
			AddRess mAddRess =new AddRess(getApplicationContext());
			// Region names resolved from the province, city and region ids are placed before the
			// street address to form the full address text.
			String  address = mAddRess.getAddress(model.getProvinceid(), model.getCityid(), model.getRegionid());
			tv_address.setText(address+model.getAddress());
			// The model takes the trimmed text of the views, so the submitted receiver, phone and
			// address match what is displayed.
			commitModel.setAddress(tv_address.getText().toString().trim());
			commitModel.setTelephone(tv_cellphone.getText().toString().trim());
			commitModel.setReceiver(tv_name.getText().toString().trim());
		}
	}

	private void initPop() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View contentView = inflater.inflate(R.layout.paytepy_pop, null);

		// Full-screen popup anchored on ll_ordermain; each of the four tappable areas wired below
		// only dismisses it.
		paytypePop = new PopupWindow(findViewById(R.id.ll_ordermain),
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		paytypePop.setContentView(contentView);
		paytypePop.showAtLocation((View) findViewById(R.id.ll_ordermain),
				Gravity.CENTER, 0, 0);
		LinearLayout layout_popmain = (LinearLayout) contentView
				.findViewById(R.id.layout_popmain);
		layout_popmain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paytypePop != null && paytypePop.isShowing()) {
					paytypePop.dismiss();
				}
			}
		});
		LinearLayout ll_jinbi_type = (LinearLayout) contentView
				.findViewById(R.id.ll_jinbi_type);
		ll_jinbi_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paytypePop != null && paytypePop.isShowing()) {
					paytypePop.dismiss();
				}
			}
		});
		LinearLayout ll_shuaka_type = (LinearLayout) contentView
				.findViewById(R.id.ll_shuaka_type);
		ll_shuaka_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paytypePop != null && paytypePop.isShowing()) {
					paytypePop.dismiss();
				}

			}
		});
		LinearLayout ll_yinlian_type = (LinearLayout) contentView
				.findViewById(R.id.ll_yinlian_type);
		ll_yinlian_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paytypePop != null && paytypePop.isShowing()) {
					paytypePop.dismiss();
				}

			}
		});
	}
	/**
	 * Submits the exchange order; on success it leaves the progress dialog open and hands the
	 * order number to GetOrderDetailTask.
	 */
	class ExChangeTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean IsSuccess = false;
			try {
				
				// The hash covers the same values sent in the map below, concatenated in this
				// order and followed by the key from YXH_AppConfig; changing a field or its
				// position changes the hash.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ commitModel.getIdList()
						+ commitModel.getAmount()
						+ commitModel.getNum()
						+ commitModel.getOrderRemark()
						+ commitModel.getReceiver()
						+ commitModel.getTelephone()
						+ commitModel.getAddress()
						+ YXH_AppConfig.getThirdKey());
				
				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode",User.getUserPhone());
				map.put("idList", commitModel.getIdList());
				map.put("amount", commitModel.getAmount());
				map.put("num", commitModel.getNum());
				map.put("orderRemark", commitModel.getOrderRemark());
				map.put("receiver", commitModel.getReceiver());
				map.put("telephone", commitModel.getTelephone());
				map.put("address", commitModel.getAddress());
				map.put("authString", sign);

				// A false return leaves IsSuccess false and Msg unchanged, so the failure toast
				// shows the last message received, empty on the first attempt.
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "Exchange",
						YXH_AppConfig.getThirdUrl(),map,YXH_AppConfig.getAdSpace()+"Exchange");
				if (!result) {
					IsSuccess = false;
				} else {
					String json = web.result;
					// Any exception here, such as a missing key, is caught below and the task
					// returns whatever IsSuccess holds at that point.
					JSONObject jo = new JSONObject(json);
					IsSuccess = jo.getBoolean("IsSuccess");
					orderNo = jo.getString("OrderNo");
					Msg = jo.getString("Msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return IsSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// isClick is reset before the detail task starts; on success the progress dialog stays
			// up because GetOrderDetailTask dismisses it.
			isClick=true;
			if (result) {
				new GetOrderDetailTask().execute(orderNo);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Fetches the details of the order number given as params[0], signed with the user phone, the
	 * order number and the key.
	 */
	class GetOrderDetailTask extends AsyncTask<String, Integer, ProductOrderDetailModelResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ProductOrderDetailModelResult doInBackground(String... params) {
			// Starts as an empty result object; a failed request replaces it with null, and an
			// exception returns whatever was last assigned.
			ProductOrderDetailModelResult  productOrderDetailModelResult= new ProductOrderDetailModelResult();
			try {
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ params[0]
						+ YXH_AppConfig.getThirdKey());

				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode",User.getUserPhone());
				map.put("orderNo", params[0]);
				map.put("authString", sign);

				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetOrderDetail",
						YXH_AppConfig.getThirdUrl(),map,YXH_AppConfig.getAdSpace()+"GetOrderDetail");
				if (!result) {
					productOrderDetailModelResult = null;
				} else {
					String json = web.result;
					// The TypeToken gives Gson the full type so the JSON maps straight onto
					// ProductOrderDetailModelResult.
					Type type = new TypeToken<ProductOrderDetailModelResult>(){}.getType();
					productOrderDetailModelResult = new Gson().fromJson(json, type);
				}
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
			isClick=true;
			// A null result ends the flow with no message; a successful one opens
			// ProductOrderDetailActivity with the detail object and an id of 0.
			if(result!=null){
				if (result.isIsSuccess()) {
					Intent detailint = new Intent(OrderComfirmActivity.this,ProductOrderDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("detail", result.getDetail());
					bundle.putInt("id", 0);
					detailint.putExtras(bundle);
					startActivity(detailint);
				} else {
					Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			
		}
		
	}
	
}
