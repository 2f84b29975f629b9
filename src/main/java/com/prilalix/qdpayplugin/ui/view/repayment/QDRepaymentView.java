/*
 * Collects a credit card repayment form, checks it on the spot and sends it as an order to a
 * payment server, then opens a confirmation screen. A button click leads to toNextView, which
 * copies the fields into the shared bean and validates them. It reports the outcome as a message
 * to the main-thread handler, which shows an alert or, for code 102, starts queryCardInfoNet. That
 * method packs the bean into a request array for TaskRepaymentOrder, which runs off the UI thread
 * and fills the same bean from the reply before pushing the confirmation view. Saved cards are
 * loaded by gotoBankListView and opened through the same handler.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.repayment.RepaymentOrderRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.EditTextTools;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDTextSwitcher;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;
import com.prilalix.qdpayplugin.ui.view.transfer.RemittanceServiceProtocolView;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferQuestionView;

import java.util.ArrayList;
import java.util.List;

public class QDRepaymentView extends QDView implements View.OnClickListener {

	/**
	 * Handler codes for the saved card list. Both open the same screen; the sign only records
	 * whether any saved card was found.
	 */
	private static final int BANKLIST = 201;
	private static final int NOBANKLIST = -201;

	private String paymoney = "";
	private String cardtype = "1";

	private List<com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean> listbean;
	private Button payplugin_transfer_button3;
	private EditText payplugin_repayment_edittext7;

	/**
	 * Mirrors the agreement checkbox. It starts true, so agreement counts as given until the box
	 * is changed.
	 */
	private boolean isChecked = true;
	/**
	 * Kept across dialog openings so the "more" dialog reopens with the last chosen item checked.
	 */
	private RadioOnClickMore radioOnClickMore = new RadioOnClickMore(0);
	private String[] MoreGroup = { "还款常见问题" };
	private ClientRepaymentBean clientRepaymentBean;
	/**
	 * Bound to the main looper so alerts and view pushes run on the UI thread. Codes: 0 shows
	 * msg.obj as an alert, ±201 open the saved card list, 102 submits the order, 99 and 100 push
	 * the message and confirm views for the current bean.
	 */
	private Handler handle = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String str = msg.obj.toString();
				alert(str, null);

				break;
			// With -201, bankList keeps whatever it held before, which is null until a lookup has
			// found saved cards.
			case 201:
				QDRepaymentBankListViewNew qdbanklist = new QDRepaymentBankListViewNew(
						mainActivity, narViewController);
				qdbanklist.setBankList(bankList);
				qdbanklist.setListbean(listbean);
				narViewController.pushViewController(qdbanklist);
				break;
			case 99: // 信息界面
				QDRepaymentBankMessageView view = new QDRepaymentBankMessageView(
						mainActivity, narViewController);
				view.setBean(bean);
				narViewController.pushViewController(view);// 添加到视图控制器中
				break;
			case -201:
				QDRepaymentBankListViewNew qdbanklist2 = new QDRepaymentBankListViewNew(
						mainActivity, narViewController);
				qdbanklist2.setBankList(bankList);
				qdbanklist2.setListbean(listbean);
				narViewController.pushViewController(qdbanklist2);
				break;

			// Sent by toNextView only after every check has passed.
			case 102: // 提交还款订单
				queryCardInfoNet();
				break;

			case 100:
				QDRepaymentConfirmMessageView confirmView = new QDRepaymentConfirmMessageView(
						mainActivity, narViewController);
				confirmView.setBean(bean);
				narViewController.pushViewController(confirmView);// 添加到视图控制器中
				break;

			default:
				break;
			}
		}
	};
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private CheckBox checkBox;
	private EditText editText5;
	private QDRepaymentViewBean bean = new QDRepaymentViewBean();
	private TextView textView2;
	private List bankList;
	private QDQueryCardInfoBean queryCardInfoBean;

	/**
	 * Inflates the layout by resource name through QDPAYR and wires the listeners.
	 * clientRepaymentBean is read once here; its payee number later keys both the saved card
	 * lookup and saveBankList.
	 */
	public QDRepaymentView(final QDPayPluginActivity mainActivity,
			final QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		View view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_repayment"), null);
		setView(view);
		Button buttonMore = (Button) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_button2"));
		buttonMore.setOnClickListener(this);
		Button buttonNext = (Button) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_button1"));
		buttonNext.setOnClickListener(this);
		editText1 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext1"));
		editText2 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext2"));
		editText3 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext3"));
		editText3.addTextChangedListener(new QDTextSwitcher());
		editText4 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext4"));
		EditTextTools.phoneNumber(editText4);
		checkBox = (CheckBox) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_checkBox1"));
		editText5 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext5"));
		textView2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_textview2"));
		payplugin_transfer_button3 = (Button) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_button3"));
		payplugin_repayment_edittext7 = (EditText) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_repayment_edittext7"));

		// The field is updated on every toggle, so toNextView reads the box's state at the moment
		// of the click.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				QDRepaymentView.this.isChecked = isChecked;
			}
		});

		textView2.setText(Html
				.fromHtml("同意<font color=\"blue\">《信用卡还款业务协议》</font>"));
		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RemittanceServiceProtocolView remittanceServiceProtocolView = new RemittanceServiceProtocolView(
						mainActivity, narViewController);
				remittanceServiceProtocolView.resultType(1);
				narViewController.pushViewController(remittanceServiceProtocolView);
			}
		});

		clientRepaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
		payplugin_transfer_button3.setOnClickListener(this);
		FormatCardNumber.formatPin(editText2);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id against an id looked up by name through QDPAYR.
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_repayment_button2")) { // 跳转到下个界面
			toNextView();
		} else if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_repayment_button1")) { // 跳转到常用银行卡列表
			gotoBankListView();
		} else if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_transfer_button3")) {
			QDPluginGetCardView getCardNumberView = new QDPluginGetCardView(
					mainActivity, narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController(getCardNumberView);
		}
	}

	// 跳转到下个界面
	private void toNextView() {
		// 获取用户输入信息
		String nameCardHoder = editText1.getText().toString();
		// Spaces in the card number and dashes in the phone number are stripped, so the checks and
		// the bean see bare digits.
		String cardNum = editText2.getText().toString().replace(" ", "");
		String money = editText3.getText().toString();
		String payPhoneNum = editText4.getText().toString().replace("-", "");
		String receivablesPhoneNum = editText5.getText().toString();
		String payName = payplugin_repayment_edittext7.getText().toString();

		// The bean is filled before any check runs, so it holds the latest entries even when a
		// check fails.
		bean.setPayeename(nameCardHoder);
		bean.setPayeeCardno(cardNum.replace(" ", ""));
		bean.setTransfermoney(FormatMoney.getDeleteAmt(money));
		bean.setPaymoney(paymoney);
		bean.setPayerPhone(payPhoneNum);
		bean.setPayeePhone(receivablesPhoneNum);
		bean.setPayName(payName);

		// what stays 0 for every failure, and msg.obj carries the alert text. Each call sends
		// exactly one message.
		Message msg = new Message();
		msg.what = 0;

		if (cardNum.equals("")) {
			msg.obj = "信用卡卡号不能为空，请填写后再进行操作 ";
		} else if (cardNum.replace(" ", "").length() >= 16
				&& cardtype.equalsIgnoreCase("1")) {
			// Reached only with at least 16 characters after spaces are removed and cardtype "1".
			// For example, a 15-digit number falls to the final else and gets the format error.
			if (nameCardHoder.equals("")) {
				msg.obj = "持卡人姓名不能为空，请填写后再进行操作 ";
			} else if (!Constants.cheakName(nameCardHoder)) {
				msg.obj = "您输入的持卡人姓名格式有误，请确认后再次输入 ";
			} else if (money.equals("")) {
				msg.obj = "还款金额不能为空，请填写后再进行操作 ";

			} else if (!Constants.checkMoney(money)) {
				msg.obj = "您输入的金额有误，请确认后再次输入 ";

			} else if (Double.parseDouble(money) < 1) {
				// Example: if "0.5" passes checkMoney, it still stops here because 0.5 < 1.
				msg.obj = "还款金额不能小于1元";

			} else if (payName.equals("")) {
				msg.obj = "付款人姓名不能为空，请填写后再进行操作 ";

			} else if (!Constants.cheakName(payName)) {
				msg.obj = "您输入的付款人姓名格式有误，请确认后再次输入 ";

			} else if (payPhoneNum.equalsIgnoreCase("")) {
				msg.obj = "付款人手机号码不能为空，请填写后再进行操作 ";
			} else if (!Constants.isValidMobileNo11(payPhoneNum)) {
				msg.obj = "您输入的手机号码格式有误，请确认后再次输入 ";
			} else if (!isChecked) {
				msg.obj = "请阅读并同意《信用卡还款业务协议》后再进行操作 ";
			} else {
				// A limit of 0 or below disables the cap. For example, with a limit of 5000, 6000
				// gets the too-much message, while 5000 itself passes and becomes code 102.
				float imoney = Float.parseFloat(money);
				if (qdApp().getMaxMoney() > 0
						&& imoney > qdApp().getMaxMoney()) {
					String moneyTooMuchMsg = qdApp().getMoneyTooMuchMsg();
					// An empty configured message falls back to the default text.
					if ("".equals(moneyTooMuchMsg))
						moneyTooMuchMsg = "金额超出限制";
					msg.obj = moneyTooMuchMsg;
				} else {
					msg.what = 102;
				}
			}
		} else {
			msg.obj = "您输入的信用卡卡号格式有误，请确认后再次输入 ";
		}
		handle.sendMessage(msg);
	}

	@Override
	public void onShow() {
		// The navigation bar belongs to the shared controller, so its texts and listeners are set
		// again each time this view is shown.
		super.onShow();
		// 改变导航栏信息
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setText("更多");
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(android.view.View.VISIBLE);
		narViewController.getNavView().setText("信用卡还款");
		narViewController.getButtonL().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBack();
					}
				});
		narViewController.getButtonR().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertDialog moreDialog = new AlertDialog.Builder(
								mainActivity)
								.setTitle("更多")
								.setSingleChoiceItems(
										MoreGroup,
										radioOnClickMore.getIndex(),
										radioOnClickMore).create();
						moreDialog.show();
					}
				});

		// 填入刷卡得到的卡号和持卡人姓名
		if (qdApp().getSwipeCardNumber() != null
				&& !"".equals(qdApp().getSwipeCardNumber())) {
			// The swiped card number and name are cleared after being copied, so each is used once
			// and a later onShow does not overwrite what the user has edited.
			editText2.setText(qdApp().getSwipeCardNumber());
			qdApp().setSwipeCardNumber("");
		}
		if (qdApp().getSwipeName() != null
				&& !"".equals(qdApp().getSwipeName())) {
			editText1.setText(qdApp().getSwipeName());
			qdApp().setSwipeName("");
		}

	}

	@Override
	public void onBack() {
		// If this is the only view on the stack, going back ends the flow and reports a cancel
		// result to the activity instead of popping.
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();
		} else {
			mainActivity.sendRepayMentResult("0", "取消还款", "", "", "", "", "",
					"", "", "");
		}
	}

	/**
	 * Loads saved cards for the current payee number with type 2. It builds one display line per
	 * card in the same order as listbean, so a position in bankList matches the same position in
	 * listbean.
	 */
	public void gotoBankListView() {
		Message msg = new Message();
		msg.what = -201;
		listbean = Constants.getRepaymentBankList(
				clientRepaymentBean.getPayeeNo(), 2);
		if (listbean != null && listbean.size() > 0) {
			bankList = new ArrayList();
			String cardNo = "";
			for (int i = 0; i < listbean.size(); i++) {
				QDRepaymentViewBean tbean = listbean.get(i);
				cardNo = "";
				if (tbean.getPayeeCardno() != null) {
					cardNo = tbean.getPayeeCardno();
					// Only the last four characters are kept, e.g. "6222000011112222" gives
					// "2222". Shorter numbers are shown whole, and a null number shows as empty.
					if (cardNo.length() >= 4) {
						cardNo = cardNo.substring(cardNo.length() - 4);
					}
				}
				String showmsgs = tbean.getPayeeBankName() + "-(尾号" + cardNo
						+ ")-" + tbean.getPayeename();// 拼接显示字段
				bankList.add(showmsgs);
			}
			msg.what = 201;
		}
		handle.sendMessage(msg);
	}

	// 点击更多时弹出对话框
	class RadioOnClickMore implements DialogInterface.OnClickListener {
		private int index;// 所选项目的index

		public RadioOnClickMore(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// The choice is stored first so the next dialog opens with it checked. Only item 0 has
			// an action, and the dialog closes whatever was picked.
			setIndex(whichButton);
			switch (index) {
			case 0:// 跳转到还款常见问题的界面
				TransferQuestionView transferQuestionView = new TransferQuestionView(
						mainActivity, narViewController);
				transferQuestionView.setType(1);
				narViewController.pushViewController(transferQuestionView);
				break;
			default:
				break;
			}

			dialog.dismiss();// 隐藏对话框
		}
	}

	private TaskRepaymentOrder taskRepaymentOrder;

	// 提交信用卡还款订单
	public void queryCardInfoNet() {
		// Slots 0 to 10 of a 20-slot array are filled and the rest stay null. The amount goes back
		// through getChangeAmt from the value that getDeleteAmt stored in the bean.
		Constants.logwqs("queryCardInfoNet");
		String[] group = new String[20];
		group[0] = "payments";
		group[1] = Constants.bussOrder;
		group[2] = Constants.bussName;
		group[3] = Constants.merchant_serial_number;
		group[4] = FormatMoney.getChangeAmt(bean.getTransfermoney());
		group[5] = bean.getPayName();
		group[6] = bean.getPayerPhone();
		group[7] = bean.getPayeeCardno();
		group[8] = bean.getPayeename();
		group[9] = qdApp().getQdLocation();
		group[10] = Constants.getIMEI();
		taskRepaymentOrder = new TaskRepaymentOrder();
		taskRepaymentOrder.execute(group);
	}

	/**
	 * Shows a progress dialog, posts the order on a worker thread, then acts on the reply on the
	 * UI thread after closing the dialog.
	 */
	class TaskRepaymentOrder extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			// The reply is kept in initResult because the return value is always "1";
			// onPostExecute reads the field, not the result string.
			initResult = CustomerHttpClient.getResObject(
					Property.RepaymentOrder, "https://plugin.payservice.example/entry.php",
					RepaymentOrderRequest.repaymentOrderRequest(params),
					mainActivity, "payments", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			// A null reply only closes the progress dialog, with no alert.
			if (initResult != null) {

				// Status "1" in slot 0 means success: the card is saved to the list under the bank
				// name in slot 4, and slots 3, 7, 4 and 5 give the order number, paid amount, bank
				// name and fee. On failure, slot 1 holds the message shown.
				if (initResult[0].equals("1")) {
					Constants.saveBankList(initResult[4], bean.getPayeeCardno(),
							bean.getPayeename(), bean.getPayeePhone(),
							bean.getPayerPhone(), "", "", "", "", "", "", "",
							clientRepaymentBean.getPayeeNo(), 2);
					QDRepaymentConfirmMessageView confirmView = new QDRepaymentConfirmMessageView(
							mainActivity, narViewController);
					confirmView.setBean(bean);
					bean.setApporderID(initResult[3]);
					bean.setPaymoney(initResult[7]);
					bean.setPayeeBankName(initResult[4]);
					bean.setHandlingmoney(initResult[5]);
					confirmView.setResultGroup(initResult);
					narViewController.pushViewController(confirmView);
				} else {
					alert(initResult[1], null);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Dismisses the shared Property.dialog rather than going through closeProgressDialog.
			Property.dialog.dismiss();
		}
	}
}
