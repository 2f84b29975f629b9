/*
 * Dial-pad screen for placing calls: keypad taps build a number in ed_phone_nb, and each change
 * filters the phone's contact list by substring to show the first match, highlighted, with a
 * count. Worker threads check the balance, load contacts, reset the password and handle the agent
 * code; each posts a message code to mHandler, which updates the UI on the main thread. The
 * canIntent flag links the two sides: the balance or password-reset result sets it, and it decides
 * whether calling, contact picking and the personal center may open. A balance error of -401 opens
 * the password popup built in initView, and a successful reset re-enables the gated actions.
 */
package com.cn.cyderia.yunhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.CustomProgressDialog;

import java.util.ArrayList;

/**
 * 拨号界面
 */
public class CcDialActivity extends Activity implements OnClickListener ,OnLongClickListener {

	/**
	 * Equals the what value 17 that AgentGetGoldThread posts and mHandler handles.
	 */
	private static final int AGENT_GET_GOLD_HANDLER = 17;
	/**
	 * Equals the what value 16 that IsAgentThread posts and mHandler handles.
	 */
	private static final int ISAGENT_GET_GOLD_HANDLER = 16;
	
	/**
	 * Static; onCreate sets it to the most recently created instance.
	 */
	public static CcDialActivity mActivity;
	/**
	 * Static, so it outlives this screen; case 1001 sets it from the parsed balance, and it is
	 * passed to PersonalCenterPageAct under the "Balance" key.
	 */
	public static String balance=null;//余额
	/**
	 * onStart sets it true and onStop sets it false; case 1001 opens the password popup only while
	 * it is true.
	 */
	static boolean active = false;//activity处于前台？
	private TextView tv_phone_n,tv_qname,tv_qphone,tv_qsize,header_title;
	private LinearLayout layout_nb_1,layout_nb_2,layout_nb_3,layout_nb_4
	,layout_nb_0,layout_nb_xin,layout_nb_5,layout_nb_6
	,layout_nb_7,layout_nb_8,layout_nb_9,layout_nb_jing,
	layout_ccdial,layout_del ,layout_call,layout_address,layout_quick,layout_quick_c,g_loading;
	private RelativeLayout layout_qbt;
	private EditText ed_phone_nb;
	private ImageView backtrack;
	private Button rightbtn_count;
	/**
	 * Started in onCreate and interrupted before the call, back and personal-center actions.
	 */
	private BalanceInquiryThread bt;
	/**
	 * Written on the BalanceInquiryThread before message 1001 is posted, then parsed on the main
	 * thread in case 1001.
	 */
	private String balanceJson=null;
	/**
	 * Every contact row with a number, either the cached Util.cloudcallAddressList or filled by
	 * AddressThread, which then publishes this same object as the cache; the worker and
	 * equalsPhonenumber both lock on it.
	 */
	private ArrayList<CcAddressListModel> mList = new ArrayList<CcAddressListModel>();
	/**
	 * The contacts matching the typed digits; equalsPhonenumber rebuilds it, and picking a result
	 * narrows it to that one entry.
	 */
	private ArrayList<CcAddressListModel> mmList = new ArrayList<CcAddressListModel>();
	private String[] qdialogstring;// 联系人个数选择
	/**
	 * Gates calling, contact picking and the personal center; pwdPopupWindow clears it at startup,
	 * and only the balance or password-reset results set it true.
	 */
	private boolean canIntent = false;
	/**
	 * Toast text shown while canIntent is false; after a failed or cancelled password reset it
	 * changes to a prompt to bind the password.
	 */
	private String toastStr="连接服务器,请稍候...";
	private CustomProgressDialog progressDialog=null;
	private int height = 0;
	private int width = 0;

//设备的宽度 dip
	private int screenWidthDip;
	//设备的高度 dip
	private int screenHeightDip;
	private EditPay etPaymentCode;
	private LinearLayout btn_agent_privilege;
// 客经人号码
	private String jjrnumber;
	 /**
	  * Progress dialog opened by the pay popup's OK button; message 17 or 101 dismisses it.
	  */
	 private AlertDialog mPayDialog;
	 public  PopupWindow mPayPop;
	 public  PopupWindow agentGetGoldPopWindow;
	 private View mView;

	// 选择匹配联系人后填入号码
	DialogInterface.OnClickListener qdialogtype = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String name = mmList.get(which).getName();
			String phone_n = mmList.get(which).getNumber().replace(" ","").replace("-","").trim();
			tv_qname.setText(name);
			tv_qphone.setText(phone_n);
			ed_phone_nb.setText(phone_n);
			tv_phone_n.setText(name);
			layout_qbt.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * initView must run first because the popup and views it binds are used by the handler cases
	 * that the worker threads trigger.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cc_dialact_n3);
		initView();
	    mActivity=this;
		
		// Contacts are loaded only once per process; a later instance reuses the cached list
		// instead of querying again.
		if(Util.cloudcallAddressList==null)
		{
			 new AddressThread().start();
		}else{
			mList = Util.cloudcallAddressList;
		}
		
		
		//请求余额查询
		 bt=new BalanceInquiryThread();
		 bt.start();
		 
	}

	@Override
	protected void onStart() {
		super.onStart();
		active = true;
	}

	 @Override
	protected void onStop() {
		super.onStop();
		
		active = false;//activity处于前台？
	}
	
	/**
	 * Binds every control and registers this activity as click listener for each; g_loading stays
	 * visible until a balance or reset result arrives.
	 */
	private void initView()
	{
		                    //               <!-- 顶部title布局 -->
		layout_ccdial=(LinearLayout)this.findViewById(R.id.layout_ccdial);
		header_title=(TextView)this.findViewById(R.id.header_title);
		header_title.setText("国信通");
		rightbtn_count=(Button)this.findViewById(R.id.rightbtn_count);
		rightbtn_count.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.personcenter_img));
		rightbtn_count.setOnClickListener(this);
		backtrack=(ImageView)this.findViewById(R.id.backtrack);
		backtrack.setOnClickListener(this);
		
		              //获取拨号信息时的加载ProgressDialog
		g_loading=(LinearLayout)this.findViewById(R.id.g_loading);
		g_loading.setVisibility(View.VISIBLE);
		
		                        //数字键盘
		layout_nb_1=(LinearLayout)this.findViewById(R.id.layout_nb_1);
		layout_nb_1.setOnClickListener(this);
		layout_nb_2=(LinearLayout)this.findViewById(R.id.layout_nb_2);
		layout_nb_2.setOnClickListener(this);
		layout_nb_3=(LinearLayout)this.findViewById(R.id.layout_nb_3);
		layout_nb_3.setOnClickListener(this);
		layout_nb_4=(LinearLayout)this.findViewById(R.id.layout_nb_4);
		layout_nb_4.setOnClickListener(this);
		layout_nb_5=(LinearLayout)this.findViewById(R.id.layout_nb_5);
		layout_nb_5.setOnClickListener(this);
		layout_nb_6=(LinearLayout)this.findViewById(R.id.layout_nb_6);
		layout_nb_6.setOnClickListener(this);
		layout_nb_7=(LinearLayout)this.findViewById(R.id.layout_nb_7);
		layout_nb_7.setOnClickListener(this);
		layout_nb_8=(LinearLayout)this.findViewById(R.id.layout_nb_8);
		layout_nb_8.setOnClickListener(this);
		layout_nb_9=(LinearLayout)this.findViewById(R.id.layout_nb_9);
		layout_nb_9.setOnClickListener(this);
		layout_nb_0=(LinearLayout)this.findViewById(R.id.layout_nb_0);
		layout_nb_0.setOnClickListener(this);
		layout_nb_xin=(LinearLayout)this.findViewById(R.id.layout_nb_xin);
		layout_nb_xin.setOnClickListener(this);
		layout_nb_jing=(LinearLayout)this.findViewById(R.id.layout_nb_jing);
		layout_nb_jing.setOnClickListener(this);
			
		layout_del=(LinearLayout)this.findViewById(R.id.layout_del);
		layout_del.setOnClickListener(this);//点击删除
		layout_del.setOnLongClickListener(this);//长按删除全部
		layout_call=(LinearLayout)this.findViewById(R.id.layout_call);
		layout_call.setOnClickListener(this);
		layout_address=(LinearLayout)this.findViewById(R.id.layout_address);
		layout_address.setOnClickListener(this);				 
		ed_phone_nb =(EditText)this.findViewById(R.id.ed_phone_nb);
		// The placeholder is stored as real text, so clickNb, the delete key and the call key all
		// compare against this exact string to tell it apart from a typed number.
		ed_phone_nb.setText("请输入拨打号码");
		ed_phone_nb.setTextSize(20);// 设置字体大小
		tv_phone_n=(TextView)this.findViewById(R.id.tv_phone_n);
		tv_phone_n.setText("");
		
		                   //底部联系人匹配显示
		layout_quick = (LinearLayout) this.findViewById(R.id.layout_quick);
		layout_quick.setVisibility(View.INVISIBLE); // 设置不可见
				 
		tv_qname =(TextView)this.findViewById(R.id.tv_qname); //姓名
		tv_qname.setText("");
		tv_qphone = (TextView)this.findViewById(R.id.tv_qphone); //电话号码
		tv_qphone.setText("");
		layout_quick_c=(LinearLayout)this.findViewById(R.id.layout_quick_c);
		layout_quick_c.setOnClickListener(this);
		layout_qbt = (RelativeLayout) this.findViewById(R.id.layout_qbt);
		layout_qbt.setOnClickListener(this); 
		tv_qsize =(TextView)this.findViewById(R.id.tv_qsize); // 个数
		tv_qsize.setText("");
		layout_qbt.setVisibility(View.INVISIBLE); // 设置不可见
		 
		// Built here so that showPopupWindow always has popupWindow2 ready when case 1001 or 4001
		// needs it.
		pwdPopupWindow();
			
	}
	
    @Override
	public void onClick(View v) {
			
		switch (v.getId()) {
					                 //匹配结果快速拨打
case R.id.layout_quick_c:                 
	// tv_qphone shows mmList's first entry, so this copies that contact into the field and trims
	// mmList down to it, making the count read 1.
	if(!"".equals(tv_qphone.getText().toString())){
		String name = tv_qname.getText().toString();
		String phone_n = tv_qphone.getText().toString();
		ed_phone_nb.setText(phone_n);
		tv_phone_n.setText(name);
		
		tv_qsize.setText("1");
		CcAddressListModel tModel = mmList.get(0);
		mmList.clear();
		mmList.add(tModel);
	}
break;
                //选择展示匹配联系人信息
case R.id.layout_qbt:{
	    // Opens the full match list; on dismiss the chosen model replaces all matches if its
	    // number, after removing spaces and dashes, is not empty.
	    Dialog dialog = new CcListDialog(this,R.style.my_dialog,mmList,"搜索结果",ed_phone_nb.getText().toString());
	    
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				CcAddressListModel d = ((CcListDialog)dialog).getResultItemModel();
			String name = d.getName();
			String phone_n = d.getNumber().replace(" ","").replace("-","").trim();
				if(!TextUtils.equals("", phone_n)){
					tv_qname.setText(name);
					tv_qphone.setText(phone_n);
					ed_phone_nb.setText(phone_n);
					tv_phone_n.setText(name);
					 mmList.clear();
					 mmList.add(d);
					 tv_qsize.setText("1");
				}
			}
		});
	    dialog.show();
	    
break;
}
case R.id.layout_nb_1: 
	
	clickNb("1");
	
break;

case R.id.layout_nb_2:
	clickNb("2");
	
break;

case R.id.layout_nb_3:
	clickNb("3");
	
break;
case R.id.layout_nb_4:
	clickNb("4");
	
break;
case R.id.layout_nb_5:
	clickNb("5");
	
break;
case R.id.layout_nb_6:
	clickNb("6");
	
break;

case R.id.layout_nb_7: 
	clickNb("7");
	
break;
case R.id.layout_nb_8: 
	clickNb("8");
	
break;
case R.id.layout_nb_9: 
	clickNb("9");
	
break;
case R.id.layout_nb_xin: 
	clickNb("*");
	
break;
case R.id.layout_nb_0: 
	clickNb("0");
	
break;
case R.id.layout_nb_jing: 
	clickNb("#");
	
break;
case R.id.layout_address: //手机通讯簿

	// Request code 1005 is handled in onActivityResult.
	if(canIntent){
	intent = new Intent();
	intent.setAction(Intent.ACTION_PICK);//挑选联系人
	intent.setData(ContactsContract.Contacts.CONTENT_URI);
	startActivityForResult(intent, 1005);
	}else{
		Toast.makeText(getApplicationContext(),toastStr,Toast.LENGTH_SHORT).show();
	}
	
break;

case R.id.layout_call:   //点击通话
	
	if(canIntent)
	{
		try {
			// If checking or interrupting the thread throws, message 404 is posted; mHandler has
			// no case for 404, so it reaches default.
			if(bt.isAlive())
			{
				bt.interrupt();
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(404);
		}
		
		//事件判断
		String t=ed_phone_nb.getText().toString();
		// The placeholder text opens the call log (5004), the user's own number only shows a toast
		// (5005), and anything else opens the call-waiting screen; an empty field also opens the
		// call log.
		if(t.length()>=1){
			if(TextUtils.equals(ed_phone_nb.getText().toString(),"请输入拨打号码"))
			{
				mHandler.sendEmptyMessage(5004);
			}else{
				if(TextUtils.equals(t, User.getUserPhone())){
					mHandler.sendEmptyMessage(5005);
			}else{
				
		    if(canIntent)
		    {
			//调通话等待界面
			intent = new Intent(CcDialActivity.this,CcCallwaitingAct.class);
	        intent.putExtra("callNumber", t);// 参数进行传递
	        // NO_HISTORY keeps the waiting screen out of the back stack, so returning lands on
	        // this dial pad.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		    }else{
		    	Toast.makeText(getApplicationContext(),toastStr,Toast.LENGTH_SHORT).show();
		    }
			}
		}
			}else{
				//通话记录界面
				if(TextUtils.equals(t.trim(), ""))
				mHandler.sendEmptyMessage(5004);
			}	
	}else{
		Toast.makeText(getApplicationContext(),toastStr,Toast.LENGTH_SHORT).show();
	}
	
	
 break;
 
 case R.id.layout_del: //删除
		// When the field holds the placeholder, it is emptied and the method returns at once,
		// skipping the re-match; otherwise the last character is dropped, e.g. "1381" becomes
		// "138", and the matches are recomputed.
		String tmp = ed_phone_nb.getText().toString();
		if(tmp.length()>=1){
			if(TextUtils.equals(ed_phone_nb.getText().toString(),"请输入拨打号码")){
				ed_phone_nb.setText("");
				break;
			}
			//调用删除方法
			String newEd = tmp.substring(0, tmp.length()-1);
			ed_phone_nb.setText(newEd);
			tv_phone_n.setText("");
		}
		equalsPhonenumber();
break;
                       //返回键
case R.id.backtrack:
	try {
		// The thread is stopped before the exit confirmation, even if the user then cancels the
		// dialog.
		if(bt.isAlive())
		{
			bt.interrupt();
		}
	} catch (Exception e) {
		mHandler.sendEmptyMessage(404);
	}
	 goBack();
break;

                       //到“我的云呼”界面
case R.id.rightbtn_count:
	if(canIntent)
	{
	try {
		if(bt.isAlive())
		{
			bt.interrupt();
		}
	} catch (Exception e) {
		mHandler.sendEmptyMessage(404);
	}
  Bundle b = new Bundle();
  // balance may still be null if case 1001 has not parsed the reply yet.
  b.putString("Balance",balance);
  intent=new Intent(CcDialActivity.this,PersonalCenterPageAct.class);
  intent.putExtras(b);
  startActivity(intent);
	}else{
		Toast.makeText(getApplicationContext(),toastStr,Toast.LENGTH_SHORT).show();
	}
break;

default:
break;
		}
	}

	                       //长按删除键
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.layout_del:
			ed_phone_nb.setText("");//号码长按清空
			tv_phone_n.setText("");//名字
		break;
		default:
		break;
		}
		return false;
	}
	
	         //相应执行事件的方法
	private void clickNb(String nbStr){
		ed_phone_nb.setTextSize(35);// 设置字体大小
		if(TextUtils.equals(ed_phone_nb.getText().toString(),"请输入拨打号码")){
			ed_phone_nb.setText("");
		}
		ed_phone_nb.setText(ed_phone_nb.getText().toString()+nbStr);
		equalsPhonenumber();
	}
	
	                  //请求余额查询多线程
	class BalanceInquiryThread extends Thread {
		public void run() {
			super.run();
			  CcBalanceInquiryBusiness business = new CcBalanceInquiryBusiness();
			  boolean b=business.inquiry(CcDialActivity.this,User.getUserPhone());
			  if(b)
			  {
				  balanceJson=business.getJson();
				  // canIntent is set true here before the reply is parsed; case 1001 sets it false
				  // again if parsing fails.
				  canIntent=true;
				  mHandler.sendEmptyMessage(1001);
			  }
			  else{
				  canIntent=false;
				  mHandler.sendEmptyMessage(101);
			  }
		}
	}
	
	  //请求客经人是否开通
	 class IsAgentThread extends Thread
	    {
	        @Override
	    public void run()
	    {
	        super.run();
	        IsAgentThreadBusiness isAgentBusiness  =new IsAgentThreadBusiness();
	        boolean mIsAgentGetGold =isAgentBusiness.inquiry(CcDialActivity.this,User.getUserPhone());
	        if(mIsAgentGetGold)
	        {
	          Message msg =mHandler.obtainMessage();
	            msg.what=16;
	            msg.obj  =isAgentBusiness.getJson();
	            msg.sendToTarget();
	          
	        }
	        else
	        {
	            mHandler.sendEmptyMessage(101);
	        }
	    
	    }
	    }
	    
	
	
	   //设置客经人多线程
	 class AgentGetGoldThread extends Thread
	    {
	        @Override
	    public void run()
	    {
	        super.run();
	        AgentThreadBusiness agentBusiness  =new AgentThreadBusiness();
	        boolean mAgentGetGold =agentBusiness.inquiry(CcDialActivity.this,User.getUserPhone(),jjrnumber);
	        if(mAgentGetGold)
	        {
	          Message msg =mHandler.obtainMessage();
	           	msg.what=17;
	            msg.obj  =agentBusiness.getJson();
	            msg.sendToTarget();
	          
	        }
	        else
	        {
	            mHandler.sendEmptyMessage(101);
	        }
	    
	    }
	    }
	
	
	
	                 //handler消息处理
	Handler mHandler =new Handler()
    {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 16: 
	               IsAgentGetGoldParse  mIsAgentGetGoldParse=new IsAgentGetGoldParse();
	               boolean mParse =mIsAgentGetGoldParse.IsAgentGetGoldJsonParse((String)msg.obj);
	               if(mParse)
	               {
	            	   // The check keeps a second message 16 from showing the same popup twice.
	            	   if (!agentGetGoldPopWindow.isShowing()) {   
	            		   agentGetGoldPopWindow.showAtLocation( layout_ccdial, Gravity.CENTER, 0,
					                0);
	                }
	               }
                break;
                
            case 17: 
                  // Closes the "paying" progress dialog opened by the OK button; the toast shows
                  // the server message whether or not parsing succeeded.
                  if(mPayDialog!=null&&mPayDialog.isShowing()){  
                 	   mPayDialog.dismiss();
                	   
                    } 
                AgentGetGoldParse mAgentGetGoldParse =new AgentGetGoldParse();
                boolean mAgentParse =mAgentGetGoldParse.AgentGetGoldJsonParse((String)msg.obj);
                String log =mAgentGetGoldParse.getMsg();
                if(mAgentParse)
                {
                    Toast.makeText(CcDialActivity.this, log, Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Toast.makeText(CcDialActivity.this, log, Toast.LENGTH_SHORT).show();
                }
                 break;
                
                                      //显示余额
			case 1001:	
				//解析数据
				CcBalanceInquiryJsonParse parse = new CcBalanceInquiryJsonParse();
				boolean b=parse.jsonParse(balanceJson);
				if(b)
				{
					g_loading.setVisibility(View.INVISIBLE);
					balance=parse.getBalance();
					canIntent=true;
				}else{
					g_loading.setVisibility(View.INVISIBLE);
					canIntent=false;
					int errorCode = parse.getErrorCode();
					// Error code -401 opens the password popup, only while the screen is in the
					// foreground; any other error shows the server message.
					if(errorCode==-401)
					{
					//密码错误对话框
						if(active){
							try {
								showPopupWindow(layout_ccdial); 
							} catch (Exception e) {
								System.out.println("出了个错误");
							}
						}
					}else{
					Toast.makeText(CcDialActivity.this, parse.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			break;
								                             //失败
			case 101:
				// A failure from any worker (balance, agent, agent setup, password reset) also
				// closes a pending pay progress dialog and the loading row, so neither is left spinning.
				if(mPayDialog!=null&&mPayDialog.isShowing()){
					mPayDialog.dismiss();
				}
				g_loading.setVisibility(View.INVISIBLE);
				Toast.makeText(CcDialActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			break;
				
			case 1002:
				Toast.makeText(CcDialActivity.this, balanceJson, Toast.LENGTH_SHORT).show();
			break;
				
				//通话记录跳转
			case 5004:
				  Intent cListIntent =new Intent(CcDialActivity.this,CallLogAct.class);
			      startActivity(cListIntent);
			break;
				
			         //主拨与被拨号码相同
			case 5005:
				Toast.makeText(CcDialActivity.this, "主叫号码与被叫号码相同无法拨打", Toast.LENGTH_SHORT).show();
			break;
			         //无法获得联系信息
			case 405:
				Toast.makeText(CcDialActivity.this, "无法获得此联系人号码,请手动输入", Toast.LENGTH_SHORT).show();
			break;
			
			
			
			         //修改密码
			case 4001:
				// Reset result: on success canIntent is restored; on failure the password popup
				// opens again and the gated actions stay blocked with the binding prompt.
				String rjson=(String) msg.obj;
				CcResetPwdParse par=new CcResetPwdParse();
				boolean rb=par.CcResetPwdJsonParse(rjson);
				if(rb)
				{
					g_loading.setVisibility(View.INVISIBLE);
					Toast.makeText(CcDialActivity.this, par.getMsg(), Toast.LENGTH_SHORT).show();
					canIntent=true;
				}else{
					g_loading.setVisibility(View.INVISIBLE);
					Toast.makeText(CcDialActivity.this, par.getMsg(), Toast.LENGTH_SHORT).show();
					showPopupWindow(layout_ccdial);
					canIntent=false;
					toastStr="您还没绑定好云呼密码";
				}
			break;
			
 default: 
 break; }
        }
    };
    
    
 /**
  * Reused by the contact-picker, call and personal-center branches of onClick.
  */
 private Intent intent;
//接受活动结果
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(data!=null){
    	switch (requestCode) {
    	case 1005:
    		if(resultCode==RESULT_OK){
    			Uri contactData = data.getData();
    			try {
    				Cursor cursor = getContentResolver().query(contactData,null,null,null,null);
    				int nameFieldColumnIndex;
    				String name = "";
    				CcAddressListModel man = new CcAddressListModel();
    				
    				while(cursor.moveToNext())
    				{
    					nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
    					name = cursor.getString(nameFieldColumnIndex);   //取得名字
    					man.setName(name);
    				}
    				cursor.close();
    				// On success the field is filled directly and the match row is hidden, without
    				// running equalsPhonenumber.
    				if(!TextUtils.isEmpty(getNub(man.getName())))
					{
						ed_phone_nb.setTextSize(35);// 设置字体大小
						ed_phone_nb.setText(getNub(man.getName()));
						tv_phone_n.setText(man.getName());
						tv_qname.setText("");
						tv_qphone.setText("");
						tv_qsize.setText("");
						layout_quick.setVisibility(LinearLayout.INVISIBLE); // 设置不可见
						layout_qbt.setVisibility(LinearLayout.INVISIBLE); // 设置不可见
					}
					else{
						mHandler.sendEmptyMessage(405);
					}
    			} catch (Exception e) {
					try {
						mHandler.sendEmptyMessage(405);
					} catch (Exception e2) {
						mHandler.sendEmptyMessage(405);
					}
				}
    		}
    		    		
    		break;
    	default:
    		
    		break;
    		}
    	}
    }
    
    /**
     * Linear scan with no early exit, so when two contacts share a name the later entry's number
     * wins; spaces and dashes are removed, e.g. "138-0013 8000" becomes "13800138000".
     */
    private String getNub(String name){
    	String nub = "";
    	// When the contact cache has not loaded yet, the result is empty and the caller asks for
    	// the number to be typed.
    	if(Util.cloudcallAddressList!=null){
    		for (int i = 0; i < Util.cloudcallAddressList.size(); i++) {
    			CcAddressListModel ar = Util.cloudcallAddressList.get(i);
    			if(TextUtils.equals(name, ar.getName())) nub=ar.getNumber();	
    		}
    		return nub.replace(" ","").replace("-","").trim();
    	}
    	return nub;
    	
    }
    

   //PopupWindow 弹出
 	private void paypopWindow() {	
 		LayoutInflater mLayoutInflater = (LayoutInflater) this
 				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		mView = mLayoutInflater.inflate(R.layout.yxh_pup_xml, null);
 		mPayPop= new PopupWindow(mView,
 				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
 		
 		mPayPop.setOutsideTouchable(true);
 		mPayPop.setAnimationStyle(android.R.style.Animation_Dialog);
 		mPayPop.update();
 		mPayPop.setContentView(mView);
 		mPayPop.setTouchable(true);
 		mPayPop.setFocusable(true);
 		etPaymentCode =(EditPay) mView.findViewById(R.id.userPaymentCode);
 		Button btnCancle = (Button) mView.findViewById(R.id.cancel);
 		Button btnOk = (Button) mView.findViewById(R.id.ok);
 		/*关闭pop*/
 		btnCancle.setOnClickListener(new OnClickListener() {
 			
 			public void onClick(View v) {
 				mPayPop.dismiss();
 				// Cancelling also clears the typed code, so the next opening starts empty.
 				etPaymentCode.clearText();
 			}
 		});
 		/*客经人确定操作*/
 		btnOk.setOnClickListener(new OnClickListener() {
 			
 			public void onClick(View v) {
 				mPayDialog = ProgressDialog.show(CcDialActivity.this,null,"正在支付,请稍候..");
 				jjrnumber= etPaymentCode.getText()+"";
 				if(jjrnumber==null||jjrnumber.length()<=0)
 				{
 					Toast.makeText(CcDialActivity.this, "号码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
 					if(mPayDialog.isShowing()){

 						mPayDialog.dismiss();
 	                 }
 				}
 				else
 				{
 				    
 					new AgentGetGoldThread().start();
 					etPaymentCode.clearText();
 					mPayPop.dismiss();
 				}
 				
 				
 			}
 		});
 	}
  
 	
 	
 	
 	                            //PopupWindow控件
 	public PopupWindow popupWindow2;	
 	/**
 	 * Clears canIntent so nothing gated works until the balance reply is parsed; -1 for width and
 	 * height is MATCH_PARENT, and setContentView replaces the view passed to the constructor.
 	 */
 	private void pwdPopupWindow(){
 		
 		canIntent=false;
 		//设置contentView 
 		View contentView = LayoutInflater.from(getApplicationContext())  
 		        .inflate(R.layout.ccresetpwd_popw, null);  
 		
 		popupWindow2 = new PopupWindow(this.findViewById(R.id.layout_ccdial),-1,-1);
 	    popupWindow2.setAnimationStyle(android.R.style.Animation_Dialog);
 		popupWindow2.setContentView(contentView); 
 		popupWindow2.setFocusable(true);
 		
 		//输入框 pwd
 		 final EditText ed_pwd =(EditText) contentView.findViewById(R.id.ed_pwd);
 		 //输入框  pwd2
 		 final EditText ed_pwd2 = (EditText) contentView.findViewById(R.id.ed_pwd2);
 		//确定按钮
 		 Button bt_confirm=(Button) contentView.findViewById(R.id.bt_confirm);
 		 bt_confirm.setOnClickListener(new OnClickListener() {
 			 
			@Override
			public void onClick(View v) {
				
				//判断
				String tp=ed_pwd.getText().toString().trim();
				String tp2=ed_pwd2.getText().toString().trim();
				
				// The checks run in order: empty first field, empty confirmation, then equality;
				// only matching, non-empty trimmed passwords start ResetPwdThread and show the
				// loading row.
				if(TextUtils.equals(tp, ""))
				{
					Toast.makeText(CcDialActivity.this.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.equals(tp2, "")){
					Toast.makeText(CcDialActivity.this.getApplicationContext(), "请确认密码", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.equals(tp, tp2)){
					//向服务器提交，修改密码
					ResetPwdThread pthread = new ResetPwdThread(tp);
					pthread.start();
					g_loading.setVisibility(View.VISIBLE);
					popupWindow2.dismiss();
				}else{
					Toast.makeText(CcDialActivity.this.getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
 		//取消按钮
 		 Button bt_cancel=(Button) contentView.findViewById(R.id.bt_cancel);
 		 bt_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing without resetting keeps the gated actions blocked and switches their
				// toast to the binding prompt.
				popupWindow2.dismiss();
				canIntent=false;
				toastStr="您还没绑定好云呼密码";
			}
		});
 		
 	}
 	
 	
 	                                     //修改密码
 	class ResetPwdThread extends Thread{
 		private String pwd;
 		public ResetPwdThread(String pwd){
 			this.pwd=pwd;
 		}
 		public void run() {
 			super.run();
 			CcResetPwdBusiness business = new CcResetPwdBusiness();
 			// A failed request is reported as 101, which also hides g_loading.
 			if(pwd!=null){
 				boolean b=business.reset(CcDialActivity.this, User.getUserPhone(),pwd);
 				if(b)
 				{
 					String rjson = business.getJson();
 					Message rmsg=new Message();
 					rmsg.what=4001;
 					rmsg.obj=rjson;
 					mHandler.sendMessage(rmsg);
 				}
 				else mHandler.sendEmptyMessage(101);
 			}
 		}
 	}
 	

 	                             //点开popoupWindow
 	private void showPopupWindow(final View view) {  
 	             
 	        if(!popupWindow2.isShowing()){
 	        	
 	        popupWindow2.showAtLocation(view,  Gravity.CENTER, 0, 0);
 	        
 	        //延迟0.5秒弹出软键盘
 	        new CountDownTimer(500, 100) {  
 	              
 	              
 	            public void onTick(long millisUntilFinished) {  
 	                     
 	            }  
 	              
 	  
 	            public void onFinish() {  
 	  
 	                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
 	                //拿到InputMethodManager  
 	                //显示软键盘  
 	                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
 	            }  
 	        }.start();         
 	      }  
 	}
 	
 	
 	@Override
 	protected void onRestart() {
 		super.onRestart();
 	}
 	
 	
 	                                               //获取联系人信息多线程
 	class AddressThread extends Thread{
 		public void run() {
 			super.run();
 			getPhoneContacts();
 		}
 	}
 	/**
 	 * Queries phone rows, one per number, so a contact with two numbers becomes two entries;
 	 * columns 0 and 1 follow the projection order (name, number), and rows with an empty number
 	 * are skipped.
 	 */
 	private void getPhoneContacts() {
 			try {
 				String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID, };
 				ContentResolver resolver = this.getContentResolver();
 				Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
 				if (phoneCursor != null) {
 					while (phoneCursor.moveToNext()) {// 得到每个联系人名称
 						CcAddressListModel man = new CcAddressListModel();
 						// 电话号码
 						String phoneNumber = phoneCursor.getString(1);
 						if (TextUtils.isEmpty(phoneNumber)) { continue; }
 						// 联系人名字
 						String contactName = phoneCursor.getString(0);
 						man.setName(contactName);
 						man.setNumber(phoneNumber);
 						// Entries are added to mList on this worker thread, while the main thread
 						// may iterate it in equalsPhonenumber, so both hold the list's lock.
 						synchronized (mList) { mList.add(man); }
 					}
 					phoneCursor.close();// 关闭游标
 							// Publishing mList as the cache lets later instances and getNub reuse
 							// it; a null cursor leaves the cache unset.
 							if(mList!=null)
 							Util.cloudcallAddressList = mList;
 							
 						} } catch (Exception e) {
 							mHandler.sendEmptyMessage(405);
 						}
 		
 	}
 	
 	                   //动态匹配号码
 	private void equalsPhonenumber(){
 		mmList.clear();
 		String number = ed_phone_nb.getText().toString();
 		if (number.length() > 1) synchronized (mList) {
			for (int i = 0; i < mList.size(); i++) {
				CcAddressListModel model = new CcAddressListModel();
				String tmp = mList.get(i).getNumber().replace(" ", "").replace("-", "").trim();
// 查找字符中是否有匹配
				if (tmp.contains(number)) {
					model = mList.get(i);
					mmList.add(model);
				}}}
 		if (mmList.size() > 0) {
			tv_qname.setText(mmList.get(0).getName());
			tv_qsize.setText(mmList.size() + ""); // 个数
			layout_quick.setVisibility(LinearLayout.VISIBLE); // 设置可见
			layout_qbt.setVisibility(LinearLayout.VISIBLE); // 设置可见
			
			//拼装数字颜色区间
			String st = mmList.get(0).getNumber().replace(" ", "").replace("-", "").trim();
			String st2 = ed_phone_nb.getText().toString();
			int i1 = st.indexOf(st2);
			int i2 = i1 + st2.length();
			SpannableStringBuilder style = new SpannableStringBuilder(st);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), i1, i2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			tv_qphone.setText(style);
		} else {
			tv_qname.setText("");
			tv_qphone.setText("");// 电话号码
			tv_qsize.setText("");// 个数 
			layout_quick.setVisibility(LinearLayout.INVISIBLE); // 设置不可见
			layout_qbt.setVisibility(LinearLayout.INVISIBLE); // 设置不可见
		}
 		
 	}
 	
 	
 	
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Only the first back-key event interrupts the balance thread; both branches hand the key
 		// to the base class.
 		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)  {  
 		        try {
 		if(bt.isAlive())
 		{
 			bt.interrupt();
 		}
 	} catch (Exception e) {
 		mHandler.sendEmptyMessage(404);
 	}
 			return super.onKeyDown(keyCode, event);
 		}
 		else
 		{
 			return super.onKeyDown(keyCode, event);
 		}
 	}
 	
 	
 	
 	@Override
 	public void onBackPressed() {
 		// Replaces the default finish with the exit confirmation.
 		goBack();
 	}
 	
 	/**
 	 * Cancel just closes the dialog; confirm finishes this activity.
 	 */
 	private void goBack(){

 		new AlertDialog.Builder(this)  
 		.setTitle("提示")  
 		.setMessage("您确定要退出国信通吗?")  
 		.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
 		            public void onClick(DialogInterface dialog, int which) {  
 		              
 		            }  
 		})  
 		.setPositiveButton("确定" ,new DialogInterface.OnClickListener() {

 		@Override
 		public void onClick(DialogInterface dialog, int whichButton) {  	
 			finish();// 退出当前activity
 		}
 		}  ).show();

 		}

}
