/*
 * Sends an order check to the server and turns its JSON reply into a result bean. ToVerifyOrder
 * copies its arguments into a ChargeUnit, which writes them as name=value pairs, sorts them, joins
 * them with '&', appends the key, lowercases the text and hashes it with YXH_MD5. The same values,
 * with that hash as Sign, are posted as a UTF-8 form to the address from
 * YXH_AppConfig.getVerifyOrder(). Every failure path returns a bean with success false instead of
 * throwing.
 */
package com.cn.velnelin.business;

import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 向服务端提交订单校验(ToVerifyOrder)
 */
public class VerifyOrder_http{

	
	
		public  static YXHResultBean<VerifyOrderForRes> ToVerifyOrder(String sysOrder,int Amount,String TerminalID,String Longitude,String Latitude,String ConsumeLocation,String key)
		{
			YXHResultBean<VerifyOrderForRes> mResultBean=new YXHResultBean<VerifyOrderForRes>();
			try {
				//提交http
				HttpPost httpRequest =new HttpPost(YXH_AppConfig.getVerifyOrder());  
				
                // The unit is used only to compute the signature; the values copied into it are
                // the same ones posted below under matching names.
                ChargeUnit unit = new ChargeUnit();
   		        
   		        unit.Amount=Amount; 
   		        unit.SysOrder=sysOrder; 
   		        unit.TerminalID=TerminalID; 
   		        unit.Longitude=Longitude; 
   		        unit.Latitude=Latitude; 
   		       unit.ConsumeLocation=ConsumeLocation; 
                // The caller's key goes into Sign, which CalculateSign appends after the sorted
                // pairs; the posted Sign is the resulting hash, not the key.
                unit.Sign=key; 
   		        
   		        String sign=unit.CalculateSign();
    			
    			List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("SysOrderno", sysOrder));
                params.add(new BasicNameValuePair("Amount",new StringBuilder(String.valueOf(Amount)).toString() ));
                params.add(new BasicNameValuePair("TerminalID",TerminalID));
                params.add(new BasicNameValuePair("Longitude",Longitude));
                params.add(new BasicNameValuePair("Latitude",Latitude));
                params.add(new BasicNameValuePair("ConsumeLocation",ConsumeLocation));
                // Matches the 1.0.1 held in ChargeUnit.version and hashed there, so changing one
                // without the other posts a version the signature was not computed over.
                params.add(new BasicNameValuePair("version","1.0.1"));
                params.add(new BasicNameValuePair("Sign",sign));
    			HttpEntity httpentity = new UrlEncodedFormEntity(params,"utf-8");
    			httpRequest.setEntity(httpentity);
				HttpClient httpclient=new DefaultHttpClient();
				HttpParams httpParams = httpclient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
				HttpConnectionParams.setSoTimeout(httpParams, 20000);
				HttpResponse httpResponse=httpclient.execute(httpRequest);
				
				String strResult=null;
				
				// Any status other than 200 leaves strResult null, which is reported with the same
				// message as a network failure.
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{
					strResult=EntityUtils.toString(httpResponse.getEntity());
				}
				 
				if(strResult==null){
					mResultBean.setSuccess(false);
					mResultBean.setMsg("连接服务器失败");
					return mResultBean;
				}	
			 
				JSONObject jo=new JSONObject(strResult);
				// getBoolean and getString throw if IsSuccess or Msg is missing or has the wrong
				// type, and the catch below turns that into a failure result.
				boolean isSuccess=jo.getBoolean("IsSuccess");
				String msg=jo.getString("Msg");
				
				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);
				
				// Data is read only on success; a missing or mistyped field there throws after
				// success was already set true, and the catch resets it to false.
				if(mResultBean.isSuccess()){//成功
					JSONObject jsonObject= jo.getJSONObject("Data");
					
					VerifyOrderForRes mOrderForRes=new VerifyOrderForRes();
					
					mOrderForRes.setMerid(jsonObject.getInt("MerId"));
					mOrderForRes.setAmount(jsonObject.getInt("Amount"));;
					mOrderForRes.setDeskey(jsonObject.getString("Deskey"));
					mOrderForRes.setSign(jsonObject.getString("Sign"));
					mOrderForRes.setSubject(jsonObject.getString("Subject"));
					mOrderForRes.setMerOrder(jsonObject.getString("MerOrderno"));
					
					mResultBean.setInnerResult(mOrderForRes);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}		
		public static class ChargeUnit
		{
			public int Amount ; // 金额
	        public String SysOrder ; // 订单号
	        public String TerminalID ; // 终端号
	        public String Longitude ; // 经度
	        public String Latitude; // 纬度
	        public String ConsumeLocation ; // 消费地点
	        public String version="1.0.1";
	        public String Sign ; // 签名
	        public ChargeUnit() {
			}
			/**
			 * A HashMap's iteration order is unspecified, which is why CalculateSign sorts the
			 * pairs. Amount prints as plain digits, and a null string field prints as null.
			 */
			protected Map<String, Object> GetParasDic()
			{
				Map<String, Object> dic =new HashMap<String, Object>();
			        dic.put("SysOrderno", SysOrder);
			        dic.put("Amount", Amount);
			        dic.put("TerminalID", TerminalID);
			        dic.put("Longitude", Longitude);
			        dic.put("Latitude", Latitude);
			        dic.put("ConsumeLocation", ConsumeLocation);
			        dic.put("version", version);
			        return dic;
			}
			protected String CalculateSign()
			{
				 ArrayList<String> paraList = new ArrayList<String>();
			        Map<String, Object> dic = GetParasDic();
			        for (String key : dic.keySet()) {
			            paraList.add(key + "=" + dic.get(key));
			        }
			        // Sorting happens before lowercasing, and String.compareTo puts upper-case
			        // letters before lower-case ones, so the order is Amount, ConsumeLocation,
			        // Latitude, Longitude, SysOrderno, TerminalID, version.
			        ArrayList<String> newParaList = BubbleSort(paraList);
			        StringBuilder urlParas = new StringBuilder();
			        for (int i = 0; i < newParaList.size(); i++) {
			            urlParas.append(newParaList.get(i)).append("&");
			        }
			        urlParas.append(this.Sign);
			        // Lowercasing covers the key too; for amount 100 the text starts
			        // amount=100&consumelocation= and ends &version=1.0.1& followed by the
			        // lowercased key.
			        String msgData = urlParas.toString().toLowerCase();
			        // If hashing throws, the empty string is returned and posted as Sign.
			        String s="";
					try {
						s = YXH_MD5.GetHashFromString(msgData);
					} catch (Exception e) {
						e.printStackTrace();
					} 
			        return s;
			}
			/**
			 * Sorts in place and returns the same list. Each pass walks from the end toward i,
			 * swapping out-of-order neighbours, so the smallest remaining string settles at index
			 * i; a pass without a swap ends the sort early, and an empty or one-element list comes
			 * back unchanged.
			 */
			public ArrayList<String> BubbleSort(ArrayList<String> list)
			{
				boolean exchange ;
		        String temp ;
		        for (int i = 0; i < list.size(); i++)
		        {
		            exchange = false;
		            for (int j = list.size() - 2; j >= i; j--)
		            {
		                if (list.get(j + 1).toString().compareTo(list.get(j).toString()) < 0)
		                {
		                    temp = list.get(j + 1);
		                    list.set( j + 1 , list.get(j));
		                    list.set(j,temp);

		                    exchange = true;
		                }
		            }
		            if (!exchange)
		                break;
		        }
				return list;
			}

		}
}
