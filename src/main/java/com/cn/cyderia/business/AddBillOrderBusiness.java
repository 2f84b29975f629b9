/*
 * Wraps the order-collection web service. Each static method hashes its parameters with MD5, in a
 * fixed order and followed by the collection key from YXH_AppConfig, and puts the same values into
 * a parameter map. It then calls one named service method through a new WebserviceHelper. The raw
 * reply is read from web.result only after the request returns. Transport failure, an empty reply
 * and the server's IsSuccess/Msg fields all end up in one YXH_ResultBean, and a parsed model is
 * attached only when the server reports success.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.BillOrderNoModel;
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

public class AddBillOrderBusiness
{
	/**
	 * 
	 * 功能描述：用户获取订单hao
	 * 
	 */
	public static YXH_ResultBean<BillOrderNoModel> getOrderNo(Context context,
			String phone, String payerType, String appType)
			throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		// Every branch below sets both the success flag and a message; the inner result is set
		// only when the server reports success, so callers must check isSuccess before reading it.
		YXH_ResultBean<BillOrderNoModel> mYXH_ResultBean = new YXH_ResultBean<BillOrderNoModel>();

		/*--------------------------生成鉴权密码-----------------------------*/
		String authString = YXH_MD5.GetHashFromString(phone+payerType+appType
				+ YXH_AppConfig.getOrderGatheringKey());
		/*----------------------------------------------------------*/

		WebserviceHelper web = new WebserviceHelper(context);

		// The auth string is the MD5 of phone, payerType and appType joined with no separator and
		// then the key, so the server can verify it only if it uses the same order and values;
		// e.g. phone "p", payerType "1", appType "2" hash "p12" followed by the key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("payerType", payerType);
		map.put("appType", appType);
		map.put("authString", authString);

		// Calls AddBillOrder at the order-collection URL; the last argument is the namespace
		// joined with the method name, and the returned boolean only reports whether the call
		// completed, not whether the server accepted the request.
		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "AddBillOrder",
				YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace()
						+ "AddBillOrder");
		// On failure web.result holds whatever text the helper left: the exact
		// network-disconnected string is passed through, and anything else, including null or
		// empty, becomes the generic connection-failure message.
		if (!result)
		{
			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				// 断网处理
				if (json.compareTo("网络断开") == 0)
				{
					mYXH_ResultBean.setMsg("网络断开");
				} else
				{
					mYXH_ResultBean.setMsg("连接服务器失败.");
				}
			} else
			{
				mYXH_ResultBean.setMsg("连接服务器失败.");
			}
		} else
		{
			String json = web.result;
			if (json != null && json.length() > 0)
			{
				// A reply that is not a JSON object, or lacks IsSuccess or Msg, throws
				// JSONException, which reaches the caller instead of being folded into the bean.
				JSONObject jo = new JSONObject(json);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));
				// Order fields are read only on success, so a failure reply need not carry
				// Permissions, IsBankAccount or OrderNum, but a success reply missing any of them
				// throws.
				if (mYXH_ResultBean.isSuccess())
				{
					BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
					mBillOrderNoModel.setPermissions(jo
							.getBoolean("Permissions"));
					// IsBankAccount is read as an int, not a boolean, and stored as that int.
					mBillOrderNoModel.setBankAccount(jo
							.getInt("IsBankAccount"));
					mBillOrderNoModel.setOrderNo(jo.getString("OrderNum"));
					mYXH_ResultBean.setInnerResult(mBillOrderNoModel);
				}
			} else
			{
				// A completed call with an empty body counts as a failure and gets its own
				// message, distinct from the transport-failure text.
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接失败");
			}
		}

		return mYXH_ResultBean;
	}

	/**
	 * 
	 * 功能描述：提交订单的延时类型（SelectDelay）
	 * 
	 */
	public static YXH_ResultBean<String> SelectDelay(Context context,
			String ordernum, String price,String delayType) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<String> mYXH_ResultBean = new YXH_ResultBean<String>();

		/*--------------------------生成鉴权密码-----------------------------*/
		String authString = YXH_MD5.GetHashFromString(ordernum+price+delayType
				+ YXH_AppConfig.getOrderGatheringKey());
		/*----------------------------------------------------------*/

		WebserviceHelper web = new WebserviceHelper(context);

		// Signed over ordernum, price and delayType in that order, then the key; price is hashed
		// exactly as the caller's string, so "10" and "10.00" give different signatures.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordernum", ordernum);
		map.put("price", price);
		map.put("delayType", delayType);
		map.put("authString", authString);

		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "SelectDelay",
				YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace()
						+ "SelectDelay");
		if (!result)
		{
			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				// 断网处理
				if (json.compareTo("网络断开") == 0)
				{
					mYXH_ResultBean.setMsg("网络断开");
				} else
				{
					mYXH_ResultBean.setMsg("连接服务器失败.");
				}
			} else
			{
				mYXH_ResultBean.setMsg("连接服务器失败.");
			}
		} else
		{
			String json = web.result;
			if (json != null && json.length() > 0)
			{
				// Only IsSuccess and Msg are read here; no inner result is ever set, so callers
				// get a null inner value even on success.
				JSONObject jo = new JSONObject(json);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));
			} else
			{
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接失败");
			}
		}

		return mYXH_ResultBean;
	}

	/**
	 * 
	 * 功能描述：提交订单收款，参数经RSA加密后发送，成功时返回金额
	 * 
	 */
	public static YXH_ResultBean<OrderGatheringModel> addOrderReceipt(
			Context context, String phone, String species, String payType,
			String ordernumber,String userpwdBak) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<OrderGatheringModel> mYXH_ResultBean = new YXH_ResultBean<OrderGatheringModel>();

		// Each field, including the order number and the password, is encrypted separately with
		// the same RSA helper, and the map and the auth string both use these ciphertexts, never
		// the plain inputs.
		String rsaphone=YXH_RsaHelper.getRSAPayPassword(phone);
		String rsaspecies=YXH_RsaHelper.getRSAPayPassword(species);
		String rsapayType=YXH_RsaHelper.getRSAPayPassword(payType);
		String rsaordernumber=YXH_RsaHelper.getRSAPayPassword(ordernumber);
		String password=YXH_RsaHelper.getRSAPayPassword(userpwdBak);
		
		/*--------------------------生成鉴权密码-----------------------------*/
		String authStrings = YXH_MD5.GetHashFromString(rsaphone+rsaspecies+rsapayType
				+rsaordernumber+password+ YXH_AppConfig.getOrderGatheringKey());
		 
		/*----------------------------------------------------------*/

		WebserviceHelper web = new WebserviceHelper(context);

		 
		// The auth string was built from the encrypted values in the order phone, species,
		// payType, ordernumber, password and then the key. Because the map reuses the same
		// variables, the sent values match the hashed ones even though each field is encrypted
		// only once.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", rsaphone);
		map.put("species", rsaspecies);
		map.put("payType", rsapayType);
		map.put("ordernumber", rsaordernumber);
		map.put("userpwdBak", password);
		map.put("authString", authStrings);

		Log.i("testresult g = ", "testresult g = " );
		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "AddorderReceiptExt",
				YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace()
						+ "AddorderReceiptExt");
		if (!result)
		{
			Log.i("testresult n = ", "testresult = ");
			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				// 断网处理
				if (json.compareTo("网络断开") == 0)
				{
					mYXH_ResultBean.setMsg("网络断开");
				} else
				{
					mYXH_ResultBean.setMsg("连接服务器失败.");
				}
			} else
			{
				mYXH_ResultBean.setMsg("连接服务器失败.");
			}
		} else
		{
			String json = web.result;
			Log.i("==================tocash:json:1", "==================tocash:json:1" + json);
			if (json != null && json.length() > 0)
			{
				
				JSONObject jo = new JSONObject(json);
				Log.i("", "==================RealName:json:" + jo);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));
				// On success only the Amount field is read, kept as a string inside an
				// OrderGatheringModel.
				if (mYXH_ResultBean.isSuccess())
				{
					OrderGatheringModel orderGatheringModel=new OrderGatheringModel();
					orderGatheringModel.setAmount(jo.getString("Amount"));
					mYXH_ResultBean.setInnerResult(orderGatheringModel);
				}
			} else
			{
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接失败");
			}
		}

		return mYXH_ResultBean;
	}

	/**
	 * 
	 * 功能描述：获取收款历史记录，成功时Msg为余额
	 * 
	 */
	public static YXH_ResultBean<List<GatheringitemModel>> getCollectionHistory(
			Context context, String phone, String orderType, String sortType,
			String count, String index) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<List<GatheringitemModel>> mYXH_ResultBean = new YXH_ResultBean<List<GatheringitemModel>>();

		// The list is created before the call but attached only on success, so a failed call
		// returns a bean with no inner list rather than an empty one.
		List<GatheringitemModel> gatheringitemModellist = new ArrayList<GatheringitemModel>();

		/*--------------------------生成鉴权密码-----------------------------*/
		String authString = YXH_MD5.GetHashFromString(phone + orderType
				+ sortType + count + index
				+ YXH_AppConfig.getOrderGatheringKey());
		/*----------------------------------------------------------*/

		WebserviceHelper web = new WebserviceHelper(context);

		// count and index are passed as strings and signed in the order phone, orderType,
		// sortType, count, index; e.g. count "10" and index "0" add "100" to the hashed text
		// before the key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("orderType", orderType);
		map.put("sortType", sortType);
		map.put("count", count);
		map.put("index", index);
		map.put("authString", authString);

		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "CollectionHistory",
				YXH_AppConfig.getOrderGatheringURL(), map, YXH_AppConfig.getAdSpace()
						+ "CollectionHistory");
		if (!result)
		{
			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				// 断网处理
				if (json.compareTo("网络断开") == 0)
				{
					mYXH_ResultBean.setMsg("网络断开");
				} else
				{
					mYXH_ResultBean.setMsg("连接服务器失败.");
				}
			} else
			{
				mYXH_ResultBean.setMsg("连接服务器失败.");
			}
		} else
		{
			String json = web.result;
			if (json != null && json.length() > 0)
			{
				Log.i("hjson == "+json, "hjson == "+json);
				JSONObject jo = new JSONObject(json);
				Log.i("", "==================RealName:json:" + jo);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));
				if (mYXH_ResultBean.isSuccess())
				{
					// On success Msg is overwritten with the Balance field, so callers read the
					// balance from getMsg and the server's own message is discarded.
					mYXH_ResultBean.setMsg(jo.getString("Balance"));
					Log.i("issuccess 为true", "issuccess 为true");
					// A success reply must contain a List array or JSONException is thrown; an
					// empty array yields an empty list.
					JSONArray jw = jo.getJSONArray("List");
					for (int i = 0; i < jw.length(); i++)
					{
						JSONObject jlist = jw.getJSONObject(i);
						GatheringitemModel gatheringitemModel = new GatheringitemModel();
						gatheringitemModel.setGatheringordercard(jlist.getString("CardNumber"));
						gatheringitemModel.setGatheringorderno(jlist.getString("OrderNumber"));
						gatheringitemModel.setGatheringorderpeople(jlist.getString("Payee"));
						gatheringitemModel.setGatheringordertime(jlist.getString("Createtime"));
						gatheringitemModel.setOrdermoney(jlist.getString("Price"));
						// Status arrives as a string and is matched exactly: "0" abolished, "1"
						// unpaid, "2" paid, "3" completed. Any other text, such as "4" or "01",
						// falls to the unknown label.
						String statusint = jlist.getString("Status");
						if (statusint.equals("0"))
						{
							gatheringitemModel.setOrderstatus("已废除");
						} else if (statusint.equals("1"))
						{
							gatheringitemModel.setOrderstatus("未付款");
						} else if (statusint.equals("2"))
						{
							gatheringitemModel.setOrderstatus("已付款");
						} else if (statusint.equals("3"))
						{
							gatheringitemModel.setOrderstatus("已完成");
						} else
						{
							gatheringitemModel.setOrderstatus("未知");
						}
						gatheringitemModellist.add(gatheringitemModel);
					}
					// Items keep the server's array order; no sorting is done on the client.
					mYXH_ResultBean.setInnerResult(gatheringitemModellist);
				}
			} else
			{
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接失败");
			}
		}

		return mYXH_ResultBean;
	}
	
	
	
	/**
	 * 
	 * 功能描述：用户获取订单hao（附带支付金额）
	 * 
	 */
	public static YXH_ResultBean<BillOrderNoModel> getOrderNoEx(Context context,
			String phone, int payerType, int appType, int payprice)
			throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<BillOrderNoModel> mYXH_ResultBean = new YXH_ResultBean<BillOrderNoModel>();

		/*--------------------------生成鉴权密码-----------------------------*/
		String authString = YXH_MD5.GetHashFromString(phone+payerType+appType
				+payprice+ YXH_AppConfig.getOrderGatheringKey());
		/*----------------------------------------------------------*/

		WebserviceHelper web = new WebserviceHelper(context);

        // Values are typed as Object because payerType, appType and payprice are ints, which is
        // why GetRequst_byObject is used. Since phone comes first in the hashed expression, the
        // ints are appended as decimal text: "p", 1, 2 and 500 give "p12500" before the key.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
		map.put("payerType", payerType);
		map.put("appType", appType);
		map.put("payprice", payprice);
		map.put("authString", authString);

		// Unlike getOrderNo, this calls BillGupPay at the new order-collection URL, though the
		// reply is parsed the same way into a BillOrderNoModel.
		boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "BillGupPay",
				YXH_AppConfig.getNewOrderGatheringURL(), map, YXH_AppConfig.getAdSpace()
						+ "BillGupPay");
		if (!result)
		{
			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				// 断网处理
				if (json.compareTo("网络断开") == 0)
				{
					mYXH_ResultBean.setMsg("网络断开");
				} else
				{
					mYXH_ResultBean.setMsg("连接服务器失败.");
				}
			} else
			{
				mYXH_ResultBean.setMsg("连接服务器失败.");
			}
		} else
		{
			String json = web.result;
			if (json != null && json.length() > 0)
			{
				JSONObject jo = new JSONObject(json);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));
				if (mYXH_ResultBean.isSuccess())
				{
					BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
					mBillOrderNoModel.setPermissions(jo
							.getBoolean("Permissions"));
					mBillOrderNoModel.setBankAccount(jo
							.getInt("IsBankAccount"));
					mBillOrderNoModel.setOrderNo(jo.getString("OrderNum"));
					mYXH_ResultBean.setInnerResult(mBillOrderNoModel);
				}
			} else
			{
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接失败");
			}
		}

		return mYXH_ResultBean;
	}

}
