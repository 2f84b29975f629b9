/*
 * Shows the list of provinces and, when one is tapped, loads that province's cities and opens
 * CityListActivity. The province list is cached in VentNode. It is loaded through
 * Vnet_ProvinceCollection only while that cache is null, then copied into the list the adapter
 * displays. The chosen province id goes into the static provinceID, which later screens of the
 * address choice read. findViews must run before the rest of onCreate, because it creates the
 * list, adapter and both collections that onCreate uses.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_ProvinceList;
import com.cn.cyderia.area.Vnet_City;
import com.cn.cyderia.area.Vnet_CityCollection;
import com.cn.cyderia.area.Vnet_Province;
import com.cn.cyderia.area.Vnet_ProvinceCollection;
import com.cn.cyderia.model.VentNode;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListActivity extends Activity {

	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;

	private ListView lv_citylist;
	private List<Vnet_Province> mProvinceList;
	private Adapter_ProvinceList mAdapter_ProvinceList;

	private Vnet_CityCollection mCityColl;
	private Vnet_ProvinceCollection provinceColl;

	public static int provinceID;

	/**
	 * A message whose what is 0 redraws the rows from mProvinceList; any other code does nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				mAdapter_ProvinceList.notifyDataSetChanged();

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provincelist);
		findViews();

		// The cache is filled only when ListAll reports success; on failure it stays null and the
		// check below ends setup.
		if (VentNode.getProvinceList() == null) {
			if (provinceColl.ListAll()) {

				List<Vnet_Province> mmProvinceList = provinceColl.getProvinces();
				VentNode.setProvinceList(mmProvinceList);
			}

		}
		final List<Vnet_Province> mmmProvinceList = VentNode.getProvinceList();
		// With no provinces the method returns here, before the row and home-button listeners are
		// attached.
		if (mmmProvinceList == null || mmmProvinceList.size() == 0)
			return;

		// mProvinceList is the same list object the adapter was given, so adding to it and then
		// notifying is how the rows appear.
		mProvinceList.addAll(mmmProvinceList);

		mAdapter_ProvinceList.notifyDataSetChanged();

		lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the adapter's item id for the row, not from the position, and
				// is kept statically for the region screen.
				provinceID = (int) parent.getItemIdAtPosition(position);
				// A non-empty city list left from an earlier choice is passed to CityListMove
				// before a new one is stored.
				if (VentNode.getCityList() != null
						&& !VentNode.getCityList().isEmpty()) {
					VentNode.CityListMove();
				}

				// If the city query fails, nothing is stored and this screen stays open.
				if (mCityColl.ListByProvinceId(provinceID)) {
					final List<Vnet_City> mCityList = mCityColl.getCities();
					VentNode.setCityList(mCityList);
					Intent intent = new Intent(ProvinceListActivity.this,
							CityListActivity.class);
					startActivity(intent);
				}

			}

		});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findViews() {
		mProvinceList = new ArrayList<Vnet_Province>();
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("选择省市");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		lv_citylist = (ListView) findViewById(R.id.lv_citylist);
		mAdapter_ProvinceList = new Adapter_ProvinceList(
				ProvinceListActivity.this, mProvinceList);
		lv_citylist.setAdapter(mAdapter_ProvinceList);

		mCityColl = new Vnet_CityCollection(ProvinceListActivity.this);
		provinceColl = new Vnet_ProvinceCollection(ProvinceListActivity.this);

	}

}
