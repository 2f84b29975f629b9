/*
 * Collects name, sex, ID number, region and industry, checks them in that order, then packs them
 * with the signed-in user's phone and password into a RealNameModel passed to
 * SecondRealNameActivity. Region and industry are picked on other screens, which report back
 * through a static flag on YXH_AppConfig and a flag in the "turn_control" preferences. onResume
 * reads and clears each flag so that a choice is taken only once.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.newactivity.GXTIndustryParentActivity;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.entities.SexType;
import com.cn.cyderia.entities.TiaozhuanType;
import com.cn.cyderia.model.PersonAddressEntities;
import com.cn.cyderia.model.RealNameModel;
import com.cn.cyderia.model.Tiaozhuan;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;

/**
 * 实名认证第一步：填写姓名、性别、身份证号、所在地区和行业，交给第二步上传照片
 */
public class FristRealNameActivity extends Activity implements View.OnClickListener {

	/**
	 * Dialog items in this order; the chosen index, 0 for 女 and 1 for 男, is what gets sent as sex.
	 */
	private static final String[] SEXES = { SexType.女.name(), SexType.男.name() };
	private ImageView btnHome, iv_logo;
	private Button btnRight, btnNext;
	private TextView tvTitle, tvSex, tvArea, tvIndustry;
	private EditText etName, etIDNumber;
	/**
	 * -1 means nothing chosen yet; the Next checks compare each against zero.
	 */
	private int sex = -1, regionId = -1, industryId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frist_realname_layout);
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("实名认证");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		etName = (EditText) findViewById(R.id.et_Name);
		tvSex = (TextView) findViewById(R.id.tv_SEX);
		etIDNumber = (EditText) findViewById(R.id.et_IDNumber);
		tvArea = (TextView) findViewById(R.id.tv_city);
		tvIndustry = (TextView) findViewById(R.id.tv_industry);
		btnNext = (Button) findViewById(R.id.btn_Next);
		btnHome.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		findViewById(R.id.ll_SexSelection).setOnClickListener(this);
		findViewById(R.id.ll_city).setOnClickListener(this);
		findViewById(R.id.ll_industry).setOnClickListener(this);
	}

	/** 从地区、行业选择页面回来时取回选择的结果 */
	@Override
	protected void onResume() {
		super.onResume();
		if (YXH_AppConfig.isCompleteRealNameAddressChoose) {
			// Cleared before use so that coming back to this screen again does not reapply the
			// same address.
			YXH_AppConfig.isCompleteRealNameAddressChoose = false;
			tvArea.setText(PersonAddressEntities.getAddressModel().getAddress());
			regionId = RegionListActivity.regionID;
		}
		SharedPreferences sp = getSharedPreferences("turn_control", 0);
		if (sp.getBoolean("isTurnIndustry", false)) {
			// commit writes the cleared flag synchronously, so a later onResume does not read the
			// same industry choice again.
			sp.edit().putBoolean("isTurnIndustry", false).commit();
			tvIndustry.setText(ProjectAddressModel.getIndustryName());
			industryId = ProjectAddressModel.getIndustrychildid();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		case R.id.ll_SexSelection:
			new AlertDialog.Builder(this).setTitle("选择性别")
					.setItems(SEXES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sex = which;
							tvSex.setText(SEXES[which]);
						}
					}).show();
			break;
		case R.id.ll_city:
			// Passes the ordinal of TiaozhuanType.实名认证 to Tiaozhuan before opening the province
			// list.
			Tiaozhuan.setIsAddress_msg(TiaozhuanType.实名认证.ordinal());
			startActivity(new Intent(this, ProvinceListActivity.class));
			break;
		case R.id.ll_industry:
			startActivity(new Intent(this, GXTIndustryParentActivity.class));
			break;
		case R.id.btn_Next:
			String name = etName.getText().toString().trim();
			String idcard = etIDNumber.getText().toString().trim();
			if (name.length() == 0) {
				Toast.makeText(this, "请填写您的真实的姓名", Toast.LENGTH_SHORT).show();
			} else if (sex < 0) {
				Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			} else if (idcard.length() != 15 && idcard.length() != 18) {
				Toast.makeText(this, "输入的身份证号码有误", Toast.LENGTH_SHORT).show();
			} else if (regionId < 0) {
				Toast.makeText(this, "请选择您当前所在地区", Toast.LENGTH_SHORT).show();
			} else if (industryId < 0) {
				Toast.makeText(this, "请选择您所在的行业", Toast.LENGTH_SHORT).show();
			} else {
				// 出生日期取自身份证号：18位第7到14位，15位第7到12位（19yyMMdd）
				String birth = idcard.length() == 18 ? idcard.substring(6, 14) : "19" + idcard.substring(6, 12);
				RealNameModel model = new RealNameModel();
				model.setNodecode(User.getUserPhone());
				model.setPassword(User.getUserPassword());
				model.setVipuser(User.getUserPhone());
				model.setName(name);
				model.setSex(sex);
				model.setIdcardno(idcard);
				// Turns the eight digits into yyyy-MM-dd, so 19900307 becomes 1990-03-07; a
				// 15-character number with 900307 in positions 7 to 12 gives the same date.
				model.setBirthday(birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8));
				model.setRegionid(regionId);
				model.setIndustryid(industryId);
				model.setClubid(0);
				Intent intent = new Intent(this, SecondRealNameActivity.class);
				// The whole model travels as an Intent extra, so RealNameModel has to be
				// Serializable or Parcelable for this call to compile.
				intent.putExtra("RealName", model);
				startActivity(intent);
			}
			break;
		}
	}
}
