/*
 * Takes a SubmitOrders passed in the launching intent, waits for one network-based location fix,
 * and then sends the order to the server. Depending on getModel(), it either only checks the order
 * or creates it first, and opens the order details screen on success. onCreate reads the extras,
 * and init starts location updates and posts this activity as a five-second timeout Runnable.
 * onLocationChanged stores the coordinates and description and signals mHandler with message 1001,
 * which fills mSubmitOrders and starts VerifyOrderTask or SubmitOrderTask. Each task dismisses the
 * shared progress dialog and either opens ConsumptionOrderDetails_tempActivity or shows the server
 * message in a toast and finishes.
 */
package com.cn.velnelin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cn.velnelin.business.SubmitOrders_http;
import com.cn.velnelin.business.VerifyOrder_http;
import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;
import com.daldevo.readcard.XssSwiper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//检测订单信息页面
//需要2种验证  一个 直接检测订单  一个 重新提交订单 去检测订单
public class VerifyOrderActivity extends Activity implements AMapLocationListener, Runnable {
    
    /**
     * Set to the newest instance in onCreate; being static, it keeps pointing at that instance
     * until another onCreate replaces it.
     */
    public   static Activity activity;
    /**
     * Created in init only when the network check passes; stopLocation releases it and sets it
     * back to null, so it can be null at any later point.
     */
    private LocationManagerProxy mAMapLocManager = null;
    private SubmitOrders mSubmitOrders;//支付信息
    private String terminalid;//绑卡的id
    private XssSwiper swiper;//读卡器
    private String LONGITUDE; //经度
    private String LATITUDE;    //纬度
    /**
     * Stays null until a fix arrives; only a non-empty value lets a fix trigger the order request,
     * and run() treats null or empty as a timeout.
     */
    private String CONSUMELOCATION; //位置信息（需要经纬度两值确定，详情内容在android地图SDK里面去定义）
    
    /**
     * Last fix received; null means no fix yet, which both run() and the stopLocation guards rely
     * on.
     */
    private AMapLocation aMapLocation;
    private ProgressDialog mProgressDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "yxh_detectionpage"));
        
        // Shown as cancelable before anything else, and dismissed by whichever task finishes, or
        // by onDestroy.
        mProgressDialog = ProgressDialog.show(VerifyOrderActivity.this, null, "努力提交中，请稍候...", true, true);
        activity = this;
        Bundle b = getIntent().getExtras();
        if(b != null) {
            // This same object is filled in later by mHandler and passed to the tasks, so it is
            // the state shared across the whole screen.
            mSubmitOrders = (SubmitOrders) b.getSerializable("SubmitOrders");
        } else {
            // Without extras there is no order to process, so the screen closes before init can
            // start location updates.
            finish();
            return;
        }     
        // Copies the caller's debug flag into the shared YXH_AppConfig before any request is sent.
        YXH_AppConfig.IsDebug = mSubmitOrders.isIsDebug();
        init();
    }
    
    private void init() {
        // 初始化
        if (NetworkDetector.detectNetwork(VerifyOrderActivity.this)) {
            swiper = new XssSwiper();//初始化读卡器
            terminalid =   swiper.getPsamId();//获取绑卡号
            // When the reader reports no id, the fixed fallback below is used, so the order still
            // carries a Terminalid.
            if(terminalid == null )
            {
            	
            	terminalid ="10000000001";
            }
            //开启定位
            mAMapLocManager = LocationManagerProxy.getInstance(this);
            // Asks the network-based provider for updates at most every 5000 ms or 10 m; each
            // update arrives in onLocationChanged(AMapLocation).
            mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);//连网专用，不是GPS
            // Schedules run() 5000 ms later as the timeout; it only closes the screen if no usable
            // location description has arrived by then.
            mHandler.postDelayed(this, 5000);
            
        } else {
           
            // With no network, no reader, location request or timeout is started; only this prompt
            // is shown.
            DialogUtil.Networkdialog(this,"您是否需要马上连接网络？", "网络中断");
        }
        
        
    }
   
    
    /**
     * Checks an existing order number with the server; used when getModel() is 1, so order
     * creation is skipped.
     */
    private class VerifyOrderTask extends AsyncTask<SubmitOrders, Integer, YXHResultBean<VerifyOrderForRes>> { 
        protected YXHResultBean<VerifyOrderForRes> doInBackground(SubmitOrders... params) {
        	SubmitOrders mSubmitOrders=params[0];
        	
            YXHResultBean<VerifyOrderForRes> mResultBean = null;
            try {
                // Runs off the UI thread; mHandler copied the location and terminal fields into
                // the object before execute.
                mResultBean = VerifyOrder_http.ToVerifyOrder(mSubmitOrders.getOrderno(), mSubmitOrders.getAmount(), mSubmitOrders.getTerminalid(), mSubmitOrders.getLONGITUDE(), mSubmitOrders.getLATITUDE(), mSubmitOrders.getCONSUMELOCATION(), mSubmitOrders.getOrderno());
            } catch( Exception e ){       
                // An exception here reaches onPostExecute as a failed bean with a message, not as
                // a thrown error.
                e.printStackTrace();
                mResultBean = new YXHResultBean<VerifyOrderForRes>();
                mResultBean.setSuccess( false );
                mResultBean.setMsg("检测订单号失败" );                 
            }           
            return mResultBean;
        }
        @Override
        protected void onPostExecute(YXHResultBean<VerifyOrderForRes> result) {
            super.onPostExecute(result);
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // On success, the inner result gets the local order number as its key and the version
            // set in mHandler, then goes to the details screen; this screen stays open behind it.
            if(result.isSuccess()) {   
                // 生成订单成功，接收到服务器返回结果，验证通过，进入到支付界面
                VerifyOrderForRes mOrderForRes = result.getInnerResult();
                mOrderForRes.setKey(mSubmitOrders.getOrderno());
                mOrderForRes.setVersion(mSubmitOrders.getVersion());
                Bundle b = new Bundle();
                b.putSerializable("VerifyOrderForRes", mOrderForRes);
                Intent mIntent = new Intent(getApplicationContext(), ConsumptionOrderDetails_tempActivity.class);
                mIntent.putExtras(b);
                startActivity(mIntent);
            } else {
            	//如果是验证订单号有误则直接提示
                Toast.makeText(VerifyOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                // A failure closes this screen after the toast and returns to the caller.
                finish();
            }
        }
    }


    /*
     * 接口回调
     */

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    /**
     * Created in a field initializer on the main thread, so messages run on the UI thread, where
     * AsyncTask.execute must be called.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1001:
                // onLocationChanged always sets the coordinates together with the description, so
                // in practice this check hinges on CONSUMELOCATION.
                if (CONSUMELOCATION != null && LATITUDE != null && LONGITUDE != null) {
                    // 经纬度不为空
                    //位置信息
                    mSubmitOrders.setCONSUMELOCATION(CONSUMELOCATION);
                    //纬度
                    mSubmitOrders.setLATITUDE(LATITUDE);
                    //经度
                    mSubmitOrders.setLONGITUDE(LONGITUDE);
                    //绑卡的id
                    mSubmitOrders.setTerminalid(terminalid);
                
                    // 生成支付订单信息
                    if (mSubmitOrders.getModel()==1){//model==1表示此为检测订单新增属性 跳过订单生成请求直接处理订单信息检测
                    	// On the check-only path, the version is fixed here and setSubmit is not
                    	// called, so the fields it fills keep whatever the caller sent.
                    	mSubmitOrders.setVersion("1.0.1");
                     	new VerifyOrderTask().execute(mSubmitOrders);
                    	
                    }
                    else
                    {
                       // Fills the fixed request fields and the next-day deadline before the
                       // object is posted for creation.
                       setSubmit();
                    	//提交订单接口 生成订单号
                       new SubmitOrderTask().execute(mSubmitOrders);
                    }
                    
                    if(aMapLocation != null) {
                        // Stopping after the first handled fix keeps later updates from sending
                        // 1001 again and starting a second task.
                        stopLocation();//销毁掉定位
                    }
                } else {
                	//没有定位信息
                    Toast.makeText(VerifyOrderActivity.this, "网络不给力，请重新支付", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        };
    };
    
    /**
     * Prepares mSubmitOrders for order creation: version 1.0.0, the terminal id, fixed merchant
     * and charset fields, and a Deathline one day ahead, formatted as yyyy-MM-dd HH:mm:ss.
     * Calendar.add rolls over months and years, so a call late on the last day of a month gives
     * the first day of the next month at the same time.
     */
    protected void setSubmit() {
    	Calendar cal = Calendar.getInstance(Locale.CHINA);  
        // 设置当前的日期  
        cal.setTime(new Date());  
          
        // 加一天  
        cal.add(Calendar.DATE, +1);  
        
        // 要调整的格式  
        DateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
          
        // 将Calendar类型转换成Date类型  
        String tomtime = dd.format(cal.getTime());  
		mSubmitOrders.setVersion("1.0.0");
		mSubmitOrders.setMerid(86040001);
		mSubmitOrders.setTerminalid(terminalid);
		mSubmitOrders.setApkcert("YOUR_APKCERT" );
		mSubmitOrders.setCharset("utf-8");
		mSubmitOrders.setPrivatevalue("private");
		mSubmitOrders.setDeathline(tomtime);
		mSubmitOrders.setKey("YOUR_KEY");
	}
	/**
	 * Timeout fired 5000 ms after init. If a usable fix has already arrived, it does nothing;
	 * otherwise it stops location updates and closes the screen without a toast.
	 */
	@Override
    public void run() {
        //定位超时 
        if (aMapLocation == null || CONSUMELOCATION == null || CONSUMELOCATION.isEmpty()) {
            stopLocation();
            finish();
        }
        
    }
	/**
	 * Stores the newest fix and turns the coordinates into text with String.valueOf, so 39.9
	 * becomes "39.9". The description comes from the "desc" extra and stays empty when the fix has
	 * no extras; only a non-empty description sends 1001.
	 */
	@Override
    public void onLocationChanged(AMapLocation location) {
        aMapLocation = location;// 高德定位
        Double geoLat = location.getLatitude();
        Double geoLng = location.getLongitude();
        String desc = "";
        Bundle locBundle = location.getExtras();
        if (locBundle != null) {
            desc = locBundle.getString("desc");
        }
        LONGITUDE = String.valueOf(geoLng);
        LATITUDE = String.valueOf(geoLat);
        CONSUMELOCATION = desc;
        if (CONSUMELOCATION != null && CONSUMELOCATION.isEmpty() == false) {
            mHandler.sendEmptyMessage(1001);
        }
    }
    // 停止定位服务
    private void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
            // After destory the proxy is dropped and the field set to null, so repeated calls from
            // onPause and the tasks do nothing more.
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops updates; if no fix had arrived yet, the pending run() will then
        // close the activity.
        stopLocation();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if no task has already done so, since the dialog belongs to this
        // activity's window.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * Creates the order on the server and gets back the data needed for payment; used for every
     * model value other than 1.
     */
    class SubmitOrderTask extends AsyncTask<SubmitOrders, Integer, YXHResultBean<VerifyOrderForRes>> {
        protected YXHResultBean<VerifyOrderForRes> doInBackground(SubmitOrders... params) {
            YXHResultBean<VerifyOrderForRes> mResultBean =null;
            try {
            	mResultBean = SubmitOrders_http.getReultForSubmitOrder(params[0]);
            } catch( Exception e ){       
                e.printStackTrace();
                mResultBean = new YXHResultBean<VerifyOrderForRes>();
                mResultBean.setSuccess( false );
                mResultBean.setMsg("连接服务器失败" );                 
            }           
            return mResultBean;
        }
        @Override
        protected void onPostExecute(YXHResultBean<VerifyOrderForRes> result) {
            super.onPostExecute(result);
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // 成功失败都要关闭GPS
            if(aMapLocation != null) {
                // Also stops location here, in case updates are still running when the result
                // comes back.
                stopLocation();
            }
            if(result.isSuccess()) {
                // 生成订单成功，接收到服务器返回结果，验证通过，进入到支付界面
                VerifyOrderForRes mVerifyOrderForRes = result.getInnerResult();
                // Subject, the key set in setSubmit, and version 1.0.0 are copied onto the
                // response before it goes to the details screen.
                mVerifyOrderForRes.setSubject(mSubmitOrders.getSubject());
                mVerifyOrderForRes.setKey(mSubmitOrders.getKey());
                mVerifyOrderForRes.setVersion(mSubmitOrders.getVersion());
                Bundle b = new Bundle();
                b.putSerializable("VerifyOrderForRes", mVerifyOrderForRes);
                Intent mIntent = new Intent(getApplicationContext(), ConsumptionOrderDetails_tempActivity.class);
                mIntent.putExtras(b);
                startActivity(mIntent);
            } else {
                Toast.makeText(VerifyOrderActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
