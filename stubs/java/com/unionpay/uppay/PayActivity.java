// Stand-in for the UnionPay payment screen: no payment service here, so it answers "cancel" (unpaid) unless a test sets `result`.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** Set only by a test ("success" or "fail"); null means the payment is cancelled. */
	public static String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result != null ? result : "cancel"));
		finish();
	}
}
