/*
 * Starts a UnionPay payment for an order. enterUnionpay runs UnionpayTask, which shows a progress
 * dialog, fetches a transaction number in the background through GetUnionpayOrderNumberBusiness,
 * and on success passes it to UPPayAssistEx.startPayByJAR with the mode from YXH_AppConfig. On
 * failure it toasts the server message, if any, and clears YXH_AppConfig.isFromUnionpay.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.UnionpayOnder;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class Unionpay {

	private Activity mActivity;

	private ProgressDialog progressDialog;

	@SuppressWarnings("unused")
	private ResultBean<String> mResultBean;

	@SuppressWarnings("unused")
	private String tn;

	public Unionpay(Activity _mActivity) {
		mActivity = _mActivity;
	}

	/**
	 * @param mUnionpayOnder
	 *            银联订单信息
	 * */
	public void enterUnionpay(UnionpayOnder mUnionpayOnder) {
		UnionpayTask task = new UnionpayTask();
		task.execute(mUnionpayOnder);
	}

	/**
	 * 访问网络获取流水号
	 */
	public class UnionpayTask extends AsyncTask<UnionpayOnder, Integer, ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(mActivity, null, "加紧提交中，请稍候...", true, false);
		}

		@Override
		protected ResultBean<String> doInBackground(UnionpayOnder... params) {
			ResultBean<String> mResultBean = null;
			try {
				mResultBean = GetUnionpayOrderNumberBusiness.getResult(mActivity, params[0]);
			} catch (Exception e) {
				// An exception leaves the result null, which onPostExecute treats as failure
				// without a toast.
				e.printStackTrace();
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(ResultBean<String> result) {
			super.onPostExecute(result);
			// Dismissed before branching, so both outcomes close the dialog.
			progressDialog.dismiss();

			if (result != null && result.isSuccess()) {
				String tn = result.getInnerResult();
				UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class, null, null, tn, YXH_AppConfig.getUnionpayMode());

			} else {
				if (result != null) {
					String msg = result.getMsg();
					Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
				}
				YXH_AppConfig.isFromUnionpay = false;
			}
		}

	}

}
