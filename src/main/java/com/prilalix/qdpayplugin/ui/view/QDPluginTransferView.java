/*
 * Runs the transaction-verify step of a transfer before the password screen. setAllData stores the
 * card and device values and posts a verify request built from the client transfer bean, the app's
 * transfer view bean and resultGroup. The server's return code becomes a message on paymenthandle,
 * which runs on the main looper, so each dialog and screen change runs on the UI thread. Code 1
 * goes straight to the inherited password input, code 2 walks a server-sent list of questions one
 * dialog at a time, and the limit codes show confirm dialogs whose button labels decide the next
 * step.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转账页面
 */
public class QDPluginTransferView extends QDPluginBusinessView{
	
	/**
	 * Generated once per view in the constructor and also stored on qdApp, so the verify request
	 * and the app share the same id.
	 */
	private String guid  = "";
	/**
	 * Position in js of the question being shown; reset to 0 on each code 2 reply and advanced
	 * only by alertProbMsg.
	 */
	private int probIndex = 0;				//问题索引
	
	
	private int ianswer_data = 0;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	/**
	 * Read when the view object is built, before the constructor body runs, so a later change on
	 * qdApp is not seen here.
	 */
	private ClientTransferBean clientTransferBean = qdApp().getClientTransferBean();
	/**
	 * Last verify reply; the handler's -1 and limit cases read its description and limit texts, so
	 * those messages must only be sent after onResponse has set it.
	 */
	private QDtransactionVerifyBean transactionVerifyBean;			//交易验证接口返回数据
	/**
	 * Question list from a code 2 reply; each entry is a JSON object read by parseAnswer.
	 */
	private JSONArray js;
	
	/**
	 * Must be set through setReaultGroup before setAllData, since doNetTransactionVerify reads
	 * index 7.
	 */
	String[] resultGroup = null;
	
	
	public QDPluginTransferView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity,narViewController);
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}
	
	/**
	 * Makes the left nav button visible and routes it to onBack before the inherited show logic
	 * runs.
	 */
	@Override
	public void onShow() {
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		super.onShow();
	}

	
	/**
	 * Tears down the QDDrveSo instance and stops its static driver before the inherited back
	 * handling.
	 */
	@Override
	public void onBack() {
		Constants.log("QDPluginTransferView:onBack");
		QDDrveSo.getInstance(mainActivity).onDestroy();
		QDDrveSo.iQDDriver.stop();
		super.onBack();
	}

	/**
	 * Stores the card, device and key values and at once starts verification; the same values are
	 * later handed unchanged to the parent by toInputPswView.
	 */
	public void setAllData(String cardNum, String elfinNum, String deviceType, String publicKey,
			String privateKey, String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.doNetTransactionVerify();
	}
	
	
	public void setReaultGroup(String[] resultGroup){
		this.resultGroup = resultGroup;
	}
	
	/**
	 * Each optional value falls back to "" (the money fields to "0") when its bean or getter is
	 * null, so the request gets no null for them; clientTransferBean itself and resultGroup are
	 * used without a check.
	 */
	private void doNetTransactionVerify() {
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");

		QDTransferViewBean transferViewBean = qdApp().getQdTransferViewBean();
		String displayinfo = "";
		if(clientTransferBean!= null && clientTransferBean.getDisplayInfo() != null){
			displayinfo = clientTransferBean.getDisplayInfo().toString();
		}
		String addinfo = "";
		if(clientTransferBean!=null && clientTransferBean.getAddInfo()!=null){
			addinfo = clientTransferBean.getAddInfo();
		}
		String backurl = "";
		if(clientTransferBean != null && clientTransferBean.getBackUrl() != null){
			backurl = clientTransferBean.getBackUrl();
		}
		String loc = qdApp().getQdLocation();
		String payeephone = "";
		if(transferViewBean!= null && transferViewBean.getPayeePhone() != null){
			payeephone = transferViewBean.getPayeePhone();
		}
		String payerphone = "";
		if(transferViewBean!= null && transferViewBean.getPayerPhone() != null){
			payerphone = transferViewBean.getPayerPhone();
		}
		String transfermoney = "0";
		if(transferViewBean != null && transferViewBean.getTransfermoney() != null){
			transfermoney = transferViewBean.getTransfermoney();
		}
		String paymoney = "0";
		if(transferViewBean!= null && transferViewBean.getPaymoney() != null){
			paymoney = transferViewBean.getPaymoney();
		}
		String payeecardno = "";
		if(transferViewBean != null && transferViewBean.getPayeeCardno() != null){
			payeecardno = transferViewBean.getPayeeCardno();
		}
		String payeename = "";
		if(transferViewBean != null && transferViewBean.getPayeename() != null){
			payeename = transferViewBean.getPayeename();
		}
		String payeebankname = "";
		if(transferViewBean != null && transferViewBean.getPayeeBankName() != null){
			payeebankname = transferViewBean.getPayeeBankName();
		}
		// Timeouts and connection errors for this request type are handled in doTimeOut and
		// doConnError.
		QDTransferPayMentVerifyRequest request = new QDTransferPayMentVerifyRequest(mainActivity, this, clientTransferBean.getAppSign(), guid, resultGroup[7], elfinNum, Constants.getIMEI(), transfermoney, paymoney, displayinfo, addinfo, cardNum, trackData, loc, payeephone, payerphone, clientTransferBean.getPayeeNo(), clientTransferBean.getPayeeSign(), "transfer", payeename, payeecardno, payeebankname, deviceType, backurl,qdApp().getDeviceinfo(),"","","transfer","android","transfer",elfinNum,Constants.getManifestDataStr("channels", mainActivity));
		request.setServerURL("https://plugin.transfer.example/entry.php");
		request.setReqMethod("POST");
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener(){

			@Override
			public void onResponse(QDNetResponse resp) {
				closeProgressDialog();
				transactionVerifyBean = (QDtransactionVerifyBean) resp.getbean();
				// The return code string is parsed as an int and also copied to
				// Constants.isCamera; for example "-16" becomes -16 and sends message 300, the
				// confirm with the photo label.
				int rescode = Integer.parseInt(transactionVerifyBean.getReturnCode());
				Constants.isCamera = rescode;
				// Codes -3 and -4 share message 303; a code not listed sends 3.
				switch (rescode) {
				case 1:						//用户输入密码
					paymenthandle.sendEmptyMessage(11);
					break;
				case 2:						//有问题时需要回答问题，让弹窗一个一个的弹
					// Case 2 keeps answer_data and the question list, then shows its first
					// question.
					ianswer_data = Constants.formatInteger(transactionVerifyBean.getAnswer_data());
					js = transactionVerifyBean.getProblem_list();
					probIndex = 0;
					paymenthandle.sendEmptyMessage(200);
					break;
				case -16:
					paymenthandle.sendEmptyMessage(300);
					break;
				case -15:
					paymenthandle.sendEmptyMessage(302);
					break;
				case -17:
					paymenthandle.sendEmptyMessage(301);
					break;
				case -4:
				case -3:
					paymenthandle.sendEmptyMessage(303);
					break;
				case -1:
					paymenthandle.sendEmptyMessage(-1);
				default:
					paymenthandle.sendEmptyMessage(3);
					break;
				}
			}
		});		
	}
	
	/**
	 * Button labels choose the action: OK with the bind label (the one message 303 passes) tears
	 * down the driver and opens RealNameAuthenticationView prefilled with elfinNum, and any other
	 * OK goes to the password step; cancel with either end-trade label tears down the driver and
	 * returns -1 to the host activity, and any other cancel sends 3.
	 */
	public void showProbMsg(String title, String text, final String okTitle,final String cancelTitle,String problem_number, String if_cancel){
		showConfirm(title, text, okTitle, cancelTitle, new QDConfirmListener(){

			@Override
			public void onOk() {
				if(okTitle.equals("立即绑定")){
					QDDrveSo.getInstance(mainActivity).onDestroy();
					QDDrveSo.getInstance(mainActivity).getAdxStatus();
					RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity, narViewController);
					real.setedittext1(elfinNum);
					narViewController.changeTopViewController(real);
				}else{
					paymenthandle.sendEmptyMessage(11);
				}
			}

			@Override
			public void onCancel() {
				if(cancelTitle.equals("结束交易") || cancelTitle.equals("退出交易")){
					QDDrveSo.getInstance(mainActivity).onDestroy();
					mainActivity.sendPayResult(-1, "取消交易", "", "");
				}else{
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}
	
	
	/**
	 * Used for information-only questions: after the alert is dismissed the next question is shown
	 * until the last index of js, then message 3 is sent. With three questions, clicks at indexes
	 * 0 and 1 advance and the click at index 2 sends 3.
	 */
	public void alertProbMsg(String text){
		alert(text, new QDOnclickListener(){

			@Override
			public void onClick() {
				if(probIndex < js.length()-1){
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				}else{
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}
	
	
	/**
	 * Reads the question at probIndex; problem_type "1" shows an alert that advances the list, "2"
	 * shows a confirm with the server's button texts, and anything else sends 3.
	 */
	public void parseAnswer(){
		Constants.logwqs("parseAnswer");
		String text = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";
		
		try {
			 JSONObject jobj = js.getJSONObject(probIndex);
			 text = (String) jobj.get("problem_text");
			 // Turns each literal backslash-n pair sent in the text into a real line break.
			 text = text.replaceAll("\\\\n", "\n");
			 okTitle = (String) jobj.get("answer_yes_text");
			 cancelTitle = (String) jobj.get("answer_no_text");
			 problem_type = (String) jobj.get("problem_type");
			 if_cancel = (String)jobj.get("if_cancel");
			 problem_number=(String)jobj.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
		}
		
		if("1".equals(problem_type)){
			alertProbMsg(text);
		}else if("2".equals(problem_type)){
			showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
			}else{
				paymenthandle.sendEmptyMessage(3);
			}
		
	}
	
	/**
	 * Bound to the main looper so network callbacks can post here and the UI work runs on the UI
	 * thread; message 201 repeats the verify request.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()){			
        public void handleMessage(Message msg) {				
            switch (msg.what) {				
			case -1:			//提示信息(弹框)
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				
				alert(transactionVerifyBean.getDesc(), null);
				break;
			case 3:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			case 11:
				toInputPswView();
				break;	
            case 200:			//疑问
				parseAnswer();
				break;
			case 201:
				doNetTransactionVerify();
				break;	
			// Messages 300, 301 and 303 show the reply's limit title and content through
			// showProbMsg with different OK labels, and their cancel label ends the transaction.
			case 300:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "同意拍照", "结束交易", "", "");
				break;
			case 301:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "确定，并继续", "结束交易", "", "");
				break;
			case 302:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				
				showSuccessDialog(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), null);
				break;
			case 303:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "立即绑定","结束交易","","");
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Moves on by passing the stored card, device, key and track values to the parent's
	 * setAllData.
	 */
	public void toInputPswView() {
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
	}
	
	
	/**
	 * For a verify request the alert sends message 3 once dismissed; for any other request it is
	 * only shown.
	 */
	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if(request instanceof QDTransferPayMentVerifyRequest){
			alert(errorDesc, new QDOnclickListener(){

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else{
			alert(errorDesc, null);
		}
	}


	/**
	 * Same handling as doTimeOut, applied to connection failures.
	 */
	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		if(request instanceof QDTransferPayMentVerifyRequest){
			alert(errorDesc, new QDOnclickListener(){

				@Override
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		}else{
			alert(errorDesc, null);
		}
	}
}
