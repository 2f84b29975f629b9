/*
 * Shows the registration agreement, read as plain text from a raw resource into one TextView,
 * under a header whose right button and logo are hidden.
 */
package com.cn.cyderia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.view.util.FileInfo;

/**
 * @Title RegisterProtocolActivity.java
 * @Description 注册协议页面
 */
public class RegisterProtocolActivity extends BaseActivity{
	
	private TextView tvTitle;
	private ImageView btnHome;
	private Button btnRight;
	private ImageView iv_logo;
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("E达通注册协议");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		
		mTextView = (TextView) findViewById(R.id.tv_protocol);
		
		// The whole resource is read into a String in onCreate before it is shown.
		String mRegisterProtocol_str = FileInfo.readFromRawTxt(R.raw.registrationprotocol,this);
		
		mTextView.setText(mRegisterProtocol_str);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Result code 2 tells the activity that started this one, through
				// onActivityResult, that the page was left by the home button.
				setResult(2);
				finish();
			}
		});
		

	}

}
