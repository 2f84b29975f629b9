/*
 * Shows saved payees in a QDBankListView, along with fields for the amount, the payer phone and an
 * optional payee phone that a checkbox toggles. Picking a row makes that entry the shared bean,
 * and button1 copies its card number and name into the app's swipe fields, then goes back. The
 * transfer path runs from toNextView, which validates input and posts to a main-looper Handler.
 * Code 102 starts queryCardInfoNet, whose response posts 100 (confirm view), 99 (bank message
 * view) or 0 (alert). The same bean carries payee and amount data into whichever view follows.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoRequest;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoResponse;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDBankListView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDBankListViewListener;
import com.prilalix.qdpayplugin.ui.listener.QDTextSwitcher;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import java.util.List;

public class QDTransactionBankListView extends QDView implements QDBankListViewListener,OnClickListener{
	private View view;
	private QDTransferViewBean bean;
	private List bankList;
	private List<QDTransferViewBean> listbean;
	private LinearLayout linearlayout1;
	private QDQueryCardInfoBean queryCardInfoBean;
	private String money="";
	private String payPhoneNum="";
	private String receivablesPhoneNum="";
	private String handlingmoney="";
	private String paymoney="";
	/**
	 * Mirrors the checkbox; toNextView requires a valid payee phone only while this is true.
	 */
	private boolean isChecked=false;
	private EditText editText2,editText1,editText3;
	private CheckBox checkBox;
	private TextView textView2; 
	private QDBankListView qdbanklistview;
	private ClientTransferBean clientTransferBean;
	public QDTransactionBankListView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// getCurrentFocus() may return null while the view is being built; the keyboard is then
		// left as it is.
		InputMethodManager Im = (InputMethodManager) mainActivity
				.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
		View focusView = mainActivity.getCurrentFocus();
		if (focusView != null) {
			Im.hideSoftInputFromWindow(focusView
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 必须是现在屏幕可以中存在的view才能找到这个window
		}
		view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_transaction_banklist"), null);
		linearlayout1=(LinearLayout)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_linearlayout1"));
		 checkBox=(CheckBox)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_checkBox1"));
		 editText2=(EditText)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext2"));
		 editText3=(EditText)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext3"));
		 editText1=(EditText)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext1"));
		 textView2=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_textView2"));
		 editText1.addTextChangedListener(new QDTextSwitcher());
		Button button1 = (Button)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_button1"));
		button1.setOnClickListener(this);
		// Unchecking also clears the payee phone field, so toNextView then reads an empty string
		// for it.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) { 
				QDTransactionBankListView.this.isChecked=isChecked;
				if (isChecked) {
					editText2.setVisibility(View.VISIBLE);
				} else {
					editText2.setVisibility(View.GONE);
					editText2.setText("");
				}
			}
		});
		// Tapping the label flips the checkbox; setChecked fires the listener above, which updates
		// isChecked and the field's visibility.
		textView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				if (isChecked) {
					checkBox.setChecked(false); 
				} else {
					checkBox.setChecked(true);
				}
			}
		});
		qdbanklistview=new QDBankListView(mainActivity);
		qdbanklistview.setQdbankListViewListener(this);
		linearlayout1.addView(qdbanklistview);
		setView(view);
		// Read once here; it supplies the app sign, payee number and payee sign for
		// queryCardInfoNet, so it must be non-null by then.
		clientTransferBean = QDPayPluginApp.app.getClientTransferBean();
	}
	
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setText("删除");
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("常用收款人");

		narViewController.getButtonR().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
			});
			}
	@Override
	public void onBack() {
		Constants.log("QDPluginGetCardView:onBack");
		QDDrveSo.iQDDriver.stop();
		super.onBack();
	}
	public void setBankList(List list) {
		qdbanklistview.setListMessage(list);
	}
	/**
	 * Defaults bean to the first entry itself, not a copy, so later setters on bean change that
	 * list element. A null or empty list leaves bean as before, or as a new blank bean if none
	 * existed.
	 */
	public void setListbean(List<QDTransferViewBean> listbean) {
		this.listbean = listbean;
		if(bean == null){
			bean = new QDTransferViewBean();
		}
		if (listbean != null && listbean.size() > 0) {
			QDTransferViewBean tbean = listbean.get(0);
			bean = tbean;
			if(bean != null){
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}
	@Override
	public void getRadioId(int id) {		   
		if (listbean != null && listbean.size() > 0) {
			QDTransferViewBean tbean = listbean.get(id);
			bean = tbean;
			if(bean != null){
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}
	@Override
	public void onClick(View v) {
		//打开模板数据   赋值swipe
		qdApp().setSwipeCardNumber(bean.getPayeeCardno());
		qdApp().setSwipeName(bean.getPayeename());
		onBack();
	}
	
	/**
	 * Checks run in order and the first failure sets the alert text with what 0. Only input that
	 * passes every check reaches what 102, which starts the card query.
	 */
	private void toNextView(){
		money=editText1.getText().toString();
		payPhoneNum=editText3.getText().toString();
		receivablesPhoneNum=editText2.getText().toString();
		if(bean==null){
			bean=new QDTransferViewBean();
		}
		bean.setTransfermoney(money);
		bean.setPayerPhone(payPhoneNum);
		bean.setPayeePhone(receivablesPhoneNum);
		Message msg=new Message();
		msg.what=0; 
		if(money.equals("")){	    				
			msg.obj="请输入转账金额！";		  
		}else if (!Constants.checkMoney(money)) {
			msg.obj="请输入转账金额！";
		}else if(payPhoneNum.equalsIgnoreCase("")||!Constants.isValidMobileNo11(payPhoneNum)){
			msg.obj="请输入正确的手机号码！";
		}else if (isChecked
				&& (receivablesPhoneNum.equals("") || !Constants
						.isValidMobileNo11(receivablesPhoneNum))) {
			msg.obj="请输入正确的手机号码！";
		}else{   			
			float imoney = Float.parseFloat(money);	    							
			// A limit of zero or less disables the check; example: with a limit of 500, "600"
			// fails and "500" passes.
			if(qdApp().getMaxMoney() > 0 && imoney > qdApp().getMaxMoney()){
				String moneyTooMuchMsg = qdApp().getMoneyTooMuchMsg();		    								
				// An empty configured message falls back to the default text.
				msg.obj = "".equals(moneyTooMuchMsg) ? "金额超出限制" : moneyTooMuchMsg;
			}else{
				msg.what=102;
			}
		}  
		handle.sendMessage(msg);   
	}
	public void queryCardInfoNet() {
		Constants.logwqs("queryCardInfoNet");
		showProgressDialog();
		// Sends the payee card number from bean with the amount as typed at this moment, while
		// onResponse later uses the money field saved by toNextView.
		QDQueryCardInfoRequest request = new QDQueryCardInfoRequest(
				mainActivity,
				this,
				clientTransferBean.getAppSign(),
				clientTransferBean.getPayeeNo(),
				clientTransferBean.getPayeeSign(),
				bean.getPayeeCardno(), 
				"1",
				editText1.getText().toString(), 
				Constants.getIMEI()
				);
		request.setReqMethod("POST");
		// The response is handled only by posting to handle, so view changes and alerts run on the
		// main looper.
		QDNet.getInstance().sendNetRequestAyn(request,
				new QDNetRequestListener() {

					@Override
					public void onResponse(QDNetResponse response) {
						queryCardInfoBean = (QDQueryCardInfoBean) ((QDQueryCardInfoResponse) response).getbean();
						// A non-numeric return code throws NumberFormatException; 1 is success and
						// any other code alerts with the server's description.
						int rescode = Integer.parseInt(queryCardInfoBean.getReturnCode()) ;
						Message msg = new Message();
						closeProgressDialog();
						switch (rescode) {
						case 1:
							// Proceeds only when the card type is present and not "1"; otherwise
							// it shows the debit-card-only alert.
							if(queryCardInfoBean.getBank_Card_Type() != null && !"1".equals(queryCardInfoBean.getBank_Card_Type())){
								// With no bank name the flow goes to the bank message view (99)
								// rather than the confirm view (100).
								if(queryCardInfoBean.getBankName() != null && !"".equals(queryCardInfoBean.getBankName())){
									bean.setPayeeBankName(queryCardInfoBean.getBankName());
									bean.setHandlingmoney(queryCardInfoBean.getAuxiliary_Expenses());//手续费
									// Pay amount is the typed transfer amount plus the fee, e.g.
									// amount "5" and fee "2.5" give "7.5".
									bean.setPaymoney(Double.parseDouble(money)+Double.parseDouble(queryCardInfoBean.getAuxiliary_Expenses())+"");//付款金额
									bean.setTransfermoney(money);
									bean.setArrivedesc(queryCardInfoBean.getExpected_Time());//预计到账时间
									msg.what = 100 ;  //handle跳到下一页		
									handle.sendMessage(msg);
								}else{
									msg.what = 99 ;
									handle.sendMessage(msg);
								}
							}else{
								msg.what = 0 ;
								msg.obj = "仅支持向借记卡转账!";
								handle.sendMessage(msg);
							}
							break;
						default:
							msg.what = 0 ;
							msg.obj = queryCardInfoBean.getDesc();
							handle.sendMessage(msg);
							break;
						}
					}
				});
	}
	 /**
	  * Runs on the main looper whatever thread posts; unknown codes are ignored.
	  */
	 private Handler handle =new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 99:
					QDTransferBankMessageView   view99= new QDTransferBankMessageView(
					mainActivity,
					narViewController);
					// bean is passed by reference, so the next view sees the fields set in
					// onResponse.
					view99.setBean(bean);
					narViewController.pushViewController(view99);
					break;
				case 100:
					QDTransferConfirmMessageView view100= new QDTransferConfirmMessageView(
					mainActivity,
					narViewController);
					view100.setBean(bean);
					narViewController.pushViewController(view100);
					break;
				case 0:      
					// msg.obj must be non-null here; each sender of code 0 puts its alert text in
					// it.
					String str=msg.obj.toString();
					alert(str, null);
					break;
				case 102:  
					queryCardInfoNet(); 
					break;
				}
			}
		};
}
