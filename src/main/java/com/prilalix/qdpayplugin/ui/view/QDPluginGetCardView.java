/*
 * Waits for a swiped card and, once the card number and device number arrive in setAllData, routes
 * the result by callType. For some codes it reports straight back to the host activity. For others
 * it posts a code to a main-looper Handler, which starts one of three AsyncTasks that query the
 * server. Each task shows a progress dialog and calls CustomerHttpClient.getResObject off the UI
 * thread. In onPostExecute it reads the returned string array and either opens a follow-up view
 * through the navigation controller or shows a message. callType must be set through setReqType
 * before the swipe result arrives, and elfNumber is stored in setAllData for the handler and tasks
 * to read.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AccountTransferProtocolListView;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AddAccountTransferProtocolNoticeView;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountRequest;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationRequest;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationStateRequest;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationSuccView;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;
import com.prilalix.qdpayplugin.view.remittanceamount.RemittanceAmountView;

/**
* @Description: 插卡
*/
public class QDPluginGetCardView extends QDPluginBusinessView
{

	/**
	 * Sent for any callType outside 2, 3, 4, 5 and 9; the handler has no case for 20, so it falls
	 * to default and calls onBack.
	 */
	private static final int ONBACKCODE = 20;

	/**
	 * Static, so each new instance overwrites the activity and controller that the inner tasks and
	 * listeners of every instance read.
	 */
	public static QDPayPluginActivity mainActivity;
	public static QDNarViewController narViewController;
	// 请求类型
	private int callType = 0;
	// 2 实名认证查询 3 协议支付 4、5 快捷支付提额 9 返回设备号

	private TaskIsRealName taskIsRealName;
	TaskIsRealImageState taskIsRealImageState;
	private TaskIsAddAccountTransfer taskIsAddAccountTransfer;
	/**
	 * Assigned in setAllData before any handler message is sent, so cases 2 and 3 and the
	 * real-name views get the device number from the same swipe.
	 */
	String elfNumber = "";

	public QDPluginGetCardView(QDPayPluginActivity mainActivity, QDNarViewController narViewController)
	{
		super(mainActivity, narViewController);

		QDPluginGetCardView.mainActivity = mainActivity;
		QDPluginGetCardView.narViewController = narViewController;
		Constants.log("中间件获取银行卡号界面");
		// 隐藏键盘
		try
		{
			// getCurrentFocus returns null when no view has focus; the resulting
			// NullPointerException is caught, so construction still completes.
			InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onShow()
	{
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		// The listener is set again on every show, so the left button always leads to this view's
		// onBack.
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBack();
			}
		});
		super.onShow();
	}

	@Override
	public void onBack()
	{
		Constants.log("QDPluginGetCardView:onBack");
		// The reader is released first; for callType 2 or 9 the host gets a "0" cancel result
		// instead of the usual back navigation.
		QDDrveSo.getInstance(mainActivity).onDestroy();
		QDDrveSo.iQDDriver.stop();
		if (callType == 2 || callType == 9)
		{
			// 回传取消刷卡结果
			mainActivity.sendBankCardNumberResult("0", "取消刷卡", "", "");
		} else {
			super.onBack();
		}
	}




	/**
	* @Title: setAllData
	* @Description: 获取返回的卡号和精灵号
	*/
	@Override
	public void setAllData(String cardNum, String elfinNum, String cardtype, String ksn, String pc, String track)
	{
		Constants.log("中间件获取银行卡号界面：cardNum" + cardNum);
		Constants.log("中间件获取银行卡号界面：elfinNum" + elfinNum);
		Constants.log("callType：callType" + callType);
		this.elfNumber = elfinNum;
		// The dialog is closed and the driver destroyed before routing, so even an empty swipe
		// leaves no dialog or driver running.
		closeProgressDialog();
		QDDrveSo.getInstance(mainActivity).onDestroy();
		// A null or empty card number counts as a failed swipe and goes to onBack, which for
		// callType 2 or 9 reports a cancel to the host.
		if (cardNum != null && !"".equals(cardNum))
		{
			if (callType == 2)
			{
				// Case 2 in the handler builds its request from the elfNumber field, not from the
				// values stored in the app here.
				getcardhandler.sendEmptyMessage(2);
				qdApp().setSwipeCardNumber(cardNum);
				qdApp().setSwipeElfinNum(elfinNum);
			}
			// 协议开通列表查询和快捷用户注册查询
			else if (callType == 3)
			{
				// Only the device number is kept; the protocol account query needs nothing else.
				getcardhandler.sendEmptyMessage(3);
				qdApp().setSwipeElfinNum(elfinNum);
			} else if (callType == 4 || callType == 5)
			{
				qdApp().setSwipeCardNumber(cardNum);
				qdApp().setSwipeElfinNum(elfinNum);
				// The values are stored before the message is sent because case 4 reads both back
				// from qdApp.
				getcardhandler.sendEmptyMessage(4);
			} else if (callType == 9)
			{
				// callType 9 skips the handler and returns the device number, card number, card
				// type and track to the host with status "1".
				mainActivity.sendDeviceNumberResult1("1", "", elfinNum, cardNum,cardtype,track, "小精灵");
			} else
			{
				qdApp().setSwipeCardNumber(cardNum);
				qdApp().setSwipeElfinNum(elfinNum);
				getcardhandler.sendEmptyMessage(ONBACKCODE);

			}
		} else
		{
			onBack();
		}
	}


	public int getReqType()
	{
		// Codes the handler treats specially: 2 real-name query, 3 protocol accounts, 4 or 5
		// limit-raise query, 9 device number; any other code ends in onBack.
		return callType;
	}



	public void setReqType(int reqType)
	{
		this.callType = reqType;
	}



	/*---------------------视图跳转处理-----------------*/
	private Handler getcardhandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is bound to the main looper, so tasks are started and views changed on
			// the UI thread.
			switch (msg.what)
			{
			case 2:
				//刷卡请求
				String[] str = new String[20];
				// The request builder reads the array by position; only the first ten of the
				// twenty slots are filled and the rest stay null.
				str[0] = elfNumber;
				str[1] = "1";
				str[2] = "";
				str[3] = "";
				str[4] = Constants.bussOrder;
				str[5] = Constants.bussName;
				str[6] = Constants.getIMEI();
				str[7] = Constants.MobileType;
				str[8] = Constants.MobileVersion;
				str[9] = Constants.plugin_version;
				taskIsRealName = new TaskIsRealName();
				taskIsRealName.execute(str);
				break;

			case 3:
				//协议账户
				String[] str1 = new String[20];
				// Only slots 0 and 1 are used: device number and business order.
				str1[0] = elfNumber;
				str1[1] = Constants.bussOrder;
				taskIsAddAccountTransfer = new TaskIsAddAccountTransfer();
				taskIsAddAccountTransfer.execute(str1);
				break;

			case 4:
				//快捷支付提额请求
				String[] str2 = new String[20];
				// Reads back the card and device numbers stored in setAllData; twelve slots are
				// filled, with slots 4 and 7 left empty.
				str2[0] = qdApp().getSwipeElfinNum();
				str2[1] = qdApp().getSwipeCardNumber();
				str2[2] = Constants.bussOrder;
				str2[3] = Constants.bussName;
				str2[4] = "";
				str2[5] = Constants.Longitude;
				str2[6] = Constants.Latitude;
				str2[7] = "";
				str2[8] = Constants.getIMEI();
				str2[9] = Constants.MobileType;
				str2[10] = Constants.MobileVersion;
				str2[11] = Constants.plugin_version;
				taskIsRealImageState = new TaskIsRealImageState();
				taskIsRealImageState.execute(str2);
				break;
			// Codes other than 2, 3 and 4, including ONBACKCODE, fall here.
			default:
				onBack();
				break;
			}
		}
	};







	/*------------------插卡总控流程和刷卡异步查询----------*/

	/**
	* 刷卡请求：实名认证查询请求
	*/
	class TaskIsRealName extends AsyncTask<String, Integer, String> {

		/**
		 * Written on the background thread and read in onPostExecute; if it is null, only the
		 * dialog is closed and nothing else happens.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
		}



		@Override
		protected String doInBackground(String... urls)
		{
			// The "1" returned below is ignored; onPostExecute decides only from initResult.
			initResult = CustomerHttpClient.getResObject(Property.IsRealNameAuthen, "http://plugin.example/entry.php",
				RealNameAuthenticationRequest.realNameAuthenticationRequest(urls), mainActivity, "实名认证", Constants.bussOrder);

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{

		}

		@Override
		protected void onPostExecute(String result)
		{
			closeProgressDialog();
			// IsSale is set to 1 whatever the response.
			Constants.IsSale = 1;

			if (initResult != null)
			{
				// Status "1" opens the success view with the whole array; "-1" or "-2" opens the
				// authentication form prefilled with the device number; any other status shows
				// initResult[1] as a toast.
				if (initResult[0].equals("1"))
				{
					// 实名认证用户
					RealNameAuthenticationSuccView real = new RealNameAuthenticationSuccView(mainActivity,
						narViewController);
					real.setGroup(initResult);
					narViewController.changeTopViewController(real);

				} else if (initResult[0].equals("-1") || initResult[0].equals("-2"))
				{
					// 非实名认证用户
					RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity,
						narViewController);
					// 填入精灵号
					real.setedittext1(elfNumber);
					narViewController.changeTopViewController(real);

				} else
				{
					Toast.makeText(mainActivity, initResult[1], Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		protected void onCancelled()
		{
			// On cancel the shared Property.dialog is dismissed directly, not through
			// closeProgressDialog.
			Property.dialog.dismiss();
		}
	}






	/**
	* 快捷支付提额申请
	*/
	class TaskIsRealImageState extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... urls)
		{
			initResult = CustomerHttpClient.getResObject(Property.QUERYAMOUNTSTATE, "http://plugin.example/entry.php",
				RealNameAuthenticationStateRequest.realNameAuthenticationStateRequest(urls), mainActivity, "查询提额状态",
				Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{

		}

		@Override
		protected void onPostExecute(String result)
		{
			closeProgressDialog();
			if (initResult != null)
			{
				if (initResult[0].equals("1"))
				{
					// initResult[5] holds the limit-raise state: "10" does nothing, and any other
					// value opens the amount view. For example, callType 5 with state "3" opens it
					// with sendType("3") and setType(1), while callType 4 gives setType(0).
					if (initResult[5].equals("10"))
					{
						// 状态为10时不做处理

					} else if (initResult[5].equals("-1"))
					{
						RemittanceAmountView real = new RemittanceAmountView(mainActivity, narViewController);
						real.sendDate(initResult);
						real.sendType(initResult[5]);
						if (callType == 4)
						{
							real.setType(0);
						} else
						{
							real.setType(1);
						}
						narViewController.changeTopViewController(real);
					} else
					{
						RemittanceAmountView real = new RemittanceAmountView(mainActivity, narViewController);
						real.sendDate(initResult);
						real.sendType(initResult[5]);
						if (callType == 4)
						{
							real.setType(0);
						} else
						{
							real.setType(1);
						}
						narViewController.changeTopViewController(real);
					}
				} else
				{
					// A "-1" failure is silent; any other failure shows initResult[1] in an alert.
					if (initResult[0].equals("-1")) {

					} else {
						alert(initResult[1], null);
					}
				}
			}
		}

		@Override
		protected void onCancelled()
		{
			Property.dialog.dismiss();
		}
	}

	/*
	 *协议支付开通账户列表查询
	 */
	class TaskIsAddAccountTransfer extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
		}



		@Override
		protected String doInBackground(String... urls)
		{
			initResult = CustomerHttpClient.getResObject(Property.QUERYPROTOCOLACCOUT, "http://plugin.example/entry.php",
				QueryProtocolAccountRequest.queryProtocolAccountRequest(urls), mainActivity, "查询协议账户",
				Constants.bussOrder);

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{

		}

		@Override
		protected void onPostExecute(String result)
		{
			closeProgressDialog();

			if (initResult != null)
			{
				if (initResult[0].equals("1"))
				{
					// initResult[2] equal to "0" opens the notice view for adding a protocol
					// account; any other value opens the account list.
					if (initResult[2].equals("0"))
					{
						// 开通引导
						AddAccountTransferProtocolNoticeView addaccount = new AddAccountTransferProtocolNoticeView(
							mainActivity, narViewController);
						narViewController.pushViewController(addaccount);
					} else
					{
						// 列表
						AccountTransferProtocolListView account = new AccountTransferProtocolListView(mainActivity,
							narViewController);
						narViewController.pushViewController(account);
					}

				} else if (initResult[0].equals("-9"))
				{
					// 请绑定用户
					showProbMsg("提示", "当前设备需要与实名认证用户绑定后方可正常使用，是否立即绑定？", "立即绑定", "取消", "", "");
				} else if (initResult[0].equals("-3"))
				{
	
					// 非实名认证用户
					RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity, narViewController);
					// 填入精灵号
					real.setedittext1(elfNumber);
					// "-3" opens the authentication form prefilled with the device number; "-9"
					// instead asks first whether to bind the device.
					narViewController.pushViewController(real);
				} else
				{
					// Any other status shows initResult[1] in an alert.
					alert(initResult[1], null);
				}
			}
		}




		@Override
		protected void onCancelled()
		{
			Property.dialog.dismiss();
		}
	}

	/**
	 * Both buttons call getAdxStatus on the driver; confirming also opens the authentication form
	 * filled with elfNumber.
	 */
	public void showProbMsg(String title, String content, String confirmBtn, String cancelBtn, String dialog_pro,
			String dialog_cancel)
	{
		// 服务弹框
		showConfirm(title, content, confirmBtn, cancelBtn, new QDConfirmListener()
		{
			@Override
			public void onOk()
			{
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity, narViewController);
				// 填入精灵号
				real.setedittext1(elfNumber);
				narViewController.changeTopViewController(real);
			}
			@Override
			public void onCancel()
			{
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
			}
		});

	}

}
