/*
 * Collects the payee's receipt phone number and waits for the consume result, then shows the
 * matching result screen. Two flags gate the hand-off: isPhoneReady is set when the phone view
 * reports a number, and isConsumeReady is set once a consume or order-state outcome is final.
 * checkToNext shows a progress dialog while only the phone is ready, and posts ALL_READY once both
 * are. An unknown result (sucflag 0) starts order-state polling, which re-enters parseConsumeBean
 * on each reply until a final state arrives or 30 seconds have passed since the phone was entered.
 * Network timeouts and connection errors are routed back here by request type.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateRequest;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateResponse;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.uploadphone.QDUpLoadPhoneRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.QDUEHandler;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.ReceivePhoneNumView;
import com.prilalix.qdpayplugin.ui.listener.QDConsumeListener;

/**
 * 
 * 类功能说明: 输入收货人电话号码view 
 */
public class QDReceiptPhoneNumView extends QDViewMiddleClass implements QDConsumeListener{

	/**
	 * Polling deadline in milliseconds, measured from stateTimerBegin. It is public, static and
	 * not final, so any code can change it for every instance.
	 */
	public static  long INTERVEL_TIME = 30 * 1000L;
	public QDPayPluginApp qdApp;
	/**
	 * Holds the latest consume outcome. It is set from the consume callback or converted from an
	 * order-state reply, and stays null if neither has arrived.
	 */
	private QDConsumeBean consumeBean;
	private ClientConsumeBean clientConsumeBean;
    private boolean isPhoneReady = false;
    private boolean isConsumeReady = false;
    private ReceivePhoneNumView phoneNumView;
    private String receivephoneNum = "";
    private final int ALL_READY = 2;
    /**
     * Counts upload-phone timeouts. doTimeOut stops re-uploading once this reaches 4.
     */
    private int timeOutPhoneNum;
    private long stateTimerBegin ;
    private long stateTimerEnd;
    /**
     * Bound to the main looper, so parseFinalConsumeBean runs on the UI thread even when
     * checkToNext is reached from a network callback.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALL_READY:
				parseFinalConsumeBean();
				break;
			}
		};
	};

	/**
	 * Takes the client consume bean from the application, then builds the phone-entry view and
	 * wires its callback. The view becomes this screen's content.
	 */
	public QDReceiptPhoneNumView(QDPayPluginActivity mainActivity,QDNarViewController naVignController ) {
		super(mainActivity, naVignController);
		timeOutPhoneNum =0;
	    stateTimerBegin = 0;
		qdApp = (QDPayPluginApp) mainActivity.getApplication();
		clientConsumeBean=qdApp.getClientConsumeBean();
			phoneNumView = new ReceivePhoneNumView(mainActivity,naVignController);
			setView(phoneNumView);
			init();
	}

	private void init(){
		phoneNumView.setListener(new ReceivePhoneNumView.QDReceiptListener(){
			@Override
			public void getPhoneNum(String phoneNum) {
				// An empty or null number skips the upload, but the phone step still counts as
				// done.
				if(null != phoneNum&& !phoneNum.equalsIgnoreCase("")){
					receivephoneNum = phoneNum;
					inputPhoneNum(mainActivity, phoneNum);
				}
				isPhoneReady = true;
				// Starts the order-state deadline. If no number has been entered yet, this stays 0
				// and getOrderState never gives up on time.
				QDReceiptPhoneNumView.this.stateTimerBegin = System.currentTimeMillis(); 
				Constants.logleo("stateTimerBegin:" + stateTimerBegin);
				checkToNext();
			}
			
		});
	}
	
	
	/**
	 * Does nothing until the phone step is done. Each call made after both flags are set posts one
	 * more ALL_READY.
	 */
	protected void checkToNext() {
		if (isPhoneReady == true){
			if(isConsumeReady == false){
				showProgressDialog();
			}else {
				closeProgressDialog();
				payHandler.sendEmptyMessage(ALL_READY);
			}
		}
	}
	
	private void inputPhoneNum(final QDPayPluginActivity mainActivity , String receivephone){
		String payeeno = "" ;
		if(null != clientConsumeBean && null != clientConsumeBean.getPayeeNo()){
			payeeno = clientConsumeBean.getPayeeNo();
		}
		QDNet net = QDNet.getInstance();
		QDUpLoadPhoneRequest request = new QDUpLoadPhoneRequest(mainActivity , this 
				, qdApp.getGuid() , receivephone , payeeno);
		// The reply is ignored. Timeouts and connection errors for this request arrive in
		// doTimeOut and doConnError, which recognise it by its type.
		net.sendNetRequestAyn(request, new QDNetRequestListener() {
			@Override
			public void onResponse(QDNetResponse response) {
				}
		});
	}
	
	protected void parseFinalConsumeBean() {
		
		QDTransactionView tv = new QDTransactionView(mainActivity, narViewController);

		// No outcome at all, for example after a connection error before any reply, is shown as an
		// unknown status with isEffectiveOrder false.
		if (consumeBean == null) {
			tv.isEffectiveOrder = false;
			tv.setCardNum(qdApp.getCardNum());
			tv.setGuid(qdApp.getGuid());
			tv.setMoneyNum(mainActivity.getThisPayAmount());
			tv.getTransactionViewStylelistener().setPayUnKnow(null);
			narViewController.pushViewController(tv);
		} else {

			Constants.logleo("code : " + consumeBean.getReturnCode() + ";  desc:" + consumeBean.getDesc());
			// Integer.parseInt throws NumberFormatException if the return code is null or not
			// numeric.
			int code = Integer.parseInt(consumeBean.getReturnCode());

			if (code != 1) {
				tv.getTransactionViewStylelistener().setPayFail(consumeBean);
				narViewController.pushViewController(tv);
			} else {
				int sucflag = Integer.parseInt(consumeBean.getSucflag());
				Constants.logleo("sucflag:: " + sucflag);
				switch (sucflag) {
				case 1://支付成功
						// A success without an order id is still shown as a failure.
						if (consumeBean.getApporderid() != null && consumeBean.getApporderid().length() > 0) {
							String cardType = "";
							// Card type "1" selects the debit-card label and "2" the credit-card
							// label. Any other value leaves the label empty.
							if ("1".equalsIgnoreCase(consumeBean.getCardtype())) {
								cardType = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_debitcard"));
							} else if ("2".equalsIgnoreCase(consumeBean.getCardtype())) {
								cardType = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_creditcard"));
							}

							// Slots hold payee name, payee number, masked card, bank and type,
							// order id, time, amount and remark. A missing value is filled with
							// "-99".
							String[] strValue = new String[8];
							if (consumeBean.getPayeeName() != null) {
								strValue[0] = consumeBean.getPayeeName();
							} else {
								strValue[0] = "-99";
							}

							if (consumeBean.getPayeeNo() != null) {
								strValue[1] = consumeBean.getPayeeNo();
							} else {
								strValue[1] = "-99";
							}
							strValue[2] = deal(consumeBean.getCardno());
							strValue[3] = consumeBean.getBankcardname() + "  " + cardType;
							strValue[4] = consumeBean.getApporderid();
							if (consumeBean.getModifytime() != null) {
								strValue[5] = consumeBean.getModifytime();
							} else {
								strValue[5] = "-99";
							}
							strValue[6] = consumeBean.getPaymoney() + " 元";
							
							if((consumeBean.getRemark()!= null) && !("").equals(consumeBean.getRemark())){
								strValue[7] = consumeBean.getRemark();
							}else{
								strValue[7] = "-99";
							}
							qdApp.appOrderid = consumeBean.getApporderid();
							QDTransactionSuccessView qdTranViewText = new QDTransactionSuccessView(mainActivity,narViewController, strValue);
							narViewController.pushViewController(qdTranViewText);

						} else {
							tv.getTransactionViewStylelistener().setPayFail(consumeBean);
							narViewController.pushViewController(tv);
						}
					break;
					
				case 0: //支付未知
					// Unlike the null-bean case, a real order with an unknown state is marked
					// effective.
					tv.isEffectiveOrder = true;
					tv.setCardNum(qdApp.getCardNum());
					tv.setGuid(qdApp.getGuid());
					tv.setMoneyNum(mainActivity.getThisPayAmount());
					tv.getTransactionViewStylelistener().setPayUnKnow(consumeBean);
					narViewController.pushViewController(tv);
					break;
					
				case -1: //交易失败
					tv.getTransactionViewStylelistener().setPayFail(consumeBean);
					narViewController.pushViewController(tv);
					break;
					
				default://确认为失败类型定义----与sucflg=-1类似，提供默认处理方式。
					tv.getTransactionViewStylelistener().setPayFail(consumeBean);
					narViewController.pushViewController(tv);
				}
			}
		}
	}
	
	/**
	 * Decides whether the outcome is final. Final outcomes are reported to QDUEHandler, with -1
	 * for a non-1 return code or an unrecognised flag. For a final outcome, setting isConsumeReady
	 * before checkToNext is what lets the result screen be posted.
	 */
	protected void parseConsumeBean(){
		int code = Integer.parseInt(consumeBean.getReturnCode());
		if (code != 1) {
				isConsumeReady = true;
				checkToNext();
				QDUEHandler.setUCE_info(-1, "", 0f, consumeBean.getApporderid());
		} else {
			int sucflag = Integer.parseInt(consumeBean.getSucflag());

				switch (sucflag) {
				case 1://支付成功
				case -1://交易失败
					QDUEHandler.setUCE_info(sucflag, "", 0f, consumeBean.getApporderid());
					
					isConsumeReady = true;
					
					checkToNext();
					break;
				case 0: //支付未知，再次查询订单状态
					// Not final yet, so consumeBean is replaced by the next order-state reply,
					// which loops back here.
					getOrderState();
					break;
				default://确认为失败类型定义----与sucflg=-1类似，提供默认处理方式。
					QDUEHandler.setUCE_info(-1, "", 0f, consumeBean.getApporderid());
					
					isConsumeReady = true;
					
					checkToNext();
					break;
				}
			}
	}
    
	public void getOrderState(){
		stateTimerEnd = System.currentTimeMillis();
		Constants.logleo("stateTimerEnd :" + stateTimerEnd);
		// Example: if the phone was entered at 1,000 ms, a poll at 31,001 ms stops polling and the
		// outcome is shown with whatever consumeBean holds.
		if(stateTimerBegin != 0 && stateTimerEnd > stateTimerBegin + INTERVEL_TIME){
			Constants.logleo("stateTimerEnd :isConsumeReady = true");
			isConsumeReady = true;
			checkToNext();
		}else {
			clientConsumeBean.getAppSign();
			 String eqno =  mainActivity.getLastElfinStr();
			 String pbcclientgid = qdApp.getGuid();
			 String cardno =  qdApp.getCardNum();
			 String paymoney = mainActivity.getThisPayAmount();
			 String payeeno = "";
			 // Any exception here leaves payeeno as an empty string.
			 try{
			  payeeno = clientConsumeBean.getPayeeNo();
			 }catch(Exception e){}
			 QDCheckOrderStateRequest request = new QDCheckOrderStateRequest(
					 mainActivity,this,clientConsumeBean.getAppOrderid(),eqno,pbcclientgid,cardno,paymoney,payeeno);
			 request.setServerURL(   "https://plugin.paygate.example/entry.php");
			 QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
					@Override
					public void onResponse(QDNetResponse response) {
						// The conversion copies no remark, so a result that comes from polling
						// always shows "-99" in the remark slot.
						QDCheckOrderStateBean bean =(QDCheckOrderStateBean)((QDCheckOrderStateResponse)response).getbean();
						consumeBean = convertToConsumeBean(bean);
						parseConsumeBean();
					}
					private QDConsumeBean convertToConsumeBean(QDCheckOrderStateBean bean){
						QDConsumeBean conBean =new QDConsumeBean();
						conBean.setReturnCode(bean.getReturnCode());
						conBean.setDesc(bean.getDesc());
						conBean.setPayeeName(bean.getPayeename());
						conBean.setPaymoney(bean.getPaymoney());
						conBean.setApporderid(bean.getApporderid());
						conBean.setCardno(bean.getCardno());
						conBean.setModifytime(bean.getModifytime());
						conBean.setPbcclientgid(bean.getPbcclientgid());
						conBean.setBankcardname(bean.getCardbankname());
						conBean.setCardtype(bean.getCardtype());
						conBean.setSucflag(bean.getSucflag());
						conBean.setPayeeNo(bean.getPayeeno());
						return conBean;
					}
		});
	 }
	}

	@Override
	public void onBack() {
	}

	@Override
	public void doConnError(QDNetRequest request , String errorDesc) {
		Constants.logleo("QDReceiptPhoneNumView.doConnError()");
		// An upload-phone failure does not affect the payment result, so it is ignored.
		if (request instanceof QDUpLoadPhoneRequest) {
			return;
		}
		// Any other failed request ends the wait with the current consumeBean, which may be null.
		isConsumeReady = true;
		checkToNext();
	}

	@Override
	public void doTimeOut(QDNetRequest request , String errorDesc) {
		//上传手机号超时时重新上传，最多重试三次
		if(request instanceof QDUpLoadPhoneRequest){
			// The counter reaches 1, 2 and 3 with a re-upload each time. The fourth timeout stops,
			// so there are at most four attempts in total.
			timeOutPhoneNum ++;
			if(timeOutPhoneNum < 4){
				inputPhoneNum(mainActivity, receivephoneNum);
			}
		}else if (request instanceof QDCheckOrderStateRequest) {
			// A poll timeout simply polls again, still bounded by the deadline in getOrderState.
			getOrderState();
		}else if (request instanceof QDConsumeRequest) {
			//消费请求超时：释放请求信号量后查询订单状态
			QDPayPluginApp.app.middlewareRequestSemaphore.release();
			getOrderState();
		}else{
			// Any other request type has no recovery path here, so the progress dialog is closed
			// and the error text is shown.
			QDReceiptPhoneNumView.this.closeProgressDialog();
			alert(errorDesc, null);
		}
		
	}
	
	/**
	 * Masks a card number, keeping the first six and last four characters: "6222021234567890"
	 * becomes "622202******7890". A null input throws NullPointerException, and fewer than six
	 * characters throws StringIndexOutOfBoundsException.
	 */
	protected String deal(String cardNo) {
		int len = cardNo.length();
		Constants.logdada("str::"+len);
		String str_f = cardNo.substring(0,6);
		String str_b = cardNo.substring(len-4, len);
		StringBuffer sb = new StringBuffer("******");
		return str_f + sb.toString() + str_b;
	}

	@Override
	public void getQDConsumeBean(QDConsumeBean consumeBean) {
		// Frees the middleware request slot before the outcome is parsed.
		QDPayPluginApp.app.middlewareRequestSemaphore.release();
		this.consumeBean = consumeBean;
		parseConsumeBean();
	}

}
