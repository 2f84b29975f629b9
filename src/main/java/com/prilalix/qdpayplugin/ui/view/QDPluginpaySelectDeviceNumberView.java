/*
 * Lets the user pick a driver type before reading a device number. The constructor builds a
 * disabled spinner and a hidden button, then requests the driver list from the server. On success,
 * each android entry is inserted into the driver_type table unless a matching row exists. The
 * shortened type names go through Constants.removeDuplicate and listSort to become the spinner
 * items, and the handler then enables the spinner and shows the button. Selecting an item looks up
 * the adx type and eqstyle from the database, and the button opens QDPluginpayGetDeviceNumberView
 * with that type.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.net.drivers.QDDriversBean;
import com.prilalix.qdpayplugin.net.drivers.QDDriversRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择驱动方式  activity
 * 
 */
public class QDPluginpaySelectDeviceNumberView  extends QDView {
	
	private DbAdapter dbadapter;
	private int currentAdxType = 0;
	private Button btn;
	private QDDriversBean driverBean;
	private Spinner spinner;

	/**
	 * The position from onItemSelected indexes this list, so it must be the same list last given
	 * to setAdapter.
	 */
	private List spinner_items;

	
	
	public QDPluginpaySelectDeviceNumberView(
			QDPayPluginActivity ptaActivity,
			QDNarViewController narViewController) {
		super(ptaActivity, narViewController);
		this.mainActivity = ptaActivity;
		this.narViewController = narViewController;
		dbadapter = ptaActivity.getDbAdapter();
		View views = LayoutInflater.from(ptaActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_select_device_number"), null);
		spinner = (Spinner) views.findViewById(QDPAYR.id.getId(packageName, "payplugin_select_device_number_spinner1"));
		//设置按钮事件
		
		btn = (Button) views.findViewById(QDPAYR.id.getId(packageName, "payplugin_select_device_number_button1"));
		// The button and spinner stay unusable until handler case 1, so nothing can be chosen
		// before the list loads.
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoGetDeviceNumberView();
			}
		});
		
		
		spinner.setEnabled(false);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				String spinner_str = (String)spinner_items.get(arg2);
				Constants.log("spinner_str:" + spinner_items.get(arg2));
				// Both lookups go by the shown type string, which is the shortened key stored in
				// the type column of driver_type.
				currentAdxType = Constants.findTypeFromDB(spinner_str, dbadapter);
				
				//根据支付类型，设置当前的是单向或是双向
				int eqstlye = Constants.findEqstyleFromDB(spinner_str, dbadapter);
				qdApp().setEqstyle(eqstlye);
			}
		});
		spinner_items = new ArrayList();
		
		// Starts with an empty adapter; the loaded list is installed from handler case 1.
		setAdapter(spinner_items);
		
		setView(views);
		doNetGetDriverList();
		
	}
	
	
	/**
	 * A new adapter wraps the given list each time, so the spinner shows that list's contents.
	 */
	public void setAdapter(List items) {
		
		//创建一个数组适配器
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, items);
		//设置样式
		_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//加载适配器
		spinner.setAdapter(_Adapter);
	}
	
	public void gotoGetDeviceNumberView() {
		
		// The last elfin string is cleared before the next screen is pushed; currentAdxType is
		// what gets passed, while Constants.adxTypeId is only logged.
		mainActivity.setLastElfinStr("");
		Constants.log("Constants.adxTypeId:" + Constants.adxTypeId);
		QDPluginpayGetDeviceNumberView pluginGetEqdeviceNoView = new QDPluginpayGetDeviceNumberView(mainActivity, narViewController, currentAdxType);
		narViewController.pushViewController(pluginGetEqdeviceNoView);
		
	}
	@Override
	public void onShow() {
		Constants.log("QDPluginEqdeviceNoView--"+"onShow");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
		
		super.onShow();
		
	}
	
	
	/**
	 * Back sends result code "0" with two empty strings to the activity and does not call
	 * super.onBack.
	 */
	@Override
	public void onBack() {
		//返回失败结果
		mainActivity.sendDeviceNumberResult("0", "", "");
		
	}
	
	/**
	 * 转义 SQL 字符串常量中的单引号
	 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. it's
		// becomes it''s; a null value becomes the text null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 从服务器获取驱动列表
	 */
	private void doNetGetDriverList() {
		// The dialog is closed by handler case 1 or -1, or by doConnError or doTimeOut.
		showProgressDialog(mainActivity, "提示", "正在获取编号，请稍候");
		String appSign = QDPayPluginApp.app.getAppSign();
		QDDriversRequest request = new QDDriversRequest(mainActivity, this,appSign);
		request.setServerURL("https://pos.example/PBCCenter/index.php");
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			
			@Override
			public void onResponse(QDNetResponse resp) {
				driverBean = (QDDriversBean) resp.getbean();
				// A returnCode of "1" means success; anything else posts -1, and the alert shows
				// the bean's desc.
				String returnCode = driverBean.getReturnCode();
				if ("1".equals(returnCode)) {
					List<QDDriversBean.QDAdx> adxlist = driverBean.getAdxlist();
					spinner_items = new ArrayList();
					for (QDDriversBean.QDAdx qDAdx : adxlist) {
						// Only entries whose os equals android, ignoring case, are listed and
						// stored.
						if (qDAdx.getOs().equalsIgnoreCase("android")) {
							// Only the first two characters of the type are listed and stored,
							// e.g. "ABxyz" gives "AB"; a shorter type is kept whole.
							String type = qDAdx.getType().length() > 2 ? qDAdx.getType().substring(0, 2) : qDAdx.getType();
							spinner_items.add(type);
							ContentValues value = new ContentValues();
							value.put("type", type);
							value.put("name", qDAdx.getName());
							
							value.put("os", qDAdx.getOs());
							value.put("drivertype", qDAdx.getDrivertype());
							value.put("driverversion", qDAdx.getDriverversion());
							value.put("driver", qDAdx.getDriver());
							
							value.put("app_version", qdApp().getAppVersion());
							
							value.put("eqstyle", qDAdx.getEqstyle());
							
							
							// The filter matches every stored column except eqstyle, so an entry
							// that differs only in eqstyle counts as present and is not inserted.
							Cursor cursor = dbadapter.get_ForFilter("driver_type", "*", "app_version ='" + escapeSql(qdApp().getAppVersion()) + "' " +
									"and type = '"+ escapeSql(type) + "' " +
											"and name = '"+ escapeSql(qDAdx.getName()) +"'" +
													" and os = '"+ escapeSql(qDAdx.getOs()) +"' " +
															"and drivertype = '"+escapeSql(qDAdx.getDrivertype())+"' " +
																	"and driverversion = '"+ escapeSql(qDAdx.getDriverversion()) +"' " +
																			"and driver = '"+escapeSql(qDAdx.getDriver())+"'");
							
							// On a fresh cursor, moveToNext is true only if at least one row
							// matched; the cursor is closed on both branches.
							if (cursor != null && cursor.moveToNext()) {
								cursor.close();
							} else {
								//向数据库新增driver_type，如果数据库里面存在 就不新增
								dbadapter.insert("driver_type", value);
								if (cursor != null) {
									cursor.close();
								}
							}
							
						}
						
					}
					
					// The list is replaced before 1 is posted, so the handler installs the final
					// list.
					spinner_items = Constants.removeDuplicate(spinner_items);
					spinner_items = Constants.listSort(spinner_items);
					
					// UI changes are posted to the main-looper handler instead of being made in
					// the listener.
					handle.sendEmptyMessage(1);
				} else {
					handle.sendEmptyMessage(-1);
				}
			}
		});
	}
	
	public Handler handle = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case 1://从服务器获取驱动列表成功，显示按钮
            	closeProgressDialog();
        		spinner.setEnabled(true);
            	setAdapter(spinner_items);
            	btn.setVisibility(View.VISIBLE);
                break;
            case -1://从服务器获取驱动列表失败
            	closeProgressDialog();
            	// driverBean is the one set in onResponse; connection errors and timeouts arrive
            	// through doConnError and doTimeOut instead.
            	alert(driverBean.getDesc(), null);
                break;
            }
        };
    };
    
    /// ************************************************** Net handler ************************************************** ///
 	@Override
 	public void doConnError(QDNetRequest request, String errorDesc) {
 		// Network failures close the dialog and show the given description, leaving the spinner
 		// disabled and the button hidden.
 		closeProgressDialog();
 		alert(errorDesc, null);
 	}

 	@Override
 	public void doTimeOut(QDNetRequest request, String errorDesc) {
 		closeProgressDialog();
 		alert(errorDesc, null);
 	}
    
}
