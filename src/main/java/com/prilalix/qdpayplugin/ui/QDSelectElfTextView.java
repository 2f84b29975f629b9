/*
 * A form view for choosing a number from a radio list or typing a new one, reporting each choice
 * to a QDSelectEifTextViewListener. The caller passes the known numbers, sets the listener, and
 * adds each number through setEifList. setEifList makes a radio button whose id is that number's
 * index in list, and onCheckedChanged uses the id to read the number back. btn2 checks typed input
 * for length 10 to 12, a positive Device.checkSerialNum result and no case-insensitive duplicate
 * before it calls addElfinNo. Every layout and string id is looked up by name under the host
 * activity's package.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.adx.Device;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDSelectEifTextViewListener;

import java.util.ArrayList;
import java.util.List;

public class QDSelectElfTextView extends LinearLayout{
	public TextView textview2;
	public EditText input1;
	public List<String> list;
	public Button btn1; 
	public RadioGroup eiflist;
	
    private TextView textview4;
	public TextView textview3;
	public Button btn2;
	/**
	 * Static, so every instance shares it; it holds the button that setEifList created last.
	 */
	public static RadioButton rb;
	private QDPayPluginActivity context;
	public RelativeLayout layout5;
	View view;
	private String packageName;
	QDSelectEifTextViewListener qdSelectEifTextViewListener;
	/**
	 * Created on the first btn2 click whose input passes the length check, then reused.
	 */
	private Device adxDevice = null;
	/**
	 * list must be non-null, since its size is logged here. layout5 starts hidden, and btn1 later
	 * toggles it.
	 */
	public QDSelectElfTextView(QDPayPluginActivity context,List<String> list){
		super(context);
		this.context=context;
		packageName = this.context.getPackageName();
		view=LayoutInflater.from(context).inflate(QDPAYR.layout.getId(packageName, "payplugin_select_elf"), null);
		super.addView(view);
		btn1=(Button)view.findViewById(QDPAYR.id.getId(packageName, "btn1"));
		btn2=(Button)view.findViewById(QDPAYR.id.getId(packageName, "btn2"));
		textview2=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "textview2"));
		setTextview4((TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_select_elf_textview3")));
		input1=(EditText)view.findViewById(QDPAYR.id.getId(packageName, "input1"));
		eiflist=(RadioGroup)view.findViewById(QDPAYR.id.getId(packageName, "eiflist"));
		textview3=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "textview3"));
		layout5=(RelativeLayout)view.findViewById(QDPAYR.id.getId(packageName, "layout5"));
		layout5.setVisibility(View.GONE);
		this.list=list;
		Constants.logleo("list.size()::"+this.list.size());
		setLitener();
	}
	
	/**
	 * Uses the activity's decor view token, so it works whichever child has focus; it does nothing
	 * if the service is unavailable.
	 */
	public void hideKeyBoard() {
    	InputMethodManager inputManger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
        if(inputManger != null){
        	inputManger.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0); 
        }

	}
	
	/**
	 * Called once from the constructor, after every view field has been found; textview4 must be
	 * set by then.
	 */
	public void setLitener(){
		btn1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				hideKeyBoard();
				if(qdSelectEifTextViewListener!=null){
					// 8 is View.GONE. A hidden panel is shown and btn1 gets the "up" label,
					// otherwise it is hidden again. Nothing toggles while no listener is set.
					int visibility=layout5.getVisibility();
					if(visibility==8){
						btn1.setText(getResources().getString(QDPAYR.string.getId(packageName, "select_elf_up")));
						getLayout5().setVisibility(VISIBLE);
					}else{
						btn1.setText(getResources().getString(QDPAYR.string.getId(packageName, "select_elf_change")));
						getLayout5().setVisibility(View.GONE);
					}
				}
				
			}
		});
		btn2.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				hideKeyBoard();
				String elfin_str=input1.getText().toString();
				if(elfin_str==null||"".equals(elfin_str)){
					context.getQdView().alert(context.getResources().getString(QDPAYR.string.getId(packageName, "select_elf_nonumber")), null);
					return ;
				}else{
					// Length is checked before the serial check. For example 9 or 13 characters
					// are rejected, while 10, 11 or 12 go on to checkSerialNum.
					if(elfin_str.length()<10||elfin_str.length()>12){
						context.getQdView().alert(context.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text6")), null);
						return ;
					}
					if(adxDevice==null){
						adxDevice = new Device();
					}
					// Only a positive result is accepted. A number already in list, ignoring case,
					// is refused with its own message. The listener only receives the number here;
					// setEifList is what appends it and makes its button.
					if(adxDevice.checkSerialNum(elfin_str) > 0){
						if(isExists(list,elfin_str)){
							context.getQdView().alert(context.getResources().getString(QDPAYR.string.getId(packageName, "qd_elfmsg3")), null);
							return ;
						}else{
							if(qdSelectEifTextViewListener!=null){
								qdSelectEifTextViewListener.addElfinNo(elfin_str);
							}
						}
					}else{
						context.getQdView().alert(context.getResources().getString(QDPAYR.string.getId(packageName, "qdinputelfnumview_text6")), null);
						return ;
					}
				}
			}
		});
		
		textview2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				context.getQdView().alertElf(context);
			}
		});
		
		// Deletion goes through a confirm dialog. Only onOk calls deleteElfinNum, and cancelling
		// does nothing.
		textview4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
				
				context.getQdView().showConfirm(getResources().getString(QDPAYR.string.getId(packageName, "qd_prompt")), getResources().getString(QDPAYR.string.getId(packageName, "select_elf_msg1")), 
						getResources().getString(QDPAYR.string.getId(packageName, "ok")), getResources().getString(QDPAYR.string.getId(packageName, "cancel")), new QDConfirmListener() {

					
					public void onOk() {
						if(qdSelectEifTextViewListener!=null){
							qdSelectEifTextViewListener.deleteElfinNum();
						}
					}

					
					public void onCancel() {
						
					}
				});
			}
		});
		
		eiflist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group ,int checkedId) {
				 // Picking a number collapses the input panel, resets btn1's label, shows the
				 // number in textview3 and then notifies getElfinNo.
				 RadioButton rb  = (RadioButton)eiflist.findViewById(checkedId); 
				 if(rb!=null&&rb.isChecked()){
					 btn1.setText(context.getResources().getString(QDPAYR.string.getId(packageName, "select_elf_change")));
					 layout5.setVisibility(View.GONE);
					 // radio button ids are the indexes of their numbers in the list
					 String eqno=list.get(checkedId);
					 textview3.setText(eqno);
					 if(qdSelectEifTextViewListener!=null){
						 qdSelectEifTextViewListener.getElfinNo(eqno);
					 }
				 }
			}
		});
	}
	
	/**
	 * Linear, case-insensitive scan. str is the receiver, so it must be non-null.
	 */
	private boolean isExists(List<String> list,String str){
		for(int i=0;i<list.size();i++){
			if(str.equalsIgnoreCase(list.get(i))){
				return true;
			}
		}
		return false;
	}

	public List<String> getList() {
		return list;
	}
	
	public void setList(List<String> list) {
		this.list = list;
	}

	public QDSelectEifTextViewListener getQdSelectEifTextViewListener() {
		return qdSelectEifTextViewListener;
	}

	public void setQdSelectEifTextViewListener(
			QDSelectEifTextViewListener qdSelectEifTextViewListener) {
		this.qdSelectEifTextViewListener = qdSelectEifTextViewListener;
	}
	
	/**
	 * A number already present, ignoring case, is only logged. Otherwise a styled radio button is
	 * appended to eiflist, the input is cleared and the new button is checked. Checking it fires
	 * the group's change listener, which also notifies getElfinNo.
	 */
	public void setEifList(String str){
		if(isHaveStr(list, str)==true){
			Constants.log(str+" is allery in list");
		}else{
			Constants.log(str+" is not in list will be add");
			rb  = new RadioButton(getContext());
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
			rb.setLayoutParams(parms);  
			rb.setButtonDrawable(QDPAYR.drawable.getId(packageName, "radiobutton"));  
			rb.setTextColor(android.graphics.Color.BLACK);  
			rb.setText(str);
			
			// An empty list is replaced by a fresh ArrayList before the add.
			if(list!=null&&list.size()>0){
				list.add(str);
			}else{
				list=new ArrayList<String>();
				list.add(str);
			}
			// The id is the new index; with 2 numbers already present it is 2. This is what
			// onCheckedChanged uses with list.get.
			rb.setId(list.size()-1);
			eiflist.addView(rb); 
			input1.setText("");
			rb.setChecked(true);				
			textview3.setText(str);
		}
	}
	
	/**
	 * Same match rule as isExists, but every comparison is logged and each list element is the
	 * receiver, so elements must be non-null.
	 */
	private boolean isHaveStr(List<String> list,String str){
		for(int i=0;i<list.size();i++){
			Constants.logleo("list.get(i)::"+list.get(i)+"    str"+str);
			if(list.get(i).equalsIgnoreCase(str)){
				return true;
			}
		}
		return false;
	}

	public RelativeLayout getLayout5() {
		return layout5;
	}

	public void setLayout5(RelativeLayout layout5) {
		this.layout5 = layout5;
	}

	public TextView getTextview4() {
		return textview4;
	}

	public void setTextview4(TextView textview4) {
		this.textview4 = textview4;
	}

	public TextView getTextview3() {
		return textview3;
	}

	public void setTextview3(TextView textview3) {
		this.textview3 = textview3;
	}
	
	
}
