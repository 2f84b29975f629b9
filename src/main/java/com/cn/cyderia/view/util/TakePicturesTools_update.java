/*
 * Lets an activity obtain one image, either from the CaputreActivity camera screen or from the
 * gallery, optionally sent through the system crop screen, and then show it as the background of
 * the attached ImageView while recording its file path. showPicturePicker opens a bottom dialog
 * whose buttons start request 1 (camera) or request 2 (gallery). The owning activity must forward
 * its onActivityResult here, because that is where each request code is handled. When isCut is
 * set, both sources go on to startPhotoZoom as request 3. fileName must be set before taking a
 * photo or cropping, since both the camera screen and the crop output use it.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.cyderia.activity.CaputreActivity;
import com.cn.cyderia.activity.R;

import java.io.File;

/**
 * CaputreActivity 和  TakePicturesTools的结合
 * 介绍：
 *   就是调用dialog弹框
 *   
 * */
public class TakePicturesTools_update {
	
	/**
	 * Sent to CaputreActivity as its target size; the gallery and crop branches always scale to a
	 * fixed 800 by 800 instead.
	 */
	private  int toCompressW = 800;
	private  int toCompressH = 800;
	/**
	 * Set true by the gallery button and false by the camera button; nothing in this class reads
	 * it.
	 */
	public  boolean 	isPick=false;
	private  boolean isCut=false;
	private ImageView iv_image;
	
	private  String fileName;
	private  String path;
	
	/**
	 * Bitmaps decoded from the last result; Clear recycles them, so only call it once no view
	 * still draws them.
	 */
	private Bitmap photo_Pick;
	private Bitmap photo_Take;
	
	private Activity mContext;
	
	/**
	 * Deleted on a non-OK result if it holds an absolute path.
	 */
	private File file ; 
	/**
	 * Assigned only by startPhotoZoom and read for request 3, so a crop result must come after
	 * startPhotoZoom ran on this same instance.
	 */
	private File cutfile;
	
	/**
	 * Created once in the constructor, so each showPicturePicker call re-shows the same dialog and
	 * attaches its listeners again.
	 */
	private AlertDialog dialog;
	
	public TakePicturesTools_update(Activity _mContext)
	{
		mContext=_mContext;
		dialog = new AlertDialog.Builder(mContext).create();
	}
	
	public void showPicturePicker() {
		dialog.show();

		Window window = dialog.getWindow();
		// The layout is set after show(), so it replaces the content the dialog installed when it
		// was shown.
		window.setContentView(R.layout.popupmenu);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Button btn_cancel=(Button)window.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		Button btnTake=(Button) window.findViewById(R.id.btn_camera);
		Button btnPick=(Button) window.findViewById(R.id.btn_local);
		//拍照的点击事件
		btnTake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Not recycled here: the shared tool may have drawn them on another image view.
				photo_Pick=null;
				photo_Take=null;
				isPick=false;
				// Clearing the path first means a cancelled or failed result leaves getPath
				// returning an empty string rather than the previous image.
				setPath("");
				Environment.getExternalStorageState();		
				//使用自定义的相机
				Intent intent=new Intent();
				intent.setClass(mContext.getApplicationContext(), CaputreActivity.class);
				
				Bundle b=new Bundle();
				// CaputreActivity receives the file name and compress size only through these
				// extras.
				b.putString("ImgName",fileName);
				b.putInt("toCompressW", toCompressW);
				b.putInt("toCompressH",toCompressH);
				intent.putExtras(b);
				// Request code 1 selects the camera branch in onActivityResult.
				mContext.startActivityForResult(intent, 1);
				dialog.dismiss();
				
			}
		});

		//点击相册图片的点击事件
		btnPick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo_Pick=null;
				photo_Take=null;
				isPick=true;
				setPath("");
				Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 2 selects the gallery branch in onActivityResult.
				mContext.startActivityForResult(getAlbum, 2);
				dialog.dismiss();
			}
		});
	}
	
	private void destoryImage() {
		if (photo_Pick != null) {
			photo_Pick.recycle();
			photo_Pick=null;
		}
		if (photo_Take!= null) {
			photo_Take.recycle();
			photo_Take=null;
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				
				// The camera screen returns the saved file path in the "path" extra.
				String path = data.getStringExtra("path");
				if(isCut)
				{
					Uri uri = Uri.fromFile(new File(path));
					startPhotoZoom(uri);
				}
				else
				{
					// If the path is null or empty, no image is shown and the path stays cleared.
					if (path != null && path.length() > 0) {
						// Decoded at full size, unlike the gallery and crop branches, which go
						// through scaleBit.
						photo_Take = BitmapFactory.decodeFile(path, null);
						if (iv_image!= null&&photo_Take != null) 
						{
							iv_image.setBackgroundDrawable(ImageTools
									.bitmapToDrawable(photo_Take));
						}
						setPath(path);
					}
				}
				
			} else if (requestCode == 2) {

					mContext.getContentResolver();
					String img_path = "";
					
					Uri originalUri = data.getData(); // 获得图片的uri
					if(isCut)
						startPhotoZoom(originalUri);
					else
					{
						try {
							String[] proj = { MediaStore.Images.Media.DATA };
							// Resolves the content URI to a file path through the DATA column. Any
							// failure here, such as a null cursor or no rows, lands in the catch
							// block, which shows the exception text as a toast and leaves the path
							// empty.
							Cursor cursor = mContext.managedQuery(originalUri, proj, null, null, null);
							// 获得图片路径所在列的索引值
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							// 将光标移至开头 ，这个很重要，不小心很容易引起越界
							cursor.moveToFirst();
							// 最后根据索引值获取图片路径
							img_path = cursor.getString(column_index);
							// 生成位图对象
							photo_Pick = ImageTools.scaleBit(img_path, 800, 800);
							if (iv_image != null && photo_Pick != null) {
								iv_image.setBackgroundDrawable(ImageTools
										.bitmapToDrawable(photo_Pick));
							}
							setPath(img_path);
						} catch (Exception e) {
							e.printStackTrace();
							 Toast.makeText(mContext, e.toString(),Toast.LENGTH_LONG).show();
						}
					}
			} 
			else if (requestCode == 3) {
				// The crop screen writes to cutfile, so the result is read from that file rather
				// than from the returned intent.
				String path1 = cutfile.getAbsolutePath();
				photo_Pick = ImageTools.scaleBit(path1, 800, 800);
				if (iv_image != null && photo_Pick != null) {
					iv_image.setBackgroundDrawable(ImageTools
							.bitmapToDrawable(photo_Pick));
				}
				setPath(path1);
			}
		} else {
			// A cancelled or failed result, for any request code, clears the path.
			setPath("");
			if (file != null && file.isAbsolute()) {
				file.delete();
			}
		}
	}
	/**
	 * Builds a crop request for a 1:1 square scaled to 150 by 150, written as JPEG into cutfile.
	 * The result comes back as request 3.
	 */
	public void startPhotoZoom(Uri uri)
	{
		// The output path is the directory from CaputreActivity.getExternDir plus "/" plus
		// fileName. For example, directory "/sdcard/img" and name "a.jpg" give
		// "/sdcard/img/a.jpg".
		cutfile = new File(new StringBuilder(String.valueOf(CaputreActivity.getExternDir())).append("/").toString(),fileName);	

		// /// 裁剪图片动作
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(cutfile));//  "return-data为false "  返回的data字段是 null
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
	    intent.putExtra("noFaceDetection", true); 
		mContext.startActivityForResult(intent, 3);
	}

	public ImageView getIv_image() {
		return iv_image;
	}

	public void setIv_image(ImageView iv_image) {
		this.iv_image = iv_image;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getToCompressW() {
		return toCompressW;
	}

	public void setToCompressW(int toCompressW) {
		this.toCompressW = toCompressW;
	}

	public int getToCompressH() {
		return toCompressH;
	}

	public void setToCompressH(int toCompressH) {
		this.toCompressH = toCompressH;
	}

	public boolean isCut() {
		return isCut;
	}

	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}


	public void Clear() {
		destoryImage();
	}

}
