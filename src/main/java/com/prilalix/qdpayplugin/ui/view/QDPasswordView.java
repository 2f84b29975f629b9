/*
 * Collects a card password on its own screen, encrypts it through a device driver, and sends one
 * of several card requests: balance query, consume, sky download, transfer, repayment, or the
 * second-format transfer and repayment. The constructor turns the client request type into
 * callType. The input button opens a phone dialog whose buttons call encryption, which validates
 * input on a worker thread and then calls sendEach to dispatch by callType. Each response callback
 * releases the app-wide middleware semaphore and posts a code to handler, which builds the result
 * screen on the main thread. Result-screen buttons then re-query the state or report the outcome
 * to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.beans.QDBean;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDKeepAliveRequest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBeanV2;
import com.prilalix.qdpayplugin.api.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.api.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateBean;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateRequest;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateResphonse;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceBean;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceRequest;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceResponse;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentBean;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentRequest;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentResponse;
import com.prilalix.qdpayplugin.net.skydownload.QDSkydownLoadRequest;
import com.prilalix.qdpayplugin.net.skydownload.QDSkydownloadBean;
import com.prilalix.qdpayplugin.net.skydownload.QDSkydownloadResponse;
import com.prilalix.qdpayplugin.net.transfer.QDTransferBean;
import com.prilalix.qdpayplugin.net.transfer.QDTransferRequest;
import com.prilalix.qdpayplugin.net.transfer.QDTransferResponse;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.InputPswView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;
import com.prilalix.qdpayplugin.ui.listener.QDConsumeListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.listener.QDPWDElfinSatatusListener;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transaction.QDTransactionButtonOkOnClickListener;
import com.prilalix.qdpayplugin.ui.view.transaction.QDTransactionNewView;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QDPasswordView extends QDViewMiddleClass implements QDConsumeListener {

    private static String TAG = "System.out";
    /**
     * Raw device status, read from QDDrveSo at construction and replaced by every status callback.
     * encryption proceeds only when it equals 2. It shows a checking message for 1 and an insert
     * prompt for any other value.
     */
    private int elfinstatus = 0;
    private String cardNum = "";
    private String publicKey="";
    private String privateKey="";
    /**
     * Amount shown by showView. It is copied from the activity or a view bean for request types
     * 601, 604, 605 and 611, and left empty otherwise. A successful balance query overwrites it
     * with the card balance so the balance result screen can read it.
     */
    private String moneyNum = "";
    /**
     * Filled, together with moneyNum, cardType, searchDate and bankName, only in the successful
     * balance-query callback. handler case 1 reads these fields rather than the message object, so
     * they must be set before that message is posted.
     */
    private String remark = "";
    private String cardType = "";
    private String searchDate = "";
    private String bankName = "";

    // 参数
    private String appsign = "";
    /**
     * Order id for the balance query and sky download requests; the other request types take their
     * order id from the matching client bean. Starts empty and changes only through setApporderid.
     */
    private String apporderid = "";
    /**
     * Sent with every request built here, and twice in each transfer and repayment request.
     */
    private String eqno = "";
    /**
     * Passed unchanged into every request builder alongside cardNum.
     */
    private String trackData = "";
    /**
     * Holds the encrypted output of getEncData, not what the user typed. Every request builder
     * reads it, so it must be set before sendEach runs.
     */
    private String password = "";
    /**
     * Static, so the bean set by the most recent constructor is shared by every instance.
     * inputConsumePassword dereferences it while building the consume request.
     */
    public static ClientConsumeBean clientConsumeBean;
    //返回类型（0：查询余额 ；1：消费）
    private int callType = -1;
    /**
     * Passed through getDeviceType into every request this class builds.
     */
    private String deviceType = "T";
    /**
     * Request identifier shared through the app. encryption reuses the app's stored guid when one
     * is present, and otherwise creates one with Constants.createUUID and stores it back. Later
     * attempts in the same app therefore send the same value.
     */
    private String guid = "";
    /**
     * Handler code for every check that stops before a request is sent; the message object is the
     * text handed to alert.
     */
    private final int PASSWORD_ERRO = -100;
    /**
     * Handler codes for transfer outcomes, 50 to 52, and for repayment outcomes below, 60 to 62.
     * They must stay distinct from the other codes handler switches on: 1, 5, 6, 7, 8, 71, 101 and
     * -100. doTimeOut posts the transfer unknown code as the literal 51.
     */
    private final static int TRANSFERSUC = 50;
    private final static int TRANSFERUNKNOW = 51;
    private final static int TRANSFERFAIL = 52;
    private final static int REPAYMENTSUC = 60;
    private final static int REPAYMENTUNKNOW = 61;
    private final static int REPAYMENTFAIL = 62;
    /**
     * Static like clientConsumeBean. The legacy transfer and repayment paths and their result
     * listeners read these, while request types 607 and 608 use the V2 beans below.
     */
    public static ClientTransferBean clientTransferBean;
    public static ClientRepaymentBean clientRepaymentBean;
    private ClientQueryBean clientQueryBean;
    private ClientSkydownloadBean clientSkydownloadBean;
    private ClientTransferBeanV2 clientTransferBeanv2;
    private ClientRepaymentBeanV2 clientRepaymentBeanv2;

    // 支付是否超时？
    long orderStateTime = 0;
    public boolean isTimeOut = false;
    /**
     * Driver instance from the factory, used here only for getEncData. Stopping and restarting the
     * device goes through the static QDDrveSo.iQDDriver instead.
     */
    private IQDDriver iQDDriver = null;
    /**
     * Created in the constructor and handed to QDNet.priorConn on a background thread.
     */
    private QDKeepAliveRequest qdkeepalive;
    protected String payMoney;

    /**
     * Input screen. Its status indicator is updated through imageHandle, and its confirm button
     * leads to showDialog1.
     */
    private InputPswView inputPswView ;
    /**
     * Posted by getQDConsumeBean with the response bean and by doTimeOut with a null object.
     * handler passes either one to parseConsumeBean, which treats null as an unknown result.
     */
    private final static int CONUMESUC = 71;
    /**
     * Set by the phone dialog only when the trimmed entry has exactly 11 characters. The skip
     * button leaves it unchanged, so it stays empty unless a valid number was entered earlier.
     * Only the consume request carries it.
     */
    private String phoneNumber = "";

    /**
     * setReqType runs first so moneyNum is ready for showView. The constructor then gives the
     * input view the current device status, starts the keep-alive connection on a worker thread,
     * wires up the status listener and the input button, and loads the client beans from the app.
     * The left navigation button stays hidden until initView shows it.
     */
    public QDPasswordView(QDPayPluginActivity mainActivity,
                          QDNarViewController narViewController) {
        super(mainActivity, narViewController);
        this.mainActivity = mainActivity;
        setReqType();
        // Tells QDDrveSo this screen is active; onBack clears the flag again before leaving.
        QDDrveSo.getInstance(mainActivity).setOnPasswordView(true);
        inputPswView = new InputPswView(mainActivity);
        elfinstatus = QDDrveSo.getInstance(mainActivity).getElflnStatus();
        inputPswView.setElfStatus(elfinstatus);
        narViewController.getButtonL().setVisibility(View.INVISIBLE);
        // 建立与服务端通讯

        qdkeepalive = new QDKeepAliveRequest(mainActivity, this);// 持续保持通讯
        iQDDriver = QDDriverFactory.getInstance().createIQDDrivce();

        // priorConn runs on its own thread so the constructor returns without waiting for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                QDNet.priorConn(qdkeepalive);

            }
        }).start();

        // Status callbacks are not assumed to arrive on the main thread, so the input view is
        // updated only through imageHandle on the main looper.
        QDDrveSo.getInstance(mainActivity).setElfinSatatusListener(new QDPWDElfinSatatusListener() {

            @Override
            public void setElfinStatus(int relStatus) {

                // The raw value is stored for encryption before any remapping. A status of 13 or
                // -21 is kept as is while the screen is sent 0. encryption then treats it as
                // neither 2 nor 1 and asks for the device to be inserted.
                elfinstatus = relStatus;
                Constants.log("elfinstatus:" + elfinstatus);
                if (relStatus == 13 || relStatus == -21) {
                    relStatus = 0;
                }
                imageHandle.sendEmptyMessage(relStatus);

            }
        });

        // Confirming the password does not encrypt at once. It first opens the phone-number
        // dialog, and both of that dialog's buttons call encryption with this password.
        inputPswView.setInputPswLitener(new InputPswLitener() {
            @Override
            public void btnOnClickAction(String password) {
                showDialog1(password);//输入手机号验证
            }
        });

        // Loaded after setReqType, which reads the view beans and the activity amount directly and
        // never these fields.
        clientQueryBean = qdApp().getClientQueryBean();
        clientConsumeBean = qdApp().getClientConsumeBean();
        clientSkydownloadBean = qdApp().getClientSkydownloadBean();

        clientTransferBean = QDPayPluginApp.app.getClientTransferBean();
        clientRepaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
        clientTransferBeanv2 = QDPayPluginApp.app.getClientTransferBeanV2();
        clientRepaymentBeanv2 = QDPayPluginApp.app.getClientRepaymentBeanV2();
    }

    /**
     * Runs on the main looper and passes msg.what straight to setElfStatus. After construction,
     * this is the only place the input view's status changes.
     */
    Handler imageHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inputPswView.setElfStatus(msg.what);
        }
    };

    /* 校验密码并加密，然后发送对应的请求 */
    public void encryption(final String srcpassword) {

        // The checks and sendEach run on a fresh thread, and results reach the screen only as
        // messages posted to handler. Each early exit posts PASSWORD_ERRO, whose handling closes
        // any progress dialog and shows the text in an alert.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Only one middleware request may be in flight at a time. If the permit is already
                // held, the whole attempt is silently dropped and no message is shown. Every
                // branch that ends without sending a request must release the permit itself. When
                // a request is sent, the response callback or onSystemError releases it instead.
                if (qdApp().middlewareRequestSemaphore.tryAcquire()) {
                    // Checks run in this order: empty password, then length, then network, then
                    // device status; the first failure decides the message. For example, "12345"
                    // has 5 characters and fails the length check, while "123456" passes it.
                    if ("".equals(srcpassword)) {
                        qdApp().middlewareRequestSemaphore.release();
                        Message errormsg = new Message();
                        errormsg.what = PASSWORD_ERRO;
                        errormsg.obj = "银行卡密码不能为空，请填写后再进行操作";
                        handler.sendMessage(errormsg);
                    } else if (srcpassword.length() < 6 || srcpassword.length() > 12) {
                    	qdApp().middlewareRequestSemaphore.release();
                    	Message errormsg = new Message();
                    	errormsg.what = PASSWORD_ERRO;
                    	errormsg.obj = "您输入的密码格式有误，请确认后再次输入";
                    	handler.sendMessage(errormsg);
                    } else {
                    	// Checked only after the password passes, so an offline device with an
                    	// empty password still gets the empty-password message.
                    	if (!Constants.CheckNet(mainActivity)) {
                            qdApp().middlewareRequestSemaphore.release();
                            Message errormsg = new Message();
                            errormsg.what = PASSWORD_ERRO;
                            errormsg.obj = "网络错误，请检查网络!";
                            handler.sendMessage(errormsg);
                        } else {
                            Constants.log("加密elfinstatus:"+elfinstatus);
                            // The progress dialog is shown before encryption. It stays open until
                            // a response callback, PASSWORD_ERRO handling or the back button
                            // closes it.
                            if (elfinstatus == 2) {
                                showProgressDialog();
                                    password = iQDDriver.getEncData(srcpassword);
                                    System.out.println("password@" + "*********");
                                    // A null or empty result from the driver means no request can
                                    // be sent. The message names the device through the qd_elfstr
                                    // string resource.
                                    if (password == null || password.equalsIgnoreCase("")) {
                                        qdApp().middlewareRequestSemaphore.release();

                                        Message errormsg = new Message();
                                        errormsg.what = PASSWORD_ERRO;
                                        errormsg.obj = "设备通讯异常,请插拔"
                                                + mainActivity.getResources().getString(
                                                QDPAYR.string.getId(packageName, "qd_elfstr"))
                                                + "后重试!";
                                        handler.sendMessage(errormsg);
                                    } else {
                                        // guid is settled before sendEach because every request
                                        // builder reads it.
                                        if(qdApp().getGuid()==null || "".equals(qdApp().getGuid())){
                                            guid = Constants.createUUID();
                                            qdApp().setGuid(guid);
                                        }else{
                                            guid = qdApp().getGuid();
                                        }
                                        Log.d("11111111111111", "1111111111111111111");
                                        // sendEach is reached only with a non-empty encrypted
                                        // password and a guid, and it still runs on this worker
                                        // thread.
                                        sendEach();
                                    }
                            } else if (elfinstatus == 1) {
                                qdApp().middlewareRequestSemaphore.release();
                                Message errormsg = new Message();
                                errormsg.what = PASSWORD_ERRO;
                                errormsg.obj = mainActivity.getResources().getString(
                                        QDPAYR.string.getId(packageName, "qd_elfstr"))
                                        + "检测中，请稍后重试!";
                                handler.sendMessage(errormsg);
                            } else {
                                qdApp().middlewareRequestSemaphore.release();
                                Message errormsg = new Message();
                                errormsg.what = PASSWORD_ERRO;
                                errormsg.obj = "请插入"
                                        + mainActivity.getResources().getString(
                                        QDPAYR.string.getId(packageName, "qd_elfstr"))
                                        + "!";
                                handler.sendMessage(errormsg);
                            }

                        }
                    }
                }
            }
        }).start();

    }

    /**
     * The card number is logged in masked form through Constants.getCardNum with 6 and 4. The view
     * gets the full number, the request type and moneyNum. setCardNum must be called before this,
     * since the constructor leaves the card number empty.
     */
    public void showView() {
        Constants.log("输入密码界面--银行卡号：" + Constants.getCardNum(getCardNum(), 6, 4));
        inputPswView.setViewText(qdApp().getClientReqType(), getCardNum(), getMoneyNum());
        setView(inputPswView);
    }

    /**
     * Only 601, 604, 605 and 611 set moneyNum: 601 and 611 from the activity's current pay amount,
     * 604 and 605 from the paymoney of the app's transfer or repayment view bean. For example,
     * type 604 gives callType 3 and moneyNum equal to that transfer paymoney, while type 606
     * matches no case and gives -1.
     */
    public void setReqType() {
        switch (qdApp().getClientReqType()) {
            case 601: {
                callType = 1;
                setMoneyNum(mainActivity.getThisPayAmount());
                break;
            }
            case 602: {
                callType = 0;
                break;
            }
            case 603: {
                callType = 2;
                break;
            }
            case 604: {
                callType = 3;
                setMoneyNum(QDPayPluginApp.app.getQdTransferViewBean().getPaymoney());
                break;
            }
            case 605: {
                callType = 4;
                setMoneyNum(QDPayPluginApp.app.getQdRepaymentViewBean().getPaymoney());
                break;
            }
            case 607: {
                callType = 5;
                break;
            }
            case 608: {
                callType = 6;
                break;
            }
            case 611: {
                callType = 7;
                setMoneyNum(mainActivity.getThisPayAmount());
                break;
            }
            default:
                callType = -1;
                break;
        }
    }

    /**
     * Stops the shared device driver before any request is built, then picks the builder by
     * callType. Types 1 and 7 share the consume path, which goes through toConsume rather than
     * taking the QDNet instance fetched here.
     */
    public void sendEach() {
        QDDrveSo.iQDDriver.stop();
        QDNet net = QDNet.getInstance();
        switch (callType) {
            case 0: {
                Constants.log("联网查余额");
                inputQueryPassword(mainActivity, net);
                break;
            }
            case 1:
            case 7: {
                toConsume();
                break;
            }
            case 2: {
                Constants.log("空中下载>>>");
                inputSkydownloadPassword(mainActivity, net);
                break;
            }
            case 3: {
                inputTransferPassword(mainActivity, net);
                break;
            }
            case 4: {
                inputRepaymetPassword(mainActivity, net);
                break;
            }
            case 5: {
                inputTransferPasswordV2(mainActivity, net);
                break;
            }
            case 6: {
                inputRepaymetPasswordV2(mainActivity, net);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called from onShow each time the screen appears. The back handler closes any progress dialog
     * before onBack, so no spinner remains over the previous screen.
     */
    public void initView() {

        narViewController.getButtonR().setVisibility(View.INVISIBLE);
        narViewController.getButtonL().setText("返回");
        narViewController.getNavView().setText("输入密码");
        narViewController.getLinearLayout().setPadding(0, 0, 0, 0);
        narViewController.getButtonL().setVisibility(View.VISIBLE);
        narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeProgressDialog();
                onBack();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        initView();
    }

    /**
     * Clears the password-screen flag and stops the driver, then rebuilds the entry screen for
     * callType. Types 1, 3, 4 and 7 replace the top controller, while 0, 2, 5 and 6 push a new
     * one. Each branch then calls getAdxStatus and restarts the static driver. Unknown types use
     * the superclass back and set the first-brush flag before restarting.
     */
    @Override
    public void onBack() {
        Constants.log("QDPasswordView onback");
        QDDrveSo.getInstance(mainActivity).setOnPasswordView(false);
        QDDrveSo.iQDDriver.stop();
        switch (callType) {
            case 0: {
                QDPluginBalanceView balanceView = new QDPluginBalanceView(
                        mainActivity, narViewController);
                narViewController.pushViewController(balanceView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 1: {
                QDPluginPaymentView paymentView = new QDPluginPaymentView(
                        mainActivity, narViewController);
                narViewController.changeTopViewController(paymentView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 2: {
                QDPluginSkyDownLoadView skyDownLoadView = new QDPluginSkyDownLoadView(
                        mainActivity, narViewController);
                narViewController.pushViewController(skyDownLoadView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 3: {
                QDPluginTransferView pluginTransferView = new QDPluginTransferView(
                        mainActivity, narViewController);
                narViewController.changeTopViewController(pluginTransferView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 4: {
                QDPluginRepaymentView pluginRepaymentView = new QDPluginRepaymentView(
                        mainActivity, narViewController);
                narViewController.changeTopViewController(pluginRepaymentView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 5: {
                QDPluginTransferViewV2 pluginTransferViewV2 =
                        new QDPluginTransferViewV2(mainActivity, narViewController);
                narViewController.pushViewController(pluginTransferViewV2);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 6: {
                QDPluginRepaymentViewV2 pluginRepaymentViewV2 =
                        new QDPluginRepaymentViewV2(mainActivity, narViewController);
                narViewController.pushViewController(pluginRepaymentViewV2);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            case 7: {
                QDPluginRealNamePaymentView qDPluginRealNamePaymentView = new QDPluginRealNamePaymentView(
                        mainActivity, narViewController);
                narViewController.changeTopViewController(qDPluginRealNamePaymentView);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
            }
            default:
                super.onBack();
                QDDrveSo.getInstance(mainActivity).setFirstBrush(true);
                QDDrveSo.getInstance(mainActivity).getAdxStatus();
                QDDrveSo.iQDDriver.start(mainActivity);
                break;
        }
    }

    public String getCardNum() {
        return cardNum;
    }

    /**
     * Sent as the card number in every request and shown by showView.
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getAppsign() {
        return appsign;
    }

    public void setAppsign(String appsign) {
        this.appsign = appsign;
    }

    public String getApporderid() {
        return apporderid;
    }

    public void setApporderid(String apporderid) {
        this.apporderid = apporderid;
    }

    public String getEqno() {
        return eqno;
    }

    public void setEqno(String eqno) {
        this.eqno = eqno;
    }

    public String getTrackData() {
        return trackData;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * A null bean saves nothing; any other bean must be a QDTransferBean or the cast throws. Payee
     * and payer phones come from the app's transfer view bean and fall back to empty strings when
     * it is missing; every other field comes from the bean. The final argument 1 separates this
     * record from saveRepaymentBank's, which passes 2.
     */
    public void saveTransferBank(QDBean bean, String payeeNo) {
        if (bean != null) {
            QDTransferBean transferBean = (QDTransferBean) bean;
            QDTransferViewBean transferViewBean = QDPayPluginApp.app
                    .getQdTransferViewBean();
            String payeephone = "";
            String payerphone = "";
            if (transferViewBean != null) {
                payeephone = transferViewBean.getPayeePhone();
                payerphone = transferViewBean.getPayerPhone();
            }
            Constants.saveBankList(transferBean.getPayeebankname(),
                    transferBean.getPayeecardno(), transferBean.getPayeename(),
                    payeephone, payerphone, transferBean.getPayercardno(),
                    transferBean.getPayerbankname(),
                    transferBean.getTransfermoney(), transferBean.getPaymoney(),
                    transferBean.getHandlingmoney(),
                    transferBean.getApporderid(),
                    transferBean.getInserttime(), payeeNo, 1);
        }
    }

    /**
     * Mirrors saveTransferBank for a QDRepaymentBean, taking the phones from the repayment view
     * bean and passing 2 as the final argument.
     */
    public void saveRepaymentBank(QDBean bean, String payeeNo) {
        if (bean != null) {
            QDRepaymentBean transferBean = (QDRepaymentBean) bean;
            QDRepaymentViewBean transferViewBean = QDPayPluginApp.app
                    .getQdRepaymentViewBean();
            String payeephone = "";
            String payerphone = "";
            if (transferViewBean != null) {
                payeephone = transferViewBean.getPayeePhone();
                payerphone = transferViewBean.getPayerPhone();
            }
            Constants.saveBankList(transferBean.getPayeebankname(),
                    transferBean.getPayeecardno(), transferBean.getPayeename(),
                    payeephone, payerphone, transferBean.getPayercardno(),
                    transferBean.getPayerbankname(),
                    transferBean.getTransfermoney(), transferBean.getPaymoney(),
                    transferBean.getHandlingmoney(),
                    transferBean.getApporderid(),
                    transferBean.getInserttime(), payeeNo, 2);
        }
    }

    /**
     * 发送查询余额请求
     */
    protected void inputQueryPassword(QDPayPluginActivity mainActivity, QDNet net) {

        // Each optional query field defaults to an empty string when the bean or the field is
        // null, while the app sign is read directly from clientQueryBean. The request also carries
        // guid, apporderid, eqno, the IMEI, cardNum, the encrypted password, trackData and the
        // device type, plus three fields read again from the app's current query bean.
        String displayinfo = "";
        String addinfo = "";

        if (clientQueryBean != null && clientQueryBean.getDisplayInfo() != null) {
            displayinfo = clientQueryBean.getDisplayInfo().toString();
        }

        if (clientQueryBean != null && clientQueryBean.getAddInfo() != null) {
            addinfo = clientQueryBean.getAddInfo();
        }

        String payeeno = "";
        if (clientQueryBean != null && clientQueryBean.getPayeeno() != null) {
            payeeno = clientQueryBean.getPayeeno();
        }
        String payeename = "";
        if (clientQueryBean != null && clientQueryBean.getPayeename() != null) {
            payeename = clientQueryBean.getPayeename();
        }
        String payeephone = "";
        if (clientQueryBean != null && clientQueryBean.getPayeephone() != null) {
            payeephone = clientQueryBean.getPayeephone();
        }
        String payeeemail = "";
        if (clientQueryBean != null && clientQueryBean.getPayeeemail() != null) {
            payeeemail = clientQueryBean.getPayeeemail();
        }
        String payeesign = "";
        if (clientQueryBean != null && clientQueryBean.getPayeesign() != null) {
            payeesign = clientQueryBean.getPayeesign();
        }
        //联网查余额请求数据
        QDQueryBalanceRequest queryRequest = new QDQueryBalanceRequest(
                mainActivity, this, clientQueryBean.getAppSign(), guid,
                apporderid, eqno, Constants.getIMEI(), displayinfo, addinfo,
                cardNum,
                password, trackData, Constants.Address, getDeviceType(),
                payeeno, payeename, payeephone, payeeemail, payeesign,
                qdApp().getDeviceinfo(),
                qdApp().getClientQueryBean().getPayeesign(),
                qdApp().getClientQueryBean().getFanhuibeizhu2(),
                qdApp().getClientQueryBean().getFanhuibeizhu3());
                //联网版本
                queryRequest.setServerURL("https://plugin.payservice.example/entry.php");
                // The request is sent asynchronously, so this method returns while the semaphore
                // is still held; only the callback below releases it.
                queryRequest.setReqMethod("POST");
        //发送联网请求
        QDNet.getInstance().sendNetRequestAyn(queryRequest,
                new QDNetRequestListener() {

                    // Closes the progress dialog, then releases the semaphore before parsing, so a
                    // new attempt can start as soon as a reply arrives. Only return code 1 counts
                    // as success and posts 1. Every other code, such as 0 or -2, posts 5 with the
                    // bean for the failure screen.
                    @Override
                    public void onResponse(QDNetResponse response) {
                        closeProgressDialog();
                        QDQueryBalanceBean bean = (QDQueryBalanceBean) ((QDQueryBalanceResponse) response).getbean();
                        qdApp().middlewareRequestSemaphore.release();
                        //返回值1：成功
                       int rescode = Integer.parseInt(bean.getReturnCode());
                        Constants.logwqs("rescode :" + rescode);
                        Message msg = new Message();
                        switch (rescode) {
                            case 1: {
                                // These assignments come before the post because handler case 1
                                // builds the balance screen from these fields, not from msg.obj.
                                moneyNum = bean.getCardbalance();
                                remark = bean.getRemark();
                                cardType = bean.getCardType();
                                searchDate = bean.getSearchDate();
                                bankName = bean.getBankName();
                                msg.what = 1;
                                msg.obj = bean;
                                handler.sendMessage(msg);
                                break;
                            }
                            default: {
                                msg.what = 5;
                                msg.obj = bean;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
    //封装消费请求参数到对象中
    private QDConsumeRequest inputConsumePassword(
            QDPayPluginActivity mainActivity) {
        // Builds the consume request but does not send it; toConsume adds the URL and method.
        // receivephone stays empty, and the dialog's phone travels separately as phoneNumber. The
        // amount is passed both as the activity's pay amount and as getMoneyNum, which hold the
        // same value for types 601 and 611 because setReqType copied it.
        String receivephone = "";
        String displayinfo = "";
        String addinfo = "";
        if (clientConsumeBean != null && clientConsumeBean.getDisplayInfo() != null) {
            displayinfo = clientConsumeBean.getDisplayInfo().toString();
        }
        if (clientConsumeBean != null && clientConsumeBean.getAddInfo() != null) {
            addinfo = clientConsumeBean.getAddInfo();
        }

        QDNet net = QDNet.getInstance();
        String type="";
        // Constants.IsSale equal to 1 labels the request 实名认证; any other value labels it 消费.
        if(Constants.IsSale==1){
            type="实名认证";
        }else{
            type="消费";
        }
        QDConsumeRequest request = new QDConsumeRequest(mainActivity, this,
                clientConsumeBean.getAppSign(),
                guid, clientConsumeBean.getAppOrderid(), eqno,
                Constants.getIMEI(), mainActivity.getThisPayAmount(),
                displayinfo, addinfo, cardNum,
                trackData, Constants.Address, password, receivephone,
                clientConsumeBean.getPayeeNo(), clientConsumeBean.getPayeeName(),
                clientConsumeBean.getPayeePhone(), clientConsumeBean.getPayeeEmail(),
                clientConsumeBean.getPayeeSign(), clientConsumeBean.getPayerNo(),
                clientConsumeBean.getPayerName(), clientConsumeBean.getPayerPhone(),
                clientConsumeBean.getPayerEmail(), clientConsumeBean.getPayerSign(),
                getDeviceType(),
                clientConsumeBean.getBackurl(),
                qdApp().getDeviceinfo(),type,phoneNumber,getMoneyNum());

        return request;
    }

    /**
     * 发送空中下载请求
     */
    private void inputSkydownloadPassword(QDPayPluginActivity mainActivity,
                                          QDNet net) {
        // Optional fields default to empty strings, except serialNumber, which keeps "123456"
        // unless the bean supplies one. phoneos is always empty, and the location comes from the
        // app.
        String displayinfo = "";
        String addinfo = "";
        String serialNumber = "123456";

        if (clientSkydownloadBean != null && clientSkydownloadBean.getDisplayInfo() != null) {
            displayinfo = clientSkydownloadBean.getDisplayInfo().toString();
        }
        if (clientSkydownloadBean != null && clientSkydownloadBean.getAddInfo() != null) {
            addinfo = clientSkydownloadBean.getAddInfo();
        }
        if (clientSkydownloadBean != null && clientSkydownloadBean.getSerialnumber() != null) {
            serialNumber = clientSkydownloadBean.getSerialnumber();
        }
        String loc = qdApp().getQdLocation();
        String phoneos = "";

        String payeeno = "";
        if (clientSkydownloadBean != null && clientSkydownloadBean.getPayeeno() != null) {
            payeeno = clientSkydownloadBean.getPayeeno();
        }
        String payeename = "";
        if (clientSkydownloadBean != null && clientSkydownloadBean.getPayeename() != null) {
            payeename = clientSkydownloadBean.getPayeename();
        }
        String payeephone = "";
        if (clientSkydownloadBean != null && clientSkydownloadBean.getPayeephone() != null) {
            payeephone = clientSkydownloadBean.getPayeephone();
        }
        String payeeemail = "";
        if (clientSkydownloadBean != null && clientSkydownloadBean.getPayeeemail() != null) {
            payeeemail = clientSkydownloadBean.getPayeeemail();
        }
        String payeesign = "";
        if (clientSkydownloadBean != null && clientSkydownloadBean.getPayeesign() != null) {
            payeesign = clientSkydownloadBean.getPayeesign();
        }

        QDSkydownLoadRequest skydownloadRequest = new QDSkydownLoadRequest(
                mainActivity, this, clientSkydownloadBean.getAppSign(),
                guid, apporderid, eqno,
                Constants.getIMEI(), displayinfo, addinfo, cardNum,
                password, trackData, loc, getDeviceType(), serialNumber,
                phoneos, payeeno, payeename, payeephone, payeeemail,
                payeesign, qdApp().getDeviceinfo());

        skydownloadRequest.setReqMethod("POST");

        // This is the only request in the class that attaches the app's header list before
        // sending.
        skydownloadRequest.setHeaderlist(qdApp().getHeader());
        net.sendNetRequestAyn(skydownloadRequest, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                // Releases the semaphore, then maps return code 1 to handler code 7 and every
                // other code to 8. Both carry the bean so the result screen can show its details.
                closeProgressDialog();
                QDSkydownloadBean bean = (QDSkydownloadBean) ((QDSkydownloadResponse) response)
                        .getbean();
                qdApp().middlewareRequestSemaphore.release();
                int rescode = 0;
                rescode = Integer.parseInt(bean.getReturnCode());
                Message msg = new Message();
                switch (rescode) {
                    case 1:
                        msg.what = 7;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = 8;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Called from handler for TRANSFERSUC when the request type is not 607. A null bean becomes a
     * TRANSFERFAIL message with no object, and a bean whose sucflag is not 1 or 2 becomes
     * TRANSFERFAIL with the bean. Otherwise the summary rows come from the app's transfer view
     * bean, meaning the values entered earlier. The title, the remark and the button bean come
     * from the response.
     */
    private void toTransferViewSuc(QDTransferBean transferBean) {
        if (transferBean == null) {
            Message msg = new Message();
            msg.what = TRANSFERFAIL;
            handler.sendMessage(msg);
        } else {
            if ("1".equals(transferBean.getSucflag()) || "2".equals(transferBean.getSucflag())) {
                QDTransactionNewView view = new QDTransactionNewView(mainActivity, narViewController);
                String text = transferBean.getDesc();
                String exc = "\\\\n";
                text = text.replaceAll(exc, "\n");
                view.setTitle(1, transferBean.getMsg());
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("订单编号：" + clientTransferBean.getAppOrderid(), ""));
                list.add(new BasicNameValuePair(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_confirm_str1")) + QDPayPluginApp.app.getQdTransferViewBean().getPayeename(), ""));
                list.add(new BasicNameValuePair(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_confirm_str2")) + Constants.getCardNum(QDPayPluginApp.app.getQdTransferViewBean().getPayeeCardno(), 6, 4), ""));
                list.add(new BasicNameValuePair(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_confirm_str3")) + QDPayPluginApp.app.getQdTransferViewBean().getPayeeBankName(), ""));
                list.add(new BasicNameValuePair(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_confirm_str12")) + QDPayPluginApp.app.getQdTransferViewBean().getPayplugin_transfer(), ""));
                list.add(new BasicNameValuePair(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_confirm_str11")) + QDPayPluginApp.app.getQdTransferViewBean().getPayerPhone(), ""));

                // Amounts are wrapped in red font markup: the transfer amount is formatted with
                // FormatMoney.getChangeAmt and the fee with FormatMoney.getMoney. Each is followed
                // by 元 when added to the list below.
                String t1 = "<font color='#FF0000'>" + FormatMoney.getChangeAmt(QDPayPluginApp.app.getQdTransferViewBean().getTransfermoney()) + "</font>";
                String t2 = "<font color='#FF0000'>" + FormatMoney.getMoney(QDPayPluginApp.app.getQdTransferViewBean().getHandlingmoney()) + "</font>";

                list
                        .add(new BasicNameValuePair(
                                mainActivity
                                        .getResources()
                                        .getString(
                                                QDPAYR.string
                                                        .getId(packageName,"payplugin_transfer_confirm_str4"))
                                                + t1 + "元", ""));
                list
                        .add(new BasicNameValuePair(
                                mainActivity
                                        .getResources()
                                        .getString(
                                                QDPAYR.string
                                                        .getId(packageName,"payplugin_transfer_confirm_str5"))
                                                + t2 + "元", ""));

                // The remark row appears only when the response remark is neither null nor empty.
                if ((transferBean.getRemark() != null) && (!("".equals(transferBean.getRemark())))) {
                    list.add(new BasicNameValuePair(mainActivity.getResources().getString(
                            QDPAYR.string.getId(packageName, "payplugin_remarks")) + transferBean.getRemark(), ""));
                }
                view.setListView(list);
                view.setFootMsg("");
                view.setSubTitle(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transfer_processing")));
                // When Constants.isCamera equals -16, the left button takes the
                // Immediately_take_pictures label. The same check in TransferButtonListener case 1
                // then opens ImproveLineView instead of reporting the result.
                if (Constants.isCamera == -16) {
                    view.setButtonLString(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "Immediately_take_pictures")));
                }
                // The three transfer screens set types 1, 0 and 2, and TransferButtonListener
                // switches on 0, on 1 and on anything else.
                view.setButtnType(1);
                view.setQdbean(transferBean);
                view.setButton1Listener(new TransferButtonListener());
                narViewController.pushViewController(view);

            } else {
                Message msg = new Message();
                msg.obj = transferBean;
                msg.what = TRANSFERFAIL;
                handler.sendMessage(msg);
            }
        }
    }

    //转账交易结果未知
    private void toTransactionViewUnknow(QDTransferBean transferBean) {
        // Reached from TRANSFERUNKNOW, including the transfer timeout, which posts no object, so
        // the bean here may be null. The refresh button is handled by TransferButtonListener case
        // 0, which queries the transfer state again.
        QDTransactionNewView view = new QDTransactionNewView(mainActivity,
                narViewController);

        view.setTitle(-1, "交易结果未知");

        view.setSubTitle("");
        view.setButtonLString("刷新交易结果");
        view.setButtnType(0);
        view.setQdbean(transferBean);
        view.setButton1Listener(new TransferButtonListener());

        narViewController.pushViewController(view);
    }
    //转账交易结果失败
    private void toTransactionViewFail(QDTransferBean transferBean) {
        // Shows the response description as the failure reason and sets button type 2 with the
        // end-transaction label; no remark row is added on this screen.
        QDTransactionNewView view = new QDTransactionNewView(mainActivity,
                narViewController);

        view.setTitle(2, "交易失败");

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("失败原因：" + transferBean.getDesc(), ""));
        view.setListView(list);
        view.setSubTitle("");
        view.setButtonLString("结束交易");
        view.setButtnType(2);
        view.setButton1Listener(new TransferButtonListener());
        narViewController.pushViewController(view);
    }
    /**
     * Handles the buttons of the transfer result screens: type 0 re-queries the state, type 1
     * reports success, and any other value reports failure. Every branch calls QDDrveSo onDestroy,
     * except the success branch when the camera flag opens ImproveLineView.
     */
    class TransferButtonListener implements QDTransactionButtonOkOnClickListener {
        @Override
        public void onClickListener(QDBean bean, int type) {
            switch (type) {
                // For request type 607, the state query uses the V2 bean's app sign, pay money and
                // agent number. Otherwise it uses the legacy bean, with the pay money from the
                // transfer view bean or an empty string when that is missing. The answer arrives
                // later through checktransferstate's callback and handler.
                case 0:// "交易结果未知按钮";
                    Constants.logwqs("交易结果未知");
                    QDTransferViewBean transferViewBean = QDPayPluginApp.app
                            .getQdTransferViewBean();
                    String paymoney = "";
                    if (transferViewBean != null && transferViewBean.getPaymoney() != null) {
                        paymoney = transferViewBean.getPaymoney();
                    }
                    if(qdApp().getClientReqType() == 607){
                        checktransferstate(clientTransferBeanv2.getAppSign(), clientTransferBeanv2.getPayMoney()+"", clientTransferBeanv2.getAgentNo());
                    }else{
                        checktransferstate(clientTransferBean.getAppSign(), paymoney, clientTransferBean.getPayeeNo());
                    }

                    // onDestroy runs right after the state query is started, before its reply
                    // comes back.
                    QDDrveSo.getInstance(mainActivity).onDestroy();
                    break;
                case 1:// 正确返回转账
                    String rescode = "1";
                    String resmsg = "转账成功";
                    String payerCardNo = "";//转出账号
                    String payeeCardNo = "";//转入账号
                    String payeeName = "";
                    String transferMoney = "";//划款金额
                    String payMoney = "";//实际转出金额
                    String fee = "";//手续费
                    String appOrderid = "";
                    String backUrl = "";
                    // Card numbers are masked with Constants.getCardNum using 6 and 4 before being
                    // returned. With a null bean the result keeps the defaults: code "1", 转账成功,
                    // and empty fields.
                    if (bean != null) {
                        QDTransferBean transferBean = (QDTransferBean) bean;
                        resmsg = transferBean.getDesc();
                        payerCardNo = Constants.getCardNum(transferBean
                                .getPayercardno(), 6, 4);
                        payeeCardNo = Constants.getCardNum(transferBean
                                .getPayeecardno(), 6, 4);
                        payeeName = transferBean.getPayeename();
                        transferMoney = transferBean.getTransfermoney();
                        payMoney = transferBean.getPaymoney();
                        fee = transferBean.getHandlingmoney();
                        appOrderid = transferBean.getApporderid();
                    }
                    // The back URL always comes from the legacy client bean and stays empty when
                    // that bean is null.
                    if (clientTransferBean != null) {
                        backUrl = clientTransferBean.getBackUrl();
                    }
                    if (Constants.isCamera == -16) {
                        Intent intent = new Intent(mainActivity,
                                ImproveLineView.class);
                        intent.putExtra("type", 0);
                        mainActivity.startActivity(intent);
                    } else {
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                        mainActivity.sendTransferResult(rescode, resmsg, payerCardNo,
                                payeeCardNo, payeeName, transferMoney, payMoney,
                                fee, appOrderid, backUrl);
                    }
                    break;
                default:// 错误返回转账
                    Constants.logwqs("交易结果失败");
                    // The failure code is "-1", changed to "-3" only when the bean's return code
                    // is "-6". For request type 607 only the code and message go to
                    // sendTransferResultV2. Otherwise the order id is included and every other
                    // field is empty.
                    String rescode1 = "-1";
                    String resmsg1 = "转账失败";
                    String appOrderid1 = "";
                    if (bean != null) {
                        QDTransferBean transferBean = (QDTransferBean) bean;
                        resmsg1 = transferBean.getDesc();
                        appOrderid1 = transferBean.getApporderid();
                        if ("-6".equals(transferBean.getReturnCode())) {
                            rescode1 = "-3";
                        }
                    }
                    if(qdApp().getClientReqType() == 607){
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                        mainActivity.sendTransferResultV2(rescode1, resmsg1,null);
                    }else {
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                        mainActivity.sendTransferResult(rescode1, resmsg1, "", "", "",
                                "", "", "", appOrderid1, "");
                    }
                    break;
            }
        }
    }
    /**
     * Optional text fields default to empty strings, and the two amounts default to "0". Payee
     * details and phones come from the transfer view bean. The signs, order id, agent name and
     * back URL come from the legacy client bean. The final arguments are fixed: the request kind
     * "transfer" followed by a constant number and name.
     */
    private void inputTransferPassword(QDPayPluginActivity mainActivity,
                                       QDNet net) {
        QDTransferViewBean transferViewBean = QDPayPluginApp.app
                .getQdTransferViewBean();
        Constants.logwqs("inputTransferPassword:");
        String displayinfo = "";
        String addinfo = "";
        if (clientTransferBean != null && clientTransferBean.getDisplayInfo() != null) {
            displayinfo = clientTransferBean.getDisplayInfo().toString();
        }
        if (clientTransferBean != null && clientTransferBean.getAddInfo() != null) {
            addinfo = clientTransferBean.getAddInfo();
        }
        String backurl = "";
        if (clientTransferBean != null && clientTransferBean.getBackUrl() != null) {
            backurl = clientTransferBean.getBackUrl();
        }
        String loc = qdApp().getQdLocation();
        String payeephone = "";
        if (transferViewBean != null && transferViewBean.getPayeePhone() != null) {
            payeephone = transferViewBean.getPayeePhone();
        }
        String payerphone = "";
        if (transferViewBean != null && transferViewBean.getPayerPhone() != null) {
            payerphone = transferViewBean.getPayerPhone();
        }
        String transfermoney = "0";
        if (transferViewBean != null && transferViewBean.getTransfermoney() != null) {
            transfermoney = transferViewBean.getTransfermoney();
        }
        String paymoney = "0";
        if (transferViewBean != null && transferViewBean.getPaymoney() != null) {
            paymoney = transferViewBean.getPaymoney();
        }
        String payeecardno = "";
        if (transferViewBean != null && transferViewBean.getPayeeCardno() != null) {
            payeecardno = transferViewBean.getPayeeCardno();
        }
        String payeename = "";
        if (transferViewBean != null && transferViewBean.getPayeename() != null) {
            payeename = transferViewBean.getPayeename();
        }
        String payeebankname = "";
        if (transferViewBean != null && transferViewBean.getPayeeBankName() != null) {
            payeebankname = transferViewBean.getPayeeBankName();
        }
        //封装转账请求参数到类中
        QDTransferRequest request = new QDTransferRequest(mainActivity, this,
                clientTransferBean.getAppSign(),
                guid, clientTransferBean.getAppOrderid(), eqno,
                Constants.getIMEI(), transfermoney, paymoney, displayinfo,
                addinfo, cardNum,
                trackData, loc, password, payeephone, payerphone,
                clientTransferBean.getPayeeNo(),
                clientTransferBean.getPayeeSign(),
                clientTransferBean.getAgentName(), payeename, payeecardno,
                payeebankname,
                getDeviceType(),
                backurl,
                qdApp().getDeviceinfo(),
                "", "", eqno, Constants.getManifestDataStr("channels", mainActivity), "transfer", "10000010007", "转账还款_示例商户_测试");

                //联网版本
                request.setServerURL("https://plugin.payservice.example/entry.php");
                request.setReqMethod("POST");
        //转账请求
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                closeProgressDialog();
                QDTransferBean transferBean = (QDTransferBean) ((QDTransferResponse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                int rescode = Integer.parseInt(transferBean.getReturnCode());
                Constants.logwqs("rescode :" + rescode);
                Message msg = new Message();
                switch (rescode) {
                    case 1:
                        //成功或失败
                        if ("1".equals(transferBean.getSucflag()) || "2".equals(transferBean.getSucflag())) {
                            msg.what = TRANSFERSUC; //转账成功
                        } else {
                            if ("0".equals(transferBean.getSucflag())) {
                                msg.what = TRANSFERUNKNOW; //转账结果未知
                            } else {
                                msg.what = TRANSFERFAIL; // 转账失败
                            }
                        }
                        // Only on return code 1 are the transagent values copied into the app's
                        // transfer view bean, which must exist at this point.
                        QDPayPluginApp.app.getQdTransferViewBean().setRishengyufukuanedu(transferBean.getTransagent());
                        QDPayPluginApp.app.getQdTransferViewBean().setYueshengyufukuanedu(transferBean.getTransagentNo());
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = TRANSFERFAIL;
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Shows the progress dialog and asks the server for a transfer's state. It passes the V2 order
     * id for type 607 and otherwise the app's sign, together with eqno, guid, cardNum, the given
     * amount and the payee number. The reply is converted to a QDTransferBean so handler treats it
     * like a direct transfer response.
     */
    public void checktransferstate(String appSignType,String paymoney,String payeeno){
        Constants.logwqs("查询转账状态");
        showProgressDialog();
        QDNet net = QDNet.getInstance();
        QDCheckTransferstateRequest request = new QDCheckTransferstateRequest(mainActivity,this,
                qdApp().getClientReqType() == 607 ? clientTransferBeanv2.getAppOrderid() : qdApp().getAppSign(),
                eqno,guid,cardNum,paymoney,
                payeeno, "10000010007",//商户号
                "商户名称",
                Constants.getIMEI(),
                "transfer");

        //联网版本
        request.setServerURL("https://plugin.payservice.example/entry.php");
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                closeProgressDialog();
                QDCheckTransferstateBean checkTransferstateBean = (QDCheckTransferstateBean) ((QDCheckTransferstateResphonse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                int rescode = Integer.parseInt(checkTransferstateBean.getReturnCode());
                Constants.logwqs("rescode :" + rescode);
                Message msg = new Message();
                switch (rescode) {
                    // Same sucflag mapping as the transfer request. The converted bean goes with
                    // every code, so even the failure screen gets the server's description.
                    case 1://1:处理成功

                        if ("1".equals(checkTransferstateBean.getSucflag()) || "2".equals(checkTransferstateBean.getSucflag())) {   //成功
                            msg.what = TRANSFERSUC;
                        } else {
                            if ("0".equals(checkTransferstateBean.getSucflag())) {   //未知
                                msg.what = TRANSFERUNKNOW;
                            } else {//失败
                                msg.what = TRANSFERFAIL;
                            }
                        }
                        QDTransferBean transferBean = convertToTransferBean(checkTransferstateBean);
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = TRANSFERFAIL;
                        QDTransferBean transferBean1 = convertToTransferBean(checkTransferstateBean);
                        msg.obj = transferBean1;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Same shape as inputTransferPassword, but with the app's repayment view bean, the legacy
     * repayment client bean and the request kind "payments".
     */
    private void inputRepaymetPassword(QDPayPluginActivity mainActivity,
                                       QDNet net) {
        QDRepaymentViewBean viewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
        Constants.logwqs("inputRepaymetPassword:");
        String displayinfo = "";
        String addinfo = "";
        if (clientRepaymentBean != null && clientRepaymentBean.getDisplayInfo() != null) {
            displayinfo = clientRepaymentBean.getDisplayInfo().toString();
        }
        if (clientRepaymentBean != null && clientRepaymentBean.getAddInfo() != null) {
            addinfo = clientRepaymentBean.getAddInfo();
        }
        String backurl = "";
        if (clientRepaymentBean != null && clientRepaymentBean.getBackUrl() != null) {
            backurl = clientRepaymentBean.getBackUrl();
        }
        String loc = qdApp().getQdLocation();
        String payeephone = "";
        if (viewBean != null && viewBean.getPayeePhone() != null) {
            payeephone = viewBean.getPayeePhone();
        }
        String payerphone = "";
        if (viewBean != null && viewBean.getPayerPhone() != null) {
            payerphone = viewBean.getPayerPhone();
        }
        String transfermoney = "0";
        if (viewBean != null && viewBean.getTransfermoney() != null) {
            transfermoney = viewBean.getTransfermoney();
        }
        String paymoney = "0";
        if (viewBean != null && viewBean.getPaymoney() != null) {
            paymoney = viewBean.getPaymoney();
        }
        String payeecardno = "";
        if (viewBean != null && viewBean.getPayeeCardno() != null) {
            payeecardno = viewBean.getPayeeCardno();
        }
        String payeename = "";
        if (viewBean != null && viewBean.getPayeename() != null) {
            payeename = viewBean.getPayeename();
        }
        String payeebankname = "";
        if (viewBean != null && viewBean.getPayeeBankName() != null) {
            payeebankname = viewBean.getPayeeBankName();
        }
        //封装参数
        QDRepaymentRequest request = new QDRepaymentRequest(mainActivity, this,
                clientRepaymentBean.getAppSign(),
                guid, clientRepaymentBean.getAppOrderid(), eqno,
                Constants.getIMEI(), transfermoney, paymoney, displayinfo,
                addinfo, cardNum,
                trackData, loc, password, payeephone, payerphone,
                clientRepaymentBean.getPayeeNo(),
                clientRepaymentBean.getPayeeSign(),
                clientRepaymentBean.getAgentName(), payeename, payeecardno,
                payeebankname,
                getDeviceType(),
                backurl,
                qdApp().getDeviceinfo(),
                "", "", eqno, Constants.getManifestDataStr("channels", mainActivity), "payments", "10000010007", "转账还款_示例商户_测试");
        //联网版本
        request.setServerURL("https://plugin.payservice.example/entry.php");
        request.setReqMethod("POST");
        //发起请求
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                // Releases the semaphore and maps the reply to 60, 61 or 62 by the same rules as
                // transfers. Unlike the transfer callback, nothing is copied into the view bean.
                closeProgressDialog();
                QDRepaymentBean repaymentBean =
                        (QDRepaymentBean) ((QDRepaymentResponse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                int rescode = Integer.parseInt(repaymentBean.getReturnCode());
                Message msg = new Message();
                switch (rescode) {
                    case 1:
                        if ("1".equals(repaymentBean.getSucflag()) || "2".equals(repaymentBean.getSucflag())) {
                            msg.what = REPAYMENTSUC;
                        } else {
                            if ("0".equals(repaymentBean.getSucflag())) {
                                msg.what = REPAYMENTUNKNOW;
                            } else {
                                msg.what = REPAYMENTFAIL;
                            }
                        }
                        msg.obj = repaymentBean;
                        handler.sendMessage(msg);

                        break;
                    default:
                        msg.what = REPAYMENTFAIL;
                        msg.obj = repaymentBean;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Works like checktransferstate, but picks the V2 order id for type 608 and otherwise the
     * legacy repayment bean's order id. It uses the kind "payments" and a different fixed number.
     * The reply goes through convertToRepaymentBean, so the repayment handler codes apply.
     */
    public void checkRepaymentstate(String appSignType, String paymoney, String payeeno) {
        Constants.logwqs("查询还款状态");
        showProgressDialog();
        QDNet net = QDNet.getInstance();
        QDCheckTransferstateRequest request = new QDCheckTransferstateRequest(mainActivity, this,
                qdApp().getClientReqType() == 608 ? clientRepaymentBeanv2.getAppOrderid() : clientRepaymentBean.getAppOrderid(),
                eqno, guid, cardNum, paymoney,
                payeeno,
                "10000010010",//商户号
                "商户名称",
                Constants.getIMEI(),
                "payments");

        //联网版本
        request.setServerURL("https://plugin.payservice.example/entry.php");
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                closeProgressDialog();
                QDCheckTransferstateBean checkTransferstateBean = (QDCheckTransferstateBean) ((QDCheckTransferstateResphonse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                int rescode = Integer.parseInt(checkTransferstateBean.getReturnCode());
                Message msg = new Message();
                switch (rescode) {
                    case 1://1:处理成功

                        if ("1".equals(checkTransferstateBean.getSucflag()) || "2".equals(checkTransferstateBean.getSucflag())) {   //成功
                            msg.what = REPAYMENTSUC;
                        } else {
                            if ("0".equals(checkTransferstateBean.getSucflag())) {   //未知
                                msg.what = REPAYMENTUNKNOW;
                            } else {//失败
                                msg.what = REPAYMENTFAIL;
                            }
                        }
                        QDRepaymentBean transferBean = convertToRepaymentBean(checkTransferstateBean);
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = REPAYMENTFAIL;
                        QDRepaymentBean transferBean1 = convertToRepaymentBean(checkTransferstateBean);
                        msg.obj = transferBean1;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Works like the transfer success screen, but the rows use fixed labels and values from the
     * app's repayment view bean. The footer shows the response description, and the title is the
     * response message with escapes turned into line breaks.
     */
    private void toRepaymentViewSuc(QDRepaymentBean transferBean) {//还款成功界面
        if (transferBean == null) {
            Message msg = new Message();
            msg.what = REPAYMENTFAIL;
            handler.sendMessage(msg);
        } else {
            if ("1".equals(transferBean.getSucflag()) || "2".equals(transferBean.getSucflag())) {
                QDTransactionNewView view = new QDTransactionNewView(mainActivity, narViewController);
                String text = transferBean.getMsg();
                // The Java literal is the regex \\n, which matches a backslash followed by n. A
                // message containing that two-character sequence between two phrases therefore
                // becomes two title lines.
                String exc = "\\\\n";
                text = text.replaceAll(exc, "\n");
                view.setTitle(1, text);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("订单编号："
                        + QDPayPluginApp.app.getQdRepaymentViewBean()
                        .getApporderID(), ""));
                list.add(new BasicNameValuePair("持卡人姓名："
                        + QDPayPluginApp.app.getQdRepaymentViewBean()
                        .getPayeename(), ""));//持卡人姓名
                list.add(new BasicNameValuePair("信用卡卡号："
                        + Constants.getCardNum(QDPayPluginApp.app
                        .getQdRepaymentViewBean().getPayeeCardno(), 6, 4), ""));//信用卡卡号
                list.add(new BasicNameValuePair("发卡行："
                        + QDPayPluginApp.app.getQdRepaymentViewBean()
                        .getPayeeBankName(), ""));//发卡行
                list.add(new BasicNameValuePair("付款人姓名："
                        + QDPayPluginApp.app.getQdRepaymentViewBean()
                        .getPayName(), ""));//付款人姓名
                list.add(new BasicNameValuePair("付款人手机号码："
                        + QDPayPluginApp.app.getQdRepaymentViewBean()
                        .getPayerPhone(), ""));//付款人手机号码

                String t1 = "<font color='#FF0000'>" + FormatMoney.getChangeAmt(QDPayPluginApp.app.getQdRepaymentViewBean().getTransfermoney()) + "</font>";
                String t2 = "<font color='#FF0000'>" + FormatMoney.getMoney(QDPayPluginApp.app.getQdRepaymentViewBean().getHandlingmoney()) + "</font>";

                list
                        .add(new BasicNameValuePair(
                                "还款金额："
                                                + t1 + "元", ""));//还款金额
                list
                        .add(new BasicNameValuePair("手续费："
                                + t2 + "元", ""));//手续费
                view.setListView(list);
                view.setFootMsg(transferBean.getDesc());
                view.setSubTitle(mainActivity
                        .getResources()
                        .getString(
                                QDPAYR.string
                                        .getId(packageName,
                                                "payplugin_repayment_processing")));//"还款中"
                // The complete label is set first and is replaced by the camera label when
                // Constants.isCamera equals -16, so this order has to stay.
                view.setButtonLString(mainActivity.getResources().getString(QDPAYR.string
                        .getId(packageName, "payplugin_complete")));
                view.setButtnType(1);
                if (Constants.isCamera == -16) {
                    view.setButtonLString(mainActivity.getResources().getString(QDPAYR.string
                            .getId(packageName, "Immediately_take_pictures")));
                }
                view.setQdbean(transferBean);
                view.setButton1Listener(new RepaymentButtonListener());
                narViewController.pushViewController(view);
            } else {
                Message msg = new Message();
                msg.obj = transferBean;
                msg.what = REPAYMENTFAIL;
                handler.sendMessage(msg);
            }
        }
    }
    //交易结果未知
    private void toRepaymentViewUnknow(QDRepaymentBean transferBean) {
        // Reached from REPAYMENTUNKNOW, including the repayment timeout, which posts no bean. Its
        // refresh button leads to RepaymentButtonListener case 0 and a new state check.
        QDTransactionNewView view = new QDTransactionNewView(mainActivity,
                narViewController);
        view.setTitle(-1, "交易结果未知");
        view.setSubTitle("");
        view.setButtonLString("刷新交易结果");
        view.setButtnType(0);
        view.setQdbean(transferBean);
        view.setButton1Listener(new RepaymentButtonListener());
        narViewController.pushViewController(view);
    }
    //还款结果按钮点击监听事件
    class RepaymentButtonListener implements QDTransactionButtonOkOnClickListener {
        @Override
        public void onClickListener(QDBean bean, int type) {
            // Mirrors TransferButtonListener for repayment. Type 0 re-queries with the V2 bean for
            // type 608, or with the legacy bean and view-bean amount otherwise. Type 1 reports
            // success unless the camera flag opens ImproveLineView. Any other type reports
            // failure, with "-3" in place of "-1" when the return code is "-6".
            switch (type) {
                case 0:// "交易结果未知按钮";
                    Constants.logwqs("交易结果未知");
                    QDRepaymentViewBean viewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
                    String paymoney = "";
                    if (viewBean != null && viewBean.getPaymoney() != null) {
                        paymoney = viewBean.getPaymoney();
                    }
                    if (qdApp().getClientReqType() == 608) {
                        checkRepaymentstate(clientRepaymentBeanv2.getAppSign(), clientRepaymentBeanv2.getPayMoney() + "", clientRepaymentBeanv2.getAgentNo());
                    } else {
                        checkRepaymentstate(clientRepaymentBean.getAppSign(), paymoney, clientRepaymentBean.getPayeeNo());
                    }
                    QDDrveSo.getInstance(mainActivity).onDestroy();
                    break;
                case 1:// 正确返回还款
                    String rescode = "1";
                    String resmsg = "还款成功";
                    String payerCardNo = "";
                    String payeeCardNo = "";//信用卡
                    String payeeName = "";//姓名
                    String transferMoney = "";//金额
                    String payMoney = "";
                    String fee = "";//手续费
                    String appOrderid = "";
                    String backUrl = "";
                    if (bean != null) {
                        QDRepaymentBean transferBean = (QDRepaymentBean) bean;
                        resmsg = transferBean.getDesc();
                        payerCardNo = Constants.getCardNum(
                                transferBean.getPayercardno(), 6, 4);
                        payeeCardNo = Constants.getCardNum(
                                transferBean.getPayeecardno(), 6, 4);
                        payeeName = transferBean.getPayeename();
                        transferMoney = transferBean.getTransfermoney();
                        payMoney = transferBean.getPaymoney();
                        fee = transferBean.getHandlingmoney();
                        appOrderid = transferBean.getApporderid();
                    }
                    if (clientRepaymentBean != null) {
                        backUrl = clientRepaymentBean.getBackUrl();
                    }
                    if (Constants.isCamera == -16) {
                        Intent intent = new Intent(mainActivity, ImproveLineView.class);
                        intent.putExtra("type", 0);
                        mainActivity.startActivity(intent);
                    } else {
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                        mainActivity.sendRepayMentResult(rescode, resmsg,
                                payerCardNo, payeeCardNo, payeeName, transferMoney,
                                payMoney, fee, appOrderid, backUrl);
                    }
                    break;
                default:// 错误返回还款
                    Constants.logwqs("交易结果失败");
                    String rescode1 = "-1";
                    String resmsg1 = "还款失败";
                    String appOrderid1 = "";
                    if (bean != null) {
                        QDRepaymentBean transferBean = (QDRepaymentBean) bean;
                        resmsg1 = transferBean.getDesc();
                        appOrderid1 = transferBean.getApporderid();
                        if ("-6".equals(transferBean.getReturnCode())) {
                            rescode1 = "-3";
                        }
                    }
                    // For type 608 the result is reported before onDestroy, the reverse of the
                    // order in the other branch.
                    if (qdApp().getClientReqType() == 608) {
                        mainActivity.sendRepayMentResultV2(rescode1, resmsg1, null);
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                    } else {
                        QDDrveSo.getInstance(mainActivity).onDestroy();
                        mainActivity.sendRepayMentResult(rescode1, resmsg1, "", "", "", "", "", "", appOrderid1, "");
                    }
                    break;
            }
        }
    }
    //还款失败界面
    private void toRepaymentViewFail(QDRepaymentBean transferBean) {
        // Lists the description as the failure reason and adds a 备注 row only when the remark is
        // neither null nor empty.
        QDTransactionNewView view = new QDTransactionNewView(mainActivity, narViewController);
        view.setTitle(2, "交易失败");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("失败原因："
                + transferBean.getDesc(), ""));//失败原因
        if ((transferBean.getRemark() != null) && (!("".equals(transferBean.getRemark())))) {
            list.add(new BasicNameValuePair("备注："
                    + transferBean.getRemark(), ""));//备注
        }
        view.setListView(list);
        view.setSubTitle("");
        view.setButtonLString("结束交易");
        view.setButtnType(2);
        view.setButton1Listener(new RepaymentButtonListener());
        narViewController.pushViewController(view);
    }
    /**
     * Copies the state-check reply field by field, renaming where names differ. payeecardname
     * becomes the payee bank name; cardtype, cardno and bankname become the payer fields;
     * modifytime becomes the insert time. The same values also go into a JSON mirror with an empty
     * remark. A JSONException is only printed, and the bean is still returned without that JSON.
     */
    private QDTransferBean convertToTransferBean(
            QDCheckTransferstateBean checkTransferstateBean) {
        QDTransferBean transferbean = new QDTransferBean();
        transferbean.setReturnCode(checkTransferstateBean.getReturnCode());
        transferbean.setDesc(checkTransferstateBean.getDesc());
        transferbean.setTransfermoney(checkTransferstateBean.getTransfermoney());
        transferbean.setPayeename(checkTransferstateBean.getPayeename());
        transferbean.setPayeecardno(checkTransferstateBean.getPayeecardno());
        transferbean.setPayeebankname(checkTransferstateBean.getPayeecardname());
        transferbean.setApporderid(checkTransferstateBean.getApporderid());
        transferbean.setSucflag(checkTransferstateBean.getSucflag());
        transferbean.setPaymoney(checkTransferstateBean.getPaymoney());
        transferbean
                .setPayeecardtype(checkTransferstateBean.getPayeecardtype());
        transferbean.setPayercardtype(checkTransferstateBean.getCardtype());
        transferbean.setPayercardno(checkTransferstateBean.getCardno());
        transferbean.setPayerbankname(checkTransferstateBean.getBankname());
        transferbean.setHandlingmoney(checkTransferstateBean
                .getHandlingmoney());
        transferbean.setInserttime(checkTransferstateBean.getModifytime());
        transferbean.setMsg(checkTransferstateBean.getMsg());
        transferbean.setTransagent(checkTransferstateBean.getTransagent());
        transferbean.setTransagentNo(checkTransferstateBean.getTransagentNo());

        // org.json leaves out a key whose value is null, so any null field in the reply is absent
        // from this JSON rather than stored as null.
        JSONObject json = new JSONObject();
        try {
            json.put("rescode", checkTransferstateBean.getReturnCode());
            json.put("resmsg", checkTransferstateBean.getDesc());
            json.put("transfermoney", checkTransferstateBean.getTransfermoney());
            json.put("payeename", checkTransferstateBean.getPayeename());
            json.put("payeecardno", checkTransferstateBean.getPayeecardno());
            json.put("payeebankname", checkTransferstateBean.getPayeecardname());
            json.put("apporderid", checkTransferstateBean.getApporderid());
            json.put("sucflag", checkTransferstateBean.getSucflag());
            json.put("paymoney", checkTransferstateBean.getPaymoney());
            json.put("payeecardtype", checkTransferstateBean.getPayeecardtype());
            json.put("cardtype", checkTransferstateBean.getCardtype());
            json.put("cardno", checkTransferstateBean.getCardno());
            json.put("msg", checkTransferstateBean.getMsg());
            json.put("transagent", checkTransferstateBean.getTransagent());
            json.put("transagentno", checkTransferstateBean.getTransagentNo());
            json.put("remark", "");
            transferbean.setServerJSON(json);// json
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transferbean;
    }
    /**
     * Does the same copying as convertToTransferBean, but into a QDRepaymentBean, so both state
     * checks fill the same fields for their result screens.
     */
    private QDRepaymentBean convertToRepaymentBean(
            QDCheckTransferstateBean checkTransferstateBean) {
        QDRepaymentBean transferbean = new QDRepaymentBean();
        transferbean.setReturnCode(checkTransferstateBean.getReturnCode());
        transferbean.setDesc(checkTransferstateBean.getDesc());
        transferbean.setTransfermoney(checkTransferstateBean.getTransfermoney());
        transferbean.setPayeename(checkTransferstateBean.getPayeename());
        transferbean.setPayeecardno(checkTransferstateBean.getPayeecardno());
        transferbean.setPayeebankname(checkTransferstateBean.getPayeecardname());
        transferbean.setApporderid(checkTransferstateBean.getApporderid());
        transferbean.setSucflag(checkTransferstateBean.getSucflag());
        transferbean.setPaymoney(checkTransferstateBean.getPaymoney());
        transferbean
                .setPayeecardtype(checkTransferstateBean.getPayeecardtype());
        transferbean.setPayercardtype(checkTransferstateBean.getCardtype());
        transferbean.setPayercardno(checkTransferstateBean.getCardno());
        transferbean.setPayerbankname(checkTransferstateBean.getBankname());
        transferbean
                .setHandlingmoney(checkTransferstateBean.getHandlingmoney());
        transferbean.setInserttime(checkTransferstateBean.getModifytime());
        transferbean.setMsg(checkTransferstateBean.getMsg());
        transferbean.setTransagent(checkTransferstateBean.getTransagent());
        transferbean.setTransagentNo(checkTransferstateBean.getTransagentNo());

        JSONObject json = new JSONObject();
        try {
            json.put("rescode", checkTransferstateBean.getReturnCode());
            json.put("resmsg", checkTransferstateBean.getDesc());
            json.put("transfermoney", checkTransferstateBean.getTransfermoney());
            json.put("payeename", checkTransferstateBean.getPayeename());
            json.put("payeecardno", checkTransferstateBean.getPayeecardno());
            json.put("payeebankname", checkTransferstateBean.getPayeecardname());
            json.put("apporderid", checkTransferstateBean.getApporderid());
            json.put("sucflag", checkTransferstateBean.getSucflag());
            json.put("paymoney", checkTransferstateBean.getPaymoney());
            json.put("payeecardtype", checkTransferstateBean.getPayeecardtype());
            json.put("cardtype", checkTransferstateBean.getCardtype());
            json.put("cardno", checkTransferstateBean.getCardno());
            json.put("msg", checkTransferstateBean.getMsg());
            json.put("transagent", checkTransferstateBean.getTransagent());
            json.put("transagentno", checkTransferstateBean.getTransagentNo());
            json.put("remark", "");
            transferbean.setServerJSON(json);// json
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transferbean;
    }
    /**
     * Builds the consume request, sets its URL and POST, and hands it to QDConsume. The outcome
     * returns through getQDConsumeBean or doTimeOut, and both release the semaphore and post
     * CONUMESUC.
     */
    public void toConsume() {
        QDConsumeRequest consumeRequest = inputConsumePassword(mainActivity);
        consumeRequest.setServerURL("https://plugin.payservice.example/entry.php");
        consumeRequest.setReqMethod("POST");
        QDConsume consume = new QDConsume(consumeRequest);
        consume.startConsumeThread(this);
        consume.setListener(this);
    }


    @Override
    public void doTimeOut(QDNetRequest request, String errorDesc) {
        // A consume timeout releases the semaphore and posts CONUMESUC with no bean, which
        // parseConsumeBean turns into an unknown-result screen. The type chain below is separate,
        // so a consume timeout also reaches its final else and shows the alert. Transfer and
        // repayment timeouts post their unknown codes without a bean. A sky download timeout posts
        // 6 with its own text.
        closeProgressDialog();
        if (request instanceof QDConsumeRequest) {
            Constants.log("消费超时");
            QDPayPluginApp.app.middlewareRequestSemaphore.release();
            Message msg = new Message();
            msg.obj = null;
            msg.what = CONUMESUC;
            handler.sendMessage(msg);

        }
        if (request instanceof QDQueryBalanceRequest) {
            Constants.logwqs("查询余额超时");
            alert(errorDesc, null);
        } else if (request instanceof QDSkydownLoadRequest) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "银行卡空中下载超时";
            handler.sendMessage(msg);
        } else if (request instanceof QDTransferRequest) {
            Message msg = new Message();
            msg.what = 51;
            handler.sendMessage(msg);
        } else if (request instanceof QDRepaymentRequest) {
            Message msg = new Message();
            msg.what = REPAYMENTUNKNOW;
            handler.sendMessage(msg);
        } else if (request instanceof QDCheckTransferstateRequest) {
            alert(errorDesc, null);
        } else {
            alert(errorDesc, null);
        }
    }

    @Override
    public void getQDConsumeBean(QDConsumeBean consumeBean) {
        // Receives the consume response, closes the dialog and releases the semaphore, leaving the
        // result decision to parseConsumeBean on the main thread.
        closeProgressDialog();
        QDPayPluginApp.app.middlewareRequestSemaphore.release();
        Message msg = new Message();
        msg.obj = consumeBean;
        msg.what = CONUMESUC;
        handler.sendMessage(msg);
    }

// 处理联网结果及错误提示消息
    public Handler handler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper and turns each code into a screen or alert. Transfer and
        // repayment codes open result screens, except that success for types 607 and 608 goes
        // straight to the activity's V2 result. 1 and 5 show the balance result, 7 and 8 the sky
        // download result, and CONUMESUC the consume result. 101 runs toConsume again, and any
        // unlisted code only closes the progress dialog.
        public void handleMessage(Message msg) {
            Constants.log("msg:::::::::::::::::::" + msg.what);
            switch (msg.what) {
                case TRANSFERSUC:

                    QDTransferBean transferBean = null;
                    if (msg.obj != null) {
                        transferBean = (QDTransferBean) msg.obj;
                    }
                    //判断ClientReqType是否等于607
                    if (qdApp().getClientReqType() == 607) {
                        mainActivity.sendTransferResultV2("1", "", transferBean);
                    } else {
                        toTransferViewSuc(transferBean);
                    }

                    break;

                case TRANSFERUNKNOW:
                    QDTransferBean transferBean1 = null;
                    if (msg.obj != null) {
                        transferBean1 = (QDTransferBean) msg.obj;
                    }
                    toTransactionViewUnknow(transferBean1);
                    break;
                case TRANSFERFAIL:
                    QDTransferBean transferBean2 = null;
                    if (msg.obj != null) {
                        transferBean2 = (QDTransferBean) msg.obj;
                    }
                    toTransactionViewFail(transferBean2);
                    break;

                case REPAYMENTSUC:

                    QDRepaymentBean repaymentBean = null;
                    if (msg.obj != null) {
                        repaymentBean = (QDRepaymentBean) msg.obj;
                    }
                    //判断ClientReqType是否等于608
                    if (qdApp().getClientReqType() == 608) {
                        mainActivity.sendRepayMentResultV2("1", "", repaymentBean);
                    } else {
                        toRepaymentViewSuc(repaymentBean);
                    }

                    break;

                case REPAYMENTUNKNOW:
                    QDRepaymentBean repaymentBean1 = null;
                    if (msg.obj != null) {
                        repaymentBean1 = (QDRepaymentBean) msg.obj;
                    }
                    toRepaymentViewUnknow(repaymentBean1);
                    break;
                case REPAYMENTFAIL:
                    QDRepaymentBean repaymentBean2 = null;
                    if (msg.obj != null) {
                        repaymentBean2 = (QDRepaymentBean) msg.obj;
                    }
                    toRepaymentViewFail(repaymentBean2);
                    break;
                // Reads the balance fields stored by the query callback, not msg.obj.
                case 1:// 查询余额联网结束返回
                    Constants.log("查询余额联网结束返回");
                    QDTransactionView tvsuc = new QDTransactionView(
                            mainActivity, narViewController);
                    tvsuc.getTransactionViewStylelistener()
                            .setBalanceSuccess(cardNum, moneyNum, remark,
                                    cardType, searchDate, bankName);
                    narViewController.pushViewController(tvsuc);
                    break;
                case 5:// 查询失败
                    Constants.log("查询失败");
                    QDQueryBalanceBean bean = (QDQueryBalanceBean) msg.obj;
                    QDTransactionView tvfail = new QDTransactionView(
                            mainActivity, narViewController);
                    tvfail.getTransactionViewStylelistener().setBalanceFail(bean);
                    narViewController.pushViewController(tvfail);
                    break;
                case 101:
                    toConsume();
                    break;
                // Closes the progress dialog shown during encryption, since these errors can
                // arrive after it was opened.
                case PASSWORD_ERRO:
                    closeProgressDialog();
                    String mesgs = (String) msg.obj;
                    Constants.log(mesgs);
                    alert(mesgs, null);
                    break;

                case CONUMESUC:// 消费联网结束返回
                    if (msg.obj != null) {
                        QDConsumeBean beans = (QDConsumeBean) msg.obj;
                        parseConsumeBean(beans);
                    } else {
                        parseConsumeBean(null);
                    }
                    break;
                // The alert's listener reports -1 with the timeout text and cardNum to the
                // activity once the user responds.
                case 6:
                    Constants.log("空中下载超时");
                    final String desc1 = (String) msg.obj;
                    alert("" + desc1, new QDOnclickListener() {

                        @Override
                        public void onClick() {
                            mainActivity.sendSkydownloadResult(-1,
                                    desc1, cardNum);
                        }
                    });

                    break;
                case 7:
                    Constants.log("空中下载结束返回");
                    QDTransactionView sksuc = new QDTransactionView(
                            mainActivity, narViewController);
                    sksuc.getTransactionViewStylelistener().setSkydownloadSuccess(
                            (QDBean) msg.obj);
                    narViewController.pushViewController(sksuc);
                    break;
                case 8:
                    QDTransactionView skfail = new QDTransactionView(
                            mainActivity, narViewController);
                    Constants.log("空中下载结束返回0");
                    skfail.getTransactionViewStylelistener().setSkydownloadFail(
                            (QDBean) msg.obj);
                    narViewController.pushViewController(skfail);
                    break;
                default:
                    closeProgressDialog();
                    break;
            }
        }
    };
    /**
     * A null bean, which comes from a timeout, gives an unknown-result screen marked as not an
     * effective order, using the app's card number and guid and the activity amount. Otherwise
     * return code 1 leads to a switch on sucflag: 1 is success, 0 is an unknown result marked
     * effective, and -1 or any other value is failure. Any other return code also gives a failure
     * screen. Both parseInt calls throw if the codes are not decimal strings.
     */
    private void parseConsumeBean(QDConsumeBean consumeBean) {
        int sucflag;
        QDTransactionView tv = new QDTransactionView(mainActivity,
                narViewController);
        if (consumeBean == null) {
            tv.isEffectiveOrder = false;
            tv.setCardNum(qdApp().getCardNum());
            tv.setGuid(qdApp().getGuid());
            tv.setMoneyNum(mainActivity.getThisPayAmount());
            tv.getTransactionViewStylelistener().setPayUnKnow(null);
            narViewController.pushViewController(tv);
        } else {
            Constants.logleo("code : " + consumeBean.getReturnCode() + ";  desc:"
                    + consumeBean.getDesc());
            if (Integer.parseInt(consumeBean.getReturnCode()) == 1) {

                sucflag = Integer.parseInt(consumeBean.getSucflag());
                Constants.logleo("sucflag:: " + sucflag);
                switch (sucflag) {
                    case 1:
                        String info = "";
                        // Only some remark2 lengths feed setTransResponse. At 36 characters, or 8
                        // to 22 characters, it passes "8A02" plus the four characters at indexes 4
                        // to 7. At 50 characters it passes everything from index 26, and at 60
                        // characters everything from index 36, which is the last 24 characters in
                        // both cases. Any other length, such as 40, leaves info empty and skips
                        // the call.
                        if (consumeBean.getRemark2().length()==36) {
                            info = QDDrveSo.jf.
                                    setTransResponse("8A02" + consumeBean.getRemark2().substring(4, 8));
                        } else if (consumeBean.getRemark2().length() == 50) {
                            info = QDDrveSo.jf.
                                    setTransResponse(consumeBean.getRemark2().substring(26));
                        } else if (consumeBean.getRemark2().length() == 60) {
                            info = QDDrveSo.jf.
                                    setTransResponse(consumeBean.getRemark2().substring(36));
                        }
                        else if(consumeBean.getRemark2().length() <= 22 && consumeBean.getRemark2().length() >= 8)
                        {
                            info = QDDrveSo.jf.
                                    setTransResponse("8A02" + consumeBean.getRemark2().substring(4, 8));
                        }
                            Log.d("aaaaaaaaaaaaaaaaaaaa", info);

                            // Clears the shared Constants.payMoney once a success flag arrives,
                            // before the order id decides between the success and failure screens.
                            Constants.payMoney = "";
                            // A success flag without an order id still leads to the failure screen
                            // below.
                            if (consumeBean.getApporderid() != null
                                    && consumeBean.getApporderid().length() > 0) {

                                String cardType = "";
                                // Card type "1" picks the debit label and "2" the credit label
                                // from resources. Any other value leaves the label empty, so only
                                // the bank name shows.
                                if (consumeBean.getCardtype()
                                        .equalsIgnoreCase("1")) {
                                    cardType = mainActivity
                                            .getResources()
                                            .getString(
                                                    QDPAYR.string
                                                            .getId(packageName,
                                                                    "qd_debitcard")); // "借记卡";
                                } else if (consumeBean.getCardtype()
                                        .equalsIgnoreCase("2")) {
                                    cardType = mainActivity
                                            .getResources()
                                            .getString(
                                                    QDPAYR.string
                                                            .getId(packageName,
                                                                    "qd_creditcard")); // "信用卡";
                                }

                                // Array layout for QDTransactionSuccessView: 0 is the order id, 1
                                // the modify time, 2 the bank name and card type, 3 the masked
                                // card number, 4 and 6 the amount with 元. Index 5 is the modify
                                // time or "-99" when it is missing, and index 7 is the remark or
                                // "-99" when it is empty.
                                String[] strValue = new String[8];
                                strValue[0] = consumeBean.getApporderid();
                                strValue[1] = consumeBean.getModifytime();
                                strValue[3] = Constants.getCardNum(
                                        consumeBean.getCardno(), 6, 4);
                                strValue[2] = consumeBean.getBankcardname() + "  "
                                        + cardType;
                                strValue[4] = consumeBean.getPaymoney() + " 元";

                                if (consumeBean.getModifytime() != null) {
                                    strValue[5] = consumeBean.getModifytime();
                                } else {
                                    strValue[5] = "-99";
                                }

                                strValue[6] = consumeBean.getPaymoney() + " 元";
                                if (consumeBean.getRemark() != null
                                        && !"".equals(consumeBean
                                        .getRemark())) {
                                    strValue[7] = consumeBean.getRemark();
                                } else {
                                    strValue[7] = "-99";
                                }

                                // Stores the order id in the app before the success screen is
                                // pushed.
                                qdApp().appOrderid = consumeBean.getApporderid();
                                final QDTransactionSuccessView qdTranViewText =
                                        new QDTransactionSuccessView(
                                                mainActivity,
                                                narViewController, strValue);
                                narViewController.pushViewController(qdTranViewText);
                            } else {
                                tv.getTransactionViewStylelistener().setPayFail(
                                        consumeBean);
                                narViewController.pushViewController(tv);
                            }

                        break;

                    case 0:
                        // Unknown result marked as an effective order, the opposite of the
                        // null-bean case. It uses the same card number, guid and amount taken from
                        // the app and the activity.
                        tv.isEffectiveOrder = true;
                        tv.setCardNum(qdApp().getCardNum());
                        tv.setGuid(qdApp().getGuid());
                        tv.setMoneyNum(mainActivity.getThisPayAmount());
                        tv.getTransactionViewStylelistener().setPayUnKnow(consumeBean);
                        narViewController.pushViewController(tv);
                        break;
                    case -1:
                        tv.getTransactionViewStylelistener().setPayFail(consumeBean);
                        narViewController.pushViewController(tv);
                        break;
                    default:
                        tv.getTransactionViewStylelistener().setPayFail(consumeBean);
                        narViewController.pushViewController(tv);
                        break;
                }
            } else {
                tv.getTransactionViewStylelistener().setPayFail(consumeBean);
                narViewController.pushViewController(tv);
            }
        }
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Opens a fullscreen dialog asking for the cardholder's phone number before encryption starts.
     * Both buttons dismiss it right after encryption returns, which happens at once because the
     * work runs on its own thread.
     */
    public void showDialog1(final String str) {
        final View view0 = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName, "alert_dialog_insertphone"), null);// 提示框

        final Dialog dia = new Dialog(mainActivity, QDPAYR.style.getId(packageName,"Dialog_Fullscreen"));
        dia.setContentView(view0);
        dia.show();
        // Touching outside closes the dialog without calling encryption, so no request starts and
        // the semaphore is not taken.
        dia.setCanceledOnTouchOutside(true);
        ((TextView) view0.findViewById(QDPAYR.id.getId(packageName,"textView1")))
                .setText("为确保交易安全，避免交易纠纷请持卡人输入手机号获取交易凭证");
        final EditText textView2=(EditText)view0.findViewById(QDPAYR.id.getId(packageName,"textView2"));
        final Button button1 = (Button) view0.findViewById(QDPAYR.id.getId(packageName,"button1"));
        final Button button2 = (Button) view0.findViewById(QDPAYR.id.getId(packageName,"button2"));
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is trimmed before checking, so a number with surrounding spaces is
                // accepted: "12345678901" with spaces on each side still has 11 characters after
                // trimming. A blank entry or one of a different length shows an alert and leaves
                // the dialog open.
                if(textView2.getText().toString().trim() != null && !(textView2.getText().toString().trim()).equals("")){
                if(textView2.getText().toString().trim().length()!=11)
                {
                    alert("您输入的手机号码格式有误，请确认后再进行操作！",null);

                }
                else {
                    phoneNumber = textView2.getText().toString().trim();
                    encryption(str);
                    dia.dismiss();
                 }
                }
                else{
                    alert("持卡人手机号不能为空，请填写后再进行操作！",null);
                }

            }
        });
        // Starts encryption without reading the field, so phoneNumber keeps whatever value it
        // already had.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    encryption(str);
                    dia.dismiss();

            }
        });
    }

    /**
     * Builds the transfer request straight from the V2 bean. Amounts become text with + "", and
     * display info is sent empty. The agent number and sign take the positions where the legacy
     * request passes the payee number and sign. The transfer speed and payer name fill the two
     * slots the legacy request leaves as empty strings.
     */
    private void inputTransferPasswordV2(QDPayPluginActivity mainActivity,
                                         QDNet net) {
        Constants.logwqs("inputTransferPassword:");
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getDisplayInfo() != null) {
            clientTransferBeanv2.getDisplayInfo().toString();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getAddInfo() != null) {
            clientTransferBeanv2.getAddInfo();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getBackUrl() != null) {
            clientTransferBeanv2.getBackUrl();
        }
        qdApp().getQdLocation();
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayeePhone() != null) {
            clientTransferBeanv2.getPayeePhone();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayerPhone() != null) {
            clientTransferBeanv2.getPayerPhone();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getTransferMoney() != 0) {
            String.valueOf(clientTransferBeanv2.getTransferMoney());
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayMoney() != 0) {
            String.valueOf(clientTransferBeanv2.getPayMoney());
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeCardno() != null) {
            clientTransferBeanv2.getPayeeCardno();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeName() != null) {
            clientTransferBeanv2.getPayeeName();
        }
        if (clientTransferBeanv2 != null && clientTransferBeanv2.getPayeeBankname() != null) {
            clientTransferBeanv2.getPayeeBankname();
        }
        QDTransferRequest request = new QDTransferRequest(mainActivity, this, clientTransferBeanv2.getAppSign(), guid, clientTransferBeanv2.getAppOrderid(), eqno, Constants.getIMEI(),
                clientTransferBeanv2.getTransferMoney() + "", clientTransferBeanv2.getPayMoney() + "", "", clientTransferBeanv2.getAddInfo(), cardNum, trackData, qdApp().getQdLocation(),
                password, clientTransferBeanv2.getPayeePhone(), clientTransferBeanv2.getPayerPhone(), clientTransferBeanv2.getAgentNo(), clientTransferBeanv2.getAgentSign(), clientTransferBeanv2.getAgentName(),
                clientTransferBeanv2.getPayeeName(), clientTransferBeanv2.getPayeeCardno(), clientTransferBeanv2.getPayeeBankname(), getDeviceType(), clientTransferBeanv2.getBackUrl(), qdApp().getDeviceinfo(),
                clientTransferBeanv2.getTransferSpeed(), clientTransferBeanv2.getPayerName(), eqno, Constants.getManifestDataStr("channels", mainActivity), "transfer", "10000010007", "转账还款_示例商户_测试");
        request.setServerURL("https://plugin.payservice.example/entry.php");
        //发起请求
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                closeProgressDialog();
                QDTransferBean transferBean = (QDTransferBean) ((QDTransferResponse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                // Same mapping as the legacy transfer callback, but no transagent values are
                // copied into a view bean.
                int rescode = Integer.parseInt(transferBean.getReturnCode());
                Constants.logwqs("rescode :" + rescode);
                Message msg = new Message();
                switch (rescode) {
                    case 1:
                        if ("1".equals(transferBean.getSucflag()) || "2".equals(transferBean.getSucflag())) {
                            msg.what = TRANSFERSUC;
                        } else {
                            if ("0".equals(transferBean.getSucflag())) {
                                msg.what = TRANSFERUNKNOW;
                            } else {
                                msg.what = TRANSFERFAIL;
                            }
                        }
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = TRANSFERFAIL;
                        msg.obj = transferBean;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }
    /**
     * Repayment counterpart of inputTransferPasswordV2, using the kind "payments". Float amounts
     * become text through + "", so a pay money of 100.5f is sent as "100.5" and 100f as "100.0".
     */
    private void inputRepaymetPasswordV2(QDPayPluginActivity mainActivity, QDNet net) {
        Constants.log("inputRepaymetPasswordV2:");
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getDisplayInfo() != null) {
            clientRepaymentBeanv2.getDisplayInfo().toString();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getAddInfo() != null) {
            clientRepaymentBeanv2.getAddInfo();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getBackUrl() != null) {
            clientRepaymentBeanv2.getBackUrl();
        }
        qdApp().getQdLocation();
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayeePhone() != null) {
            clientRepaymentBeanv2.getPayeePhone();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayerPhone() != null) {
            clientRepaymentBeanv2.getPayerPhone();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getTransferMoney() != 0.0f) {
            String.valueOf(clientRepaymentBeanv2.getTransferMoney());
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayMoney() != 0.0f) {
            String.valueOf(clientRepaymentBeanv2.getPayMoney());
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayeeCardno() != null) {
            clientRepaymentBeanv2.getPayeeCardno();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayeeName() != null) {
            clientRepaymentBeanv2.getPayeeName();
        }
        if (clientRepaymentBeanv2 != null && clientRepaymentBeanv2.getPayeeBankname() != null) {
            clientRepaymentBeanv2.getPayeeBankname();
        }
        QDRepaymentRequest request = new QDRepaymentRequest(mainActivity, this, clientRepaymentBeanv2.getAppSign(), guid, clientRepaymentBeanv2.getAppOrderid(), eqno, Constants.getIMEI(),
                clientRepaymentBeanv2.getTransferMoney() + "", clientRepaymentBeanv2.getPayMoney() + "", "", clientRepaymentBeanv2.getAddInfo(), cardNum, trackData, qdApp().getQdLocation(),
                password, clientRepaymentBeanv2.getPayeePhone(), clientRepaymentBeanv2.getPayerPhone(), clientRepaymentBeanv2.getAgentNo(), clientRepaymentBeanv2.getAgentSign(), clientRepaymentBeanv2.getAgentName(),
                clientRepaymentBeanv2.getPayeeName(), clientRepaymentBeanv2.getPayeeCardno(), clientRepaymentBeanv2.getPayeeBankname(), getDeviceType(), clientRepaymentBeanv2.getBackUrl(), qdApp().getDeviceinfo(),
                clientRepaymentBeanv2.getTransferSpeed(), clientRepaymentBeanv2.getPayerName(), eqno, Constants.getManifestDataStr("channels", mainActivity), "payments", "10000010007", "转账还款_示例商户_测试");
        request.setServerURL("https://plugin.payservice.example/entry.php");
        //发起请求
        net.sendNetRequestAyn(request, new QDNetRequestListener() {

            @Override
            public void onResponse(QDNetResponse response) {
                closeProgressDialog();
                QDRepaymentBean repaymentBean =
                        (QDRepaymentBean) ((QDRepaymentResponse) response).getbean();
                qdApp().middlewareRequestSemaphore.release();
                // Return code 1 with sucflag 1 or 2 gives REPAYMENTSUC, sucflag 0 gives
                // REPAYMENTUNKNOW, and anything else, including any other return code, gives
                // REPAYMENTFAIL. For type 608, handler sends a success straight to
                // sendRepayMentResultV2.
                int rescode = Integer.parseInt(repaymentBean.getReturnCode());
                Message msg = new Message();
                switch (rescode) {
                    case 1:
                        if ("1".equals(repaymentBean.getSucflag()) || "2".equals(repaymentBean.getSucflag())) {
                            msg.what = REPAYMENTSUC;
                        } else {
                            if ("0".equals(repaymentBean.getSucflag())) {
                                msg.what = REPAYMENTUNKNOW;
                            } else {
                                msg.what = REPAYMENTFAIL;
                            }
                        }
                        msg.obj = repaymentBean;
                        handler.sendMessage(msg);
                        break;
                    default:
                        msg.what = REPAYMENTFAIL;
                        msg.obj = repaymentBean;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
    }


}
