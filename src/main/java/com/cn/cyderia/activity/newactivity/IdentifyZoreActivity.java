/*
 * Entry screen of the real-name flow, offering two options that both open IdentifyFirstActivity.
 * The only difference between them is the IsTurn extra, true for the first option and false for
 * the second, which the next step reads. A static instance field exposes the live screen to other
 * classes.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IdentifyZoreActivity extends BaseActivity {
	/**
	 * Set at the end of onCreate so other screens can reach this one while it is alive.
	 */
	public static IdentifyZoreActivity instance;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.ll_identify_fisrt)
	private LinearLayout ll_identify_fisrt;
	@ViewInject(R.id.ll_identify_second)
	private LinearLayout ll_identify_second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(IdentifyZoreActivity.this,R.layout.aty_identifyzero);
		initView();
		instance = this;
	}

	private void initView() {
		header_title.setText("实名认证");
		backtrack.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		this.finish();
	}

	/**
	 * IsTurn true marks this option; the second option below passes false.
	 */
	@OnClick(R.id.ll_identify_fisrt)
	public void ll_identify_fisrtOnClick(View v) {
		Intent intent = new Intent(this, IdentifyFirstActivity.class);
		intent.putExtra("IsTurn", true);
		startActivity(intent);
	}

	@OnClick(R.id.ll_identify_second)
	public void ll_identify_secondOnClick(View v) {
		Intent intent = new Intent(this, IdentifyFirstActivity.class);
		intent.putExtra("IsTurn", false);
		startActivity(intent);
	}

}
