/*
 * Shows the receipt for a finished trade and collects the cardholder's signature before the trade
 * screens close. onCreate reads the order number, date, time, bank name, card number, amount,
 * merchant id and key from the starting intent's extras. setupView fills the labels from those
 * fields. While no signature is recorded, btnOK opens Signature_tempActivity. When this activity
 * comes back to the front, onRestart checks the shared YXH_AppConfig.IsSignSucceed flag. If it is
 * set, it clears it, shows the saved signature image and turns btnOK into a finish action. That
 * action closes VerifyOrderActivity (result code 2 with a success message),
 * ConsumptionOrderDetails_tempActivity and this screen.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXHSDCardTools;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_BitmapUtil;
import com.cn.velnelin.view.util.YXH_FormatNumber;

public class PayResult_tempActivity extends Activity {

	private TextView tv_payvoucher_orderamount;
	private TextView tv_payvoucher_orderID;
	private TextView tv_payvoucher_payTime;
	private TextView tv_payvoucher_bankcardName;
	private TextView tv_payvoucher_bankcardNum;
	private TextView tvTitle;

	private Button btnHome;
	private Button btnOK;

	private ImageView ivSign;

	private YXH_FormatNumber mFormatNumber;

	private String orderno;
	private String tradetime;
	private String tradedate;
	private String bankInfo;
	private String bankCardNum;
	private String amount;

	private String merid;
	private String key;

	/**
	 * Changed only in onRestart. It decides whether btnOK opens the signature screen or closes the
	 * trade screens.
	 */
	private boolean isCompleteSignature = false;

	/**
	 * Signature_tempActivity writes its snapshot to this same path, and loadImageZoom reads it
	 * back from here.
	 */
	private String strFilePath = YXHSDCardTools.getSDPath() + "/autograph.jpg";

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(MResource.getIdByName(getApplication(), "layout", "yxh_payresultpage"));
		
		// Assumes the starting intent carries extras. getExtras() returns null when there are
		// none, and the reads below would then throw.
		Bundle b = getIntent().getExtras();
		orderno = b.getString("Orderno");
		tradetime = b.getString("Tradetime");
		tradedate = b.getString("Tradedate");
		bankInfo = b.getString("BankInfo");
		bankCardNum = b.getString("BankCardNum");
		amount = b.getString("Amount");
		
		// These two values are never displayed. They are only forwarded to the signature screen.
		merid = b.getString("Merid");
		key = b.getString("Key");
		
		// Must be created before setupView, which formats the amount with it.
		mFormatNumber = new YXH_FormatNumber();
		
		setupView();
		
		setListener();
		
	}

	private void setupView() {
		// The header button is hidden, so btnOK is the visible way to leave this screen.
		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
		btnHome.setVisibility(View.GONE);
		
		btnOK = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnPayResultOk"));
		btnOK.setText("签名");
		
		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "header_title"));
		tvTitle.setText("交易结果");
		
		ivSign = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_sign"));

		tv_payvoucher_orderamount = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payvoucher_orderamount"));
		String strAmount = mFormatNumber.GetAmount(amount);
		tv_payvoucher_orderamount.setText(strAmount + " 元");

		tv_payvoucher_orderID = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payvoucher_orderID"));
		tv_payvoucher_orderID.setText(orderno);

		tv_payvoucher_payTime = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payvoucher_payTime"));
		tv_payvoucher_payTime.setText(tradedate + "  " + tradetime);

		tv_payvoucher_bankcardName = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payvoucher_bankcardName"));
		tv_payvoucher_bankcardName.setText(bankInfo);
		
		tv_payvoucher_bankcardNum = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payvoucher_bankcardNum"));
		tv_payvoucher_bankcardNum.setText(bankCardNum);
		
	}

	private void setListener() {
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		// 未签名时跳转到 Signature_tempActivity 签名页面，签名完成后关闭交易相关页面
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isCompleteSignature) {

					Bundle b = new Bundle();
					b.putString("Merid", merid);
					b.putString("Orderno", orderno);
					b.putString("Key", key);
					
					Intent intent = new Intent(PayResult_tempActivity.this, Signature_tempActivity.class);
					intent.putExtras(b);
					startActivity(intent);

				} else {
					
					// These are static references to earlier screens. Nulling them after finish()
					// keeps a later tap from acting on a finished instance. That screen's caller
					// receives result code 2 with the SucceedReasons extra.
					if (VerifyOrderActivity.activity != null) {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("SucceedReasons", "您已经交易成功");
						intent.putExtras(b);
						VerifyOrderActivity.activity.setResult(2, intent);
						VerifyOrderActivity.activity.finish();
						VerifyOrderActivity.activity = null;
					}
					
					if (ConsumptionOrderDetails_tempActivity.mActivity != null) {
						ConsumptionOrderDetails_tempActivity.mActivity.finish();
						ConsumptionOrderDetails_tempActivity.mActivity = null;
					}
					
					finish();

				}

			}
		});
	}

	/**
	 * Scales the saved signature file to 200 by 100. If zoomImg returns null, the previous bitmap
	 * field is kept, so ivSign shows whatever it last had.
	 */
	public void loadImageZoom() {

		Bitmap bitmap = YXH_BitmapUtil.zoomImg(this, strFilePath, 200, 100);
		if (bitmap != null) {
			this.bitmap = bitmap;
		}

	}

	// 从签名页面返回时的处理
	@Override
	protected void onRestart() {

		super.onRestart();

		// Signature_tempActivity sets this flag to true only when the server reports IsSuccess.
		// Clearing it here makes each success apply once. Any other return leaves btnOK as the
		// sign action.
		if (YXH_AppConfig.IsSignSucceed) {

			YXH_AppConfig.IsSignSucceed = false;
			loadImageZoom();
			ivSign.setVisibility(View.VISIBLE);
			
			if (bitmap != null) {
				ivSign.setImageBitmap(bitmap);
			}
			btnOK.setText("完成");
			isCompleteSignature = true;

		} else {

			btnOK.setText("签名");
			isCompleteSignature = false;

		}

	}

	/**
	 * The back key never reaches super.onKeyDown, so the default back handling is skipped and a
	 * toast is shown instead. All other keys go to super.
	 */
	@Override
	     public boolean onKeyDown(int keyCode, KeyEvent event) {
	      boolean flag = false;
	      switch(keyCode){
	       case KeyEvent.KEYCODE_BACK:                //点击返回键要执行的动作
	    	   Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
	        break;
	       default:
	        flag = super.onKeyDown(keyCode, event);
	      }
	    return flag;
	  }
}
