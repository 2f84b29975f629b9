/*
 * Shows the regions of the chosen city and turns a tapped region into a full address. The rows
 * come straight from VentNode's region list, which this class reads but does not fill. A tap
 * combines three static ids through AddRess to build an address string: the province id from
 * ProvinceListActivity, the city id from CityListActivity and the region id set here. Only when
 * Tiaozhuan marks the real-name flow is the choice saved in PersonAddressEntities and
 * FristRealNameActivity started. Otherwise the tap just records regionID and logs it.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_Region;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.entities.TiaozhuanType;
import com.cn.cyderia.model.AddressModel;
import com.cn.cyderia.model.PersonAddressEntities;
import com.cn.cyderia.model.Tiaozhuan;
import com.cn.cyderia.model.VentNode;
import com.cn.cyderia.view.util.YXH_AppConfig;

public class RegionListActivity extends Activity {

	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;

	private AddRess mAddRess;
	private ListView lv_region;

	private Adapter_Region mAdapter_Region;

	/**
	 * Region id of the last tapped row, taken from the adapter's item id rather than the row
	 * position.
	 */
	public static int regionID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regionlist);
		findViews();
		setListeners();
	}

	private void findViews() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("选择区");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		mAddRess = new AddRess(RegionListActivity.this);

		lv_region = (ListView) findViewById(R.id.lv_region);
		mAdapter_Region = new Adapter_Region(RegionListActivity.this,
				VentNode.getRegionList());
		lv_region.setAdapter(mAdapter_Region);

	}

	private void setListeners() {
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_region.setOnItemClickListener(lv_regionOnItemClickListener);
		
	}

	private AdapterView.OnItemClickListener lv_regionOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			regionID = (int) parent.getItemIdAtPosition(position);
			Log.i("", "======================ID_Region::"
					+ (int) parent.getItemIdAtPosition(position));

			// Relies on provinceID and cityID having been set by the two earlier screens; all
			// three ids are read from static fields, not from the intent.
			String temp_address = mAddRess.getAddress(
					ProvinceListActivity.provinceID, CityListActivity.cityID,
					regionID);
			
			String address = "";
			
			// When the lookup yields one of these place names written three times over, a single
			// copy is kept; any other string passes through unchanged.
			if (temp_address.equalsIgnoreCase("香港香港香港")) {
				address = "香港";
			}
			else if (temp_address.equalsIgnoreCase("澳门澳门澳门")) {
				address = "澳门";
			}
			else if (temp_address.equalsIgnoreCase("台湾台湾台湾")) {
				address = "台湾";
			}
			else {
				address = temp_address;
			}
			// In the real-name flow the shared completion flag is set first, then the choice is
			// saved and the first real-name screen opened.
			if (Tiaozhuan.getIsAddress_msg() == TiaozhuanType.实名认证.ordinal()) {
				// 实名认证
				YXH_AppConfig.isCompleteRealNameAddressChoose = true;
				// The saved model holds the three ids together with the cleaned address string.
				AddressModel	mAddressModel = new AddressModel();
				mAddressModel.setProvinceID(ProvinceListActivity.provinceID);
				mAddressModel.setCityID(CityListActivity.cityID);
				mAddressModel.setRegionID(regionID);

				
				mAddressModel.setAddress(address);
				PersonAddressEntities.setAddressModel(mAddressModel);
				
				Intent intent = new Intent(RegionListActivity.this, FristRealNameActivity.class);
				startActivity(intent);
			}
			

		}
	};

}
