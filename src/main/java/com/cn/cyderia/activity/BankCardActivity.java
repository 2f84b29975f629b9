/*
 * Collects bank-card details and uploads them, with a photo of the card, as a signed multipart
 * POST. A background swipe loop reads the card reader and hands results to the UI-thread handler,
 * which fills in the card number. The bank dropdown is a popup list backed by the shared banks
 * list. The account-opening region comes back from ProvinceListActivity through
 * PersonAddressEntities when this screen restarts. Submitting validates the fields, then runs
 * UpdateTask, which closes the screen when the server reports success.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.BankAdapter;
import com.cn.cyderia.entities.TiaozhuanType;
import com.cn.cyderia.model.AddressModel;
import com.cn.cyderia.model.BankModel;
import com.cn.cyderia.model.PersonAddressEntities;
import com.cn.cyderia.model.Tiaozhuan;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.EditBank;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.TakePicturesTools_update;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.daldevo.readcard.XssSwiper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */

public class BankCardActivity extends Activity implements
		View.OnClickListener {
	private TextView tvTitle, tvBankName, tvCardholder;
	private EditBank edt_bank;
	private ImageView btnHome, iv_logo, mImg_bank;
	private Button btnRight;
	private EditText etOpenBank, etOpenBankArea, et_bankLineNum;
	private LinearLayout ll_bankType, ll_bank_step;
	private PopupWindow mPopupWindow;
	private View mView;
	private List<BankModel> banks;
	/**
	 * Filled from the form only when the submit row is tapped; UpdateTask reads these fields on
	 * its background thread.
	 */
	private String bankType, openBankName, openBankArea, bankLineNum;
	/**
	 * Set from the popup selection or from the edited card passed in; both the bankid part and the
	 * sign include it.
	 */
	private int bankID;
	//开户地址变量
	private int provinceID;
	/**
	 * Province and city default to 0 until onRestart copies them from the chosen address, and 0 is
	 * then what gets uploaded.
	 */
	private int cityID;
	private  AddressModel mAddressModel;
	 private CustomProgressDialog progressDialog = null;
	
	private String bankNum, cardId;
	private String userName;
	
	
	
	/*-----------摄像机工具-------------*/
    private	TakePicturesTools_update mTakePicturesTools_update;
    /**
     * File name handed to the picture tool; the actual path is read back from the tool in
     * onActivityResult.
     */
    private String bankfile_hand = "bankfile_hand.png";
	/**
	 * Stays null until a picture result returns RESULT_OK, and submission is refused while it is
	 * null or missing on disk.
	 */
	private File file_hand;
	

	/*---------------------刷卡---------------*/
	private XssSwiper swiper;
	/**
	 * Volatile because the UI thread clears it while SwipingRunable polls it; clearing it ends the
	 * swipe loop after the current read returns.
	 */
	private volatile boolean flag = true;
	private Thread swipeThread;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the views that swipe
	 * results update.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // 刷卡成功
				String cardData = (String) msg.obj;
				// Stops further loop iterations once a card has been read, so the number in the
				// field is not overwritten by a later swipe.
				flag = false;
				// Captures the current reader in a final local so the anonymous thread uses this
				// instance even if the field is replaced.
				final XssSwiper reader = swiper;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on its own thread because trackData is a reader call and must stay
						// off the UI thread.
						reader.trackData(5000);
					}
				}).start();
				// The card number is the text before the first 'd'; for track data
				// "1234567890d2512" the field shows "1234567890". Data without a 'd' is used
				// whole.
				String[] cardIds = cardData.split("d");
				cardId = cardIds[0];
				edt_bank.setText(cardId);
				break;
			case 8: // 刷卡失败
				Toast.makeText(getApplicationContext(), "刷卡失败，请重新刷卡", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindbankcard);
        //初始化dialog
        progressDialog = CustomProgressDialog.createDialog(this);  
	    progressDialog.setMessage("正在加载中...");
		banks=new ArrayList<BankModel>();
		openPopupWindow();
		setupView();
		setListener();
		// An edited card arrives as a serialized BankModel; its name, number and id are prefilled,
		// and the dropdown offers only one bank.
		if(getIntent().getSerializableExtra("UpdateBankModel")!=null){
			BankModel mBankModel=(BankModel) getIntent().getSerializableExtra("UpdateBankModel");
			  tvBankName.setText(mBankModel.getBankName());
			  edt_bank.setText(mBankModel.getCardNo());
			  bankID= mBankModel.getId();
			  setReBankData();
		}else{
			setBankData();
		}
		//摄像初始化
		 mTakePicturesTools_update=new TakePicturesTools_update(this);
	}

	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("我的银行卡");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		tvBankName = (TextView) findViewById(R.id.tvBankType);
		tvCardholder = (TextView) findViewById(R.id.tv_Cardholder);
		tvCardholder.setText(User.getUserName());
		etOpenBankArea = (EditText) findViewById(R.id.et_OpenbankArea);
		edt_bank = (EditBank) findViewById(R.id.et_bankNum);
		edt_bank.setHint("请刷卡获取银行卡号");
		mImg_bank=(ImageView)findViewById(R.id.iv_bank_photo);
		ll_bankType = (LinearLayout) findViewById(R.id.ll_banktype);
		etOpenBank = (EditText) findViewById(R.id.et_OpenbankName);
		et_bankLineNum = (EditText) findViewById(R.id.et_bankLineNum);
		ll_bank_step = (LinearLayout) findViewById(R.id.ll_bindBank_step);
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		ll_bank_step.setOnClickListener(this);
		ll_bankType.setOnClickListener(this);
		mImg_bank.setOnClickListener(this);
		etOpenBankArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_banktype:
			showPopupWindow(ll_bankType);
			break;
		case R.id.et_OpenbankArea:
			// Records that the address picker was opened for card binding before launching it; the
			// selection is read back in onRestart.
			Tiaozhuan.setIsAddress_msg(TiaozhuanType.绑定银行卡.ordinal());
			Intent intent=new Intent(this,ProvinceListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_bank_photo: // 绑定银行卡正面
			mTakePicturesTools_update.setIv_image(mImg_bank);
			mTakePicturesTools_update.setFileName(bankfile_hand);
			mTakePicturesTools_update.setCut(false);
			mTakePicturesTools_update.showPicturePicker();
			break;
		case R.id.ll_bindBank_step:
			// Appending "" turns the CharSequence values into Strings, and an empty field becomes
			// "".
			bankType = tvBankName.getText() + "";
			bankNum=edt_bank.getText()+"";
			userName = tvCardholder.getText() + "";
			openBankName =etOpenBank.getText()+"";
			openBankArea = etOpenBankArea.getText() + "";
			bankLineNum=et_bankLineNum.getText()+"";
			// Checks run in order: core fields first, then the bank line number with its own hint,
			// then the photo, so only the first problem is reported.
			if(bankNum.length()==0||userName.length()==0||openBankName.length()==0||openBankArea.length()==0){
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
			}else if(bankLineNum.length()==0){
				Toast.makeText(this, "输入不能为空，请向相关发卡行咨询", Toast.LENGTH_SHORT).show();
			}else{
				if (file_hand == null || !file_hand.exists()) {
					Toast.makeText(this, "请添加手持需绑定的银行卡正面图片", Toast.LENGTH_SHORT).show(); 
				}else{
					// Removes the spaces the card field may hold before the number is signed and
					// sent, so both use the same digits.
					bankNum=bankNum.replaceAll(" ", "");
					new UpdateTask().execute();
				}
			}
			break;
		case R.id.filter:
			finish();
			break;

		}
	}
	/**
	 * 拍照处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mTakePicturesTools_update.onActivityResult(requestCode, resultCode, data);
		// Only a successful result replaces file_hand; a cancelled pick keeps any earlier photo.
		if (resultCode == RESULT_OK) {
			file_hand = new File(mTakePicturesTools_update.getPath());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the swipe loop only when none is running, so returning to the screen does not add
		// a second reader thread.
		if (swipeThread == null || !swipeThread.isAlive()) {
			swipeThread = new Thread(new SwipingRunable());
			swipeThread.start();
		}
	}
	@Override 
	protected void onRestart() { 
		super.onRestart();
		// The picker screen sets this flag; without it the region and its ids keep their earlier
		// values.
		if(YXH_AppConfig.isCompleteBindBankChoose){
			mAddressModel=PersonAddressEntities.getAddressModel();
			etOpenBankArea.setText(mAddressModel.getAddress());
			provinceID=mAddressModel.getProvinceID();
			cityID=mAddressModel.getCityID();
		}
	}

	/*-----------------------popuwindow-----------------------------*/

	private void showPopupWindow(View view) {
		// The guard keeps a second tap from re-anchoring a popup that is already open.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(view);
		}
	}

	private void openPopupWindow() {
		
		mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.bank, null);
		// The size is fixed at 438 by 400 pixels, not measured from the content.
		mPopupWindow = new PopupWindow(mView, 438, 400);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bankblank_img));
		// 点击空白区域可以关闭popupwindow
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable together with outside-touchable lets a tap outside the popup close it.
		mPopupWindow.setFocusable(true);
		ListView mListView = (ListView) mView.findViewById(R.id.lv_banklist);
		// The adapter wraps the same banks list that setBankData or setReBankData fills after this
		// call; those items appear once the list is drawn.
		BankAdapter mBankAdapter = new BankAdapter(this, banks);
		mListView.setAdapter(mBankAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				BankModel mBankModel = (BankModel) arg0
						.getItemAtPosition(arg2);
				String bankName = mBankModel.getBankName();
				// Picking a bank sets both the shown name and bankID, so the uploaded name and id
				// come from one entry.
				bankID = mBankModel.getId();
				tvBankName.setText(bankName);
				mPopupWindow.dismiss();
			}

		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag and stopping the reader lets the swipe thread leave its loop after the
		// activity is gone.
		flag = false;
		if (swiper != null) {
			swiper.stopGetCardData();
		}
	     // Dismissed here so no open dialog is left attached to a destroyed window.
	     if(progressDialog!=null&&progressDialog.isShowing()){
     		progressDialog.dismiss();
         }
	}

	/*--------------------------初始化数据----------------------*/

    private void setReBankData(){

		// In edit mode the dropdown holds only this entry, id 12.
		BankModel mBankModel12 = new BankModel();
		mBankModel12.setBankName("平安银行  储蓄卡");
		mBankModel12.setId(12);
		banks.add(mBankModel12);
    }
	// 初始化银行卡的数据
	private void setBankData() {
		// The ids are sent as-is in bankid and in the sign, so they must stay in step with what
		// the server expects. They are not consecutive: 2 to 7, then 11 and 12.
		BankModel mBankModel01 = new BankModel();
		mBankModel01.setBankName("中国银行  储蓄卡");
		mBankModel01.setId(2);
		banks.add(mBankModel01);

		BankModel mBankModel02 = new BankModel();
		mBankModel02.setBankName("中国工商银行  储蓄卡");
		mBankModel02.setId(3);
		banks.add(mBankModel02);

		BankModel mBankModel03 = new BankModel();
		mBankModel03.setBankName("中国农业银行  储蓄卡");
		mBankModel03.setId(4);
		banks.add(mBankModel03);

		BankModel mBankModel04 = new BankModel();
		mBankModel04.setBankName("中国建设银行  储蓄卡");
		mBankModel04.setId(5);
		banks.add(mBankModel04);

		BankModel mBankModel06 = new BankModel();
		mBankModel06.setBankName("招商银行  储蓄卡");
		mBankModel06.setId(6);
		banks.add(mBankModel06);

		BankModel mBankModel07 = new BankModel();
		mBankModel07.setBankName("交通银行  储蓄卡");
		mBankModel07.setId(7);
		banks.add(mBankModel07);

		BankModel mBankModel11 = new BankModel();
		mBankModel11.setBankName("浦发银行  储蓄卡");
		mBankModel11.setId(11);
		banks.add(mBankModel11);

		BankModel mBankModel12 = new BankModel();
		mBankModel12.setBankName("平安银行  储蓄卡");
		mBankModel12.setId(12);
		banks.add(mBankModel12);
	}

	/*--------------------启动刷卡机开始刷卡--------------------*/
	class SwipingRunable implements Runnable {
		@Override
		public void run() {
			// Each pass makes a new reader and stores it in swiper, so onDestroy stops the most
			// recent one.
			while (flag) {
				swiper = new XssSwiper();
				String track = swiper.trackData(-1);
				Message msg = new Message();
				// A non-null track is posted with what 7 for the handler to show.
				if (track != null) {
					msg.what = 7;
					msg.obj = track;
					mHandler.sendMessage(msg);
				} else {
					msg.what = 8;
					msg.obj = track;
				}
			}
		}
	}

	
	/**
	 * 提交银行卡绑定信息
	 */
	private class UpdateTask extends AsyncTask<Void, Void, HttpResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the upload starts, and dismissed in onPostExecute
			// whether the upload worked or not.
			if (progressDialog != null) {
				progressDialog.show();
			}
		}

		@Override
		protected HttpResponse doInBackground(Void... params) {
			HttpResponse response = null;
			try {
				HttpPost httpPost = new HttpPost(YXH_AppConfig.getBindBankCardHttpUrl());
				// The MD5 input joins, in this fixed order and with no separator: phone, password,
				// name, card number, bank name, branch, bank id, province id, city id, line number
				// and key. Changing the order or any value makes the sign differ from the fields
				// sent.
				String str_Sign =YXH_MD5.GetHashFromString(User.getUserPhone() + User.getUserPassword()
						+ userName + bankNum + bankType + openBankName
						+ bankID + provinceID + cityID +bankLineNum + YXH_AppConfig.getRealNameKey());
				MultipartEntity entity = new MultipartEntity();
				
				entity.addPart("nodecode", new StringBody(User.getUserPhone()));
				entity.addPart("password", new StringBody(User.getUserPassword()));
	    		entity.addPart("name", new StringBody(userName,Charset.forName("UTF-8")));
	    		entity.addPart("bankcard", new StringBody(bankNum));
	    		entity.addPart("bankname", new StringBody(bankType,Charset.forName("UTF-8")));
	    		entity.addPart("branchname", new StringBody(openBankName,Charset.forName("UTF-8")));
	    		entity.addPart("bankid", new StringBody( bankID+""));
	    		// file_hand is never null here because submission is blocked until a photo file
	    		// exists.
	    		entity.addPart("side0", new FileBody(file_hand));
	    		entity.addPart("bankprovince", new StringBody( provinceID+""));
	    		entity.addPart("bankcity", new StringBody(cityID+""));
	    		entity.addPart("bankNum", new StringBody(bankLineNum+""));
				entity.addPart("sign", new StringBody(str_Sign));
				HttpClient httpclient = new DefaultHttpClient();
				httpPost.setEntity(entity);
				response = httpclient.execute(httpPost);
				// Buffering reads the whole body now, so onPostExecute can parse it on the UI
				// thread.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null means the request threw; onPostExecute turns that into the connection-failure
			// toast.
			return response;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			if (progressDialog != null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			try {
				if (result != null) {
					String resultString = EntityUtils.toString(result
							.getEntity());
					JSONObject jo = new JSONObject(resultString);
				   // A reply without IsSuccess, or a body that is not JSON, throws and falls
				   // through to the same failure toast.
				   boolean suc = jo.getBoolean("IsSuccess");
					// 绑定成功则关闭页面，失败则提示错误信息
					 if (suc) {
						finish();	
					} else {
						Toast.makeText(BankCardActivity.this, jo.getString("Msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(BankCardActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BankCardActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
				.show();
			}

		}
	}
}
