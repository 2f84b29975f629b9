package com.cn.cyderia.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.AutoScrollTextView;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.yunhu.CallLogAct;
import com.cn.cyderia.yunhu.CcAddressListModel;
import com.cn.cyderia.yunhu.CcBalanceInquiryBusiness;
import com.cn.cyderia.yunhu.CcBalanceInquiryJsonParse;
import com.cn.cyderia.yunhu.CcCallwaitingAct;
import com.cn.cyderia.yunhu.CcListDialog;
import com.cn.cyderia.yunhu.CcResetPwdBusiness;
import com.cn.cyderia.yunhu.CcResetPwdParse;
import com.cn.cyderia.yunhu.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CcFragment extends BaseFragment implements
		HomeActivity.OnCcForResultListener {

	@ViewInject(R.id.ed_phone_nb)
	private EditText ed_phone_nb;// 输入电话号码框
	@ViewInject(R.id.tv_phone_n)
	private TextView tv_phone_n;// 显示电话号码
	@ViewInject(R.id.tv_qname)
	private TextView tv_qname;// 快速显示名字
	@ViewInject(R.id.tv_qphone)
	private TextView tv_qphone;// 快速显示电话号码
	@ViewInject(R.id.tv_qsize)
	private TextView tv_qsize;// 快速显示 进行匹配的联系人个数
	@ViewInject(R.id.pmd_scroll)
	public AutoScrollTextView pmd_scroll;// 滚动板
	@ViewInject(R.id.view)
	private View view;
	@ViewInject(R.id.layout_quick)
	private LinearLayout layout_quick;
	@ViewInject(R.id.layout_ccdial)
	private LinearLayout layout_ccdial;
	@ViewInject(R.id.ll_up)
	private LinearLayout ll_up;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.ll_number)
	private LinearLayout ll_number;
	@ViewInject(R.id.rl_top)
	private RelativeLayout rl_top;
	private static final int DTMF_DURATION_MS = 120;
	private static final int PLAY_TONE = 1;
	private static boolean mDTMFToneEnabled;
	private ToneGenerator mToneGenerator;
	private SoundPool mSoundPool;
	private int soundId;
	private BalanceInquiryThread bt;
	private ArrayList<CcAddressListModel> mList = new ArrayList<CcAddressListModel>();
	private ArrayList<CcAddressListModel> mmList = new ArrayList<CcAddressListModel>();
	private Intent intent;
	private boolean canIntent = false;
	private String toastStr = "连接服务器,请稍候...";
	private String balanceJson = null;
	public PopupWindow popupWindow2;
	private SharedPreferences sp;
	private WindowManager mManager = null;
	static boolean active = false;
	public String adver = "";
	private PopupWindow networkPop = null;
	private boolean isNetworkAvailable = false;
	@ViewInject(R.id.layout_nb_1)
	private LinearLayout layout_nb_1;// 左上角1
	@ViewInject(R.id.layout_nb_2)
	private LinearLayout layout_nb_2;// 中间上角2
	@ViewInject(R.id.layout_nb_3)
	private LinearLayout layout_nb_3;// 右上角3
	@ViewInject(R.id.layout_nb_4)
	private LinearLayout layout_nb_4;// 左侧4
	@ViewInject(R.id.layout_nb_5)
	private LinearLayout layout_nb_5;// 中间5
	@ViewInject(R.id.layout_nb_6)
	private LinearLayout layout_nb_6;// 右侧6
	@ViewInject(R.id.layout_nb_7)
	private LinearLayout layout_nb_7;// 左侧7
	@ViewInject(R.id.layout_nb_8)
	private LinearLayout layout_nb_8;// 中间8
	@ViewInject(R.id.layout_nb_9)
	private LinearLayout layout_nb_9;// 右侧9
	@ViewInject(R.id.layout_nb_xin)
	private LinearLayout layout_nb_xin;// 左下角*
	@ViewInject(R.id.layout_nb_0)
	private LinearLayout layout_nb_0;// 中间下方0
	@ViewInject(R.id.layout_nb_jing)
	private LinearLayout layout_nb_jing;// 右下角#
	@ViewInject(R.id.layout_qbt)
	private RelativeLayout layout_qbt;
	@ViewInject(R.id.layout_del)
	private LinearLayout layout_del;
	@ViewInject(R.id.layout_call)
	private LinearLayout layout_call;
	@ViewInject(R.id.layout_address)
	private LinearLayout layout_address;
	private Object mToneGeneratorLock = new Object();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HomeActivity) getActivity()).setmCcForResultListener(this);
		mManager = getActivity().getWindowManager();
		sp = getActivity().getSharedPreferences("UserID_info",
				Activity.MODE_PRIVATE);
		try {
			mDTMFToneEnabled = Settings.System.getInt(getActivity()
					.getContentResolver(),
					Settings.System.DTMF_TONE_WHEN_DIALING, 0) == 1;
			synchronized (mToneGeneratorLock) {
				if (mDTMFToneEnabled && mToneGenerator == null) {
					mToneGenerator = new ToneGenerator(
							AudioManager.STREAM_RING, 60);
					getActivity().setVolumeControlStream(
							AudioManager.STREAM_RING);
				}
			}
		} catch (Exception ex) {
			mDTMFToneEnabled = false;
			mToneGenerator = null;
		}

	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = manager.getActiveNetworkInfo();
				if (network != null && network.isAvailable()
						&& network.isConnected()) {
					if (networkPop != null && networkPop.isShowing()) {
						networkPop.dismiss();

					}
				} else {
					if (networkPop != null && !networkPop.isShowing()
							&& rl_top != null) {
						networkPop.showAsDropDown(rl_top);
					}
				}
			}
		}
	};

	private void initNetWorkPop() {
		View view = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.network_pop, null);
		networkPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		networkPop.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_contant = (TextView) view.findViewById(R.id.tv_contant);
		tv_contant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				networkPop.dismiss();
				Intent networkInt = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				getActivity().startActivity(networkInt);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (YXH_AppConfig.IsExScreen()) {
			view = inflater.inflate(R.layout.cc_dialact_n3_fragment_landscape,
					container, false);
			ViewUtils.inject(this, view);

		} else {
			view = inflater.inflate(R.layout.cc_dialact_n3_fragment, container,
					false);
			ViewUtils.inject(this, view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		if (Util.cloudcallAddressList == null) {
			new AddressThread().start();
		} else {
			mList = Util.cloudcallAddressList;
		}
		if (User.getUserPhone() != null && User.getUserPhone().length() > 0) {
			bt = new BalanceInquiryThread();
			bt.start();
			new GetAdListTask().execute();
		}
	}

	private void initView() {
		ll_up.getBackground().setAlpha(0);
		header_title.setVisibility(View.VISIBLE);
		header_title.setText("E达通");

		ed_phone_nb.setVisibility(View.VISIBLE);
		pmd_scroll.setText(sp.getString("ads", ""), TextView.BufferType.NORMAL);
		pmd_scroll.setTextColor(Color.BLACK);
		layout_quick.getBackground().setAlpha(10);
		pmd_scroll.init(mManager);
		pmd_scroll.startScroll();
	}

	private void playTone(int tone) {

		// Do nothing if dialing tones are disabled
		if (!mDTMFToneEnabled) {
			return;
		}
		AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				return;
			}

			// Start the new tone (will stop any playing tone)
			mToneGenerator.startTone(tone, DTMF_DURATION_MS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((HomeActivity) getActivity()).setBottomVisible();
		String number = ((HomeActivity) getActivity()).getNumber();
		if (number != null && !number.equals("")) {
			ed_phone_nb.setText(number);
		}
		equalsPhonenumber();
	}

	private void pwdPopupWindow() {
		canIntent = false;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.ccresetpwd_popw, null);
		popupWindow2 = new PopupWindow(layout_ccdial, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 设置动画
		popupWindow2.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow2.setContentView(contentView);
		// 设置可以获得焦点
		popupWindow2.setFocusable(true);
		popupWindow2.showAtLocation(layout_ccdial, Gravity.BOTTOM, 0, 0);
		final EditText ed_pwd = (EditText) contentView
				.findViewById(R.id.ed_pwd);
		final EditText ed_pwd2 = (EditText) contentView
				.findViewById(R.id.ed_pwd2);
		Button bt_confirm = (Button) contentView.findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tp = ed_pwd.getText().toString().trim();
				// Both fields are trimmed, so a password of only spaces counts as empty and is
				// rejected before the reset request is made.
				String tp2 = ed_pwd2.getText().toString().trim();
				if (TextUtils.equals(tp, "")) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(tp2, "")) {
					Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(tp, tp2)) {
					// The reset runs off the UI thread; its reply comes back through mHandler as
					// message 4001, and only when the request itself succeeds. A failed request
					// produces no message, so the user gets no feedback.
					ResetPwdThread pthread = new ResetPwdThread(tp);
					pthread.start();
					popupWindow2.dismiss();
				} else {
					Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
				}

			}
		});
		Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
				canIntent = false;
				toastStr = "您还没绑定好E达通密码";
			}
		});
	}

	/**
	 * Worker threads and the balance and reset requests report here by message code, so every UI
	 * change happens on the main thread. Nothing runs once the fragment is detached from its
	 * activity, because context-based calls would fail then.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 101:
				Toast.makeText(CcFragment.this.context, "连接服务器失败！",
						Toast.LENGTH_SHORT).show();
				break;
			case 405:
				Toast.makeText(CcFragment.this.context, "无法获得此联系人号码,请手动输入",
						Toast.LENGTH_SHORT).show();
				break;
			// balanceJson is written by BalanceInquiryThread before it sends 1001, so it is set by
			// the time this case reads it. Error code -2 opens the password-binding popup. Code
			// -401 shows that popup again only while active is set, and any failure to show it is
			// swallowed.
			case 1001:
				CcBalanceInquiryJsonParse parse = new CcBalanceInquiryJsonParse();
				boolean b = parse.jsonParse(balanceJson);
				if (b) {
					User.setUserBlance(parse.getBalance());
					canIntent = true;
				} else {
					canIntent = false;
					if (parse.getErrorCode() == -2) {
						pwdPopupWindow();
					} else if (parse.getErrorCode() == -401) {
						if (active) {
							try {
								showPopupWindow(layout_ccdial);
							} catch (Exception e) {
								System.out.println("出了个错误");
							}
						}
					} else {
						Toast.makeText(context, parse.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1002:
				Toast.makeText(context, balanceJson, Toast.LENGTH_SHORT).show();
				break;
			case 4001:
				// The reply text travels in msg.obj rather than a field, so each reset result is
				// parsed from its own message.
				String rjson = (String) msg.obj;
				CcResetPwdParse par = new CcResetPwdParse();
				boolean rb = par.CcResetPwdJsonParse(rjson);
				if (rb) {
					Toast.makeText(CcFragment.this.context, par.getMsg(),
							Toast.LENGTH_SHORT).show();
					canIntent = true;
				} else {
					Toast.makeText(context, par.getMsg(), Toast.LENGTH_SHORT)
							.show();
					// showPopupWindow dereferences popupWindow2, which is only created in
					// pwdPopupWindow; it must have run first, through the -2 path.
					showPopupWindow(layout_ccdial);
					canIntent = false;
					toastStr = "您还没绑定好云呼密码";
				}
				break;
			case 5004:
				Intent cListIntent = new Intent(CcFragment.this.context,
						CallLogAct.class);
				getActivity().startActivity(cListIntent);
				break;
			// A literal 0 here is Toast.LENGTH_SHORT.
			case 5005:
				Toast.makeText(CcFragment.this.context, "主叫号码与被叫号码相同无法拨打", 0)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@OnClick(R.id.layout_nb_1)
	public void layout_nb_1Click(View v) {
		playTone(1);
		clickNb("1");
	}

	@OnClick(R.id.layout_nb_2)
	public void layout_nb_2Click(View v) {
		playTone(2);
		clickNb("2");
	}

	@OnClick(R.id.layout_nb_3)
	public void layout_nb_3Click(View v) {
		playTone(3);
		clickNb("3");
	}

	@OnClick(R.id.layout_nb_4)
	public void layout_nb_4Click(View v) {
		playTone(4);
		clickNb("4");
	}

	@OnClick(R.id.layout_nb_5)
	public void layout_nb_5Click(View v) {
		playTone(5);
		clickNb("5");
	}

	@OnClick(R.id.layout_nb_6)
	public void layout_nb_6Click(View v) {
		playTone(6);
		clickNb("6");
	}

	@OnClick(R.id.layout_nb_7)
	public void layout_nb_7Click(View v) {
		playTone(7);
		clickNb("7");
	}

	@OnClick(R.id.layout_nb_8)
	public void layout_nb_8Click(View v) {
		playTone(8);
		clickNb("8");
	}

	@OnClick(R.id.layout_nb_9)
	public void layout_nb_9Click(View v) {
		playTone(9);
		clickNb("9");
	}

	@OnClick(R.id.layout_nb_0)
	public void layout_nb_0Click(View v) {
		playTone(0);
		clickNb("0");
	}

	@OnClick(R.id.layout_nb_xin)
	public void layout_nb_xinClick(View v) {
		// Indices 10 and 11 are ToneGenerator.TONE_DTMF_S and TONE_DTMF_P, the star and pound
		// tones; 0 to 9 map straight to the digit tones.
		playTone(10);
		clickNb("*");
	}

	@OnClick(R.id.layout_nb_jing)
	public void layout_nb_jingClick(View v) {
		playTone(11);
		clickNb("#");
	}

	@OnClick(R.id.layout_quick)
	public void layout_quickClick(View v) {
		// This branch needs at least one match in mmList. It keeps only the first match, so the
		// count and the list agree at 1 after the tap.
		if (!"".equals(tv_qphone.getText().toString())) {
			tv_qname.getText().toString();
			String phone = tv_qphone.getText().toString();
			ed_phone_nb.setText(phone);
			tv_qsize.setText("1");
			CcAddressListModel tModel = mmList.get(0);
			mmList.clear();
			mmList.add(tModel);
		}
	}

	@OnClick(R.id.layout_qbt)
	public void layout_qbtClick(View v) {
		Dialog dialog = new CcListDialog(context, R.style.my_dialog, mmList,
				"搜索结果", ed_phone_nb.getText().toString());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The dialog's selected item is dereferenced without a null check, and an empty
				// number after stripping spaces and dashes leaves the screen unchanged.
				CcAddressListModel d = ((CcListDialog) dialog)
						.getResultItemModel();
				String name = d.getName();
				String phone = d.getNumber().replace(" ", "").replace("-", "")
						.trim();
				if (!TextUtils.equals("", phone)) {
					tv_qname.setText(name);
					tv_qphone.setText(phone);
					ed_phone_nb.setText(phone);
					mmList.clear();
					mmList.add(d);
					tv_qsize.setText("1");
				}
			}
		});
		dialog.show();
	}

	@OnClick(R.id.layout_address)
	public void layout_addressClick(View v) {
		// canIntent becomes true only after a successful balance or reset reply. Until then, a tap
		// starts a new balance inquiry instead of opening the contact picker.
		if (canIntent) {

			intent = new Intent();
			intent.setAction("android.intent.action.PICK");
			intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			// The request goes through the activity, which passes the result back here as
			// onActivityResult with code 1005; the code must match the case below.
			getActivity().startActivityForResult(intent, 1005);
		} else {
			new BalanceInquiryThread().start();
		}
	}

	@OnClick(R.id.layout_call)
	public void layout_callClick(View v) {  
		if (canIntent) {
			try {
				// This stops the first balance inquiry so it cannot overwrite canIntent or post
				// 1001 after a call has started. bt is null when no user phone was set, and the
				// resulting exception is caught and reported as 404, which the handler ignores.
				if (bt.isAlive()) {
					bt.interrupt();
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(404);
			}
			String t = ed_phone_nb.getText().toString();
			if (t.length() >= 1) {
				// The hint text may sit in the field as real content, so it is treated like an
				// empty field and opens the call log.
				if (TextUtils.equals(ed_phone_nb.getText().toString(),
						"请输入拨打号码")) {
					mHandler.sendEmptyMessage(5004);
				} else if (TextUtils.equals(t, User.getUserPhone())) {
					mHandler.sendEmptyMessage(5005);
				} else {
					// This repeats the outer check, so the else branch does not run on this path.
					if (canIntent) {
						intent = new Intent(context, CcCallwaitingAct.class);
						intent.putExtra("callNumber", t);
						// With NO_HISTORY, the waiting screen is dropped from the back stack once
						// the user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						getActivity().startActivity(intent);
					} else {
						new BalanceInquiryThread().start();
					}
				}
			} else if (TextUtils.equals(t.trim(), "")) {
				mHandler.sendEmptyMessage(5004);
			}
		}
	}

	@OnClick(R.id.layout_del)
	public void layout_delClick(View v) {
		String tmp = ed_phone_nb.getText().toString();
		if (tmp.length() >= 1) {
			if (TextUtils.equals(ed_phone_nb.getText().toString(), "请输入拨打号码")) {
				ed_phone_nb.setText("");
				return;
			}
			// This removes the last character, for example "1385" becomes "138". An empty field is
			// left as it is, but the match list is still refreshed.
			String newEd = tmp.substring(0, tmp.length() - 1);
			ed_phone_nb.setText(newEd);
		}
		equalsPhonenumber();
	}

	// layout_del长按
	@OnLongClick(R.id.layout_del)
	public boolean layout_delLongClick(View v) {
		String tmp = ed_phone_nb.getText().toString();
		if (tmp.length() >= 1) {
			if (TextUtils.equals(ed_phone_nb.getText().toString(), "请输入拨打号码")) {
				ed_phone_nb.setText("");
				// Returning false lets the long press also deliver the normal click, which deletes
				// one more character from the now-empty field and has no effect.
				return false;
			}
			ed_phone_nb.setText("");
		}
		equalsPhonenumber();
		return false;
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		try {
			// Only columns 0 (name) and 1 (number) are read below. Rows with an empty number are
			// skipped, so every stored model has a non-null number.
			String[] PHONES_PROJECTION = new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人显示名称
					ContactsContract.CommonDataKinds.Phone.NUMBER, // 电话号码
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 头像ID
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID // 联系人的ID
			};
			// 得到ContentResolver对象
			ContentResolver cr = context.getContentResolver();
			Cursor phoneCursor = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					CcAddressListModel man = new CcAddressListModel();
					// 得到手机号码
					String phoneNumber = phoneCursor.getString(1);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// 得到联系人名称
					String contactName = phoneCursor.getString(0);
					man.setName(contactName);
					man.setNumber(phoneNumber);
					// This runs on AddressThread and appends to mList, which the UI thread
					// iterates in equalsPhonenumber while contacts are loading, so both hold its lock.
					synchronized (mList) { mList.add(man); }
				}

				phoneCursor.close();
				if (mList != null) {
					// The loaded list is kept in a shared static, so later fragment instances
					// reuse it instead of querying contacts again.
					Util.cloudcallAddressList = mList;
				}

			}
		} catch (Exception ex) {
			// Any failure while reading contacts is reported as 405 on the UI thread.
			mHandler.sendEmptyMessage(405);
		}
	}

	/**
	 * 点击输入号码
	 */
	private void clickNb(String nbStr) {

		// The hint text is cleared before the digit is appended, so the first digit replaces it
		// rather than joining it.
		if (TextUtils.equals(ed_phone_nb.getText().toString(), "请输入拨打号码")) {
			ed_phone_nb.setText("");
		}
		ed_phone_nb.setText(ed_phone_nb.getText().toString() + nbStr);
		equalsPhonenumber();
	}

	/**
	 * 判断输入内容 是否 存在于手机通讯内
	 */
	private void equalsPhonenumber() {
		// Matching starts only at two typed characters. A contact matches when its number, with
		// spaces and dashes removed, contains the input anywhere. For example, "38" matches
		// "138-0000".
		mmList.clear();
		String number = ed_phone_nb.getText().toString();
		if (number.length() > 1) synchronized (mList) {
			for (int i = 0; i < mList.size(); i++) {
				CcAddressListModel model = new CcAddressListModel();
				String tmp = mList.get(i).getNumber().replace(" ", "")
						.replace("-", "").trim();
				if (tmp.contains(number)) {
					model = mList.get(i);
					mmList.add(model);
				}
			}
		}
		if (mmList.size() > 0) {
			tv_qname.setText(mmList.get(0).getName());
			tv_qsize.setText(mmList.size() + "");
			layout_quick.setVisibility(View.VISIBLE);
			layout_quick.getBackground().setAlpha(55);
			pmd_scroll.setVisibility(View.GONE);
			pmd_scroll.getBackground().setAlpha(55);
			layout_qbt.setVisibility(View.VISIBLE);

			String st = mmList.get(0).getNumber().replace(" ", "")
					.replace("-", "").trim();
			String st2 = ed_phone_nb.getText().toString();
			// st is the first match with spaces and dashes removed, and it contains the typed
			// text, so indexOf is never -1. For example, "138 0013" with input "80" gives span
			// 2..4 over "13800013".
			int startIndex = st.indexOf(st2);
			int endIndex = startIndex + st2.length();
			SpannableStringBuilder style = new SpannableStringBuilder(st);
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_qphone.setText(style);

		} else {
			tv_qname.setText("");
			tv_qphone.setText("");
			tv_qsize.setText("");
			layout_quick.setVisibility(View.GONE);
			pmd_scroll.setVisibility(View.VISIBLE);
			pmd_scroll.setFocusable(true);
			pmd_scroll.getBackground().setAlpha(55);
			layout_quick.getBackground().setAlpha(55);
			layout_qbt.setVisibility(View.GONE);
		}
	}

	/**
	 * This returns every stripped number stored under exactly this display name. The list is empty
	 * when contacts are not loaded yet or the name is null.
	 */
	private ArrayList<String> getNub(String name) {
		ArrayList<String> nublists = new ArrayList<String>();
		if (Util.cloudcallAddressList != null) {
			for (int i = 0; i < Util.cloudcallAddressList.size(); i++) {
				CcAddressListModel ar = Util.cloudcallAddressList.get(i);
				if (TextUtils.equals(name, ar.getName())) {
					nublists.add(ar.getNumber().replace(" ", "").replace("-", "")
							.trim());
				}
			}
			return nublists;
		} else {
			return nublists;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 1005:
				if (resultCode == Activity.RESULT_OK) {
					Cursor cursor = null;
					CcAddressListModel man = new CcAddressListModel();
					try {
						Uri contactData = data.getData();
						cursor = context.getContentResolver().query(contactData,
								null, null, null, null);
						// Only the display name is taken from the picked row. The number is then
						// looked up by name in the cached address list, so two contacts with the
						// same name have their numbers merged.
						while (cursor.moveToNext()) {

							int nameFieldColumnIndex = cursor
									.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
							String name = cursor
									.getString(nameFieldColumnIndex);
							man.setName(name);

						}
						cursor.close();
					} catch (Exception ex) {

					}
					// Exactly one number fills the field directly, and several open a chooser.
					// None, including when the lookup failed and the name stayed null, reports
					// 405.
					if (getNub(man.getName()).size() == 1) {
						man.setNumber(getNub(man.getName()).get(0));// 将号码设置
						ed_phone_nb.setText(getNub(man.getName()).get(0));
						tv_qname.setText(man.getName());
						tv_qphone.setText(getNub(man.getName()).get(0));
						tv_qsize.setText("1");
						if (getActivity() != null) {
							tv_qphone.setTextColor(getActivity()
									.getResources().getColor(R.color.orange));
						}
						pmd_scroll.setVisibility(View.GONE);
						layout_quick.setVisibility(View.VISIBLE);
						layout_quick.getBackground().setAlpha(55);
						layout_qbt.setVisibility(View.VISIBLE);
						mmList.clear();
						mmList.add(man);// 将联系人准备给到list

					} else if (getNub(man.getName()).size() > 1) {
						ArrayList<CcAddressListModel> templist = new ArrayList<CcAddressListModel>();
						for (int i = 0; i < getNub(man.getName()).size(); i++) {
							CcAddressListModel model = new CcAddressListModel();
							model.setName(man.getName());
							model.setNumber(getNub(man.getName()).get(i));
							templist.add(model);
						}
						Dialog dialog = new CcListDialog(context,
								R.style.my_dialog, templist, "查找结果", null);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								CcAddressListModel d = ((CcListDialog) dialog)
										.getResultItemModel();
								getNumberforResult(d);
							}
						});
						dialog.show();
					} else {
						mHandler.sendEmptyMessage(405);
					}
				}
				break;
			}
		}
	}

	/**
	 * 点击dialog后填充当前结果到输入框
	 * 
	 * @param d
	 */
	private void getNumberforResult(CcAddressListModel d) {
		String name = d.getName();
		String phone = d.getNumber().replace(" ", "").replace("-", "")
				.trim();
		if (!TextUtils.equals("", phone)) {
			tv_qname.setText(name);
			tv_qphone.setText(phone);
			if (getActivity() != null) {
				tv_qphone.setTextColor(getActivity().getResources().getColor(
						R.color.orange));
			}
			ed_phone_nb.setText(phone);
			mmList.clear();
			mmList.add(d);
			tv_qsize.setText("1");
			pmd_scroll.setVisibility(View.GONE);
			layout_quick.setVisibility(View.VISIBLE);
			layout_quick.getBackground().setAlpha(55);
			layout_qbt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示密码弹窗,稍后弹出软键盘
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {
		// Gravity 17 is CENTER. The soft keyboard is toggled after 500 ms so that the popup has
		// taken focus by then.
		if (!popupWindow2.isShowing()) {
			popupWindow2.showAtLocation(view, 17, 0, 0);
			new CountDownTimer(500, 100) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					InputMethodManager inputMethodManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}.start();

		}
	}

	class AddressThread extends Thread {
		@Override
		public void run() {
			super.run();
			getPhoneContacts();
		}
	}

	/**
	 * 查询余额
	 */
	class BalanceInquiryThread extends Thread {

		@Override
		public void run() {
			super.run();
			CcBalanceInquiryBusiness business = new CcBalanceInquiryBusiness();
			boolean b = business.inquiry(CcFragment.this.getActivity(),
					User.getUserPhone());
			if (b) {
				balanceJson = business.getJson();
				canIntent = true;
				mHandler.sendEmptyMessage(1001);
			} else {
				canIntent = false;
				mHandler.sendEmptyMessage(101);
			}
		}

	}

	class ResetPwdThread extends Thread {
		private String pwd;

		public ResetPwdThread(String pwd) {
			this.pwd = pwd;
		}

		@Override
		public void run() {
			super.run();
			CcResetPwdBusiness business = new CcResetPwdBusiness();
			if (pwd != null) {
				boolean b = business.reset(context, User.getUserPhone(), pwd);
				if (b) {
					String rjson = business.getJson();
					Message rmsg = new Message();
					rmsg.what = 4001;
					rmsg.obj = rjson;
					mHandler.sendMessage(rmsg);
				}
			}
		}

	}

	class GetAdListTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			String adver = "";
			StringBuffer buffer = new StringBuffer();
			try {

				// The request is signed with an MD5 of the user phone followed by the third-party
				// key. Any network or JSON failure falls through to an empty result.
				String sign = YXH_MD5
						.GetHashFromString(User.getUserPhone()
								+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("authString", sign);
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetAdList",
						YXH_AppConfig.getThirdUrl(), map,
						YXH_AppConfig.getAdSpace() + "GetAdList");
				if (!result) {
					adver = "";
				} else {
					String json = web.result;
					JSONObject object = new JSONObject(json);
					boolean issuccess = object.getBoolean("IsSuccess");
					if (issuccess) {
						JSONArray array = object.getJSONArray("DataList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject temp = array.getJSONObject(i);
							// Each title is numbered and ends with a Chinese full stop. For
							// example, two titles A and B give "1.A。2.B。".
							buffer.append((i + 1) + ".");
							buffer.append(temp.getString("Title"));
							buffer.append("。");
						}
						adver = buffer.toString().trim();
					} else {
						adver = "";
					}

				}
			} catch (Exception e) {
			}
			return adver;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result never overwrites the stored ads, so the last good text stays on the
			// scroll bar. The new text is only shown the next time initView runs.
			if (getActivity() != null && !TextUtils.isEmpty(result)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("ads", result);
				editor.commit();
			}
		}
	}

	@Override
	public void onBackPress() {
	}

}
