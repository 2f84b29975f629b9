/*
 * Province picker that fills its list from the VentNode cache, loading provinces through
 * Vnet_ProvinceCollection only when that cache is null. initView must run before initListener: it
 * creates the empty list, the adapter bound to that list and both collection objects. When a
 * province is tapped, its id goes into the static provinceID and its cities are fetched through
 * Vnet_CityCollection. The cities are then stored in VentNode and GXTCityListActivity is opened.
 * If no provinces are available, the list stays empty and no tap handler is attached.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.Adapter.Adapter_ProvinceList;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.area.Vnet_City;
import com.cn.cyderia.area.Vnet_CityCollection;
import com.cn.cyderia.area.Vnet_Province;
import com.cn.cyderia.area.Vnet_ProvinceCollection;
import com.cn.cyderia.model.VentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择页面
 */
public class GXTProvinceActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static handle so a later screen can finish this activity; it is set in onCreate and never
	 * cleared here.
	 */
	public static GXTProvinceActivity instance = null;
	
	private Vnet_ProvinceCollection provinceColl;//几省几市区接口
	
	private List<Vnet_Province> mProvinceList;//省市地址列表
	
	/** 城市列表 **/
	private ListView lv_citylist;
	
	private Adapter_ProvinceList mAdapter_ProvinceList;
	
	private Vnet_CityCollection mCityColl;
	
	private Button RightBtn;
	private ImageView filter;
	private TextView tv_title;
	/**
	 * Id of the last tapped province; it holds 0 until a tap.
	 */
	public static int provinceID=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pr_provincelist);
		instance = this;
		initView();
		initListener();
		
	}

	private void initListener() {
		// This if has no braces, so only the nested ListAll block depends on the cache being null;
		// everything from the next read of VentNode runs in every case.
		if(VentNode.getProvinceList() == null)
			if(provinceColl.ListAll()){
				List<Vnet_Province> mmProvinceList = provinceColl.getProvinces();
				VentNode.setProvinceList(mmProvinceList);
	    	}
			List<Vnet_Province> mmmProvinceList = VentNode.getProvinceList();
			// With a null or empty result, no click listener is set, so taps on the list do
			// nothing.
			if(mmmProvinceList != null && mmmProvinceList.size() != 0)
			{
				// The adapter already holds mProvinceList, so adding to it and notifying refreshes
				// the rows without a new adapter.
				mProvinceList.addAll(mmmProvinceList);
				mAdapter_ProvinceList.notifyDataSetChanged();
				lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ProjectAddressModel addressModel = new ProjectAddressModel();
						provinceID =  (int)(parent.getItemIdAtPosition(position))	;
						addressModel.setProvinceId(provinceID);
						addressModel.setProvinceName(mProvinceList.get(position).getProvince_name());
						// CityListMove is called only when an older, non-empty city list is
						// cached.
						if (VentNode.getCityList()!=null&&
								!VentNode.getCityList().isEmpty()) {
							VentNode.CityListMove();
						}
						// When ListByProvinceId returns false, the activity stays on this screen
						// and nothing new is cached.
						if (mCityColl.ListByProvinceId(provinceID)) {
							List<Vnet_City> mCityList = mCityColl.getCities();
							VentNode.setCityList(mCityList);
							Intent intent = new Intent(GXTProvinceActivity.this, GXTCityListActivity.class);
							startActivity(intent);
						}
					}
				});
			}
	}

	private void initView() {
	  mProvinceList = new ArrayList<Vnet_Province>();
	  mCityColl = new Vnet_CityCollection(this);
	  provinceColl = new Vnet_ProvinceCollection(this);
	  filter = (ImageView) findViewById(R.id.yt_home);
	  filter.setOnClickListener(this);
	  RightBtn = (Button) findViewById(R.id.yt_RightBtn);
	  RightBtn.setVisibility(View.GONE);
	  lv_citylist = (ListView) findViewById(R.id.lv_citylist);
	  mAdapter_ProvinceList = new Adapter_ProvinceList(this, mProvinceList);
	  lv_citylist.setAdapter(mAdapter_ProvinceList);
	  tv_title = (TextView) findViewById(R.id.yt_header_title);
	  tv_title.setText("选择省市");
	}

	/**
	 * Only the yt_home view is handled; it closes the picker.
	 */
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
