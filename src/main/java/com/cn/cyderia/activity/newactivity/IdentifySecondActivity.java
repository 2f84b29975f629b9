/*
 * Collects three identity photos for a real-name application (card front, card back and a
 * hand-held shot) and uploads them with the applicant data already held in the
 * TempApplyIdentifyModel extra. Tapping a slot points the shared picture tool at that slot's
 * ImageView and file name and records which slot was tapped. onActivityResult then stores the
 * returned path both as a URI string in the model and as a File field, and onResume redraws every
 * slot whose URI is set. The next button needs all three files before UploadTask posts everything
 * as one multipart request; on success the flow moves to the result screen.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.AppConfig;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.entities.PhotolocationType;
import com.cn.cyderia.model.TempApplyIdentifyModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.TakePicturesTools_update;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class IdentifySecondActivity extends BaseActivity {
	/**
	 * Static handle to the live screen so IdentifyThirdActivity can finish it; it is assigned at
	 * the end of onCreate.
	 */
	public static IdentifySecondActivity instance = null;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	@ViewInject(R.id.iv_menberReal_photo00)
	private ImageView iv_menberReal_photo00;
	@ViewInject(R.id.iv_menberReal_photo01)
	private ImageView iv_menberReal_photo01;
	@ViewInject(R.id.iv_menberReal_photo02)
	private ImageView iv_menberReal_photo02;
	/**
	 * Each stays null until onActivityResult runs for its slot; nextOnClick treats null or a file
	 * that does not exist as not yet added.
	 */
	private File file_front, file_reverse, file_hand;
	private TakePicturesTools_update mTakePicturesTools_update;
	/**
	 * Holds the PhotolocationType ordinal of the slot last tapped, which decides which fields
	 * receive the picker's path.
	 */
	private int Isclicked;
	private TempApplyIdentifyModel mTempApplyIdentifyModel;
	/**
	 * A distinct name per slot is handed to the picture tool before each pick.
	 */
	private String fileName_Front = "idcard_front.png", fileName_Reverse = "idcard_reverse.png",
			fileName_Hand = "idcard_hand.png";
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(IdentifySecondActivity.this,R.layout.aty_identify_second);
		// The upload reads name, birthday, ID number and other text fields from this model, and
		// none of them are set on this screen, so the previous step must fill them. onResume reads
		// the model, so the extra has to be present.
		mTempApplyIdentifyModel = (TempApplyIdentifyModel) this.getIntent().getSerializableExtra("mApplyIdentifyModel");
		initView();
		instance = this;
	}

	private void initView() {
		mTakePicturesTools_update = new TakePicturesTools_update(IdentifySecondActivity.this);
		// Width and height limits of 500 each are passed to the picture tool for compression.
		mTakePicturesTools_update.setToCompressW(500);
		mTakePicturesTools_update.setToCompressH(500);
		header_title.setText("第二步");
		backtrack.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		this.finish();
	}

	@OnClick(R.id.btn_next)
	public void nextOnClick(View v) {
		// Checks run front, then back, then hand-held; only the first missing photo gets a toast,
		// so with none added the user sees the front-photo prompt.
		if (file_front != null && file_front.exists()) {
			if (file_reverse != null && file_reverse.exists()) {
				if (file_hand != null && file_hand.exists()) {
					mTempApplyIdentifyModel.setSide0(file_front);
					mTempApplyIdentifyModel.setSide1(file_reverse);
					mTempApplyIdentifyModel.setAvatorSide1(file_hand);
					// The files are copied into the model first because UploadTask reads them from
					// the model, not from these fields.
					new UploadTask().execute();// 提交到服务器
				} else {
					Toast.makeText(this.getApplicationContext(), "请添加手持身份证照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this.getApplicationContext(), "请添加身份证反面照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "请添加身份证正面照片", Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.iv_menberReal_photo00)
	public void iv_menberReal_photo00OnClick(View v) {
		// Example: tapping this slot stores the front ordinal, so the next onActivityResult writes
		// the path to side0Uri and file_front.
		Isclicked = PhotolocationType.身份证正面.ordinal();
		mTakePicturesTools_update.setIv_image(iv_menberReal_photo00);
		mTakePicturesTools_update.setFileName(fileName_Front);
		mTakePicturesTools_update.showPicturePicker();
	}

	@OnClick(R.id.iv_menberReal_photo01)
	public void iv_menberReal_photo01OnClick(View v) {
		Isclicked = PhotolocationType.身份证反面.ordinal();
		mTakePicturesTools_update.setIv_image(iv_menberReal_photo01);
		mTakePicturesTools_update.setFileName(fileName_Reverse);
		mTakePicturesTools_update.showPicturePicker();
	}

	@OnClick(R.id.iv_menberReal_photo02)
	public void iv_menberReal_photo02OnClick(View v) {
		Isclicked = PhotolocationType.手持身份证正面.ordinal();
		mTakePicturesTools_update.setIv_image(iv_menberReal_photo02);
		mTakePicturesTools_update.setFileName(fileName_Hand);
		mTakePicturesTools_update.showPicturePicker();
	}

	@Override
	protected void onResume() {
		// An empty URI string means no photo yet. Because onActivityResult runs before onResume
		// when the picker returns, a newly picked path is drawn here right away.
		if (!mTempApplyIdentifyModel.getSide0Uri().equals("")) {
			Uri mUri = Uri.parse(mTempApplyIdentifyModel.getSide0Uri());
			iv_menberReal_photo00.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_menberReal_photo00.setImageURI(mUri);
		}

		if (!mTempApplyIdentifyModel.getSide1Uri().equals("")) {
			Uri mUri = Uri.parse(mTempApplyIdentifyModel.getSide1Uri());
			iv_menberReal_photo01.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_menberReal_photo01.setImageURI(mUri);
		}
		if (!mTempApplyIdentifyModel.getAvatorSide1Uri().equals("")) {
			Uri mUri = Uri.parse(mTempApplyIdentifyModel.getAvatorSide1Uri());
			iv_menberReal_photo02.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_menberReal_photo02.setImageURI(mUri);
		}

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The tool gets the result before getPath() is read below, so the branches use the path it
		// reports afterwards.
		mTakePicturesTools_update.onActivityResult(requestCode, resultCode, data);

		// Only one branch runs, chosen by the slot tapped last; an unknown value leaves every
		// field unchanged.
		if (Isclicked == PhotolocationType.身份证正面.ordinal()) {
			mTempApplyIdentifyModel.setSide0Uri(mTakePicturesTools_update.getPath());
			file_front = new File(mTakePicturesTools_update.getPath());
		} else if (Isclicked == PhotolocationType.身份证反面.ordinal()) {
			mTempApplyIdentifyModel.setSide1Uri(mTakePicturesTools_update.getPath());
			file_reverse = new File(mTakePicturesTools_update.getPath());
		} else if (Isclicked == PhotolocationType.手持身份证正面.ordinal()) {
			mTempApplyIdentifyModel.setAvatorSide1Uri(mTakePicturesTools_update.getPath());
			file_hand = new File(mTakePicturesTools_update.getPath());
		}

	}

	/**
	 * Runs the upload off the UI thread and reports the server's JSON answer on it.
	 */
	class UploadTask extends AsyncTask<Void, Void, HttpResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last two arguments make the dialog indeterminate and cancelable.
			progressDialog = ProgressDialog.show(IdentifySecondActivity.this, null, "由于文件过大，正在提交中，请耐心等待...", true, true);
		}

		@Override
		protected HttpResponse doInBackground(Void... params) {
			try {
				HttpPost httpPost = new HttpPost(AppConfig.getRealNameHttpUrl());
				MultipartEntity multipartEntity = new MultipartEntity();
				// The user's stored phone and password are sent as nodecode and password next to
				// the model fields; numeric fields are turned into strings with + "".
				multipartEntity.addPart("nodecode", new StringBody(User.getUserPhone()));
				multipartEntity.addPart("password", new StringBody(User.getUserPassword()));
				multipartEntity.addPart("vipuser", new StringBody(mTempApplyIdentifyModel.getVipuser()));
				// Only the name is given an explicit UTF-8 charset; the other string parts use
				// StringBody's default.
				multipartEntity.addPart("name",
						new StringBody(mTempApplyIdentifyModel.getName(), Charset.forName("UTF-8")));
				multipartEntity.addPart("birthday", new StringBody(mTempApplyIdentifyModel.getBirthday()));
				multipartEntity.addPart("sex", new StringBody(mTempApplyIdentifyModel.getSex() + ""));
				multipartEntity.addPart("idcardno", new StringBody(mTempApplyIdentifyModel.getIdcardno()));
				multipartEntity.addPart("regionid", new StringBody(mTempApplyIdentifyModel.getRegionid() + ""));
				multipartEntity.addPart("industryid", new StringBody(mTempApplyIdentifyModel.getIndustryid() + ""));
				// The club id is always sent as "0".
				multipartEntity.addPart("clubid", new StringBody("0"));
				// The three picture parts come from the Files set in nextOnClick.
				multipartEntity.addPart("side0", new FileBody(mTempApplyIdentifyModel.getSide0()));
				multipartEntity.addPart("side1", new FileBody(mTempApplyIdentifyModel.getSide1()));
				multipartEntity.addPart("avatorSide1", new FileBody(mTempApplyIdentifyModel.getAvatorSide1()));
				multipartEntity.addPart("sign", new StringBody(mTempApplyIdentifyModel.getSign()));

				HttpClient httpClient = new DefaultHttpClient();
				httpPost.setEntity(multipartEntity);

				HttpParams httpParameters = new BasicHttpParams();
				// Connection setup may take up to 5000 ms and each socket read up to 10000 ms
				// before an exception is thrown.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000); // Timeout
																					// Limit
				HttpConnectionParams.setSoTimeout(httpParameters, 10000); // Socket
																			// Timeout
				httpPost.setParams(httpParameters);

				HttpResponse response = httpClient.execute(httpPost);
				// Buffering reads the whole body into memory here in the background, so
				// onPostExecute can read it on the UI thread without network I/O.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
				return response;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure while building or sending the request ends up here and yields null,
			// which onPostExecute reports as a connection failure.
			return null;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			// The dialog is closed before any result handling, so it goes away whether the request
			// succeeded or not.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				if (result != null) {
					String strResult = EntityUtils.toString(result.getEntity());
					JSONObject jo = new JSONObject(strResult);
					// The real-name status is first set to -1 and changes to 0 only on the success
					// branch.
					User.setUserIsrealname(-1);
					if (jo.getBoolean("IsSuccess")) {
						Intent mIntent = new Intent(IdentifySecondActivity.this, IdentifyThirdActivity.class);
						Bundle bundle = new Bundle();
						// Status 0 makes IdentifyThirdActivity show its in-progress panel;
						// FailReason is empty because there is nothing to report.
						bundle.putInt("Status", 0);
						bundle.putString("FailReason", "");
						mIntent.putExtras(bundle);
						startActivity(mIntent);
						User.setUserIsrealname(0);
						IdentifySecondActivity.this.finish();
						// The earlier step is closed as well, so back navigation from the result
						// screen does not return to the forms.
						IdentifyFirstActivity.instance.finish();
					} else {
						Toast.makeText(IdentifySecondActivity.this, jo.getString("Msg"), Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(IdentifySecondActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(IdentifySecondActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
