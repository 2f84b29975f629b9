/*
 * Last step of the address picker: it lists the regions cached in VentNode and handles a tap on
 * one. A tap stores the id in the static regionID and finishes this screen. It records flags in
 * the "turn_control" preferences, then finishes GXTProvinceActivity and GXTCityListActivity
 * through their static instance fields. Those calls close the whole province, city and region
 * chain in one step.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_Region;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.area.Vnet_Region;
import com.cn.cyderia.model.VentNode;

public class GXTRegionListActivity extends BaseActivity {

	private Adapter_Region mAdapter_Region;
	private AddRess mAddRess;
	
	private ListView lv_region;
	private Button btn_right;
	private TextView tv_title;//标题
	private ImageView btn_back;//返回键
	
	private SharedPreferences sharedPreferences = null;
	/**
	 * Id of the last picked region; other classes can read it after this screen closes.
	 */
	public static int regionID=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regionlist);
		// Opened before the listeners are set, because the item click handler writes to it.
		sharedPreferences = getSharedPreferences("turn_control", MODE_PRIVATE);
		
		findViews();
		setListeners();
	}
	
	private void findViews() {
		btn_back = (ImageView) findViewById(R.id.yt_home);
		btn_right = (Button) findViewById(R.id.yt_RightBtn);
		
		mAddRess = new AddRess(this);
		btn_right.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.yt_header_title);
		tv_title.setText("选择区");
		lv_region = (ListView) findViewById(R.id.lv_region);
		// The adapter uses the cached region list directly, and the tap handler reads the name
		// from that same list by position.
		mAdapter_Region = new Adapter_Region(this, VentNode.getRegionList());
		lv_region.setAdapter(mAdapter_Region);
	}
	
	private void setListeners() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_region.setOnItemClickListener(lv_regionOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener lv_regionOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			
			ProjectAddressModel addressModel = new ProjectAddressModel();
			// The adapter's long item id is cast to int.
			regionID =  (int)(parent.getItemIdAtPosition(position))	;
			Log.i("", "======================ID_Region::"+(int)(parent.getItemIdAtPosition(position))	);
			addressModel.setRegionId(regionID);
			addressModel.setRegionName(VentNode.getRegionList().get(position).getRegionname());
			
			// finish only schedules closing, so the rest of the handler still runs.
			GXTRegionListActivity.this.finish();
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// One commit writes isTurnAddress as true and isTurnIndustry as false together,
			// synchronously.
			editor.putBoolean("isTurnAddress", true);
			editor.putBoolean("isTurnIndustry", false);
			editor.commit();
			
			// Each static instance is checked for null, since that screen may never have been
			// created in this process.
			if (GXTProvinceActivity.instance != null) {
				GXTProvinceActivity.instance.finish();
			}
			
			if (GXTCityListActivity.instance != null) {
				GXTCityListActivity.instance.finish();
			}
		}
	}; 
	
}
