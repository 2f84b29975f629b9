/*
 * Drives a phone top-up screen: the user enters a target number, either typed or picked from
 * contacts. The user then chooses between online payment with a preset amount and a prepaid card
 * number with its password, and submits. Online payment first opens a payment-method popup whose
 * choice sets payType, while card payment sets payType directly. Both then run RechargeExtendTask,
 * which signs the fields with an MD5 hash, sends them to a web service and parses the JSON reply
 * into ReChargeResultModel. On success the reply is handed to the card-swipe middleware or the
 * UnionPay plugin, or it simply confirms a card recharge, and results of external screens are
 * handled in onActivityResult. The fields telphone, cardNo, cardPw, amount and payType are shared
 * state that the background task reads, so they must be set before the task starts.
 */
package com.cn.cyderia.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.entities.OnlineType;
import com.cn.cyderia.entities.PayerType;
import com.cn.cyderia.entities.YunHuPayType;
import com.cn.cyderia.model.ReChargeResultModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.MyAnimations;
import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.Unionpay;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.yunhu.CcAddressListModel;
import com.cn.cyderia.yunhu.CcListDialog;
import com.cn.cyderia.yunhu.CcRechargeListAct;
import com.cn.cyderia.yunhu.Util;
import com.cn.tradingobject.SubmitOrders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with HomeActivity in onCreate as its charge listener, and implements
 * onBackPress for that interface.
 */
public class ChargeFragment extends BaseFragment implements HomeActivity.OnChargeForResultListener {
    @ViewInject(R.id.tv_recharge)
    private TextView tv_recharge;
    @ViewInject(R.id.btn_Complete)
    private Button btn_Complete;
    @ViewInject(R.id.et_AccountNum)
    private EditText et_AccountNum;
    @ViewInject(R.id.iv_Account)
    private ImageView iv_Account;
    @ViewInject(R.id.et_PrepaidCardNum)
    private EditText et_PrepaidCardNum;
    @ViewInject(R.id.et_PrepaidCardPw)
    private EditText et_PrepaidCardPw;
    @ViewInject(R.id.tv_RechargeAmount)
    private TextView tv_RechargeAmount;
    @ViewInject(R.id.tv_RechargeRecord)
    private TextView tv_RechargeRecord;
    @ViewInject(R.id.iv_arrow)
    private ImageButton iv_arrow;
    @ViewInject(R.id.ll_tv)
    private LinearLayout ll_tv;
    @ViewInject(R.id.ll_arrow)
    private LinearLayout ll_arrow;
    @ViewInject(R.id.tv_yinlian)
    private TextView tv_yinlian;
    @ViewInject(R.id.tv_kami)
    private TextView tv_kami;
    @ViewInject(R.id.ll_rechargePage)
    private LinearLayout ll_rechargePage;
    @ViewInject(R.id.ll_CUPRecharge)
    private LinearLayout ll_CUPRecharge;
    @ViewInject(R.id.ll_PrepaidCardRecharge)
    private LinearLayout ll_PrepaidCardRecharge;
    @ViewInject(R.id.ll_RechargeAmount)
    private LinearLayout ll_RechargeAmount;
    @ViewInject(R.id.yt_home)
    private ImageView yt_home;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; each new task replaces the
     * reference.
     */
    private ProgressDialog progressDialog;
    private PopupWindow selectAmountPop;
    private PopupWindow payTypePop;
    /**
     * Sent to the server and included in the signature; every submit path overwrites it just
     * before starting RechargeExtendTask.
     */
    private int payType = YunHuPayType.刷卡_钱袋包.ordinal();// 充值类型
    private int payerType = PayerType.钱袋宝通道.ordinal();
    /**
     * Chooses the branch CommitOnClick takes; set by the two tab handlers and starts in online
     * mode to match setTextColor(0) in initView.
     */
    private int isOnline = OnlineType.在线支付.ordinal();
    /**
     * 手机号
     */
    private String telphone;
    /**
     * 充值卡卡号
     */
    private String cardNo = "CARD_NO_PLACEHOLDER";
    /**
     * 充值卡密码
     */
    private String cardPw = "CARD_PASSWORD_PLACEHOLDER";
    private String nodecode;
    /**
     * 充值金额
     */
    private String amount = "";
    /**
     * Created in initView; the swipe option asks it which middleware type is in use, and
     * onPostExecute passes it the order.
     */
    private PayMiddlewareManageTool mPayMiddlewareManageTool;
    private String orderno = "";
    private String notifyurl = "";
    /**
     * Set in onPostExecute and placed into the SubmitOrders sent to the swipe middleware.
     */
    private String subject = "";
    private Unionpay mUnionpay;
    private String balance;
    /**
     * 引导箭头状态
     */
    private boolean areButtonsShowing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the hosting activity to be a HomeActivity; any other host throws
        // ClassCastException here.
        super.onCreate(savedInstanceState);
        ((HomeActivity) getActivity()).setmChargeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rechargepagelayout, container, false);
        // Fills the @ViewInject fields from the inflated view; every later method relies on these
        // fields being non-null.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView uses getActivity() and its
        // resources.
        initView();
    }

    private void initView() {
        mPayMiddlewareManageTool = new PayMiddlewareManageTool();
        // Hides yt_home on this screen and pre-fills the target number with the logged-in user's
        // phone.
        yt_home.setVisibility(View.GONE);
        et_AccountNum.setText(User.getUserPhone());
        // Alpha 100 out of 255 makes the page background partly transparent.
        ll_rechargePage.getBackground().setAlpha(100);
        setTextColor(0);
        // Both popups are built once here; the show and dismiss helpers null-check them, so they
        // do nothing before this runs.
        initAmountPop();
        PayTypePop();
    }

    // 控制充值方式文字颜色变化
    private void setTextColor(int id) {
        // Id 0 shows the online panel and highlights tv_yinlian, id 1 shows the card panel and
        // highlights tv_kami; any other value changes nothing.
        switch (id) {
            case 0:// 银联
                ll_CUPRecharge.setVisibility(View.VISIBLE);
                ll_PrepaidCardRecharge.setVisibility(View.GONE);
                tv_yinlian.setTextColor(Color.WHITE);
                tv_yinlian.setBackgroundResource(R.drawable.kami_charge_img);
                tv_kami.setTextColor(getActivity().getResources().getColor(R.color.title_blue));
                tv_kami.setBackgroundColor(getResources().getColor(R.color.silver));
                break;
            case 1:// 卡密
                ll_CUPRecharge.setVisibility(View.GONE);
                ll_PrepaidCardRecharge.setVisibility(View.VISIBLE);
                tv_kami.setTextColor(Color.WHITE);
                tv_kami.setBackgroundResource(R.drawable.yinlian_charge_img);
                tv_yinlian.setTextColor(getActivity().getResources().getColor(R.color.title_blue));
                tv_yinlian.setBackgroundColor(getResources().getColor(R.color.silver));
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private ArrayList<String> getNub(String name) {

        // Returns every number in Util.cloudcallAddressList whose name equals the given name, with
        // spaces and dashes stripped, e.g. "123 4567-890" becomes "1234567890"; returns an empty
        // list when the list is null or nothing matches.
        ArrayList<String> nublists = new ArrayList<String>();
        if (Util.cloudcallAddressList != null) {
            for (int i = 0; i < Util.cloudcallAddressList.size(); i++) {
                CcAddressListModel ar = Util.cloudcallAddressList.get(i);
                if (TextUtils.equals(name, ar.getName())) {
                    nublists.add(ar.getNumber().replace(" ", "").replace("-", "").trim());
                }
            }
            return nublists;
        }
        return nublists;
    }

    @OnClick(R.id.btn_Complete)
    public void CommitOnClick(View v) {
        // Concatenating with "" turns the Editable into a String.
        telphone = et_AccountNum.getText() + "";
        if (telphone == null || telphone.length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "充值账号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline == OnlineType.在线支付.ordinal()) {// 在线支付
                // The label placeholder text is also rejected, because onActivityResult writes it
                // to the label when resetting after a payment.
                if (amount.isEmpty() || amount.equals("请选择您充值的金额")) {
                    Toast.makeText(getActivity().getApplicationContext(), "充值金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Card fields are cleared because they are part of the signed request; payType
                    // is decided later by the option picked in the payment popup.
                    cardPw = "";
                    cardNo = "";
                    showPopupWindow(ll_rechargePage);
                }
            } else {// 卡密支付
                // Card mode needs no amount selection; both card fields must be non-empty before
                // the card pay type is set and the task runs.
                cardNo = et_PrepaidCardNum.getText() + "";
                cardPw = et_PrepaidCardPw.getText() + "";
                if (cardNo == null || cardNo.length() == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "请填写充值卡卡号", Toast.LENGTH_SHORT).show();
                } else {
                    if (cardPw == null || cardPw.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "请填写充值卡密码", Toast.LENGTH_SHORT).show();
                    } else {
                        payType = YunHuPayType.卡密支付.ordinal();
                        new RechargeExtendTask().execute();
                    }
                }
            }
        }
    }

    /**
     * @describe 获得通讯录联系人
     */
    @OnClick(R.id.iv_Account)
    public void getContactOnclick(View v) {
        // Opens the system picker for a phone entry; it is started through HomeActivity with
        // request code 1001, which onActivityResult matches.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((HomeActivity) getActivity()).startActivityForResult(intent, 1001);
    }

    /**
     * @describe 切换到银联充值
     */
    @OnClick(R.id.tv_yinlian)
    public void yinlianOnClick(View v) {
        // Switches to online mode and closes the amount list so it does not stay open over the
        // other panel.
        setTextColor(0);
        isOnline = OnlineType.在线支付.ordinal();
        AmountPopdis();
    }

    private void AmountPopShow() {
        // Runs only when the popup exists and is hidden; clearing areButtonsShowing makes the next
        // ll_tv tap close it instead.
        if (selectAmountPop != null && !selectAmountPop.isShowing()) {
            areButtonsShowing = false;
            // The arrow turns by -90 on the IsExScreen layout and by +90 otherwise, matching the
            // direction the list opens.
            if (YXH_AppConfig.IsExScreen()) {
                iv_arrow.startAnimation(MyAnimations.getRotateAnimation(0, -90, 200));
            } else {
                iv_arrow.startAnimation(MyAnimations.getRotateAnimation(0, 90, 200));
            }
            selectAmountPop.showAsDropDown(ll_arrow);
        }
    }

    private void AmountPopdis() {
        // Does nothing if the popup is already hidden, so onStop, onBackPress and the tab handlers
        // can call it freely; it reverses the arrow turn made in AmountPopShow.
        if (selectAmountPop != null && selectAmountPop.isShowing()) {
            selectAmountPop.dismiss();
            if (YXH_AppConfig.IsExScreen()) {
                iv_arrow.startAnimation(MyAnimations.getRotateAnimation(-90, 0, 200));
            } else {
                iv_arrow.startAnimation(MyAnimations.getRotateAnimation(90, 0, 200));
            }
            areButtonsShowing = true;
        }
    }

    @OnClick(R.id.ll_tv)
    public void ll_tvOnClick(View v) {
        // areButtonsShowing true means the list is closed, so the tap opens it; otherwise the tap
        // closes it.
        if (areButtonsShowing) {
            AmountPopShow();
        } else {
            AmountPopdis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the amount list so it does not outlive the visible fragment.
        AmountPopdis();
    }

    /**
     * @describe 初始化金额选择窗
     */
    private void initAmountPop() {
        View view;
        // The IsExScreen layout uses a different list layout and a downward background, paired
        // with the opposite arrow rotation in the show and dismiss helpers.
        if (YXH_AppConfig.IsExScreen()) {
            view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.selectamountpuplayout_landscape_new, null);
        } else {
            view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.selectamountpuplayout_new, null);
        }
        // Fixed width of 400 pixels and height that wraps the five options.
        selectAmountPop = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectAmountPop.setBackgroundDrawable(new BitmapDrawable());

        LinearLayout ll_100yuan = (LinearLayout) view.findViewById(R.id.ll_100yuan);
        LinearLayout ll_200yuan = (LinearLayout) view.findViewById(R.id.ll_200yuan);
        LinearLayout ll_500yuan = (LinearLayout) view.findViewById(R.id.ll_500yuan);
        LinearLayout ll_600yuan = (LinearLayout) view.findViewById(R.id.ll_600yuan);
        LinearLayout ll_1000yuan = (LinearLayout) view.findViewById(R.id.ll_1000yuan);
        LinearLayout ll_amount_bg = (LinearLayout) view.findViewById(R.id.ll_amount_bg);

        if (YXH_AppConfig.IsExScreen()) {
            ll_amount_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.amount_bg_down));
        } else {
            ll_amount_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.amount_bg_up));
        }
        // Each option stores a whole-yuan string in amount, shows it with 元 in dark 0xFF333333 in
        // place of the grey 0xFF999999 used after a reset, and closes the list.
        ll_100yuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                amount = "100";
                tv_recharge.setText("100元");
                tv_recharge.setTextColor(0xFF333333);
                AmountPopdis();
            }
        });
        ll_200yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = "200";
                tv_recharge.setText("200元");
                tv_recharge.setTextColor(0xFF333333);
                AmountPopdis();
            }
        });
        ll_500yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = "500";
                tv_recharge.setText("500元");
                tv_recharge.setTextColor(0xFF333333);
                AmountPopdis();
            }
        });
        ll_600yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = "600";
                tv_recharge.setText("600元");
                tv_recharge.setTextColor(0xFF333333);
                AmountPopdis();
            }
        });
        ll_1000yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = "1000";
                tv_recharge.setText("1000元");
                tv_recharge.setTextColor(0xFF333333);
                AmountPopdis();
            }
        });
    }

    @OnClick(R.id.tv_kami)
    public void tv_kamiOnClick(View v) {
        setTextColor(1);
        // Switches to card mode; the next Complete tap takes the card branch and skips the payment
        // popup.
        isOnline = OnlineType.卡密支付.ordinal();
        AmountPopdis();
    }

    @OnClick(R.id.tv_RechargeRecord)
    public void RechargeRecordOnClick(View v) {
        // Opens the recharge history screen; nothing is passed to it.
        Intent mIntent_RechargeHistory = new Intent(getActivity(), CcRechargeListAct.class);
        getActivity().startActivity(mIntent_RechargeHistory);
    }

    private void showPopupWindow(View view) {
        // Centers the payment-method popup over the given view and never shows a second copy while
        // it is already visible.
        if (payTypePop != null && !payTypePop.isShowing()) {
            payTypePop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so a picker closed without a selection changes
        // nothing.
        if (data != null) {
            // The UnionPay flag is checked before requestCode, because it is set in onPostExecute
            // right before the plugin starts; clearing it here keeps the next result from being
            // read as a UnionPay result.
            if (YXH_AppConfig.isFromUnionpay) {
                // After any payment result the amount is reset, so the next online payment must
                // pick an amount again.
                tv_recharge.setText("请选择您充值的金额");
                tv_recharge.setTextColor(0xFF999999);
                amount = "";
                YXH_AppConfig.isFromUnionpay = false;
                // Compared case-insensitively; a value other than success, fail or cancel shows no
                // message.
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {
                    // Global flag that other code can read to react to a completed recharge.
                    YXH_AppConfig.rechargeSuccess = true;

                    Toast.makeText(getActivity().getApplicationContext(), "充值成功,到账时间为1-5分钟，请耐心等待", Toast.LENGTH_SHORT).show();

                } else if (payResult.equalsIgnoreCase("fail")) {
                    Toast.makeText(getActivity().getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    Toast.makeText(getActivity().getApplicationContext(), "您已经取消了支付.", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 0) {
                tv_recharge.setText("请选择您充值的金额");
                tv_recharge.setTextColor(0xFF999999);
                amount = "";
                try {
                    String result = data.getExtras().getString("response");
                    JSONObject json = new JSONObject(result);
                    String failmessage = json.getString("rescode");
                    if (failmessage.equals("1")) {
                        YXH_AppConfig.rechargeSuccess = true;
                        Toast.makeText(getActivity().getApplicationContext(), "充值成功,到账时间为1-5分钟，请耐心等待", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "您已经取消了支付", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the label and amount have already been
                    // reset above.
                    e.printStackTrace();
                }
            } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

                // Reads the picked entry's display name, keeping the last row if there are
                // several, then looks that name up in Util.cloudcallAddressList through getNub
                // instead of reading the number from the picker result.
                try {
                    Uri contactData = data.getData();
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(contactData, null, null, null, null);
                    CcAddressListModel man = new CcAddressListModel();
                    while (cursor.moveToNext()) {
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        String name = cursor.getString(nameFieldColumnIndex);
                        man.setName(name);
                    }
                    cursor.close();

                    // Exactly one match fills the field directly; several matches open a chooser;
                    // no match posts update_FailTotast to show a message.
                    if (getNub(man.getName()).size() == 1) {
                        et_AccountNum.setText(getNub(man.getName()).get(0));
                    } else if (getNub(man.getName()).size() > 1) {
                        final ArrayList<CcAddressListModel> templist = new ArrayList<CcAddressListModel>();
                        // getNub rescans the whole address list on every call, including once per
                        // loop pass here.
                        for (int i = 0; i < getNub(man.getName()).size(); i++) {
                            CcAddressListModel model = new CcAddressListModel();
                            model.setName(man.getName());
                            model.setNumber((String) getNub(man.getName()).get(i));
                            templist.add(model);
                        }

                        Dialog dialog = new CcListDialog(context, R.style.my_dialog, templist, "查找结果", null);
                        // The chosen number is copied into the field when the chooser closes,
                        // using the item the dialog recorded.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CcAddressListModel d = ((CcListDialog) dialog).getResultItemModel();
                                et_AccountNum.setText(d.getNumber());
                            }
                        });
                        dialog.show();
                    } else {
                        mHandler.sendEmptyMessage(update_FailTotast);
                        return;
                    }
                } catch (Exception e) {
                    // Any failure, such as a query that returns no cursor, is only logged and
                    // leaves the field unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化充值方式
     */
    private void PayTypePop() {
        View contentView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.paymentmethodspuplayout,
                null);
        // Built with ll_rechargePage as its content and full-screen size; the next lines replace
        // the content with the inflated method layout.
        payTypePop = new PopupWindow(ll_rechargePage, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        payTypePop.setAnimationStyle(android.R.style.Animation_Dialog);
        payTypePop.setContentView(contentView);
        payTypePop.setBackgroundDrawable(new BitmapDrawable());
        // Outside-touchable and focusable together let taps outside the popup and the back key
        // close it.
        payTypePop.setOutsideTouchable(true);
        payTypePop.setFocusable(true);

        LinearLayout ll_SwingCard = (LinearLayout) contentView.findViewById(R.id.ll_SwingCard);
        LinearLayout ll_UnionPay = (LinearLayout) contentView.findViewById(R.id.ll_UnionPay);
        // 透明背景
        RelativeLayout rl_paymentmethodspuplayout = (RelativeLayout) contentView.findViewById(R.id.rl_paymentmethodspuplayout);
        // 刷卡支付
        ll_SwingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypePop.dismiss();
                // Middleware type 1 or 2 selects YunHuPayType.刷卡_安子; any other value selects
                // YunHuPayType.刷卡_钱袋包.
                int temptype = mPayMiddlewareManageTool.getMiddleType();
                if (temptype == 1 || temptype == 2) {
                    payType = YunHuPayType.刷卡_安子.ordinal();
                } else {
                    payType = YunHuPayType.刷卡_钱袋包.ordinal();
                }
                new RechargeExtendTask().execute();
            }
        });
        // 银联网关支付
        ll_UnionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypePop.dismiss();
                // UnionPay gateway; onPostExecute starts the plugin with the order code returned
                // by the server.
                payType = YunHuPayType.银联支付.ordinal();
                new RechargeExtendTask().execute();
            }
        });
        // 透明背景
        rl_paymentmethodspuplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the see-through backdrop only closes the popup; no request is sent.
                payTypePop.dismiss();
            }
        });
    }

    /**
     * @describe 发送充值请求
     */
    private class RechargeExtendTask extends AsyncTask<Object, Integer, ReChargeResultModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable; cancelling hides the dialog but does not stop the
            // request, and onPostExecute still runs.
            progressDialog = ProgressDialog.show(getActivity(), null, "正在努力提交信息，请稍候...", true, true);
        }

        @Override
        protected ReChargeResultModel doInBackground(Object... params) {
            // Returned as is when the request fails or anything throws, so onPostExecute always
            // receives an object.
            ReChargeResultModel reChargeResultModel = new ReChargeResultModel();
            try {
                // Signature is the MD5 of user phone, target phone, card number, card password,
                // amount, payType ordinal and third key, concatenated in that order; for an online
                // payment the card parts are empty strings, e.g. amount "100" followed directly by
                // the payType ordinal.
                String sign = YXH_MD5.GetHashFromString(User.getUserPhone() + telphone + cardNo + cardPw + amount + payType
                        + YXH_AppConfig.getThirdKey());
                WebserviceHelper web = new WebserviceHelper(getActivity().getApplicationContext());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("nodecode", User.getUserPhone());// 用户ID
                map.put("telephone", telphone);// 所要充值得手机号
                map.put("cardNo", cardNo);// 充值卡密序列号
                map.put("password", cardPw);// 充值卡密密码
                map.put("amount", amount);// 所充话费额度
                map.put("payType", payType);// 充值类型
                map.put("authString", sign);// 签名  （nodecode+telephone+cardNo+password+amount+paytype+key）
                // Returns whether the call succeeded; the response body is then read from
                // web.result.
                boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(),"Recharge",YXH_AppConfig.getThirdUrl(),map,YXH_AppConfig.getAdSpace()+"Recharge");
                if (result) {
                    String json = web.result;
                    Type type = new TypeToken<ReChargeResultModel>() {
                    }.getType();
                    reChargeResultModel = new Gson().fromJson(json, type);
                    // Gson can yield null, for example for an empty body, so a fresh model is
                    // substituted to keep onPostExecute from receiving null.
                    if (reChargeResultModel == null) {
                        reChargeResultModel = new ReChargeResultModel();
                    }
                    if (reChargeResultModel.isIsSuccess()) {
                        boolean noPattern = reChargeResultModel.isIsSuccess();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reChargeResultModel;

        }

        @Override
        protected void onPostExecute(ReChargeResultModel result) {
            super.onPostExecute(result);
            // Skips all UI work if the fragment has been detached while the request was running.
            if (getActivity() != null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result.isIsSuccess()) {
                    // Set for every successful order, whatever the payment type.
                    YXH_AppConfig.isFromYXHPay = true;
                    String url = result.getCallBackUrl();
                    subject = "E达通充值";
                    // The server amount is in yuan and is converted to whole fen; rounding absorbs
                    // floating error, e.g. "0.29" gives 28.999999999999996, which rounds to 29.
                    int payAmount = (int) Math.round(Double.parseDouble(result.getOrderAmount()) * 100);
                    // Swipe payments pass the server order code as the order number and the
                    // callback URL as both notify URLs to the middleware.
                    if (payType == YunHuPayType.刷卡_钱袋包.ordinal() || payType == YunHuPayType.刷卡_安子.ordinal()) {
                        SubmitOrders orders = new SubmitOrders();
                        orders.setAmount(payAmount);
                        orders.setOrderno(result.getGpuCode());
                        orders.setSubject(subject);
                        orders.setModel(1);
                        orders.setGdxnotifyurl(result.getCallBackUrl());
                        orders.setQdbnotifyurl(result.getCallBackUrl());
                        orders.setIsDebug(YXH_AppConfig.IsDebug);
                        mPayMiddlewareManageTool.gotoPay(getActivity(), orders);
                    } else if (payType == YunHuPayType.银联支付.ordinal()) {
                        // Set before the plugin starts, so onActivityResult handles the returning
                        // result as a UnionPay result.
                        YXH_AppConfig.isFromUnionpay = true;
                        UPPayAssistEx.startPayByJAR((HomeActivity) getActivity(),
                                PayActivity.class, null, null, result.getGpuCode(),YXH_AppConfig.getUnionpayMode());
                    } else if (payType == YunHuPayType.卡密支付.ordinal()) {
                        // A card recharge is finished on the server side, so the inputs are
                        // cleared and success is shown at once without an external screen.
                        et_PrepaidCardNum.setText("");
                        et_PrepaidCardPw.setText("");
                        YXH_AppConfig.rechargeSuccess = true;
                        Toast.makeText(getActivity().getApplicationContext(), "充值成功,到账时间为1-5分钟，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String msg = result.getMsg();
                    // Shows the server message when it is non-blank, otherwise a generic failure
                    // message.
                    if (msg != null && !msg.trim().equals("")) {
                        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Message id used by onActivityResult to ask mHandler for the no-number message.
     */
    private final int update_FailTotast = 405;

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates it, here the
     * fragment's creating thread, so the message is shown on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case update_FailTotast:
                    Toast.makeText(context, "无法获得此联系人号码,请手动输入", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPress() {
        // Back closes the amount list if it is open; otherwise it does nothing.
        AmountPopdis();
    }
}
