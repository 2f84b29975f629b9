/*
 * Shows a payment failure reason taken from the launching intent. On return, it closes the order
 * verification screen with result code 1 and a failure reason of its own, then closes itself.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.velnelin.view.util.MResource;

public class TransactionFailure_tempActivity extends Activity {

	private TextView tvTitle;
	private Button btnHome;
	private Button btnFailureToReturn;
	private TextView tv_FailureReasons;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(), "layout", "yxh_failurepage"));

		// getExtras returns null when nothing was sent, so callers must pass a bundle; a missing
		// reason leaves the text view empty.
		msg = getIntent().getExtras().getString("FailureReasons");
		setupView();
		setListener();

	}

	private void setupView() {

		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "header_title"));
		tvTitle.setText("交易结果");
		
		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
		// The header's home button is hidden, leaving the return button as the only in-page exit.
		btnHome.setVisibility(View.GONE);
		
		tv_FailureReasons = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_FailureReasons"));
		tv_FailureReasons.setText(msg);

		btnFailureToReturn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnFailureToReturn"));

	}

	private void setListener() {

		btnFailureToReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The static field is cleared after use, so a later tap finds null and only this
				// page closes.
				if (null != VerifyOrderActivity.activity) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("FailureReasons", "付款失败");
					intent.putExtras(b);
					VerifyOrderActivity.activity.setResult(1, intent);
					VerifyOrderActivity.activity.finish();
					VerifyOrderActivity.activity = null;
				}
				finish();
			}
		});

	}

}
