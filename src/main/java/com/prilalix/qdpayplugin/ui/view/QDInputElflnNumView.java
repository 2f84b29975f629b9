/*
 * A screen for entering a device serial number on a custom keypad. The number must be 10 to 12
 * characters long and pass Device.checkSerialNum before it is looked up in the local driver table.
 * If no type is found, the driver list is fetched once from the server and its Android entries are
 * inserted into the database. The handler then retries the lookup on the thread that created the
 * view. A match stores the type on the app and hands the number to the registered
 * QDInputElflnNumListener. The back behaviour and the left nav button depend on the client request
 * type (601–606).
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prilalix.adx.Device;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.net.drivers.QDDriversBean;
import com.prilalix.qdpayplugin.net.drivers.QDDriversRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDAutoCompleteTextView;
import com.prilalix.qdpayplugin.ui.QDInputElfNumTextView;
import com.prilalix.qdpayplugin.ui.QDKeyBoardView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDInputElflnNumListener;

import java.util.List;

/**
 * 输入精灵序列号的界面
 */
public class QDInputElflnNumView extends QDView {
	
	/**
	 * These message codes are posted by the network callback to the handler, which turns them into
	 * a retried lookup or an error alert.
	 */
	public static final int DRIVER_LIST_UPDATED = 3;
	public static final int DRIVER_LIST_ERROR = 4;
	
	
	QDInputElfNumTextView inputEifNumTextView;
	QDAutoCompleteTextView autoCompleteTextView;
	QDNarViewController narViewController;
	QDKeyBoardView keyBoardView;
	
	private QDInputElflnNumListener inputElflnNumListener;
	public Device adxDevice = null;
	private DbAdapter dbAdapter;
	/**
	 * Remembers the number last passed to doDealSerilNum, so the handler can retry the same number
	 * after the download.
	 */
	private String serilNum;
	/**
	 * True once the driver list has been requested for the current OK press. A second miss then
	 * shows an alert instead of fetching again.
	 */
	private boolean isDoNet = false;
	/**
	 * Holds the last server response; the handler reads its description for the error alert.
	 */
	private QDDriversBean driverBean;
	

	/**
	 * A Handler built without a Looper runs on the thread that constructs this view, so the dialog
	 * and alerts below run there and not on the network callback thread. Every message closes the
	 * progress dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			closeProgressDialog();
			int what = msg.what;
			switch (what) {
			case DRIVER_LIST_UPDATED:
				doDealSerilNum(serilNum);
				break;
			case DRIVER_LIST_ERROR:
				alert(driverBean.getDesc(), null);
				break;

			default:
				break;
			}
		}
	};
	
	public QDInputElflnNumView(QDPayPluginActivity mainActivity,QDNarViewController narViewController) {
		super(mainActivity,narViewController);
		this.mainActivity = mainActivity;
		this.narViewController = narViewController;

		inputEifNumTextView = new QDInputElfNumTextView(mainActivity);
		autoCompleteTextView = new QDAutoCompleteTextView(mainActivity);
		
		keyBoardView = new QDKeyBoardView(mainActivity,new QDKeyBoardView.KeyBoardListener() {		
			// Appends the pressed key unless the field already holds 12 or more characters. In
			// that case setInputMark(true) flags the limit and the key is ignored, so with 12
			// characters present a thirteenth is never added.
			public void showNum(final String str) {
				StringBuffer sb = new StringBuffer();
				keyBoardView.setInputMark(false);
				sb = sb.append(autoCompleteTextView.getAutocompletetextview().getText().toString());
				
				if (sb.length() >= 12){    //输入限制
					keyBoardView.setInputMark(true);
				}else{
					sb = sb.append(str);
					autoCompleteTextView.setTextView(sb.toString());	
				}
			}
			
			public void clickOK(final String oknum) {			
				String text = autoCompleteTextView.getAutocompletetextview().getText().toString();
				if (text.equals("")) {
					String str = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "select_elf_nonumber"));
					alert(str, null);
				} else if (text.length() >= 10 && text.length() <= 12) {
					if (parseData(text)) {
						// Cleared on each accepted OK press, so each press may trigger at most one
						// server fetch.
						isDoNet = false;
						doDealSerilNum(text);
					}
				} else {
					String str = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text6"));
					alert(str, null);
				}
			}
			
			public void btn_back() {		
				StringBuffer sb = new StringBuffer();
				sb = sb.append(autoCompleteTextView.getAutocompletetextview().getText().toString());
				int strLength = sb.length();
				// Backspace removes the last character; on an empty field it does nothing.
				if (strLength > 0) {
					sb.deleteCharAt(strLength - 1);
					autoCompleteTextView.setTextView(sb.toString());
				}
			}
		});
		
		inputEifNumTextView.getLinearLayout2().addView(autoCompleteTextView);
		inputEifNumTextView.getLinearLayout3().addView(keyBoardView);
		autoCompleteTextView.getTextview2().setVisibility(View.VISIBLE);
		setView(inputEifNumTextView);
		
		// The app-wide database adapter, used both for the type lookup and for inserting the
		// downloaded drivers.
		dbAdapter = qdApp().getDbAdapter();
		if(adxDevice == null)
			adxDevice = new Device();
		
		setNavTitleorBtn();
	}

	/**
	 * Any positive result from checkSerialNum counts as valid, and the number is saved on the app
	 * as the temporary input. Zero or a negative result shows the text6 alert and returns false.
	 */
	private boolean parseData(String data) {
		boolean result;
		int error = adxDevice.checkSerialNum(data);
		if (error > 0) {
			qdApp().setInputNumTemp(data);
			result = true;
		} else {
			String str = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text6"));
			alert(str, null);
			result = false;
		}
		return result;
	}
	
	/**
	 * A result of -1 means the type is not in the local table. The first miss starts the download,
	 * and after it the handler calls this method again; a second miss shows the text2 alert.
	 */
	private void doDealSerilNum(String data) {
		serilNum = data;
		int type = Constants.findTypeFromDB(serilNum, dbAdapter);
		if(type != -1) {
			qdApp().setElfin_type(type);
			gotoNextpage();
		} else {
			if(!isDoNet) {
				doNetGetDriverList();
				isDoNet = true;
			}else {
				String str = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text2"));
				alert(str, null);
			}
		}
	}
	/**
	 * If no listener has been set, an accepted number goes nowhere.
	 */
	private void gotoNextpage(){
		if(inputElflnNumListener!=null)
			inputElflnNumListener.getElflnNum(serilNum);
	}

	private void doNetGetDriverList() {
		String str = "提示";
		String str1 = "正在处理，请稍候";
		showProgressDialog(mainActivity, str, str1);
		final String appSign = QDPayPluginApp.app.getAppSign();
		QDDriversRequest request = new QDDriversRequest(mainActivity, this, appSign);
		request.setServerURL("https://poscenter.payments.example/PBCCenter/index.php");
		// The response arrives asynchronously. A return code of "1" leads to the insert and
		// DRIVER_LIST_UPDATED; any other code leads to DRIVER_LIST_ERROR.
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			public void onResponse(QDNetResponse resp) {
				driverBean = (QDDriversBean) resp.getbean();
				String code = driverBean.getReturnCode();
				if ("1".equals(code)) {
					List<QDDriversBean.QDAdx> adxList = driverBean.getAdxlist();
					Constants.logleo("adxList:: " + adxList);
					// Only Android entries are stored; the type column keeps the first two
					// characters of the type, or the whole type when it is shorter.
					for (QDDriversBean.QDAdx adx : adxList) {
						ContentValues value = new ContentValues();
						if (adx.getOs().equalsIgnoreCase("android")) {
							String type = adx.getType().length() > 2 ? adx.getType().substring(0, 2) : adx.getType();
							value.put("type", type);
							value.put("name", adx.getName());
							value.put("os", adx.getOs());
							value.put("drivertype", adx.getDrivertype());
							value.put("driverversion", adx.getDriverversion());
							value.put("driver", adx.getDriver());
							// The app_version column takes the app's own version, not a value from
							// the downloaded entry.
							value.put("app_version", qdApp().getAppVersion());
							value.put("eqstyle", adx.getEqstyle());
							
							dbAdapter.insert("driver_type", value);
						}
					}
					// Posted only after all rows are inserted, so the retried lookup can see them.
					handler.sendEmptyMessage(DRIVER_LIST_UPDATED);
				} else {					
					handler.sendEmptyMessage(DRIVER_LIST_ERROR);
				}
			}
		});
	}
	
	@Override
	public void onShow() {
		setNavTitleorBtn();
	}

	
	/**
	 * For 601 the screen goes back only when the amount is editable, and otherwise cancels the
	 * payment. Types 604 and 605 go back, while 602, 603 and 606 send their cancel results. Any
	 * other type does nothing.
	 */
	@Override
	public void onBack() {
		switch (qdApp().getClientReqType()) {
		case 601:
			//金额可编辑，直接回到上一个页面
			if(qdApp().getClientConsumeBean().isInputMoney()){
				super.onBack();
			//进入页面之前，已经在充值界面输入了充值的金额
			}else{
				//取消充值，并退出
				mainActivity.sendPayResult(
						0,
						mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_cancelpay")),"0f","");
			}
			break;
		case 602:
			mainActivity.sendQueryResult(0, mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_cancelquery")),"","");
			break;
		case 603:
			mainActivity.sendSkydownloadResult(0, mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_canceldown")),"");
			break;
		case 604:
			super.onBack();
			break;
		case 605:
			super.onBack();
			break;
		case 606:
			mainActivity.sendBankCardNumberResult("0", mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_cancelcardnumber")),"", "");
			break;
		}
		
	}
	
	/**
	 * Type 0 shows the title row and the hint and hides linearLayout1. Type 1 shows both, and any
	 * other value changes nothing.
	 */
	public void init(int type){
		switch (type) {
		case 0:
			autoCompleteTextView.getPayplugin_title_textview_relativeLayout().setVisibility(View.VISIBLE);
			autoCompleteTextView.getAutocompletetextview().setHint(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text1")));
			autoCompleteTextView.getLinearLayout1().setVisibility(View.GONE);
			break;
		case 1:
			autoCompleteTextView.getPayplugin_title_textview_relativeLayout().setVisibility(View.VISIBLE);
			autoCompleteTextView.getLinearLayout1().setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Sets the title, hides the right button and labels the left one. For types 601, 604 and 605
	 * the left button calls onBack. For 602, 603 and 606 it sends a result with the generic cancel
	 * string rather than the type-specific one that onBack uses. Any other type leaves the left
	 * button's visibility and listener as they were.
	 */
	public void setNavTitleorBtn(){
		narViewController.getNavView().setText(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text3")));
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_return")));
		if(QDPayPluginApp.app.getClientReqType() == 601){//支付的返回按钮
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});			
		}else if(QDPayPluginApp.app.getClientReqType() == 602){//查询
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.sendQueryResult(0, mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "cancel")),"","");
				}
			});
		}else if(QDPayPluginApp.app.getClientReqType() == 603){//下载
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.sendSkydownloadResult(0, mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "cancel")),"");
				}
			});
		}else if(QDPayPluginApp.app.getClientReqType() == 605){
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		}else if(QDPayPluginApp.app.getClientReqType() == 604){
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();	
				}
			});
		}else if(QDPayPluginApp.app.getClientReqType() == 606){//刷卡器申请卡号
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.sendBankCardNumberResult("0", mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "cancel")),"", "");
				}
			});
		}
	}

	public QDInputElflnNumListener getInputElflnNumListener() {
		return inputElflnNumListener;
	}


	/**
	 * Must be set before a number is accepted, or gotoNextpage drops the result.
	 */
	public void setInputElflnNumListener(QDInputElflnNumListener inputElflnNumListener) {
		this.inputElflnNumListener = inputElflnNumListener;
	}
}
