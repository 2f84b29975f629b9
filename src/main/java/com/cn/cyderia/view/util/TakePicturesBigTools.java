/*
 * Shows a bottom dialog offering camera capture or gallery pick, decodes the returned image
 * through ImageTools.scaleBit with 900, 900, and shows it as the background of iv_image. The host
 * Activity must pass its results to onActivityResult; camera requests use code 1 and gallery
 * requests code 2. The camera writes to saveDir/fileName, so setFileName must be called before the
 * camera button is pressed. After a successful pick, path holds the gallery image's file path.
 * Clear recycles the held bitmaps.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;

import java.io.File;
import java.io.IOException;

public class TakePicturesBigTools {
	private AlertDialog dialog;
	private Activity mContext;
	/**
	 * Set by the dialog buttons: true once a gallery pick was started, false once a camera capture
	 * was.
	 */
	public boolean isPick = false;// 是否从相册选择
	private Bitmap photo_Take; // 相机拍照得到的图片
	private Bitmap photo_Pick; // 从相册选择得到的图片
	private ImageView iv_image;
	private String fileName;
	private String path;
	private File file;

	public TakePicturesBigTools(Activity _mContext) {
		mContext = _mContext;

		// Created once and reused by every showPicturePicker call.
		dialog = new AlertDialog.Builder(mContext).create();
	}

	/**
	 * 选择图片对话框
	 *
	 */
	public void showPicturePicker() {

		dialog.show();

		Window window = dialog.getWindow();

		// Set after show(), because AlertDialog installs its own layout when first shown, which
		// would replace an earlier content view.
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
				// Previous bitmaps are released first; they are not recycled here because a view
				// may still be drawing them.
				photo_Pick = null;
				photo_Take = null;
				isPick = false;
				// If external storage is not mounted, nothing below runs and the dialog stays
				// open.
				setPath("");
				// 激活相机
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 创建目录
					File fileFlord = new File(saveDir);
					if (!fileFlord.exists()) {
						// mkdir creates only the last directory level, so the storage root must
						// already exist.
						fileFlord.mkdir();
					}

					// fileName must be set first; File(String, String) throws NullPointerException
					// on a null child name.
					file = new File(saveDir, fileName);
					// 如果文件存在则删除
					file.delete();

					// 创建新的文件
					if (!file.exists()) {
						// If the empty file cannot be created, the camera is not started and the
						// dialog stays open.
						try {
							file.createNewFile();
						} catch (IOException e) {

							e.printStackTrace();
							return;
						}
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					// 隐藏对话框
					mContext.startActivityForResult(intent, 1);
					dialog.dismiss();
				}
			}
		});

		btnPick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photo_Pick = null;
				photo_Take = null;
				isPick = true;
				setPath("");
				// 激活系统图库，选择一张图片
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				// 开始选择
				mContext.startActivityForResult(getAlbum, 2);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Recycled bitmaps cannot be drawn, so callers of Clear must first stop showing them in
	 * iv_image.
	 */
	private void destoryImage() {
		if (photo_Pick != null) {
			photo_Pick.recycle();
			photo_Pick = null;
		}
		if (photo_Take != null) {
			photo_Take.recycle();
			photo_Take = null;
		}
	}

	/*
	 * SaveDir 设置目录目录
	 */
	public String saveDir = Environment.getExternalStorageDirectory().getPath()
			+ "/temp_image";

	// 回调函数
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// 1拍照，2从相册

			// 拍照获取照片
			if (requestCode == 1) {
				// The file from the last camera click is read back by path; a null result from
				// scaleBit leaves iv_image unchanged.
				if (file != null && file.exists()) {
					photo_Take = ImageTools.scaleBit(file.getPath(), 900, 900);
					if (iv_image != null && photo_Take != null) {
						iv_image.setBackgroundDrawable(ImageTools
								.bitmapToDrawable(photo_Take));
					}
				}

			} else if (requestCode == 2) {
				// 从相册获取照片

				ContentResolver resolver = mContext.getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri
				// managedQuery ties the cursor to the Activity. A null data Intent, a null cursor
				// or an empty result throws here or below, and the catch shows the exception text
				// in a toast instead of crashing.
				try {
					// 获得图片的路径
					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库
					Cursor cursor = mContext.managedQuery(originalUri, proj,
							null, null, null);
					// 获得图片路径列的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头，避免越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String img_path = cursor.getString(column_index);

					photo_Pick = ImageTools
							.scaleBit(img_path, 900, 900);

					if (iv_image != null && photo_Pick != null) {
						iv_image.setBackgroundDrawable(ImageTools
								.bitmapToDrawable(photo_Pick));
					}
					// path is set even when scaleBit returns null, but stays empty if an exception
					// was thrown above.
					setPath(img_path);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG)
							.show();
				}
			}

		} else {
			// On cancel or failure, path is cleared and the file from the latest camera click, if
			// any, is deleted, even when the cancelled request was a gallery pick.
			setPath("");
			if (file != null && file.isAbsolute()) {
				file.delete();
			}
		}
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
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public void Clear() {
		destoryImage();
	}

}
