/*
 * Shows the payer and payee card details gathered on the previous screen. On confirm, it asks for
 * the card-reader holder's name in a full-screen dialog and then submits an add-protocol-account
 * request in the background. resultGroup(String[]) must be called before the user confirms,
 * because both the labels and the request read its four entries. The background task builds the
 * request with AddProtocolAccountRequest. When the response code is "1", it makes
 * AccountTransferProtocolSuccView the top view, passing the server result and the original
 * entries. Any other code shows the server's description in an alert.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class AddPaymentCardConfirmView extends QDView  implements OnClickListener {
	
	private TextView addpaymentcardconfirm_content1,addpaymentcardconfirm_content2,addpaymentcardconfirm_content4,addpaymentcardconfirm_content5;
	
	private Button addpaymentcardconfirm_btn3;
	
	/**
	 * Stays null until resultGroup(String[]) runs. Both the labels and the dialog's confirm
	 * handler read indexes 0 to 3 of it.
	 */
	String [] resultGroup=null;
	
	private TaskAccountProtocolBindings taskAccountProtocolBindings;

	public AddPaymentCardConfirmView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// The layout must be inflated before setButton, because setButton looks up its children
		// inside addPaymentCardConfirmView.
		addPaymentCardConfirmView = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "addpaymentcardconfirm"), null);
		setView( addPaymentCardConfirmView );
		setButton();
		init();
	}

	View addPaymentCardConfirmView;
	
	/**
	 * Expects at least four entries: [0] payer card number, [1] payer name, [2] payee card number,
	 * [3] payee name. Entries 2 and 3 go to content4 and content5.
	 */
	public void resultGroup(String [] group)
	{
		this.resultGroup=group;
		addpaymentcardconfirm_content1.setText(resultGroup[0]);
		addpaymentcardconfirm_content2.setText(resultGroup[1]);
		addpaymentcardconfirm_content4.setText(resultGroup[2]);
		addpaymentcardconfirm_content5.setText(resultGroup[3]);
	}
	
	public void setButton() {
		addpaymentcardconfirm_content1 = (TextView)addPaymentCardConfirmView.findViewById( QDPAYR.id.getId( packageName, "addpaymentcardconfirm_content1"));
		addpaymentcardconfirm_content2 = (TextView)addPaymentCardConfirmView.findViewById( QDPAYR.id.getId( packageName, "addpaymentcardconfirm_content2"));
		addpaymentcardconfirm_content4 = (TextView)addPaymentCardConfirmView.findViewById( QDPAYR.id.getId( packageName, "addpaymentcardconfirm_content4"));
		addpaymentcardconfirm_content5 = (TextView)addPaymentCardConfirmView.findViewById( QDPAYR.id.getId( packageName, "addpaymentcardconfirm_content5"));
		addpaymentcardconfirm_btn3 = (Button)addPaymentCardConfirmView.findViewById( QDPAYR.id.getId( packageName, "addpaymentcardconfirm_btn3"));

		addpaymentcardconfirm_btn3.setOnClickListener(this);
	}

	public void init() {
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name under packageName, so this compares against the same lookup
		// setButton used to find the button.
		if (v.getId() == QDPAYR.id.getId( packageName, "addpaymentcardconfirm_btn3")) {
			showDialog();
		}
	}
	
	Dialog dlg;
	
	public void showDialog()
	{
		View v1  = mainActivity.getLayoutInflater().inflate( QDPAYR.layout.getId( packageName, "aler_dialog_account"), null);
        final Dialog dia = new Dialog(mainActivity, QDPAYR.style.getId( packageName, "Dialog_Fullscreen"));
        dia.setContentView(v1);
        dia.show();
        dia.setCanceledOnTouchOutside(true);
        final EditText textView2 = (EditText) v1.findViewById( QDPAYR.id.getId( packageName, "textView2"));
        Button button1 = (Button) v1.findViewById( QDPAYR.id.getId( packageName, "button1"));
        Button button2 = (Button) v1.findViewById( QDPAYR.id.getId( packageName, "button2"));
        button1.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed empty input gets the "cannot be empty" alert. Other input is then
				// checked by Constants.cheakName.
				if (null != textView2.getText().toString().trim() && !textView2.getText().toString().trim().equals("")) {
					if (!Constants.cheakName(textView2.getText().toString().trim())) {
						AddPaymentCardConfirmView.this.alert("您输入的设备持有人姓名格式有误，请确认后再次输入！", null);
					} else {
						// Only slots 0 to 7 are filled, and they match the indexes
						// AddProtocolAccountRequest reads. For example, resultGroup {cardA, nameA,
						// cardB, nameB} with holder H gives group[3..7] = cardA, nameA, H, cardB,
						// nameB.
						String [] group = new String [10];
						group[0] =qdApp().getSwipeElfinNum();//小精灵编号
						group[1] =Constants.bussOrder;//商户编号
						// The protocol account name is always the fixed literal "安卓".
						group[2]="安卓";//协议账户名
						group[3]=resultGroup[0];//@付款卡号
						group[4]=resultGroup[1];//@付款人姓名
						group[5]=textView2.getText().toString().trim();//刷卡设备持有人姓名
						group[6]=resultGroup[2];//@收款卡号
						group[7]=resultGroup[3];//@收款人姓名
						
						taskAccountProtocolBindings=new TaskAccountProtocolBindings();
						taskAccountProtocolBindings.execute(group);
						// The dialog closes only after the task has started. On a validation alert
						// it stays open so the name can be corrected.
						dia.dismiss();
					}
				}else{
					AddPaymentCardConfirmView.this.alert("设备持有人姓名不能为空，请填写后再进行操作！", null);
				}
			}
		});
        button2.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}
	
	/**
	 * onPreExecute shows progress on the UI thread, and doInBackground makes the network call and
	 * stores the parsed array in initResult. The returned "1" is ignored by onPostExecute; the
	 * real outcome is read from initResult, which AsyncTask makes visible on the UI thread.
	 */
	class TaskAccountProtocolBindings extends AsyncTask<String, Integer, String > {
		   String [] initResult;
		    @Override  
		    protected void onPreExecute() {
		    	showProgressDialog();
		    }  
		    @Override  
		    protected String  doInBackground(String... params) {
		 	    initResult = CustomerHttpClient.getResObject(  Property.ACCOUNTPROTOCOLBINDINGS, "http://plugin.paygate.example/entry.php", AddProtocolAccountRequest.addProtocolAccountRequest(params), mainActivity,
		  				"添加协议账户",Constants.bussOrder );
		    	return "1";
		    }  
		    @Override  
		    protected void onProgressUpdate(Integer... progresses) {  
		    }  
		    @Override  
		    protected void onPostExecute(String result) {  
		    	closeProgressDialog();
		    	// A null result only closes the progress dialog, so the user stays on this view.
		    	if( initResult != null )
	        	{
	    			// Slot 0 is the response code and slot 1 its description. Only "1" counts as
	    			// success.
	    			if(initResult[0].equals("1")){
	    				AccountTransferProtocolSuccView accountTransferProtocolSuccView = new AccountTransferProtocolSuccView(mainActivity, narViewController);
	    				// The success view receives both the server result and the four card and
	    				// name entries shown here.
	    				accountTransferProtocolSuccView.sendGroup1(initResult, resultGroup);
	    				narViewController.changeTopViewController(accountTransferProtocolSuccView);
	    			}else{
	    				AddPaymentCardConfirmView.this.alert( initResult[ 1 ], null );
	    			}
	        	}
		     }  
		    @Override  
		    protected void onCancelled() {  
		    	// On cancellation, the shared Property.dialog is dismissed directly instead of
		    	// through closeProgressDialog.
		    	Property.dialog.dismiss();
		     }  
		}
	

	@Override
	public void onShow() {
		super.onShow();
		// Runs each time this view becomes visible and reconfigures the shared navigation bar. The
		// left button's listener is replaced so it calls this view's onBack.
		narViewController.getButtonR().setVisibility( View.INVISIBLE );
		narViewController.getButtonL().setText( "返回" );
		narViewController.getButtonL().setVisibility( View.VISIBLE );
		narViewController.getNavView().setText( "添加转账协议账户" );
		narViewController.getButtonL().setOnClickListener( new OnClickListener() {	
			@Override
			public void onClick(View v) {		
				AddPaymentCardConfirmView.this.onBack();
			}
		});
	}

}
