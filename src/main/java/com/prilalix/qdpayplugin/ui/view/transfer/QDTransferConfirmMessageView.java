/*
 * Shows the transfer details the user entered so they can check them before payment, and opens the
 * payment screen when the confirm button is tapped. The caller must call setBean and
 * setResultGroup before the view is shown, because onShow reads both without a null check. onShow
 * copies the bean's fields into the labels, writes the pay amount into Constants.payMoney and sets
 * the app sign from resultGroup. onClick stores the bean on the application and pushes a
 * QDPluginTransferView that receives the same resultGroup.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.transfer.QDTransferOrderBean;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginTransferView;

/**
 * 类名称：QDTransferConfirmMessageView
 * 
 * 类描述：信息确认界面
 */
public class QDTransferConfirmMessageView extends QDView implements
		View.OnClickListener {

	/**
	 * Each label is bound once in the constructor to the layout id with the same number, and
	 * onShow fills it.
	 */
	private TextView textView1, textView2, textView3, textView4, textView5,
			textView6, textView7, textView8, textView11, payplugin_transfer_confirm_textview10,payplugin_transfer_confirm_textview13;

	private ImageView payplugin_transfer_img;

	private EditText payplugin_transfer_edittext7;

	/**
	 * Supplied through setBean, and read by both onShow and onClick, so it must be set before the
	 * view is shown.
	 */
	private QDTransferViewBean bean;
	
	private RelativeLayout rlayout;

	private QDTransferOrderBean  qDTransferOrderBean;
	/**
	 * Supplied through setResultGroup; onShow reads indices 7 and 10, so the array needs at least
	 * 11 elements, and onClick passes it on unchanged.
	 */
	String[] resultGroup = null;

	int mScreenWidth = 0;

	public QDTransferConfirmMessageView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// Layouts and ids are looked up by name through QDPAYR for packageName, so each string
		// here must match a resource name in the host package.
		View view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName,
						"payplugin_transfer_cofirm"), null);
		setView(view);
		
		// 获取屏幕宽度
		DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;

		textView1 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview1"));
		textView2 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview2"));
		textView3 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview3"));
		textView4 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview4"));
		textView5 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview5"));
		textView6 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview6"));
		textView7 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview7"));
		textView8 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview8"));
		textView11 = (TextView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_textview11"));

		// 支付渠道
		payplugin_transfer_confirm_textview10 = (TextView) view
				.findViewById(QDPAYR.id.getId(packageName,
						"payplugin_transfer_confirm_textview10"));
		
		// 扣除跨行手续费金额
		payplugin_transfer_confirm_textview13 = (TextView) view
						.findViewById(QDPAYR.id.getId(packageName,
								"payplugin_transfer_confirm_textview13"));

		payplugin_transfer_img = (ImageView) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_img"));

		payplugin_transfer_edittext7 = (EditText) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_edittext7"));

		// The edit text stays hidden, because this screen only displays values.
		payplugin_transfer_edittext7.setVisibility(View.GONE);
		
		rlayout =  (RelativeLayout)view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_confirm_relativeLayout7"));

		Button button = (Button) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_button1"));

		// The button and the image both route to onClick, but onClick acts only on the button's
		// id, so tapping the image does nothing here.
		button.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);

	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("信息确认");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		// onShow runs each time the screen comes to the front, so the labels show whatever the
		// bean holds at that moment.
		textView1.setText(bean.getPayeename());
		textView2.setText(bean.getPayeeCardno());
		textView3.setText(bean.getPayeeBankName());
		// The transfer amount goes through getChangeAmt, the fee through getMoney, and the pay
		// amount is shown as it is; each label appends the yuan unit itself.
		textView4.setText(FormatMoney.getChangeAmt(bean.getTransfermoney())
				+ "元");

		//扣除手续费
		textView5.setText(FormatMoney.getMoney(bean
				.getAuxiliary_expenses()) + "元");

		// Puts the pay amount in the shared static Constants.payMoney, where other code can read
		// it after this screen is shown.
		Constants.payMoney=bean.getPaymoney();
		textView6.setText(bean.getPaymoney() + "元");
		textView11.setText(bean.getPayerPhone());
		textView8.setText(bean.getArrivedesc());
		//扣除跨行手续费金额
		payplugin_transfer_confirm_textview13.setText(FormatMoney.getChangeAmt(FormatMoney.getMoney(resultGroup[10]))+"元");
		
		// 支付渠道
		payplugin_transfer_confirm_textview10.setText(bean
				.getPayplugin_transfer());

		// 如果收款人手机号码不是空的，就显示出来，如果是空的 就不显示
		if (bean.getPayeePhone() != null && !"".equals(bean.getPayeePhone())) {
			// The payee phone is shown only when it is neither null nor empty; otherwise the whole
			// row in rlayout is hidden instead of showing a blank value.
			textView7.setText(bean.getPayeePhone());
		} else {
			//收款人手机号隐藏
			rlayout.setVisibility(View.GONE);
		}
		// Element 7 of resultGroup becomes the app sign on the application object each time the
		// view is shown.
		qdApp().setAppSign(resultGroup[7]);

	}

	public void setBean(QDTransferViewBean bean) {
		this.bean = bean;
	}

	public void setResultGroup(String[] resultGroup) {
		this.resultGroup = resultGroup;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_button1")) {
			
			// The bean is stored on the shared QDPayPluginApp instance so the next screen can read
			// it there, while resultGroup is handed to the new view directly.
			QDPayPluginApp.app.setQdTransferViewBean(bean);
			QDPluginTransferView pluginTransferView = new QDPluginTransferView(
					mainActivity, narViewController);
			pluginTransferView.setReaultGroup(resultGroup);
			
			
			narViewController.pushViewController(pluginTransferView);

		}
	}

}
