/*
 * Shows the account security screen, whose back button closes it and whose password row opens
 * ChangePWActivity.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.ChangePWActivity;
import com.cn.cyderia.activity.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 账户安全
 */
public class AcountSaftActivity extends BaseActivity {

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	
	@ViewInject(R.id.ll_edit_password)
	private LinearLayout ll_edit_password;
	@ViewInject(R.id.ll_edit_pay_password)
	private LinearLayout ll_edit_pay_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView because initView writes to header_title and backtrack.
		setLayout(this, R.layout.aty_acount_saft);
		initView();
	}

	private void initView() {
		header_title.setText("账户安全");
		backtrack.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	@OnClick(R.id.ll_edit_password)
	public void edit_passwordOnClick(View v) {
		// No extras are passed and no result is expected back.
		Intent mIntent_changePw = new Intent(this, ChangePWActivity.class);
		startActivity(mIntent_changePw);
	}

}
