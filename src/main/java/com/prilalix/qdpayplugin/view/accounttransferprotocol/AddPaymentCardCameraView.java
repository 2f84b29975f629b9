/*
 * Drives a capture-and-upload step for adding a payment card. Three on-screen rows launch the
 * system camera, and each writes a fixed file (a.jpg, b.jpg or c.jpg) under the external
 * DCIM/Camera folder; onActivityResult marks a row done once its file exists. The finish button
 * checks which photos are present, shows the shared progress dialog and starts ThreadUploadPhone,
 * which calls post to send text fields plus the photos as one multipart POST. The worker hands the
 * parsed result array to HandlerUploadPhone on the main thread, which closes the progress dialog
 * and reports through showDialog. The shared isNext flag links the two, so only after a reply
 * whose first element is "1" does the dialog's OK button push the confirmation view and close this
 * activity.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.newnet.HttpRequestAndResponse;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DialogButton;
import com.prilalix.qdpayplugin.tools.DialogWapper;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen activity that is its own click listener for the photo rows, the finish button and
 * the back button; onClick tells them apart by comparing view IDs looked up at runtime through
 * QDPAYR.
 */
public class AddPaymentCardCameraView extends Activity implements View.OnClickListener{

	RelativeLayout improveline_btn1_re1;

	RelativeLayout improveline_btn2_re2;


	RelativeLayout improveline_btn2_re3;

	Button improveline_btn1;
	Button improveline_btn2;
	Button improveline_btn3;
	Button improveline_btn4;

	ImageView improveline_img1L;
	ImageView improveline_img2L;
	ImageView improveline_img3L;
	ImageView improveline_img1R;
	ImageView improveline_img2R;
	ImageView improveline_img4R;


	TextView improveline_text11;
	TextView improveline_text22;
	TextView improveline_text4;

	
	Intent intent;

	private Button nav_btn_back;

	/**
	 * Static so that the static showProgressDialogAuto can look up styles and layouts; it is set
	 * in onCreate, so that helper must not run before this activity has been created.
	 */
	public static String packageName;

	ThreadUploadPhone threadUploadPhone;

	/**
	 * Which photo the pending camera request is for: 1 means a.jpg, 2 b.jpg, 3 c.jpg, 0 none.
	 * onActivityResult reads it because the camera result carries no such hint.
	 */
	int phoneType = 0;
	/**
	 * Base folder for all three photo files; goPhoto, onClick, onActivityResult and delPhotoFile
	 * each build their paths from it and must agree on the same file names.
	 */
	String PHOTO_DIR = "";
	String photoFileName = "";
	/**
	 * Request code handed to startActivityForResult; onActivityResult does not compare against it.
	 */
	public final int SYSPHOTOH = 0;

	/**
	 * Created together with the activity, so it is bound to the main thread's looper; the upload
	 * thread's result therefore runs where views may be changed.
	 */
	HandlerUploadPhone handlerUploadPhone = new HandlerUploadPhone();

	/**
	 * Card details from the starting intent's "group" extra; post sends element 0 as payCard, and
	 * the whole array is forwarded to the confirmation view.
	 */
	String [] Group = null;
	
	/**
	 * Holds the most recently built dialog; the button listeners dismiss it through this field.
	 */
	public Dialog dlg;
	/**
	 * 标志照片是否上传成功，成功后点击确定进入下一页
	 */
	boolean isNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		packageName = getApplication().getPackageName();
		setContentView(QDPAYR.layout.getId(packageName,"addpaymentcardcamera"));
		// Photos are written to and read from this fixed external path, which is why
		// onActivityResult checks the SD card state before trusting any file.
		PHOTO_DIR = Environment.getExternalStorageDirectory() + "/DCIM/Camera";


		setButton();
		init();
	}
	
	/**
	 * Looks up every widget by name through QDPAYR, but wires click handling only for the three
	 * photo rows, the finish button (improveline_btn3) and the back button.
	 */
	public void setButton(){
		
		nav_btn_back  = (Button) findViewById(QDPAYR.id.getId(packageName, "nav_btn_back"));
		improveline_btn1_re1 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn1_re1"));
		
		improveline_btn2_re2 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2_re2"));
		
		improveline_btn2_re3 = (RelativeLayout) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2_re3"));
		
		improveline_btn1 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn1"));
		improveline_btn2 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn2"));
		improveline_btn3 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));
		improveline_btn4 = (Button) findViewById(QDPAYR.id.getId(packageName, "improveline_btn4"));

		improveline_img1L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img1L"));
		improveline_img2L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img2L"));
		improveline_img3L = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img3L"));
		improveline_img1R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img1R"));
		improveline_img2R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img2R"));
		improveline_img4R = (ImageView) findViewById(QDPAYR.id.getId(packageName, "improveline_img4R"));

		improveline_text11 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text11"));
		improveline_text22 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text22"));
		improveline_text4 = (TextView) findViewById(QDPAYR.id.getId(packageName, "improveline_text4"));

		improveline_btn1_re1.setOnClickListener(this);
		improveline_btn2_re2.setOnClickListener(this);
		improveline_btn2_re3.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
		nav_btn_back.setOnClickListener(this);
	    
		
	}
	public void init(){
		
		intent = this.getIntent();
		// Stays null if the extra is missing; nothing here checks it, so post's read of Group[0]
		// relies on the caller supplying a non-empty array.
		Group = intent.getStringArrayExtra("group");

	}
	@Override
	public void onClick(View v) {


		// isNext is cleared first so that a success from an earlier upload cannot let the dialog's
		// OK button move on before this upload's answer arrives.
		if(v.getId() == QDPAYR.id.getId(packageName,"improveline_btn3")){//立即完成
			isNext = false;
			String namepath = PHOTO_DIR+"/"+"a.jpg";//二代身份证正面
			String namepath2 = PHOTO_DIR+"/"+"b.jpg";//手持二代身份证
			String namepath3 = PHOTO_DIR+"/"+"c.jpg";//银行卡
			// The first photo may be absent when Property.img1status is "1" or "2", and likewise
			// the second with img2status; the third file is always required. Checks run in order
			// and stop at the first missing photo. For example, with a.jpg missing and img1status
			// "0", only the first prompt appears, whatever the state of the other files.
			if((!fileIsExists(namepath)) && !Property.img1status.equals("1") && !Property.img1status.equals("2")){
				improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
				showDialog(AddPaymentCardCameraView.this, "提示", "请先拍摄付款卡持卡人手持付款卡正面后再进行操作",
						0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
						, null, null, null, 0);
			}
			else if((!fileIsExists(namepath2)) && !Property.img2status.equals("1") && !Property.img2status.equals("2")){
				improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_no"));
				
				showDialog(AddPaymentCardCameraView.this, "提示", "请先拍摄二代身份证（正面）后再进行操作",
						0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
						, null, null, null, 0);
			}
			else if((!fileIsExists(namepath3))){
				showDialog(AddPaymentCardCameraView.this, "提示", "请先拍摄付款卡正面后再进行操作",
						0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
						, null, null, null, 0);
			}
			else{
				// The progress dialog is shown before the worker starts and is dismissed only by
				// HandlerUploadPhone, which receives one message per run.
				showProgressDialogAuto(AddPaymentCardCameraView.this,"正在处理，请稍候");
				threadUploadPhone = new ThreadUploadPhone(AddPaymentCardCameraView.this, namepath,namepath2,namepath3);
				// post does blocking network and file I/O, so it runs on a plain background
				// thread; its result comes back through handlerUploadPhone.
				new Thread(threadUploadPhone).start();
			}
		}
		else if(v.getId() == QDPAYR.id.getId(packageName,"improveline_btn1_re1")){//身份证
			goPhoto("a");
			// phoneType is set right after the camera is launched; the result arrives later on the
			// main thread, so onActivityResult still sees the new value.
			phoneType = 1;
		}
		else if(v.getId() == QDPAYR.id.getId(packageName,"improveline_btn2_re2")){//手持
			goPhoto("b");
			phoneType = 2;
		}
		else if(v.getId() == QDPAYR.id.getId(packageName,"improveline_btn2_re3")){//付款卡
			goPhoto("c");
			phoneType = 3;
		}
		else if(v.getId() == QDPAYR.id.getId(packageName,"nav_btn_back")){//点击返回
			finish();
		}
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// The hardware back key behaves like the on-screen back button and just closes the
		// activity without uploading.
		if( (keyCode == KeyEvent.KEYCODE_BACK) ) { 
			finish(); 
			return true; 
		}
		else { 
			return super.onKeyDown(keyCode, event); 
		} 
	}
	public void goPhoto(String name){
		// new File(PHOTO_DIR, "/a.jpg") resolves to PHOTO_DIR/a.jpg, the same path that onClick
		// and onActivityResult test.
		photoFileName = "/"+name+".jpg";
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(PHOTO_DIR, photoFileName);
		Uri uri = Uri.fromFile(file);
		
		// EXTRA_OUTPUT makes the camera app write the full image to this file; success is later
		// judged by whether the file exists, not by the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, SYSPHOTOH);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs before the result code is checked, so with no mounted SD card even a cancelled
		// capture shows this notice.
		if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			
			showDialog(AddPaymentCardCameraView.this, "提示", "检测到SD卡不可用",
					0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
					, null, null, null, 0);
            return;
        }
		// Cancelled captures fall through untouched, leaving the row's mark and phoneType as they
		// were.
		if(resultCode == RESULT_OK){
			String namepath = PHOTO_DIR+"/"+"a.jpg";//二代身份证正面
			String namepath2 = PHOTO_DIR+"/"+"b.jpg";//手持二代身份证
			String namepath3 = PHOTO_DIR+"/"+"c.jpg";//银行卡
			// phoneType is reset to 0 only when the expected file exists; if the file is missing
			// it keeps its value and the user is asked to shoot again.
			if(phoneType == 1){//二代身份证正面
				
				if(fileIsExists(namepath)){
					improveline_text11.setVisibility(View.GONE);
					improveline_img1R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
					phoneType = 0;
				}
				else{
					showDialog(AddPaymentCardCameraView.this, "提示", "请拍摄二代身份证",
							0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
							, null, null, null, 0);
				}
			}
			else if(phoneType == 3){//银行卡
				
				if(fileIsExists(namepath3)){
					improveline_text4.setVisibility(View.GONE);
					improveline_img4R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
					phoneType = 0;
				}
				else{
					showDialog(AddPaymentCardCameraView.this, "提示", "请拍摄付款卡",
							0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
							, null, null, null, 0);
				}
				
			}
			else{//手持二代身份证
				// Reached for any other phoneType, including 2 and also 0, so the hand-held ID
				// photo b.jpg is what gets checked.
				if(fileIsExists(namepath2)){
					improveline_text22.setVisibility(View.GONE);
					improveline_img2R.setBackgroundResource(QDPAYR.drawable.getId(packageName, "improveline_ok"));
					phoneType = 0;
				}
				else{
					showDialog(AddPaymentCardCameraView.this, "提示", "请拍摄真实头像",
							0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
							, null, null, null, 0);
				}
			}
		}
	}
	/**
	 * 对话框
	 */
	public void showDialog(Context context, String title, String m,
			int params, DialogButton btn1,DialogButton btn2,DialogButton btn3,
			View pView, int cancelable) {
		// Each call builds a fresh Dialog in the fullscreen style; the override keeps Menu and
		// Back from reaching the default handling, so the dialog closes only through its buttons.
		dlg = new Dialog(context, QDPAYR.style.getId(packageName,"Dialog_Fullscreen")) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch(keyCode){
				case KeyEvent.KEYCODE_MENU:
					return false;
				case KeyEvent.KEYCODE_BACK:
					return false;
				default:
					return super.onKeyDown(keyCode, event);
				}
			}
		};
		dlg.show();
		LayoutInflater factory = LayoutInflater.from(context);
		
		// b1, b2 and b3 show the wrapper's positive, neutral and negative buttons; a button that
		// is null or has no title stays hidden.
		final DialogWapper dialogWapper = new DialogWapper(title,m,params,btn1,btn2,btn3,pView);
		final View view = factory.inflate(QDPAYR.layout.getId(packageName,"alert_dialog"), null);
		ImageView iv = (ImageView) view.findViewById(QDPAYR.id.getId(packageName,"imageView1"));
		TextView tv1 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"textView1"));
		if(title!=null&&!title.equalsIgnoreCase("")){
			iv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
		}
		else{
			iv.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
		}
		TextView tv2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"textView2"));
		Button b1 = (Button) view.findViewById(QDPAYR.id.getId(packageName,"button1"));
		Button b2 = (Button) view.findViewById(QDPAYR.id.getId(packageName,"button2"));
		Button b3 = (Button) view.findViewById(QDPAYR.id.getId(packageName,"button3"));
		if(dialogWapper.getPositiveButton()!=null){
			if(dialogWapper.getPositiveButton().getTitle()!=null){
				b1.setText(dialogWapper.getPositiveButton().getTitle());
				b1.setVisibility(View.VISIBLE);
				b1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the other two buttons, the positive button never calls its own
						// listener; after dismissing, it only checks isNext.
						if(dialogWapper.getPositiveButton().isEnable()){
							dlg.dismiss();
							// 上传成功后进入确认页
							if(isNext){
								AddPaymentCardConfirmView apc = new AddPaymentCardConfirmView(AddPpaymentCardView.mainActivity,AddPpaymentCardView.narViewController);
								apc.resultGroup(Group);
								AddPpaymentCardView.narViewController.pushViewController(apc);
								finish();
							}
						}
					}
				});
			}else{
				b1.setVisibility(View.GONE);
			}
		}else{
			b1.setVisibility(View.GONE);
		}
		if(dialogWapper.getNeutralButton()!=null){
			if(dialogWapper.getNeutralButton().getTitle()!=null){
				b2.setText(dialogWapper.getNeutralButton().getTitle());
				b2.setVisibility(View.VISIBLE);
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dialogWapper.getNeutralButton().isEnable()){
							dlg.dismiss();
							// The listener is optional; a titled button with no listener only
							// dismisses.
							if(dialogWapper.getNeutralButton().getListener()!=null){
								dialogWapper.getNeutralButton().getListener().onClick();
							}
						}
					}
				});
			}else{
				b2.setVisibility(View.GONE);
			}
		}else{
			b2.setVisibility(View.GONE);
		}
		if(dialogWapper.getNegativeButton()!=null){
			if(dialogWapper.getNegativeButton().getTitle()!=null){
				b3.setText(dialogWapper.getNegativeButton().getTitle());
				b3.setVisibility(View.VISIBLE);
				b3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dialogWapper.getNegativeButton().isEnable()){
							dlg.dismiss();
							if(dialogWapper.getNegativeButton().getListener()!=null){
								dialogWapper.getNegativeButton().getListener().onClick();
							}
						}
					}
				});
			}
			else{
				b3.setVisibility(View.GONE);
			}
		}else{
			b3.setVisibility(View.GONE);
		}
		// A non-zero params is used as a drawable resource for the icon; 0 keeps the layout's
		// default.
		if(params!=0){
			iv.setBackgroundResource(params);
		}
		if(title!=null){
			tv1.setText(title);
		}
		if(m!=null){
			tv2.setText(m);
		}
		// A supplied pView replaces everything inside relativeLayout2, so callers can swap the
		// message area for custom content.
		if(pView!=null){
			LinearLayout viewLayout = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName,"relativeLayout2"));
			viewLayout.removeAllViews();
			viewLayout.addView(pView);
		}
		// The content view is set after dlg.show() above, when the dialog's window already exists.
		dlg.getWindow().setContentView(view);
		view.requestFocus();
	}
	/**
	 * Tests only existence, so a zero-byte or partly written photo still counts as present.
	 */
	public boolean fileIsExists(String strFile) 
	{ 
		File f=new File(strFile); 
		return f.exists(); 
	}
	/**
	 * Missing files are skipped silently, and the result of delete is not checked.
	 */
	public void delFile(String path){
		
		File delFile = new File(path);
		if(delFile.exists()){
			// 输出要删除的文件的绝对路径
			Log.i("PATH", delFile.getAbsolutePath());
			delFile.delete();
		}
	}
	
	/**
	 * Creates the shared QDView.progressDialog on first use; otherwise it only swaps in a new
	 * content view with the message, so repeated calls reuse one dialog. HandlerUploadPhone sets
	 * the field back to null after dismissing, so the next call builds a new one.
	 */
	public static void showProgressDialogAuto(Context context, String message){
		if(QDView.progressDialog == null){
			QDView.progressDialog = new ProgressDialog(context,QDPAYR.style.getId(packageName,"Dialog_Fullscreen")){
				// 屏蔽掉手机的回退键和菜单键
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						return false;
					case KeyEvent.KEYCODE_BACK:
						return false;
					default:
						return super.onKeyDown(keyCode, event);
					}
				}
			};
			// Failures while showing are swallowed, so the content view is still set and the
			// caller goes on.
			try
			{
				QDView.progressDialog.setCanceledOnTouchOutside(false);
				QDView.progressDialog.show();
			}
			catch (Exception e)
			{}
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(QDPAYR.layout.getId(packageName,"progress_dialog"), null);
			view.setPadding(15,15,15,15);
			TextView textView = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"text"));
			textView.setText(message);
			QDView.progressDialog.getWindow().setContentView(view);
		}else{
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(QDPAYR.layout.getId(packageName,"progress_dialog"), null);
			view.setPadding(15,15,15,15);
			TextView textView = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"text"));
			textView.setText(message);
			QDView.progressDialog.getWindow().setContentView(view);
		}
	}

	/**
	 * Holds the three absolute paths as they were when the finish button passed its checks, and
	 * turns the outcome of post into exactly one message for handlerUploadPhone.
	 */
	class ThreadUploadPhone implements Runnable{

		Activity activity;
		String photoFileNameA = "";
		String photoFileNameB = "";
		String photoFileNameC = "";
		public ThreadUploadPhone(Activity activity, String photoFileNameA,String photoFileNameB, String photoFileNameC){
			this.activity = activity;
			this.photoFileNameA = photoFileNameA;
			this.photoFileNameB = photoFileNameB;
			this.photoFileNameC = photoFileNameC;
		}
		@Override
		public void run() {
			String titleAndMessage[] = null;
			// An IOException (no network, a missing file, an HTTP error status, a read timeout) is
			// reported as {"0", message}, the same shape as a server failure, so the handler shows
			// element 1. If post returns null instead, null is what goes in the bundle.
			try {
				titleAndMessage = post(activity, photoFileNameA,photoFileNameB,photoFileNameC);
			} catch (IOException e) {
				e.printStackTrace();
				titleAndMessage = new String[]{"0", "网络异常，请稍后重试"};
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", titleAndMessage);
			msg.setData(b);
			handlerUploadPhone.sendMessage(msg);
		}

	}
	/**
	 * Runs on the main thread. It first dismisses and clears the shared progress dialog, then
	 * shows a result dialog; when the array is null, only the progress dialog goes away.
	 */
	class HandlerUploadPhone extends Handler {@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		String [] group = data.getStringArray("str");
		if (QDView.progressDialog != null) {
			QDView.progressDialog.dismiss();
			QDView.progressDialog = null;
		}
		if (group != null) {
			// Element 0 is read as the status flag, with "1" meaning success, and element 1 as the
			// message to show on failure.
			if (group[0].equals("1")) {
				isNext = true;
				showDialog(AddPaymentCardCameraView.this, "提示", "上传成功",
						0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
						, null, null, null,0);
				// Deleting the photos after success means a later visit must shoot them again,
				// since onClick checks for the files.
				delPhotoFile();
			} else {
				isNext = false;
				showDialog(AddPaymentCardCameraView.this, "提示", group[1],
						0,new DialogButton(getResources().getString(QDPAYR.string.getId(packageName,"ok")), null)
						, null, null, null,0);
			}
		}
			
	}
	}
		
		/**
		 * Writes the text fields orderId, req, encryptData, queryType, merchantNo, type and
		 * payCard, then the parts idCardPhoto, selfiePhoto and paymentCardPhoto, closes the body
		 * and parses the reply. Returns the array from resolveRepose for the first reply line that
		 * parses as JSON, or null when the status is not 200 or no line parses.
		 */
		public String[] post(Activity activity,String FileName, String FileName1, String FileName2) 
				throws IOException {
			// The phone number prefixes the uploaded names of the second and third photos; for
			// example, phone 123 gives 123b.jpg and 123c.jpg, while the first photo is always sent
			// as a.jpg.
			String phone = Property.userInfo.getPhoneNumber();
			// A random UUID makes it very unlikely that the boundary text appears inside the JPEG
			// bytes, where it would cut a part short.
			String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
			String PREFIX = "--";
			String LINEND = "\r\n";
			String MULTIPART_FROM_DATA = "multipart/form-data";
			String CHARSET = "UTF-8";
			
			URL uri = new URL("http://plugin.payment.example/entry.php");
			
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			// Only a 5-second read timeout is set; a reply slower than that raises
			// SocketTimeoutException, an IOException that run() reports as a network error.
			conn.setReadTimeout(5 * 1000); // 读取超时时间
			conn.setDoInput(true);// 允许输入
			conn.setDoOutput(true);// 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary="
			+ BOUNDARY);
			
			// 首先组拼文本类型的参数
			StringBuilder sb = new StringBuilder();
			// Opening the output stream connects and fixes the request headers, so every
			// setRequestProperty call must come before this line.
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			sb.append("--"+BOUNDARY+"\r\n");
			sb.append("Content-Disposition: form-data; name=\""
			+ "orderId" + "\"" + "\r\n");
			sb.append("\r\n");
			// orderId comes from the app-wide QDPayPluginApp instance, and merchantNo comes from
			// Constants.bussOrder, so both must be set before the upload starts.
			sb.append(QDPayPluginApp.app.getSwipeElfinNum()+ "\r\n");
			sb.append(LINEND);
			System.out.println(sb.toString());
			outStream.write(sb.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb2 = new StringBuilder();
			sb2.append(PREFIX);
			sb2.append(BOUNDARY);
			sb2.append(LINEND);
			sb2.append("--"+BOUNDARY+"\r\n");
			sb2.append("Content-Disposition: form-data; name=\""
			+ "req" + "\"" + "\r\n");
			sb2.append("\r\n");
			sb2.append("{\"a\":\"123456\"}" + "\r\n");
			sb2.append(LINEND);
			System.out.println(sb2.toString());
			outStream.write(sb2.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb3 = new StringBuilder();
			sb3.append(PREFIX);
			sb3.append(BOUNDARY);
			sb3.append(LINEND);
			sb3.append("--"+BOUNDARY+"\r\n");
			sb3.append("Content-Disposition: form-data; name=\""
			+ "encryptData" + "\"" + "\r\n");
			sb3.append("\r\n");
			sb3.append("1234546" + "\r\n");
			sb3.append(LINEND);
			System.out.println(sb3.toString());
			outStream.write(sb3.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb4 = new StringBuilder();
			sb4.append(PREFIX);
			sb4.append(BOUNDARY);
			sb4.append(LINEND);
			sb4.append("--"+BOUNDARY+"\r\n");
			sb4.append("Content-Disposition: form-data; name=\""
			+ "queryType" + "\"" + "\r\n");
			sb4.append("\r\n");
			sb4.append("uploadPhoto" + "\r\n");
			sb4.append(LINEND);
			System.out.println(sb4.toString());
			outStream.write(sb4.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb5 = new StringBuilder();
			sb5.append(PREFIX);
			sb5.append(BOUNDARY);
			sb5.append(LINEND);
			sb5.append("--"+BOUNDARY+"\r\n");
			sb5.append("Content-Disposition: form-data; name=\""
			+ "merchantNo" + "\"" + "\r\n");
			sb5.append("\r\n");
			sb5.append(Constants.bussOrder + "\r\n");
			sb5.append(LINEND);
			System.out.println(sb5.toString());
			outStream.write(sb5.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb6 = new StringBuilder();
			sb6.append(PREFIX);
			sb6.append(BOUNDARY);
			sb6.append(LINEND);
			sb6.append("--"+BOUNDARY+"\r\n");
			sb6.append("Content-Disposition: form-data; name=\""
			+ "type" + "\"" + "\r\n");
			sb6.append("\r\n");
			sb6.append("agreement" + "\r\n");
			sb6.append(LINEND);
			System.out.println(sb6.toString());
			outStream.write(sb6.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			StringBuilder sb7 = new StringBuilder();
			sb7.append(PREFIX);
			sb7.append(BOUNDARY);
			sb7.append(LINEND);
			sb7.append("--"+BOUNDARY+"\r\n");
			sb7.append("Content-Disposition: form-data; name=\""
			+ "payCard" + "\"" + "\r\n");
			sb7.append("\r\n");
			// payCard is the first element of the group array taken from the starting intent.
			sb7.append(Group[0] + "\r\n");
			sb7.append(LINEND);
			System.out.println(sb7.toString());
			outStream.write(sb7.toString().getBytes());
			outStream.write(LINEND.getBytes());
			
			if(FileName != "")
			{
			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX);
			sb1.append(BOUNDARY);
			sb1.append(LINEND);
			// Each file part is a header block, then the raw file bytes copied in 1024-byte
			// chunks, then a line end. A missing file makes FileInputStream throw, which aborts
			// the whole request.
			sb1.append("Content-Disposition: form-data; name=\"" + "idCardPhoto" + "\"; filename=\"" + "a.jpg"+ "\"" + LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="
			+ CHARSET + LINEND);
			sb1.append(LINEND);
			System.out.println(sb1.toString());
			outStream.write(sb1.toString().getBytes());
			InputStream is = new FileInputStream(FileName);
		
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
			}
			is.close();
			outStream.write(LINEND.getBytes());
			}
			if(FileName1 != "")
			{
				StringBuilder sb1 = new StringBuilder();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINEND);
				sb1.append("Content-Disposition: form-data; name=\""
				+"selfiePhoto"+ "\"; filename=\""+phone+"b.jpg"+"\""
				+ LINEND);
				sb1.append("Content-Type: application/octet-stream; charset="
				+ CHARSET + LINEND);
				sb1.append(LINEND);
				System.out.println(sb1.toString());
				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(FileName1);
			
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				}
				is.close();
				outStream.write(LINEND.getBytes());
			}
			if(FileName2 != null)
			{
				StringBuilder sb1 = new StringBuilder();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINEND);
				sb1.append("Content-Disposition: form-data; name=\""
				+"paymentCardPhoto"+ "\"; filename=\""+phone+"c.jpg"+"\""
				+ LINEND);
				sb1.append("Content-Type: application/octet-stream; charset="
				+ CHARSET + LINEND);
				sb1.append(LINEND);
				System.out.println(sb1.toString());
				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(FileName2);
			
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				}
				is.close();
				outStream.write(LINEND.getBytes());
			}
			// The closing delimiter is the boundary with "--" on both sides, which marks the end
			// of the body for the server.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			outStream.write(end_data);
			outStream.flush();
			// For HTTP error statuses getInputStream throws an IOException, so the status check
			// below only separates 200 from other non-error codes.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"),10240);
			String line = null;
			String [] data = null;
			if(conn.getResponseCode() == 200){
				while((line=in.readLine())!=null){
					conn.disconnect();
					Log.d("4444444444444444",line);
					try {
						// resolveRepose turns the JSON reply for the UploadPhoto request into the
						// string array that HandlerUploadPhone reads; a line that is not JSON is
						// logged and the next line is tried.
						data = HttpRequestAndResponse.resolveRepose(activity, new JSONObject(line), Property.UploadPhoto);
						return data;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			in.close();
			return data;
		}
	
	
		/**
		 * Removes whichever of the three photo files exist, so the next round starts with none;
		 * onClick then requires new shots, except where the status flags let the first two be
		 * skipped.
		 */
		public void delPhotoFile(){
			String namepath = PHOTO_DIR+"/"+"a.jpg";//二代身份证正面
			String namepath2 = PHOTO_DIR+"/"+"b.jpg";//手持二代身份证
			String namepath3 = PHOTO_DIR+"/"+"c.jpg";//银行卡
			if(fileIsExists(namepath))
				delFile(namepath);
			if(fileIsExists(namepath2))
				delFile(namepath2);
			if(fileIsExists(namepath3))
				delFile(namepath3);
		}

}
