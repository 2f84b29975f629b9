/*
 * Shows a payment result screen and handles the optional customer signature that follows it. The
 * constructor fills six detail rows from the result array and wires the buttons. Depending on the
 * flags, the add-sign button reports the result at once, opens a camera screen, or opens
 * SignActivity. SignActivity hands the drawn signature back through isShowImage, which shows it
 * and swaps the add-sign button for a re-sign button. There are two upload paths.
 * doNetUpdateUserSign sends a JSON signature through QDNet and reports through the main-thread
 * handler using the stored type. updataPhoto runs TaskUserSign, which posts over HTTP and reports
 * its own result.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.usersign.QDUsersignBean;
import com.prilalix.qdpayplugin.net.usersign.QDUsersignRequest;
import com.prilalix.qdpayplugin.sign.SignActivity;
import com.prilalix.qdpayplugin.sign.SignRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDTransactionSuccessView extends QDView implements SignActivity.ShowSignImageListener{
	private View view;
	private static final int  COMPLETE=10001;
	private static String TAG="System.out";
	private RelativeLayout relativeLayout_all;
	public static  Button btn_addSign;
	private Button btn_re_sign;
	private TextView textView;
	private Bitmap bufferBitmap;
	private ImageView imageView;
    /**
     * Result type that the handler passes to sendPayResult. It stays -99 until a button or dialog
     * choice sets it to 1 or 4, and every shown call to doNetUpdateUserSign comes after one of
     * those choices.
     */
    private int type=-99;
    /**
     * Raw result values from the caller. Indices 0 to 5 fill the detail rows, and TaskUserSign
     * later reads indices 1, 4 and 6, so that path needs at least seven entries.
     */
    String[] resultGroup = null;
	public QDTransactionSuccessView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController,String[] result) {
		super(mainActivity, narViewController);
		this.resultGroup = result;
		view = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_transaction_success"), null);
		
		 TextView dealTime=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value1"));
		 TextView dealState=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value2"));
		 TextView memberAccount=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value3"));
		 TextView payptId=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value4"));
		 TextView hostId=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value5"));
		 TextView terminalId=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value6"));
		 TextView textView2=(TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_textview2"));
		 TextPaint tp2=textView2.getPaint();
		 tp2.setFakeBoldText(true);
		 RelativeLayout relativeLayout0=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout00"));
		 RelativeLayout relativeLayout1=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout10"));
		 RelativeLayout relativeLayout2=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout11"));
		 RelativeLayout relativeLayout3=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout12"));
		 RelativeLayout relativeLayout4=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout13"));
		 RelativeLayout relativeLayout5=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout14"));
		 RelativeLayout relativeLayout6=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout15"));
		 RelativeLayout relativeLayout7= (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout20"));
		 RelativeLayout relativeLayout8= (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout17"));
		 RelativeLayout[] relative = {relativeLayout0,relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,relativeLayout5,relativeLayout6,relativeLayout7};
		 // The loop below pairs text[i] with relative[i] for i from 0 to 5, so result needs at
		 // least six entries. For example, result[2] equal to "-99" hides relativeLayout2 instead
		 // of filling memberAccount.
		 TextView[] text=new TextView[6];
		    text[0]=dealTime;
		    text[1]=dealState;
		    text[2]=memberAccount;
		    text[3]=payptId;
		    text[4]=hostId;
		    text[5]=terminalId;
		    // a "-99" entry hides its row
		    for (int i = 0; i < text.length; i++) {
		    	if (result[i].equalsIgnoreCase("-99")) {
		    		relative[i].setVisibility(View.GONE);
				}else {
					text[i].setText(result[i]);
				}
			}
			relativeLayout_all=(RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName,"payplugin_transation_success_relativeLayout1"));
			
			textView=(TextView) view.findViewById(QDPAYR.id.getId(packageName,"payplugin_transation_success_textView_2"));
			imageView=(ImageView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_imagetext_imageView1"));
			//目前参数中有标志位来控制是否添加消费签名
			btn_addSign=(Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_success_button2"));
			btn_re_sign=(Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_success_button3"));
			// The signature caption, the signature image and the re-sign button all start hidden,
			// and isShowImage reveals them once a signature arrives.
			textView.setVisibility(View.GONE);
			if(!QDPayPluginApp.app.isShowUserSign()){
				relativeLayout8.setVisibility(View.INVISIBLE);
				btn_addSign.setText("完成");			
			}
			// The label set here is the one that shows. A value of -21 in Constants.isCamera gives
			// the take-photo label, and any other value gives the finish label.
			if (Constants.isCamera==-21) {
				btn_addSign.setText("立即拍照");
			}else {
				btn_addSign.setText("完成");
			}		
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When the dialog is shown, the dialog choice reports the result instead of
					// updataPhoto. Both branches of the business-name check below call the same method.
					if(qdApp().getClientConsumeBean().isShowDialog()){
						showDialog();
						return;
					}
					if(Constants.bussName.equals("订单号付款")){
					updataPhoto();
					}else{
						updataPhoto();
					}
				}
			});
			imageView.setVisibility(View.GONE);
			btn_re_sign.setVisibility(View.GONE);
	          // There are three cases. With user signing off, it reports now, either through the
	          // choice dialog or directly with type 1. With isCamera at -21, it opens the camera
	          // line view. Otherwise it opens the signature screen.
	          btn_addSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!QDPayPluginApp.app.isShowUserSign()){
						if(qdApp().getClientConsumeBean().isShowDialog()){
							showDialog();
						}else{
							// Without user signing, doNetUpdateUserSign posts COMPLETE straight to
							// the handler with no network call. Re-sign is disabled first so it
							// cannot start a second upload.
							type=1;
							btn_re_sign.setEnabled(false);
							doNetUpdateUserSign();
						}
					}else if(Constants.isCamera==-21){
						Intent intent=new Intent(mainActivity, ImproveLineView.class);
						intent.putExtra("type", 6);
						mainActivity.startActivity(intent);
					}else{
						// Registering this view as the static listener lets SignActivity hand the
						// drawn bitmap back through isShowImage.
						SignActivity.showSignImageListener=QDTransactionSuccessView.this;
						Intent intent=new Intent(mainActivity, SignActivity.class);
						mainActivity.startActivity(intent);
					}
				}
			});
	          //补签事件开始
		btn_re_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-sign uploads the current signature through TaskUserSign, the same path
					// the caption click takes when no dialog is required.
					updataPhoto();
					
				}
			});
	
		// The success content is nested inside a details layout, which becomes this QDView's view,
		// and the push-up animation is set on the inner content only.
		RelativeLayout relResult =(RelativeLayout) LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_transaction_details2"), null );
		relResult.addView(view);
		setView(relResult);
		view.setAnimation(AnimationUtils.loadAnimation(mainActivity, QDPAYR.anim.getId(packageName, "push_up_in")));
	
		
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Both navigation buttons are hidden on the result screen; only the title is set.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		narViewController.getNavView().setText("交易结果");
	}

	public void updataPhoto(){
		// Without a stored signature nothing is sent, and the user is asked to sign first.
		if(QDPayPluginApp.app.finalSign==null){
			alert("请先签名", null);
		}else{
			// Only slots 0 to 3 are filled and the other eighteen stay null. Slot 0 carries
			// resultGroup[0], slot 1 the signature as a string, slot 2 an empty string and slot 3
			// the merchant serial number. The whole array goes to
			// SignRequest.queryProtocolAccountDetailRequest.
			String[] group=new String[22];
			group[2]="";
			group[3]=Constants.merchant_serial_number;
			group[0]=resultGroup[0];
			group[1]=Constants.convertArray2String(qdApp().finalSign);
	        taskUserSign = new TaskUserSign();
            taskUserSign.execute(group);
		}
		
	}
	
	//消费签名网络请求
		
		TaskUserSign taskUserSign;
		/**
		 * Bound to the main looper, so view changes and sendPayResult run on the UI thread
		 * whatever thread sends the message. Every message closes the progress dialog first.
		 */
		private Handler handler=new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				closeProgressDialog();
				switch (msg.what) {
				case COMPLETE:
					
					// The image view is cleared before recycling so it never draws a recycled
					// bitmap. Setting bufferBitmap to null makes a later COMPLETE skip the
					// recycle.
					imageView.setImageBitmap(null);
					if (bufferBitmap != null
							&& !bufferBitmap.isRecycled()) {
						bufferBitmap.recycle();
						bufferBitmap = null;
					}
					mainActivity.sendPayResult(type,"成功","0",qdApp().appOrderid);
					break;
	
				// Any other code, such as the -99 sent on a failed upload, shows msg.obj (the
				// server's description) in an alert.
				default:
					
					alert((String)msg.obj, null);
					break;
				}
				
			}

		};

		protected void doNetUpdateUserSign() {
			if(!QDPayPluginApp.app.isShowUserSign()){
				Message msg = new Message();
				msg.what=COMPLETE;
				handler.sendMessage(msg);
			}else {
			JSONObject sign = new JSONObject();
			
			
			try {
				String finalSign = Constants.convertArray2String(qdApp().finalSign);
				
				sign.put("finalSignData", finalSign);

				JSONArray cleanedArray = new JSONArray();
				
				// Each loopArray entry is cast to an int[] of point values and becomes one nested
				// JSON array. For example, entries {1,2} and {3} give [[1,2],[3]], which is stored
				// as a string rather than as an array.
				Object[] cleaned = qdApp().loopArray.getAll();
				for (int i = 0; i < cleaned.length; i++) {
					int[] signPoints = (int[])cleaned[i];
					JSONArray pointArray = new JSONArray();
								
					for (int j = 0; j < signPoints.length; j++) {
						
						pointArray.put(signPoints[j]);
					}
					
					cleanedArray.put(pointArray);
				}
				
				sign.put("cleanedSignData", cleanedArray.toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray mArray = new JSONArray();
			mArray.put(new JSONArray());
			
			
			
			String usersignature = sign.toString();
			
			Constants.d(TAG, "sign::"+usersignature);
			

			String pbcclientgid = qdApp().getGuid();
			String appsign = qdApp().getAppSign();
			
			QDUsersignRequest request = new QDUsersignRequest(mainActivity, this, appsign,pbcclientgid,usersignature);
			QDNet net = QDNet.getInstance();
			
			// The dialog opened here is closed by the handler when the response message arrives.
			showProgressDialog();
			net.sendNetRequestAyn(request, new QDNetRequestListener() {

				@Override
				public void onResponse(QDNetResponse response) {
					QDUsersignBean bean = (QDUsersignBean) response.getbean();
					// Return code 1 posts COMPLETE. Any other code is posted as -99, carrying the
					// bean's description for the alert.
					int code = Integer.parseInt(bean.getReturnCode());
					Message msg = new Message();
					msg.obj = bean.getDesc();
					switch (code) {
					case 1:
						msg.what = COMPLETE;
						handler.sendMessage(msg);									
						break;
					default:
						msg.what=-99;
						handler.sendMessage(msg);
						break;
					}
				}
			});
			}
		}
		
		public void showDialog(){
			String mesag = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transaction_description"));
			String yes = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "yes"));
			String no = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "no"));
			String cancel = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "cancel"));
			
			// Yes reports type 1, no reports type 4, and cancel has no listener. Both choices
			// disable re-sign and go through doNetUpdateUserSign.
			showDialogVertical(mainActivity,mesag,yes,no,cancel,new QDOnclickListener() {
				
				@Override
				public void onClick() {
					type=1;
					btn_re_sign.setEnabled(false);
					doNetUpdateUserSign();
				}
			}, new QDOnclickListener() {
				@Override
				public void onClick() {
					type=4;
					btn_re_sign.setEnabled(false);
					doNetUpdateUserSign();
				}
			},null);
		}

		@Override
		public void isShowImage(Bitmap bitmap) {
			// A null or already recycled bitmap is ignored and the screen stays unchanged.
			if(bitmap!=null&&!bitmap.isRecycled()){
			// The result of Bitmap.createBitmap is kept in bufferBitmap so the COMPLETE handler
			// can recycle it later.
			bufferBitmap = Bitmap.createBitmap(bitmap);
			imageView.setImageBitmap(bufferBitmap);
			imageView.setVisibility(View.VISIBLE);
			Display display=mainActivity.getWindowManager().getDefaultDisplay();
			int screen_width=display.getWidth();
			ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
			// Screens 320 pixels wide or narrower get a fixed 160 by 140 image, while wider
			// screens keep the layout's size.
			if(screen_width<=320){
				layoutParams=imageView.getLayoutParams();
				layoutParams.height=140;
				layoutParams.width=160;
				imageView.setLayoutParams(layoutParams);
			}
			// After a signature arrives, the add button gives way to re-sign, the caption becomes
			// clickable, and the background switches to the signed style.
			btn_addSign.setVisibility(View.GONE);
			btn_re_sign.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			relativeLayout_all.setBackgroundResource(QDPAYR.drawable.getId(packageName, "sign_bg1"));
			}
		}
		
 /**
  * Uploads the signature array over HTTP off the main thread and reports the outcome itself with
  * type 1; it does not use the handler or the stored type.
  */
 class TaskUserSign extends AsyncTask<String, Integer, String> {

		private String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialogAuto(mainActivity,"正在处理，请稍候");
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(Property.USERSIGN,  "https://plugin.payplugin.example/entry.php",
					SignRequest.queryProtocolAccountDetailRequest(params), mainActivity,"消费签名",Constants.bussOrder);
			// The returned value is a constant, and onPostExecute looks only at initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A null initResult reports nothing. A first value of "1" reports success with
			// resultGroup[1] in both fields. Any other value reports failure with resultGroup[6]
			// and resultGroup[4].
			if (initResult != null) {
				if (initResult[0].equals("1")) {
					mainActivity.sendPayResult(1, "成功", resultGroup[1], resultGroup[1]);
				} else {
					mainActivity.sendPayResult(1, "消费签名失败", resultGroup[6], resultGroup[4]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling only dismisses the dialog, and no pay result is sent.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
}
