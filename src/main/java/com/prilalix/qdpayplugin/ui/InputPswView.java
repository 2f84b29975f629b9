/*
 * Builds a payment-password entry panel in code: an upper card area for payee, amount, card number
 * and either a prompt or a row of asterisks, above a 4x3 keypad whose ten digit keys are
 * reshuffled every time the layout is built. Each key press vibrates, then appends a digit (at
 * most six), deletes the last one, or passes the collected digits to the registered listener on
 * the confirm key. btnBuf holds the real digits and pswBuf one asterisk per digit, and every edit
 * changes both together. Outside callers fill the card area through setViewText and switch the
 * status icon and its blinking through setElfStatus.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;

import java.util.Random;

public class InputPswView extends LinearLayout {
	

	
	/**
	 * Used for the window manager, the vibrator service and as the context of every view built
	 * here.
	 */
	public Activity context;
	
	private TextView payeeNameshow_text;
	
	private TextView payeeName_text;
	
	private TextView payMoneyshow_text;

	private TextView payMoney_text;

	private TextView showCardNumber_text;

	private TextView showResult_text;

	private TextView tishiInputPsw_text;
	
	private ImageView elf_img;
	
	/**
	 * Real digits in the order they were entered; this string is what the listener receives on
	 * confirm.
	 */
	StringBuffer btnBuf = new StringBuffer();
	/**
	 * One '*' per digit in btnBuf, shown in showResult_text so the digits themselves are never
	 * displayed.
	 */
	StringBuffer pswBuf 	= new StringBuffer();
	
	
	/**
	 * Labels of the 12 keys in grid order; indices 9 and 11 stay empty for delete and confirm, and
	 * index 10 holds the last shuffled digit.
	 */
	private String[] btn_text;
	private Button[] btn;
	private Random random = new Random();
	/**
	 * Shuffled in place by changePosition, so each rebuild starts from the previous order but
	 * always remains a permutation of 0 to 9.
	 */
	private int[] numbers = {0,1,2,3,4,5,6,7,8,9};
	
	public InputPswLitener inputPswLitener;
	
	
	private String packageName;
	/**
	 * The view tree is added before the vibrator is fetched; no key can be clicked before the
	 * constructor returns, so btnOnClickAction always finds it set.
	 */
	public InputPswView(Activity context) {
		super(context);
		this.context = context;
		packageName=context.getApplication().getPackageName();
		addView(getView());
		 vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	Vibrator vibrator;
	
	/**
	 * Fisher-Yates shuffle: walking i from 9 down to 0, numbers[i] is swapped with a random index
	 * in 0..i. Example: if nextInt(10) returns 3, entries 3 and 9 swap and position 9 is then
	 * fixed.
	 */
	private void changePosition(){
		for (int i = numbers.length - 1; i >= 0; i--) {
			int index = random.nextInt(i + 1);
			int tamp = numbers[index];
			numbers[index] = numbers[i];
			numbers[i] = tamp;
		}
	}
	
	/**
	 * Reassigns every field view and the key arrays, and reshuffles the digits, so a second call
	 * produces a fresh tree with a new key order; setListener runs last because it needs btn
	 * filled.
	 */
	public View getView() {
		Display display = context.getWindowManager().getDefaultDisplay();
		int screen_height1 = display.getHeight();
		
		int screen_width=display.getWidth();
		int screen_height=display.getHeight();
		// When the first entry of Constants.getPhoneMessage() equals "M040", the width and height
		// used for sizing shrink by 50 and 55 pixels; screen_height1 keeps the full height.
		if("M040".equals(Constants.getPhoneMessage()[0])){
			screen_width=display.getWidth()-50;
			screen_height=display.getHeight()-55;
		}
		
		// Example at 480x800: keys are 480/3 = 160 px wide and 800*3/5/4 = 120 px high, the keypad
		// taking three fifths of the height over four rows.
		int button_width=screen_width/3;
		int button_height=screen_height*3/5/4;

		RelativeLayout rLayout1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rLayout1.setLayoutParams(sLayoutParams);
		
		RelativeLayout rLayout1_2 = new RelativeLayout(context);
		// Keypad height is (full height - height*50/800)*3/5 - 20; at 800 px that is
		// (800-50)*3/5-20 = 430 px. Heights of 480 or less subtract 30 instead.
		RelativeLayout.LayoutParams sLayoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (screen_height1-screen_height*50/800)*3/5-20);
		if(screen_height<=480){
			sLayoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (screen_height1-screen_height*50/800)*3/5-30);
		}
		
		sLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
		rLayout1_2.setLayoutParams(sLayoutParams2);
		// Id 123 is the anchor of the ABOVE rule on the card area, so the card area fills whatever
		// space the keypad leaves.
		rLayout1_2.setId(123);
		rLayout1.addView(rLayout1_2);

		//按键密码
		LinearLayout lLayout1_2_1 = new LinearLayout(context);
		LinearLayout.LayoutParams lParams3=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lLayout1_2_1.setLayoutParams(lParams3);
		lLayout1_2_1.setOrientation(LinearLayout.VERTICAL);
		rLayout1_2.addView(lLayout1_2_1);
		//打乱0~9的排列顺序
		changePosition();
		// Rows one to three hold shuffled digits 0-8; row four is delete, the tenth digit,
		// confirm.
		btn_text = new String[12];
		for(int i = 0;i < 9;i++){
			btn_text[i] = numbers[i] + "";
		}
		
		btn_text[9] = "";
		btn_text[10] = numbers[9] + "";
		btn_text[11] = "";
		
		btn=new Button[btn_text.length];
		for(int i=0;i<btn.length;i++){
			btn[i]=new Button(context);
			btn[i].setText(btn_text[i]);
			// Label size is a quarter of the key width, in pixels.
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, button_width/4);
			btn[i].setTextColor(Color.BLACK);
			// btn.length-3 is index 9 (delete) and btn.length-1 is index 11 (confirm); their text
			// is a space so only the background image shows.
			if(i==btn.length-3){
				btn[i].setText(" ");
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName, "btn_delete_style"));
			}else if(i==btn.length-1){
				btn[i].setText(" ");
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName, "btn_ok_style"));
			}else{
				btn[i].setBackgroundResource(QDPAYR.drawable.getId(packageName, "btn_bg"));
			}
			LinearLayout.LayoutParams lParams_tmp=new LinearLayout.LayoutParams(button_width, button_height);
			lParams_tmp.weight = 1;
			btn[i].setLayoutParams(lParams_tmp);
		}
		
		
		// 12/3 gives four rows; button i*3+j goes into row i, so a button's index equals its grid
		// position and matches the btn_text index used when it is clicked.
		LinearLayout [] lLayout =new LinearLayout[btn_text.length/3];
        for(int i=0;i<lLayout.length;i++){
        	lLayout[i] = new LinearLayout(context);
        	LinearLayout.LayoutParams lParams_tmp=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	lParams_tmp.weight = 1;
        	lLayout[i].setLayoutParams(lParams_tmp);
        	for(int j=0;j<3;j++){
        		lLayout[i].addView(btn[i*3+j]);
        	}
        	lLayout1_2_1.addView(lLayout[i]);
        }
		//密码输入
		RelativeLayout rLayout1_1=new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams1_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rLayout1_1.setLayoutParams(sLayoutParams1_1);
		rLayout1_1.setBackgroundColor(0xFFCFCFCF);
		

		sLayoutParams1_1.addRule(RelativeLayout.ABOVE,123);
		rLayout1_1.setId(11);
		rLayout1.addView(rLayout1_1);
		
		RelativeLayout rLayout1_1_1=new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams1_1_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		sLayoutParams1_1_1.bottomMargin=screen_height*10/800;
		sLayoutParams1_1_1.leftMargin=screen_width*10/480;
		sLayoutParams1_1_1.rightMargin=screen_width*10/480;
		sLayoutParams1_1_1.topMargin=screen_height*10/800;
		rLayout1_1_1.setLayoutParams(sLayoutParams1_1_1);

		rLayout1_1_1.setBackgroundResource(QDPAYR.drawable.getId(packageName, "screen_bankpwd"));
		rLayout1_1.addView(rLayout1_1_1);

		elf_img = new ImageView(context);
		elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName, "device_0"));
		RelativeLayout.LayoutParams lParams_eif_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_eif_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		elf_img.setLayoutParams(lParams_eif_img);
		lParams_eif_img.rightMargin=screen_width*25/480;
		lParams_eif_img.topMargin=screen_height*30/800;
		// Ids 1, 50, 2, 3, 4, 20 and 5 are referenced by the RelativeLayout rules that follow;
		// changing one means changing every rule that names it.
		elf_img.setId(1);
		rLayout1_1_1.addView(elf_img);
		
		payeeNameshow_text =new TextView(context);
		payMoneyshow_text=new TextView(context);
		RelativeLayout.LayoutParams lParams_payeeName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_payeeName.topMargin=screen_height*30/800;
		lParams_payeeName.leftMargin=screen_width*30/480;
	
		payeeNameshow_text.setLayoutParams(lParams_payeeName);
		payeeNameshow_text.setId(50);
		 payeeNameshow_text.setText(getResources().getString(QDPAYR.string.getId(packageName, "payeename")));
		 payeeNameshow_text.setTextColor(Color.BLACK);
		payeeNameshow_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/18);
		// Below 480 px height the label font is fixed at 15 px, a strict comparison unlike the <=
		// 480 checks used for the keypad and password areas.
		if(screen_height<480){
			payeeNameshow_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		}
		rLayout1_1_1.addView(payeeNameshow_text);
		
		payeeName_text =new TextView(context);
		RelativeLayout.LayoutParams lParams_payeeName_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_payeeName_text.topMargin=screen_height*30/800;
		lParams_payeeName_text.addRule(RelativeLayout.RIGHT_OF,50);

		lParams_payeeName_text.addRule(RelativeLayout.ALIGN_BOTTOM,50);
		payeeName_text.setLayoutParams(lParams_payeeName_text);
		payeeName_text.setTextColor(Color.BLACK);
		payeeName_text.setText("");
		payeeName_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/18);
		if(screen_height<480){
			payeeName_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		}
		rLayout1_1_1.addView(payeeName_text);
		

		payMoneyshow_text = new TextView(context);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.leftMargin=screen_width*30/480;
		lParams.addRule(RelativeLayout.BELOW,50);
		
		payMoneyshow_text.setLayoutParams(lParams);
		payMoneyshow_text.setId(2);
		payMoneyshow_text.setText(getResources().getString(QDPAYR.string.getId(packageName, "qd_zhifujine")));
		payMoneyshow_text.setTextColor(Color.BLACK);
		payMoneyshow_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/18);
		if(screen_height<480){
			payMoneyshow_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		}
		rLayout1_1_1.addView(payMoneyshow_text);
		
		payMoney_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_payMoney_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		lParams_payMoney_text.addRule(RelativeLayout.BELOW,50);
		lParams_payMoney_text.addRule(RelativeLayout.RIGHT_OF,2);
		lParams_payMoney_text.addRule(RelativeLayout.ALIGN_BOTTOM,2);
		payMoney_text.setLayoutParams(lParams_payMoney_text);
		// Placeholder text until setViewText writes the formatted amount.
		payMoney_text.setText("0.00元");
		payMoney_text.setTextColor(Color.RED);
		payMoney_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/18);
		if(screen_height<480){
			payMoney_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		}
		rLayout1_1_1.addView(payMoney_text);

		showCardNumber_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showNumber_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_showNumber_text.topMargin=screen_height*5/800;
		lParams_showNumber_text.leftMargin=screen_width*30/480;
		// Sits below the amount label (id 2), which setViewText may set to GONE.
		lParams_showNumber_text.addRule(RelativeLayout.BELOW,2);
		
		showCardNumber_text.setLayoutParams(lParams_showNumber_text);
		showCardNumber_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/18);
		if(screen_height<480){
			showCardNumber_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		}
		showCardNumber_text.setSingleLine(true);
		showCardNumber_text.setId(3);
		showCardNumber_text.setTextColor(Color.BLACK);
		rLayout1_1_1.addView(showCardNumber_text);

		ImageView line = new ImageView(context);
		RelativeLayout.LayoutParams lParams_line = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_line.leftMargin=50;
		line.setPadding(20, 0, 20, 0);
		 lParams_line.addRule(RelativeLayout.BELOW,3);
		 lParams_line.addRule(RelativeLayout.CENTER_HORIZONTAL,11);
		 line.setLayoutParams(lParams_line);
		  line.setId(4);
		line.setBackgroundResource(QDPAYR.drawable.getId(packageName, "line"));
		rLayout1_1_1.addView(line);

		RelativeLayout rLayout1_1_1_1=new RelativeLayout(context);
		RelativeLayout.LayoutParams sLayoutParams1_1_1_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		sLayoutParams1_1_1_1.addRule(RelativeLayout.BELOW,4);
		rLayout1_1_1_1.setId(20);
		rLayout1_1_1_1.setLayoutParams(sLayoutParams1_1_1_1);
		rLayout1_1_1.addView(rLayout1_1_1_1);

		//输入密码显示
		showResult_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_showResult_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_showResult_text.addRule(RelativeLayout.CENTER_IN_PARENT,20);
		showResult_text.setLayoutParams(lParams_showResult_text); 
		showResult_text.setTextColor(Color.BLACK);
		showResult_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/14);
		if(screen_height<=480){
			showResult_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
		}
		rLayout1_1_1_1.addView(showResult_text);

		//请输入支付密码
		tishiInputPsw_text = new TextView(context);
		RelativeLayout.LayoutParams lParams_tishiInputPsw_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_tishiInputPsw_text.addRule(RelativeLayout.CENTER_IN_PARENT,20);
		tishiInputPsw_text.setLayoutParams(lParams_tishiInputPsw_text);
		tishiInputPsw_text.setText(getResources().getString(QDPAYR.string.getId(packageName, "inputpsw")));
		tishiInputPsw_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen_width/13);
		
		if(screen_height<=480){
			tishiInputPsw_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		}
		tishiInputPsw_text.setSingleLine(true);
		tishiInputPsw_text.setId(5);
		rLayout1_1_1_1.addView(tishiInputPsw_text);
		// Must run after the keys are created, since it walks btn.
		setListener();
		return rLayout1;
	}
	
	/**
	 * Each key gets a click listener that passes its own index through the final copy j. The touch
	 * listener resets the text colour and returns false, so the touch is not consumed and the
	 * click still fires.
	 */
	private void setListener(){
		for (int i = 0; i < btn.length; i++) {
			final int j=i;
			btn[j].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					btnOnClickAction(j);
				}
				
			});
			
			btn[j].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					btn[j].setTextColor(Color.BLACK);
					return false;
				}
			});
			
		}
	}

	private void btnOnClickAction(int whichOne) {
		// With repeat index -1 the pattern plays once: 100 ms pause, then 50 ms of vibration, on
		// every key, including presses that change nothing.
		long [] pattern = {100,50};   // 等待100毫秒后震动50毫秒
		vibrator.vibrate(pattern,-1);
		
		switch (whichOne) {
					
			case 0:
			case 1:			
			case 2:			
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			// Indices 0-8 and 10 are digit keys; the digit is read from btn_text at the same
			// index. The <= 5 check lets a digit be added while 0 to 5 are held, so at most six
			// are kept; a seventh press only hides the prompt.
			case 10:
				showMoneyMsg(false);		
				if(btnBuf.length()<=5){
					btnBuf.append(btn_text[whichOne]);
					pswBuf.append("*");
					showResult_text.setText(pswBuf);
				}
				break;

				
			case 9:   //删除

				// Delete does nothing on an empty buffer; removing the last digit brings the
				// prompt back.
				if(btnBuf.length() >= 1) {
			        btnBuf.deleteCharAt(btnBuf.length()-1);   //Delete one character
			        pswBuf.deleteCharAt(pswBuf.length()-1);
			        if(btnBuf.length()==0){
			        	showMoneyMsg(true);
			        }
				} 
				showResult_text.setText(pswBuf);
				break;
			case 11:   //确定
				// An empty entry brings the prompt back, anything else keeps the asterisks. The
				// listener then receives the digits, possibly an empty string; neither buffer is
				// cleared here, so the entry remains until deleted.
				if("".equals(btnBuf.toString())){
					showMoneyMsg(true);
				}else{
					showMoneyMsg(false);
				}
				if(inputPswLitener!=null){
					inputPswLitener.btnOnClickAction(btnBuf.toString());
				}
						
				break;

		}
	}

	/**
	 * 是否显示提示语言
	 * @param b
	 */
	public void showMoneyMsg(boolean b) {
			// true shows the prompt and removes the asterisk field from layout; false does the
			// reverse.
			if(b){
				tishiInputPsw_text.setVisibility(View.VISIBLE);
				showResult_text.setVisibility(View.GONE);
				
			}else{
				tishiInputPsw_text.setVisibility(View.GONE);
				showResult_text.setVisibility(View.VISIBLE);
			}
			
	}
	
	public InputPswLitener getInputPswLitener() {
		return inputPswLitener;
	}

	public void setInputPswLitener(InputPswLitener inputPswLitener) {
		this.inputPswLitener = inputPswLitener;
	}
	
	public TextView getPayMoney_text() {
		return payMoney_text;
	}

	public void setPayMoney_text(TextView payMoney_text) {
		this.payMoney_text = payMoney_text;
	}

	public TextView getPayMoneyshow_text() {
		return payMoneyshow_text;
	}

	public void setPayMoneyshow_text(TextView payMoneyshow_text) {
		this.payMoneyshow_text = payMoneyshow_text;
	}

	public TextView getShowCardNumber_text() {
		return showCardNumber_text;
	}

	public void setShowCardNumber_text(TextView showCardNumber_text) {
		this.showCardNumber_text = showCardNumber_text;
	}


	public ImageView getElf_img() {
		return elf_img;
	}

	public void setElf_img(ImageView elf_img) {
		this.elf_img = elf_img;
	}

	/**
	 * 显示应该显示的信息
	 * @param type
	 * @param cardNum
	 * @param money
	 */
	public void setViewText(int type,String cardNum,String money){
		// 601 has no break, so it runs the 611 branch. The amount is formatted by
		// Constants.formatMoney with the "yuan" string appended, and a payee name longer than 8
		// characters is cut to its first 8 plus "...".
		switch (type) {
			case 601:
				  
			case 611:
				payMoneyshow_text.setVisibility(View.VISIBLE);
				payMoney_text.setVisibility(View.VISIBLE);
				payeeNameshow_text.setVisibility(View.INVISIBLE);
				payeeName_text.setVisibility(View.INVISIBLE);
				//金额格式化
				getPayMoney_text().setText(Constants.formatMoney(money)+getResources().getString(QDPAYR.string.getId(packageName, "yuan")));
				String 	payeeName= QDPayPluginApp.app.getClientConsumeBean().getPayeeName();
				if (payeeName!=null&&!"".equals(payeeName)&&payeeName.length()>8) {
					payeeName=payeeName.substring(0, 8)+"...";
				}
				payeeName_text.setText(payeeName);
				break;
			case 602:
				// 602 and 603 both remove the amount rows from layout, while the payee rows stay
				// INVISIBLE and so keep their space.
				payMoneyshow_text.setVisibility(View.GONE);
				payMoney_text.setVisibility(View.GONE);
				payeeNameshow_text.setVisibility(View.INVISIBLE);
				payeeName_text.setVisibility(View.INVISIBLE);
				break;
				
			case 603:
				payMoneyshow_text.setVisibility(View.GONE);
				payMoney_text.setVisibility(View.GONE);
				payeeNameshow_text.setVisibility(View.INVISIBLE);
				payeeName_text.setVisibility(View.INVISIBLE);
				break;
				
			// Any other type shows the formatted amount and hides the payee rows.
			default:  //其他
				payMoneyshow_text.setVisibility(View.VISIBLE);
				payMoney_text.setVisibility(View.VISIBLE);
				//金额格式化
				getPayMoney_text().setText(Constants.formatMoney(money)+getResources().getString(QDPAYR.string.getId(packageName, "yuan")));
				payeeNameshow_text.setVisibility(View.INVISIBLE);
				payeeName_text.setVisibility(View.INVISIBLE);
				break;
		}
		
		
		//显示卡号
		getShowCardNumber_text().setText(getResources().getString(QDPAYR.string.getId(packageName, "cardno")) + Constants.getCardNum(cardNum, 6, 4));
	}
	
	/**
	 * 0, 1 and any unlisted value set an icon and start the blinking; 2 sets device_2 and stops
	 * the animation so the icon stays steady.
	 */
	public void setElfStatus(int type) {
		switch (type) {
		case 0:
			elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName, "device_0"));
			
			startAlphaAmin();
			break;
		case 1:
			elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName, "device_1"));
			startAlphaAmin();;
			break;
		case 2:
			elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName, "device_2"));
			stopAlphaAmin();
			break;
		default:
			elf_img.setBackgroundResource(QDPAYR.drawable.getId(packageName, "device_0"));
			startAlphaAmin();
			break;
		}
	}
	
	/**
	 * 开启透明度动画
	 * @param image
	 */
	public void startAlphaAmin(ImageView image){
		// Alpha runs from 0.2 to 1.0 in 400 ms and, with REVERSE and INFINITE, back again, so one
		// full blink takes 800 ms and lasts until clearAnimation.
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.2f, 1.0f);
		alphaAnimation1.setDuration(400);
		alphaAnimation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatMode(Animation.REVERSE);
		image.setAnimation(alphaAnimation1);
		alphaAnimation1.start();
	}
	
	/**
	 * Null-guarded because elf_img is only set once getView has run.
	 */
	public void stopAlphaAmin() {
		if(elf_img!=null){
			elf_img.clearAnimation();
		}
	}
	
	/**
	 * Applies the blink to elf_img; does nothing while it is null.
	 */
	public void startAlphaAmin(){
		if(elf_img!=null){
			startAlphaAmin(elf_img);
		}
	}

}
