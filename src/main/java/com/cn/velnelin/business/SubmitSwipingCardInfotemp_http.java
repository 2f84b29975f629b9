/*
 * Sends swiped-card payment data for one order as a UTF-8 form to the consume URL from
 * YXH_AppConfig, and turns the JSON reply into a YXHResultBean holding a
 * SubmitSwipingCardInfoForRes. Network and parsing failures are reported through the bean rather
 * than thrown. The inner result is attached after a parsed reply or a caught exception, so callers
 * can still read RespCode after a failed payment.
 */
package com.cn.velnelin.business;

import android.util.Log;

import com.cn.velnelin.model.PaymentOrder_tempBean;
import com.cn.velnelin.model.SubmitSwipingCardInfoForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SubmitSwipingCardInfotemp_http {
    
    public static YXHResultBean<SubmitSwipingCardInfoForRes> getReultForSubmitPaymentOrder(PaymentOrder_tempBean bean) throws UnsupportedEncodingException {
        String strResult = null;
        SubmitSwipingCardInfoForRes tempSub = new SubmitSwipingCardInfoForRes();
        YXHResultBean<SubmitSwipingCardInfoForRes> mResultBean = new YXHResultBean<SubmitSwipingCardInfoForRes>();
        HttpPost httpRequest = new HttpPost(YXH_AppConfig.getConsume());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String sign = bean.getSign();
        
        // The fields go under positional keys N0 to N18 exactly as written, with no N12 or N13, so
        // swapping or renumbering a pair changes which value the server receives under that key.
        params.add(new BasicNameValuePair("N0", bean.getVersion( )));
        params.add(new BasicNameValuePair("N1", bean.getMerid()));
        params.add(new BasicNameValuePair("N2", bean.getOrderno()));
        params.add(new BasicNameValuePair("N3", bean.getCharset()));
        params.add(new BasicNameValuePair("N4", bean.getAmount()));     
        params.add(new BasicNameValuePair("N5", bean.getMainaccount()));    
        params.add(new BasicNameValuePair("N6", bean.getBankcardpwd()));    
        params.add(new BasicNameValuePair("N7", bean.getTradetime()));      
        params.add(new BasicNameValuePair("N8", bean.getTradedate()));  

        params.add(new BasicNameValuePair("N9", bean.getServiceInputType()));
        params.add(new BasicNameValuePair("N10", bean.getCardserialno()));
        params.add(new BasicNameValuePair("N11", bean.getServicepincode()));
        params.add(new BasicNameValuePair("N14", bean.getPersonalPinCode()));
        params.add(new BasicNameValuePair("N15", bean.getSecondtrackdata()));
        params.add(new BasicNameValuePair("N16", bean.getThirdtrackdata()));
     
        // The signature, sent as N17, is read from the bean before the form is built; it is not
        // computed here.
        params.add(new BasicNameValuePair("N17", sign));
        params.add(new BasicNameValuePair("N18", bean.getIctrackdata()));
     
        // The entity is built outside the try, so an encoding failure is thrown to the caller as
        // UnsupportedEncodingException.
        HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
        httpRequest.setEntity(httpentity);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // A non-200 status leaves strResult null; that branch sets no inner result, unlike the
            // parsed and exception paths.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity());
                // Logs the whole response body at info level with an empty tag.
                Log.i("", "=======Submit:"+strResult);
            }
            if( strResult == null ){
                mResultBean.setSuccess( false );
                mResultBean.setMsg("连接服务器失败" );               
            } else {
                JSONObject jo = new JSONObject(strResult);
                boolean isSuccess = jo.getBoolean("IsSuccess"); 
                String msg = jo.getString("Msg");
                // RespCode is required even on failure; if it is absent, getString throws and the
                // catch reports a connection failure.
                String respCode = jo.getString("RespCode");
                mResultBean.setSuccess(isSuccess);
                mResultBean.setMsg(msg);
                tempSub.setRespCode(respCode);
                // BankInfo is read only on success, so a failed reply does not need to contain it.
                if(mResultBean.isSuccess()) {
                    String bankInfo = jo.getString("BankInfo");
                    tempSub.setBankInfo(bankInfo);
                }
                // The inner result is attached for both outcomes, so a failed payment still
                // exposes its RespCode.
                mResultBean.setInnerResult(tempSub);
            }
        } catch( Exception e ){ 
            e.printStackTrace();
            mResultBean.setSuccess( false );
            mResultBean.setMsg("连接服务器失败" );   
            // Attaching tempSub here keeps any field set before the exception, such as a RespCode
            // parsed before a missing BankInfo made getString throw.
            mResultBean.setInnerResult(tempSub);
        }
        return mResultBean;
    }
}
