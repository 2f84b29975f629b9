/*
 * Base for payment-plugin screens that turns network failures and progress requests into dialogs
 * on the main thread. Errors arrive in onSystemError, are mapped to a display text and posted to
 * qdHandler, which closes the progress dialog and raises an alert. Progress show and close
 * requests go through qdviewhandler, so they run in posting order on the main looper. The progress
 * dialog and the single alert dialog live in static fields, so every QDView instance shares them,
 * and showing one alert dismisses whichever one another view left open. Back navigation is handed
 * to the QDNarViewController passed in.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DialogButton;
import com.prilalix.qdpayplugin.tools.DialogWapper;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

/**
 * 视图基类
 */
public abstract class QDView extends QDViewController implements INetErrorListener {
	/**
	 * Shared by every QDView; null means no progress dialog is open, and closing it sets it back
	 * to null so the next show builds a new one.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * The one alert dialog at a time: each show method that assigns it first dismisses the
	 * previous one if it is still showing.
	 */
	public static Dialog dlg;
	private static final int SHOW_PROGRESSDIALOGCODE = 3000;
	private static final int CLOSE_PROGRESSDIALOGCODE = 3001;
	/**
	 * Package of the host application, used for every QDPAYR resource lookup in this class.
	 */
	public String packageName;
	public QDPayPluginApp qdApp(){return QDPayPluginApp.app ;};
	
	/**
	 * Resolves packageName from the activity's application before any resource lookup can run; the
	 * navigation controller is stored for onBack.
	 */
	public QDView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		this.setMainActivity(mainActivity);
		packageName = mainActivity.getApplication().getPackageName();
		this.narViewController = narViewController;
	}

	/** 视图控制器 */
	public QDNarViewController narViewController;

	public QDNarViewController getNarViewController() {
		return narViewController;
	}

	public void setNarViewController(QDNarViewController narViewController) {
		this.narViewController = narViewController;
	}


	/**
	 * Default back action removes this view from the navigation stack; subclasses can override it.
	 */
	public void onBack() {
		// 视图弹出，默认关闭
		narViewController.popViewController();
	}

	@Override
	public void onSystemError(QDNetRequest request, int errorCode, String errorDesc, String dlurl) {
		Message msg = new Message();
		Constants.logdada("errorCode:"+errorCode);
		switch (errorCode) {
		case -200:
			msg.obj = errorDesc;
			msg.what = -200;
			break;
		case -102:
			msg.obj = "连接失败,请检查网络";
			msg.what = -102;
			break;
		case -101:
			msg.obj = "联网超时,请稍候再试";
			msg.what = -101;
			break;
		default:
			msg.obj = errorDesc;
			msg.what = errorCode;
			Constants.logleo("onSystemError: errorDesc");
			break;
		}
		// The text goes into the Bundle under "errorDesc" because msg.obj is reused on the next
		// lines to carry the request.
		Bundle data = new Bundle();
		data.putString("errorDesc", (String) msg.obj);
		msg.setData(data);
		msg.obj = request;
		qdHandler.sendMessage(msg);
	}

	public Handler qdHandler = new Handler(Looper.getMainLooper()) {
		// -101 goes to doTimeOut; -200, -102 and every other code go to doConnError. Both close
		// the progress dialog and show the text in an alert, so they differ only in their log
		// line.
		public void handleMessage(Message msg) {
			QDNetRequest request = (QDNetRequest) msg.obj;
			String errorDesc = msg.getData().getString("errorDesc");
			switch (msg.what) {
			case -200:
				doConnError(request, errorDesc);
				break;
			case -102:
				doConnError(request, errorDesc);
				break;
			case -101:
				doTimeOut(request, errorDesc);
				break;
			default:
				doConnError(request, errorDesc);
				break;
			}
		}
	};
	
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		Constants.logleo("QDView.doTimeOut()");
		this.closeProgressDialog();
		alert(errorDesc, null);
	}

	public void doConnError(QDNetRequest request, String errorDesc) {
		Constants.logleo("QDView.doConnError()");
		this.closeProgressDialog();
		alert(errorDesc, null);
	}
	
	/**
	 * Posts the request instead of building the dialog directly, so show and close requests are
	 * handled on the main looper in the order they were posted.
	 */
	public void showProgressDialog() {
		Message msg = new Message();
		msg.what = SHOW_PROGRESSDIALOGCODE;
		msg.obj = "正在处理，请稍候";
		qdviewhandler.sendMessage(msg);
	}
	
	/**
	 * A null or empty message falls back to the default text; the dialog itself is built from
	 * mainActivity inside qdviewhandler.
	 */
	public void showProgressDialog(Context context,String title ,String message) {
		String s = message;
		if(s==null||"".equals(s)){s = "正在处理，请稍候";}
		Message msg = new Message();
		msg.what = SHOW_PROGRESSDIALOGCODE;
		msg.obj = s;
		qdviewhandler.sendMessage(msg);
	}
	
	/**
	 * Must run on the main thread, which is why other callers reach it through qdviewhandler. The
	 * first call creates and shows the dialog; later calls while it is open only swap in a freshly
	 * inflated content view with the new message, so repeated shows update the text instead of
	 * stacking dialogs.
	 */
	public void showProgressDialogAuto(Context context,String message ){ 
		if (progressDialog == null) {
			progressDialog=new ProgressDialog(context,QDPAYR.style.getId(packageName,"Dialog_Fullscreen")) {
				// Returning false without calling super skips Dialog's own handling of Back and
				// Menu, so these keys do not cancel the progress dialog.
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
						return false;
					}
					return super.onKeyDown(keyCode, event);
				}
			};
			// Any exception from show is swallowed; the content view is still set on the dialog's
			// window afterwards.
			try {
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}catch(Exception e){}
			 LayoutInflater factory = LayoutInflater.from(context);
		        View view = factory.inflate(QDPAYR.layout.getId(packageName,"progress_dialog"), null);
		        view.setPadding(15, 15, 15, 15);
		        TextView textView = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"text"));
		        textView.setText(message);
		        // Setting the content after show replaces the layout the ProgressDialog installs
		        // when it is shown.
		        progressDialog.getWindow().setContentView(view);
		} else {
			 LayoutInflater factory = LayoutInflater.from(context);
		        View view = factory.inflate(QDPAYR.layout.getId(packageName,"progress_dialog"), null);
		        view.setPadding(15, 15, 15, 15);
		        TextView textView = (TextView) view.findViewById(QDPAYR.id.getId(packageName,"text"));
		        textView.setText(message);
		        progressDialog.getWindow().setContentView(view);
		}
	}
	
	/**
	 * Goes through the same handler as showProgressDialog, so a close posted after a show runs
	 * after it.
	 */
	public void closeProgressDialog() {
		qdviewhandler.sendEmptyMessage(CLOSE_PROGRESSDIALOGCODE);
	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Writes the static field, so the change affects every QDView.
	 */
	public void setProgressDialog(ProgressDialog progressDialog) {
		QDView.progressDialog = progressDialog;
	}
	
	/**
	 * Single OK-button info dialog titled by the dialogtitle_info_3 string, with no icon.
	 */
	public void showAlertDialog(String msg, final QDOnclickListener listener){
		showDialog1(this.getMainActivity(), this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"dialogtitle_info_3")), msg, 0, new DialogButton(this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"ok")), listener), null, null, null,1);
	}
	

	/**
	 * Adapts a two-way QDConfirmListener to per-button callbacks: OK goes in the positive slot,
	 * cancel in the negative slot, and the neutral button stays hidden. A null listener is
	 * allowed; the buttons then just close the dialog.
	 */
	public void showConfirm(String title, String text, String okTitle, String cancelTitle, final QDConfirmListener listener){
		QDOnclickListener dialistener = new QDOnclickListener() {
			@Override
			public void onClick() {
				if (listener != null) {
					listener.onOk();
				}
			}
		};
		QDOnclickListener dialistenerCancel = new QDOnclickListener() {
			@Override
			public void onClick() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		};
		DialogButton okBtn = new DialogButton(okTitle, dialistener);
		DialogButton cancelBtn = new DialogButton(cancelTitle, dialistenerCancel);
		DialogWapper dw = new DialogWapper(title, text, 0, okBtn, null, cancelBtn, null);
		this.showAlertDialog(dw);
	}
	
	public void showAlertDialog(DialogWapper dialogWapper){
		this.showDialog1(this.getMainActivity(), dialogWapper.getTitle(), dialogWapper.getMessage(), dialogWapper.getIconId(), 
				dialogWapper.getPositiveButton(), dialogWapper.getNeutralButton(), dialogWapper.getNegativeButton(),dialogWapper.getView(),1);
	}

	/**
	 * Same shape as showAlertDialog(String, ...) but with the dialogtitle_info_1 title and the
	 * dialogicon_ok image.
	 */
	public void showSuccessDialog(String msg,final QDOnclickListener listener){
		this.showDialog1(this.getMainActivity(), this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"dialogtitle_info_1")), msg, QDPAYR.drawable.getId(packageName,"dialogicon_ok"), new DialogButton(this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"ok")), listener), null, null, null,0);
	}
	
	public void showSuccessDialog(String title,String msg,final QDOnclickListener listener){
		this.showDialog1(this.getMainActivity(), title, msg, 0, new DialogButton(this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"ok")), listener), null, null, null,0);
	}
	
	/**
	 * When the first entry of Constants.getPhoneMessage() is "M040", the plain showDialog is used
	 * and the listener is never called; otherwise a single OK dialog calls the listener after
	 * closing.
	 */
	public void alert(String message, final QDOnclickListener listener) {
		if("M040".equals(Constants.getPhoneMessage()[0])){
			showDialog("提示",message);
		}else{
			this.showDialog1(this.getMainActivity(), "提示", message, 0, new DialogButton(this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName,"ok")), listener), null, null, null,0);
		}
	}

	/**
	 * Like alert but uses the caller's context for both the dialog and the button text, and has no
	 * M040 branch.
	 */
	public void alertByContext(Context context,String message, final QDOnclickListener listener) {
			this.showDialog1(context, "提示", message, 0, new DialogButton(context.getResources().getString(QDPAYR.string.getId(packageName,"ok")), listener), null, null, null,0);	
	}
	
	
	/**
	 * Caller-supplied title, with the "confirm" string as the button label.
	 */
	public void alertMsg(String title,String message, final QDOnclickListener listener) {
		this.showDialog1(this.getMainActivity(), title, message, 0, new DialogButton(this.getMainActivity().getResources().getString(QDPAYR.string.getId(packageName, "confirm")), listener), null, null, null,0);
	}	
		
	/**
	 * Standalone dialog held only in a local, so it neither uses nor replaces dlg, and it keeps
	 * the default key handling; touching outside also closes it. Only button1 is shown and it just
	 * dismisses, so nothing reaches the caller.
	 */
	public void showDialog(String title,String message){
		View v1 = this.getMainActivity().getLayoutInflater().inflate(QDPAYR.layout.getId(packageName,"alert_dialog"),  
                null); 
		 final Dialog dia =new Dialog(this.getMainActivity(),QDPAYR.style.getId(packageName,"Dialog_Fullscreen"));
		 dia.setContentView(v1);
		 dia.show();

			dia.setCanceledOnTouchOutside(true);
		TextView tv1=(TextView) v1.findViewById(QDPAYR.id.getId(packageName,"textView1"));
		TextView tv2=(TextView) v1.findViewById(QDPAYR.id.getId(packageName,"textView2"));
		Button  b1=(Button) v1.findViewById(QDPAYR.id.getId(packageName,"button1"));	
		Button  b2=(Button) v1.findViewById(QDPAYR.id.getId(packageName,"button2"));
		Button  b3=(Button) v1.findViewById(QDPAYR.id.getId(packageName,"button3"));
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		b1.setText("确定");
		tv1.setText(title);
		tv2.setText(message);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}
	
     /**
      * Builds the shared alert in dlg: does nothing if the main activity is finishing, otherwise
      * dismisses any showing dlg, shows a new full-screen dialog whose Back and Menu keys are
      * skipped, then fills the alert_dialog layout. Each of the three buttons appears only when
      * its DialogButton and its title are non-null. For example, showConfirm passes positive and
      * negative buttons, so button1 and button3 are shown and button2 is gone.
      */
     public void showDialog1(Context context, String title, String message, int iconId, final DialogButton positiveButton, final DialogButton neutralButton, final DialogButton negativeButton,View view,int align) {
		if(!this.getMainActivity().isFinishing()){
			if(dlg != null){
				if(dlg.isShowing()){
					dlg.dismiss();
				}
			}
			dlg = new Dialog(context, QDPAYR.style.getId(packageName,"Dialog_Fullscreen")) {
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
						return false;
					}
					return super.onKeyDown(keyCode, event);
				}
			};
			dlg.show();
			LayoutInflater factory = LayoutInflater.from(context);
			final DialogWapper dialogWapper = new DialogWapper(title, message, iconId, positiveButton, neutralButton, negativeButton, view);
			View view1 = factory.inflate(QDPAYR.layout.getId(packageName, "alert_dialog"), null);
			
			ImageView iv = (ImageView) view1.findViewById(QDPAYR.id.getId(packageName, "imageView1"));  
			TextView tv1 = (TextView) view1.findViewById(QDPAYR.id.getId(packageName, "textView1"));
			// A null or empty title hides both the icon and the title text.
			if(title != null && !title.equalsIgnoreCase("")){
				iv.setVisibility(View.VISIBLE);
				iv.setVisibility(View.VISIBLE);	
			}else{
				iv.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
			}
			
			TextView tv2 = (TextView) view1.findViewById(QDPAYR.id.getId(packageName, "textView2")); 
			Button b1 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button1"));
			Button b2 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button2"));
			Button b3 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button3"));
			if (dialogWapper.getPositiveButton() != null) {
				if (dialogWapper.getPositiveButton().getTitle() != null) {
					b1.setText(dialogWapper.getPositiveButton().getTitle());
					b1.setVisibility(View.VISIBLE);
					b1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A disabled button ignores the click and leaves the dialog open; an
							// enabled one closes it before calling the listener, so the listener
							// can open the next dialog.
							if (dialogWapper.getPositiveButton().isEnable()) {
								dlg.dismiss();
								if (dialogWapper.getPositiveButton().getListener() != null) {
									dialogWapper.getPositiveButton().getListener().onClick();
								}
							}
						}
					});
				} else {
					b1.setVisibility(View.GONE);
				}
			} else {
				b1.setVisibility(View.GONE);
			}

			if (dialogWapper.getNeutralButton() != null) {
				if (dialogWapper.getNeutralButton().getTitle() != null) {
					b2.setText(dialogWapper.getNeutralButton().getTitle());
					b2.setVisibility(View.VISIBLE);
					b2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialogWapper.getNeutralButton().isEnable()) {
								dlg.dismiss();
								if (dialogWapper.getNeutralButton().getListener() != null) {
									dialogWapper.getNeutralButton().getListener().onClick();
								}
							}
						}
					});
				} else {
					b2.setVisibility(View.GONE);
				}
			} else {
				b2.setVisibility(View.GONE);
			}
			
			if (dialogWapper.getNegativeButton() != null) {
				if (dialogWapper.getNegativeButton().getTitle() != null) {
					b3.setText(dialogWapper.getNegativeButton().getTitle());
					b3.setVisibility(View.VISIBLE);
					b3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialogWapper.getNegativeButton().isEnable()) {
								dlg.dismiss();
								if (dialogWapper.getNegativeButton().getListener() != null) {
									dialogWapper.getNegativeButton().getListener().onClick();
								}
							}
						}
					});
				} else {
					b3.setVisibility(View.GONE);
				}
			} else {
				b3.setVisibility(View.GONE);
			}
			
			// Icon id 0 means no image is set.
			if (iconId != 0) {
				iv.setBackgroundResource(iconId);
			}
			if (title != null) {
				tv1.setText(title);
			}
			if (message != null) {
				tv2.setText(message);
			}
			
			// A custom view replaces all children of the relativeLayout2 container; it must not
			// already have a parent, as addView requires.
			if(view != null){
				LinearLayout viewLayout = (LinearLayout) view1.findViewById(QDPAYR.id.getId(packageName,"relativeLayout2"));
				viewLayout.removeAllViews();
				viewLayout.addView(view);
			}

			// As with the progress dialog, the content goes on the window after show.
			dlg.getWindow().setContentView(view1);
			view1.requestFocus();
		}
	}
     
     
     /**
      * Dismisses any dialog held in dlg before replacing it, but does not check whether the
      * activity is finishing, unlike showDialog1.
      */
     public void alertElf(Context context){
    	 if(dlg != null && dlg.isShowing()){
    		 dlg.dismiss();
    	 }
    	 // Not subclassed like the other dialogs, so the default Dialog key handling applies here.
    	 dlg =new Dialog(context, QDPAYR.style.getId(packageName,"dialog_elflocation"));
    	 LayoutInflater factory = LayoutInflater.from(context);
    	 View view = factory.inflate(QDPAYR.layout.getId(packageName, "alert_elf"), null);
    	 ImageView btn1=(ImageView) view.findViewById(QDPAYR.id.getId(packageName,"imageView_lin"));
    	 // The image view acts as the close control; it dismisses whatever dlg holds at click
    	 // time.
    	 btn1.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
    				if(dlg != null){
						if(dlg.isShowing()){
							dlg.dismiss();
						}
					}
 			}
 		});
    	  dlg.setContentView(view);
    	  dlg.show();
	}
     
     /**
      * Vertical variant of showDialog1 on the alert_dialog_vertical layout: the message and each
      * of the three buttons are hidden when their text is null or empty. Every button dismisses
      * dlg before calling its listener, and a null listener just closes the dialog.
      */
     public void showDialogVertical(Context context, String msg, String btn1text, String btn2text, String btn3text,final QDOnclickListener listener1,final QDOnclickListener listener2,final QDOnclickListener listener3){
 		if(!this.getMainActivity().isFinishing()){
 			if(dlg != null){
 				if(dlg.isShowing()){
 					dlg.dismiss();
 				}
 			}
 			dlg = new Dialog(context, QDPAYR.style.getId(packageName,"Dialog_Fullscreen")) {
 				public boolean onKeyDown(int keyCode, KeyEvent event) {
 					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
 						return false;
 					}
 					return super.onKeyDown(keyCode, event);
 				}
 			};
 			dlg.show();
 			LayoutInflater factory = LayoutInflater.from(context);
 			View view1 = factory.inflate(QDPAYR.layout.getId(packageName, "alert_dialog_vertical"), null);
 			TextView tv2 = (TextView) view1.findViewById(QDPAYR.id.getId(packageName, "textView2")); 
 			Button b1 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button1"));
 			Button b2 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button2"));
 			Button b3 = (Button) view1.findViewById(QDPAYR.id.getId(packageName, "button3"));
 			if(msg != null && !"".equals(msg)){
 				tv2.setVisibility(View.VISIBLE);
 				tv2.setText(msg);
 			}else{
 				tv2.setVisibility(View.GONE);
 			}
 			if(btn1text != null && !"".equals(btn1text)){
 				b1.setVisibility(View.VISIBLE);
 				b1.setText(btn1text);
 			}else{
 				b1.setVisibility(View.GONE);
 			}
 			if(btn2text != null && !"".equals(btn2text)){
 				b2.setVisibility(View.VISIBLE);
 				b2.setText(btn2text);
 			}else{
 				b2.setVisibility(View.GONE);
 			}
 			if(btn3text != null && !"".equals(btn3text)){
 				b3.setVisibility(View.VISIBLE);
 				b3.setText(btn3text);
 			}else{
 				b3.setVisibility(View.GONE);
 			}
 			
 			b1.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					dlg.dismiss();
 					if(listener1 != null){
 						listener1.onClick();
 					}
 				}
 			});
 			b2.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					dlg.dismiss();
 					if(listener2 != null){
 						listener2.onClick();
 					}
 				}
 			});
 			b3.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					dlg.dismiss();
 					if(listener3 != null){
 						listener3.onClick();
 					}
 				}
 			});
 			dlg.getWindow().setContentView(view1);
 			view1.requestFocus();
 		}
     }
     
     //关闭键盘
     public void hideKeyBoard(QDPayPluginActivity mainActivity){
    	 // Uses the decor view's window token, so the keyboard is hidden whichever view in the
    	 // activity holds focus.
    	 InputMethodManager inputManger = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	 if(inputManger != null){
    		 inputManger.hideSoftInputFromWindow(mainActivity.getWindow().getDecorView().getWindowToken(), 0);
    	 }
     }
     
	public Handler qdviewhandler = new Handler(Looper.getMainLooper()) {
		// SHOW builds or updates the progress dialog from mainActivity with the posted text; CLOSE
		// dismisses it and clears the static field; other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESSDIALOGCODE:
				String str = (String)msg.obj;
				QDView.this.showProgressDialogAuto(QDView.this.mainActivity,str);
				break;
			case CLOSE_PROGRESSDIALOGCODE:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			default:
				break;
			}
		}
	};
	
}
