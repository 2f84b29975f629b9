/*
 * Shows the no-card payment entry screen, with a text field and a button that pushes the payment
 * detail screen. The constructor inflates the layout, hands it to the base view, then looks up the
 * field and button, so setButton depends on the inflated view already existing. Each time the
 * screen appears, onShow reconfigures the shared navigation bar: it hides the right button, shows
 * a back button and sets the title. Back either pops this screen or, when nothing lies below it,
 * ends the plugin with a cancelled-payment result.
 */
package com.prilalix.qdpayplugin.view.nocardpay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 无卡支付输入手机号码
 */
public class NoCardPayNumberActivity extends QDView implements View.OnClickListener {
	View noCardPayNumberView;
	EditText payplugin_nocardpaynumber_edittext1;
	Button payplugin_nocardpaynumber_button2;

	public NoCardPayNumberActivity(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		noCardPayNumberView = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "nocardpaynumber"), null);
		setView(noCardPayNumberView); // 将布局设置给self,这个函数完成后，界面加载完成
		setButton();
	}
	
	/**
	 * Ids are resolved by name against packageName at run time, so each name must exist in the
	 * inflated layout; otherwise findViewById gives null and setting the listener fails.
	 */
	public void setButton() {
		payplugin_nocardpaynumber_edittext1 = (EditText) noCardPayNumberView.findViewById((QDPAYR.id.getId(packageName, "payplugin_nocardpaynumber_edittext1")));
		payplugin_nocardpaynumber_button2 = (Button) noCardPayNumberView.findViewById((QDPAYR.id.getId(packageName, "payplugin_nocardpaynumber_button2")));
		payplugin_nocardpaynumber_button2.setOnClickListener(this);
		
	}

	public void onShow() {
		super.onShow();
		// 设置标题
		// 设置左按钮，标题，右按钮在下面函数中设置
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);

		narViewController.getNavView().setText("无卡支付");

		// 设置左按钮事件
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
	};

	public void onBack() {
		// If there is more than one screen on the stack, going back only pops this one; if this is
		// the last screen, the host gets result code 0 and every other field empty.
		if (narViewController.getVcStack().size() > 1){
			narViewController.popViewController();
		} else {
			mainActivity.sendTransferResult("0", "取消支付", "", "", "", "", "","","","");
		}
	}

	@Override
	public void onClick(View v) {
		// The id is matched by resolving the button's name again, the same lookup setButton used.
		if(v.getId() == QDPAYR.id.getId(packageName, "payplugin_nocardpaynumber_button2")){
			NoCardPayNumberDetailActivity noCardPayNumberDetailActivity = new NoCardPayNumberDetailActivity(mainActivity,narViewController);
			narViewController.pushViewController(noCardPayNumberDetailActivity);
			
		}
		
	}
}
