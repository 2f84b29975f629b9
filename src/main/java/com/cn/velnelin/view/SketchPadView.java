/*
 * Signature pad that keeps every stroke in one Path, repaints on each touch, and can render its
 * current look onto a white bitmap.
 */
package com.cn.velnelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 签名板: 笔画跟随手指, 可清除, 可取当前画面的图片 */
public class SketchPadView extends View {
	/**
	 * Grows until clearAllStrokes.
	 */
	private final Path strokes = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SketchPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(strokes, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Down starts a new subpath; every other action, including up and cancel, extends the
			// line to the touch point.
			strokes.moveTo(event.getX(), event.getY());
		} else {
			strokes.lineTo(event.getX(), event.getY());
		}
		invalidate();
		// Returning true keeps the move and up events coming.
		return true;
	}

	public void clearAllStrokes() {
		strokes.reset();
		invalidate();
	}

	/** 当前画面(白底)的图片; 画板尚无尺寸时为null */
	public Bitmap getCanvasSnapshot() {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// draw paints the background and strokes over the white fill; at 4 bytes per pixel, a 600
		// by 300 pad takes 720,000 bytes.
		draw(canvas);
		return bitmap;
	}
}
