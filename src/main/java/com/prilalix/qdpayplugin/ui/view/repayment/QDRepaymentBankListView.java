/*
 * Shows a screen where the user picks a payee card from a QDBankListView, types a repayment amount
 * and phone numbers, and either hands the chosen card back to the app or asks the server for that
 * card's details. The selection lives in bean: setListbean seeds it with the first entry of
 * listbean, and getRadioId replaces it with the entry at the picked index. Validation in
 * toNextView posts message 0 with alert text, or 102 to start queryCardInfoNet. The network
 * response then posts 100, 99 or 0 to the main-looper handler, which pushes a confirm view, pushes
 * a bank-details view or shows an alert. onClick reads bean, so bean must have been set before
 * button1 is pressed.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoRequest;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoResponse;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDBankListView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDBankListViewListener;
import com.prilalix.qdpayplugin.ui.listener.QDTextSwitcher;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import java.util.List;

public class QDRepaymentBankListView extends QDView implements QDBankListViewListener,View.OnClickListener {
	private View view;
	private LinearLayout linearlayout1;
	private QDBankListView qdbanklistview;
	private CheckBox checkBox;
    private EditText editText2,editText3,editText1;
    /**
     * toNextView refills money, payPhoneNum and receivablesPhoneNum from editText1, editText3 and
     * editText2 on each call. queryCardInfoNet's response reads money again to build the pay
     * amount.
     */
    private String money = "", payPhoneNum = "", receivablesPhoneNum = "",
    handlingmoney = "", paymoney = "";
    private TextView textView2;
    private List bankList;
    /**
     * Mirrors the checkbox. It decides whether editText2, the payee phone field, is shown and
     * whether toNextView validates it.
     */
    private boolean isChecked = false;
    private ClientRepaymentBean clientrepaymentBean;
    /**
     * After a selection this is the listbean entry itself, not a copy, so later setters write into
     * that entry.
     */
    private QDRepaymentViewBean bean;
    private List<QDRepaymentViewBean> listbean;
	public QDRepaymentBankListView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// Closes any keyboard left open by the previous screen before this layout is built.
		InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() can return null; the keyboard is then left as it is.
        View currentFocus = mainActivity.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The layout and every view id are looked up by name through QDPAYR, using the packageName
        // inherited from QDView.
        view = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_transaction_banklist"), null);
        linearlayout1 = (LinearLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_linearlayout1"));
        checkBox = (CheckBox) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_checkBox1"));
        editText2 = (EditText) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext2"));
        textView2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_textView2"));
        editText3 = (EditText) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext3"));
        editText1 = (EditText) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_edittext1"));
        editText1.addTextChangedListener(new QDTextSwitcher());
        Button button1 = (Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_banklistview_button1"));
        button1.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The field is kept in step here, so the label toggle and toNextView see the same
				// state. Clearing editText2 when unchecked makes toNextView store an empty payee
				// phone.
				QDRepaymentBankListView.this.isChecked = isChecked;
				if (isChecked) {
					editText2.setVisibility(View.VISIBLE);
				} else {
					editText2.setVisibility(View.GONE);
					editText2.setText("");
				}
			}
		});
        textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label flips the checkbox, which fires the listener above and updates
				// the field.
				if(isChecked){
					checkBox.setChecked(false);
				}else{
					checkBox.setChecked(true);
				}
				
			}
		});
        qdbanklistview = new QDBankListView(mainActivity);
        qdbanklistview.setQdbankListViewListener(this);
        linearlayout1.addView(qdbanklistview);
		setView(view);
		// Supplies the app sign, payee number and payee sign that queryCardInfoNet sends.
		clientrepaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
	}
	@Override
	public void onShow() {
		super.onShow();
		// Hides the right nav button and turns the left one into a back button.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
	}
	public void setBankList(List list){
		qdbanklistview.setListMessage(list);
		
	}
	/**
	 * 添加银行卡信息
	 * @param list
	 */
	public void setListbean(List<QDRepaymentViewBean> list) {
		listbean = list;
		if (bean == null) {
			bean = new QDRepaymentViewBean();
		}
		if (listbean != null && listbean.size() > 0) {
			QDRepaymentViewBean tbean = listbean.get(0);
			bean = tbean;
			if (bean != null) {
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}
	@Override
	public void getRadioId(int id) {
		if (listbean != null && listbean.size() > 0) {
			QDRepaymentViewBean tbean = listbean.get(id);
			bean = tbean;
			if (bean != null) {
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
		
	}
	@Override
    public void onBack() {
        Constants.log("QDPluginGetCardView:onBack");
        QDDrveSo.iQDDriver.stop();
        super.onBack();
    }
	@Override
	public void onClick(View v) {
		qdApp().setSwipeCardNumber(bean.getPayeeCardno());
		qdApp().setSwipeName(bean.getPayeename());
		this.onBack();
		
	}
    /**
     * Checks run in order: empty amount, an amount Constants.checkMoney rejects, the payer phone,
     * then the payee phone only while the checkbox is on. The first failure posts what 0 with its
     * alert text and stops.
     */
    private void toNextView() {
        money = editText1.getText().toString();
        payPhoneNum = editText3.getText().toString();
        receivablesPhoneNum = editText2.getText().toString();
        if (bean == null) {
			bean = new QDRepaymentViewBean();
		}
        bean.setTransfermoney(money);
        bean.setPayerPhone(payPhoneNum);
        bean.setPayeePhone(receivablesPhoneNum);
        // Each path sends this Message once at most. A Message already queued on a Handler must
        // not be sent again.
        Message msg = new Message();
        msg.what = 0;
        if (money.equals("")) {
            msg.obj = "请输入还款金额！";
            handle.sendMessage(msg);
            return;
        } else if (!Constants.checkMoney(money)) {
            msg.obj = "请输入还款金额！";
            handle.sendMessage(msg);
            return;
        } else if (payPhoneNum.equalsIgnoreCase("")||!Constants.isValidMobileNo11(payPhoneNum)) {
            msg.obj = "请输入正确的手机号码！";
            handle.sendMessage(msg);
            return;
        } else if (isChecked && (receivablesPhoneNum.equals("")||!Constants.isValidMobileNo11(receivablesPhoneNum))) {
            msg.obj = "请输入正确的手机号码！";
            handle.sendMessage(msg);
            return;
        } else {
            float imoney = Float.parseFloat(money);
            // A max of zero or less turns the limit off. With a max of 500, "600" posts
            // moneyTooMuchMsg, or the default text if that is empty, while "400" posts 102.
            if (qdApp().getMaxMoney() > 0 && imoney > qdApp().getMaxMoney()) {
                String moneyTooMuchMsg = qdApp().getMoneyTooMuchMsg();
                if ("".equals(moneyTooMuchMsg)) {
                    moneyTooMuchMsg = "金额超出限制";
                }
                msg.obj = moneyTooMuchMsg;
                handle.sendMessage(msg);
            } else {
                msg.what = 102;
                handle.sendMessage(msg);
            }
        }
    }
	  /**
	   * Bound to the main looper, so messages sent from the network callback are handled on the UI
	   * thread. Cases 100 and 99 read bean when handled, so they see every field set before the
	   * send.
	   */
	  private Handler handle = new Handler(Looper.getMainLooper()) {
	        @Override
	        public void handleMessage(android.os.Message msg) {
	            switch (msg.what) {
	                case 0:
	                    // Senders of 0 put the alert text in obj. This line calls toString on it.
	                    String str = msg.obj.toString();
	                    alert(str, null);
	                    break;
	                case 100:
	                    QDRepaymentConfirmMessageView qdRepaymentConfirmMessageView = new QDRepaymentConfirmMessageView(
	                    		mainActivity, narViewController);
	                    qdRepaymentConfirmMessageView.setBean(bean);
	                    narViewController.pushViewController(qdRepaymentConfirmMessageView);
	                    break;
	                case 99:
	                    QDRepaymentBankMessageView qdRepaymentBankMessageView = new QDRepaymentBankMessageView(
	                    		mainActivity, narViewController);
	                    qdRepaymentBankMessageView.setBean(bean);
	                    narViewController.pushViewController(qdRepaymentBankMessageView);
	                    break;
	                case 102:
	                	queryCardInfoNet();
	                }
	        }
	    };
	
	 /**
     * 银行卡还款
     */
    private QDQueryCardInfoBean queryCardInfoBean;

    /**
     * Shows a progress dialog and sends an asynchronous POST. It carries the repayment bean's
     * signs and payee number, the selected card, "2", the amount typed in editText1 and the IMEI.
     * onResponse closes the dialog before branching.
     */
    public void queryCardInfoNet() {
        Constants.logwqs("queryCardInfoNet");
        showProgressDialog();
        QDQueryCardInfoRequest request = new QDQueryCardInfoRequest(mainActivity,
                this, clientrepaymentBean.getAppSign(),
                clientrepaymentBean.getPayeeNo(), clientrepaymentBean.getPayeeSign(),
                bean.getPayeeCardno(), "2", editText1.getText().toString(), Constants.getIMEI());
        request.setReqMethod("POST");
        QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
            @Override
            public void onResponse(QDNetResponse response) {
                queryCardInfoBean = (QDQueryCardInfoBean) ((QDQueryCardInfoResponse) response).getbean();
                // The return code is parsed as an int, so non-numeric text throws
                // NumberFormatException. Code 1 takes the card-details path; any other code shows
                // the server's desc.
                int rescode = Integer.parseInt(queryCardInfoBean.getReturnCode());
                Message msg = new Message();
                closeProgressDialog();
                switch (rescode) {
                    case 1:
                        // A card type that is null or "1" skips to the alert text below. Any other
                        // type moves on to the bank-name check.
                        if (null!= queryCardInfoBean.getBank_Card_Type()
                                && !"1".equals(queryCardInfoBean.getBank_Card_Type())) {
                            // With a non-empty bank name, the bean is filled in and 100 pushes the
                            // confirm view. Otherwise 99 pushes QDRepaymentBankMessageView with
                            // the bean unchanged.
                            if (null!= queryCardInfoBean.getBankName()
                                    && !"".equals(queryCardInfoBean.getBankName())) {
                                bean.setPayeeBankName(queryCardInfoBean.getBankName());
                                bean.setHandlingmoney(queryCardInfoBean.getAuxiliary_Expenses());
                                // Pay amount is the entered amount plus the fee; for example an
                                // amount of "5" and a fee of "2.5" give "7.5". A non-numeric fee
                                // throws NumberFormatException.
                                bean.setPaymoney(Double.parseDouble(money)
                                        + Double.parseDouble(queryCardInfoBean
                                                .getAuxiliary_Expenses()) + "");
                                // Keeps the amount that toNextView stored from editText1.
                                bean.setTransfermoney(money);
                                // Copies the expected arrival time from the response for the
                                // confirm view to show.
                                bean.setArrivedesc(queryCardInfoBean.getExpected_Time());
                                msg.what = 100;
                                handle.sendMessage(msg);

                            } else {
                                msg.what = 99;
                                handle.sendMessage(msg);

                            }
                        } else {
                            msg.what = 0;
                            msg.obj = "仅支持向信用卡还款!";
                            handle.sendMessage(msg);
                        }
                        break;
                    default:
                        msg.what = 0;
                        // Passes the server's description through as the alert text.
                        msg.obj = queryCardInfoBean.getDesc();
                        handle.sendMessage(msg);
                }
            }
        });

    }
}
