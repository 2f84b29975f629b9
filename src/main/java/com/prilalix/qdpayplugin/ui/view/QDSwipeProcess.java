/*
 * Starts card swiping and passes its results upward. getView stores the activity and navigation
 * controller, titles the bar, and returns a swipe view that reports back to this object. Card data
 * and delete events are forwarded to an optional QDSwipeProcessViewListener. getView must run
 * before getElflnNum, which uses the stored controller.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDInputElflnNumListener;
import com.prilalix.qdpayplugin.ui.listener.QDSwipeProcessViewListener;
import com.prilalix.qdpayplugin.ui.listener.QDSwipeViewListener;

public class QDSwipeProcess implements QDInputElflnNumListener ,QDSwipeViewListener{
	private QDPayPluginActivity mainActivity;
	private QDNarViewController narViewController;
	private QDSwipeProcessViewListener swipeProcessViewListener;
	public QDSwipeProcess(){
	
	}
	
	public View getView(QDPayPluginActivity activity,QDNarViewController naVignController){
		this.mainActivity=activity;
		this.narViewController=naVignController;
		activity.getLastElfinStr();
		Constants.log("小精灵不为空--进入刷卡view");
		narViewController.getNavView().setText("请刷卡");
		QDSwipeView view=new QDSwipeView(mainActivity, narViewController);
		view.setSwipeProcessListener(this);
		return view.getView();
	}

	@Override
	public void getElflnNum(String elflnNum) {
		Constants.log("输入的小精灵编号：" + elflnNum);
		QDSwipeView view=new QDSwipeView(mainActivity, narViewController);
		narViewController.getNavView().setText("请刷卡");
		view.setSwipeProcessListener(this);
		narViewController.getLinearLayout().removeAllViews();
		narViewController.getLinearLayout().addView(view.getView());
	}

	@Override
	public void setAllData(String cardNum, String elfinNum, String deviceType,String publicKey, String privateKey, String trackData) {		
		
		// With no listener set, the swiped card data and keys are dropped.
		if(null!=swipeProcessViewListener){
			swipeProcessViewListener.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
		}
	}

	public QDSwipeProcessViewListener getSwipeProcessViewListener() {
		return swipeProcessViewListener;
	}

	public void setSwipeProcessViewListener(
			QDSwipeProcessViewListener swipeProcessViewListener) {
		this.swipeProcessViewListener = swipeProcessViewListener;
	}

	@Override
	public void delteElfinNo() {
		Constants.log(">>>>>>>删除小精灵");
		// Forwarded only when a listener is set, as with setAllData.
		if(null!=swipeProcessViewListener){
			swipeProcessViewListener.delteElfinNo();
		}
	}


}
