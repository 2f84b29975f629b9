/*
 * Lists cities from VentNode's shared city list. Tapping a city stores its id, reloads VentNode's
 * region list for it through Vnet_RegionCollection, and opens the region picker. The chosen id is
 * kept in the static cityID, which CreateAddressActivity reads on submit.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_City;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.area.Vnet_City;
import com.cn.cyderia.area.Vnet_RegionCollection;
import com.cn.cyderia.model.VentNode;

public class GXTCityListActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView lv_city;
	private ImageView btn_back;
	private Button btn_right;
	private TextView tv_title;
	/**
	 * This is static so other screens can read the pick after this activity finishes. It holds the
	 * item id of the last tapped row and is 0 until a row is tapped.
	 */
	public static int cityID;
	/**
	 * Assigned in onCreate and never cleared here.
	 */
	public static GXTCityListActivity instance = null;
	private SharedPreferences sharedPreferences = null;

	Vnet_RegionCollection regionColl;
	private AddRess mAddRess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		sharedPreferences = getSharedPreferences("turn_control",
				Context.MODE_PRIVATE);
		 instance = this;
		findViews();
		setListeners();
	}


	private void findViews(){
		lv_city = (ListView)findViewById(R.id.lv_cy);	
		btn_back = (ImageView)findViewById(R.id.yt_home);
		btn_right = (Button)findViewById(R.id.yt_RightBtn);
		btn_right.setVisibility(View.GONE);
		tv_title = (TextView)findViewById(R.id.yt_header_title);
		tv_title.setText("\u9009\u62e9\u57ce\u5e02");
		
		regionColl = new Vnet_RegionCollection(this);
		mAddRess = new AddRess(this);
	}
	
	private void setListeners(){
		btn_back.setOnClickListener(this);
		// The adapter and the name lookup in the click listener both use VentNode.getCityList(),
		// so a row position indexes the same list in both places.
		lv_city.setAdapter(new Adapter_City(this, VentNode.getCityList()));
		lv_city.setOnItemClickListener(lv_cityOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener lv_cityOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			ProjectAddressModel addressModel = new  ProjectAddressModel();
			// The city ID is the adapter's item id for the row, not the row position.
			cityID = (int)parent.getItemIdAtPosition(position);

			addressModel.setCityId(cityID);
			addressModel.setCityName(((Vnet_City) VentNode.getCityList().get(position)).getCityname());
			
			// The previous city's regions are removed with RegionListMove before loading. If
			// ListByCityid returns false, the region list stays in that emptied state.
			if(VentNode.getRegionList() != null && !VentNode.getRegionList().isEmpty()){
				VentNode.RegionListMove();
			}
			if(regionColl.ListByCityid(cityID)){
				VentNode.setRegionList(regionColl.getRegions());
			}
					
			// The region screen opens whether or not regions were loaded for this city.
			Intent regionIntent = new Intent(GXTCityListActivity.this,GXTRegionListActivity.class);
			startActivity(regionIntent);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		default:
			break;
		}
	}
}
