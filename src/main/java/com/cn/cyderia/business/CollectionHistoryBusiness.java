/*
 * Fetches a page of collection order history from a web service and turns it into a result bean
 * holding display-ready list items. The single static method signs the request parameters with an
 * MD5 hash and sends them through WebserviceHelper.GetRequst. It then reads web.result either as
 * an error text or as the JSON response. Every failure path, including thrown exceptions, ends
 * with success false and a Chinese message rather than propagating to the caller.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.GatheringitemModel;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionHistoryBusiness {

	public static YXH_ResultBean<List<GatheringitemModel>> getCollectionHis(
			Context context, String phone, String orderNum, String startTime,
			String endTime, String orderType, String sortType, String count,
			String index) {
		YXH_ResultBean<List<GatheringitemModel>> mResultBean = new YXH_ResultBean<List<GatheringitemModel>>();
		List<GatheringitemModel> gatheringitemModellist = new ArrayList<GatheringitemModel>();
		try {
			// The hash input is the eight parameters in exactly this order followed by the
			// configured key, with no separators, so reordering or adding a parameter changes the
			// signature.
			String authString = YXH_MD5.GetHashFromString(phone + orderNum
					+ startTime + endTime + orderType + sortType + count
					+ index + YXH_AppConfig.getOrderGatheringKey());
			WebserviceHelper web = new WebserviceHelper(context);
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("orderNum", orderNum);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("orderType", orderType);
			map.put("sortType", sortType);
			map.put("count", count);
			map.put("index", index);

			map.put("authString", authString);

			// When GetRequst returns false, web.result is inspected only to pick the message: the
			// exact text "网络断开" is passed through, while empty or any other text becomes the
			// generic connection failure.
			if (!web.GetRequst(
					YXH_AppConfig.getAdSpace(),
					"CollectionHis",
					YXH_AppConfig.getOrderGatheringURL(),
					map,
					YXH_AppConfig.getAdSpace()
							+ "CollectionHis")) {
				mResultBean.setSuccess(false);
				String json = web.result;
				if (json == null || json.length() == 0) {
					mResultBean.setMsg("连接服务器失败.");
				} else if (json.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			} else {
				String json = web.result;

				if (json != null && json.length() > 0) {
					Log.i("hjson == " + json, "hjson == " + json);
					JSONObject jo = new JSONObject(json);
					Log.i("", "==================RealName:json:" + jo);
					mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
					mResultBean.setMsg(jo.getString("Msg"));
					if (mResultBean.isSuccess()) {
						// On success the Msg just stored is overwritten with the Balance field, so
						// callers read the balance through getMsg rather than the server message.
						mResultBean.setMsg(jo.getString("Balance"));
						Log.i("issuccess 为true", "issuccess 为true");
						JSONArray jw = jo.getJSONArray("List");
						for (int i = 0; i < jw.length(); i++) {
							JSONObject jlist = jw.getJSONObject(i);
							GatheringitemModel gatheringitemModel = new GatheringitemModel();
							gatheringitemModel.setGatheringordercard(jlist
									.getString("CardNumber"));
							gatheringitemModel.setGatheringorderno(jlist
									.getString("OrderNumber"));
							gatheringitemModel.setGatheringorderpeople(jlist
									.getString("Payee"));
							gatheringitemModel.setGatheringordertime(jlist
									.getString("Createtime"));
							gatheringitemModel.setOrdermoney(jlist
									.getString("Price"));
							// Status codes "0" to "3" map to fixed labels; any other value, for
							// example "5", becomes "未知" instead of failing.
							String statusint = jlist.getString("Status");
							if (statusint.equals("0")) {
								gatheringitemModel.setOrderstatus("已废除");
							} else if (statusint.equals("1")) {
								gatheringitemModel.setOrderstatus("未付款");
							} else if (statusint.equals("2")) {
								gatheringitemModel.setOrderstatus("已付款");
							} else if (statusint.equals("3")) {
								gatheringitemModel.setOrderstatus("已完成");
							} else {
								gatheringitemModel.setOrderstatus("未知");
							}
							gatheringitemModellist.add(gatheringitemModel);
						}

						// The list is attached only when IsSuccess is true; on false the inner
						// result is never set.
						mResultBean.setInnerResult(gatheringitemModellist);
					}
				} else {
					mResultBean.setSuccess(false);
					mResultBean.setMsg("连接失败");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultBean.setSuccess(false);
			mResultBean.setMsg("连接服务器失败");
		}
		return mResultBean;
	}
}
