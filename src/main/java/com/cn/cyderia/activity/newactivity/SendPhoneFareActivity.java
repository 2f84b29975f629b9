/*
 * Builds a contact picker from which the user chooses who receives a gift, then passes the chosen
 * numbers to ParentMoneyActivity inside a serialized SendMoneyModel. onCreate sets up the views
 * and a popup for typing a single number, and shows a progress dialog. It then reads and sorts
 * contacts on a worker thread. The worker posts to mHandler, which dismisses the dialog and
 * attaches the adapter on the main thread. Checkbox choices live in Contact_tempAdapter's static
 * selection table, keyed by list position. sendOnClick reads that table against mainList, so
 * positions in both must line up.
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
import com.cn.cyderia.model.SendMoneyModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendPhoneFareActivity extends BaseActivity {

    /**
     * Shared by the list path in sendOnClick, the popup OK handler and getDownloadlink; it holds
     * whichever number string was built last.
     */
    private String number;
    private String downloadlink;
    private StringBuffer sb;
    /**
     * Names of selected contacts without any phone, comma-terminated; it is cleared at the start
     * of each send and read by handler case 2.
     */
    private StringBuffer sb_notNumber = new StringBuffer();
    /**
     * Sorted contacts whose index matches the position keys in Contact_tempAdapter's selection
     * table; it is filled once by getData.
     */
    private List<SortModel<ContactItem>> mainList = new ArrayList<SortModel<ContactItem>>();
    private CharacterParser characterParser;
    private ContactPinyinComparator pinyinComparator;
    private Contact_tempAdapter mContactAdapter;

    private SendMoneyModel sendMoneyModel = null;
    private PopupWindow mPopupWindow;
    private View mView;
    private WindowManager mWindowManager;
    private int width;
    private int height;

    @ViewInject(R.id.cb_phoneNumber)
    private CheckBox cb_phoneNumber;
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
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this activity.
     */
    public static SendPhoneFareActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setLayout(this, R.layout.aty_invit_sms_frients);
        instance = this;
        // Screen size in pixels, read before initView so openPopupWindow can size the popup from
        // it.
        width = mWindowManager.getDefaultDisplay().getWidth();
        height = mWindowManager.getDefaultDisplay().getHeight();
        initView();
        // 在后台线程读取并排序联系人
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();

    }

    /**
     * Runs on the worker thread started in onCreate. It loads contacts only when the
     * ContactEntities cache is null or empty, so later openings reuse the cached list. It then
     * wraps, sorts and posts message 1.
     */
    private void getData() {
        if (ContactEntities.getContactItemList() == null || ContactEntities.getContactItemList().size() == 0) {
            ContactInfo mContactInfo = new ContactInfo(this);
            List<ContactItem> mmList = mContactInfo.getContactInfo();
            ContactEntities.setContactItemList(mmList);
        }
        List<SortModel<ContactItem>> tempList = filledData(ContactEntities.getContactItemList());
        mainList.addAll(tempList);
        // The sort must finish before message 1 builds the adapter, because the selection table is
        // keyed by these sorted positions.
        Collections.sort(mainList, pinyinComparator);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Wraps each contact in a SortModel. The section letter is the upper-cased first character of
     * characterParser.getSelling(name). For example, a returned "zhangsan" gives "Z", and a
     * returned "3abc" fails the A-Z test and gives "#".
     */
    private List<SortModel<ContactItem>> filledData(List<ContactItem> tempList) {
        List<SortModel<ContactItem>> mSortList = new ArrayList<SortModel<ContactItem>>();
        for (int i = 0; i < tempList.size(); i++) {
            SortModel<ContactItem> sortModel = new SortModel<ContactItem>();
            ContactItem mContactItem = tempList.get(i);
            sortModel.setInner(mContactItem);
            String sortString = characterParser.getSelling(
                    mContactItem.getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Message codes: 0 redraws the list after bulk selection, 1 attaches the adapter once data is
     * ready, 2 lists names without numbers, 4 and 5 show the nothing-selected toast, and 6 shows
     * the network dialog.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Every message first closes the loading dialog opened in initView, whichever code it
            // carries.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    mContactAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The adapter is created only here, so code 0 before code 1 would hit a null
                    // mContactAdapter.
                    mContactAdapter = new Contact_tempAdapter(SendPhoneFareActivity.this, mainList);
                    lv_contact.setAdapter(mContactAdapter);
                    break;
                case 2:
                    Toast.makeText(SendPhoneFareActivity.this, sb_notNumber.toString() + "没有号码", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(SendPhoneFareActivity.this, "您还没有选择好友", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(SendPhoneFareActivity.this, "您还没有选择好友", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    DialogUtil.dialog(SendPhoneFareActivity.this, "网络不可用，请设置网络?", "提示");
                    break;
            }
        }
    };

    private void initView() {
        sendMoneyModel = new SendMoneyModel();
        backtrack.setVisibility(View.VISIBLE);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("选择赠送好友");
        btn_send.setText("立即赠送");
        // The dialog stays up until the first handler message, normally code 1 from getData.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("正在加载中...");
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Toggles the row's checkbox and writes its new state into the selection table
                // under the clicked position, which is what sendOnClick later reads.
                Contact_tempAdapter.ViewHolder holder = (Contact_tempAdapter.ViewHolder) arg1.getTag();
                holder.cb.toggle();
                Contact_tempAdapter.getIsSelected().put(arg2, holder.cb.isChecked());
            }
        });
        cb_phoneNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Select-all writes true, or false, for every index of mainList, then posts code 0
                // so visible rows redraw. With no contacts loaded yet it does nothing.
                if (isChecked) {
                    if (mainList == null || mainList.size() == 0)
                        return;
                    for (int i = 0; i < mainList.size(); i++) {
                        Contact_tempAdapter.getIsSelected().put(i, true);
                    }
                    mHandler.sendEmptyMessage(0);
                } else {
                    if (mainList == null || mainList.size() == 0)
                        return;
                    for (int i = 0; i < mainList.size(); i++) {
                        Contact_tempAdapter.getIsSelected().put(i, false);
                    }
                    mHandler.sendEmptyMessage(0);
                }

            }
        });
        // The popup is built once here and only shown later by inputOnClick.
        openPopupWindow(R.layout.pop_phonenumber);

    }

    /**
     * Collects the first phone of each selected contact into a comma-terminated list. Selected
     * contacts with no phone are reported by name instead. The list goes to ParentMoneyActivity
     * unless it contains the user's own number.
     */
    @OnClick(R.id.btn_send)
    public void sendOnClick(View v) {
        sb = new StringBuffer();
        // Clears names left over from an earlier press so the toast lists only this attempt.
        int sb_notNumber_lenght = sb_notNumber.length();
        if (sb_notNumber_lenght > 0) {
            sb_notNumber.delete(0, sb_notNumber_lenght);
        }
        for (int i = 0; i < mainList.size(); i++) {
            // The value read here is unboxed, so every index of mainList needs an entry in the
            // selection table.
            if (Contact_tempAdapter.getIsSelected().get(i)) {
                ContactItem mContactItem = mainList.get(i).getInner();
                if (mContactItem.getPhoneList().size() == 0) {
                    sb_notNumber.append(mContactItem.getName());
                    sb_notNumber.append(",");
                } else {
                    // Only the first number of each contact is used; the others are ignored.
                    sb.append(mContactItem.getPhoneList().get(0));
                    sb.append(",");
                }
            }
        }
        // Sending still goes ahead for contacts that have numbers even when some selected contacts
        // lack one.
        if (sb_notNumber.length() > 0) {
            mHandler.sendEmptyMessage(2);
        }
        if (sb.length() != 0) {
            number = sb.toString().replace(" ", "");
            // 去掉末尾的逗号
            String tempNum = number.substring(0, number.length() - 1);
            // String.split drops trailing empty strings, so "111,222," yields two entries and
            // strs.length equals the count of numbers.
            String[] strs = number.split(",");
            for (int i = 0; i < strs.length; i++) {
                // One match with the user's own phone aborts the whole send, not just that entry.
                if (User.getUserPhone().equals(strs[i])) {
                    Toast.makeText(getApplicationContext(), "不能给自己送红包！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            sendMoneyModel.setTelList(tempNum);

            sendMoneyModel.setNum(strs.length);
            // Type 1 marks a single recipient and type 2 marks several; the popup path always uses
            // type 1.
            if (strs.length == 1) {
                sendMoneyModel.setType(1);
            } else {
                sendMoneyModel.setType(2);
            }
            Intent sendInt = new Intent(this, ParentMoneyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", sendMoneyModel);
            sendInt.putExtras(bundle);
            startActivity(sendInt);
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Shows the popup centred over the anchor view's window, and only when it exists and is not
     * already showing.
     */
    private void showPopupWindow(View view) {
        // 如果弹窗不处于显示状态
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            // 显示窗口
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        }
    }

    @OnClick(R.id.backtrack)
    public void backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.bt_input)
    public void inputOnClick(View v) {
        showPopupWindow(header_title);
    }

    /**
     * Inflates the manual-entry popup and wires its buttons. Size is fixed at 400x270 when
     * YXH_AppConfig.IsExScreen() is true. Otherwise it is four fifths of the width by a third of
     * the height, for example 1080x1920 gives 864x640.
     */
    private void openPopupWindow(int resource) {
        // 获取LayoutInflater实例
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = mLayoutInflater.inflate(resource, null);
        if (YXH_AppConfig.IsExScreen()) {
            mPopupWindow = new PopupWindow(mView, 400, 270);
        } else {
            mPopupWindow = new PopupWindow(mView, width * 4 / 5, height * 1
                    / 3);
        }
        // 设置背景
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popback_0));
        // 点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Focusable lets the EditText inside the popup receive keyboard input.
        mPopupWindow.update();
        // 设置弹窗内可点击
        mPopupWindow.setTouchable(true);
        // 设置可以获得焦点
        mPopupWindow.setFocusable(true);
        final EditText popEditText = (EditText) mView
                .findViewById(R.id.editText_pop);
        Button popBtn_cancel = (Button) mView.findViewById(R.id.btn_pop_cancel);
        Button popBtn_ok = (Button) mView.findViewById(R.id.btn_pop_ok);
        popBtn_ok.setText("赠送");
        popBtn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        popBtn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String, so number is never null
                // here.
                number = (popEditText.getText() + "");

                if (number != null && number.length() > 0) {
                    // Both bounds together accept only a length of exactly 11 characters, counted
                    // before spaces are removed.
                    if (number.length() >= 11 && number.length() <= 11) {
                        sendMoneyModel.setTelList(number.replace(" ", ""));

                        sendMoneyModel.setNum(1);
                        sendMoneyModel.setType(1);
                        Intent sendInt = new Intent(
                                SendPhoneFareActivity.this,
                                ParentMoneyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", sendMoneyModel);
                        sendInt.putExtras(bundle);
                        startActivity(sendInt);
                        mPopupWindow.dismiss();
                    } else {
                        Toast.makeText(SendPhoneFareActivity.this,
                                "您输入的号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(SendPhoneFareActivity.this, "号码不能为空，请重新输入",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

    }

    /**
     * Opens the SMS composer addressed to number. The body is a promotional text followed by the
     * spread URL and the user's phone. It reads the invite code into downloadlink, but the body
     * does not include it.
     */
    private void getDownloadlink() {
        downloadlink = User.getUserInviteCode();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", number);
        String sms = "E达通推出网络电话啦，赶紧下载安卓app体验下吧,更多惊喜等着你哦！"
                + YXH_AppConfig.getSpreadUrl() + User.getUserPhone();
        intent.putExtra("sms_body", sms);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }
}
