/*
 * Runs a transfer form screen: it collects payee and payer details, checks them, asks the server
 * for card and fee data, lets the user pick an arrival-time option, then posts a transfer order
 * and opens a confirmation screen. Clicks and network callbacks do not change the screen directly.
 * They post a Message whose what code the main-looper handler turns into alerts, dialogs, pushed
 * views or further requests. Fee options live in the static
 * QDQueryCardInfoJsonParser.liftChargeDetail list, and seleteRate indexes into it. Submitting
 * needs that order: a card query, then an arrival-time pick for the same amount and card.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoJsonParser;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoRequest;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoResponse;
import com.prilalix.qdpayplugin.net.transfer.QDTransferOrderBean;
import com.prilalix.qdpayplugin.net.transfer.QDTransferOrderRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.EditTextTools;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDTextSwitcher;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message code 0 carries an alert text in obj. Code 105 starts the card query, 100 opens the
 * arrival-time dialog, 99 and 102 move on to the next step, and BANKLIST and NOBANKLIST open the
 * saved-payee list.
 */
public class QDTransferView extends QDView implements OnClickListener
{
	
	/**
	 * Root of the inflated layout, kept so handler code 30 can put it back on the navigation
	 * controller's linear layout.
	 */
	View transferview;
	private EditText editText1, editText2, editText3, editText4,
			editText5;
	private CheckBox checkBox;
	private EditText editText6, payplugin_transfer_edittext7;
	private RelativeLayout payplugin_transfer_re;
	private TextView payplugin_transfer_data, textView2,
			payplugin_transfer_textview2;
	private Button payplugin_transfer_button3;
	/**
	 * Both validation methods let a card number through only while cardtype equals "1", so any
	 * other value makes every card number fail the format check.
	 */
	private String paymoney = "", cardtype = "1";// 默認為借記卡
	private ClientTransferBean clientTransferBean;
	
	/**
	 * Mirrors the agreement checkbox through its listener; toNextView refuses to submit while this
	 * is false.
	 */
	private boolean isChecked = true;// 默認選中，同意協議
	/**
	 * Keeps the last chosen arrival-time index so that reopening the dialog preselects it;
	 * queryCardInfoNet resets it to 0 when the new fee list is shorter.
	 */
	private RadioOnClickRate radioOnClickRate = new RadioOnClickRate(0);// 選擇到賬時間
	private RadioOnClickMore radioOnClickMore = new RadioOnClickMore(0);// 顯示更多-幫助
	/**
	 * Entries of the right-button menu; RadioOnClickMore acts only on index 0.
	 */
	private String[] MoreGroup = { "\u8f6c\u8d26\u5e38\u89c1\u95ee\u9898" };
	/**
	 * Index into liftChargeDetail of the chosen fee option, read when validating and when building
	 * the order; it must stay below the list size.
	 */
	private int seleteRate = 0;
	/**
	 * Dialog labels, one for each liftChargeDetail entry; this stays null until the first
	 * card-query response arrives.
	 */
	private String[] RateGroup = null;
	/**
	 * Display strings built in gotoBankListView, in the same order as listbean.
	 */
	private List bankList;
	private List<QDTransferViewBean> listbean;
	/**
	 * Both codes open the same list view; NOBANKLIST is sent when no saved payee was found.
	 */
	private static final int BANKLIST = 201, NOBANKLIST = -201;
	
	private QDQueryCardInfoBean queryCardInfoBean;
	private QDTransferOrderBean qDTransferOrderBean;
	
	/**
	 * Collects form values, bank name and fee data over several steps, and is handed to the
	 * bank-message and confirmation views.
	 */
	private QDTransferViewBean bean = new QDTransferViewBean();// 轉賬傳值
	private TaskDetailInquiry taskDetailInquiry;
	/**
	 * Amount and card number as they were when an arrival time was last picked; an empty
	 * editTextMoney never matches a filled-in amount, so clearing it forces a new pick.
	 */
	String editTextMoney="";
	String editTextCard="";
	/**
	 * Looks up every widget by resource name through QDPAYR and wires the listeners; the form can
	 * be used only after setView has attached the inflated layout.
	 */
	public QDTransferView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController)
	{
		super(mainActivity, narViewController);
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		transferview = inflater.inflate(QDPAYR.layout.getId(packageName, "payplugin_transfer_new"), null);
		this.setView(transferview);
		Button buttonMore = (Button) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_button2"));
		buttonMore.setOnClickListener(this);
		
		Button buttonNext = (Button) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_button1"));
		buttonNext.setOnClickListener(this);
		
		payplugin_transfer_button3 = (Button)transferview.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_button3"));
		payplugin_transfer_button3.setOnClickListener(this);
		
		editText1 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext1"));
		editText2 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext2"));
		editText3 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext3"));
		editText3.addTextChangedListener(new QDTextSwitcher());
		editText4 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext4"));
		// toNextView strips '-' from this field's text before checking the phone number.
		EditTextTools.phoneNumber(editText4);
		
		checkBox = (CheckBox) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_checkBox1"));
		editText5 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext5"));
		
		editText6 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext6"));
		textView2 = (TextView) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_textview2"));
		payplugin_transfer_data = (TextView) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_data"));
		payplugin_transfer_re = (RelativeLayout) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_re"));
		
		payplugin_transfer_edittext7 = (EditText) transferview
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext7"));
		// The same id as textView2, so both fields point to one view: this agreement text is what
		// the click listener below reacts to.
		payplugin_transfer_textview2 = (TextView) transferview
		.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_textview2"));
		payplugin_transfer_textview2.setText(Html.fromHtml("\u540c\u610f<font color=\"blue\">\u300a\u8f6c\u8d26\u6c47\u6b3e\u4e1a\u52a1\u534f\u8bae\u300b</font>"));
		
		
		
		qdApp().getQdLocation();
		
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				QDTransferView.this.isChecked = isChecked;
			}
		});
		
		textView2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The right navigation button is hidden for the protocol screen; onShow makes it
				// visible again when this view comes back.
				narViewController.getButtonR().setVisibility(View.INVISIBLE);
				RemittanceServiceProtocolView remittanceServiceProtocolView = new RemittanceServiceProtocolView(
						mainActivity, narViewController);
				remittanceServiceProtocolView.resultType(0);
				narViewController.pushViewController(remittanceServiceProtocolView);
			}
		});
		
		// Tapping the arrival-time field does not open the picker directly; the amount and card
		// are checked and queried first, and the picker appears only after a successful response.
		editText6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toGetAuxiliary();
			}
		});
		
		// Supplies the app sign, payee sign and payee number used by the card query, the
		// saved-payee lookup and the order result.
		clientTransferBean = QDPayPluginApp.app.getClientTransferBean();
		
		FormatCardNumber.formatPin(editText2);
	}
	
	/**
	 * Resource ids are resolved by name on each click and compared with the clicked view's id;
	 * button2 submits, button1 opens saved payees, and button3 opens the card-reading view.
	 */
	public void onClick(View v)
	{
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_button2"))
		{
			toNextView();
		}
		else if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_button1"))
		{
			gotoBankListView();
		}
		else if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_button3"))
		{
			
			// Once this screen is shown again, onShow copies any swipe card number and name held
			// by the app into the form.
			QDPluginGetCardView getCardNumberView = new QDPluginGetCardView(mainActivity, narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController(getCardNumberView);
		}
	}
	
	/**
	 * Checks only what the card query needs, the card number and the amount, and always sends
	 * exactly one message. Success is code 105, which makes the handler call queryCardInfoNet. Any
	 * failure is code 0 with an error text.
	 */
	public void toGetAuxiliary()
	{
		
		String cardNum = editText2.getText().toString().replace(" ", "");
		String money = editText3.getText().toString();
		Message msg = new Message();
		msg.what = 0;
		// Spaces are removed first, so "6222 0000 0000 0000" counts as 16 digits and reaches the
		// amount checks, while a 15-digit number gets the format error.
		if (cardNum.equals(""))
		{
			msg.obj = "\u6536\u6b3e\u4eba\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
		}
		else if (cardNum.length() >= 16 && cardtype.equalsIgnoreCase("1"))
		{
			// 判斷卡號是否符合
			if (money.equals(""))
			{
				msg.obj = "\u8f6c\u8d26\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
			}
			else if (!Constants.checkMoney(money))
			{
				msg.obj = "\u60a8\u8f93\u5165\u7684\u91d1\u989d\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
			}
			else if (Double.parseDouble(money) < 1.0)
			{
				msg.obj = "\u8f6c\u8d26\u91d1\u989d\u4e0d\u80fd\u5c0f\u4e8e1\u5143";
			}
			else
			{
				msg.what = 105;
			}
		}
		else
		{
			msg.obj = "\u60a8\u8f93\u5165\u7684\u94f6\u884c\u5361\u53f7\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
		}
		handle.sendMessage(msg);
	}
	
	/**
	 * Copies every field into bean before any check, so bean holds the typed values even when
	 * validation fails. The checks then run in order and the first failure's text is sent as code
	 * 0. When all pass, the chosen fee option's data goes into bean and code 102 starts the order
	 * request.
	 */
	private void toNextView()
	{
		String nameCardHoder = editText1.getText().toString();
		String cardNum = editText2.getText().toString().replace(" ", "");
		String money = editText3.getText().toString();
		// Dashes are dropped, so the stored and checked phone number is digits only.
		String payPhoneNum = editText4.getText().toString().replace("-", "");
		String receivablesPhoneNum = editText5.getText().toString();
		String payplugin_transfer = payplugin_transfer_edittext7.getText()
				.toString();
		
		bean.setPayeename(nameCardHoder);
		bean.setPayeeCardno(cardNum);
		bean.setTransfermoney(FormatMoney.getDeleteAmt(money));
		bean.setPayerPhone(payPhoneNum);
		bean.setPayeePhone(receivablesPhoneNum);
		bean.setPayplugin_transfer(payplugin_transfer);
		bean.setPayplugin_transfer(payplugin_transfer_edittext7.getText()
				.toString());
		
		Message msg = new Message();
		msg.what = 0;
		if (cardNum.equals(""))
		{
			msg.obj = "\u6536\u6b3e\u4eba\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
		}
		else if (cardNum.length() >= 16 && cardtype.equalsIgnoreCase("1"))
		{
			// 判斷卡號是否符合
			if (nameCardHoder.equals(""))
			{
				msg.obj = "\u6536\u6b3e\u4eba\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
			}
			else if (!Constants.cheakName(nameCardHoder))
			{
				msg.obj = "\u60a8\u8f93\u5165\u7684\u6536\u6b3e\u4eba\u59d3\u540d\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
			}
			else if (money.equals(""))
			{
				msg.obj = "\u8f6c\u8d26\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
				
			}
			else if (!Constants.checkMoney(money))
			{
				msg.obj = "\u60a8\u8f93\u5165\u7684\u91d1\u989d\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
				
			}
			else if (Double.parseDouble(money) < 1.0)
			{
				msg.obj = "\u8f6c\u8d26\u91d1\u989d\u4e0d\u80fd\u5c0f\u4e8e1\u5143";
			}
			else if (payplugin_transfer.equalsIgnoreCase(""))
			{
				msg.obj = "\u4ed8\u6b3e\u4eba\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
				
			}
			else if (!Constants.cheakName(payplugin_transfer))
			{
				msg.obj = "\u60a8\u8f93\u5165\u7684\u4ed8\u6b3e\u4eba\u59d3\u540d\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
			}
			else if (payPhoneNum.equalsIgnoreCase(""))
			{
				msg.obj = "\u4ed8\u6b3e\u4eba\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
				
			}
			else if (Constants.isValidMobileNo11(payPhoneNum)
					&& payPhoneNum.length() >= 11)
			{
				if (editText6.getText().toString().equals(""))
				{
					msg.obj = "\u5230\u8d26\u65f6\u95f4\u672a\u9009\u62e9\uff0c\u8bf7\u9009\u62e9\u540e\u518d\u8fdb\u884c\u64cd\u4f5c!";
				}
				else if(!editTextMoney.equals(money) || !editTextCard.equals(cardNum)){
					msg.obj = "\u8bf7\u91cd\u65b0\u9009\u62e9\u5230\u5e10\u65f6\u95f4 ";
				}
				else if (!isChecked)
				{
					msg.obj = "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u300a\u8f6c\u8d26\u6c47\u6b3e\u4e1a\u52a1\u534f\u8bae\u300b\u540e\u518d\u8fdb\u884c\u64cd\u4f5c ";
				}
				else
				{
					float imoney = Float.parseFloat(money);
					// A maximum of 0 or less switches the limit off. With a maximum of 50000, an
					// amount of 60000 gets the app's custom message, or the built-in text when
					// that message is empty.
					if(qdApp().getMaxMoney()>0 && imoney > qdApp().getMaxMoney()){
						String moneyTooMuchMsg = qdApp().getMoneyTooMuchMsg();
						if("".equals(moneyTooMuchMsg)){
							moneyTooMuchMsg = "\u91d1\u989d\u8d85\u51fa\u9650\u5236";
						}
						msg.obj = moneyTooMuchMsg;
					}
					else{
						// Reads the entry the user picked from the last query's list; the checks
						// above ensure a pick was made for the current amount and card.
						String auxiliary_expenses = QDQueryCardInfoJsonParser.liftChargeDetail
								.get(seleteRate).getAuxiliary_Expenses();
						bean.setAuxiliary_expenses(auxiliary_expenses);
						bean.setArrivedesc(QDQueryCardInfoJsonParser.liftChargeDetail
								.get(seleteRate).getExpected_Time());
						bean.setHandlingmoney(auxiliary_expenses);
						bean.setPaymoney(QDQueryCardInfoJsonParser.liftChargeDetail.get(seleteRate).getTotal_Payment());
						msg.what = 102;
					}
				}
			}
			else
			{
				msg.obj = "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
			}
		}
		else
		{
			msg.obj = "\u60a8\u8f93\u5165\u7684\u94f6\u884c\u5361\u53f7\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u8f93\u5165 ";
		}
		handle.sendMessage(msg);
	}
	
	/**
	 * Listener for the arrival-time dialog; its index survives between openings so the dialog
	 * shows the previous choice as selected.
	 */
	class RadioOnClickRate implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickRate(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Records the tapped row as the chosen fee option, shows the panel with the expected time,
		 * and puts the row's label into the arrival-time field.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			payplugin_transfer_re.setVisibility(View.VISIBLE);
		    seleteRate = index;
			editText6.setText(RateGroup[index]);
			payplugin_transfer_data.setText(QDQueryCardInfoJsonParser.liftChargeDetail
					.get(index).getExpected_Time());
			// Snapshot of the amount and card number compared in toNextView.
			editTextMoney = editText3.getText().toString();
			editTextCard = editText2.getText().toString().replace(" ", "");
			dialog.dismiss();
		}
	}
	
	/**
	 * Listener for the right-button menu; only row 0 leads anywhere, to the question screen.
	 */
	class RadioOnClickMore implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickMore(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			// The right button is hidden before any row is handled; onShow makes it visible when
			// this view returns.
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
			switch (index) {
			case 0:
				TransferQuestionView transferQuestionView = new TransferQuestionView(
						mainActivity, narViewController);
				transferQuestionView.setType(0);
				narViewController.pushViewController(transferQuestionView);
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	}
	/**
	 * Bound to the main looper, so messages from click handlers and from the network callback all
	 * update views on the UI thread.
	 */
	private Handler handle = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 30:
					narViewController.getLinearLayout().removeAllViews();/** 清空线性布局上的控件 */
					narViewController.getLinearLayout().addView(
							transferview); /** 添加控件到线性布局上 */
					break;
				// Sent when the card query returned no bank name; bean goes to the bank-message
				// view instead of the arrival-time dialog.
				case 99:
					QDTransferBankMessageView view = new QDTransferBankMessageView(
							mainActivity, narViewController);
					view.setBean(bean);
					narViewController.pushViewController(view);
					break;

				case 0:
					String str2 = msg.obj.toString();
					alert(str2, null);
					break;
				case 100:
					AlertDialog ad2 = new AlertDialog.Builder(mainActivity)
					.setTitle("请选择到账时间")
					.setSingleChoiceItems(RateGroup,radioOnClickRate.getIndex(), radioOnClickRate).create();
					ad2.show();
					break;
				// Builds the order fields for QDTransferOrderRequest by position: 16 slots are
				// filled and slots 16 to 19 stay null. Fee data comes from the chosen
				// liftChargeDetail entry and the bank data from the last query response.
				case 102:
						String temp_agreementsupportwxzf = "20130408093041844";
						String[] qDTransferOrderRequestXmlGroup = new String[20];
						qDTransferOrderRequestXmlGroup[0] = QDQueryCardInfoJsonParser.liftChargeDetail.get(seleteRate).getUnique_identification();
						qDTransferOrderRequestXmlGroup[1] = bean.getPayplugin_transfer();
						qDTransferOrderRequestXmlGroup[2] = bean.getPaymoney();
						qDTransferOrderRequestXmlGroup[3] = Constants.getIMEI();
						qDTransferOrderRequestXmlGroup[4] = "transfer";
						qDTransferOrderRequestXmlGroup[5] = bean.getPayerPhone();
						qDTransferOrderRequestXmlGroup[6] = queryCardInfoBean.getBank_Card_Type();
						qDTransferOrderRequestXmlGroup[7] = QDQueryCardInfoJsonParser.liftChargeDetail.get(seleteRate).getExemption_Amount();
						qDTransferOrderRequestXmlGroup[8] = bean.getPayeeCardno();
						// Transfer money was stored through getDeleteAmt; getChangeAmt produces
						// the form sent with the order.
						qDTransferOrderRequestXmlGroup[9] = FormatMoney.getChangeAmt(bean.getTransfermoney());
						qDTransferOrderRequestXmlGroup[10] = QDQueryCardInfoJsonParser.liftChargeDetail.get(seleteRate).getAuxiliary_Expenses();
						qDTransferOrderRequestXmlGroup[11] = bean.getPayeename();
						qDTransferOrderRequestXmlGroup[12] = temp_agreementsupportwxzf;
						qDTransferOrderRequestXmlGroup[13] = "";
						qDTransferOrderRequestXmlGroup[14] = queryCardInfoBean.getBankName();
						qDTransferOrderRequestXmlGroup[15] = "transfer";
						taskDetailInquiry = new TaskDetailInquiry();
						taskDetailInquiry.execute(qDTransferOrderRequestXmlGroup);
					break;
					
				case 105:
					queryCardInfoNet();
					break;
				case BANKLIST:
					QDTransactionBankListViewNew qdbanklist = new QDTransactionBankListViewNew(mainActivity, narViewController);
					qdbanklist.setBankList(bankList);
					qdbanklist.setListbean(listbean);
					narViewController.pushViewController(qdbanklist);
					break;
				// listbean is null or empty here, and bankList keeps whatever an earlier call
				// built, possibly null.
				case NOBANKLIST:
					QDTransactionBankListViewNew qdbankListsa = new QDTransactionBankListViewNew(mainActivity, narViewController);
					qdbankListsa.setBankList(bankList);
					qdbankListsa.setListbean(listbean);
					narViewController.pushViewController(qdbankListsa);
					break;
					
				case -1:
					alert(queryCardInfoBean.getDesc(), null);
					break;
			}
		}
	};
	
	/**
	 * Runs each time this view comes to the front. It resets the navigation bar's title, buttons
	 * and handlers. Swipe values from the app are copied in once and then cleared so they are not
	 * applied again.
	 */
	public void onShow()
	{
		super.onShow();
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setText("\u66f4\u591a");
		narViewController.getButtonL().setText("\u8fd4\u56de");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("\u8f6c\u8d26\u6c47\u6b3e");
		
		narViewController.getButtonL().setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						onBack();
					}
				});
		
		if (qdApp().getSwipeCardNumber() != null && !"".equals(qdApp().getSwipeCardNumber())) {
			editText2.setText(qdApp().getSwipeCardNumber());
			qdApp().setSwipeCardNumber("");
		}
		
		if (qdApp().getSwipeName() != null && !"".equals(qdApp().getSwipeName())) {
			editText1.setText(qdApp().getSwipeName());
			qdApp().setSwipeName("");
		}
		
		narViewController.getButtonR().setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The menu preselects the row chosen last time, which radioOnClickMore
						// keeps.
						AlertDialog ad2 = new AlertDialog.Builder(mainActivity)
						.setTitle("\u66f4\u591a")
						.setSingleChoiceItems(MoreGroup,radioOnClickMore.getIndex(), radioOnClickMore).create();
						ad2.show();
					}
				});
	}
	
	/**
	 * Pops the navigation stack when another view lies under this one; as the only view left, it
	 * reports a cancelled transfer to the host activity with result code "0" and empty detail
	 * fields.
	 */
	public void onBack()
	{
		if (narViewController.getVcStack().size() > 1)
		{
			narViewController.popViewController();
		}
		else
		{
			mainActivity.sendTransferResult("0", "\u53d6\u6d88\u8f6c\u8d26", "", "", "", "", "",
					"", "", "");
		}
	}
	
	/**
	 * Loads the saved payees for this payee number with type 1 and builds one line per entry: bank
	 * name, last four card digits and payee name. For card "6222000012345678" the tail is "5678";
	 * a shorter number is shown whole, and a null number as empty. With no entries the message
	 * stays NOBANKLIST.
	 */
	public void gotoBankListView(){
		Message msg=new Message();
		msg.what = NOBANKLIST;
		listbean = Constants.getTransferBankList(clientTransferBean.getPayeeNo(), 1);
		if (listbean != null && listbean.size() > 0) {
			bankList = new ArrayList();
			for (int i= 0;i<listbean.size();i++) {
				String showmsgs = "";
				QDTransferViewBean tbean = listbean.get(i);
				String cardNo = "";
				if (tbean.getPayeeCardno() != null) {
					cardNo = tbean.getPayeeCardno();
					if(cardNo.length()>=4)
						cardNo = cardNo.substring(cardNo.length()-4);
				}
				showmsgs = tbean.getPayeeBankName()+"-(尾号"+cardNo+")-"
						+tbean.getPayeename();
				bankList.add(showmsgs);
			}
			msg.what = BANKLIST;
		}
		handle.sendMessage(msg);
	}
	/**
	 *查詢卡種信息
	 */
	public void queryCardInfoNet()
	{
		Constants.logwqs("queryCardInfoNet");
				showProgressDialog();

				QDQueryCardInfoRequest request = new QDQueryCardInfoRequest(mainActivity, this, clientTransferBean.getAppSign(),
						editText2.getText().toString().replace(" ", ""),
						clientTransferBean.getPayeeSign(),editText2.getText().toString().replace(" ", ""),"1",
						editText3.getText().toString(),Constants.getIMEI());
				request.setServerURL("https://plugin.payservice.example/entry.php");
				request.setReqMethod("POST");
				QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener(){
					public void onResponse(QDNetResponse response) {
						// The parser fills the static liftChargeDetail list as it builds this
						// bean, and the lines below read that list.
						queryCardInfoBean = (QDQueryCardInfoBean) ((QDQueryCardInfoResponse) response).getbean();
							
							int rescode = Integer
									.parseInt(queryCardInfoBean.getReturnCode());
							RateGroup = new String[QDQueryCardInfoJsonParser.liftChargeDetail
									.size()];
							for (int i = 0; i < RateGroup.length; i++)
							{
								// Each label is the account type followed by the formatted fee in
								// brackets, for example a type with fee 2.00 shows that type and
								// 2.00.
								RateGroup[i] = QDQueryCardInfoJsonParser.liftChargeDetail
										.get(i).getAccount_Type()
										+ "(\u624b\u7eed\u8d39"
										+ FormatMoney
												.getMoney(QDQueryCardInfoJsonParser.liftChargeDetail
														.get(i)
														.getAuxiliary_Expenses())
										+ ")";
							}
							// A shrunken fee list could leave the old index out of range.
							// Resetting it, and clearing the amount snapshot, makes toNextView ask
							// for a new pick.
							if (seleteRate >= RateGroup.length)
							{
								seleteRate = 0;
								radioOnClickRate.setIndex(0);
								editTextMoney = "";
							}
							
							Message msg = new Message();
							// The progress dialog is closed before any result message is sent, so
							// alerts and dialogs are not shown beneath it.
							closeProgressDialog();
							switch (rescode){
							case -1:
								msg.what = -1;
								msg.obj = queryCardInfoBean.getDesc();
								handle.sendMessage(msg);
								break;
							case 1:
								// A missing card type ends the flow with an alert, and no fee data
								// is stored in bean.
								if (queryCardInfoBean.getBank_Card_Type() != null)
								{
									if (queryCardInfoBean.getBankName() != null
											&& !"".equals(queryCardInfoBean.getBankName()))
									{
										bean.setPayeeBankName(queryCardInfoBean
												.getBankName());/** 收款銀行名稱 */
										// The fee of the pick made in the arrival-time dialog
										// replaces these when the form is submitted.
										bean.setHandlingmoney(QDQueryCardInfoJsonParser.liftChargeDetail
												.get(seleteRate)
												.getAuxiliary_Expenses());
										
										bean.setPaymoney(QDQueryCardInfoJsonParser.liftChargeDetail
												.get(seleteRate).getTotal_Payment());
										
										bean.setTransfermoney(FormatMoney.getDeleteAmt(editText3.getText().toString()));
										bean.setArrivedesc(queryCardInfoBean
												.getExpected_Time());
										msg.what = 100;
										handle.sendMessage(msg);
									}
									else
									{
										bean.setHandlingmoney(QDQueryCardInfoJsonParser.liftChargeDetail
												.get(seleteRate)
												.getAuxiliary_Expenses());
										
										bean.setPaymoney(QDQueryCardInfoJsonParser.liftChargeDetail
												.get(seleteRate).getTotal_Payment());
										
										bean.setTransfermoney(FormatMoney.getDeleteAmt(editText3.getText().toString()));
										bean.setArrivedesc(queryCardInfoBean
												.getExpected_Time());
										msg.what = 99;
										handle.sendMessage(msg);
									}
									
								}
								else
								{
									msg.what = 0;
									msg.obj = "\u4ec5\u652f\u6301\u5411\u501f\u8bb0\u5361\u8f6c\u8d26!";
									handle.sendMessage(msg);
								}
								break;
								default:
									msg.what = 0;
									msg.obj = queryCardInfoBean.getDesc();
									handle.sendMessage(msg);
							}
					}
				});
		
	}
	
	
	/**
	 * Posts the transfer order away from the UI thread. doInBackground keeps the server's reply
	 * fields in initResult and returns a fixed "1", so onPostExecute judges success from
	 * initResult and not from the return value.
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String>
	{
		String initResult[];
		
		// 该方法不在子线程中，可以进行UI操作
		protected void onPreExecute()
		{
			showProgressDialog();
		}
		
		// 所有的处理都在这个函数中完成
		protected String doInBackground(String... params)
		{
			initResult = CustomerHttpClient.getResObject(
					Property.QDTransferOrder,
					"https://plugin.payservice.example/entry.php",
					QDTransferOrderRequest.qDTransferOrderRequest(params),
					mainActivity, "transfer", Constants.bussOrder);
			
			return "1";
		}
		
		// 对运行的进度进行显示，运行在UI线程中，可以进行UI操作；
		protected void onProgressUpdate(Integer... progresses)
		{
			
		}
		
		// 显示处理结果，运行在UI线程中，可以进行UI操作。
		protected void onPostExecute(String result)
		{
			// Only when the first reply field is "1" does the flow go on; otherwise the progress
			// dialog closes and the form stays as it is.
			closeProgressDialog();
			if (initResult != null && initResult[0].equals("1"))
			{
				// Stores the payee under the same payee number and type 1 that gotoBankListView
				// loads from, so a successful transfer adds to that list.
				Constants.saveBankList(bean.getPayeeBankName(),
						bean.getPayeeCardno(), bean.getPayeename(),
						bean.getPayeePhone(), bean.getPayerPhone(), "", "", "",
						"", "", "", "", clientTransferBean.getPayeeNo(), 1);
				QDTransferConfirmMessageView view1 = new QDTransferConfirmMessageView(
						mainActivity, narViewController);
				// Reply field 7 becomes the client's order id before the confirmation view
				// receives bean and the full reply.
				clientTransferBean.setAppOrderid(initResult[7]);
				view1.setBean(bean);
				view1.setResultGroup(initResult);
				narViewController.pushViewController(view1);
			}
		}
		
		// 当任务取消时：注意，不能在doInBackground()中执行，必须在UI线程中执行
		protected void onCancelled()
		{
			// On cancellation the dialog held in Property is dismissed, not the one opened by
			// showProgressDialog.
			Property.dialog.dismiss();
		}
	}
	
}
