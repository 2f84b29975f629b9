/*
 * Shows the transaction-result screen (交易结果) with its right header button hidden. Both the back
 * button and the result button first finish the YXH_ToCashActivity held in its static instance
 * field, when that field is non-null, and then finish this screen, so neither leads back to the
 * cash screen.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class OrderGatheringSuccessActivity extends Activity {
	
	private Button gatheringback;  //左边返回按钮
	private TextView tvTitle;		//标题
	private Button btnRight;	//右边功能菜单
	private Button btn_payResult;
		
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gatheringsuccess);

		gatheringback = (Button) findViewById(R.id.filter);
		
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("交易结果");
		
		btnRight = (Button) findViewById(R.id.RightBtn);
		btnRight.setVisibility(View.GONE);
		
		btn_payResult = (Button) findViewById(R.id.btn_payResult);
		
		//返回事件
		gatheringback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the cash screen first means that closing this one reveals whatever
				// lies beneath both.
				if (YXH_ToCashActivity.instance != null) {
					YXH_ToCashActivity.instance.finish();

				}
				OrderGatheringSuccessActivity.this.finish();
			}
		});
		
		btn_payResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (YXH_ToCashActivity.instance != null) {
					YXH_ToCashActivity.instance.finish();

				}
				OrderGatheringSuccessActivity.this.finish();
			}
		});

	}
}
