/*
 * Captures a handwritten signature. Move events from the pad are gathered into per-stroke
 * coordinate arrays. When OK is pressed, the strokes go into QDPayPluginApp.app as a flat
 * -1-separated array and a LoopArray, and a bitmap saved from the pad is passed to the static
 * listener before the activity closes.
 */
package com.prilalix.qdpayplugin.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.LoopArray;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDWordPadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名界面：在 QDWordPadView 上手写，确定后把笔迹交给插件并把签名图片交给监听者
 */
public class SignActivity extends Activity {

	public interface ShowSignImageListener {
		void isShowImage(Bitmap bitmap);
	}

	/**
	 * Static, so it must be set before this activity starts, and it is never cleared here.
	 */
	public static ShowSignImageListener showSignImageListener;

	private QDWordPadView pad;
	/**
	 * Finished strokes, each a flat array of alternating x and y values.
	 */
	private final List<int[]> strokes = new ArrayList<int[]>();
	/**
	 * The points of the stroke in progress as x, y, x, y. onStart adds nothing, so only move
	 * positions are recorded.
	 */
	private final List<Integer> points = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pkg = getApplication().getPackageName();
		setContentView(QDPAYR.layout.getId(pkg, "payplugin_sign"));
		pad = (QDWordPadView) findViewById(QDPAYR.id.getId(pkg, "pad"));
		pad.setOnTouchEventListener(new QDWordPadView.OnTouchEventListener() {
			public void onStart(float x, float y) {
			}

			public void onMove(float x, float y) {
				// The casts drop the fractional part of the float positions.
				points.add((int) x);
				points.add((int) y);
			}

			public void onUp() {
				int[] stroke = new int[points.size()];
				for (int i = 0; i < stroke.length; i++) {
					stroke[i] = points.get(i);
				}
				// A touch that lifts without moving gives an empty array, which is not kept as a
				// stroke.
				if (stroke.length > 0) {
					strokes.add(stroke);
				}
				points.clear();
			}
		});
		findViewById(QDPAYR.id.getId(pkg, "paylugin_sign_del_button")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing resets the drawing and both lists together, so the image and the
				// recorded strokes stay in step.
				pad.clear();
				strokes.clear();
				points.clear();
			}
		});
		findViewById(QDPAYR.id.getId(pkg, "paylugin_sign_ok_button")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
	}

	/**
	 * finalSign: 每一笔的 x,y 坐标依次排列，一笔结束记 -1,-1；loopArray: 每一笔一个 int[]
	 */
	private void done() {
		// With no stroke recorded, a toast is shown and the screen stays open.
		if (strokes.isEmpty()) {
			Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
			return;
		}
		// The capacity is QDWordPadView.MAX_LINE. If more strokes exist, the loop array keeps only
		// the latest ones while finalSign below still holds all of them.
		LoopArray loopArray = new LoopArray(QDWordPadView.MAX_LINE);
		int n = 0;
		for (int[] s : strokes) {
			loopArray.add(s);
			// Each stroke needs its own values plus two -1 markers. Strokes of 4 and 6 ints give n
			// = 6 + 8 = 14.
			n += s.length + 2;
		}
		int[] finalSign = new int[n];
		int k = 0;
		for (int[] s : strokes) {
			System.arraycopy(s, 0, finalSign, k, s.length);
			k += s.length;
			finalSign[k++] = -1;
			finalSign[k++] = -1;
		}
		QDPayPluginApp.app.finalSign = finalSign;
		QDPayPluginApp.app.loopArray = loopArray;
		Display d = getWindowManager().getDefaultDisplay();
		// The image is saved at half the display's width and height and then read back from the
		// returned file path.
		Bitmap bitmap = BitmapFactory.decodeFile(pad.save(d.getWidth() / 2, d.getHeight() / 2));
		if (showSignImageListener != null) {
			showSignImageListener.isShowImage(bitmap);
		}
		finish();
	}
}
