/*
 * Calls three operations of the order-gathering web service: checking permission for an order,
 * opening a service that returns an order number, and paging through collection history. Each
 * method builds a string map of parameters plus an authString, which is the hash of the
 * concatenated parameter values followed by the order-gathering key. WebserviceHelper.GetRequst
 * performs the call and leaves the response body or error text in its public result field, which
 * is read right after the call. A false return becomes a connection-failure or
 * network-disconnected message. A true return is parsed as JSON: IsSuccess and Msg fill the
 * YXH_ResultBean, and the payload is set only on success.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.GatheringitemModel;
import com.cn.cyderia.model.OrderGatheringModel;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.view.util.YXH_RsaHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：交易平台账户Webser 扩展业务类
 * 
 */
public class OrderGatheringBusiness {	
		
	//验证订单
	public static YXH_ResultBean<OrderGatheringModel> getPemission(Context context,String phone,String ordernumber,String price,String payerType) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		YXH_ResultBean<OrderGatheringModel> mResultBean = new YXH_ResultBean<OrderGatheringModel>();
		// The hash input is phone, order number, price and key concatenated with no separators, in
		// that order; payerType is sent but left out of the hash. For example, phone "138", order
		// "A1" and price "9.9" give "138A19.9" followed by the key.
		String authStrings = YXH_MD5.GetHashFromString(phone+ordernumber+price+YXH_AppConfig.getOrderGatheringKey());
		WebserviceHelper web = new WebserviceHelper(context);
		Map<String, String> map = new HashMap<String,String>();
		map.put("phone", phone);
		map.put("ordernum", ordernumber);
		map.put("price", price);
		map.put("payerType",payerType);
		map.put("authString", authStrings);
		// The namespace from getAdSpace is passed on its own and also prefixed to the operation
		// name as the last argument.
		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "GetPermissionExt", YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace() +"GetPermissionExt");
		if(!result){
			mResultBean.setSuccess(false);
			// On failure, result holds the error text. Only an exact match with 网络断开 is shown to
			// the caller as is; null, empty or any other text becomes the generic
			// connection-failure message.
			String bakresult = web.result;
			if(bakresult == null || bakresult.length() == 0){
				mResultBean.setMsg("连接服务器失败.");
			}else{
				if(bakresult.compareTo("网络断开")==0){
					mResultBean.setMsg("网络断开");
				}else{
					mResultBean.setMsg("连接服务器失败.");
				}
			}
		}else {
			String json = web.result;
			if(json != null && json.length() > 0){
				// A malformed body makes this constructor throw JSONException, which reaches the
				// caller instead of becoming a failed bean; a missing key does the same through
				// getBoolean or getString.
				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if(mResultBean.isSuccess()){
					OrderGatheringModel orderGatheringModel = new OrderGatheringModel();
					orderGatheringModel.setPermissions(jo.getBoolean("Permissions"));
					// IsBankAccount is read as a string, not a boolean.
					orderGatheringModel.setBankAccount(jo.getString("IsBankAccount"));
					orderGatheringModel.setOrderid(jo.getString("OrderId"));
					orderGatheringModel.setOrderNo(jo.getString("OrderNum"));
					mResultBean.setInnerResult(orderGatheringModel);
				}
			}else{
				// A successful call with an empty body is still a failure, with 连接失败 rather than
				// the transport-failure message.
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接失败");
			}
		}
		return mResultBean;
	}
	//开通异通服务，返回订单号
	public static YXH_ResultBean<String> getUsersOpenServiceYTOrderNu(Context mContext,String phone,String species,
			  														  String payType,String userpwdBak) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();
		// Every input, the password included, goes through getYXHRSAPayPassword, and only these
		// transformed values are sent and hashed.
		String rsaphone= YXH_RsaHelper.getYXHRSAPayPassword(phone);
		String rsaspecies = YXH_RsaHelper.getYXHRSAPayPassword(species);
		String rsapayType= YXH_RsaHelper.getYXHRSAPayPassword(payType);
		String password=YXH_RsaHelper.getYXHRSAPayPassword(userpwdBak);
		// The hash covers the transformed phone, species, payType and password, then the key, in
		// that order.
		String authStrings = YXH_MD5.GetHashFromString(rsaphone+rsaspecies+rsapayType+password+YXH_AppConfig.getOrderGatheringKey());
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String,String>();
		map.put("phone", rsaphone);
		map.put("species", rsaspecies);
		map.put("payType", rsapayType);
		map.put("userpwdBak", password);
		map.put("authString", authStrings);
		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "UsersOpenServiceYT", YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace() + "UsersOpenServiceYT");
		if(!result){
			mResultBean.setSuccess(false);
			String bakresult = web.result;
			if(bakresult == null || bakresult.length() == 0){
				mResultBean.setMsg("连接服务器失败.");
			}else{
				if(bakresult.compareTo("网络断开")==0){
					mResultBean.setMsg("网络断开");
				}else{
					mResultBean.setMsg("连接服务器失败.");
				}
			}
		}else {
			String json = web.result;
			if(json != null && json.length() > 0){
				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if(mResultBean.isSuccess()){
					// The key here is spelled Ordernum, while getPemission reads OrderNum. JSON
					// keys are case-sensitive, so each spelling must match its own operation's
					// response.
					String orderNu =jo.getString("Ordernum");
					mResultBean.setInnerResult(orderNu);
				}
			}else{
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接失败");
			}
		}
		return mResultBean;
	}
	// 获取收款订单
	public static YXH_ResultBean<List<GatheringitemModel>> getCollectionHistory(
			Context context, String phone, String orderType, String sortType,
			String count, String index) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException {
		YXH_ResultBean<List<GatheringitemModel>> mResultBean = new YXH_ResultBean<List<GatheringitemModel>>();
		// The list is created before the call, but it is attached only on success, so on any
		// failure the inner result stays unset rather than empty.
		List<GatheringitemModel> gatheringitemModellist = new ArrayList<GatheringitemModel>();
		// The paging values are joined as text with no separators: count "10" and index "0" add
		// "100" before the key.
		String authStrings = YXH_MD5.GetHashFromString(phone + orderType
				+ sortType + count + index
				+ YXH_AppConfig.getOrderGatheringKey());
		WebserviceHelper web = new WebserviceHelper(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("orderType", orderType);
		map.put("sortType", sortType);
		map.put("count", count);
		map.put("index", index);
		map.put("authString", authStrings);
		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(),
				"CollectionHistory", YXH_AppConfig.getOrderGatheringURL(), map,
				YXH_AppConfig.getAdSpace() + "CollectionHistory");
		if (!result) {
			mResultBean.setSuccess(false);
			String bakresult = web.result;
			if (bakresult == null || bakresult.length() == 0) {
				mResultBean.setMsg("连接服务器失败.");
			} else {
				if (bakresult.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			}
		} else {
			String json = web.result;
			if (json != null && json.length() > 0) {
				Log.i("hjson == "+json, "hjson == "+json);
				JSONObject jo = new JSONObject(json);
				Log.i("",
						"==================RealName:json:"
								+ jo.toString());
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if (mResultBean.isSuccess()) {
					// On success the message is overwritten with the Balance field, so callers
					// read the balance through getMsg.
					mResultBean.setMsg(jo.getString("Balance"));
					Log.i("issuccess 为true", "issuccess 为true");
					// A missing List throws JSONException; an empty array yields an empty list
					// with success still true.
					JSONArray jw = jo.getJSONArray("List");
					for (int i = 0; i < jw.length(); i++) {
						JSONObject jlist = jw.getJSONObject(i);
						GatheringitemModel gatheringitemModel = new GatheringitemModel();
						gatheringitemModel.setGatheringordercard(jlist.getString("CardNumber"));
						gatheringitemModel.setGatheringorderno(jlist.getString("OrderNumber"));
						gatheringitemModel.setGatheringorderpeople(jlist.getString("Payee"));
						gatheringitemModel.setGatheringordertime(jlist.getString("Createtime"));
						gatheringitemModel.setOrdermoney(jlist.getString("Price"));
						// Status codes "0" to "3" map to 已废除, 未付款, 已付款 and 已完成; any other value,
						// such as "4", becomes 未知.
						String statusint = jlist.getString("Status");
						if(statusint.equals("0")){
							gatheringitemModel.setOrderstatus("已废除");
						}else if(statusint.equals("1")){
							gatheringitemModel.setOrderstatus("未付款");
						}else if(statusint.equals("2")){
							gatheringitemModel.setOrderstatus("已付款");
						}else if(statusint.equals("3")){
							gatheringitemModel.setOrderstatus("已完成");
						}else{
							gatheringitemModel.setOrderstatus("未知");
						}
						gatheringitemModellist.add(gatheringitemModel);
					}
					mResultBean.setInnerResult(gatheringitemModellist);
					// Returning here gives the same result as falling through to the final return.
					return mResultBean;
	
				}
			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接失败");
			}
		}
		return mResultBean;
	}
}
