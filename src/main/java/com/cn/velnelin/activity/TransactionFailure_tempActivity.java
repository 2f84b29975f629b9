/*
 * Shows a failure reason passed in the FailureReasons extra and, on its return button, closes the
 * order page held in VerifyOrderActivity.activity with result code 1 before closing itself.
 */
package com.cn.velnelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.velnelin.view.util.MResource;

/*************************************************************
 * <br>
 * 功能描述: 交易失败接收页面
 *
 *************************************************************/

public class TransactionFailure_tempActivity extends Activity {

	private Button btnHome, btnFailureToReturn;
	private TextView tvTitle;
	private TextView tv_FailureReasons;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(),
				"layout", "yxh_failurepage"));
		// The FailureReasons extra is shown as given; the intent must carry an extras bundle.
		msg = getIntent().getExtras().getString("FailureReasons");

		setupView();
		setListener();
	}

	private void setupView() {
		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "header_title"));
		tvTitle.setText("交易结果");

		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "filter"));
		// The shared header's filter button is hidden on this page.
		btnHome.setVisibility(View.GONE);

		tv_FailureReasons = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "tv_FailureReasons"));
		tv_FailureReasons.setText(msg);
		btnFailureToReturn = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "btnFailureToReturn"));
	}

	private void setListener() {

		btnFailureToReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order page receives 付款失败 here whatever reason this page showed; the static
				// reference is cleared so it is finished only once.
				if (VerifyOrderActivity.activity != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FailureReasons", "付款失败");
					intent.putExtras(bundle);
					VerifyOrderActivity.activity.setResult(1, intent);
					VerifyOrderActivity.activity.finish();
					VerifyOrderActivity.activity = null;
				}
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back key presses return false without reaching the superclass handler; every other key
		// goes to it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
