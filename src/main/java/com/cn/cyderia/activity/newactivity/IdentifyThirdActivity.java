/*
 * Shows the outcome of a real-name application from the Status and FailReason extras, choosing one
 * of three panels. Its back button and its reapply button both close this screen and any open
 * earlier steps of the flow; reapply also resets the user's status and reopens the entry screen.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IdentifyThirdActivity extends BaseActivity {
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.ll_identifing)
	private LinearLayout ll_identifing;
	@ViewInject(R.id.ll_identifed)
	private LinearLayout ll_identifed;
	@ViewInject(R.id.bt_reidentify)
	private Button bt_reidentify;
	@ViewInject(R.id.ll_identify_default)
	private LinearLayout ll_identify_default;
	@ViewInject(R.id.tv_default)
	private TextView tv_default;
	private int status = 0;
	private String dafaultInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(IdentifyThirdActivity.this,R.layout.aty_identify_third);
		// getExtras() must be non-null, so any caller has to supply a bundle; the upload step
		// sends Status 0 with an empty FailReason.
		status = getIntent().getExtras().getInt("Status");
		dafaultInfo = getIntent().getExtras().getString("FailReason");
		initView();
	}

	private void initView() {
		header_title.setText("认证结果");
		backtrack.setVisibility(View.VISIBLE);
		// All panels are hidden first so exactly one is visible afterwards, or none if the status
		// falls outside -1 to 2.
		ll_identifing.setVisibility(View.GONE);
		ll_identifed.setVisibility(View.GONE);
		ll_identify_default.setVisibility(View.GONE);

		// Both -1 and 0 show the in-progress panel; 1 shows the success panel and 2 the failure
		// panel with its reason.
		if (status == -1) {
			ll_identifing.setVisibility(View.VISIBLE);
		} else if (status == 0) {
			ll_identifing.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			ll_identifed.setVisibility(View.VISIBLE);
		} else if (status == 2) {
			tv_default.setText(dafaultInfo);
			ll_identify_default.setVisibility(View.VISIBLE);
		}

	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		// The null checks let this close whichever earlier steps are still alive.
		this.finish();
		if (IdentifyFirstActivity.instance != null)
			IdentifyFirstActivity.instance.finish();
		if (IdentifySecondActivity.instance != null)
			IdentifySecondActivity.instance.finish();
	}

	@OnClick(R.id.bt_reidentify)
	public void reidentifyOnClick(View v) {
		// The real-name status goes back to -1 before a new application starts; IsTurn is false,
		// the value the entry screen's second option uses.
		User.setUserIsrealname(-1);
		Intent reint = new Intent(IdentifyThirdActivity.this, IdentifyZoreActivity.class);
		reint.putExtra("IsTurn", false);
		startActivity(reint);
		this.finish();
		if (IdentifyFirstActivity.instance != null)
			IdentifyFirstActivity.instance.finish();
		if (IdentifySecondActivity.instance != null)
			IdentifySecondActivity.instance.finish();
	}
}
