/*
 * Numeric keypad view that inflates a keyboard layout and wires ten digit buttons, a delete area
 * and an OK button to the KeyBoardListener given at construction. Digit clicks pass the button's
 * label to showNum, the delete area calls btn_back, and OK calls clickOK with the text held in
 * strbuilder. Pressing a digit button or the delete area turns its text to the qdwhilte colour,
 * and releasing turns it to qdblack. The inputMark flag, set from outside, makes digit clicks
 * report an empty string instead of the label.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDKeyBoardView extends LinearLayout {

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;

	private Button btn_ok;
	private LinearLayout btn_back;
	private TextView keyboard_delete_text;

	private Button[] btnArray;
	private int[] btnid;

	private View view;
	private LinearLayout num_keyboard_linearLayout_up;
	private LinearLayout keyboard_bg_layout;

	/**
	 * When true, digit clicks send an empty string to showNum; it is read at click time, so it can
	 * be toggled while the keyboard is shown.
	 */
	private boolean inputMark = false;
	private StringBuilder strbuilder;
	private KeyBoardListener keyBoardListener;
	Context context;
	private String packageName;

	public QDKeyBoardView(Context context,KeyBoardListener keyBoardListener) {
		super(context);
		this.context = context;
		this.keyBoardListener = keyBoardListener;
		packageName = context.getPackageName();
		view = LayoutInflater.from(context).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_keyboard_layout"), null);
		super.addView(view);
		// init needs view to be inflated first, because every button is looked up inside it.
		init();
	}

	private void init() {
		strbuilder = new StringBuilder();

		// The slots are filled by position in the loop below, so btnArray[k] ends up holding the
		// button whose id is btnid[k].
		btnArray = new Button[] { btn0, btn1, btn2, btn3, btn4, btn5, btn6,
				btn7, btn8, btn9 };
		btnid = new int[] { QDPAYR.id.getId(packageName, "button0"), QDPAYR.id.getId(packageName, "button1"),
				QDPAYR.id.getId(packageName, "button2"), QDPAYR.id.getId(packageName, "button3"),
				QDPAYR.id.getId(packageName, "button4"), QDPAYR.id.getId(packageName, "button5"),
				QDPAYR.id.getId(packageName, "button6"), QDPAYR.id.getId(packageName, "button7"),
				QDPAYR.id.getId(packageName, "button8"), QDPAYR.id.getId(packageName, "button9"), };
		for (int k = 0; k < btnid.length; k++) {
			// The loop index is copied to a final local so the anonymous listeners can capture it;
			// each listener uses it to reach its own button in btnArray.
			final int i = k;
			btnArray[i] = (Button) view.findViewById(btnid[i]);
			btnArray[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String str = "";
					// For example, with inputMark false a press on the button labelled 7 sends
					// "7"; with it true the same press sends "".
					if (inputMark == false)
						str = btnArray[i].getText().toString();

					keyBoardListener.showNum(str);

				}
			});

			btnArray[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnArray[i]
								.setTextColor(context.getResources().getColor(
										QDPAYR.color.getId(packageName, "qdwhilte")));
						break;
					case MotionEvent.ACTION_UP:
						btnArray[i].setTextColor(context.getResources()
								.getColor(QDPAYR.color.getId(packageName, "qdblack")));
						break;
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the click listener still
					// fires after the colour change.
					return false;
				}
			});
		}

		btn_back = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName, "button_back"));

		keyboard_delete_text = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "keyboard_delete_text"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyBoardListener.btn_back();
			}
		});

		btn_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					keyboard_delete_text.setTextColor(context.getResources()
							.getColor(QDPAYR.color.getId(packageName, "qdwhilte")));

					break;
				case MotionEvent.ACTION_UP:
					keyboard_delete_text.setTextColor(context.getResources()
							.getColor(QDPAYR.color.getId(packageName, "qdblack")));
					break;
				default:
					break;
				}
				return false;
			}
		});

		setBtn_ok((Button) view.findViewById(QDPAYR.id.getId(packageName, "button_ok")));
		getBtn_ok().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK hands over whatever strbuilder currently holds as the PIN string.
				keyBoardListener.clickOK(strbuilder.toString());
			}
		});

	}

	public void addKeyViwe(View view) {
		num_keyboard_linearLayout_up.addView(view);
	}

	public boolean isInputMark() {
		return inputMark;
	}

	public void setInputMark(boolean inputMark) {
		this.inputMark = inputMark;
	}

	public Button getBtn_ok() {
		return btn_ok;
	}

	public void setBtn_ok(Button btn_ok) {
		this.btn_ok = btn_ok;
	}

	public interface KeyBoardListener {
		public void clickOK(String PIN);

		public void showNum(String btnstring);

		public void btn_back();

	}
}
