/*
 * Shows the signed-in user's bank cards and their binding state, reloading the list on a
 * background thread each time the screen starts. The worker posts a numbered message to mHandler,
 * which runs on the UI thread and switches which of the loading, list, unbound and failure panels
 * are visible. Message 0 carries the card list, 1 means no card, and 2 and 3 mean a network or
 * server failure. Taps go through onClick: the bind step opens the card form directly, while the
 * retry step after a failed binding first runs UserInfoTask and opens the form only if that
 * succeeds.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.BankCardNoAdapter;
import com.cn.cyderia.business.GetBankcardListBusiness;
import com.cn.cyderia.business.UserInfoBusiness;
import com.cn.cyderia.entities.BankStatusType;
import com.cn.cyderia.entities.Zone;
import com.cn.cyderia.model.BankModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends Activity implements View.OnClickListener{
	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle,tv_BindingfailureforContent;
	private ImageView iv_logo;
	private CustomProgressDialog mProgressDialog=null;
	private LinearLayout ll_bind_step,ll_unBind,ll_loading,ll_PhoneBank,ll_Bindingfailure,ll_Bindingfailure_step;
	private ListView mListView;
	private LinearLayout ll_lyout;
	private BankCardNoAdapter mBankCardNoAdapter;
	private List<BankModel> mList;
	/**
	 * Written by the worker thread in Bind and read only inside that thread; the UI learns the
	 * outcome only through handler messages.
	 */
	private YXH_ResultBean<List<BankModel>> mResultBean;
	/**
	 * Created in UserInfoTask.onPreExecute and dismissed in onPostExecute; it is separate from
	 * mProgressDialog, which only the handler's later cases dismiss.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindbankcardlist);
		mProgressDialog = CustomProgressDialog.createDialog(this);
		mProgressDialog.setMessage("正在加载中...");
		setupView();
		setListener();
	}
	private void setupView() {
		btnHome=(ImageView)findViewById(R.id.yt_home);
		btnRight=(Button)findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle=(TextView)findViewById(R.id.yt_header_title);
		tvTitle.setText("我的银行卡");
		iv_logo=(ImageView)findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		mListView=(ListView)findViewById(R.id.lv_bindBankCard);
		ll_loading=(LinearLayout)findViewById(R.id.ll_loading);
		// The loading panel stays visible until a result arrives; messages 0, 1 and 2 hide it,
		// while message 3 only shows a toast and leaves it on screen.
		ll_loading.setVisibility(View.VISIBLE);
		ll_bind_step=(LinearLayout)findViewById(R.id.ll_bind_step);
		ll_unBind=(LinearLayout)findViewById(R.id.ll_unBind);
		ll_lyout = (LinearLayout)findViewById(R.id.ll_list);
		ll_PhoneBank = (LinearLayout)findViewById(R.id.ll_PhoneBank);
		tv_BindingfailureforContent = (TextView)findViewById(R.id.tv_BindingfailureforContent);
		ll_Bindingfailure = (LinearLayout)findViewById(R.id.ll_Bindingfailure);
		ll_Bindingfailure.setVisibility(View.GONE);
		ll_Bindingfailure_step = (LinearLayout)findViewById(R.id.ll_Bindingfailure_step);
		ll_Bindingfailure_step.setVisibility(View.GONE);
		mList = new ArrayList<BankModel>();
		mBankCardNoAdapter = new BankCardNoAdapter(this,mList);
		mListView.setAdapter(mBankCardNoAdapter);
	}
	private void setListener() {
		btnHome.setOnClickListener(this);
		ll_bind_step.setOnClickListener(this);
		ll_PhoneBank.setOnClickListener(this);
		ll_Bindingfailure_step.setOnClickListener(this);
	}
	@Override
	public void onStart(){
		super.onStart();
		// Running the load in onStart rather than onCreate means returning from BankCardActivity
		// fetches the list again.
		Bind();
	}
	private void Bind() {
        new Thread(){
            public void run() {
                super.run();
                try {
                	// This call runs on the worker thread, so its result must not touch views here
                	// and is passed to the UI as a message instead.
                	mResultBean = GetBankcardListBusiness.getRealName(BindBankCardActivity.this);
                	if(mResultBean.isSuccess()){
                		List<BankModel> mmList =mResultBean.getInnerResult();
                		// A null list and an empty list are treated alike and both lead to message
                		// 1, the unbound panel.
                		if(mmList!=null&&mmList.size()!=0){
                		 // mList is the adapter's backing list, so it is changed on the UI
                		 // thread when message 0 is handled.
        	             mHandler.obtainMessage(0, mmList).sendToTarget();
                		}else{
                			mHandler.sendEmptyMessage(1);
                		}
                	}else{
                		// Only an exact match of the disconnected-network message selects the
                		// network dialog; any other failure text gives message 3, and a null
                		// message throws here, is caught below and also ends as message 3.
                		if(mResultBean.getMsg().compareTo("网络断开") == 0){
        	            	mHandler.sendEmptyMessage(2);
        	    		}else{
        	    			mHandler.sendEmptyMessage(3);
        	    		}
                	}	
                } catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);
				}
            }
        }.start();
	}
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may change views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mList.clear();
				mList.addAll((List<BankModel>) msg.obj);
				mBankCardNoAdapter.notifyDataSetChanged();
				// Message 0 is only sent with a non-empty list, so get(0) has an element; only the
				// first card's status decides whether the failure panel is shown.
				BankModel mBankModel = mList.get(0);
				// The status is compared with an enum ordinal, so the server's status codes must
				// follow the declaration order of BankStatusType.
				if(mBankModel.getStatus()==BankStatusType.未通过.ordinal()){
					ll_Bindingfailure.setVisibility(View.VISIBLE);
					ll_Bindingfailure_step.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.GONE);
					ll_lyout.setVisibility(View.VISIBLE);
					ll_unBind.setVisibility(View.GONE);
					// For a rejected card the remarks field becomes the reason text in the failure
					// panel.
					tv_BindingfailureforContent.setText(mBankModel.getRemarks());
				}else{
					ll_Bindingfailure.setVisibility(View.GONE);
					ll_Bindingfailure_step.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					ll_lyout.setVisibility(View.VISIBLE);
					ll_unBind.setVisibility(View.GONE);
				}
				break;
			case 1:
				ll_Bindingfailure.setVisibility(View.GONE);
				ll_Bindingfailure_step.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
				ll_lyout.setVisibility(View.GONE);
				ll_unBind.setVisibility(View.VISIBLE);
				break;
			// Only the loading panel is hidden, so the other panels keep whatever state they had
			// before the failure.
			case 2:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.Networkdialog(getApplicationContext(), "网络不可用，请设置网络?", "提示");
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				mProgressDialog.dismiss();
				break;
			case 5:
				mProgressDialog.dismiss();
				break;
			case 6://网络不可用
				mProgressDialog.dismiss();
				DialogUtil.Networkdialog(getApplicationContext(), "网络不可用，请设置网络?", "提示");
				break;
			// Clears the shared list and switches to the unbound panel, like case 1, but leaves
			// the failure panels as they were.
			case 7://解绑成功
				mProgressDialog.dismiss();
				mList.clear();
				mBankCardNoAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "该账号解绑成功", Toast.LENGTH_SHORT).show();
				ll_lyout.setVisibility(View.GONE);
				ll_unBind.setVisibility(View.VISIBLE);
				break;
			case 8://网络不可用
				mProgressDialog.dismiss();
				DialogUtil.Networkdialog(getApplicationContext(), "网络不可用，请设置网络?", "提示");
				break;
			case 9://验证码错误
				mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "手机验证码错误", Toast.LENGTH_SHORT).show();
				break;
			case 10://连接服务不可用
				mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "您的操作过于频繁，请5分钟后重试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			Intent mIntent1 = new Intent(this,MainPageActivity.class);
			startActivity(mIntent1);
			break;
		case R.id.ll_PhoneBank:
			// ACTION_CALL dials immediately without the dialer's confirmation, which on Android
			// requires the CALL_PHONE permission.
			Intent phoneIntent = new Intent( "android.intent.action.CALL", Uri.parse("tel:4000000000") ); 
			startActivity(phoneIntent);
			break;
		case R.id.ll_Bindingfailure_step:
			// The stored phone and password become params[0] and params[1] in doInBackground.
			new UserInfoTask().execute(User.getUserPhone(),User.getUserPassword());
			break;
		case R.id.ll_bind_step:
			Intent mIntent0 = new Intent(getApplicationContext(),BankCardActivity.class);
			startActivity(mIntent0);
			break;
		
		default:
			break;
		}
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
	 * dialog is shown and dismissed on the UI thread around the request.
	 */
	class UserInfoTask extends AsyncTask<String, Integer, YXH_ResultBean<Boolean>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument makes the dialog non-cancelable, so the user cannot dismiss it
			// while the request is running.
			progressDialog = ProgressDialog.show(BindBankCardActivity.this, null, "努力提交中，请稍候...", true, false);
		}
		@Override
		protected YXH_ResultBean<Boolean> doInBackground(String... params) {
			String userID = params[0];
			String userPW = params[1];
			YXH_ResultBean<Boolean> mResultBean ;
			try {
				mResultBean = UserInfoBusiness.
		        		getUserInfo(getApplicationContext(), userID, userPW, Zone.国信通.ordinal());
			} catch (Exception e) {
				e.printStackTrace();
				// An exception becomes a failed result carrying the server-failure text, so
				// onPostExecute toasts it instead of the task crashing.
				mResultBean = new YXH_ResultBean<Boolean>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}
		@Override
		protected void onPostExecute(YXH_ResultBean<Boolean> result) {
			super.onPostExecute(result);
			// The null and isShowing checks keep dismiss from being called on a dialog that was
			// never created or is already gone.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
		    }
			if(!result.isSuccess()){
				String MSG = result.getMsg();
	    		Toast.makeText(getApplicationContext(), MSG, Toast.LENGTH_SHORT).show();
			}else{
				Intent mIntent0 =  new Intent(getApplicationContext(), BankCardActivity.class);
	    		startActivity(mIntent0);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back opens MainPageActivity instead of finishing
		// this activity.
		Intent mIntent1 = new Intent(this,MainPageActivity.class);
		startActivity(mIntent1);
	}
}
