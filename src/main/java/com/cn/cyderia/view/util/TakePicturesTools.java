/*
 * Lets the user take a photo or pick one from the gallery, optionally cropping it to a square
 * first. The result is kept both as a Bitmap and as PNG bytes, and is shown as iv_image's
 * background when iv_image is set. showPicturePicker starts the camera or album with a request
 * code, and the host Activity must forward its results to onActivityResult, which decodes them.
 * With cropping, both sources return under CROP, which starts the system crop Intent; its result
 * comes back as CROP_PICTURE and is decoded there. Any non-OK result clears the stored bitmap and
 * bytes.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.cyderia.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class TakePicturesTools {
	private AlertDialog dialog;
	private Activity mContext;

	// 图片压缩因子
	private static final int SCALE = 5;
	/**
	 * inSampleSize for camera images: 8 shrinks each side to one eighth, e.g. 4000×3000 decodes to
	 * 500×375.
	 */
	private static final int OPTION_SIZE = 8;
	/**
	 * inSampleSize for gallery and cropped images; the decoder rounds a value that is not a power
	 * of two down, so 5 acts as 4.
	 */
	private static final int OPTION_SIZE_00 = 5;

	public TakePicturesTools(Activity _mContext) {
		mContext = _mContext;

		// Created once and reused by every showPicturePicker call.
		dialog = new AlertDialog.Builder(mContext).create();
	}

	/**
	 * 选择图片对话框
	 *
	 * @param isCrop 是否裁剪
	 */
	public void showPicturePicker(final boolean isCrop) {

		this.dialog.show();

        Window window = dialog.getWindow();

        window.setContentView(R.layout.popupmenu);

		window.setGravity(Gravity.BOTTOM);

		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		// 点击取消关闭
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

        Button btnTake = (Button) window.findViewById(R.id.btn_camera);

        Button btnPick = (Button) window.findViewById(R.id.btn_local);

		btnTake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/**
				 * 激活系统的拍照功能
				 */
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				int REQUEST_CODE;
				String fileName;
				// Each crop capture gets a new timestamp-based name after the previous one is
				// deleted, so only one temporary capture stays on storage.
				if (isCrop) {
					REQUEST_CODE = TakePicturesTools.CROP;
					// The prefs are private to this app. The stored name lets the CROP result find
					// the file when the camera returns no data, and lets the next capture delete
					// it.
					SharedPreferences pref = mContext
							.getSharedPreferences("temp", Activity.MODE_PRIVATE);

					// 删除上一次截图的临时文件
					ImageTools
							.deletePhotoAtPathAndName(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath(), pref.getString(
									"tempName", ""));

					// 保存本次截图临时文件名字
					fileName = String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					Editor editor = pref.edit();
					editor.putString("tempName", fileName);
					// commit writes synchronously, so the name is stored before the camera can
					// return.
					editor.commit();

				} else {
					REQUEST_CODE = TakePicturesTools.TAKE_PICTURE;
					// Plain captures always overwrite the same image.jpg, which the TAKE_PICTURE
					// case reads back by that fixed name.
					fileName = "image.jpg";
				}
				/*
				 * 指定照相保存的路径
				 *
				 * 但是需要注意,一定要添加
				 * WRITE_EXTERNAL_STORAGE权限;并且名字使用English,上面的设置会使产生的 照片只能存在SDCard中,
				 * Data目录下是没有的
				 */
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), fileName));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				mContext.startActivityForResult(openCameraIntent, REQUEST_CODE);
				dialog.dismiss();
			}
		});

        btnPick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				int REQUEST_CODE;
				if (isCrop) {
					REQUEST_CODE = TakePicturesTools.CROP;
				} else {
					REQUEST_CODE = TakePicturesTools.CHOOSE_PICTURE;
				}
				// With cropping, a picked image also passes through the CROP case, where the
				// returned data URI names it.
				openAlbumIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				mContext.startActivityForResult(openAlbumIntent, REQUEST_CODE);
				dialog.dismiss();
			}
		});

	}

	/**
	 * 照相获取图片
	 */
	private static final int TAKE_PICTURE = 0x000000;

	/**
	 * 选择图片库图片
	 */
	private static final int CHOOSE_PICTURE = 0x000001;

	/**
	 * 截图
	 */
	private static final int CROP = 0x000002;

	/**
	 * 裁剪图片
	 */
	private static final int CROP_PICTURE = 0x000003;

	/**
	 * 截取系统中已有的相片
	 *
	 * @param uri
	 *            截取图片的uri
	 * @param outputX
	 *            输出尺寸
	 * @param outputY
	 *            输出尺寸
	 * @param requestCode
	 *            请求码
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop Activity for a square (1:1) crop sized outputX by outputY. Because
		// return-data is true, the result comes back as a bitmap in the extras under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// 截图结果以 requestCode 返回
		mContext.startActivityForResult(intent, requestCode);
	}

	// 回调函数
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			Bitmap photo = null;

			// Codes 0 to 3 are always treated as this class's requests, so results of other
			// requests that use those codes must not be forwarded here; other codes fall to
			// default.
			switch (requestCode) {

				case TAKE_PICTURE:
					BitmapFactory.Options options_take = new BitmapFactory.Options();
					options_take.inSampleSize = OPTION_SIZE;
					// This decodes the fixed image.jpg written by the camera; if decoding fails,
					// photo is null and nothing is shown.
					photo = BitmapFactory.decodeFile(
							Environment.getExternalStorageDirectory()
									+ "/image.jpg", options_take);
					if (photo == null) {
						break;
					}
					if (iv_image != null) {
						iv_image.setBackgroundDrawable(ImageTools.bitmapToDrawable(photo));
					}
					setImage_byte(getBitmapBytes(photo));
					setMmBitmap(photo);
					break;

				case CHOOSE_PICTURE:
					ContentResolver resolver = mContext.getContentResolver();
					// Decoded straight from the content stream, so URIs without a file path work
					// too; an unopenable URI throws FileNotFoundException and leaves the previous
					// result.
					Uri originalUri = data.getData(); // 获得图片的uri
					try {

						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inSampleSize = OPTION_SIZE_00;

						photo = BitmapFactory.decodeStream(
								resolver.openInputStream(originalUri), null,
								option);

						if (photo != null) {
							if (iv_image != null) {
								iv_image.setBackgroundDrawable(ImageTools
										.bitmapToDrawable(photo));
							}
							setImage_byte(getBitmapBytes(photo));
							setMmBitmap(photo);

						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case CROP:
					Uri uri = null;
					// A picked image returns its URI in data; otherwise the name saved at capture
					// time rebuilds the camera file's URI.
					if (data != null && data.getData() != null) {
						uri = data.getData();
					} else {
						SharedPreferences pref = mContext
								.getSharedPreferences("temp", Activity.MODE_PRIVATE);
						String fileName = pref.getString("tempName", "");
						uri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), fileName));
					}
					// 500 × 500 output; the crop result arrives back here as CROP_PICTURE.
					cropImage(uri, 500, 500, CROP_PICTURE);
					break;
				case CROP_PICTURE:

					photo = null;
					// 从返回参数中获取uri

					Uri photoUri = data.getData();
					BitmapFactory.Options option_crop = new BitmapFactory.Options();
					option_crop.inSampleSize = OPTION_SIZE_00;
					// First tries the file path of a returned URI; if that yields nothing, falls
					// back to the bitmap in the "data" extra that cropImage requested.
					if (photoUri != null) {
						photo = BitmapFactory.decodeFile(photoUri.getPath(),
								option_crop);
					}
					if (photo == null) {
						Bundle extra = data.getExtras();
						if (extra != null) {
							photo = (Bitmap) extra.get("data");
							if (photo != null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								photo.compress(Bitmap.CompressFormat.JPEG, 100,
										stream);
							}
						}
					}
					// When nothing decodes from either source, the previous bitmap and bytes stay
					// in place.
					if (photo == null) {
						break;
					}
					if (iv_image != null) {
						iv_image.setBackgroundDrawable(ImageTools.bitmapToDrawable(photo));
					}
					// The bytes are always PNG, however the image arrived.
					setImage_byte(getBitmapBytes(photo));
					setMmBitmap(photo);
					break;

				default:
					break;
			}

		} else {
			// A cancelled or failed request drops the previous result, so getImage_byte and
			// getMmBitmap return null afterwards.
			setImage_byte(null);
			setMmBitmap(null);
		}
	}

	private byte[] image_byte;
	private ImageView iv_image;
	private Bitmap mmBitmap;

	private byte[] getBitmapBytes(Bitmap mBitmap) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		mBitmap.compress(CompressFormat.PNG, 100, outStream);
		byte[] data = outStream.toByteArray();
		return data;
	}

	/**
	 * @return the image_byte
	 */
	public byte[] getImage_byte() {
		return image_byte;
	}

	/**
	 * @param image_byte
	 *            the image_byte to set
	 */
	public void setImage_byte(byte[] image_byte) {
		this.image_byte = image_byte;
	}

	/**
	 * @return the iv_image
	 */
	public ImageView getIv_image() {
		return iv_image;
	}

	/**
	 * @param iv_image
	 *            the iv_image to set
	 */
	public void setIv_image(ImageView iv_image) {
		this.iv_image = iv_image;
	}

	/**
	 * @return the mmBitmap
	 */
	public Bitmap getMmBitmap() {
		return mmBitmap;
	}

	/**
	 * @param mmBitmap
	 *            the mmBitmap to set
	 */
	public void setMmBitmap(Bitmap mmBitmap) {
		this.mmBitmap = mmBitmap;
	}

	/**
	 * Only drops the bitmap reference without recycling it; image_byte is kept.
	 */
	public void Clear() {
		if (mmBitmap != null) {
			mmBitmap = null;
		}
	}

}
