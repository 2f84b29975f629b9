/*
 * Second step of real-name verification: collects three ID-card photos and uploads them with the
 * details carried in from the first step. A RealNameModel arrives in the intent under "RealName".
 * Each photo slot hands its ImageView and file name to TakePicturesTools_update, and Isclicked
 * remembers which slot is open so onActivityResult can store the returned path in the matching
 * File field. The Next button checks all three files, puts them in the model and runs UploadTask,
 * which posts everything as one multipart request off the UI thread.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.entities.PhotolocationType;
import com.cn.cyderia.model.RealNameModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.TakePicturesTools_update;
import com.cn.cyderia.view.util.YXH_AppConfig;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SecondRealNameActivity extends Activity implements
		View.OnClickListener {

	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;
	private ImageView btnHome;

	private AlertDialog dialog;

	private ImageView imageFront;
	private ImageView imageReverse;
	private ImageView imageHand;

	private Button btn_step;

	private TakePicturesTools_update mTakePicturesTools_update;

	private File file_front;
	private File file_reverse;
	private File file_hand;

	private String fileName_Front = "idcard_front.png";// 身份证正面；
	private String fileName_Reverse = "idcard_reverse.png";// 身份证反面；
	private String fileName_Hand = "idcard_hand.png";// 手持身份证正面；

	// 当前选择的图片类型（PhotolocationType 的序号）：
	// 身份证正面、身份证反面或手持身份证
	private int Isclicked;

	private ProgressDialog mProgressDialog;
	private RealNameModel mRealNameModel;// 实名认证的Model

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_realname_layout);

		// getExtras must be non-null here; the model comes filled from the previous screen and
		// only gets its three photo files on this one.
		mRealNameModel = (RealNameModel) getIntent().getExtras()
				.getSerializable("RealName");

		setupView();
		setListener();

		// One tool serves all three slots; each click replaces its target view and file name.
		mTakePicturesTools_update = new TakePicturesTools_update(
				SecondRealNameActivity.this);

	}

	private void setupView() {

		dialog = new AlertDialog.Builder(SecondRealNameActivity.this).create();

		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("实名认证");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		imageFront = (ImageView) findViewById(R.id.iv_menberReal_photo00);
		imageReverse = (ImageView) findViewById(R.id.iv_menberReal_photo01);
		imageHand = (ImageView) findViewById(R.id.iv_menberReal_photo02);

		btn_step = (Button) findViewById(R.id.btn_realNext);

	}

	private void setListener() {
		btnHome.setOnClickListener(this);

		imageFront.setOnClickListener(this);
		imageReverse.setOnClickListener(this);
		imageHand.setOnClickListener(this);

		btn_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menberReal_photo00:
			// Example: tapping the front image sets Isclicked to the front ordinal and names the
			// picture idcard_front.png, so the next result is saved into file_front.
			Isclicked = PhotolocationType.身份证正面.ordinal(); // 身份证正面
			mTakePicturesTools_update.setIv_image(imageFront);
			mTakePicturesTools_update.setFileName(fileName_Front);
			mTakePicturesTools_update.showPicturePicker();

			break;

		case R.id.iv_menberReal_photo01:

			Isclicked = PhotolocationType.身份证反面.ordinal();// 身份证反面
			mTakePicturesTools_update.setIv_image(imageReverse);
			mTakePicturesTools_update.setFileName(fileName_Reverse);
			mTakePicturesTools_update.showPicturePicker();
			break;

		case R.id.iv_menberReal_photo02:

			Isclicked = PhotolocationType.手持身份证正面.ordinal();// 手持身份证
			mTakePicturesTools_update.setIv_image(imageHand);
			mTakePicturesTools_update.setFileName(fileName_Hand);
			mTakePicturesTools_update.showPicturePicker();
			break;

		case R.id.yt_home:
			finish();
			break;

		// Checks run front, reverse, then hand, so with only the front photo picked the toast asks
		// for the reverse side and nothing is sent.
		case R.id.btn_realNext:
			// 设置成对应的 某张图片
			if (file_front == null || !file_front.exists()) {
				Toast.makeText(SecondRealNameActivity.this, "请添加身份证正面照片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (file_reverse == null || !file_reverse.exists()) {
				Toast.makeText(SecondRealNameActivity.this, "请添加身份证反面照片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (file_hand == null || !file_hand.exists()) {
				Toast.makeText(SecondRealNameActivity.this, "请添加手持身份证照片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			mRealNameModel.setAvatorSide1(file_hand);// 手持身份证照片
			mRealNameModel.setSide0(file_front);// 身份证正面照片
			mRealNameModel.setSide1(file_reverse);// 身份证反面照片

			new UploadTask().execute();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to the tool before getPath is read, and the path is stored for
		// whichever slot was tapped last.
		mTakePicturesTools_update.onActivityResult(requestCode, resultCode,
				data);

		// This runs whatever the resultCode is, so the slot's File is always replaced; the exists
		// checks under Next reject a path with no file behind it.
		if (Isclicked == PhotolocationType.身份证正面.ordinal()) {
			file_front = new File(mTakePicturesTools_update.getPath());
		} else if (Isclicked == PhotolocationType.身份证反面.ordinal()) {
			file_reverse = new File(mTakePicturesTools_update.getPath());
		} else if (Isclicked == PhotolocationType.手持身份证正面.ordinal()) {
			file_hand = new File(mTakePicturesTools_update.getPath());
		}
	}

	/**
	 * 发送实名认证的网络请求
	 * 
	 */
	class UploadTask extends AsyncTask<Void, Void, HttpResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable, so the back key cannot dismiss it; onPostExecute
			// closes it.
			mProgressDialog = ProgressDialog.show(SecondRealNameActivity.this,
					null, "由于文件过大，正在提交中，请耐心等待...", true, false);
		}

		@Override
		protected HttpResponse doInBackground(Void... params) {
			HttpResponse response = null;
			try {
				HttpPost post = new HttpPost(
						YXH_AppConfig.getRealNameHttpUrl());
				// Text parts and the three image files go into one multipart POST, with the login
				// phone and password from User sent alongside the model's fields.
				MultipartEntity multipart = new MultipartEntity();
				multipart.addPart("nodecode", new StringBody(
						User.getUserPhone()));
				multipart.addPart("password", new StringBody(
						User.getUserPassword()));
				multipart.addPart("vipuser", new StringBody(mRealNameModel
						.getVipuser()));
				// Name and birthday are encoded explicitly as UTF-8; numeric fields are turned
				// into strings by appending "".
				multipart.addPart("name", new StringBody(mRealNameModel
						.getName(), Charset.forName("UTF-8")));
				multipart.addPart("birthday", new StringBody(mRealNameModel
						.getBirthday(), Charset.forName("UTF-8")));
				multipart.addPart("sex", new StringBody(mRealNameModel.getSex()
						+ ""));
				multipart.addPart("idcardno", new StringBody(mRealNameModel
						.getIdcardno()));
				multipart.addPart("regionid", new StringBody(mRealNameModel
						.getRegionid() + ""));
				multipart.addPart("industryid", new StringBody(mRealNameModel
						.getIndustryid() + ""));// 行业
				multipart.addPart("clubid", new StringBody(mRealNameModel
						.getClubid() + ""));

				multipart.addPart("side0", new FileBody(mRealNameModel
						.getSide0()));
				multipart.addPart("side1", new FileBody(mRealNameModel
						.getSide1()));
				multipart.addPart("avatorSide1", new FileBody(mRealNameModel
						.getAvatorSide1()));

				multipart.addPart("sign", new StringBody(mRealNameModel
						.getSign()));// 一句话介绍

				HttpClient client = new DefaultHttpClient();
				post.setEntity(multipart);
				response = client.execute(post);
				// Buffering reads the whole body while still on the background thread, so
				// onPostExecute can turn it into a string without network reads on the UI thread.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));

			} catch (Exception e) {
				// A failure is only printed; the response obtained so far, null if execute never
				// returned, is handed to onPostExecute.
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);

			// Dismissed first so the dialog closes on every outcome, including the failure paths
			// below.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			try {
				if (result != null) {
					String resultString = EntityUtils.toString(result
							.getEntity());

					// The reply is read as a JSON object with boolean IsSuccess and, on failure, a
					// Msg string; a missing key or bad JSON falls to the catch and the generic
					// failure toast.
					JSONObject jo = new JSONObject(resultString);

					Boolean IsSuccess = jo.getBoolean("IsSuccess");
					if (IsSuccess) {
						// Because this activity finishes after starting the next screen, Back from
						// there does not return to the upload form.
						User.setUserCardID(mRealNameModel.getIdcardno());
						Intent mIntent = new Intent(
								SecondRealNameActivity.this,
								ThirdRealNameActivty.class);// 跳转到审核一栏中
						startActivity(mIntent);
						finish();
					} else {
						String	Msg = jo.getString("Msg");

						Toast.makeText(SecondRealNameActivity.this, Msg,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SecondRealNameActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SecondRealNameActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
