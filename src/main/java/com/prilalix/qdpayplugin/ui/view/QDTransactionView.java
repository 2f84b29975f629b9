/*
 * Builds the result screens a payment plugin shows after a card payment, a balance query or a card
 * check, and wires their buttons to report the outcome back to the host activity. Each outcome
 * enters through one callback of the style listener. That callback builds a fresh detail view,
 * fills a list of text rows, adds a button panel and then calls a style method to set button
 * labels and click actions before setView. On a pending or failed payment, the refresh button
 * sends an order-state request, and its response becomes a message for the main-looper handler.
 * The handler builds a new view of this class and drives it through the matching callback. The
 * current beans, card number and button panel are fields shared by callbacks and click handlers,
 * so the panel must exist before a style method runs.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.beans.QDBean;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateRequest;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateResponse;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeJsonParser;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceBean;
import com.prilalix.qdpayplugin.net.skydownload.QDSkydownloadBean;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDAutoCompleteTextView;
import com.prilalix.qdpayplugin.ui.QDDisplayListView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDTransactionTextView;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One screen of the plugin's navigation stack; instances are also created by its own handler to
 * show refreshed results.
 */
public class QDTransactionView extends QDView {

	/**
	 * Message code the handler treats the same as 1; the -4 refresh path sends it when the order
	 * state reports success with a non-empty order id.
	 */
	private static final int CONSUME_SUCCESS = 10000;

	/**
	 * Button panel holding two buttons, a text view and a second layout. Each callback creates a
	 * new one, and the style methods read its parts, so it must be assigned before they are
	 * called.
	 */
	private QDAutoCompleteTextView qdautoCompleteTextView ;

	/**
	 * Receives the refresh results as messages: what 1 or CONSUME_SUCCESS means success, 2
	 * failure, 3 unknown, -3 not submitted. Each obj must be a QDBean, and for success or failure
	 * a QDConsumeBean, because the callbacks cast it.
	 */
	public Handler handler;

	/**
	 * Consume request read once from the app at construction; the refresh requests take its app
	 * sign and app order id.
	 */
	private ClientConsumeBean consumeBean;

	private QDTransactionTextView transactionDetailTextView;

	private QDDisplayListView qdDisplayListView_;

	/**
	 * Stays empty when there is no consume bean or it has no payee number; it is sent with every
	 * order-state request.
	 */
	private String payeeno = "";

	/**
	 * Set by setSkydownloadSuccess from the bean or through setCardNum; the refresh requests send
	 * it, and the handler copies it onto the unknown-result view.
	 */
	private String cardNum = "";

	private String guid;

	private String moneyNum = "";

	/**
	 * Public flag read only by the -2 refresh path, when the returned code is neither 1 nor 0.
	 */
	public boolean isEffectiveOrder = true;

	public QDTransactionView(QDPayPluginActivity mainActivity,
			final QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		this.mainActivity = mainActivity;
		// qdApp() may hold no consume bean; payeeno then keeps its empty default.
		consumeBean = qdApp().getClientConsumeBean();
		if (consumeBean!= null &&  consumeBean.getPayeeNo()!=null) {
			payeeno = consumeBean.getPayeeNo();
		}

		// Bound to the main looper, so the screen changes below run on the UI thread wherever the
		// network callback posts from.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Closes the dialog opened by the refresh click before any result is shown.
				closeProgressDialog();
				// A new view is built for every message, so each result screen starts with its own
				// fields; only cardNum is carried over, and only for an unknown result.
				QDTransactionView tv = new QDTransactionView(mainActivity,narViewController);
				switch (msg.what) {
				case CONSUME_SUCCESS:
				case 1:
					Constants.logdada("消费成功");
					// setPaySuccess pushes its own success view, so this branch pushes nothing
					// further.
					tv.getTransactionViewStylelistener().setPaySuccess(
							(QDBean) msg.obj);
					break;
				case 2:
					Constants.logdada("消费失败");
					tv.getTransactionViewStylelistener().setPayFail(
							(QDBean) msg.obj);
					// setPayFail has filled tv with the failure screen; pushing it puts that
					// screen on top.
					narViewController.pushViewController(tv);
					break;
				case 3:
					Constants.logdada("结果未知");
					tv.getTransactionViewStylelistener().setPayUnKnow(
							(QDBean) msg.obj);
					// Copies the card number so a refresh pressed on the new view still sends it.
					tv.setCardNum(cardNum);
					narViewController.pushViewController(tv);
					break;
				case -3:
					((QDBean) msg.obj).setDesc("订单未提交成功！");
					tv.getTransactionViewStylelistener().setPayFail(
							(QDBean) msg.obj);
					narViewController.pushViewController(tv);
					break;
				}
			}
		};
	}

	@Override
	public void onShow() {
		super.onShow();
		// Both navigation buttons are hidden, so the user leaves this screen only through the
		// panel buttons.
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		// Request type 602 gets the balance-query title; every other type gets the
		// transaction-result title.
		if (QDPayPluginApp.app.getClientReqType() == 602){
			narViewController.getNavView().setText("余额查询");
		} else {
			narViewController.getNavView().setText("交易结果");
		}
	}

	@Override
	public void onBack() {

	}

	// 卡号只显示前六位和后四位，中间用星号代替
	protected String deal(String str) {
		// The middle is always six stars, whatever the length. For example, "6222021234567890" (16
		// characters) becomes "622202******7890". The input needs at least six characters, or
		// substring throws.
		int len = str.length();
		Constants.logdada("str::" + len);
		String betweenstr = "";
		// endstr holds the first six characters and starstr the last four. For an 8-character
		// input "12345678" they overlap, giving "123456******5678".
		String endstr = str.substring(0, 6);
		String starstr = str.substring(len - 4, len);
		StringBuffer sb = new StringBuffer("");
		sb.append("******");
		betweenstr = endstr + sb.toString() + starstr;
		return betweenstr;

	}

	/**
	 * type 1 is a successful query. setBalanceFail passes -3 for a returned code of -6 and -1 for
	 * anything else. Any other type keeps only the defaults set below.
	 */
	public void setBalanceStyle(int type, final String banckCardNum, final String money) {
		Button btn1 = qdautoCompleteTextView.getBtn1();
		Button btn2 = qdautoCompleteTextView.getBtn2();
		LinearLayout linearLayout2 = qdautoCompleteTextView.getLinearLayout2();
		TextView textview = qdautoCompleteTextView.getTextview();
		// Defaults set before the switch. For a type the switch does not handle, btn1 shows "完成"
		// with no click listener set here.
		btn1.setText("完成");
		btn1.setVisibility(View.VISIBLE);
		btn2.setVisibility(View.GONE);
		switch (type) {
		case 1:
			// On success the title row is hidden and the text view shows a red notice about how
			// issuing banks define the balance; its click listener is cleared.
			qdautoCompleteTextView.getPayplugin_title_textview_relativeLayout().setVisibility(
							View.GONE);
			textview.setText("信用卡余额查询结果由发卡银行设定，可能为可用额度、取现额度或授权金额。最终解释权归各发卡银行。");
			textview.setTextColor(0xFFFF0000);
			textview.setOnClickListener(null);
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports code 1 to the host with the amount and card number from
					// setBalanceSuccess, then calls onDestroy on the QDDrveSo instance.
					mainActivity.sendQueryResult(1, "查询成功", money, banckCardNum);
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		// Only a Done button; it reports -3 with empty amount and card number.
		case -3:
			linearLayout2.setVisibility(View.GONE);
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.sendQueryResult(-3, "查询失败", "", "");
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		// Two buttons: btn1 retries the card swipe and btn2 reports failure -1.
		case -1:
			linearLayout2.setVisibility(View.GONE);
			btn1.setText("重新刷卡");
			btn2.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.VISIBLE);

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.sendQueryResult(-1, "查询失败", "", "");
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// onDestroy runs before the new balance view replaces this screen at the top
					// of the navigation stack.
					QDDrveSo.getInstance(mainActivity).onDestroy();
					QDPluginBalanceView balanceStartView = new QDPluginBalanceView(
							mainActivity, narViewController);
					narViewController.changeTopViewController(balanceStartView);
				}
			});
			break;
		}
	}

	/**
	 * 支付部分的界面的样式
	 */
	public void setPayStyle(final int rescode, final String resmsg,
			final String payMoney) {
		// rescode comes from setPayFail (after its mapping), setPayUnKnow (-2) or setPayLoading
		// (-4). A value with no case here only hides the second layout and leaves the buttons as
		// they were.
		Button btn1 = qdautoCompleteTextView.getBtn1();
		Button btn2 = qdautoCompleteTextView.getBtn2();
		LinearLayout linearLayout2 = qdautoCompleteTextView.getLinearLayout2();
		linearLayout2.setVisibility(View.GONE);
		switch (rescode) {
		// Unknown-result screen whose only action is a refresh button that asks the server for the
		// order state.
		case -4:
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 根据订单号确认订单状态
					showProgressDialog();
					// The request carries the consume bean's app sign and order id, the activity's
					// last elfin string and current pay amount, and this view's card number and
					// payee number.
					QDCheckOrderStateRequest request = new QDCheckOrderStateRequest(
							mainActivity, QDTransactionView.this,
							consumeBean.getAppSign(),
							mainActivity.getLastElfinStr(),
							consumeBean.getAppOrderid(), cardNum,
							mainActivity.getThisPayAmount(), payeeno);
					request.setServerURL("https://plugin.paygate.example/entry.php");
					// Results are not applied here but sent to handler, which runs on the main
					// looper.
					QDNet.getInstance().sendNetRequestAyn(request,
							new QDNetRequestListener() {
								@Override
								public void onResponse(
										QDNetResponse qdNetResponse) {

									/** 查询收银端订单状态的返回bean */
									QDCheckOrderStateBean bean = (QDCheckOrderStateBean) ((QDCheckOrderStateResponse) qdNetResponse)
											.getbean();
									// The return code is copied into this view's bean when it has
									// one. setPayFail on the next view reads the code from the
									// message's converted bean instead.
									if (qdConsumeBean != null) {
										qdConsumeBean.setReturnCode(
												bean.getReturnCode());
									}
									Message message = new Message();
									// Converted because setPaySuccess and setPayFail cast the
									// message object to QDConsumeBean.
									message.obj = convertToConsumeBean(bean);
									Constants.logwqs("bean.getDesc() :"
											+ bean.getDesc());
									// sucflag is read from the server only when the returned code
									// is 1. Any other code leaves it at 3, which falls to the
									// default branch, so the user sees a failure. A code or flag
									// that is not a number makes parseInt throw, and then no
									// message is sent.
									int sucflag = 3;
									if (Integer.parseInt(bean.getReturnCode()) == 1) {
										sucflag = Integer.parseInt(bean
												.getSucflag());
									} else {
										sucflag = 3;
									}
									switch (sucflag) {
									// Success also needs a non-empty app order id. For example,
									// sucflag "1" with order id "" sends message 2, a failure.
									case 1:
										if (bean.getApporderid() != null) {
											if (bean.getApporderid().length() > 0) {
												message.what = CONSUME_SUCCESS;
												// Stores the server's paid amount in the activity,
												// where getThisPayAmount later reads it, for example
												// for the next refresh request.
												mainActivity.setThisPayAmount(bean.getPaymoney());
												handler.sendMessage(message);
											} else {
												message.what = 2;
												handler.sendMessage(message);
											}
										} else {
											message.what = 2;
											handler.sendMessage(message);
										}

										break;
									// Flags 0 and 2 both become message 3, so another
									// unknown-result screen with its own refresh button is shown.
									case 0:
										message.what = 3;
										handler.sendMessage(message);
										break;
									case 2:
										message.what = 3;
										handler.sendMessage(message);
										break;

									default:
										message.what = 2;
										handler.sendMessage(message);
										break;
									}

								}

								// Copies the display fields of the order-state bean into a new
								// consume bean; the card bank name goes into bankcardname and
								// payeeno into payee number.
								private QDConsumeBean convertToConsumeBean(
										QDCheckOrderStateBean bean) {
									QDConsumeBean conBean = new QDConsumeBean();
									conBean.setDesc(bean.getDesc());
									conBean.setPayeeName(bean.getPayeename());
									conBean.setPaymoney(bean.getPaymoney());
									conBean.setApporderid(bean.getApporderid());
									conBean.setCardno(bean.getCardno());
									conBean.setModifytime(bean.getModifytime());
									conBean.setPbcclientgid(bean
											.getPbcclientgid());
									conBean.setBankcardname(bean
											.getCardbankname());
									conBean.setCardtype(bean.getCardtype());
									conBean.setSucflag(bean.getSucflag());
									conBean.setPayeeNo(bean.getPayeeno());
									return conBean;

								}
							});
				}
			});
			btn1.setText("刷新结果");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			break;
		// Failure screen with only Done; it reports this code, message and amount with the order
		// id of the current consume bean.
		case -1:
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.sendPayResult(rescode, resmsg,
							payMoney + "", qdConsumeBean.getApporderid());
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;

		// Same as -1, except that the order id falls back to an empty string when the bean or its
		// id is null.
		case -3:
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			if (btn2!=null) {
				btn2.setVisibility(View.GONE);
			}

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String apporderid = "";
					if (qdConsumeBean != null && qdConsumeBean.getApporderid() != null) {
						apporderid = qdConsumeBean.getApporderid();
					}
					mainActivity.sendPayResult(rescode, resmsg, payMoney + "", apporderid);
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		// Pending screen: btn1 refreshes the order state and btn2 cancels.
		case -2:
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 根据订单号确认订单状态
					showProgressDialog();
					QDCheckOrderStateRequest request = new QDCheckOrderStateRequest(
							mainActivity, QDTransactionView.this,
							consumeBean.getAppSign(),
							mainActivity.getLastElfinStr(),
							consumeBean.getAppOrderid(), cardNum,
							mainActivity.getThisPayAmount(), payeeno);
					request.setServerURL("https://plugin.paygate.example/entry.php");

					QDNet.getInstance().sendNetRequestAyn(request,
							new QDNetRequestListener() {
								@Override
								public void onResponse(
										QDNetResponse qdNetResponse) {

									/** 查询收银端订单状态的返回bean */
									QDCheckOrderStateBean bean = (QDCheckOrderStateBean) ((QDCheckOrderStateResponse) qdNetResponse)
											.getbean();
									Message message = new Message();
									message.obj = convertToConsumeBean(bean);
									Constants.logwqs("bean.getDesc() :"
											+ bean.getDesc());
									// This local rescode hides the setPayStyle parameter inside
									// the callback.
									int rescode = Integer.parseInt(bean
											.getReturnCode());
									int sucflag = 3;
									// Unlike the -4 path, a returned code of 0 counts as unknown
									// here, and success does not check the order id.
									if (rescode == 1) {
										sucflag = Integer.parseInt(bean
												.getSucflag());
									} else if (rescode == 0) {
										sucflag = 0;
									} else {
										// Both 3 and -1 end in the default branch, message 2, so
										// either way the user sees a failure. Only sucflag 0 and 2
										// lead to message 3.
										if (isEffectiveOrder) {
											sucflag = 3;
										} else {
											sucflag = -1;
										}
									}
									switch (sucflag) {
									case 1:
										// What 1 is handled like CONSUME_SUCCESS, so setPaySuccess
										// pushes the success view.
										message.what = 1;
										mainActivity.setThisPayAmount(bean.getPaymoney());
										handler.sendMessage(message);
										break;
									// Flags 0 and 2 give message 3, which pushes a new
									// unknown-result screen.
									case 0:
									case 2:
										message.what = 3;
										handler.sendMessage(message);
										break;
									default:
										message.what = 2;
										handler.sendMessage(message);
										break;
									}
								}

								private QDConsumeBean convertToConsumeBean(
										QDCheckOrderStateBean bean) {
									QDConsumeBean conBean = new QDConsumeBean();
									conBean.setDesc(bean.getDesc());
									conBean.setPayeeName(bean.getPayeename());
									conBean.setPaymoney(bean.getPaymoney());
									conBean.setApporderid(bean.getApporderid());
									conBean.setCardno(bean.getCardno());
									conBean.setModifytime(bean.getModifytime());
									conBean.setPbcclientgid(bean
											.getPbcclientgid());
									conBean.setBankcardname(bean
											.getCardbankname());
									conBean.setCardtype(bean.getCardtype());
									conBean.setSucflag(bean.getSucflag());
									conBean.setPayeeNo(bean.getPayeeno());
									return conBean;

								}
							});
				}

			});
			btn1.setText("刷新结果");
			btn1.setVisibility(View.VISIBLE);
			if (btn2!=null) {
				btn2.setVisibility(View.VISIBLE);
			}
			// Both buttons are shown for this code only.
			btn2.setText("完成");
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Done reports a cancel (-1) with empty amount and order id, whatever the
					// order state is.
					mainActivity.sendPayResult(-1, "取消支付", "", "");
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		// Success screen: Done reports code 1 with the current consume bean's order id.
		case 1:
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.sendPayResult(rescode, resmsg,
							payMoney + "", qdConsumeBean.getApporderid());
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		}
	}

	/**
	 * 银行卡校验结果界面的按钮样式
	 */
	public void setSkydownloadStyle(final String banckCardNum,
			final String msg, final int type) {
		// type 1 is a passed card check. setSkydownloadFail passes -3 for a returned code of -6
		// and -1 otherwise. msg is shown as red text on success and reported to the host on -1.
		Button btn1 = qdautoCompleteTextView.getBtn1();
		Button btn2 = qdautoCompleteTextView.getBtn2();
		LinearLayout linearLayout2 = qdautoCompleteTextView.getLinearLayout2();
		TextView textview = qdautoCompleteTextView.getTextview();
		btn1.setText("完成");
		btn1.setVisibility(View.VISIBLE);
		// Defaults set before the switch; a type the switch does not handle keeps them and gets no
		// listener here.
		btn2.setVisibility(View.GONE);
		switch (type) {
		case -3:
			linearLayout2.setVisibility(View.GONE);
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports -3 with the failure text and an empty card number.
					mainActivity.sendSkydownloadResult(type, "银行卡校验失败",
							"");
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		case 1:
			qdautoCompleteTextView.getPayplugin_title_textview_relativeLayout().setVisibility(
					View.GONE);
			// setSkydownloadSuccess passes the bean's description here.
			textview.setText(msg);
			textview.setTextColor(0xFFFF0000);
			textview.setOnClickListener(null);
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.sendSkydownloadResult(type, "银行卡校验成功",
							banckCardNum);
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		case -1:
			linearLayout2.setVisibility(View.GONE);
			btn1.setText("完成");
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setSkydownloadFail passes an empty msg and the cardNum field.
					mainActivity.sendSkydownloadResult(type, msg, banckCardNum);
					QDDrveSo.getInstance(mainActivity).onDestroy();
				}
			});
			break;
		}
	}

	/**
	 * The handler calls this on each newly built view to show the refreshed result.
	 */
	public QDTransactionViewStyleListener getTransactionViewStylelistener() {
		return transactionViewStylelistener;
	}

	/**
	 * Set by setSkydownloadFail to read the failure reason and code.
	 */
	QDSkydownloadBean qdSkeyDownLoadBean = null;

	/**
	 * Set by setPaySuccess and setPayFail from the message bean. The Done listeners read its order
	 * id, and the -4 refresh writes the returned code into it.
	 */
	QDConsumeBean qdConsumeBean = null;

	/**
	 * Set by setBalanceFail to read the failure reason and code.
	 */
	QDQueryBalanceBean qdQueryBalanceBean = null;

	QDCheckOrderStateBean qdCheckOrderStateBean = null;

	/**
	 * Each callback replaces transactionDetailTextView and qdautoCompleteTextView, and most also
	 * replace the list view. The success payment path ends by pushing a separate success view; the
	 * others end in setView.
	 */
	private QDTransactionViewStyleListener transactionViewStylelistener = new QDTransactionViewStyleListener(){
		@Override
		public void setBalanceSuccess(final String cardNum, final String monay,
				final String remark, final String cardType, final String searchDate,
				final String bankName) {
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_1"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);

			ArrayList<NameValuePair> valueList = new ArrayList<NameValuePair>();
			// Each row is entirely in the pair's name; the value is always empty.
			valueList.add(new BasicNameValuePair("银行卡类别："+bankName+"（"+cardType+"）", ""));
			valueList.add(new BasicNameValuePair("银行卡号："+deal(cardNum), ""));

			// The amount, formatted by FormatMoney.getChangeAmt, is placed inside a red font tag
			// within the row text.
			String amount = "<font color='#FF0000'>" + FormatMoney.getChangeAmt(monay) + "</font>";
			valueList.add(new BasicNameValuePair("余额：" + amount + " 元",""));
			valueList.add(new BasicNameValuePair("查询时间："+searchDate,""));
			// The remark row is added only when a remark is present and non-empty.
			if (remark != null && !"".equals(remark)){
				valueList.add(new BasicNameValuePair("备注："+remark, ""));
			}
			qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,
					mainActivity.getResources().getColor(
							QDPAYR.color.getId(packageName, "qdlistwhilte")));
			// The panel must exist before setBalanceStyle, which reads its buttons and text view.
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			setBalanceStyle(1, cardNum, monay);
			transactionDetailTextView.getTextview1()
					.setText("查询余额成功");
			// This green colour replaces the red set earlier for the same text view.
			int backgroundstatus = mainActivity.getResources().getColor(
					QDPAYR.color.getId(packageName, "sucees_green"));
			transactionDetailTextView.getTextview1()
					.setTextColor(backgroundstatus);
			transactionDetailTextView.getTextview2().setText("");
			transactionDetailTextView.getLinearLayout2().addView(
					qdDisplayListView_);
			transactionDetailTextView.getLinearLayout3().addView(
					qdautoCompleteTextView);
			setView(transactionDetailTextView);

		}

		@Override
		public void setPaySuccess(QDBean bean) {
			// Slots passed to the success view: 0 order id, 1 time, 2 card number, 3 bank name and
			// card type, 4 amount, 5 time or "-99", 6 amount with unit, 7 remark or "-99".
			String[] strvalue = new String[8];
			// The bean must be a QDConsumeBean, or this cast throws.
			qdConsumeBean = (QDConsumeBean) bean;
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_1"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);
			List<NameValuePair> valueList = new ArrayList<NameValuePair>();

			// The displayed values come from the static QDConsumeJsonParser.bean, not from the
			// argument; only slot 7 reads qdConsumeBean.
			strvalue[0] = QDConsumeJsonParser.bean.getApporderid();
			if (QDConsumeJsonParser.bean.getPayeeNo() != null) {
				valueList.add(new BasicNameValuePair("用户编号："
						+ QDConsumeJsonParser.bean.getPayeeNo(), ""));
			}
			strvalue[1] = QDConsumeJsonParser.bean.getModifytime();
			String cardType = "";
			// Card type "1" is shown as debit and "2" as credit; any other value leaves the type
			// text empty.
			if (QDConsumeJsonParser.bean.getCardtype().equalsIgnoreCase("1")) {
				cardType = "借记卡";
			} else if (QDConsumeJsonParser.bean.getCardtype()
					.equalsIgnoreCase("2")) {
				cardType = "贷记卡";
			}
			valueList.add(new BasicNameValuePair("订单编号："
					+ QDConsumeJsonParser.bean.getApporderid(), ""));
			if (QDConsumeJsonParser.bean.getModifytime() != null) {
				valueList.add(new BasicNameValuePair("交易时间："
						+ QDConsumeJsonParser.bean.getModifytime(), ""));
			}
			valueList.add(new BasicNameValuePair("消费卡号："+
					deal(QDConsumeJsonParser.bean.getCardno()),""));

			valueList.add(new BasicNameValuePair("消费卡别："+
					QDConsumeJsonParser.bean.getBankcardname() + "  " + cardType, ""));

			valueList.add(new BasicNameValuePair("交易金额："
					+ QDConsumeJsonParser.bean.getPaymoney() + " 元", ""));
			strvalue[3] = QDConsumeJsonParser.bean.getBankcardname() + "  "
					+ cardType;
			strvalue[2] = QDConsumeJsonParser.bean.getCardno();
			strvalue[4] = QDConsumeJsonParser.bean.getPaymoney();
			// The order id is also saved on the app object.
			qdApp().appOrderid = QDConsumeJsonParser.bean.getApporderid();
			if(QDConsumeJsonParser.bean.getModifytime()!=null){
				strvalue[5] = QDConsumeJsonParser.bean.getModifytime();
			} else {
				// "-99" marks a missing time; slot 7 uses the same marker for a missing remark.
				strvalue[5] = "-99";
			}
			strvalue[6] = QDConsumeJsonParser.bean.getPaymoney() + " 元";

			if (QDConsumeJsonParser.bean.getRemark() != null && !"".equals(QDConsumeJsonParser.bean.getRemark())) {
				strvalue [7] = qdConsumeBean.getRemark();
			} else {
				strvalue[7] = "-99";
			}

			// 交易成功后直接进入交易成功界面
			QDTransactionSuccessView qdTranViewText = new QDTransactionSuccessView(mainActivity, narViewController, strvalue);
			// The success view is pushed above this screen instead of being set into it.
			narViewController.pushViewController(qdTranViewText);
		}

		@Override
		public void setPayFail(QDBean bean) {
			Constants.logwqs("setPayFail(QDBean bean)");
			// The bean must be a QDConsumeBean; its returned code and description choose the
			// buttons below.
			qdConsumeBean = (QDConsumeBean) bean;
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_3"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);
			ArrayList<NameValuePair> valueList = new ArrayList<NameValuePair>();

			// A description that throws keeps the default text.
			String msg = "交易失败";
			try {
				msg = bean.getDesc();
			} catch (Exception e) {
			}
			valueList.add(new BasicNameValuePair("失败原因："
					+ msg + "", ""));


			String remark = qdConsumeBean.getRemark();

			if (remark != null && !"".equals(remark)) {
			}
			qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,
					mainActivity.getResources().getColor(
							QDPAYR.color.getId(packageName, "qdlistwhilte")));
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			transactionDetailTextView.getLinearLayout2()
			.addView(qdDisplayListView_);
			transactionDetailTextView.getLinearLayout3()
			.addView(qdautoCompleteTextView);
			transactionDetailTextView.getTextview1()
			.setText("交易失败");
			transactionDetailTextView.getTextview1()
					.setTextColor(Color.RED);
			transactionDetailTextView.getTextview2().setText("");
			// Maps the returned code onto a setPayStyle case. For example, "-6" becomes -3 (Done
			// only), "0" becomes -4 (refresh), a value that cannot be parsed becomes -1, and other
			// codes pass through unchanged.
			int rescode = -1;
			try {
				rescode = Integer.parseInt(qdConsumeBean
						.getReturnCode());
			} catch (Exception e) {
			}
			if (rescode == -6) {
				rescode = -3;
			} else if (rescode == 0) {
				rescode = -4;
			}
			String resmsg = "失败";
			try {
				resmsg = qdConsumeBean.getDesc();
			} catch (Exception e) {
			}
			// The amount is the activity's current pay amount, which a successful refresh updates.
			setPayStyle(rescode, resmsg, mainActivity.getThisPayAmount());
			setView(transactionDetailTextView);

		}

		@Override
		public void setPayUnKnow(QDBean bean) {
			// Shown for message 3: a pending screen built without a list, whose refresh can lead
			// to another result.
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_4"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.GREEN);
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			transactionDetailTextView.getLinearLayout3()
					.addView(qdautoCompleteTextView);
			transactionDetailTextView.getTextview1()
					.setText("订单处理中...");
			transactionDetailTextView.getTextview1()
					.setTextColor(Color.RED);
			transactionDetailTextView.getTextview2().setText("");
			// A fixed layout takes the place of the list in the second area.
			View v = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_title_textview_layout_transaction"), null);
			transactionDetailTextView.getLinearLayout2().addView(v);
			// The -2 branch does not read the message or amount passed here.
			setPayStyle(-2, "订单处理中", "100");
			setView(transactionDetailTextView);
		}

		@Override
		public void setSkydownloadFail(QDBean bean) {
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_3"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);

			ArrayList<NameValuePair> valueList = new ArrayList<NameValuePair>();
			// The bean must be a QDSkydownloadBean.
			qdSkeyDownLoadBean = (QDSkydownloadBean) bean;
			String msg = "";
			msg = "银行卡校验失败";
			// A returned code of "0" leaves the reason empty; any other code uses the bean's
			// description, or the default text if reading it throws.
			if (qdSkeyDownLoadBean.getReturnCode().equals("0")) {
				msg = "";
			} else {
				try {
					msg = qdSkeyDownLoadBean.getDesc();
				} catch (Exception e) {
				}
			}
			int code = -1;
			try {
				code = Integer
						.parseInt(qdSkeyDownLoadBean.getReturnCode());
			} catch (Exception e) {
			}
			valueList.add(new BasicNameValuePair("失败原因："
					+ msg, ""));
			String remark = ((QDSkydownloadBean) bean).getRemark();
			if (remark != null && !"".equals(remark)) {
				valueList.add(new BasicNameValuePair("备注："+ remark, ""));
			}

			qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,
					mainActivity.getResources().getColor(
							QDPAYR.color.getId(packageName, "qdlistwhilte")));
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			transactionDetailTextView.getLinearLayout2()
					.addView(qdDisplayListView_);
			transactionDetailTextView.getLinearLayout3()
					.addView(qdautoCompleteTextView);
			transactionDetailTextView.getTextview1()
					.setText("银行卡校验失败");
			transactionDetailTextView.getTextview1()
					.setTextColor(Color.RED);
			transactionDetailTextView.getTextview2().setText("");

			// Only -6 keeps a separate style (-3); every other code, including one that could not
			// be parsed, becomes -1.
			if (code == -6) {
				code = -3;
			} else {
				code = -1;
			}

			// Passes the cardNum field, which stays empty unless a success callback or setCardNum
			// has set it.
			setSkydownloadStyle(cardNum, "", code);
			setView(transactionDetailTextView);
		}

		@Override
		public void setSkydownloadSuccess(QDBean bean) {
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_1"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);
			ArrayList<NameValuePair> valueList = new ArrayList<NameValuePair>();
			// Stores the checked card number in the field, and it is then passed to the Done
			// action.
			cardNum = ((QDSkydownloadBean) bean).getCardno();
			valueList.add(new BasicNameValuePair("银行卡号："
					+ deal(((QDSkydownloadBean) bean).getCardno()), ""));

			String remark = ((QDSkydownloadBean) bean).getRemark();
			if (remark != null && !"".equals(remark)) {
				valueList.add(new BasicNameValuePair("备注："+ remark, ""));
			}
			qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,
					mainActivity.getResources().getColor(
							QDPAYR.color.getId(packageName, "qdlistwhilte")));
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			// The bean's description becomes the red text under the list.
			setSkydownloadStyle(cardNum, bean.getDesc(), 1);
			transactionDetailTextView.getTextview1()
					.setText("银行卡校验成功");
			int backgroundstatus = mainActivity.getResources().getColor(
					QDPAYR.color.getId(packageName, "sucees_green"));
			transactionDetailTextView.getTextview1()
					.setTextColor(backgroundstatus);
			transactionDetailTextView.getTextview2().setText("");
			transactionDetailTextView.getLinearLayout2()
					.addView(qdDisplayListView_);
			transactionDetailTextView.getLinearLayout3()
					.addView(qdautoCompleteTextView);
			setView(transactionDetailTextView);
		}

		@Override
		public void setBalanceFail(QDBean bean) {
			Constants.logwqs("setBalanceFail(String mseeage)");
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_3"));
			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.RED);

			ArrayList<NameValuePair> valueList = new ArrayList<NameValuePair>();
			// The bean must be a QDQueryBalanceBean.
			qdQueryBalanceBean = (QDQueryBalanceBean) bean;

			String msg = "";
			msg = "查询余额失败";
			try {
				msg = qdQueryBalanceBean.getDesc();
			} catch (Exception e) {
			}
			int code = -1;
			try {
				code = Integer
						.parseInt(qdQueryBalanceBean.getReturnCode());
			} catch (Exception e) {
			}
			valueList.add(new BasicNameValuePair("失败原因："
					+ msg, ""));
			String remark = ((QDQueryBalanceBean) bean).getRemark();
			if (remark != null && !"".equals(remark)) {
				valueList.add(new BasicNameValuePair("备注："+ remark, ""));
			}

			qdDisplayListView_ = new QDDisplayListView(mainActivity, valueList,
					mainActivity.getResources().getColor(
							QDPAYR.color.getId(packageName, "qdlistwhilte")));
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			transactionDetailTextView.getLinearLayout2()
					.addView(qdDisplayListView_);
			transactionDetailTextView.getLinearLayout3()
					.addView(qdautoCompleteTextView);
			transactionDetailTextView.getTextview1()
					.setText("查询余额失败");
			transactionDetailTextView.getTextview1()
					.setTextColor(Color.RED);
			transactionDetailTextView.getTextview2().setText("");

			// Same mapping as the card check failure: -6 becomes -3 and anything else -1.
			if (code == -6) {
				code = -3;
			} else {
				code = -1;
			}

			// A failure passes no card number or amount; the -3 and -1 branches report empty
			// strings anyway.
			setBalanceStyle(code, "", "");
			setView(transactionDetailTextView);
		}

		@Override
		public void setPayLoading(QDBean bean) {
			// Pending payment screen whose only button refreshes the order state through the -4
			// path.
			transactionDetailTextView = new QDTransactionTextView(mainActivity);
			transactionDetailTextView
					.getImageview1()
					.setBackgroundResource(
							QDPAYR.drawable.getId(packageName,
									"transaction_4"));
			transactionDetailTextView.getTextview2().setText("");

			transactionDetailTextView
					.getTextview1()
					.setTextColor(Color.GREEN);
			qdautoCompleteTextView = new QDAutoCompleteTextView(
					mainActivity);
			transactionDetailTextView.getLinearLayout3()
					.addView(qdautoCompleteTextView);
			transactionDetailTextView.getTextview1()
					.setText("交易结果未知");
			transactionDetailTextView.getTextview1()
					.setTextColor(Color.RED);
			transactionDetailTextView.getTextview2().setText("");
			View v = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_title_textview_layout_transaction"), null);
			transactionDetailTextView.getLinearLayout2().addView(v);
			// The -4 branch does not read the message or amount passed here.
			setPayStyle(-4, "处理中", "100");
			setView(transactionDetailTextView);
		}

	};

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	@Override
	public void doTimeOut(QDNetRequest qdNetRequest, String desc) {
		// Closes the progress dialog and alerts the user; nothing is reported to the host, so the
		// refresh button can be pressed again.
		closeProgressDialog();
		alert("联网超时,请稍后再试", null);
	}

	/**
	 * One callback per result screen. The handler calls the three payment-result callbacks on a
	 * freshly built view.
	 */
	public interface QDTransactionViewStyleListener {
		public void setBalanceFail(QDBean bean);

		public void setSkydownloadFail(QDBean bean);

		public void setPayFail(QDBean bean);

		public void setBalanceSuccess(String cardnumber, String monay,
				String remark, String cardtype, String searchdate, String bankName);

		public void setPaySuccess(QDBean bean);

		public void setPayLoading(QDBean bean);

		public void setPayUnKnow(QDBean bean);

		public void setSkydownloadSuccess(QDBean bean);

	}


}
