/*
 * Shows the second-level industries under the user's parent industry. A tap records the choice,
 * sets the "turn_control" flags (isTurnIndustry true, isTurnAddress false), and closes both this
 * screen and the parent industry screen. The list is cached in IndustryNode, so it is loaded from
 * Tnet_Industry only when that cache is null or empty.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_Industry;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.IndustryNode;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.area.Tnet_Industry;
import com.cn.cyderia.model.User;

public class GXTIndustryChildActivity extends BaseActivity{
	
	private ListView mListView;
	private Tnet_Industry mTnet_Industry;
	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;
	private Adapter_Industry mAdapter_Industry;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industrylist);
		sharedPreferences = this.getSharedPreferences("turn_control",
				Context.MODE_PRIVATE);
		// setupView has to run first, because it finds mListView and creates mTnet_Industry, and
		// both are used just below.
		setupView();
		
		// A cached list is reused whenever it is present; a load is keyed by
		// User.getUserProfesser_pater() and happens only when the cache is null or empty.
		if (IndustryNode.getChildren_Industry_list() == null
				|| IndustryNode.getChildren_Industry_list().isEmpty()) {
			IndustryNode.setChildren_Industry_list(mTnet_Industry
					.ListSecondLevel(User.getUserProfesser_pater()));
		}
		mAdapter_Industry = new Adapter_Industry(GXTIndustryChildActivity.this, IndustryNode.getChildren_Industry_list());
		mListView.setAdapter(mAdapter_Industry);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {

				ProjectAddressModel addressModel=new ProjectAddressModel();
				Log.i("", "======================industry_chrid:::"+(int)parent.getItemIdAtPosition(position));
				// The id is the adapter's item id for the row, while the name is looked up by
				// position in the cached list, which is the same list the adapter was given.
				int chirdID=(int)parent.getItemIdAtPosition(position);
				addressModel.setIndustrychildid(chirdID);
				addressModel.setIndustrychildName(((Tnet_Industry) IndustryNode.getChildren_Industry_list().get(position)).getIndustryName());
				// 是否从address页面跳转
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putBoolean("isTurnAddress", false);
				editor.putBoolean("isTurnIndustry", true);
				editor.commit();
				finish();
				// The parent picker is finished through its static instance, so one tap closes
				// both pickers; the null check covers the case where that instance was never set.
				if (GXTIndustryParentActivity.instance != null ) {
					GXTIndustryParentActivity.instance.finish();
				}
			}
		});
		
		// 设置视图监听事件
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}
	
	private void setupView(){
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("\u6240\u5728\u884c\u4e1a");
		mListView = (ListView) findViewById(R.id.lv_list);
		mTnet_Industry = new Tnet_Industry(this);
	}
}
