/*
 * Shows the city list held by VentNode and, on a tap, records the chosen id in the static cityID.
 * What follows depends on Tiaozhuan's address mode. In the 绑定银行卡 mode it builds an AddressModel
 * from the province chosen in ProvinceListActivity and this city, stores it in
 * PersonAddressEntities and opens BankCardActivity. Otherwise it loads the city's regions into
 * VentNode and opens RegionListActivity.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_City;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.area.Vnet_RegionCollection;
import com.cn.cyderia.entities.TiaozhuanType;
import com.cn.cyderia.model.AddressModel;
import com.cn.cyderia.model.PersonAddressEntities;
import com.cn.cyderia.model.Tiaozhuan;
import com.cn.cyderia.model.VentNode;
import com.cn.cyderia.view.util.YXH_AppConfig;

/**
 * 城市列表
 * */
public class CityListActivity extends Activity implements View.OnClickListener {
	// 控件定义
	private ImageView btnHome, iv_logo;
	private Button btnRight;
	private TextView tvTitle;
	private ListView lv_city;
	// 类内部变量定义
	public static int cityID;
	Vnet_RegionCollection regionColl;
	private AddRess mAddRess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		findViews();
		setListeners();
	}

	private void findViews() {
		lv_city = (ListView) findViewById(R.id.lv_cy);

		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("选择城市");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		regionColl = new Vnet_RegionCollection(this);
		mAddRess = new AddRess(this);

	}

	private void setListeners() {
		btnHome.setOnClickListener(this);
		lv_city.setAdapter(new Adapter_City(this, VentNode.getCityList()));
		lv_city.setOnItemClickListener(lv_cityOnItemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener lv_cityOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;

			// The city id comes from Adapter_City's item id, not from the list position.
			cityID = (int) parent.getItemIdAtPosition(position);

			if (Tiaozhuan.getIsAddress_msg() == TiaozhuanType.绑定银行卡.ordinal()) {

				// Builds the address text from the static province id and this city before marking
				// the bank-card choice as complete.
				String address = mAddRess.getAddress(
						ProvinceListActivity.provinceID, cityID, 0);

				YXH_AppConfig.isCompleteBindBankChoose = true;

				AddressModel mAddressModel = new AddressModel();
				mAddressModel
						.setProvinceID(ProvinceListActivity.provinceID);
				mAddressModel.setCityID(cityID);
				mAddressModel.setAddress(address);
				PersonAddressEntities.setAddressModel(mAddressModel);

				intent = new Intent();
				intent.setClass(CityListActivity.this, BankCardActivity.class);

				startActivity(intent);
				
			} else {

				// Any earlier region list is passed to RegionListMove first. The list is replaced
				// only when ListByCityid reports success for this city.
				if (VentNode.getRegionList() != null
						&& !VentNode.getRegionList().isEmpty()) {
					VentNode.RegionListMove();
				}

				if (regionColl.ListByCityid(cityID)) {
					VentNode.setRegionList(regionColl.getRegions());
				}

				intent = new Intent(CityListActivity.this,
						RegionListActivity.class);

				startActivity(intent);
			
			}
		}
	};
}
