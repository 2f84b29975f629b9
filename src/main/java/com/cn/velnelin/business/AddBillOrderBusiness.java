/*
 * Requests an order number for a bill payment from a web service and turns the reply into a
 * YXHResultBean. getOrderNo signs its inputs with a hash and posts them through WebserviceHelper.
 * It then either maps a transport failure to a fixed message or parses the JSON reply into a
 * BillOrderNoModel.
 */
package com.cn.velnelin.business;

import android.content.Context;

import com.cn.velnelin.model.BillOrderNoModel;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 代开代还支付  获取 订单号 业务类
 */
public class AddBillOrderBusiness {

    public static YXHResultBean<BillOrderNoModel> getOrderNo(Context context, String phone, String payerType,
                                                             String appType, String amount)
                                                             throws NoSuchAlgorithmException,
                                                             UnsupportedEncodingException, JSONException {
        YXHResultBean<BillOrderNoModel> mResultBean = new YXHResultBean<BillOrderNoModel>();
        // The four values and the gathering key are joined in this order with no separators, so
        // phone "138", payerType "1", appType "2" and amount "10" give "1381210" followed by the
        // key, before hashing.
        String authString = phone+payerType+appType+amount+YXH_AppConfig.getOrderGatheringKey();
        authString = YXH_MD5.GetHashFromString(authString);
        WebserviceHelper web = new WebserviceHelper(context);
        String sss = YXH_AppConfig.getOrderGatheringURL();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("payerType", payerType);
        map.put("appType", appType);
        map.put("payprice", amount);
        map.put("authString", authString);
        // The reply, or the error text on failure, is left in web.result in both cases.
        boolean result = web.GetRequst("http://tempuri.org/", "BillGupPay",sss,
                map,"http://tempuri.org/BillGupPay");
        if (!result) {
            mResultBean.setSuccess(false);
            String json = web.result;
            if (json != null && json.length() != 0) {
                // Only the exact "网络断开" text is passed through; any other error text is replaced
                // with a generic message.
                if (json.compareTo("网络断开") == 0) {
                    mResultBean.setMsg("网络断开");
                } else {
                    mResultBean.setMsg("连接服务器失败.");
                }
            } else {
                mResultBean.setMsg("连接服务器失败.");
            }
        } else {
            String json = web.result;
            if (json != null && json.length() > 0) {
                JSONObject jo = new JSONObject(json);
                // A missing key makes getBoolean, getString or getInt throw JSONException, which
                // goes to the caller instead of becoming a failed bean.
                mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
                mResultBean.setMsg(jo.getString("Msg"));
                // The model is attached only on success; a failed reply leaves the inner result
                // unset.
                if(mResultBean.isSuccess()) {
                    BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
                    mBillOrderNoModel.setPermissions(jo.getBoolean("Permissions"));
                    mBillOrderNoModel.setBankAccount(jo.getInt("IsBankAccount"));
                    mBillOrderNoModel.setOrderNo(jo.getString("OrderNum"));
                    mResultBean.setInnerResult(mBillOrderNoModel);
                }
            } else {
                mResultBean.setSuccess(false);
                mResultBean.setMsg("连接失败");
            }
        }
        return mResultBean;
    }
}
