/*
 * Shows the card-swipe screen that reads a device number and hands it back to the activity. The
 * constructor inflates the layout and configures the shared QDDrveSo instance. That setup passes
 * the chosen adx type, an empty elfin number, a first-brush flag, and this object as both drive
 * and status listener, then calls initADX if the instance is not yet initialized. Status codes
 * arrive through setElfinStatus, sendMessage and setSerialNumber, and all are posted to a
 * main-looper Handler that updates the views. Once a non-empty number is shown, the button
 * releases QDDrveSo and sends the number with the swipe data cached by setSwipeData.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.receiver.PhoneStatReceiver;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDImageView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDDriveListener;
import com.prilalix.qdpayplugin.ui.listener.QDElfinSatatusListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

/**
 * 正在识别设备 初始化界面 activity
 */
public class QDPluginpayGetDeviceNumberView  extends QDView implements QDDriveListener, QDElfinSatatusListener  {

	private static String TAG = "System.out";
	private QDPayPluginActivity mainActivity;
	private QDNarViewController narViewController;
	private View view;
	private QDImageView qdimageView;
	private int currentAdxType = 0;
	private ClientDeviceNumberBean clientDeviceNumberBean;
	
	private Button device_number_button1;
	/**
	 * Message code for a received serial number; it must match case 36 in the handler, which reads
	 * the number from msg.obj.
	 */
	private static final int DRIVER_SUCCESS = 36;
	
	private TextView device_number_textview_2;
	
	/**
	 * Set by setSwipeData and sent when the button is pressed; they stay null if no swipe data
	 * arrived before then.
	 */
	String cardNum;
	String elfinNum;
	String deviceType;
	String publicKey;
	String privateKey;
	String trackData;
	
	
	/**
	 *构造函数  需要判断 是否已经驱动过
	 * @param ptaActivity QDPayPluginActivity
	 * @param narViewController QDNarViewController
	 * @param adxTypeId int
	 */
	public QDPluginpayGetDeviceNumberView(
			QDPayPluginActivity ptaActivity,
			QDNarViewController narViewController, int adxTypeId) {
		super(ptaActivity, narViewController);
		this.mainActivity = ptaActivity;
		this.narViewController = narViewController;
		this.currentAdxType = adxTypeId;
		// A null bean or an empty button text selects the fixed default label below.
		clientDeviceNumberBean = qdApp().getClientDeviceNumberBean();
		
		view = LayoutInflater.from(ptaActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_get_device_number"), null);
		
	
		LinearLayout payment_linearLayout_1 = (LinearLayout)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_get_device_number_linearLayout_1"));
		
		device_number_textview_2 = (TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_get_device_number_textview_2"));
		
		// The image view is built in code, not from the layout; it replaces whatever the layout
		// placed in payment_linearLayout_1, and the handler drives its status display.
		qdimageView = new QDImageView(ptaActivity);
		qdimageView.getImagelinearLayout().setVisibility(View.GONE);
		
		device_number_button1 = (Button)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_get_device_number_button1"));
		if (clientDeviceNumberBean != null && !"".equals(clientDeviceNumberBean.getBtnText())) {
			device_number_button1.setText(clientDeviceNumberBean.getBtnText());
		} else  {
			device_number_button1.setText("确定绑定");
		}
		
		device_number_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text view holds a number only after case 36, and case 0 clears it, so an
				// empty text means nothing has been read and the click does nothing.
				String temp = device_number_textview_2.getText().toString();
				if (!"".equals(temp)) {
					// QDDrveSo is shut down before the result is sent, as onBack also does.
					QDDrveSo.getInstance(mainActivity).onDestroy();
					mainActivity.sendDeviceNumberResult1("1", "", temp, cardNum, deviceType, trackData, "小精灵");
				}
			}
		});
		
		payment_linearLayout_1.removeAllViews();
		
		payment_linearLayout_1.addView(qdimageView);
		
		Constants.log("刷卡界面:currentAdxType" + adxTypeId);
		
		//设置刷卡扫描小精灵的类型
		Constants.log("执行 QDDrveSo  初始化");
		// The singleton is reconfigured on every construction, so the listeners set here replace
		// those of any earlier screen; the first-brush flag makes the first ready status show as
		// finished in the handler.
		QDDrveSo.getInstance(mainActivity).setCurrentAdxType(adxTypeId);
		QDDrveSo.getInstance(mainActivity).setElfinNum("");
		QDDrveSo.getInstance(mainActivity).setDriveListener(this);
		QDDrveSo.getInstance(mainActivity).setFirstBrush(true);
		QDDrveSo.getInstance(mainActivity).setElfinSatatusListener(this);
		
		Constants.log("QDDrveSo.isInitADX:"+QDDrveSo.getInstance(mainActivity).isInitADX());
		// initADX runs only when the shared instance reports it is not yet initialized; otherwise
		// only the settings above are applied.
		if (!QDDrveSo.getInstance(mainActivity).isInitADX()) {
			QDDrveSo.getInstance(mainActivity).initADX();
		}
	
		
		setView(view);
	}
	
	@Override
	public void onShow() {
		// The left nav button is rebound on every show so it goes through onBack, which shuts down
		// QDDrveSo first.
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
		super.onShow();
		// If super.onShow also sets the title, this later call wins.
		narViewController.getNavView().setText("请刷卡");
	}
	
	
	/**
	 *  返回键监听
	 */
	@Override
	public void onBack() {
		Constants.log("QDPluginpayGetDeviceNumberView--"+"onBack");
		QDDrveSo.getInstance(mainActivity).onDestroy();
		super.onBack();
	}
	
	
	/**
	 * Posting to the main looper lets listener callbacks from any thread update views on the UI
	 * thread.
	 */
	public Handler handle = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
        	Log.d("33333333333333333", msg.what + "");
            // Codes: 0 device not inserted (clears the number and hides the button), 1 detecting,
            // 2 and 4 device ready, 3 status query, 13 error alert, 14 progress dialog, 36 number
            // received, -1, -5 and -21 failures.
            switch (msg.what) {
            case 1:
            	Constants.d(TAG, "正在检测设备...");
            	qdimageView.setElfinStatus(false, 1);
				break;
            case 0:
            	Constants.d(TAG, "请插入设备");
            	qdimageView.setElfinStatus(false, 0);
            	device_number_textview_2.setText("");
            	device_number_button1.setVisibility(View.GONE);
            	
				break;
            case 2:
            	Constants.log("小精灵检测正常请匀速刷卡");
            	
            	// A first swipe always shows the finished state; later swipes show in-progress
            	// while isOnReceiveData is true and finished otherwise. Case 4 uses the same rule.
            	if (QDDrveSo.getInstance(mainActivity).isFirstBrush()) {
					//第一次刷 开始刷  完成
					qdimageView.setElfinStatus(true, 2);
				} else {
					
	            	if (QDDrveSo.getInstance(mainActivity).isOnReceiveData()) {
	            		//后续刷 正在刷
	            		qdimageView.setElfinStatus(false, 2);
	            	} else {
	            		//后续刷 完成
	            		qdimageView.setElfinStatus(true, 2);
	            	}
				}
            	
            	// Type 1 asks QDDrveSo for the device number directly; any other type starts the
            	// adx thread instead.
            	if (currentAdxType == 1) {
            		
            		//读取小精灵号
            		qdimageView.setElfinStatus(true, 6);
            		QDDrveSo.getInstance(mainActivity).getDeviceNumber();
            		
            	} else {
            		QDDrveSo.getInstance(mainActivity).startAdxThread();
            	}
            	
                break;
            case 3:
            	closeProgressDialog();
            	QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
            case 4:
            	
            	if (QDDrveSo.getInstance(mainActivity).isFirstBrush()) {
					//第一次刷 开始刷  完成
					qdimageView.setElfinStatus(true, 4);
				} else {
					
					if (QDDrveSo.getInstance(mainActivity).isOnReceiveData()) {
					//后续刷 正在刷
					qdimageView.setElfinStatus(false, 4);
					} else {
						//后续刷 完成
						qdimageView.setElfinStatus(true, 4);
					}
				}
            	
            	
            	QDDrveSo.getInstance(mainActivity).startAdxThread();
            	
            	break;
            case 13:
            	closeProgressDialog();
            	// The alert and status change apply only while a view of this class is on top of
            	// the stack, and the alert is also skipped while PhoneStatReceiver.onCall is true.
            	QDView v = (QDView) narViewController.getVcStack().peek();
    			Constants.log("当前界面：" + v);
    			if (v instanceof QDPluginpayGetDeviceNumberView) {
    				if (!PhoneStatReceiver.onCall) {
            			alertMsg(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_elfmsg7")), 
            					mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_elfmsg8")), null);
            		}
            		
            		qdimageView.setElfinStatus(false, 13);
    			}
            	
            	break;
            case 14:
            	//设备驱动中
            	Constants.log("当前界面22：" + (QDView)narViewController.getVcStack().peek());
    			if (((QDView)narViewController.getVcStack().peek()) instanceof QDPluginpayGetDeviceNumberView) {
    				showProgressDialog(mainActivity, "提示", "正在获取数据，请稍候");
    			}
    			break;
            case 36:
            	closeProgressDialog();
            	// An empty string is ignored, so the button stays hidden; setSerialNumber already
            	// drops null and empty values before posting.
            	String elfinStr = (String) msg.obj;
            	if (!"".equals(elfinStr)) {
            		qdimageView.setElfinStatus(true, 6);
            		device_number_textview_2.setText(elfinStr);
            		device_number_button1.setVisibility(View.VISIBLE);
            	}
            	break;
            case -21:
            	closeProgressDialog();
            	alert("无法对应驱动", new QDOnclickListener() {
    				
    				@Override
    				public void onClick() {
    					// The adx thread is stopped only when the alert's listener fires.
    					QDDrveSo.getInstance(mainActivity).stopAdxThread();
    				}
    			});
				break;
            case -1:
            	closeProgressDialog();
            	qdimageView.setElfinStatus(false, 0);
            	break;
            case -5:
            	closeProgressDialog();
            	Constants.d(TAG, "双向设备用单向驱动!");
            	QDDrveSo.getInstance(mainActivity).stopAdxThread();
            	qdimageView.setElfinStatus(false, -5);
            	break;
            }
        };
    };
	
    
	@Override
	public void sendMessage(int whatType) {
		Constants.log("中转handle值：" + whatType);
		handle.sendEmptyMessage(whatType);
	}
	
	@Override
	public void setTrackData(String trackData, int type) {
		Constants.log("setTrackData status: " + type);
	}

	@Override
	public void setSwipeData(String cardNum, String elfinNum, String deviceType, String publicKey, String privateKey,
			String trackData) {
		// Cached fields are read later by the button's click listener.
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		
		
	}
	
	@Override
	public void setSerialNumber(String serialNumber) {
		Constants.d(TAG, "QDSwipeView+serialNumber:" + serialNumber);
		// Null or empty serial numbers are dropped; otherwise the number travels in msg.obj under
		// DRIVER_SUCCESS so the view update runs on the main thread.
		if (serialNumber != null && !"".equals(serialNumber)) {
			Message msg = new Message();
			msg.obj = serialNumber;
			msg.what = DRIVER_SUCCESS;
			handle.sendMessage(msg);
		}
	}
	
	
	@Override
	public void setElfinStatus(int elfinStatus) {
		Constants.log("swipe 监听");
		// Only these eight codes are forwarded; any other status, including 3, 14 and 36, is
		// ignored here.
		if (elfinStatus == -1
				|| elfinStatus == 0 
				|| elfinStatus == 1
				|| elfinStatus == 2
				|| elfinStatus == 4
				|| elfinStatus == 13
				|| elfinStatus == -21
				|| elfinStatus == -5) {
			handle.sendEmptyMessage(elfinStatus);
		}
	}
}
