/*
 * Lists the first-level industry categories and, on a tap, loads that category's second-level list
 * before opening GXTIndustryChildActivity. The first-level list is kept in the static IndustryNode
 * holder, so it is fetched through Tnet_Industry only when that holder is null or empty. The
 * tapped item's id is kept in the static paterID, and the child list is stored in IndustryNode
 * before the next activity starts. setupView must run before the list is loaded, because it
 * creates the Tnet_Industry used for the fetch.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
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

public class GXTIndustryParentActivity extends BaseActivity {

	/**
	 * Static reference set in onCreate so other code can reach this screen; nothing here clears
	 * it.
	 */
	public static GXTIndustryParentActivity instance = null;
	
	private Tnet_Industry mTnet_Industry;/*几级行业分类列表*/
	private Adapter_Industry mAdapter_Industry;
	private ListView mListView;
	private TextView tvTitle;
	private ImageView btnHome;
	private Button btnRight;
	/**
	 * Id of the most recently tapped first-level item; it is 0 until the first tap.
	 */
	public static int paterID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industrylist);
		instance = this;
		
		setupView();
		
		// A non-empty cached list is reused, so Tnet_Industry is queried only on the first visit
		// or after the cache is emptied.
		if (IndustryNode.getParent_Industry_list() == null||
				IndustryNode.getParent_Industry_list().isEmpty()) {
			IndustryNode.setParent_Industry_list(mTnet_Industry.ListFirstLevel());
		}
		
		mAdapter_Industry = new Adapter_Industry(this,IndustryNode.getParent_Industry_list());
		mListView.setAdapter(mAdapter_Industry);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProjectAddressModel addressModel = new ProjectAddressModel();
				
				Intent intent = new Intent(GXTIndustryParentActivity.this, GXTIndustryChildActivity.class);
				// The id comes from the adapter's getItemId and is cast from long to int.
				paterID = (int)parent.getItemIdAtPosition(position);
				
				addressModel.setIndustryparentid(paterID);
				// The name is read by position from the same list the adapter was built on, so
				// position and id refer to one entry.
				addressModel.setIndustryparentName(IndustryNode.getParent_Industry_list().get(position).getIndustryName());
				Log.i("", "======================industry:::"+(int)parent.getItemIdAtPosition(position));
				
				// Children_Industry_listMove runs only when a previous child list exists and is
				// non-empty, before the new list replaces it.
				if (IndustryNode.getChildren_Industry_list() != null&&
						!IndustryNode.getChildren_Industry_list().isEmpty()) {
					IndustryNode.Children_Industry_listMove();
				}
				
				// The child list is stored before startActivity, so it is already in IndustryNode
				// when the next screen starts.
				IndustryNode.setChildren_Industry_list(mTnet_Industry.ListSecondLevel(paterID));
				
				startActivity(intent);
			}
		});
		
        btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Creates mTnet_Industry, which onCreate needs as soon as this returns; calling it later would
	 * leave that field null.
	 */
	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("所在行业");
		mListView = (ListView) findViewById(R.id.lv_list);
		mTnet_Industry = new Tnet_Industry(this);
	}

}
