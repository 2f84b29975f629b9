/*
 * Supplies rows for a list of invited friends and lets the user text or call each one. Each row
 * shows a name, phone number, date, package name, and a marker shown when the recharge amount is
 * above zero. Tapping a row's message area opens a dialog of three template texts. Picking one
 * stores it in the shared msg field, and the send button passes it to sendSms, which checks the
 * text and the number before sending through SmsManager. Tapping the phone area starts
 * CcCallwaitingAct with the number unless it matches the user's own, is masked, or no network is
 * found. The dialog's three text views are kept in fields, so setSelected and setDialogText act on
 * the most recently opened dialog.
 */
package com.cn.cyderia.Adapter;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.newactivity.InvitFriendsActivity;
import com.cn.cyderia.model.InvitedFriendsModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.yunhu.CalendarUtils;
import com.cn.cyderia.yunhu.CcCallwaitingAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private InvitFriendsActivity activity = null;
	private Context context = null;
	/**
	 * Text chosen in the dialog. Empty means nothing is chosen, and both showDialog and the cancel
	 * button reset it.
	 */
	String msg = "";

	private ArrayList<InvitedFriendsModel> friendsLists = null;
	private SmsManager manager = null;
	private PendingIntent sendPI;

	/**
	 * Set each time showDialog runs and read by setSelected and setDialogText.
	 */
	TextView tv_txt1, tv_txt2, tv_txt3;
	/**
	 * Screen size is read once when the adapter is built and is used to size the message dialog.
	 */
	private int screenWidth;
	private int screenHeight;

	public FriendsAdapter(InvitFriendsActivity activity) {
		this.activity = activity;
		// The application context is kept for inflating rows and for toasts. The activity is kept
		// for the dialog, the broadcast and starting the call screen.
		this.context = activity.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		friendsLists = new ArrayList<InvitedFriendsModel>();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		createIntent();
	}

	/**
	 * One broadcast PendingIntent with request code 0 and no flags is built up front and passed as
	 * the sent-report intent for every message part.
	 */
	private void createIntent() {
		manager = SmsManager.getDefault();
		Intent sendIntent = new Intent("SMS_SEND_ACTIOIN");
		sendPI = PendingIntent.getBroadcast(activity, 0, sendIntent, 0);
	}

	private void sendSms(InvitedFriendsModel model) {
		// Checks run in order: first no chosen text, then a number that is not exactly 11 digits.
		// Each failure shows a toast and sends nothing.
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(activity, "您还没有选择短信", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isDigitsOnly(model.getTelephone()) || model.getTelephone().length() != 11) {
			Toast.makeText(activity, "号码格式不正常！", Toast.LENGTH_SHORT).show();
		} else {
			// Text over 100 characters is split by divideMessage and each part is sent as its own
			// message. The loop variable shadows the msg field.
			if (msg.length() > 100) {
				ArrayList<String> msgs = manager.divideMessage(msg);
				for (String msg : msgs) {
					manager.sendTextMessage(model.getTelephone(), null, msg, sendPI, null);
				}
			} else {
				manager.sendTextMessage(model.getTelephone(), null, msg, sendPI, null);
			}
		}
	}

	/**
	 * Clears and refills the adapter's own list, so the caller's list is only copied from.
	 */
	public void setList(ArrayList<InvitedFriendsModel> mlists) {
		if (friendsLists != null && !friendsLists.isEmpty()) {
			friendsLists.clear();
		}
		friendsLists.addAll(mlists);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, for loading a further page of friends.
	 */
	public void AddList(ArrayList<InvitedFriendsModel> mlists) {
		friendsLists.addAll(mlists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friendsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return friendsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row is enabled, so any row can take touch.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Same conversion as in the exchange list: a yyyyMMddHHmmss string becomes the year, the month
	 * getter's value plus one and the day, joined by hyphens. When parsing throws, the fixed error
	 * text is returned instead.
	 */
	private String dateParse(String dateStr) {
		String dateNew = "";
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return "时间出错";
		}
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			dateNew = new StringBuilder().append(CalendarUtils.getYear(cal))
					.append("-").append(CalendarUtils.getMonth(cal) + 1)
					.append("-").append(CalendarUtils.getDay(cal)).toString();
		}
		return dateNew;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.friends_items_new, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_cellphone = (TextView) view.findViewById(R.id.tv_cellphone);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_packgename = (TextView) view.findViewById(R.id.tv_packgename);
		TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
		LinearLayout ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		LinearLayout ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
		LinearLayout ll_package = (LinearLayout) view
				.findViewById(R.id.ll_package);

		View line2 = (View) view.findViewById(R.id.line2);
		// The top divider is shown only above the first row.
		if (position == 0) {
			line2.setVisibility(View.VISIBLE);
		} else {
			line2.setVisibility(View.GONE);
		}
		final InvitedFriendsModel model = friendsLists.get(position);
		// An empty or null package name shows a placeholder. The package block is visible in both
		// cases.
		if (TextUtils.isEmpty(friendsLists.get(position).getPackageName())) {
			ll_package.setVisibility(View.VISIBLE);
			tv_packgename.setText("暂无");
		} else {
			ll_package.setVisibility(View.VISIBLE);
			tv_packgename.setText(friendsLists.get(position).getPackageName());
		}
		// A name made only of digits after trimming is shown as the unverified label. isDigitsOnly
		// is true for an empty string, so a blank name also gets that label, and a null name
		// throws on trim.
		if (TextUtils.isDigitsOnly(friendsLists.get(position).getName().trim())) {
			tv_name.setText("未认证");
		} else {
			tv_name.setText(friendsLists.get(position).getName());
		}

		// The recharge marker shows only above zero. A recharge amount that is not a number throws
		// NumberFormatException, and a null one throws NullPointerException.
		if (Double.parseDouble(friendsLists.get(position).getRechargeAmount()) > 0) {
			tv_value.setVisibility(View.VISIBLE);
		} else {
			tv_value.setVisibility(View.GONE);
		}
		final String telephone;
		// A number containing an asterisk is masked, so the call target becomes "0", which the
		// phone click handler rejects as invalid. The row still displays the masked number.
		if (friendsLists.get(position).getTelephone().contains("*")) {
			telephone = "0";
		} else {
			telephone = friendsLists.get(position).getTelephone();
		}
		tv_cellphone.setText("-" + friendsLists.get(position).getTelephone());
		tv_time.setText(dateParse(friendsLists.get(position).getTime()));
		// model is final, so the listener keeps this row's friend.
		ll_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(model);
			}
		});

		ll_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check against the user's own number comes first, then the invalid check.
				// After both, a call starts only when NetworkDetector reports a connection;
				// otherwise the tap does nothing.
				if (telephone.equals(User.getUserPhone())) {
					Toast.makeText(FriendsAdapter.this.context,
							"主叫号码与被叫号码相同无法拨打", Toast.LENGTH_SHORT).show();
				} else if (telephone.equals("0")) {
					Toast.makeText(FriendsAdapter.this.context, "拨打的号码无效！",
							Toast.LENGTH_SHORT).show();
				} else {
					boolean networkState = NetworkDetector
							.detectNetwork(FriendsAdapter.this.context);
					if (networkState) {
						Intent intent = new Intent(activity,
								CcCallwaitingAct.class);
						intent.putExtra("callNumber", telephone);
						// NO_HISTORY keeps the call screen off the back stack once the user leaves
						// it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						activity.startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Opens the message dialog for one friend. msg is cleared first so a choice from an earlier
	 * dialog is not sent to this friend.
	 */
	public void showDialog(InvitedFriendsModel model) {
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		msg = "";
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace custom content set earlier.
		dlg.show();
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		// Full screen width and three fifths of the height; for example, a 1920-pixel-high screen
		// gives 1920 * 3 / 5 = 1152.
		lp.width = screenWidth;
		lp.height = screenHeight * 3 / 5;
		window.setAttributes(lp);
		LinearLayout ll_middle_up = (LinearLayout) window
				.findViewById(R.id.ll_middle_up);
		ll_middle_up.setVisibility(View.GONE);
		LinearLayout ll_middle_down = (LinearLayout) window
				.findViewById(R.id.ll_middle_down);
		ll_middle_down.setVisibility(View.VISIBLE);
		View line7 = (View) window.findViewById(R.id.line7);
		line7.setVisibility(View.VISIBLE);
		final TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		tv_cancel.setVisibility(View.VISIBLE);
		final TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.msg_bag_pop_down_selector));
		tv_ok.setText("发送");
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("发短信");
		tv_txt1 = (TextView) window.findViewById(R.id.tv_txt1);
		tv_txt2 = (TextView) window.findViewById(R.id.tv_txt2);
		tv_txt3 = (TextView) window.findViewById(R.id.tv_txt3);
		// Each template inserts the friend's name. The text picked later is read back from these
		// views by setDialogText.
		tv_txt1.setText("您好！" + model.getName() + "，我的E达通好友，我能给您打个电话吗？");
		tv_txt2.setText("您好！" + model.getName() + "，我的E达通好友，实名认证后有更多惊喜哦！");
		tv_txt3.setText("您好！" + model.getName() + "，我的E达通好友，赶紧给您的账户充值吧，一大波红包正在等着您呢！");

		tv_txt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each template tap marks that view selected, turns its background on, and stores
				// its trimmed text as the message.
				setSelected(1);
				msg = setDialogText(1);
			}
		});
		tv_txt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(2);
				msg = setDialogText(2);
			}
		});
		tv_txt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(3);
				msg = setDialogText(3);
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before sending, so sendSms's toasts appear after it is gone.
				// With no template picked, msg is still empty and only a toast is shown.
				dlg.dismiss();
				sendSms(model);
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel clears both the selected state and the backgrounds through id 0, then
				// empties msg.
				dlg.dismiss();
				setSelected(0);
				setDialogText(0);
				msg = "";
			}
		});

	}

	/**
	 * Clears all three first so at most one stays selected. 0 or any other id leaves none
	 * selected.
	 */
	private void setSelected(int id) {
		tv_txt1.setSelected(false);
		tv_txt2.setSelected(false);
		tv_txt3.setSelected(false);
		switch (id) {
		case 1:
			tv_txt1.setSelected(true);
			break;
		case 2:
			tv_txt2.setSelected(true);
			break;
		case 3:
			tv_txt3.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets every template's background to the off drawable, then turns on the chosen one and
	 * returns its trimmed text. Id 0, or any id outside 1 to 3, returns an empty string with all
	 * three off.
	 */
	private String setDialogText(int id) {
		String msg = "";
		tv_txt1.setBackgroundDrawable(this.activity
				.getResources()
				.getDrawable(
						R.drawable.pp_tp_linearlayout_back_off_xml));
		tv_txt2.setBackgroundDrawable(this.activity
				.getResources()
				.getDrawable(
						R.drawable.pp_tp_linearlayout_back_off_xml));
		tv_txt3.setBackgroundDrawable(this.activity
				.getResources()
				.getDrawable(
						R.drawable.pp_tp_linearlayout_back_off_xml));
		switch (id) {
		case 1:
			msg = tv_txt1.getText().toString().trim();
			tv_txt1.setBackgroundDrawable(this.activity
					.getResources()
					.getDrawable(
							R.drawable.pp_tp_linearlayout_back_on_eeeeee_xml));
			break;
		case 2:
			msg = tv_txt2.getText().toString().trim();
			tv_txt2.setBackgroundDrawable(this.activity
					.getResources()
					.getDrawable(
							R.drawable.pp_tp_linearlayout_back_on_eeeeee_xml));
			break;
		case 3:
			msg = tv_txt3.getText().toString().trim();
			tv_txt3.setBackgroundDrawable(this.activity
					.getResources()
					.getDrawable(
							R.drawable.pp_tp_linearlayout_back_on_eeeeee_xml));
			break;
		default:
			break;
		}
		return msg;
	}
}
