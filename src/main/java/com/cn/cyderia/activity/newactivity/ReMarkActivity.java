/*
 * Lets the user edit an order remark: the current text arrives in the "remark" extra, and on
 * confirm the trimmed text goes back in the same extra with result code 11.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ReMarkActivity extends BaseActivity {
	public static ReMarkActivity instance=null;
	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;//提交
	@ViewInject(R.id.et_remark)
	private EditText et_remark;//备注
	@ViewInject(R.id.header_title)
	private TextView header_title;// 标题
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;// 回退
	private String remark="";//备注

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.remark_act);
		instance=this;
		initView();
	}

	private void initView() {
		remark=getIntent().getStringExtra("remark");
		// The prompt text 请输入您的订单备注 counts as no remark, so the field is prefilled only with real
		// text.
		if (!TextUtils.isEmpty(remark) && remark!=null && !remark.equals("请输入您的订单备注")  ) {
			et_remark.setText(remark);
		}
		header_title.setText("订单备注");//标题
		backtrack.setVisibility(View.VISIBLE);
		rightbtn_count.setVisibility(View.VISIBLE);
		rightbtn_count.setText("确定");
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {// 退出
			// Closes without calling setResult, so the caller gets RESULT_CANCELED and no remark.
			finish();
	}
	
	
	@OnClick(R.id.rightbtn_count)
	public void rightbtnOnClick(View v) {
		String rString=et_remark.getText().toString().trim();
		// Whitespace-only input trims to empty, so a toast is shown and the screen stays open.
		if (TextUtils.isEmpty(rString)) {
			Toast.makeText(ReMarkActivity.this,"没有内容", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent=new Intent();
			intent.putExtra("remark", rString);
			// Callers must check for code 11, not RESULT_OK, to read the remark.
			setResult(11, intent);
			finish();
		}
	}
	
}
