/*
 * Test screen for starting a payment. The button fixes amount at 1000 and runs OrderNoTask, which
 * asks AddBillOrderBusiness for an order number off the main thread while a progress dialog is
 * shown. On success it packs amount, order number and subject into SubmitOrders and starts
 * VerifyOrderActivity for result with request code 1. onActivityResult then toasts either the
 * returned FailureReasons (result 1) or a success message (result 2).
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cn.velnelin.pos.business.AddBillOrderBusiness;
import com.cn.velnelin.pos.model.BillOrderNoModel;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;

public class MainActivity extends Activity {

    Button btn;
    private String orderno;
    private int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MResource.getIdByName(getApplication(), "layout",
                "activity_main"));

        btn = (Button) findViewById(MResource.getIdByName(getApplication(),
                "id", "btn"));

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                amount = 1000;
                new OrderNoTask().execute();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result codes 1 and 2 are acted on; for 1, data must carry FailureReasons, which the
        // order details page supplies when the user abandons the order.
        if (resultCode == 1) {
            String failure = data.getStringExtra("FailureReasons");
            Toast.makeText(this.getApplicationContext(), failure,
                    Toast.LENGTH_SHORT).show();
        } else if (resultCode == 2) {
            Toast.makeText(this.getApplicationContext(), "交易成功",
                    Toast.LENGTH_SHORT).show();
        }

    }

    ProgressDialog progressDialog;

    /**
     * 获取订单号
     */
    private class OrderNoTask extends
            AsyncTask<String, Integer, YXHResultBean<BillOrderNoModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the dialog blocks input until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(MainActivity.this, null,
                    "正在努力提交信息，请稍候...", true, false);
        }

        @Override
        protected YXHResultBean<BillOrderNoModel> doInBackground(
                String... params) {
            YXHResultBean<BillOrderNoModel> mYXHBaseModel = null;
            try {
                // amount is written on the main thread before execute, so this background read
                // sees the value set by the click.
                mYXHBaseModel = AddBillOrderBusiness.getYXHBillGupPayOrderNoEx(
                        getApplicationContext(), "13900001111", 2, 4, 1, amount);
            } catch (Exception e) {
                // Any failure, network or otherwise, becomes a failed result with a fixed message,
                // so onPostExecute takes the same toast path as a refusal reported by the server.
                e.printStackTrace();
                mYXHBaseModel = new YXHResultBean<BillOrderNoModel>();
                mYXHBaseModel.setSuccess(false);
                mYXHBaseModel.setMsg("连接服务器失败");
            }

            return mYXHBaseModel;
        }

        @Override
        protected void onPostExecute(YXHResultBean<BillOrderNoModel> mYXHBaseModel) {
            super.onPostExecute(mYXHBaseModel);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // isSuccess decides between launching verification and toasting the message, which
            // comes either from the server or from the catch block above.
            if (mYXHBaseModel.isSuccess()) {
                BillOrderNoModel mBillOrderNoModel = mYXHBaseModel
                        .getInnerResult();
                orderno = mBillOrderNoModel.getOrderNo();
                String subject = "测试数据";
                SubmitOrders mSubmitOrders = new SubmitOrders();
                mSubmitOrders.setAmount(amount);
                mSubmitOrders.setOrderno(orderno);
                mSubmitOrders.setSubject(subject);
                mSubmitOrders.setModel(1);
                mSubmitOrders.setIsDebug(YXH_AppConfig.IsDebug);
                Intent mIntent = new Intent(getApplicationContext(),
                        VerifyOrderActivity.class);
                mIntent.putExtra("SubmitOrders", mSubmitOrders);
                // The request code is not checked on return; onActivityResult acts on the result
                // code alone.
                startActivityForResult(mIntent, 1);

            } else
                Toast.makeText(getApplicationContext(), mYXHBaseModel.getMsg(),
                        Toast.LENGTH_SHORT).show();

        }

    }

}
