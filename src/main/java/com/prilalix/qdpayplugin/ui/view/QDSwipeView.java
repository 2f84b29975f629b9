/*
 * Runs the card-swipe screen. It inflates the layout, fills the device picker from the local
 * database, and configures the shared QDDrveSo instance with the selected device number and driver
 * type. It also registers this view as that instance's drive and status listener. Status codes
 * from QDDrveSo arrive through setElfinStatus and sendMessage and are replayed on the main-thread
 * handler, which updates the image view, dialogs and alerts. A card number from setSwipeData or
 * from a key download in doNetToGetKey is screened by chechElfin and chechCardNum before it
 * reaches the registered QDSwipeViewListener. A device with no stored driver triggers
 * doNetGetDriverList, whose success path reselects the device through serilNum.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBeanV2;
import com.prilalix.qdpayplugin.api.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.net.downloadkey.QDDownloadkeyBean;
import com.prilalix.qdpayplugin.net.downloadkey.QDDownloadkeyRequest;
import com.prilalix.qdpayplugin.net.downloadkey.QDDownloadkeyResponse;
import com.prilalix.qdpayplugin.net.drivers.QDDriversBean;
import com.prilalix.qdpayplugin.net.drivers.QDDriversRequest;
import com.prilalix.qdpayplugin.receiver.PhoneStatReceiver;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDDisplayListView;
import com.prilalix.qdpayplugin.ui.QDImageView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDSelectElfTextView;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDDriveListener;
import com.prilalix.qdpayplugin.ui.listener.QDElfinSatatusListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.listener.QDSelectEifTextViewListener;
import com.prilalix.qdpayplugin.ui.listener.QDSwipeViewListener;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class QDSwipeView extends QDView implements QDDriveListener ,QDElfinSatatusListener{
	private QDImageView qdimageView;
	
	/**
	 * Tag passed to Constants.d for this view's debug output.
	 */
	private static String TAG = "System.out";
	private View view;
	private QDPayPluginActivity mainActivity;
	private QDSelectElfTextView qdSelectEifTextView;
	
	private QDSwipeViewListener swipeViewListener;
	
	/**
	 * Device number in use. The picker, serilNum and setSerialNumber set it, and doNetToGetKey
	 * sends it and checks it with chechElfin.
	 */
	private String eqno;
	public String cardNum;
	static String message = "";
	/**
	 * Raw track data from the last setTrackData call. doNetToGetKey both sends it and decodes the
	 * card number from it.
	 */
	public String trackData;
	private DbAdapter dbadapter;
	/**
	 * Read back in the DRIVER_LIST_UPDATED case, so it must be set before doNetGetDriverList is
	 * called.
	 */
	private String newSerialNumber;//存储刷卡请求中的序号

	private QDNarViewController narViewController;
	
	/**
	 * Last driver-list response. The DRIVER_LIST_ERROR case reads its description, and onResponse
	 * assigns it before posting that code.
	 */
	private QDDriversBean driverBean;
	/**
	 * These two keys are filled only by a successful key download and are then handed to
	 * getCardNumber and to the listener.
	 */
	private String publicKey = "";
	private String privateKey = "";
	/**
	 * Taken from the consume bean when it has a payee number, otherwise keeps its previous value,
	 * starting empty.
	 */
	private String payeeno="";
	private TextView payment_textview_2;
	/**
	 * Driver type found for the current device. A value of -1 is treated as no stored driver, in
	 * getElfinNo and serilNum.
	 */
	private int currentAdxType = 0;

	/**
	 * These values must differ from every other case label in the handler switch, or the switch
	 * would not compile.
	 */
	private static final int DRIVER_LIST_UPDATED = 34;
	private static final int DRIVER_LIST_ERROR = 35;
	
	public QDSwipeView(QDPayPluginActivity mainActivity, QDNarViewController viewController) {
		super(mainActivity,viewController);
		this.mainActivity = mainActivity;
		this.narViewController = viewController;
		
		// The adapter is fetched first because the picker and the type lookups below all query it.
		dbadapter = mainActivity.getDbAdapter();
		view = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName,"payplugin_swipe"),null);
		payment_textview_2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"payment_textview_2"));//卡号
		payment_textview_2.setText("");
		LinearLayout payment_linearLayout_1 = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName,"payment_linearLayout_1"));
		LinearLayout payment_linearLayout_2 = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName,"payment_linearLayout_2"));
		LinearLayout payment_linearLayout_3 = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName,"payment_linearLayout_3"));
		
		List<NameValuePair> valueList = Constants.getGeneralDisplayContents();
		
		// The general display list is shown only when it has entries; otherwise its row is hidden.
		if (!valueList.isEmpty() && valueList.size() > 0) {
	            
				QDDisplayListView qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,0);
				payment_linearLayout_1.removeAllViews();
				payment_linearLayout_1.addView(qdDisplayListView_);

	    }else{
	    	payment_linearLayout_1.setVisibility(View.GONE) ;
	    }
				
		// The picker is filled with every device number found in the database, and its third text
		// view holds the current selection read below.
		qdSelectEifTextView = new QDSelectElfTextView(mainActivity, Constants.findAllElfin(dbadapter));
		qdimageView = new QDImageView(mainActivity);
		payment_linearLayout_2.removeAllViews();
		payment_linearLayout_3.removeAllViews();
		payment_linearLayout_3.addView(qdimageView);
		
		
		
		// The picker's displayed device number decides both the driver type and the eqstyle pushed
		// to the app.
		String elfinText = qdSelectEifTextView.getTextview3().getText().toString();
		Constants.log("刷卡界面:" + elfinText);
		currentAdxType = Constants.findTypeFromDB(elfinText,dbadapter);
		
		Constants.log("刷卡界面:currentAdxType"+ currentAdxType);
		Constants.log("执行 QDDrveSo  初始化");	
		
		int eqstyle = Constants.findEqstyleFromDB(elfinText,dbadapter);
		qdApp().setEqstyle(eqstyle);
		
		// The driver singleton is shared across views, so its device type, number and listeners
		// are reset here for this view before initADX runs.
		QDDrveSo.getInstance(mainActivity).setCurrentAdxType(currentAdxType);
		QDDrveSo.getInstance(mainActivity).setElfinNum(elfinText);
		
		QDDrveSo.getInstance(mainActivity).setDriveListener(this);
		// Marks the next plug as the first one; handler cases 2 and 4 then show the ready state
		// without checking isOnReceiveData.
		QDDrveSo.getInstance(mainActivity).setFirstBrush(true);//设置首次插拔
		
		// 添加监听
		QDDrveSo.getInstance(mainActivity).setElfinSatatusListener(this);
		

		Constants.log("QDDrveSo.isInitADX:"+QDDrveSo.getInstance(mainActivity).isInitADX());
		// Initialisation runs only once per singleton; a later swipe view reuses the already
		// initialised driver.
		if (!QDDrveSo.getInstance(mainActivity).isInitADX()) {
			QDDrveSo.getInstance(mainActivity).initADX();
		}
		// Both calls need the picker and image view created above, so they must stay after them.
		setLitener();
		seteif_msg();
		setView(view);
		
	}
	

	@Override
	public void onShow() {
		super.onShow();
		// Resets the navigation title each time the screen is shown.
		narViewController.getNavView().setText("请刷卡");
	}


	@Override
	public void onBack() {
		Constants.log("QDSwipeView--onBack");
		super.onBack();
	}

	public void setLitener() {
		qdSelectEifTextView.setQdSelectEifTextViewListener(new QDSelectEifTextViewListener() {

			@Override
			public void getElfinNo(String elfin) {
				// Choosing a device resets the first-plug flag. A device with a stored driver is
				// applied at once, and if the handset plug state is 1, code 3 is posted to close
				// the dialog and query status. A device without a stored driver starts a driver
				// download instead, and newSerialNumber lets the update reselect it.
				QDDrveSo.getInstance(mainActivity).setFirstBrush(true);//设置首次插拔
				eqno = elfin;
				newSerialNumber = eqno;
				Constants.log("getElfin:"+eqno);
				int newAdxType = Constants.findTypeFromDB(eqno,dbadapter);
				if (newAdxType != -1) {//数据库有驱动
					int eqstyle = Constants.findEqstyleFromDB(eqno,dbadapter);
					qdApp().setEqstyle(eqstyle);
					currentAdxType = newAdxType;
					mainActivity.setLastElfinStr(eqno);
					QDDrveSo.getInstance(mainActivity).setElfinNum(eqno);
					QDDrveSo.getInstance(mainActivity).setCurrentAdxType(currentAdxType);
					Constants.d(TAG, "当前选择的设备编号 :" + eqno + "类型："+ currentAdxType);
					Constants.d(TAG, "当前设备插拔状态 :"+QDDrveSo.getInstance(mainActivity).getHandsetPlugState());
					
					if (QDDrveSo.getInstance(mainActivity).getHandsetPlugState() == 1) {
						handle.sendEmptyMessage(3);
					}
				} else {
					doNetGetDriverList();
				}
				
			}

			@Override
			public void deleteElfinNum() {// 删除型号
				delAdxList();
				
			}

			@Override
			public void addElfinNo(String elfin) {
				Constants.log("添加的小精灵编号"+elfin);
				
				newSerialNumber = elfin;
				if (Constants.findTypeFromDB(elfin,dbadapter) != -1) {
					qdSelectEifTextView.setEifList(elfin);
				} else {
					doNetGetDriverList();
				}

			}
		});
	}

	
	
	/**
	 * Maps the client request type to the hint code of the image view. For example, 604 gives 3
	 * and 605 gives 4, while any unlisted type leaves -1.
	 */
	public void seteif_msg(){//显示数据
		int callType = -1;
		switch (qdApp().getClientReqType()) {
			case 601: {// 消费
				callType = 1;

				break;
			}
			case 602: {// 撤消
				callType = 0;

				break;
			}
			case 603: {// 余额查询
				callType = 2;

				break;
			}
			case 604: {// 信用卡还款
				callType = 3;

				break;
			}
			case 605: {// 转账
				callType = 4;

				break;
			}
			default:
				break;
		}
		if(qdimageView!=null){
			qdimageView.setShow_eif_msg(callType);
		}
	}
	
	
	
	@Override
	public void sendMessage(int value) {//QDDrveSo通知界面显示//QDDrveSo通知QDSwipeView收到数据
		Constants.log("中转handle值："+value);
		this.handle.sendEmptyMessage(value);
	}
		
	//刷卡到信息
	@Override
	public void setTrackData(String trackData, int trackType) {
		// Only the data is kept; trackType is just logged.
		this.trackData = trackData;
		Constants.log("setTrackData status: " +trackType);
	}

	

	
	@Override
	public void setSwipeData(String cardNum, String serialNumber, String driverModel, String keyIndex, String workKey, String trackData) {
		Constants.log("setCardNum:"+Constants.getCardNum(cardNum, 6, 4));
		// Because of short-circuit evaluation, a rejected device skips the card check, so at most
		// one -20 alert is posted. The card is displayed and passed on only when both checks
		// return false. The listener is called directly on the calling thread, while the text
		// update goes through message 36 on the main looper.
		if(!chechElfin(serialNumber) && !chechCardNum(cardNum)){
			
			Message msg = new Message();
			msg.obj = cardNum;
			msg.what = 36;
			this.handle.sendMessage(msg);
			
			if(swipeViewListener!=null){
				//回调
				swipeViewListener.setAllData(cardNum, serialNumber, driverModel, keyIndex, workKey, trackData);
			}
			
		}
		
	}
	    
	/**
	 * Bound to the main looper so that status codes raised from driver callbacks update views on
	 * the UI thread.
	 */
	public Handler handle = new Handler(Looper.getMainLooper()) {
				
		@Override
		public void handleMessage(Message msg) {
			
			System.out.println("what值 "+msg.what +"-----------------");
			Log.e("what值 ","------------"+msg.what+"--------------");
			
			switch (msg.what) {
			// Closes any progress dialog and shows the not-ready state.
			case -1:
				closeProgressDialog();
				qdimageView.setElfinStatus(false, msg.what);	
				
				break;
				
			case 0:
				Constants.d(TAG, "请插入设备");
				qdimageView.setElfinStatus(false, msg.what);
				break;
			
			case 1:
				Constants.d(TAG, "正在检测设备...");
				qdimageView.setElfinStatus(false, msg.what);
				break;
			
			// On the first plug the ready state is shown. Later, ready is shown only while
			// isOnReceiveData is false. Either way the reading thread is started.
			case 2:	
				Constants.log("小精灵检测正常请匀速刷卡"+QDDrveSo.getInstance(mainActivity).isOnReceiveData());
				if (QDDrveSo.getInstance(mainActivity).isFirstBrush()) {
					qdimageView.setElfinStatus(true, msg.what);
				} else {
					if (QDDrveSo.getInstance(mainActivity).isOnReceiveData()) { // 小精灵插拔
						qdimageView.setElfinStatus(false, msg.what);
					} else {
						qdimageView.setElfinStatus(true, msg.what);
					}
				}
				QDDrveSo.getInstance(mainActivity).startAdxThread();
				break;
				
			// Resume path, reached from plug detection, alert buttons and key-download failures:
			// it closes the dialog and asks the driver to report its status again.
			case 3:
				closeProgressDialog();
				QDDrveSo.getInstance(mainActivity).getAdxStatus();//通知硬件初始化结果
				
				break;

			case 4://重试
				if (QDDrveSo.getInstance(mainActivity).isFirstBrush()) {
					qdimageView.setElfinStatus(true, msg.what);
				} else {
					if (QDDrveSo.getInstance(mainActivity).isOnReceiveData()) { // 小精灵插拔
						qdimageView.setElfinStatus(false, msg.what);
					} else {
						qdimageView.setElfinStatus(true, msg.what);
					}
					
				}
				
				QDDrveSo.getInstance(mainActivity).startAdxThread();
				break;
				
			// Starts the key download, which uses the stored eqno and trackData, so setTrackData
			// must have run first.
			case 12:
				doNetToGetKey();	//获取硬件密钥
				break;
				
		
			case 13:// 支付接口
				
				closeProgressDialog();
				
				// Acts only when the top of the view stack is one of the listed plugin views;
				// otherwise the handler returns early. The alert is suppressed while
				// PhoneStatReceiver.onCall is set, but the status is still updated.
				QDView vc = (QDView) narViewController.getVcStack().peek();
				
				Constants.log("当前界面："+vc);
				if (vc instanceof QDPluginPaymentView || vc instanceof QDPluginBalanceView || vc instanceof QDPluginSkyDownLoadView || vc instanceof QDPluginRepaymentView || vc instanceof QDPluginTransferView|| vc instanceof QDPluginGetCardView || vc instanceof QDPluginTransferViewV2 ||vc instanceof QDPluginRepaymentViewV2 ){
					if(!PhoneStatReceiver.onCall){
						alertMsg(mainActivity.getResources().getString(QDPAYR.string.getId(packageName,"qd_elfmsg7")),mainActivity.getResources().getString(QDPAYR.string.getId(packageName,"qd_elfmsg8")),null);
					}
					qdimageView.setElfinStatus(false, msg.what);
				}else{
					return;
				}
			break;
			
			case 14:// 正在处理...
				
				// The same top-of-stack test as case 13, with QDPluginRealNamePaymentView also
				// accepted here.
				QDView vc2 = (QDView) narViewController.getVcStack().peek();
				
				Constants.log("当前界面22："+vc2);
				if (vc2 instanceof QDPluginPaymentView || vc2 instanceof QDPluginBalanceView || vc2 instanceof QDPluginSkyDownLoadView|| vc2 instanceof QDPluginRepaymentView|| vc2 instanceof QDPluginTransferView|| vc2 instanceof QDPluginGetCardView||vc2 instanceof QDPluginTransferViewV2|| vc2 instanceof QDPluginRepaymentViewV2 || vc2 instanceof QDPluginRealNamePaymentView ){					
					showProgressDialog(mainActivity,"提示", "正在处理，请稍候");
				}else{
					return;
				}
				break;
			
			case 32:// 错误信息显示
				
				closeProgressDialog();
				String strmsg = "";
				// A null payload gives an empty alert text. Pressing the button posts code 3 to
				// resume.
				if(msg.obj!=null){
					 strmsg = (String)msg.obj;
				}
				alert(strmsg, new QDOnclickListener() {
					
					@Override
					public void onClick() {
						handle.sendEmptyMessage(3);
					}
				});
							
				break;
				
			case 33:
				
				onBack();
				
				break;
				
				
				
			// After new drivers are stored, the pending device is reselected, and the driver is
			// initialised if it was not yet.
			case DRIVER_LIST_UPDATED:
				closeProgressDialog();
				
				serilNum(newSerialNumber);
				if (!QDDrveSo.getInstance(mainActivity).isInitADX()) {
					QDDrveSo.getInstance(mainActivity).initADX();
				}
				break;
				
			case DRIVER_LIST_ERROR:
				closeProgressDialog();
				alert(driverBean.getDesc(),null);
				break;
					
			case 36:
				// The payload is the card number from setSwipeData; it is shown as formatted by
				// Constants.getCardNum, with image status 2.
				String cardNo = (String)msg.obj;
				qdimageView.setElfinStatus(true, 2);
				payment_textview_2.setText(Constants.getCardNum(cardNo,6, 4));
				
				break;
			// Codes 37 to 39 map to image statuses 15 to 17.
			case 37:
				qdimageView.setElfinStatus(true, 15);
				break;
			case 38:
				qdimageView.setElfinStatus(true, 16);
				break;
			case 39:
				qdimageView.setElfinStatus(true, 17);
				break;
			case -20:
				// The payload must be non-null; every -20 posted in this file carries a string.
				// Pressing the button resumes through code 3.
				String bankmsg = msg.obj.toString();
				alert(bankmsg, new QDOnclickListener() {
					@Override
					public void onClick() {
							handle.sendEmptyMessage(3);
						}
				});
				break;
			case -21:
				closeProgressDialog();
				// The only alert here that stops the reading thread instead of resuming.
				alert("无法对应驱动", new QDOnclickListener() {
					
					@Override
					public void onClick() {
						QDDrveSo.getInstance(mainActivity).stopAdxThread();
					}
				});
				break;
			default:
				break;
			}
		}
	};
	
	public QDSwipeViewListener getSwipeProcessListener() {
		return swipeViewListener;
	}

	public void setSwipeProcessListener(QDSwipeViewListener swipeProcessListener) {
		this.swipeViewListener = swipeProcessListener;
		
	}


	
	
	/**
	 * A device without a stored type only gets an alert. Otherwise the picker list is reloaded
	 * from the database, the number is selected and recorded in the app, activity and singleton,
	 * and code 3 is posted if the handset is plugged in.
	 */
	private void serilNum(String serialNumber) {
		Constants.d(TAG, "serilNum=" + serialNumber);
		currentAdxType = Constants.findTypeFromDB(serialNumber,mainActivity.getDbAdapter());// 获取设备对应编号type
		if (currentAdxType == -1) {
			alert(mainActivity.getResources().getString(QDPAYR.string.getId(packageName,"qd_elfmsg5")), null);
		} else {
			List<String> list = Constants.findAllElfin(dbadapter);

			qdSelectEifTextView.setList(list);
			qdSelectEifTextView.setEifList(serialNumber);
			
			eqno = serialNumber;
			qdApp().setInputNumTemp(eqno);
			mainActivity.setLastElfinStr(eqno);
			QDDrveSo.getInstance(mainActivity).setElfinNum(eqno);
			QDDrveSo.getInstance(mainActivity).setCurrentAdxType(currentAdxType);
			if (QDDrveSo.getInstance(mainActivity).getHandsetPlugState() == 1) {// 设备插入
				handle.sendEmptyMessage(3);
			}
		}
	}

	
	
	private void delAdxList(){
		// The condition _id > -1 matches every row with a non-negative id, which empties both
		// tables.
		dbadapter.delete("num_secret_key", "_id > ?", new String[]{ "-1" });
		dbadapter.delete("driver_type", "_id > ?", new String[]{ "-1" });
		SharedPreferences sp = mainActivity.getSharedPreferences("usedElfin",0);		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("usedElfin", "");
		mainActivity.setLastElfinStr("");
		// commit writes the cleared preference before the driver is stopped and the listener is
		// told.
		editor.commit();//提交
		QDDrveSo.iQDDriver.stop();
		swipeViewListener.delteElfinNo();
	}
	
	// 转义SQL字符串中的单引号
	private static String escapeSql(Object value) {
		// Doubles single quotes so that values can sit inside quoted SQL literals; for example
		// O'Neil becomes O''Neil. A null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	private void doNetGetDriverList() {
		// Results reach the UI only through posts to handle; the database writes happen inside the
		// response callback.
		showProgressDialog(mainActivity, "提示", "正在更新驱动，请稍候");
		String appSign = QDPayPluginApp.app.getAppSign();
		QDDriversRequest request = new QDDriversRequest(mainActivity, this, appSign);
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			@Override
			public void onResponse(QDNetResponse resp) {				
				driverBean = (QDDriversBean) resp.getbean();
				String code = driverBean.getReturnCode();// 获取返回码				
				// Only the code 1 counts as success; any other code, including null, posts
				// DRIVER_LIST_ERROR.
				if ("1".equals(code)) {// 成功
					List<QDDriversBean.QDAdx> adxList = driverBean.getAdxlist();
					Constants.logleo("adxList:: " + adxList);
					for (QDDriversBean.QDAdx adx : adxList) {
						ContentValues value = new ContentValues();
						// Rows for other operating systems are skipped.
						if (adx.getOs().equalsIgnoreCase("android")) {
							// Only the first two characters of the type, or the whole type when it
							// is shorter, are stored in the "type" column. The lookup just below
							// matches against the same value.
							String stype = adx.getType().length() > 2 ? adx.getType().substring(0, 2) : adx.getType();
															
							value.put("type", stype);
							value.put("name", adx.getName());
							value.put("os", adx.getOs());
							value.put("drivertype", adx.getDrivertype());
							value.put("driverversion", adx.getDriverversion());
							value.put("driver", adx.getDriver());
							value.put("app_version", qdApp().getAppVersion());
							value.put("eqstyle", adx.getEqstyle());
							
							// Matches an existing row on every stored column except eqstyle. If a
							// row with the same app version, type, name, os and driver fields
							// exists, the insert is skipped, so repeated downloads add no
							// duplicates.
							Cursor cursor = dbadapter.get_ForFilter("driver_type", "*", "app_version ='"
												+ escapeSql(qdApp().getAppVersion()) +"' and type = '"
												+ escapeSql(stype) +"' and name = '"
												+ escapeSql(adx.getName()) +"' and os = '"
												+ escapeSql(adx.getOs()) + "' and drivertype = '"
												+ escapeSql(adx.getDrivertype()) + "' and driverversion = '"
												+ escapeSql(adx.getDriverversion()) + "' and driver = '"
												+ escapeSql(adx.getDriver()) +"'");

							if (cursor != null && cursor.moveToNext()) {
								cursor.close();
								continue;
							}
							dbadapter.insert("driver_type", value);
							if (cursor != null) {
								cursor.close();
							}
							
						}
					}

					handle.sendEmptyMessage(DRIVER_LIST_UPDATED);
				} else {					
					handle.sendEmptyMessage(DRIVER_LIST_ERROR);
				}
			}
		});
	}
	
	
	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		// Only key-download failures offer a retry: the button clears the first-plug flag and
		// posts code 3. Other requests just show the error.
		if (request instanceof QDDownloadkeyRequest) {
			alert(errorDesc, new QDOnclickListener() {
				@Override
				public void onClick() {
					QDDrveSo.getInstance(mainActivity).setFirstBrush(false);//设置非首次插拔
					handle.sendEmptyMessage(3);
				}
			});				
		} else {
			alert(errorDesc, null);
		}
	}
	
	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		// Same retry rule as doTimeOut, for connection errors.
		if (request instanceof QDDownloadkeyRequest) {
			alert(errorDesc, new QDOnclickListener() {
				@Override
				public void onClick() {
					QDDrveSo.getInstance(mainActivity).setFirstBrush(false);//设置非首次插拔
					handle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(errorDesc, null);
		}
	}
	
	
	/**
	 * Returns true to reject the card, after posting a -20 alert with the reason. The availability
	 * list is checked first, and only when it is present and non-empty; the card must equal one of
	 * its entries. For example, with entries A and B, card C is rejected with the app's message or
	 * the default text. An entry that throws JSONException counts as no match.
	 */
	public boolean chechCardNum(String cardNum){
		
		// 卡不可用验证
		if (qdApp().getAvailableBankCardList() != null && qdApp().getAvailableBankCardList().length() > 0) {
			boolean ischeckbankcard = false;
			for (int i = 0; i < qdApp().getAvailableBankCardList().length(); i++) {
				try {
					if (cardNum.equals(qdApp().getAvailableBankCardList().get(i))) {
						ischeckbankcard = true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (!ischeckbankcard) {
				String bankmsg = QDPayPluginApp.app.getBankCardUnavailableMsg();
				if(bankmsg==null || "".equals(bankmsg)){
					bankmsg = "该银行卡不可使用";
				}
				Message msgbank = new Message();
				msgbank.what = -20;
				msgbank.obj = bankmsg;
				handle.sendMessage(msgbank);
				
				return true;
			}
			
		}
		
		String payeecardno;
		// Each of the four beans below is checked in turn, and the first whose payee card equals
		// the swiped card rejects it.
		QDTransferViewBean transferViewBean = QDPayPluginApp.app.getQdTransferViewBean();
		if (transferViewBean!=null) {
			if(transferViewBean.getPayeeCardno()!=null){
				payeecardno = transferViewBean.getPayeeCardno();
				if (cardNum.equals(payeecardno)) {// 转出卡和转入卡一致
					String bankmsg = "付款卡与收款卡一致\r\n　　请重新刷卡";
					Message msgbank = new Message();
					msgbank.what = -20;
					msgbank.obj = bankmsg;
					handle.sendMessage(msgbank);
					
					return true;
				}
			}
			
		}
		
		QDRepaymentViewBean viewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
		if (viewBean!=null) {
			if(viewBean.getPayeeCardno()!=null){
				payeecardno = viewBean.getPayeeCardno();
				if (cardNum.equals(payeecardno)) {// 转出卡和转入卡一致
					String bankmsg = "付款卡与收款卡一致\r\n　　请重新刷卡";
					Message msgbank = new Message();
					msgbank.what = -20;
					msgbank.obj = bankmsg;
					handle.sendMessage(msgbank);
					
					return true;
				}
			}
		}
		
		ClientRepaymentBeanV2 clientRepaymentBeanV2 = qdApp().getClientRepaymentBeanV2();
		if (clientRepaymentBeanV2!=null) {
			if(clientRepaymentBeanV2.getPayeeCardno()!=null){
				payeecardno = clientRepaymentBeanV2.getPayeeCardno();
				if (cardNum.equals(payeecardno)) {// 转出卡和转入卡一致
					String bankmsg = "付款卡与收款卡一致\r\n　　请重新刷卡";
					Message msgbank = new Message();
					msgbank.what = -20;
					msgbank.obj = bankmsg;
					handle.sendMessage(msgbank);
					
					return true;
				}
			}
		}
		
		ClientTransferBeanV2 clientTransferBeanV2 = qdApp().getClientTransferBeanV2();
		if (clientTransferBeanV2!=null) {
			if(clientTransferBeanV2.getPayeeCardno()!=null){
				payeecardno = clientTransferBeanV2.getPayeeCardno();
				if (cardNum.equals(payeecardno)) {// 转出卡和转入卡一致
					String bankmsg = "付款卡与收款卡一致\r\n　　请重新刷卡";
					Message msgbank = new Message();
					msgbank.what = -20;
					msgbank.obj = bankmsg;
					handle.sendMessage(msgbank);
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	//小精灵接口
	public boolean chechElfin(String elfin){
		
		// 设备号码不可用验证
		if (qdApp().getEqDeviceNumberList() != null && qdApp().getEqDeviceNumberList().length() > 0) {
			// When the device list is absent or empty, every device is accepted. Otherwise the
			// device must equal an entry, and an entry that throws JSONException counts as no
			// match.
			boolean ischeckDeviceNumber = false;
			for (int i = 0; i < qdApp().getEqDeviceNumberList().length(); i++) {
				try {
					// This compares the elfin argument. A null elfin matches no entry.
					if (elfin != null && elfin.equals(qdApp().getEqDeviceNumberList().get(i))) {
						ischeckDeviceNumber = true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (!ischeckDeviceNumber) {
				// Uses the app's message when it is non-empty, otherwise the qd_elfmsg2 resource
				// string.
				String eqnomsg = QDPayPluginApp.app.getEqNumberUnavailableMsg();
				if(eqnomsg==null || "".equals(eqnomsg)){
					eqnomsg = mainActivity.getResources().getString(QDPAYR.string.getId(packageName,"qd_elfmsg2"));
				}
				
				Message msgeqno = new Message();
				msgeqno.what = -20;
				msgeqno.obj = eqnomsg;
				handle.sendMessage(msgeqno);
				
				return true;
			}
			
		}
		return false;
	}
	
	
	private void doNetToGetKey() {
	
		String appsign = QDPayPluginApp.app.getAppSign();
		// The payee number is refreshed only from a consume bean that has one; otherwise the
		// earlier value is sent.
		ClientConsumeBean clientConsumeBean = qdApp().getClientConsumeBean();
		if (clientConsumeBean!=null) {
			if(clientConsumeBean.getPayeeNo()!=null){				
				payeeno = clientConsumeBean.getPayeeNo();
			}
		}
		QDDownloadkeyRequest request = new QDDownloadkeyRequest(mainActivity, this, appsign, eqno ,this.trackData, "O",payeeno);
		request.setServerURL("https://poscenter.example/PBCCenter/index.php");//密钥下载
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {			
			@Override
			public void onResponse(QDNetResponse response) {
				QDDownloadkeyBean bean = (QDDownloadkeyBean) (((QDDownloadkeyResponse) response).getbean());
				String rescode = bean.getReturnCode();
				String resmsg = bean.getDesc();
				String usereqno = bean.getEqno();
				String publickey = bean.getPublickey();
				String privatekey = bean.getPrivatekey();
				// rescode must be an integer string. 1 is success, and every other value takes the
				// default branch.
				int retCode = Integer.parseInt(rescode);
				switch (retCode) {
				case 1:
					// The keys are kept in fields and saved under the device number returned by
					// the server, then used to decode the card number from the stored track data.
					publicKey = publickey;
					privateKey = privatekey;
					Constants.saveSecretKey(usereqno, publickey, privatekey);
					String cardNumber = QDDrveSo.getInstance(mainActivity).qdadx.getCardNumber(trackData, publicKey,privateKey);
					
					Constants.d(TAG, Constants.getCardNum(cardNumber, 6, 4));
					if(cardNumber!=null && !"".equals(cardNumber)){
						Constants.log("联网获取银行卡号："+Constants.getCardNum(cardNumber, 6, 4));
						
						// The card goes through the same two checks as in setSwipeData. The
						// literal phoneb and both keys fill the listener's driverModel, keyIndex
						// and workKey slots.
						if(!chechElfin(eqno) && !chechCardNum(cardNumber)){
							if(swipeViewListener!=null){
								//回调
								swipeViewListener.setAllData(cardNumber, eqno, "phoneb", publicKey, privateKey, trackData);
							}
						}
						
						
					}else{
						// An empty or null decoded number resumes through code 3 instead of
						// calling the listener.
						handle.sendEmptyMessage(3);
					}
					
					break;
				
				
				default:			
					// A failure code shows the server description through case 32, with the
					// first-plug flag cleared first.
					Message msg = new Message();
					msg.obj = resmsg;
					msg.what = 32;
					Constants.log("resmsg:"+resmsg);
					QDDrveSo.getInstance(mainActivity).setFirstBrush(false);//设置非首次插拔
					handle.sendMessage(msg);
					break;

				}
			}

		});
	}
	
	@Override
	public void setSerialNumber(String serialNumber) {
		Constants.d(TAG, "QDSwipeView+serialNumber:"+ serialNumber);	
		// eqno is assigned even when the number is null or empty; the eqstyle and the saved number
		// are updated only for a non-empty one.
		eqno = serialNumber;
		if(serialNumber!=null && !"".equals(serialNumber)){//设置设备单例号
			int eqstyle = Constants.findEqstyleFromDB(serialNumber,dbadapter);
			qdApp().setEqstyle(eqstyle);
			
			Constants.saveSerilNum(mainActivity, eqno);
		}
		
		
	}


	@Override
	public void setElfinStatus(int status) {
		Constants.log("swipe 监听");
		// Only these codes are forwarded, and others are dropped. For example, a status of 3 from
		// the driver is ignored here, while sendMessage forwards any value.
		if(status == -1||status == 0||status == 1||status == 2||status == 4||status == 13|| status == -21 ){
			handle.sendEmptyMessage(status);
		}
		
	}
	
	
}
