/*
 * Collects the first step of an identity check (name, ID-card number, sex, birth date, city and
 * industry), validates it and either hands it on or submits it. Sex is picked in a popup rebuilt
 * on each tap. Birth date comes from a three-wheel date popup built once during onCreate. City and
 * industry are picked on other screens, and their results come back through ProjectAddressModel
 * static state plus two "turn_control" preference flags that onResume reads and clears. On "next",
 * the IsTurn intent extra picks the path: IdentifySecondActivity gets the model, or VerifiedTask
 * posts it to a web service and opens IdentifyThirdActivity on success.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.ProjectAddressModel;
import com.cn.cyderia.model.TempApplyIdentifyModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.wheel.CalendarUtils;
import com.cn.cyderia.wheel.OnWheelChangedListener;
import com.cn.cyderia.wheel.WheelView;
import com.cn.cyderia.wheel.wheelSerice;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * @Description:身份验证第一步界面输入个人信息 
 */
public class IdentifyFirstActivity extends BaseActivity{
	/**
	 * Set at the end of onCreate to the latest created instance; nothing in this class clears it.
	 */
	public static IdentifyFirstActivity instance=null;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_identify)
	private EditText et_identify;
	@ViewInject(R.id.tv_sex)
    private TextView tv_sex;
	@ViewInject(R.id.tv_birth)
	private TextView tv_birth;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_industry)
	private TextView tv_industry;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	
	@ViewInject(R.id.ll_sex)
	private LinearLayout ll_sex;
	@ViewInject(R.id.ll_birth)
	private LinearLayout ll_birth;
	@ViewInject(R.id.ll_city)
	private LinearLayout ll_city;
	@ViewInject(R.id.ll_industry)
	private LinearLayout ll_industry;
	/**
	 * Replaced by a new popup on every sex tap, while timePop is built once by initDatePop and
	 * reused.
	 */
	private PopupWindow sexPop;
	private PopupWindow timePop;
	/**
	 * Year-month-day text without zero padding, built from currentYear and the one-based month and
	 * day, e.g. currentMouth 2 and currentDay 4 give "-3-5" after the year.
	 */
	private String currentTime="";
	private int currentYear;
	/**
	 * currentMouth and currentDay are zero-based wheel indices (January is 0, the first day is 0),
	 * while currentYear is the calendar year itself.
	 */
	private int currentMouth;
	private int currentDay;
	private SharedPreferences sharedPreferences = null;
	private TempApplyIdentifyModel mTempApplyIdentifyModel;
	private WheelView yearWheel;
	private WheelView mounthWheel;
	private WheelView dayWheel;
	/**
	 * Filled by getDisplay_2 and read when the date wheels are created, so it must be set before
	 * initDatePop runs.
	 */
	private int textSize=0;
	/**
	 * When true, "next" submits the data directly through VerifiedTask instead of opening the
	 * second step.
	 */
	private boolean IsTurn=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_identify_first);
		// Must precede initView, because initView builds the date wheels with textSize; reversed,
		// the wheels would get size 0.
		getDisplay_2();
		initView();
		instance=this;
	}
	private void initView() {
		IsTurn=getIntent().getBooleanExtra("IsTurn", false);
		header_title.setText("第一步");
		backtrack.setVisibility(View.VISIBLE);
		// Mode 0 is MODE_PRIVATE; the same file holds the flags onResume checks.
		sharedPreferences=getSharedPreferences("turn_control", 0);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		//重置和行业地址相关的标记
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isTurnAddress", false);
		editor.putBoolean("isTurnIndustry", false);
		editor.commit();
		  initDatePop();
		
	}
	
	/**
	 * @Description:获取当前手机的分辨率，据此设置时间控件的字体大小
	 */
	private void getDisplay_2() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// 获取屏幕宽、高用
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		Log.i("yzp", "Width = " + W);
		Log.i("yzp", "Height = " + H);
		// Only the height decides: a 1280-pixel-high screen gets 33, an 800-pixel one gets 25.
		if (H > 800) {
			textSize=33;
		} else {
			textSize=25;
		}

	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v){
		finish();
	}
	@OnClick(R.id.btn_next)
	public void nextOnClick(View v){
		if (confirmInfo()) {
			TempApplyIdentifyModel mApplyIdentifyModel=new TempApplyIdentifyModel();
			//电话Nodecode
			//姓名realname
			//身份证号码idCardNo
			//生日birthday
			//用户性别gender
			//用户所在城市regionId
			//用户所在行业industryId
			mApplyIdentifyModel.setIdcardno(et_identify.getText().toString().trim());
			// Region and industry ids are taken from ProjectAddressModel's static state, not from
			// the text views, so they reflect the last pick made on the picker screens.
			mApplyIdentifyModel.setIndustryid(ProjectAddressModel.getIndustrychildid());
			mApplyIdentifyModel.setName(et_name.getText().toString().trim());
			mApplyIdentifyModel.setNodecode(User.getUserPhone());
			mApplyIdentifyModel.setPassword(User.getUserPassword());
			mApplyIdentifyModel.setRegionid(ProjectAddressModel.getCityId());
			String tempstr="";
			// confirmInfo has already limited the trimmed number to 15 or 18 characters; the
			// birthday stored here comes from the ID number, not from tv_birth.
			if (mApplyIdentifyModel.getIdcardno().length()==15) {
				// A 15-character ID number holds the birth date as yymmdd in characters 6 to 11.
				String temp=mApplyIdentifyModel.getIdcardno().substring(6,12);
				// The two-digit year is always prefixed with "19", and month and day keep their
				// leading zeros.
				tempstr="19"+temp.substring(0, 2)+"-"+temp.substring(2, 4)+"-"+temp.substring(4, 6);
			} else if (mApplyIdentifyModel.getIdcardno().length()>13) {
				// For an 18-character number, characters 6 to 13 hold yyyymmdd, which is
				// reformatted as yyyy-mm-dd.
				String temp=mApplyIdentifyModel.getIdcardno().substring(6,14).toString();
				tempstr=temp.substring(0, 4).toString()+"-"+temp.substring(4, 6).toString()+"-"+temp.substring(6, 8).toString();
			}
			mApplyIdentifyModel.setBirthday(tempstr);
			// The popup only ever writes "男" or "女", and confirmInfo rejects the empty and
			// placeholder texts, so one of the two branches normally applies.
			int sexid=-1;
			if (tv_sex.getText().toString().trim().equals("男")) {
				sexid=1;
			}
			if (tv_sex.getText().toString().trim().equals("女")) {
				sexid=0;
			}
			
			mApplyIdentifyModel.setSex(sexid);
			mApplyIdentifyModel.setVipuser(User.getUserPhone());
			if (IsTurn) {
				new VerifiedTask().execute(mApplyIdentifyModel);
			}else {
				Intent nextInt=new Intent(IdentifyFirstActivity.this,IdentifySecondActivity.class);
				 Bundle bundle=new Bundle();
				 // The receiving activity must read the model under the key "mApplyIdentifyModel".
				 bundle.putSerializable("mApplyIdentifyModel", mApplyIdentifyModel);
		         nextInt.putExtras(bundle);
				startActivity(nextInt);
			}
			
			
		}
	}
	//确认信息是否填写完整
	private boolean confirmInfo(){
		// Checks run in order and only the first failure shows a toast; birth date and industry
		// are not checked, so they may be left unset.
		boolean valid=false;
		 if(et_name.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "请填写您的真实的姓名", Toast.LENGTH_SHORT).show();
			}else if(tv_sex.getText().toString().trim().equals("")||tv_sex.getText().toString().trim().equals("选择性别")){
				Toast.makeText(getApplicationContext(), "请选择性别", Toast.LENGTH_SHORT).show();
			}else if (et_identify.getText().toString().trim().equals("") ) {
				Toast.makeText(getApplicationContext(), "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
			}else if (et_identify.getText().toString().trim().length()!=15&&et_identify.getText().toString().trim().length()!=18) {
				Toast.makeText(getApplicationContext(), "输入的身份证号码有误", Toast.LENGTH_SHORT).show();
			}else if (tv_city.getText().toString().trim().equals("")||tv_city.getText().toString().trim().equals("请选择您当前所在地区")) {
				Toast.makeText(getApplicationContext(), "请选择您当前所在地区", Toast.LENGTH_SHORT).show();
			}else {
				valid=true;
			}
		return valid;
	}
	//弹出选择性别的pop
	@OnClick(R.id.ll_sex)
	public void sexOnClick(View v){

		initSexPop();
	}
	private void initSexPop(){
		View contentView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.sex_pop, null);
		 // The popup covers the whole ll_main view, so a tap on either option both sets the text
		 // and closes it.
		 sexPop=new PopupWindow(findViewById(R.id.ll_main), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		sexPop.setContentView(contentView);
		sexPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
		LinearLayout ll_man=(LinearLayout) contentView.findViewById(R.id.ll_man);
		ll_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_sex.setText("男");
				// The dark colour 0xff333333 marks a field as filled, the same colour used for
				// birth date, city and industry.
				tv_sex.setTextColor(0xff333333);
				if(sexPop!=null&&sexPop.isShowing()){
		    		sexPop.dismiss();
			}
			}
		});
		LinearLayout ll_women=(LinearLayout) contentView.findViewById(R.id.ll_women);
		ll_women.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				tv_sex.setTextColor(0xff333333);
				if(sexPop!=null&&sexPop.isShowing()){
		    		sexPop.dismiss();
					}
			}
		});
	}
	//重写返回键，如果弹窗开启的话，关闭弹窗，否则执行返回
	@Override
	public void onBackPressed() {
		// Back first closes whichever popup is open and only leaves the screen when none is
		// showing.
		if(sexPop!=null&&sexPop.isShowing()){
    		sexPop.dismiss();
    	}else if(timePop!=null&&timePop.isShowing()){
    		timePop.dismiss();
    	} else {
			super.onBackPressed();
		}
	}
	//弹出时间选择的popwindow
	@OnClick(R.id.ll_birth)
	public void birthOnClick(View v){
    // timePop is created in onCreate, so it is normally non-null here; showing is skipped if it is
    // already visible.
    if(timePop!=null&&!timePop.isShowing()){
    	timePop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
    	}
	}
	/**
	 * 选择城市和行业数据的获取
     */
	@Override
	protected void onResume() {
		// Each pick is applied only while its flag is true, and the flag is then reset so the same
		// pick is not applied again on a later resume.
		if (sharedPreferences.getBoolean("isTurnAddress", false)) {
			if(!TextUtils.isEmpty(ProjectAddressModel.getAddress())){
				tv_city.setText(ProjectAddressModel.getAddress());
				tv_city.setTextColor(0xff333333);
				int cityid = ProjectAddressModel.getCityId();
			}
		Editor editor = sharedPreferences.edit();
			editor.putBoolean("isTurnAddress", false);
			editor.commit();
		}
		if (sharedPreferences.getBoolean("isTurnIndustry", false)) {
		if(!TextUtils.isEmpty( ProjectAddressModel.getIndustryName())){
			tv_industry.setText( ProjectAddressModel.getIndustryName());
			tv_industry.setTextColor(0xff333333);
			int industrychildid= ProjectAddressModel.getIndustrychildid();
			}
		Editor editor = sharedPreferences.edit();
			editor.putBoolean("isTurnIndustry", false);
			editor.commit();
		}
		// The flags are read and cleared before super.onResume runs.
		super.onResume();
	}

	/*
	 * 时间控件的相关数据
	 */
	private void initDatePop(){
		// This calendar supplies the wheels' initial year, month and day.
		Calendar cal=CalendarUtils.getCalendar();
		  View contentView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.date_pop, null);
	        timePop=new PopupWindow(findViewById(R.id.ll_main), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        timePop.setContentView(contentView);
		  LinearLayout ll_year=(LinearLayout) contentView.findViewById(R.id.ll_year);
		  // Year, month and day wheels must all exist before initListener, which registers a
		  // listener on each one.
		  addYearWheel(ll_year, cal);
		  LinearLayout ll_mouth=(LinearLayout) contentView.findViewById(R.id.ll_mouth);
		  addMouthWheel(ll_mouth, cal);
		  LinearLayout ll_day=(LinearLayout) contentView.findViewById(R.id.ll_day);
		  addDayWheel(ll_day, cal);
		  initListener();
		  // Seeds currentTime from the initial wheel positions, so confirming without scrolling
		  // writes today's values.
		  currentTime=currentYear+"-"+(currentMouth+1)+"-"+(currentDay+1);
		  TextView tv_confirm=(TextView) contentView.findViewById(R.id.tv_confirm);
		  tv_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(timePop!=null&&timePop.isShowing()){
					 timePop.dismiss();
				 }
				// Only confirm copies currentTime into tv_birth; cancel closes the popup and
				// leaves the previous text.
				tv_birth.setText(currentTime);
				tv_birth.setTextColor(0xff333333);
			}
		});
		  TextView tv_cancel=(TextView) contentView.findViewById(R.id.tv_cancel);
		  tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(timePop!=null&&timePop.isShowing()){
					 timePop.dismiss();
					 }
			}
		});
	}
	//判断一个月是否为三十天的月份（月份从0开始）
	private boolean compareMouthExcept(int month) {
		// Zero-based months 3, 5, 8 and 10 are April, June, September and November, the 30-day
		// months.
		int[] monthArr = new int[] { 3,5,8,10};
		boolean result=false;
		for (int i = 0; i < monthArr.length; i++) {
			if(month==monthArr[i]){
				return true;
			}
		}
		return result;
	}
	//更新选择的月份里对应的天的数量
	private void updateDayTime() {
		Calendar cal=CalendarUtils.getCalendar();
		// Setting year and month before reading the maximum makes February give 29 in leap years
		// and 28 otherwise.
		cal.set(Calendar.YEAR, currentYear);
		cal.set(Calendar.MONTH, currentMouth);
	int maxDayofMouth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	// Clamps the day wheel when the selected day no longer exists. For example, index 30 (the
	// 31st) with a switch to April (index 3) hits the second branch and resets the wheel to index
	// 29, the 30th. currentDay itself is not changed here.
	if (currentMouth==1&&currentDay>27) {
		wheelSerice.updateData(dayWheel, 27, 1,maxDayofMouth);
	}else if (compareMouthExcept(currentMouth)&&currentDay>29) {
		wheelSerice.updateData(dayWheel, 29, 1,maxDayofMouth);
	} else {
		wheelSerice.updateData(dayWheel, currentDay, 1,maxDayofMouth);
	}
		
	}
	//时间选择器滑动的监听器
	private void initListener(){
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index plus 1900 gives the year: index 0 becomes 1 and then 1900,
				// matching selectYear = nowYear - 1900 in addYearWheel.
				++newValue;
				currentYear=newValue+1899;
				updateDayTime();
				currentTime=currentYear+"-"+(currentMouth+1)+"-"+(currentDay+1);
				Log.i("yzp", "当前时间:"+currentTime);
				
			}
		});
		mounthWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month index is used directly as Calendar.MONTH, which is also zero-based.
				currentMouth=newValue;
				updateDayTime();
				currentTime=currentYear+"-"+(currentMouth+1)+"-"+(currentDay+1);
				Log.i("yzp", "当前时间:"+currentTime);
			}
		});
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentDay=newValue;
				currentTime=currentYear+"-"+(currentMouth+1)+"-"+(currentDay+1);
				Log.i("yzp", "当前时间:"+currentTime);
			}
		});
	}
	//相关时间控件的数据
	private void addDayWheel(LinearLayout ll_day, Calendar cal) {
		int nowDay=cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.DAY_OF_MONTH is one-based, so one is subtracted to get the wheel index.
		currentDay=nowDay-1;
	int sumDayofMouth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	// The wheel is sized by the current month's day count and starts on the zero-based currentDay.
	dayWheel=wheelSerice.getBinInt(getApplicationContext(),sumDayofMouth,1, currentDay, "日",textSize);
	ll_day.addView(dayWheel);
	}

	private void addMouthWheel(LinearLayout ll_mouth, Calendar cal) {
		int nowMouth=cal.get(Calendar.MONTH);
		currentMouth=nowMouth;
		mounthWheel=wheelSerice.getBinInt(getApplicationContext(), 12, 1, nowMouth ,"月",textSize);
		ll_mouth.addView(mounthWheel);
	}

	private void addYearWheel(LinearLayout ll_year, Calendar cal) {
		int nowYear=cal.get(Calendar.YEAR);
		// Index of the current year on a wheel that starts at 1900 with index 0.
		int selectYear=nowYear-1900;
		currentYear=nowYear;
	 yearWheel=wheelSerice.getBinInt(getApplicationContext(), nowYear, 1900, selectYear ,"年",textSize);
	ll_year.addView(yearWheel);
	}

	//选择城市
	@OnClick(R.id.ll_city)
	public void cityOnClick(View v){
		Intent provinceInt=new Intent(IdentifyFirstActivity.this,GXTProvinceActivity.class);
		startActivity(provinceInt);
		
	}
	@OnClick(R.id.ll_industry)
	//选择行业
	public void industryOnClick(View v){
		Intent industryint=new Intent(IdentifyFirstActivity.this,GXTIndustryParentActivity.class);
		startActivity(industryint);
	}
	
	/**
	 * Runs the direct-submit path: shows the progress dialog, sends the request off the UI thread,
	 * then handles the JSON reply on the UI thread.
	 */
	class VerifiedTask extends AsyncTask<TempApplyIdentifyModel,Integer,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		protected String doInBackground(TempApplyIdentifyModel... params) {
			String result = "";
			try {
				// MD5 is taken over phone, name, ID number, birthday, sex, region, industry and
				// the third-party key in exactly this order; any change to the fields or their
				// order changes the authString sent.
				String str=User.getUserPhone()+params[0].getName()+params[0].getIdcardno()+params[0].getBirthday()+params[0].getSex()+params[0].getRegionid()+params[0].getIndustryid()+YXH_AppConfig.getThirdKey();
				String authString=YXH_MD5.GetHashFromString(str);
				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
	            String methodClassName=YXH_AppConfig.getAdSpace()+"Verified";
	            Map<String, Object> map = new HashMap<String, Object>();
	            //电话Nodecode
				//姓名realname
				//身份证号码idCardNo
				//生日birthday
				//用户性别gender
				//用户所在城市regionId
				//用户所在行业industryId
				//验证码authString
				
				map.put("nodecode", User.getUserPhone());
				map.put("realname",params[0].getName());
				map.put("idCardNo",params[0].getIdcardno());
				map.put("birthday",params[0].getBirthday());
				map.put("gender",params[0].getSex());
				map.put("regionId",params[0].getRegionid());
				map.put("industryId",params[0].getIndustryid());
				map.put("authString",authString);
				// The request result is read from web.result only when the call reports success;
				// otherwise the fixed failure text is returned, and onPostExecute matches it by
				// exact string.
				boolean flag = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "Verified",YXH_AppConfig.getThirdUrl(),map,methodClassName);
				if (!flag) {
					result = "连接服务器失败！";
				} else {
					result = web.result;
					
				}
			} catch (Exception e) {
				// An exception leaves result empty, which onPostExecute treats the same as a
				// connection failure.
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Both an empty result and the failure text show the same "连接服务器失败！" toast.
			if(!TextUtils.isEmpty(result)&&!TextUtils.equals("连接服务器失败！", result)){
				try {
					JSONObject object=new	JSONObject(result);
					// A reply without IsSuccess throws, is caught below and shows no message.
					if (object.getBoolean("IsSuccess")) {
						Intent intent=new Intent(IdentifyFirstActivity.this,IdentifyThirdActivity.class);
						Bundle bundle =new Bundle();
						// On success the third step is opened with Status 0 and an empty
						// FailReason, and the user's real-name state is then set to 0.
						bundle.putInt("Status", 0);
					    bundle.putString("FailReason", "");
					    intent.putExtras(bundle);
						IdentifyFirstActivity.this.startActivity(intent);
						//将认证状态改为0
						User.setUserIsrealname(0);
					} else {
						// If Msg is missing, getString throws and the catch below swallows it
						// without a toast.
						if(!TextUtils.isEmpty(object.getString("Msg"))){
							Toast.makeText(getApplicationContext(), object.getString("Msg"), Toast.LENGTH_SHORT).show();
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else {
				Toast.makeText(getApplicationContext(),"连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		}
		 
	}
	
}
