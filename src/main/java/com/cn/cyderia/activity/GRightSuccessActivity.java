/*
 * Shows the result screen for an activation, titled accordingly. Both of its buttons simply close
 * the screen and return to the previous activity.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GRightSuccessActivity extends Activity {

	private Button btnRight;
	
	private TextView tvTitle;
	
	private Button gotoordergathering,grightback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grightsuccess);
		gotoordergathering=(Button) findViewById(R.id.gotoordergathering);
		gotoordergathering.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		grightback=(Button) findViewById(R.id.filter);
		grightback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});

		// The header's right button is hidden and its title text is set here.
		btnRight = (Button) findViewById(R.id.RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("开通结果");
		
	}
		
}
