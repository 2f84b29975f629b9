/*
 * Shows the details of one order, passed in as a VerifyOrderForRes extra, and lets the user either
 * abandon it or pick a card reader. onCreate reads the extra and creates the number formatter,
 * then setupView fills the labels and setListener wires the two buttons; this order matters
 * because each step uses fields set by the one before. Abandoning, by button or Back, finishes the
 * shared VerifyOrderActivity with result code 1 and a reason. Choosing a reader opens a dialog
 * that starts QposExActivity for an external device or SwipingCard_tempActivity for the internal
 * one, each carrying the same order.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.view.util.MResource;
import com.cn.velnelin.view.util.TRACE;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_DateUtil;
import com.cn.velnelin.view.util.YXH_FormatNumber;

import java.util.Date;

public class ConsumptionOrderDetails_tempActivity extends Activity {
  private YXH_FormatNumber mFormatNumber;
  private VerifyOrderForRes mOrderForRes;
  private Button btnHome;
  private Button btnToSwipingCard;
  private String orderno;
  private int amount;
  private String subject;
  private TextView tvOrderNum;
  private TextView tvPayType;
  private TextView tvPayTime;
  private TextView tvPayAmount;
  private TextView tvTitle;
  private int screenWidth;
  private int screenHeight;
  private AlertDialog selectDeviceDialog;
  /**
   * Set to the running instance at the end of onCreate so code outside this class can reach it;
   * nothing here clears it.
   */
  public static Activity mActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
    setContentView(MResource.getIdByName(getApplication(), "layout",
        "yxh_orderdetailspage"));

    // getExtras() is null when the launching intent has no extras, so callers must always supply
    // this key or onCreate throws.
    mOrderForRes = (VerifyOrderForRes) getIntent().getExtras().getSerializable(
        "VerifyOrderForRes");
    //格式化数字
    mFormatNumber = new YXH_FormatNumber();
    setupView();
    setListener();
    mActivity = this;

  }

  private void setupView() {
    orderno = mOrderForRes.getMerOrder();
    subject = mOrderForRes.getSubject();
    amount = mOrderForRes.getAmount();

    btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
    btnToSwipingCard = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnToSwipingCard"));

    tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "header_title"));
    tvTitle.setText("订单信息");
    tvOrderNum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvOrderNum"));
    tvOrderNum.setText(orderno);
    tvPayType = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvPayType"));
    tvPayType.setText(subject);
    tvPayAmount = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvPayAmount"));
    // Formatting goes through mFormatNumber, which onCreate creates before calling this method;
    // reordering those calls would hit a null formatter.
    String strAmount = mFormatNumber.GetAmount(amount);
    tvPayAmount.setText(strAmount + " 元");
    tvPayTime = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvPayTime"));
    // The time shown is the moment the page opens, not a time taken from the order.
    String strDate = YXH_DateUtil.ConverToString(new Date(System
        .currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
    tvPayTime.setText(strDate);
    //加大音量
    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // The notification stream is set to the music stream's maximum level; the flag drops any
    // queued volume-change sound or vibration.
    int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume,
        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

    TRACE.d("details  MyQposService.amount ：" + amount + "==" + amount);
  }


  private void setListener() {
    btnHome.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // VerifyOrderActivity.activity is a static handle; it is nulled after use so a second
        // cancel cannot set a result on the same activity or finish it again.
        if (VerifyOrderActivity.activity != null) {
          //直接返回结果
          Intent intent = new Intent();
          Bundle b = new Bundle();
          b.putString("FailureReasons", "您中断了交易");
          intent.putExtras(b);
          // Result code 1 with a FailureReasons extra is what MainActivity's onActivityResult
          // reads to show the reason as a toast.
          VerifyOrderActivity.activity.setResult(1, intent);
          VerifyOrderActivity.activity.finish();
          VerifyOrderActivity.activity = null;
        }
        ConsumptionOrderDetails_tempActivity.this.finish();
      }
    });

    btnToSwipingCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        //选择设备
        showSelectDeviceDialog();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed already finishes this activity; the rest repeats the home button's
    // cancel path so the verifying activity also closes with result 1.
    super.onBackPressed();
    if (VerifyOrderActivity.activity != null) {
      Intent intent = new Intent();
      Bundle b = new Bundle();
      b.putString("FailureReasons", "您中断了交易");
      intent.putExtras(b);
      VerifyOrderActivity.activity.setResult(1, intent);
      VerifyOrderActivity.activity.finish();
      VerifyOrderActivity.activity = null;
    }
    this.finish();
  }


  private void showSelectDeviceDialog() {
    selectDeviceDialog = new AlertDialog.Builder(this).create();
    // The dialog is shown before its window content is replaced, because AlertDialog installs its
    // own layout on first show and would overwrite a view set earlier.
    selectDeviceDialog.show();
    Window window = selectDeviceDialog.getWindow();
    window.setContentView(MResource.getIdByName(getApplication(), "layout", "pop_selectdevicelayout"));

    android.view.WindowManager.LayoutParams lp = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    lp.x = 0;   //新位置X坐标
    lp.y = 0; //新位置Y坐标
    // Width is stretched to the screen width captured in onCreate; with gravity CENTER and zero
    // offsets the dialog sits centred.
    lp.width = (int) screenWidth; //宽度
    window.setAttributes(lp);

    LinearLayout ll_userExternalDrive, ll_userInternalDrive;
    ll_userExternalDrive = (LinearLayout) window.findViewById(MResource.getIdByName(getApplication(), "id", "ll_userExternalDrive"));
    ll_userInternalDrive = (LinearLayout) window.findViewById(MResource.getIdByName(getApplication(), "id", "ll_userInternalDrive"));


    ll_userExternalDrive.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        selectDeviceDialog.dismiss();
        Bundle b = new Bundle();
        b.putSerializable("VerifyOrderForRes", mOrderForRes);
        // Only the external-device path also stores the amount in the static YXH_AppConfig.AMOUNT;
        // the internal path passes just the order bundle.
        YXH_AppConfig.AMOUNT = amount;
        Intent mIntent = new Intent(ConsumptionOrderDetails_tempActivity.this, QposExActivity.class);
        mIntent.putExtras(b);
        ConsumptionOrderDetails_tempActivity.this.startActivity(mIntent);
      }
    });

    ll_userInternalDrive.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        selectDeviceDialog.dismiss();
        Bundle b = new Bundle();
        b.putSerializable("VerifyOrderForRes", mOrderForRes);
        Intent mIntent = new Intent(ConsumptionOrderDetails_tempActivity.this, SwipingCard_tempActivity.class);
        mIntent.putExtras(b);
        ConsumptionOrderDetails_tempActivity.this.startActivity(mIntent);


      }
    });
  }
}
