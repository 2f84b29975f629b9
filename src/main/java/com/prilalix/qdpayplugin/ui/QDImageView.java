/*
 * Shows the progress of a card swipe or insert: one message line, one image, a progress spinner
 * and a failure note, switched by an integer status in setElfinStatus. Images come in two sets
 * chosen by QDPayPluginApp.app.getEqstyle(), where 2 selects the "_new" variants. setShow_eif_msg
 * separately chooses which fixed notes appear by transaction type, and setTextvVisibility does the
 * showing and hiding. All views come from one inflated layout and are looked up by name through
 * QDPAYR.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;

public class QDImageView extends LinearLayout {
	private String packageName;
	private QDImageViewListener listener;
	private View bodyView;
	private Context context;
	public TextView show_eif_msg;
	public TextView show_eif_fail_msg;
	public ProgressBar progressbar;
	public ImageView imageview1;

	private LinearLayout imagelinearLayout;

	private TextView show_eif_msg_3;
	private TextView show_eif_msg_6, show_eif_msg_7, show_eif_msg_8;

	public QDImageView(Context context) {
		super(context);
		this.context = context;
		packageName = context.getPackageName();
		bodyView = LayoutInflater.from(context).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_imageview"), null);
		imageview1 = (ImageView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_imageview_imageview1"));
		show_eif_msg = (TextView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "show_eif_msg"));
		progressbar = (ProgressBar) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_progressbar"));
		imagelinearLayout = (LinearLayout) bodyView.findViewById(QDPAYR.id
				.getId(packageName, "imagelinearLayout"));
		show_eif_msg_3 = (TextView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "show_eif_msg_3"));
		this.show_eif_fail_msg = (TextView) bodyView.findViewById(QDPAYR.id
				.getId(packageName, "show_eif_fail_msg"));
		show_eif_msg_6 = (TextView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "show_eif_msg_6"));
		show_eif_msg_7 = (TextView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "show_eif_msg_7"));
		show_eif_msg_8 = (TextView) bodyView.findViewById(QDPAYR.id.getId(
				packageName, "show_eif_msg_8"));
		// The spinner starts hidden; status 1 is the only case that shows it.
		progressbar.setVisibility(View.GONE);
		super.addView(bodyView);

	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}

	public void setProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setBodyView(View bodyView) {
		this.bodyView = bodyView;
	}

	public interface QDImageViewListener {
		public void setStatus(int status);
	}

	/**
	 * 设置elf的状态
	 * 
	 * @param isFirstBrush
	 *            是否是第一次刷卡，针对elf为了区分提示信息
	 * */
	public void setElfinStatus(boolean isFirstBrush, int status) {
		// Each case sets only the views it names, and any other view keeps what the previous call
		// gave it; an unlisted status changes nothing.
		switch (status) {
		// Statuses -5, 0 and 13 differ only in the string resource: red message, fail note hidden,
		// eif_1 image shown and spinner hidden.
		case -5:
			this.show_eif_msg.setTextColor(Color.RED);
			show_eif_fail_msg.setVisibility(View.GONE);
			show_eif_msg.setText(this.context.getResources().getString(
					QDPAYR.string.getId(packageName,
							"payplugin_qdimageview_eif_msg1")));
			// getEqstyle is read on every call, so a change to it shows up at the next status
			// update.
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1_new"));
			} else {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1"));
			}
			imageview1.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		case 0:

			this.show_eif_msg.setTextColor(Color.RED);
			show_eif_msg.setText(this.context.getResources().getString(
					QDPAYR.string.getId(packageName, "insert_elf")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1_new"));
			} else {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1"));
			}
			imageview1.setVisibility(View.VISIBLE);
			show_eif_fail_msg.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 1:
			this.show_eif_msg.setTextColor(Color.RED);
			show_eif_msg.setText(this.context.getResources().getString(
					QDPAYR.string.getId(packageName, "check_elf")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1_new"));
			} else {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1"));
			}
			// While checking, the image is removed and the spinner is shown in its place.
			imageview1.setVisibility(View.GONE);
			show_eif_fail_msg.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);
			break;
		case 2:
			// isFirstBrush picks the message: a first attempt shows the qd_elfmsg6 prompt and
			// hides the fail note, and a repeat shows the retry text and shows the fail note.
			if (isFirstBrush) {
				show_eif_msg.setText(this.context.getResources().getString(
						QDPAYR.string.getId(packageName, "qd_elfmsg6")));
				show_eif_fail_msg.setVisibility(View.GONE);
			} else {
				show_eif_msg.setText("刷卡失败，请您重新刷卡");
				show_eif_fail_msg.setVisibility(View.VISIBLE);
			}

			this.show_eif_msg.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "brush_dialog_image_new"));
			} else {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "brush_dialog_image"));
			}

			imageview1.setVisibility(View.VISIBLE);
			// INVISIBLE is overwritten at once by GONE, so the spinner ends up taking no space.
			progressbar.setVisibility(View.INVISIBLE);
			progressbar.setVisibility(View.GONE);
			// postInvalidate queues a redraw so the new background gets drawn.
			imageview1.postInvalidate();
			break;
		case 4:
			// Same as status 2, except the first-attempt prompt is qd_elfmsg9.
			if (isFirstBrush) {
				show_eif_msg.setText(this.context.getResources().getString(
						QDPAYR.string.getId(packageName, "qd_elfmsg9")));
				show_eif_fail_msg.setVisibility(View.GONE);
			} else {
				show_eif_msg.setText("刷卡失败，请您重新刷卡");
				show_eif_fail_msg.setVisibility(View.VISIBLE);
			}

			this.show_eif_msg.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "brush_dialog_image_new"));
			} else {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "brush_dialog_image"));
			}

			imageview1.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.INVISIBLE);
			progressbar.setVisibility(View.GONE);
			imageview1.postInvalidate();
			break;
		case 6:

			// The message is emptied in both branches; only the fail note's visibility depends on
			// isFirstBrush, and the image switches to the eifimage set.
			if (isFirstBrush) {
				show_eif_msg.setText("");
				show_eif_fail_msg.setVisibility(View.GONE);
			} else {
				show_eif_msg.setText("");
				show_eif_fail_msg.setVisibility(View.VISIBLE);
			}

			this.show_eif_msg.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eifimage_new"));

			} else {
				this.imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eifimage"));

			}
			imageview1.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.INVISIBLE);
			progressbar.setVisibility(View.GONE);

			imageview1.postInvalidate();

			break;
		case 13:
			this.show_eif_msg.setTextColor(Color.RED);
			show_eif_fail_msg.setVisibility(View.GONE);
			show_eif_msg.setText(this.context.getResources().getString(
					QDPAYR.string.getId(packageName, "check_elf_error")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1_new"));
			} else {
				imageview1.setBackgroundResource(QDPAYR.drawable.getId(
						packageName, "eif_1"));
			}
			imageview1.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		// Statuses 15 to 17 change only the message text and show the fail note; the image,
		// spinner and text color stay as the last status left them.
		case 15: // needPowerOn
			
			show_eif_msg.setText("此卡为IC卡，请插卡...");
			show_eif_fail_msg.setVisibility(View.VISIBLE);
			
			break;
		case 16: // 读取中
			show_eif_msg.setText("读取中...");
			show_eif_fail_msg.setVisibility(View.VISIBLE);
			
			break;
		case 17: // icCardError
			
			show_eif_msg.setText("IC卡验证失败，请刷卡...");
			show_eif_fail_msg.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}
	}

	public QDImageViewListener getListener() {
		return listener;
	}

	public LinearLayout getImagelinearLayout() {
		return imagelinearLayout;
	}

	public void setImagelinearLayout(LinearLayout imagelinearLayout) {
		this.imagelinearLayout = imagelinearLayout;
	}

	public TextView getShow_eif_msg_3() {
		return show_eif_msg_3;
	}

	public void setShow_eif_msg_3(TextView show_eif_msg_3) {
		this.show_eif_msg_3 = show_eif_msg_3;
	}

	/**
	 * stype 0, 1 and any value other than 2 put the same two numbered notes in show_eif_msg_6 and
	 * show_eif_msg_3; 2 shows notes 6, 7 and 8 with their layout text and hides 3.
	 */
	public void setShow_eif_msg(int stype) {
		// The null check covers only show_eif_msg_3; setTextvVisibility also needs the other three
		// views to exist.
		if (show_eif_msg_3 != null) {
			switch (stype) {
			case 0:// 消费
				setTextvVisibility(false);
				show_eif_msg_3.setText("2、转账还款不支持信用卡支付。");
				show_eif_msg_6.setText("1、消费不支持未设置交易密码的信用卡支付。");
				break;
			case 1:// 转账还款
				setTextvVisibility(false);
				show_eif_msg_3.setText("2、转账还款不支持信用卡支付。");
				show_eif_msg_6.setText("1、消费不支持未设置交易密码的信用卡支付。");
				break;
			case 2:// 免密
				setTextvVisibility(true);
				break;
			default:
				setTextvVisibility(false);
				show_eif_msg_3.setText("2、转账还款不支持信用卡支付。");
				show_eif_msg_6.setText("1、消费不支持未设置交易密码的信用卡支付。");
				break;
			}
		}
	}

	/**
	 * 切换各提示文本的可见性
	 * 
	 * @param tf
	 */
	public void setTextvVisibility(boolean tf) {
		// true shows 6, 7 and 8 and hides 3; false keeps 6, shows 3 and hides 7 and 8, so
		// show_eif_msg_6 is visible either way.
		if (tf) {
			show_eif_msg_6.setVisibility(View.VISIBLE);
			show_eif_msg_7.setVisibility(View.VISIBLE);
			show_eif_msg_8.setVisibility(View.VISIBLE);
			show_eif_msg_3.setVisibility(View.GONE);
		} else {
			show_eif_msg_6.setVisibility(View.VISIBLE);
			show_eif_msg_7.setVisibility(View.GONE);
			show_eif_msg_8.setVisibility(View.GONE);
			show_eif_msg_3.setVisibility(View.VISIBLE);
		}
	}
}
