/*
 * Captures a handwritten signature on a SketchPadView in landscape and uploads it for an order. On
 * submit, the canvas snapshot is saved as a JPEG on the SD card. UploadSignatureTask then POSTs it
 * as multipart data with the merchant id, order number and an MD5 sign built from them and the
 * key. The JSON reply's IsSuccess sets YXH_AppConfig.IsSignSucceed, which PayResult_tempActivity
 * reads when it comes back to the front. Every outcome, success, server refusal or failure,
 * finishes this activity.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cn.velnelin.view.SketchPadView;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXHSDCardTools;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_BgBitmapHelper;
import com.cn.velnelin.view.util.YXH_BitmapUtil;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @Description: 签名界面
 */
public class Signature_tempActivity extends Activity {

	private Button btnSignReset;	
	private Button btnSignSubmit;
	
	private SketchPadView mSketchPadView;
	
	private YXH_BgBitmapHelper mBgBitmapHelper = null;
	
	Bitmap bitmap_show_none = null;
	Bitmap bitmap_show_have = null;
	boolean pic_show_flag = true;
	boolean is_PicThread_star = true;
	
	/**
	 * PayResult_tempActivity loads the signature image from this same path after a successful
	 * upload.
	 */
	String strFilePath = YXHSDCardTools.getSDPath() + "/autograph.jpg";

	private ProgressDialog progressDialog;

	private String merid;
	private String orderno;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(), "layout",
				"yxh_signaturepage"));
		
		// Extras sent by PayResult_tempActivity. All three are used only in the upload.
		Bundle b = getIntent().getExtras();
		merid = b.getString("Merid");
		orderno = b.getString("Orderno");
		key = b.getString("Key");

		setupView();
		setListener();
		
	}

	private void setupView() {
		
		btnSignReset = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_SignReSet"));
		btnSignSubmit = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_SignSubmit"));
		
		mSketchPadView = (SketchPadView) findViewById(MResource.getIdByName(getApplication(), "id", "ex_sketchpad"));
		
	}

	private void setListener() {
		
		btnSignReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mSketchPadView.clearAllStrokes();
				
			}
		});
		
		btnSignSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Both branches submit. index only counts taps, restarting at 0 once it reaches 3.
				// Because it is static, the count carries over between instances.
				if(index<3){
					onSaveClick();
					
				}else{
					index = 0;
					onSaveClick();
				}
				index ++;
				
			}
		});
		
	}

	private static int index = 0;
	@Override
	protected void onResume() {
		// Locks the screen to landscape before super.onResume. The check skips the request when
		// the orientation is already set.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();

	}

	protected void onSaveClick() {

		// A null snapshot means nothing is saved or uploaded, and the screen stays open.
		Bitmap bmp = mSketchPadView.getCanvasSnapshot();
		if (bmp != null) {
			
			// Any previous file at the path is removed before the new snapshot is written there.
			YXH_BitmapUtil.delFile(strFilePath);
			
			// 保存签名到SD卡
			YXH_BitmapUtil.saveBitmapToSDCard(bmp,strFilePath);
			
			// 提交签名
			UploadSignatureTask mTask = new UploadSignatureTask();
			mTask.execute();
			
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      boolean flag = false;
	      switch(keyCode){
	       // The back key is swallowed with no message. Only a finished upload closes this screen.
	       case KeyEvent.KEYCODE_BACK:                //屏蔽返回键
	        break;
	       default:
	        flag = super.onKeyDown(keyCode, event);
	      }
	    return flag;
	  }

	// 上传签名
	class UploadSignatureTask extends AsyncTask<Void, Void, HttpResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument makes the dialog cancelable, so the user can dismiss it while the
			// upload keeps running.
			progressDialog = ProgressDialog.show(Signature_tempActivity.this, null, "努力提交中，请稍候...", true, true);
		}
		
		@Override
		protected HttpResponse doInBackground(Void... params) {

			HttpResponse response = null;
			
			try {
				
				HttpPost post = new HttpPost(YXH_AppConfig.getSignature());
				File file = new File(strFilePath);
				
				// The sign input is lower-cased before hashing. For example, merid M1, orderno O1
				// and key k=X give "merid=m1&orderno=o1&k=x". The key is appended after '&' as it
				// stands, with no name in front.
				String s = "merid=" + merid;
				String s1 = "&orderno=" + orderno;
				String s2 = "&" + key;

				String str_Sign = YXH_MD5.GetHashFromString((s + s1 + s2)
						.toLowerCase());

				MultipartEntity multipart = new MultipartEntity();
				
				multipart.addPart("merid", new StringBody(merid));
				multipart.addPart("orderno", new StringBody(orderno));
				multipart.addPart("sign", new StringBody(str_Sign));
				multipart.addPart("Content", new FileBody(file));
				
				HttpClient client = new DefaultHttpClient();
				
				post.setEntity(multipart);
				
				response = client.execute(post);
				// Reads the whole body here on the background thread. onPostExecute can then turn
				// it into a string on the main thread without network I/O.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}

			return response;
			
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			
			super.onPostExecute(result);
			
			// The check is needed because the user may already have cancelled the dialog.
			if (progressDialog.isShowing())
				progressDialog.cancel();
			
			String resultString = "";
			
			try {

				if (result != null) {
					
					resultString = EntityUtils.toString(result.getEntity());
					
					JSONObject jo = new JSONObject(resultString);

					// getBoolean throws if IsSuccess is missing or not a boolean. That case, like
					// a non-JSON body, ends in the catch branch below.
					if (jo.getBoolean("IsSuccess")) {
						
						YXH_AppConfig.IsSignSucceed = true;
						Signature_tempActivity.this.finish();
						
					} else {
						
						Toast.makeText(Signature_tempActivity.this,
								jo.getString("Msg"), Toast.LENGTH_SHORT).show();
						YXH_AppConfig.IsSignSucceed = false;
						Signature_tempActivity.this.finish();
						
					}

				} else {

					Toast.makeText(Signature_tempActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
					YXH_AppConfig.IsSignSucceed = false;
					Signature_tempActivity.this.finish();
					
				}

			} catch (Exception e) {
				
				e.printStackTrace();
				
				Toast.makeText(Signature_tempActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
				YXH_AppConfig.IsSignSucceed = false;
				Signature_tempActivity.this.finish();
				
			}

		}

	}

}
