/*
 * Lets the user invite phone contacts by SMS, either by ticking them in a sorted list or by typing
 * one number into a popup. onCreate sets up the views and popup, then loads contacts on a
 * background thread. getData sorts them and posts message 1, and the handler then attaches the
 * adapter on the main thread. Tick state lives in the map returned by
 * Contact_tempAdapter.getIsSelected(), keyed by list position. Row taps and the select-all box
 * write to it, and sendOnClick reads it. Both sending paths end in getDownloadlink, which opens
 * the SMS composer.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gvd.view.sort.CharacterParser;
import com.android.gvd.view.sort.ContactPinyinComparator;
import com.android.gvd.view.sort.SortModel;
import com.cn.cyderia.Adapter.Contact_tempAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.business.ContactInfo;
import com.cn.cyderia.entities.ContactEntities;
import com.cn.cyderia.model.ContactItem;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvitSMSFriendsActivity extends BaseActivity{

	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.bt_input)
	private Button bt_input;
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.lv_contact)
	ListView lv_contact;
	@ViewInject(R.id.cb_phoneNumber)
	private CheckBox cb_phoneNumber;

	private String downloadlink;
	private CharacterParser characterParser;
	private ContactPinyinComparator pinyinComparator;
	private Contact_tempAdapter mContactAdapter;
	/**
	 * Holds names of ticked contacts that have no phone number, joined with ";". It is cleared at
	 * the start of each send and read by handler message 2.
	 */
	private StringBuffer sb_notNumber = new StringBuffer();
	private StringBuffer sb;
	/**
	 * Filled once by the background load and then sorted; its indexes are the keys of the
	 * adapter's selection map.
	 */
	private List<SortModel<ContactItem>> mainList = new ArrayList<SortModel<ContactItem>>();

	/**
	 * Recipient string passed to the composer: either several numbers each followed by ";" from
	 * the list, or one typed number from the popup.
	 */
	private String number;

	// popupwindow显示
	private PopupWindow mPopupWindow;
	private View mView;

	private WindowManager mWindowManager;
	private int width;
	private int height;

	/**
	 * Created on the main thread, so every case runs there. Case 1 finishes the background load,
	 * case 0 refreshes rows after select-all, cases 2, 4 and 5 show toasts, and case 6 shows a
	 * network dialog.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				mContactAdapter = new Contact_tempAdapter(
						InvitSMSFriendsActivity.this, mainList);

				lv_contact.setAdapter(mContactAdapter);

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				break;

			case 0:
				mContactAdapter.notifyDataSetChanged();
				break;
			case 2: // 提示没有手机
				Toast.makeText(InvitSMSFriendsActivity.this,
						sb_notNumber.toString() + "没有号码", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4: // 客户没有选择好友提示
				Toast.makeText(InvitSMSFriendsActivity.this,
						"您还没有选择好友", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(InvitSMSFriendsActivity.this,
						"您还没有选择好友", Toast.LENGTH_SHORT).show();
				break;

			case 6:
				DialogUtil.dialog(InvitSMSFriendsActivity.this, "网络不可用，请设置网络?", "提示");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		setLayout(this, R.layout.aty_invit_sms_frients);

		// These must be set before initView, because openPopupWindow sizes the popup from them.
		width = mWindowManager.getDefaultDisplay().getWidth();
		height = mWindowManager.getDefaultDisplay().getHeight();
		
		
		initView();

		// Reading contacts happens off the main thread; the list only reaches the UI through
		// message 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	private void initView() {

		// Stays visible until handler case 1 dismisses it after the adapter is set.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new ContactPinyinComparator();

		backtrack.setVisibility(View.VISIBLE);
		header_title.setVisibility(View.VISIBLE);
		header_title.setText("短信邀请");

		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The holder comes from the row's tag. Its checkbox is toggled, and the new state
				// is stored under the row position so it survives view recycling and can be read
				// by sendOnClick.
				Contact_tempAdapter.ViewHolder holder = (Contact_tempAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();

				// 将CheckBox的选中状况记录下来
				Contact_tempAdapter.getIsSelected()
						.put(position, holder.cb.isChecked());

			}
		});

		cb_phoneNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) { // 全选

					// Returns early while no contacts have loaded, so no refresh is posted.
					if (mainList == null || mainList.size() == 0) {
						return;
					}

					for (int i = 0; i < mainList.size(); i++) {
						Contact_tempAdapter.getIsSelected().put(i, true);
					}

					mHandler.sendEmptyMessage(0);
				} else {
					if (mainList == null || mainList.size() == 0) {
						return;
					}

					for (int i = 0; i < mainList.size(); i++) {
						Contact_tempAdapter.getIsSelected().put(i, false);
					}

					mHandler.sendEmptyMessage(0);
				}
			}
		});

		openPopupWindow(R.layout.pop_phonenumber);

	}

	@OnClick({ R.id.backtrack })
	public void backOnClick(View v) {
		finish();
	}

	@OnClick({ R.id.bt_input })
	public void inputOnClick(View v) {
		// The header view is used only as an anchor token; the popup is shown centred, and nothing
		// happens if it is already showing.
		showPopupWindow(header_title);
	}

	@OnClick({ R.id.btn_send })
	public void sendOnClick(View v) {

		sb = new StringBuffer();

		// Emptied in place because the handler's case 2 toast reads this same buffer.
		int sb_notNumber_lenght = sb_notNumber.length();
		if (sb_notNumber_lenght > 0) {
			sb_notNumber.delete(0, sb_notNumber_lenght);
		}

		for (int i = 0; i < mainList.size(); i++) {

			if (Contact_tempAdapter.getIsSelected().get(i)) {

				// Only the first phone number of each ticked contact is used.
				ContactItem mContactItem = mainList.get(i).getInner();

				if (mContactItem.getPhoneList().size() == 0) {
					sb_notNumber.append(mContactItem.getName());
					sb_notNumber.append(";");

				} else {
					sb.append(mContactItem.getPhoneList().get(0));
					sb.append(";");
				}
			}

		}

		// Example: contacts with numbers A and B and a contact C with no number are ticked. sb
		// becomes "A;B;" and sb_notNumber "C;". The toast shows "C;没有号码" and the composer opens
		// with "A;B;".
		if (sb_notNumber.length() > 0) {
			mHandler.sendEmptyMessage(2);
		}

		if (sb.length() == 0) {

			mHandler.sendEmptyMessage(4);
		} else {
			number = sb.toString();
			getDownloadlink();
		}

	}

	/**
	 * 点击popupWindow客户端弹出popupWindow视图
	 * */
	private void showPopupWindow(View view) {
		if (mPopupWindow != null) {
			if (!mPopupWindow.isShowing())
				mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 
	 * popupWindow视图布局
	 * 
	 * @param resId
	 */
	private void openPopupWindow(int resId) {

		mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, null);

		// On an ex-screen config the popup gets a fixed 400x270 size. Otherwise it takes 4/5 of
		// the screen width and 1/3 of the height, e.g. 1080x1920 gives 864x640.
		if (YXH_AppConfig.IsExScreen()) {
			mPopupWindow = new PopupWindow(mView, 400, 270);
		} else {
			mPopupWindow = new PopupWindow(mView, width * 4 / 5, height * 1 / 3);
		}
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popback_0));
		mPopupWindow.setOutsideTouchable(true);// 除了选择框以外的地方是否可以点击
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable so the EditText can receive keyboard input and outside touches dismiss the
		// popup.
		mPopupWindow.setFocusable(true);

		// view视图中的控件的初始化
		final EditText popEditText = (EditText) mView
				.findViewById(R.id.editText_pop);
		final Button popBtn_cancel = (Button) mView
				.findViewById(R.id.btn_pop_cancel);
		final Button popBtn_ok = (Button) mView.findViewById(R.id.btn_pop_ok);

		popBtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		popBtn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Appending "" turns the Editable into a String, so number is never null here.
				number = popEditText.getText() + "";

				if (number != null && number.length() > 0) {

					// The two bounds together accept exactly 11 characters; a 10-character entry
					// gets the "incorrect number" toast.
					if(number.length() >= 11 && number.length() <= 11){
						getDownloadlink();
						mPopupWindow.dismiss();
					}else{
						Toast.makeText(InvitSMSFriendsActivity.this, "您输入的号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(InvitSMSFriendsActivity.this, "号码不能为空，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void getData() {

		// Contacts are cached in ContactEntities. ContactInfo is queried only when the cache is
		// null or empty, and later visits reuse the stored list.
		if (ContactEntities.getContactItemList() == null
				|| ContactEntities.getContactItemList().size() == 0) {

			ContactInfo mContactInfo = new ContactInfo(this);
			List<ContactItem> mmList = mContactInfo.getContactInfo();
			ContactEntities.setContactItemList(mmList);
		}

		List<SortModel<ContactItem>> tempList = filledData(ContactEntities
				.getContactItemList());

		// Appends rather than replaces, so mainList grows by the whole contact list each time
		// getData runs.
		mainList.addAll(tempList);

		// 根据a-z进行排序源数据
		Collections.sort(mainList, pinyinComparator);

		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param tempList
	 */
	private List<SortModel<ContactItem>> filledData(List<ContactItem> tempList) {
		List<SortModel<ContactItem>> mSortList = new ArrayList<SortModel<ContactItem>>();

		for (int i = 0; i < tempList.size(); i++) {

			SortModel<ContactItem> sortModel = new SortModel<ContactItem>();
			ContactItem mContactItem = tempList.get(i);

			sortModel.setInner(mContactItem);
			// Takes the first character of the string CharacterParser.getSelling returns for the
			// name, uppercased. A name whose result starts with "z" gets "Z", and one starting
			// with a digit falls to "#" below.
			String sortString = characterParser
					.getSelling(mContactItem.getName()).substring(0, 1)
					.toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	// 短信邀请
	private void getDownloadlink() {
		// ACTION_VIEW with the vnd.android-dir/mms-sms type opens the SMS app. It reads the
		// "address" and "sms_body" extras to prefill recipients and text. The user still sends the
		// message there.
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.putExtra("address", number);

		// The spread URL and the user's phone are concatenated directly after the text with no
		// separator.
		String sms = "E达通推出网络电话啦，赶紧下载安卓app体验下吧,更多惊喜等着你哦！"
				+ YXH_AppConfig.getSpreadUrl() + User.getUserPhone();

		intent.putExtra("sms_body", sms);

		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}

}
