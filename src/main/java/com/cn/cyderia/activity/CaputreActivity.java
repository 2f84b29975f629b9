/*
 * Runs a full-screen back-camera preview, lets the user shoot a photo with the on-screen button or
 * the hardware camera key, and shows the result for acceptance. A capture flows through
 * MyPictureCallback, which writes the raw JPEG to the myCapture folder, re-encodes a downsampled,
 * rotated copy under the caller's ImgName, deletes the raw file, and posts message 1001 so
 * mHandler swaps the preview for the review image. IsClick is shared by the focus, shutter and
 * save steps to refuse a second capture while one is running. Accepting returns the saved path as
 * the "path" extra with RESULT_OK; discarding just finishes.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CaputreActivity extends Activity implements View.OnClickListener{
	private SurfaceView surfaceView;
	private Camera camera;
	private View layout;
	private Button btnLose,btnOk;
	private RelativeLayout rl_root;
	private ImageView iv;
	private String imgName,newPath;
	private String mJid;
	/**
	 * Target bounds handed to calculateInSampleSize; each defaults to 800 when the starting intent
	 * has no such extra.
	 */
	private int toCompressW,toCompressH;// 压缩目标宽高
	
    /**
     * Set by getPreviewDegree when the preview starts, and reused by getCompressBitmap to rotate
     * the saved image by the same angle as the preview.
     */
    private int degree; //拍照转角度
    // 正在对焦或拍照时为 true，此时不响应拍照按钮
    private boolean IsClick = false;
    /**
     * True once the preview has been started on the current surface, so surfaceCreated does not
     * open or start the camera again; mHandler clears it when the review image is shown.
     */
    boolean isView = false;
    @Override  
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_caputre);  
         imgName=getIntent().getStringExtra("ImgName");
		toCompressW=getIntent().getIntExtra("toCompressW", 800);
		toCompressH=getIntent().getIntExtra("toCompressH", 800);
        layout = this.findViewById(R.id.buttonLayout);  
        init();
        setListener();
        // Starts as true, so the capture button is refused until the first autofocus reports back
        // and clears it.
        IsClick = true;
        // Any focus result, success or not, releases the capture lock; only on success is the
        // one-shot preview callback cleared.
        mAutoFocusCallback = new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					camera.setOneShotPreviewCallback(null);
					Toast.makeText(CaputreActivity.this, "自动聚焦成功！", Toast.LENGTH_SHORT).show();					
				}
				IsClick = false;
			}
		};
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //获得分辨率  
        Display mDisplay = getWindowManager().getDefaultDisplay();  
        int W = mDisplay.getWidth();  
        int H = mDisplay.getHeight();  
        //设置分辨率  
        surfaceView.getHolder().setFixedSize(W, H);
        
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        
        //双击预览画面时重新对焦
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Counts touch-downs in pairs: the first stores a time, and the second refocuses
				// only if it came within 1000 ms, e.g. taps at 0 ms and 600 ms refocus, taps 1500
				// ms apart do not; the counter and both times reset either way.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
						count++;					
						if(count==1){
							firClick = System.currentTimeMillis();
						}else if(count==2){
							secClick = System.currentTimeMillis();
							if(secClick - firClick<1000){
								camera.autoFocus(mAutoFocusCallback);
							}
							count = 0;
							firClick = 0;
							secClick = 0;
						}						
					}
				// Consuming the event keeps touches on the preview from reaching the activity's
				// onTouchEvent.
				return true;
			}
		});
    }
	/**
	 * Hides the review panel, so only the preview shows until a photo has been saved.
	 */
	private void init() {
        rl_root= (RelativeLayout) findViewById(R.id.rl_root);
        rl_root.setVisibility(View.GONE);
        
        iv=(ImageView) findViewById(R.id.iv_review);
        btnOk=(Button)findViewById(R.id.btnOk);
        btnLose=(Button)findViewById(R.id.btnLose);
        
    }
    
	private void setListener() {
		btnOk.setOnClickListener(this);
		btnLose.setOnClickListener(this);
	}
	
	private Bitmap mBitmap;
	
	/**
	 * Handles the takepicture button; a press while IsClick is set only shows a toast. IsClick is
	 * set before takePicture so another press cannot start a second capture before
	 * MyPictureCallback finishes.
	 */
	public void btnOnclick(View v) {
        switch (v.getId()){
            case R.id.takepicture:
            	if(camera != null){
            		if(!IsClick){
            			IsClick = true;
            			camera.takePicture(myShutterCallback, myRawCallback, new MyPictureCallback());
            		}else {
            			Toast.makeText(getApplicationContext(), "正在获取焦点", Toast.LENGTH_SHORT).show();
            			}  
            	}          	
                break;
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			if (mBitmap != null) {
				mBitmap.recycle();
			}

			Intent intent = new Intent();
			intent.putExtra("path", newPath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnLose:
			if (mBitmap != null) {
				mBitmap.recycle();
			}
			finish();
			break;
		default:
			break;
		}
	}
	private Camera.Parameters parameters = null;  
	/**
	 * Ties the camera to the preview surface: opened and previewed when the surface is created,
	 * released when it is destroyed.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback{  
		@Override  
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {  
			if (camera == null) {
				return;
			}
			// Reads the camera parameters into the shared field and prepares the first supported
			// preview size, JPEG output at quality 100 and 5 frames per second.
			parameters = camera.getParameters(); 
			List<Camera.Size> pictureSizes = parameters.getSupportedPreviewSizes();
			//设置预览大小
			Camera.Size cs = pictureSizes.get(0);
			parameters.setPreviewSize(cs.width, cs.height);
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setJpegQuality(100);
			parameters.setPreviewFrameRate(5);
		}  
		
		@Override  
		public void surfaceCreated(SurfaceHolder holder) {   	
			try{  
		        // Opens the back camera only when none is held and no preview is active. It then
		        // attaches the holder, rotates the preview by getPreviewDegree and starts it.
		        if (camera == null && !isView) {  
		        	camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);     	
		        }  
		        if(camera != null && !isView){  
			        camera.setPreviewDisplay(holder);  
			        camera.setDisplayOrientation(getPreviewDegree(CaputreActivity.this));
			        camera.startPreview();
			        isView = true;
			        camera.autoFocus(mAutoFocusCallback);
		        }	
	        }catch (Exception e) {  
	        	e.printStackTrace();  
	        	Toast.makeText(CaputreActivity.this, "初始化相机错误", Toast.LENGTH_SHORT).show(); 
	        	return;
	        }  
			if(camera != null && isView){
				camera.autoFocus(mAutoFocusCallback);
			}
		}  
		@Override  
		public void surfaceDestroyed(SurfaceHolder holder) {  
			// Nulling the field after release tells onDestroy and the capture paths that no camera
			// is held.
			if(camera != null){  
				camera.release();  
				camera = null;  
			}  
		}  
	}  
	/**
	 * Both callbacks do nothing; the hardware-key path passes null in their place.
	 */
	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback(){  
		public void onShutter() {}  
	};  
	
	Camera.PictureCallback myRawCallback = new Camera.PictureCallback(){  
		public void onPictureTaken(byte[] data, Camera camera) {}  
	};  
	/**
	 * Double-tap state used only by the preview touch listener.
	 */
	private int count = 0;
	private long firClick = 0;
	private long secClick = 0;
	private Camera.AutoFocusCallback mAutoFocusCallback;
	/**
	 * Runs the save pipeline: the raw JPEG goes to disk, then the compressed copy to imgName, then
	 * message 1001 shows it. Any exception clears IsClick and restarts the preview so the user can
	 * shoot again.
	 */
	private final class MyPictureCallback implements Camera.PictureCallback {  
		@Override  
		public void onPictureTaken(byte[] data, Camera camera) {  
			try {
				bundle = new Bundle();  
				bundle.putByteArray("bytes", data);

				String path = saveToSDCard(data);

				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
						
   				newPath = saveCompressBitmp(path);
				// The view swap is posted through mHandler to the main looper's message queue
				// instead of being done inline here.
				mHandler.sendEmptyMessage(1001);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
				IsClick = false;
				camera.startPreview();
			}
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hides the preview and the button bar and shows the review panel decoded from
			// newPath. It clears both flags so a later surface creation can start the camera
			// again.
			case 1001:
				surfaceView.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				rl_root.setVisibility(View.VISIBLE);
				mBitmap = BitmapFactory.decodeFile(newPath, null);
				iv.setImageBitmap(mBitmap);
                IsClick =false;
	            isView=false;
				break;
			default:
				break;
			}
		};
	};

	Bundle bundle = null;
	/**
	 * Every capture overwrites the same fixed file in the myCapture folder. Its absolute path goes
	 * to saveCompressBitmp, which deletes the file afterwards.
	 */
	public String saveToSDCard(byte[] data) throws IOException {    
		String filename = "原图.jpg";    
		String saveDir = getExternDir()+"/";
		 
		File fileFolder = new File(saveDir);
		if(!fileFolder.exists()){ 
		  fileFolder.mkdir(); 
		}
		File jpgFile = new File(fileFolder, filename);   
		FileOutputStream outputStream = new FileOutputStream(jpgFile); 
		outputStream.write(data); 
		outputStream.close(); 
		return jpgFile.getAbsolutePath();    
	}  

	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		switch(event.getAction()){  
		case MotionEvent.ACTION_DOWN:  
			layout.setVisibility(View.VISIBLE);  
			break;  
	}  
	return true;  
	}  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		switch(keyCode){  
		case KeyEvent.KEYCODE_CAMERA:  
		if(camera != null && !IsClick && event.getRepeatCount() == 0){  
			IsClick = true;
			camera.takePicture(null, null, new MyPictureCallback());
		}  
		break;  
	}  
	return super.onKeyDown(keyCode, event);  
	}  
		
	/**
	 * Maps display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_90 gives 0,
	 * ROTATION_180 gives 270, ROTATION_270 gives 180. The result is also stored in degree for the
	 * later image rotation.
	 */
	public int getPreviewDegree(Activity activity) {  
			// 获得手机的方向  
			int rotation = activity.getWindowManager().getDefaultDisplay()  
					.getRotation();  
			degree = 0;  
			// 根据手机的方向计算相机预览画面应该选择的角度  
			switch (rotation) {  
			case Surface.ROTATION_0:  
				degree = 90;  
				break;  
			
			case Surface.ROTATION_90:  
				degree = 0;  
				break;  
			
			case Surface.ROTATION_180:  
				degree = 270;  
				break;  
			
			case Surface.ROTATION_270:  
				degree = 180;  
				break;  
			}  
			return degree;  
		}
	/**
	 * Returns an empty string on any failure, including an imgName that resolves outside the
	 * folder; otherwise it returns the new file's path. The raw source is deleted once the
	 * compressed bitmap has been written. PNG is lossless, so the quality argument 100 has no
	 * effect.
	 */
	public String saveCompressBitmp(String srcPath) {
		String saveDir = getExternDir() + "/";
		File imageFile = new File(saveDir, imgName);
		String s = "";
		try {
			if (!isInsideDir(new File(saveDir), imageFile)) {
				return s;
			}
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			Bitmap photo = getCompressBitmap(srcPath);

			photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
			photo.recycle();
			File oldfile = new File(srcPath);
			if (oldfile.exists()) {
				oldfile.delete();
			}
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			return s;
		} catch (IOException e) {
			return s;
		}
		s = imageFile.getAbsolutePath();
		return s;
	}
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The added
	 * trailing separator keeps a sibling folder such as myCaptureX from matching myCapture.
	 * Example: imgName "../a.png" resolves to the parent of myCapture, so the result is false.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	/**
	 * Decodes twice: first only the bounds, to choose the sample factor, then the pixels at
	 * RGB_565 (2 bytes per pixel). A positive degree rotates the result, and the unrotated bitmap
	 * is recycled once the rotated copy exists.
	 */
	public Bitmap getCompressBitmap(String filePath) {
		int rotate = degree;
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, toCompressW,
				toCompressH);

		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		bitmap = BitmapFactory.decodeFile(filePath, options);
		if (rotate > 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotate);
			Bitmap bmTemp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (bmTemp != null) {
				bitmap.recycle();
				bitmap = bmTemp;
			}
		}
		return bitmap;
	}
	/**
	 * Picks the larger of the rounded height and width ratios, or 1 when the image already fits.
	 * Example: 3264 wide by 2448 high with 800x800 targets gives round(3.06)=3 and round(4.08)=4,
	 * so 4, which decodes to about 816x612.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}
	/**
	 * Creates the myCapture folder under external storage if it is missing and returns its path,
	 * or an empty string if an exception is thrown.
	 */
	public static String getExternDir() {
		String strDir = "";
		try {
			strDir = Environment.getExternalStorageDirectory() + "/myCapture";
			File file = new File(strDir);
			if (!file.exists()) {
				file.mkdir();
			}

		} catch (Exception e) {
			e.printStackTrace();
			strDir = "";
		}

		return strDir;
	}
	
	@Override 
	protected void onDestroy() {  
		super.onDestroy();  
		if(null != camera) {  
			camera.release();  
			camera = null;  
		}  
	}  

}
