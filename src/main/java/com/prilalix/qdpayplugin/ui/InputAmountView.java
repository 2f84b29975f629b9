/*
 * Builds a calculator-style amount entry screen entirely in code: a grey top panel with the typed
 * expression, the computed amount, a unit label and a clear button, above a 5x3 keypad of digits,
 * ＋, ×, decimal point, delete and confirm keys. Every key goes through btnOnClickAction, which
 * edits the shared StringBuffer btnBuf under digit-length and zero rules, copies it into
 * expression, evaluates expression with CalculatorIn and shows the result with two decimals. The
 * onPress flag is raised when a segment is too long or the result equals the cap string, and it
 * blocks the decimal point key. getView must create the buttons before setListener attaches
 * handlers. A listener must be set with setInputAmountLitener before confirm is pressed, because
 * confirm hands the result text and the typed text to it.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.tools.CalculatorIn;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.InputAmountLitener;

import java.text.DecimalFormat;

/**
 * Nothing is inflated from XML; every child is created and sized in getView from the display
 * dimensions.
 */
public class InputAmountView extends LinearLayout {

	// 5x3按钮对象
	private Button[] btn;
	// 计算结构时使用的表达式
	private String expression = "";
	// 输入金额文本框
	private TextView showNumber_text;
	// 5x3按钮文本内容,首先初始化
	private String[] btn_text;
	// 保存按钮输入值
	private StringBuffer btnBuf = new StringBuffer();
	// 显示金额的计算结构
	private TextView showMoneyResult_text;
	// 显示金额的提示信息
	private TextView showMoneyMsg_text;
	// 按钮监听处理
	public InputAmountLitener inputAmountLitener;
	// 显示单位
	private TextView showYuan_text;
	// boolean 输入值是否超过上限
	private boolean onPress = false;
	// boolean 带小数点的输入值判断
	private boolean onPointPress = false;
	// 小精灵图片
	private ImageView elf_img;
	// 所在的Activity
	public Activity context;
	// 清空按钮
	private Button btn_clear;
	/**
	 * Used to look up drawable and string resource ids by name through QDPAYR.
	 */
	private String packageName;
	/**
	 * 参数1 所在的Activity
	 * */
	public InputAmountView(Activity context) {
		super(context);
		this.context = context;
		this.packageName = context.getApplication().getPackageName();
		// getView reads context and packageName, so both must be assigned before this call.
		addView(getView());
	}

	public View getView() {
		// Sizes below are in pixels and are scaled from an 800-pixel-high, 480-pixel-wide
		// reference.
		Display display = context.getWindowManager().getDefaultDisplay();
		// 根据屏幕的宽度动态调整
		int screen_width = display.getWidth();
		int screen_height = display.getHeight();
		
		// When the first entry of Constants.getPhoneMessage() equals "M040", the width and height
		// used for layout are reduced by 50 and 55; the bottom-area height still starts from the
		// raw display height.
		if("M040".equals(Constants.getPhoneMessage()[0])){
			 screen_width = display.getWidth() -50 ; 
			 screen_height = display.getHeight() - 55; 
		}

		// 底部高度
		int screen_height1 = display.getHeight() - (screen_height * 50) / 800;
		// 根View
		RelativeLayout rLayout1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		rLayout1.setLayoutParams(sLayoutParams);
		// 包含底部按钮 的布局
		RelativeLayout rLayout1_2 = new RelativeLayout(context);
		// 底部 按钮部分的高度
		int screen_height3 = screen_height1 * 3 / 5;
		// 小屏幕时减小按钮部分的高度
		if (screen_height <= 480) {
			// With an 800-pixel display, screen_height1 is 800 - 50 = 750 and the keypad gets
			// 750*3/5 = 450; with 480 it is 480 - 30 = 450, giving 270, trimmed here to 260.
			screen_height3 = screen_height1 * 3 / 5 - 10;
		}
		RelativeLayout.LayoutParams sLayoutParams2 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, screen_height3);
		sLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		rLayout1_2.setLayoutParams(sLayoutParams2);
		// Id 123 is the anchor that the top panel uses with ABOVE, so the keypad sits at the
		// bottom and the panel fills the rest.
		rLayout1_2.setId(123);
	 
		rLayout1.addView(rLayout1_2);

		// 输入所得钱 部分高度
		int screen_height2 = screen_height1 - screen_height3;
 
		// 包含 5x3 按钮部分
		LinearLayout lLayout1_2_1 = new LinearLayout(context);
		LayoutParams lParams3 = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lLayout1_2_1.setLayoutParams(lParams3);
		lLayout1_2_1.setOrientation(LinearLayout.VERTICAL);
		rLayout1_2.addView(lLayout1_2_1);
 
		// 按钮的长宽
		int button_width = screen_width / 3;
		// For 480x800 each key starts at 160 by 800*3/5/5 = 96 pixels; weight 1 then lets keys and
		// rows share the leftover space.
		int button_height = screen_height * 3 / 5 / 5;
		// 初始化按钮
		btn = new Button[15];
		// Index map: 0-8 are digits 1-9, 9 is ＋, 10 is 0, 11 is ×, 12 delete, 13 decimal point, 14
		// confirm; btnOnClickAction switches on these same indexes.
		btn_text = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"＋", "0", "×", "", "·", "" };
		for (int i = 0; i < btn.length; i++) {
			btn[i] = new Button(context);
			btn[i].setText(btn_text[i]);
			// Unit 0 means pixels, so the label is a quarter of the key width, e.g. 40 px for a
			// 160-wide key.
			btn[i].setTextSize(0, button_width / 4);
			btn[i].setTextColor(Color.BLACK);
			// 删除按钮
			if (i == 12) {
				// Delete and confirm show a blank label and rely on their drawables for the icon.
				btn[i].setText(" ");
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName,
						"btn_delete_style"));
			} else if (i == 14) {// 确定按钮
				btn[i].setText(" ");
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName,
						"btn_ok_style"));
			} else {
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName,
						"btnstyle"));
			}
			LinearLayout.LayoutParams lParams_tmp = new LayoutParams(
					button_width, button_height);// 创建按钮的布局参数。
			lParams_tmp.weight = 1;
			btn[i].setLayoutParams(lParams_tmp);
		}
		// 将5x3的每一个按钮包含在 该对象中
		LinearLayout[] lLayout = new LinearLayout[5];
		// 初始化
		for (int i = 0; i < lLayout.length; i++) {
			lLayout[i] = new LinearLayout(context);
			LayoutParams lParams_tmp = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams_tmp.weight = 1;
			lLayout[i].setLayoutParams(lParams_tmp);
			// 每一个View上存入3个值
			for (int j = 0; j < 3; j++) {
				// Row i holds keys 3i to 3i+2, so the last row is delete, point and confirm.
				lLayout[i].addView(btn[i * 3 + j]);
			}
			// lLayout1_2_1 就是按钮包含层，类似于第一部分的根布局
			lLayout1_2_1.addView(lLayout[i]);
		}
		// rlayout1 根布局内的第一部分布局

		RelativeLayout rLayout1_1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams1_1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		rLayout1_1.setLayoutParams(sLayoutParams1_1);
		rLayout1_1.setBackgroundColor(0xFFCFCFCF);
		// Places the panel above the keypad area with id 123 so the two never overlap.
		sLayoutParams1_1.addRule(RelativeLayout.ABOVE, 123);
		rLayout1.addView(rLayout1_1);
 
		// 存放输入所得的钱 （阶梯计算）
		RelativeLayout rLayout1_1_1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams1_1_1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		sLayoutParams1_1_1.bottomMargin = 10;
		sLayoutParams1_1_1.leftMargin = 10;
		sLayoutParams1_1_1.rightMargin = 10;
		sLayoutParams1_1_1.topMargin = 10;
		rLayout1_1_1.setLayoutParams(sLayoutParams1_1_1);
		rLayout1_1_1.setBackgroundResource(QDPAYR.drawable.getId(packageName,
				"showresultbg"));
		rLayout1_1_1.setId(20);
		rLayout1_1.addView(rLayout1_1_1);
	 
		// 小精灵
		elf_img = new ImageView(context);
		elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName,
				"device_0"));
		RelativeLayout.LayoutParams lParams_eif_img = 
				new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// 小精灵显示在右边
		lParams_eif_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		lParams_eif_img.rightMargin = screen_width * 25 / 480;
		lParams_eif_img.topMargin = screen_height * 25 / 800;
		elf_img.setId(1);
		elf_img.setLayoutParams(lParams_eif_img);
		elf_img.setVisibility(View.INVISIBLE);
		rLayout1_1_1.addView(elf_img);

		showMoneyMsg_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showMoneyMsg_text = 
				new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams_showMoneyMsg_text.leftMargin = 20;
		showMoneyMsg_text.setPadding(5, 0, 0, 0);
		lParams_showMoneyMsg_text.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		lParams_showMoneyMsg_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		showMoneyMsg_text.setLayoutParams(lParams_showMoneyMsg_text);
		showMoneyMsg_text.setText(this.getResources().getString(QDPAYR.string.getId(packageName,
				"payplugin_enter_amount_payment")));
		showMoneyMsg_text.setTextSize(0, screen_width / 10);
		showMoneyMsg_text.setId(31);
		rLayout1_1_1.addView(showMoneyMsg_text);

		// 显示输入金额的结果
		showMoneyResult_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showMoneyResult_text = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams_showMoneyResult_text.leftMargin = 20;
		// Text sizes follow the panel height: with screen_height2 = 750 - 450 = 300 the result is
		// 75 px, the unit 50 px and the typed text 55 px.
		showMoneyResult_text.setTextSize(0, screen_height2 / 4);
		if (screen_width <= 320) {// 小屏幕适配
			lParams_showMoneyResult_text.leftMargin = 15;
		}
		showMoneyResult_text.setPadding(5, 0, 0, 0);
		lParams_showMoneyResult_text.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		lParams_showMoneyResult_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		lParams_showMoneyResult_text.rightMargin = screen_width * 6 / 480;
		showMoneyResult_text.setLayoutParams(lParams_showMoneyResult_text);
		showMoneyResult_text.setText("0.00");
		showMoneyResult_text.setTextColor(Color.BLACK);
		// Result and unit start hidden; showMoneyMsg switches between them and the prompt text.
		showMoneyResult_text.setVisibility(View.GONE);
		// Id 3 is the anchor the unit label uses with RIGHT_OF so it follows the amount.
		showMoneyResult_text.setId(3);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"DroidSans-Bold.ttf");
		showMoneyResult_text.setTypeface(tf);
		rLayout1_1_1.addView(showMoneyResult_text);

		// 显示元
		showYuan_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showYuan_text = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams_showYuan_text.addRule(RelativeLayout.RIGHT_OF, 3);
		lParams_showYuan_text.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		showYuan_text.setLayoutParams(lParams_showYuan_text);
		showYuan_text.setText(this.getResources().getString(QDPAYR.string.getId(packageName, "yuan")));
		showYuan_text.setTextColor(Color.BLACK);
		showYuan_text.setTextSize(0, screen_height2 / 6);
		showYuan_text.setVisibility(View.GONE);
		rLayout1_1_1.addView(showYuan_text);

		// 显示输入的数字
		showNumber_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showNumber_text = 
				new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// 输入值得位置偏移
		lParams_showNumber_text.rightMargin = screen_height2 / 15;
		lParams_showNumber_text.bottomMargin = screen_height2 / 15;
		lParams_showNumber_text.leftMargin = 20;

		showNumber_text.setTextSize(0, screen_height2 * 11 / 60);

		showNumber_text.setPadding(10, 0, 0, 0);
		if (screen_width <= 320) {// 小屏幕适配
			lParams_showNumber_text.bottomMargin = 7;
			lParams_showNumber_text.rightMargin = 20;

		}
		lParams_showNumber_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 20);
		lParams_showNumber_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 20);

		showNumber_text.setLayoutParams(lParams_showNumber_text);
		showNumber_text.setText("0");
		showNumber_text.setTextColor(Color.RED);
		showNumber_text.setSingleLine(true);
		showNumber_text.setTypeface(tf);
		// 限制输入类型和方式
		showNumber_text.setInputType(262144);
		showNumber_text.setGravity(Gravity.RIGHT);
		rLayout1_1_1.addView(showNumber_text);
 
		// 清空按钮，此按钮用于清空文本框的内容
		btn_clear = new Button(context);
		btn_clear.setBackgroundResource(QDPAYR.drawable.getId(packageName,
				"clear_style"));
		// 清空按钮的宽高
		int w = screen_height2 * 73 / 300;
		// For a 300-pixel panel the clear button is 73 by 95 pixels.
		int h = screen_height2 * 95 / 300;
		RelativeLayout.LayoutParams lParams_btn_clear = 
				new RelativeLayout.LayoutParams(w,
						h);
		lParams_btn_clear.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		lParams_btn_clear.rightMargin = -screen_width * 1 / 480;
		lParams_btn_clear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		btn_clear.setLayoutParams(lParams_btn_clear);
		// 此按钮位于第一部分布局内
		rLayout1_1.addView(btn_clear);
		// Must run after btn and btn_clear exist, otherwise the listeners would be set on null
		// references.
		setListener();
		return rLayout1;
	}

	public TextView getShowMoneyResult_text() {
		return showMoneyResult_text;
	}

	public void setShowMoneyResult_text(TextView showMoneyResult_text) {
		this.showMoneyResult_text = showMoneyResult_text;
	}

	private void setListener() {
		for (int i = 0; i < btn.length; i++) {
			final int k = i;
			// k is a final copy of the loop index so each handler passes its own key index to
			// btnOnClickAction.
			btn[k].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					btnOnClickAction(k);
				}
			});

			btn[k].setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					btn[k].setTextColor(Color.BLACK);
					// Returning false leaves the touch unconsumed, so the click listener still
					// fires.
					return false;
				}

			});
		}

		btn_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resets buffer, expression and both flags without running the calculator; the
				// result is set straight to "0", and showMoneyMsg(true) also resets the typed text
				// to "0".
				btnBuf.delete(0, btnBuf.length());
				showMoneyResult_text.setText("0");
				expression = "0";
				showMoneyMsg(true);
				onPointPress = false;
				onPress = false;
			}
		});

	}

	/**
	 * 定义事件处理
	 * 
	 * @param btnIndex
	 */
	private void btnOnClickAction(int btnIndex) {
		// After the switch the typed text, the calculation and the result display are always
		// refreshed, even when a case breaks early.
		switch (btnIndex) {

		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// 计算金额如果超过界线
			if (checkLength()) {
				// checkLength tests the segment before the append, so "12345" passes and becomes
				// "123456"; the next digit is refused and onPress is set.
				onPress = true;
				break;
			}
			showMoneyMsg(false);
			btnBuf.append(btn_text[btnIndex]);
			// expression mirrors the buffer after each accepted digit.
			expression = btnBuf.toString();
			break;
		case 9:
			showMoneyMsg(false);
			// An operator with nothing typed only shows the prompt.
			if (0 == btnBuf.length()) {
				showMoneyMsg(true);
				break;
			}
			// 如果上一位是 ＋ 、 × 符号，不再追加运算符
			char lastChar = btnBuf.toString().charAt(btnBuf.length() - 1);
			// Prevents two operators in a row, e.g. "5＋" followed by × stays "5＋".
			if ('×' == lastChar || '＋' == lastChar) {
				break;
			}
			// expression is not updated here, so the calculator keeps evaluating the text before
			// the operator until another digit is typed.
			btnBuf.append(btn_text[btnIndex]);
			onPointPress = false;
			break;
		case 10:
			// 计算金额如果超过界线
			if (checkLength()) {
				onPress = true;
				break;
			}
			showMoneyMsg(false);
			// 最后一段如果是0，不执行
			String strs = getLastStr();
			// 0的话，不可以输入
			if (!checkZero(strs)) {
				break;
			}
			
			// A buffer holding only "0" never gets another 0.
			if (btnBuf.length() == 1) {
				if (btnBuf.toString().equals("0")) {
					break;
				}
			}
			
			btnBuf.append(btn_text[btnIndex]);
			expression = btnBuf.toString();
			break;
		case 11:
			showMoneyMsg(false);
			if (0 == btnBuf.length()) {
				showMoneyMsg(true);
				break;
			}
			// 如果上一位是 ＋ 、 × 符号，不再追加运算符
			char lastChar2 = btnBuf.toString().charAt(btnBuf.length() - 1);
			if ('×' == lastChar2 || '＋' == lastChar2) {
				break;
			}
			btnBuf.append(btn_text[btnIndex]);
			onPointPress = false;
			break;
		case 12:
			// 删除操作
			if (btnBuf.length() >= 1) {
				// Deleting a point clears onPointPress so a new point is allowed in that segment.
				char tempChar = btnBuf.charAt(btnBuf.length() - 1);
				if ('.' == tempChar) {
					onPointPress = false;
				}
				btnBuf.deleteCharAt(btnBuf.length() - 1);
				expression = btnBuf.toString();
				if (btnBuf.length() == 0) {
					showMoneyMsg(true);
				}
				break;
			}
			// Reached only when the buffer was already empty.
			showNumber_text.setText(btnBuf);
			showNumber_text.setTextColor(Color.RED);
			break;
		case 13:
			// Once the length or amount cap is hit, the point key does nothing until a delete or
			// clear resets onPress.
			if (onPress) {
				break;
			}
			showMoneyMsg(false);
			if (0 == btnBuf.length()) {
				// A point typed first becomes "0." so the expression starts with a digit.
				btnBuf.append("0.");
				expression = btnBuf.toString();
				onPointPress = true;
				break;
			}
			// 此数如果有.＋× 则不执行否则执行
			String str = getLastStr();
			// Right after an operator the segment is empty and "".endsWith(str) is true, so a
			// point there is refused, as is a second point in one segment.
			if (str.indexOf(".") != -1 || str.indexOf("＋") != -1
					|| str.indexOf("×") != -1 || "".endsWith(str)) {
				break;
			}
			btnBuf.append(".");
			expression = btnBuf.toString();
			onPointPress = true;
			break;
		case 14:
			// An empty buffer switches back to the prompt before the listener is called.
			if ("".equals(btnBuf.toString())) {
				showMoneyMsg(true);
			} else {
				showMoneyMsg(false);
			}
			// Passes the formatted result and the typed expression text to the listener.
			inputAmountLitener.btnOnClickAction(showMoneyResult_text.getText()
					.toString(), showNumber_text.getText().toString());
			break;
		default:
			break;
		}
		// Runs for every key, so the typed text always reflects btnBuf, with "0" shown when empty.
		showNumber_text.setText(btnBuf);
		// 如果一直没有输入值，显示 0
		if (btnBuf.length() == 0) {
			showNumber_text.setText("0");
		}
		// 调用计算相关方法
		String calculateresult ;
		CalculatorIn CalculatorIn = new CalculatorIn();
		try {
			// Any exception from CalculatorIn replaces the result with the localized
			// payplugin_wrong string.
			calculateresult = CalculatorIn.getResult(expression);
		} catch (Exception e) {
			e.printStackTrace();
			calculateresult = this.getResources().getString(QDPAYR.string.getId(packageName,
					"payplugin_wrong"));
		}
		// An exact match on "999999.99" marks the amount cap; any other result clears onPress.
		if ("999999.99".equals(calculateresult)) {
			onPress = true;
		} else {
			onPress = false;
		}

		// 显示计算结果
		showMoneyResult_text.setText(decimalFormat(calculateresult));
	}

	/**
	 * 切换提示信息与金额结果的显示
	 */
	public void showMoneyMsg(boolean isbool) {
		// true shows the prompt and resets the typed text to "0"; false shows the amount, unit and
		// typed text.
		if (isbool) {
			showNumber_text.setText("0");
			showMoneyMsg_text.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the amount's space in the layout, unlike GONE in the other branch.
			showMoneyResult_text.setVisibility(View.INVISIBLE);
			showYuan_text.setVisibility(View.INVISIBLE);
		} else {
			showMoneyMsg_text.setVisibility(View.GONE);
			showMoneyResult_text.setVisibility(View.VISIBLE);
			showYuan_text.setVisibility(View.VISIBLE);
			showNumber_text.setVisibility(View.VISIBLE);
		}
	}

	public InputAmountLitener getInputAmountLitener() {
		return inputAmountLitener;
	}

	public void setInputAmountLitener(InputAmountLitener inputAmountLitener) {
		this.inputAmountLitener = inputAmountLitener;
	}

	/**
	 * 设置默认值,这些值是字符串,而且已经格式化##.##
	 * 
	 * @param payAmoutnt
	 */
	public void setInitText(String payAmoutnt, String amountExpression) {
		// 如果为空,重置
		if (payAmoutnt == null || "".equals(payAmoutnt)) {
			// A null or empty amount resets the view as setValue does.
			setValue();
		} else {
			showMoneyMsg(false);
			showMoneyResult_text.setText(payAmoutnt);
			onPointPress = false;
			onPress = false;
			showYuan_text.setVisibility(View.VISIBLE);
			if (!(amountExpression == null || "".equals(amountExpression))) {
				// A new buffer replaces the old one, seeded with the expression when given, else
				// with the amount.
				btnBuf = new StringBuffer();
				btnBuf.append(amountExpression);
				expression = amountExpression;
				showNumber_text.setText(amountExpression);
			} else {
				btnBuf = new StringBuffer();
				btnBuf.append(payAmoutnt);
				expression = payAmoutnt;
				showNumber_text.setText(payAmoutnt);
			}
		}
	}

	/**
	 * 计算金额返回##.##格式
	 * 
	 * @param number
	 *            String
	 */
	public String decimalFormat(String number) {
		String str = "0.00";
		// Null or empty input gives "0.00".
		if (number == null || "".equals(number)) {
			return str;
		}
		double dnumber = Double.valueOf(number);
		// Keeps at least one integer digit and exactly two decimals, e.g. "12.5" becomes "12.50"
		// and "0.5" becomes "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		str = df.format(dnumber);

		return str;
	}

	/**
	 * getLastStr 获得表达式最后一个运算符之后的部分
	 * 
	 * @return String
	 */
	public String getLastStr() {
		String str = "";
		// For "12＋3×45" the plus is at 2 and the times at 4, so the result is "45"; a buffer
		// ending in an operator gives "".
		int plusIndex = btnBuf.toString().lastIndexOf("＋");
		int timesIndex = btnBuf.toString().lastIndexOf("×");
		if (plusIndex > timesIndex) {
			str = btnBuf.toString().substring(plusIndex + 1,
					btnBuf.toString().length());
		} else if (timesIndex > plusIndex) {
			str = btnBuf.toString().substring(timesIndex + 1,
					btnBuf.toString().length());
		}
		// Both indexes equal only when both are -1, i.e. no operator, so the whole buffer is
		// returned.
		if (plusIndex == timesIndex) {
			str = btnBuf.toString();
		}
		return str;
	}

	/**
	 * 判断不带小数点的值，如0，012， 001等进行过滤
	 */
	public boolean checkZero(String str) {
		boolean isbool = true;
		// 首先判断输入值是否为空
		String s = getLastStr();
		// An empty last segment always allows the zero.
		if ("".equals(s)) {
			return isbool;
		}

		// 先判断下有没有小数点
		if (str.indexOf(".") == -1) {
			try {
				// 判断如果为数值型并且为0，则返回false
				if (Double.parseDouble(str) == 0 && str.length() > 0) {
					isbool = false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return isbool;
	}

	/**
	 * 输入为空时，重置所有变量的初始值
	 * */
	public void setValue() {
		// Also resets expression to "0" so the next calculation starts from zero.
		showMoneyMsg(true);
		btnBuf.delete(0, btnBuf.length());
		expression = "0";
		showNumber_text.setText("0");
		showYuan_text.setVisibility(View.GONE);
		onPointPress = false;
		onPress = false;
	}

	/**
	 * 判断表达式最后一段是否超出允许的位数
	 */
	public boolean checkLength() {
		String lastStr = getLastStr();
		// 最后值如果为空
		if (lastStr == null || "".endsWith(lastStr)) {
			// An empty segment, e.g. right after an operator, never counts as too long.
			return false;
		}
		// 正则不匹配（位数超出）时返回true
		String reg = "^\\d{0,5}|\\d{0,6}\\.\\d{0,1}$";
		// The whole segment must be up to 5 digits, or up to 6 digits, a point and at most one
		// digit; "123456.7" matches, so one more digit gives "123456.78", which does not, blocking
		// a third decimal.
		if (!lastStr.matches(reg)) {
			return true;
		}
		return false;
	}

	/**
	 * 查看是否超过上限
	 */
	public boolean isOnPress() {
		return onPress;
	}

	/**
	 * 设置是否超过上限
	 */
	public void setOnPress(boolean onPress) {
		this.onPress = onPress;
	}

}
