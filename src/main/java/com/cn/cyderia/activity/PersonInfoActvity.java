/*
 * Shows the user's name, sex and ID number, read from the static User fields once in setupView
 * during onCreate, with the right header button and the logo hidden; the home icon just finishes
 * the activity.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.entities.SexType;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_StringUtils;

public class PersonInfoActvity extends Activity {

	private ImageView btnHome;// 返回
	private Button btnRight;// 退出
	private TextView tvTitle;// title
	private ImageView iv_logo;// LOGO
	private TextView tv_Name,tv_SEX,tv_IDNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_layout);
		setupView();
		setListener();
	}

	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("个人信息");

		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		
		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_Name.setText(User.getUserName());
		tv_SEX = (TextView) findViewById(R.id.tv_SEX);
		// Sex is compared with the ordinal of SexType.男: a match shows 男 (male) and any other
		// value shows 女 (female).
		if(User.getUserSex() == SexType.男.ordinal()){
			tv_SEX.setText("男");
		}else{
			tv_SEX.setText("女");
		}
		tv_IDNumber = (TextView) findViewById(R.id.tv_IDNumber);
		// The ID text is set only for a non-null, non-empty value, by passing 4, 4 and the value
		// to YXH_StringUtils.getCard; otherwise the layout's own text stays.
		if(User.getUserCardID() != null && User.getUserCardID().length() > 0){
			tv_IDNumber.setText(YXH_StringUtils.getCard(4, 4, User.getUserCardID()));
		}
	}

	private void setListener() {
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
