/*
 * Runs the verification step of a transfer before the password view. setAllData stores the card
 * and device data, then posts a verify request built from the app's ClientTransferBeanV2. The
 * response is routed through paymenthandle on the main looper: code 1 moves on to the base class's
 * password flow, code 2 starts a question sequence held in problemList, probIndex and
 * ianswer_data, and any other code goes to the failure path. Answering every confirm question
 * sends the request again, this time carrying the accumulated answer value.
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
import com.prilalix.qdpayplugin.api.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDPluginTransferViewV2 extends QDPluginBusinessView
{
	
	/**
	 * Field initializers run after super returns and before this body, so guid is first set to ""
	 * and then replaced here with a fresh UUID, which is also stored on qdApp for the rest of the
	 * flow.
	 */
	public QDPluginTransferViewV2( QDPayPluginActivity mainActivity,
			QDNarViewController narViewController)
	{
		super( mainActivity, narViewController );
		
		guid = Constants.createUUID( );
		qdApp( ).setGuid( guid );
		
	}
	
	private String guid = "";
	
	/**
	 * Shows the left navigation button and routes its click to onBack before the base class
	 * finishes showing the view.
	 */
	@Override
	public void onShow( )
	{
		narViewController.getButtonL( ).setVisibility( View.VISIBLE );
		narViewController.getButtonL( ).setOnClickListener(
				new View.OnClickListener( )
				{
					@Override
					public void onClick( View arg0 )
					{
						onBack( );
					}
				} );
		
		super.onShow( );
	}
	
	/**
	 * Calls stop on QDDrveSo.iQDDriver, then reports a result of "0" with an empty message and no
	 * data to the activity.
	 */
	@Override
	public void onBack( )
	{
		Constants.log( "QDPluginTransferViewV2:onBack" );
		QDDrveSo.iQDDriver.stop( );
		mainActivity
				.sendTransferResultV2( "0", "", null );
	}
	
	private QDtransactionVerifyBean transactionVerifyBean = null;
	
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	
	/**
	 * Only keeps the values so toInputPswView can pass them unchanged to the base implementation
	 * after verification. The verify request is sent right away.
	 */
	@Override
	public void setAllData( String cardNum, String number, String deviceType,
			String publicKey, String privateKey, String trackData )
	{
		this.cardNum = cardNum;
		this.elfinNum = number;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		
		doNetTransactionVerify( );
	}
	
	/**
	 * Each optional bean field falls back to "" when missing, and each amount falls back to "0"
	 * when it equals 0f. Otherwise a float is turned into text with + "", so 12.5f becomes "12.5".
	 * ianswer_data is sent as text: 0 on the first call, and the accumulated answer value on a
	 * resend.
	 */
	private void doNetTransactionVerify( )
	{
		showProgressDialog( mainActivity, "提示", "交易验证中，请稍候" );
		
		String displayinfo2 = "";
		String addinfo2 = "";
		
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getDisplayInfo( ) != null )
		{
			displayinfo2 = clientTransferBeanv2.getDisplayInfo( ).toString( );
		}
		
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getAddInfo( ) != null )
		{
			addinfo2 = clientTransferBeanv2.getAddInfo( );
		}
		
		String backurl = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getBackUrl( ) != null )
		{
			backurl = clientTransferBeanv2.getBackUrl( );
		}
		
		String loc2 = qdApp( ).getQdLocation( );
		
		String payeephone = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayeePhone( ) != null )
		{
			payeephone = clientTransferBeanv2.getPayeePhone( );
		}
		
		String payerphone = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayerPhone( ) != null )
		{
			payerphone = clientTransferBeanv2.getPayerPhone( );
		}
		
		String transfermoney = "0";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getTransferMoney( ) != 0f )
		{
			transfermoney = clientTransferBeanv2.getTransferMoney( ) + "";
		}
		
		String paymoney = "0";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayMoney( ) != (0f) )
		{
			paymoney = clientTransferBeanv2.getPayMoney( ) + "";
		}
		
		String payeecardno = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeCardno( ) != null )
		{
			payeecardno = clientTransferBeanv2.getPayeeCardno( );
		}
		
		String payeename = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeName( ) != null )
		{
			payeename = clientTransferBeanv2.getPayeeName( );
		}
		
		String payeebankname = "";
		if ( clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeBankname( ) != null )
		{
			payeebankname = clientTransferBeanv2.getPayeeBankname( );
		}
		
		QDTransferPayMentVerifyRequest request = new QDTransferPayMentVerifyRequest(
				mainActivity, this, clientTransferBeanv2.getAppSign( ), guid,
				clientTransferBeanv2.getAppOrderid( ), elfinNum,
				Constants.getIMEI( ), transfermoney, paymoney, displayinfo2,
				addinfo2, cardNum, trackData, loc2, payeephone, payerphone,
				clientTransferBeanv2.getAgentNo( ),
				clientTransferBeanv2.getAgentSign( ),
				clientTransferBeanv2.getAgentName( ), payeename, payeecardno,
				payeebankname, deviceType, backurl,
				qdApp( ).getDeviceinfo( ),
				clientTransferBeanv2.getTransferSpeed( ),
				clientTransferBeanv2.getPayerName( ), "transfer", "android",
				ianswer_data + "", elfinNum,
				Constants.getManifestDataStr( "channels", mainActivity ) );
		QDNet.getInstance( ).sendNetRequestAyn( request,
				new QDNetRequestListener( )
				{
					@Override
					public void onResponse( QDNetResponse response )
					{
						// The dialog is closed before the code is read. returnCode must be a
						// decimal integer string, because parseInt throws on anything else.
						closeProgressDialog( );
						
						transactionVerifyBean = (QDtransactionVerifyBean) response
								.getbean( );
						
						int rescode = Integer
								.parseInt( transactionVerifyBean
										.getReturnCode( ) );
						
						switch ( rescode )
						{
							case 1:
								paymenthandle
										.sendEmptyMessage( PAYMENT_VERIFY_SUCCESS );
								break;
							// The server's answer_data replaces the local value, and probIndex
							// restarts at 0 so the questions run from the first entry.
							case 2:
								ianswer_data = Constants
										.formatInteger( transactionVerifyBean
												.getAnswer_data( ) );
								problemList = transactionVerifyBean
										.getProblem_list( );
								probIndex = 0;
								paymenthandle
										.sendEmptyMessage( TRANSACTIONVERTIFY_PRO_QUESTION );
								break;
							default:
								paymenthandle
										.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
						}
					}
				} );
	}
	
	/**
	 * Read once, when the view is built, so later changes on qdApp are not seen by this view.
	 */
	private ClientTransferBeanV2 clientTransferBeanv2 = qdApp( )
			.getClientTransferBeanV2( );
	
	/**
	 * Message codes for paymenthandle. They only need to differ from one another.
	 */
	private static final int PAYMENT_VERIFY_SUCCESS = 11;
	private static final int TRANSACTIONVERTIFY_PRO_QUESTION = 200;
	private static final int PAYMENT_VERIFY_FAILED = 3;
	private static final int POP_FILL_ORDER_ACTIVITY = 201;
	
	/**
	 * Filled only by a code 2 response. The question dialogs index into it.
	 */
	private JSONArray problemList = null;// 存储问题集合
	private int probIndex = 0;// 问题索引
	private int ianswer_data = 0;// 记录回答状态
	
	/**
	 * Bound to the main looper so that network callbacks and dialog listeners both switch UI state
	 * on the main thread. POP_FILL_ORDER_ACTIVITY resends the verify request.
	 */
	public Handler paymenthandle = new Handler( Looper.getMainLooper( ) )
	{
		
		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
				case POP_FILL_ORDER_ACTIVITY:
					doNetTransactionVerify( );
					break;
				case PAYMENT_VERIFY_SUCCESS:
					toInputPswView( );
					break;
				case TRANSACTIONVERTIFY_PRO_QUESTION:
					parseAnswer( );
					break;
				case PAYMENT_VERIFY_FAILED:
					QDDrveSo.getInstance( mainActivity ).getAdxStatus( );
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Yes-or-no question. Yes adds Constants.fill(problem_number) to ianswer_data, then either
	 * moves to the next question or, after the last one, resends the verification. No fails at
	 * once. if_cancel is accepted but not used.
	 */
	public void showProbMsg(
			String alert_title,
			String alert_text,
			String ans_yes_title,
			String ans_no_title,
			final String problem_number,
			String if_cancel )
	{
		showConfirm( alert_title, alert_text, ans_yes_title, ans_no_title,
				new QDConfirmListener( )
				{
					@Override
					public void onOk( )
					{
						ianswer_data = ianswer_data
								+ Constants
										.fill( problem_number );
						
						// With three questions, indices 0 and 1 move forward, while index 2 fails
						// 2 < 2 and triggers the resend.
						if ( probIndex < problemList.length( ) - 1 )
						{
							probIndex += 1;
							paymenthandle
									.sendEmptyMessage( TRANSACTIONVERTIFY_PRO_QUESTION );
						}
						else
						{
							paymenthandle
									.sendEmptyMessage( POP_FILL_ORDER_ACTIVITY );
						}
					}
					
					@Override
					public void onCancel( )
					{
						paymenthandle
								.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
					}
				} );
	}
	
	/**
	 * Information-only question. Dismissing it moves to the next question. On the last question it
	 * leads to failure rather than a resend, because this path never adds to the answer value.
	 */
	public void alertProbMsg( String alert_text )
	{
		alert( alert_text, new QDOnclickListener( )
		{
			@Override
			public void onClick( )
			{
				if ( probIndex < problemList.length( ) - 1 )
				{
					probIndex += 1;
					paymenthandle
							.sendEmptyMessage( TRANSACTIONVERTIFY_PRO_QUESTION );
				}
				else
				{
					paymenthandle
							.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
				}
			}
		} );
	}
	
	/**
	 * Reads the entry at probIndex and picks a dialog by problem_type: "1" shows an alert and "2"
	 * shows a confirm. Any other value, including the empty default left when parsing fails, is
	 * sent to PAYMENT_VERIFY_FAILED.
	 */
	public void parseAnswer( )
	{
		Constants.logwqs( "parseAnswer" );
		String alert_text = "";
		String ans_yes_title = "";
		String ans_no_title = "";
		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";
		
		try
		{
			JSONObject jobj = problemList.getJSONObject( probIndex );
			alert_text = (String) jobj.get( "problem_text" );
			// The pattern matches a literal backslash followed by n, so the two-character text \n
			// from the JSON becomes a real line break.
			alert_text = alert_text.replaceAll( "\\\\n", "\n" );
			
			ans_yes_title = (String) jobj.get( "answer_yes_text" );
			ans_no_title = (String) jobj.get( "answer_no_text" );
			problem_type = (String) jobj.get( "problem_type" );
			if_cancel = (String) jobj.get( "if_cancel" );
			problem_number = (String) jobj.get( "problem_number" );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			paymenthandle.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
		}
		if ( "1".equals( problem_type ) )
		{
			alertProbMsg( alert_text );
		}
		else if ( "2".equals( problem_type ) )
		{
			showProbMsg( "提示", alert_text, ans_yes_title,
					ans_no_title, problem_number, if_cancel );
		}
		else
		{
			paymenthandle
					.sendEmptyMessage( QDPluginTransferViewV2.PAYMENT_VERIFY_FAILED );
		}
	}
	
	/**
	 * Hands the stored values back to the base class's setAllData, which carries on with its own
	 * flow now that this step has passed.
	 */
	public void toInputPswView( )
	{
		
		super.setAllData( cardNum, elfinNum, deviceType, publicKey,
				privateKey, trackData );
	}
	
	/**
	 * Only a timeout on the verify request sends failure, and only after its alert is dismissed.
	 * Other requests just show the message.
	 */
	@Override
	public void doTimeOut( QDNetRequest nr, String returnMessage )
	{
		closeProgressDialog( );
		if ( nr instanceof QDTransferPayMentVerifyRequest )
		{
			this.alert( returnMessage, new QDOnclickListener( )
			{
				@Override
				public void onClick( )
				{
					paymenthandle.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
				}
			} );
		}
		else
		{
			this.alert( returnMessage, null );
		}
	}
	
	/**
	 * Same handling as doTimeOut. The dialog is closed, and a failed verify request leads to
	 * PAYMENT_VERIFY_FAILED once the alert is dismissed.
	 */
	@Override
	public void doConnError( QDNetRequest nr, String returnMessage )
	{
		closeProgressDialog( );
		if ( nr instanceof QDTransferPayMentVerifyRequest )
		{
			alert( returnMessage, new QDOnclickListener( )
			{
				@Override
				public void onClick( )
				{
					paymenthandle.sendEmptyMessage( PAYMENT_VERIFY_FAILED );
				}
			} );
			
		}
		else
		{
			alert( returnMessage, null );
		}
	}
	
}
