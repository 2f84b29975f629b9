/*
 * Provides a finger-drawing pad that paints strokes into an off-screen bitmap and can export that
 * bitmap as a scaled PNG. onTouchEvent routes touches to touch_start, touch_move and touch_up.
 * Each move draws a line segment from the last point onto the bitmap's canvas, counts it toward
 * MAX_LINE and notifies the optional listener. onDraw only copies the buffer to the screen.
 * initCanvas must run before any drawing, because it creates the buffer and canvas; clear repaints
 * the buffer white and resets the count.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

public class QDWordPadView extends View {

	/**
	 * Last drawn point in view coordinates; each new segment starts here.
	 */
	public float oldx, oldy;

	private Bitmap bufferBitmap;

	private Canvas canvas;

	private Path path;

	private Paint bitmapPaint;

	private OnTouchEventListener listener;

	private float mX, mY;

	private Context context;

	private int screen_width;

	private int screen_height;

	/**
	 * Segments drawn since the last initCanvas, compared against MAX_LINE.
	 */
	private int line_num = 0;

	private int temp = 0;

	boolean bool = true;

	/**
	 * Once line_num reaches this cap, touches are refused until clear resets the count.
	 */
	public static final int MAX_LINE = 1500;

	public QDWordPadView(Context context) {

		super(context);

		this.init();

	}

	public QDWordPadView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		// The context is cast to Activity, so this constructor needs an Activity; the buffer is
		// sized to the whole display, not to the view.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		screen_width = display.getWidth();

		screen_height = display.getHeight();

		this.init();

		this.initCanvas();

	}

	private void init() {

		this.initPaint();

		path = new Path();

	}

	private void initPaint() {

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		bitmapPaint.setAntiAlias(true);

		bitmapPaint.setDither(true);

		bitmapPaint.setColor(Color.BLACK);

		bitmapPaint.setStyle(Style.STROKE);

		bitmapPaint.setStrokeJoin(Paint.Join.ROUND);

		bitmapPaint.setStrokeCap(Paint.Cap.ROUND);

		bitmapPaint.setStrokeWidth(5);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (bufferBitmap != null) {

			canvas.drawBitmap(bufferBitmap, 0, 0, bitmapPaint);

			canvas.drawPath(path, bitmapPaint);

		}

	}

	public boolean onTouchEvent(MotionEvent event) {

		// Returning false declines the gesture, so after 1500 segments the pad stops taking
		// strokes.
		if (line_num >= MAX_LINE) {

			return false;

		}

		float x = event.getX();

		float y = event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			touch_start(x, y);

			invalidate();

			break;

		case MotionEvent.ACTION_MOVE:

			// A move event can batch earlier samples, and drawing through each keeps fast strokes
			// from becoming straight chords.
			int N = event.getHistorySize();

			for (int i = 0; i < N; i++) {

				int tempX = (int) event.getHistoricalX(i);

				int tempY = (int) event.getHistoricalY(i);

				touch_move(tempX, tempY);

				invalidate();

			}

			touch_move(x, y);

			invalidate();

			break;

		case MotionEvent.ACTION_UP:

			touch_up();

			invalidate();

			break;

		default:

			break;

		}

		return true;

	}

	private void touch_start(float x, float y) {

		oldx = x;

		oldy = y;

	}

	private void touch_move(float x, float y) {

		// Drawing straight onto the buffer makes the stroke persist.
		canvas.drawLine((int) oldx, (int) oldy, (int) x, (int) y, bitmapPaint);

		line_num++;

		oldx = x;

		oldy = y;

		if (listener != null) {

			listener.onMove(oldx, oldy);

		}

	}

	private void touch_up() {

		if (listener != null) {

			listener.onUp();

		}

	}

	public void clear() {

		initCanvas();

		invalidate();

	}

	/**
	 * Scales the buffer to the requested size and writes it to image.png in app-private storage.
	 * For example, a 1080x1920 buffer saved at 540x960 gets factors 0.5 and 0.5. It returns that
	 * path, or an empty string if writing fails. The buffer is recycled and set to null, so onDraw
	 * shows nothing afterwards.
	 */
	public String save(int zoomWidth, int zoomHeight) {

		int width = bufferBitmap.getWidth();

		int height = bufferBitmap.getHeight();

		Bitmap oldbmp = bufferBitmap;

		Matrix matrix = new Matrix();

		float scaleWidth = (float) zoomWidth / width;

		float scaleHeight = (float) zoomHeight / height;

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true);

		if (oldbmp != null && !oldbmp.isRecycled()) {

			oldbmp.recycle();

		}

		if (bufferBitmap != null) {

			if (!bufferBitmap.isRecycled()) {

				bufferBitmap.recycle();

			}

			bufferBitmap = null;

		}

		String filePath = "";

		try {

			FileOutputStream fos = context.openFileOutput("image.png",
					Context.MODE_PRIVATE);

			newbmp.compress(Bitmap.CompressFormat.PNG, 50, fos);

			fos.close();

			filePath = context.getFilesDir() + "/image.png";

		} catch (Exception e) {

			e.printStackTrace();

		}

		return filePath;

	}

	public void setOnTouchEventListener(OnTouchEventListener listener) {

		this.listener = listener;

	}

	public interface OnTouchEventListener {

		public void onStart(float x, float y);

		public void onMove(float x, float y);

		public void onUp();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Draws img at the point, rotated by angle degrees about it; the second rotate undoes the
	 * first for later strokes.
	 */
	public void drawRegion(Bitmap img, int x_src, int y_src, int angle) {

		canvas.rotate(angle, x_src, y_src);

		canvas.drawBitmap(img, x_src, y_src, bitmapPaint);

		canvas.rotate(-angle, x_src, y_src);

	}

	private void initCanvas() {

		line_num = 0;

		if (bufferBitmap == null) {

			bufferBitmap = Bitmap.createBitmap(screen_width, screen_height,
					Bitmap.Config.ARGB_4444);

			canvas = new Canvas(bufferBitmap);

		}

		// The shared paint is switched to a white fill to blank the buffer. initPaint then
		// restores the black round stroke, and without that reset later strokes would be white.
		bitmapPaint.setStyle(Style.FILL);
		bitmapPaint.setColor(Color.WHITE);

		canvas.drawRect(0, 0, screen_width, screen_height, bitmapPaint);

		this.initPaint();

	}

}
