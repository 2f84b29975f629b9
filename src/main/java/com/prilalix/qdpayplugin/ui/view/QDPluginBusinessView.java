/*
 * Base screen for plugin business flows. The constructor embeds a QDSwipeProcess view and
 * registers itself as that view's listener, so card-read results come back through setAllData and
 * exit requests through delteElfinNo. A non-empty card number is stored in private fields and in
 * the app, then message 20 on the main-looper handler opens a QDPasswordView filled with those
 * values. delteElfinNo rebuilds the screen that matches the app's client request type, or sends an
 * error result when no type matches.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDSwipeProcessViewListener;

/**
 * 所有插件请求业务的父类。主要负责刷卡插入等处理
 */
public class QDPluginBusinessView extends QDView implements QDSwipeProcessViewListener {

	/**
	 * These fields are private, so a subclass with same-named fields must go through
	 * super.setAllData for its data to reach the password view.
	 */
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData;
	private String publicKey = "";
	private String privateKey = "";

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Builds the password screen from the values stored by setAllData, so they must be set
			// before message 20 is posted.
			case 20:

				QDPasswordView ps = new QDPasswordView(mainActivity, narViewController);
				ps.setCardNum(cardNum);
				ps.setEqno(elfinNum);
				ps.setPrivateKey(privateKey);
				ps.setPublicKey(publicKey);
				ps.setTrackData(trackData);
				ps.setDeviceType(deviceType);
				ps.showView();
				narViewController.changeTopViewController(ps);

				break;
			}
		}
	};

	public QDPayPluginActivity mainActivity;
	public QDNarViewController narViewController;

	public QDPluginBusinessView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		this.mainActivity = mainActivity;
		this.narViewController = narViewController;
		// The listener is the runtime object, so swipe callbacks reach a subclass's override of
		// setAllData or delteElfinNo when one exists.
		QDSwipeProcess view = new QDSwipeProcess();
		view.setSwipeProcessViewListener(this);
		View views = view.getView(mainActivity, narViewController);

		setView(views);
	}

	@Override
	public void onShow() {
		Constants.log("QDPluginBusinessView--onShow");
		super.onShow();
	}

	@Override
	public void onBack() {
		mainActivity.hideKeyBoard_when_jump();
		super.onBack();
	}

	// 获取驱动返回的参数
	@Override
	public void setAllData(String cardNum, String elfinNum, String deviceType, String publicKey, String privateKey, String trackData) {
		mainActivity.hideKeyBoard_when_jump();
		this.closeProgressDialog();

		// A null or empty card number leaves the stored fields unchanged; the driver status is
		// queried and no screen change happens.
		if (cardNum == null || "".equals(cardNum)) {
			QDDrveSo.getInstance(mainActivity).getAdxStatus();
		} else {
			Constants.log("cardNum:" + Constants.getCardNum(cardNum, 6, 4));
			Constants.log("elfinNum:" + elfinNum);
			Constants.log("deviceType:" + deviceType);
			Constants.log("publicKey:" + publicKey);

			this.cardNum = cardNum;
			this.elfinNum = elfinNum;
			this.deviceType = deviceType;
			this.trackData = trackData;
			this.publicKey = publicKey;
			this.privateKey = privateKey;

			QDPayPluginApp.app.setSwipeElfinNum(elfinNum);
			qdApp().setCardNum(cardNum);

			Message msg = new Message();
			msg.what = 20;
			msg.obj = cardNum;

			// Posted instead of run inline, so the view switch happens on the main thread even
			// when the callback comes from another thread.
			handle.sendMessage(msg);
		}

	}

	// 退出刷卡界面
	@Override
	public void delteElfinNo() {
		QDView qdview = null;

		// Each request type from 601 to 608 gets a new instance of its business view and with it a
		// fresh swipe screen; 606 also sets request type 9 on the card view.
		switch (qdApp().getClientReqType()) {
		case 601:

			qdview = new QDPluginPaymentView(mainActivity, narViewController);

			break;

		case 602:

			qdview = new QDPluginBalanceView(mainActivity, narViewController);

			break;

		case 603:

			qdview = new QDPluginSkyDownLoadView(mainActivity, narViewController);

			break;

		case 604:

			qdview = new QDPluginTransferView(mainActivity, narViewController);

			break;

		case 605:

			qdview = new QDPluginRepaymentView(mainActivity, narViewController);
			break;
		case 606:

			Constants.logwqs("获取银行卡号。。。。。。");
			qdview = new QDPluginGetCardView(mainActivity, narViewController);
			((QDPluginGetCardView) qdview).setReqType(9);
			break;

		case 607:
			qdview = new QDPluginTransferViewV2(mainActivity, narViewController);
			break;

		case 608:
			qdview = new QDPluginRepaymentViewV2(mainActivity, narViewController);
			break;

		}

		if (qdview != null) {
			narViewController.changeTopViewController(qdview);
		} else {

			// With no view to show, the host gets an error result instead of a new screen.
			if (601 == qdApp().getClientReqType()) {
				mainActivity.sendErrorResult(-2, "清空数据");
			} else {
				mainActivity.sendErrorResult(0, "取消");
			}

		}

	}

}
