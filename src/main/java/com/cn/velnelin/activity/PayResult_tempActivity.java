/*
 * Shows a finished payment's details from the intent extras and will not let the user leave until
 * they sign. The first button press opens Signature_tempActivity with merid, orderno and key. When
 * the user returns, onRestart reads and clears the static IsSignSucceed flag. If the signature
 * succeeded, it shows the saved signature image and relabels the button so the next press calls
 * finishPage. finishPage reports the outcome on VerifyOrderActivity.activity (2 for success, 1
 * plus FailureReasons otherwise), finishes that activity, clears the static reference and then
 * finishes this one.
 */
package com.cn.velnelin.activity;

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

/**
 * 交易结果页面
 *
 * */
public class PayResult_tempActivity extends Activity {
	private TextView tvTitle;
	private TextView tv_payvoucher_orderID;
	private TextView tv_payvoucher_orderamount;
	private TextView tv_payvoucher_payTime;
	private TextView tv_payvoucher_bankcardName;
	private TextView tv_payvoucher_bankcardNum;
	private Button btnOK, btnHome;
	private ImageView ivSign;

	private String orderno, tradetime, tradedate, bankCardNum, amount, merid,
			key, bankInfo;
	/**
	 * Decides what the OK button does: false opens the signature page, true finishes.
	 */
	private boolean isCompleteSignature = false;
	/**
	 * The same path Signature_tempActivity writes the signature to before uploading.
	 */
	private String strFilePath = YXHSDCardTools.getSDPath() + "/autograph.jpg";
	private YXH_FormatNumber mFormatNumber; // 格式化类

	/**
	 * Last signature image loaded; it is replaced only when a load returns non-null.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(),
				"layout", "yxh_payresultpage"));

		// Every field is read as a String; Amount is formatted below before display.
		Bundle b = getIntent().getExtras();
		orderno = b.getString("Orderno");
		tradetime = b.getString("Tradetime");
		tradedate = b.getString("Tradedate");

		bankInfo = b.getString("BankInfo");
		bankCardNum = b.getString("BankCardNum");
		amount = b.getString("Amount");

		merid = b.getString("Merid");
		key = b.getString("Key");

		mFormatNumber = new YXH_FormatNumber();

		setupView();

		setListener();
	}

	private void setupView() {

		btnHome = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "filter"));
		// Hidden, so the finish listener set on it in setListener cannot be reached through the
		// visible UI.
		btnHome.setVisibility(View.GONE);

		btnOK = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "btnPayResultOk"));
		btnOK.setText("签名");

		tvTitle = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "header_title"));
		tvTitle.setText("交易结果");

		ivSign = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "iv_sign"));

		tv_payvoucher_orderamount = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"tv_payvoucher_orderamount"));
		// The formatted amount gets the " 元" suffix; String.valueOf turns a null result into
		// "null".
		String strAmount = mFormatNumber.GetAmount(amount);
		tv_payvoucher_orderamount
				.setText(new StringBuilder(String.valueOf(strAmount)).append(" 元").toString());
		tv_payvoucher_orderID = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id", "tv_payvoucher_orderID"));
		tv_payvoucher_orderID.setText(orderno);
		tv_payvoucher_payTime = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id", "tv_payvoucher_payTime"));
		// Date and time are joined with two spaces; a missing date shows as "null".
		tv_payvoucher_payTime.setText(new StringBuilder(String.valueOf(tradedate)).append("  ")
				.append(tradetime).toString());
		tv_payvoucher_bankcardName = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"tv_payvoucher_bankcardName"));
		tv_payvoucher_bankcardName.setText(bankInfo);
		tv_payvoucher_bankcardNum = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"tv_payvoucher_bankcardNum"));
		tv_payvoucher_bankcardNum.setText(bankCardNum);
	}

	private void setListener() {
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPage();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCompleteSignature) {
					finishPage();
				} else {
					Bundle b = new Bundle();
					b.putString("Merid", merid);
					b.putString("Orderno", orderno);
					b.putString("Key", key);
					Intent intent = new Intent(
							PayResult_tempActivity.this,
							Signature_tempActivity.class);
					intent.putExtras(b);
					// Started with startActivity, not for a result; the outcome comes back only
					// through YXH_AppConfig.IsSignSucceed, which is read in onRestart.
					startActivity(intent);
				}
			}
		});
	}

	public void loadImageZoom() {
		// Loads the saved signature file with the sizes 200 and 100 passed to zoomImg.
		Bitmap bitmap = YXH_BitmapUtil.zoomImg(this, strFilePath, 200, 100);
		if (bitmap != null) {
			this.bitmap = bitmap;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared at once, so a later restart without a new successful upload takes
		// the else branch and resets the button.
		if (YXH_AppConfig.IsSignSucceed) {
			YXH_AppConfig.IsSignSucceed = false;
			loadImageZoom();
			ivSign.setVisibility(View.VISIBLE);
			btnOK.setText("完成");
			isCompleteSignature = true;
			// If loading failed, the view is made visible but keeps whatever image it had.
			if (bitmap != null) {
				ivSign.setImageBitmap(bitmap);
			}
		} else {
			btnOK.setText("签名");
			isCompleteSignature = false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back is consumed with a toast and super is not called, so the default back handling
		// never closes this page.
		case KeyEvent.KEYCODE_BACK:
			Toast.makeText(PayResult_tempActivity.this, "请先签名",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	// 退出本页面
	private void finishPage() {
		if (VerifyOrderActivity.activity != null) {
			// 如果支付成功
			if (YXH_AppConfig.isSucceedPay) {
				YXH_AppConfig.isSucceedPay = false;
				VerifyOrderActivity.activity.setResult(2);
			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("FailureReasons", YXH_AppConfig.FailureReasons);
				intent.putExtras(b);
				VerifyOrderActivity.activity.setResult(1, intent);
			}

			VerifyOrderActivity.activity.finish();
			// Cleared so a second finishPage call skips reporting and only finishes this page.
			VerifyOrderActivity.activity = null;
		}
		finish();
	}

}
