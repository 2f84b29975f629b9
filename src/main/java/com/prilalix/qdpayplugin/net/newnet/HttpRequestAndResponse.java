/*
 * Sends a parsed JSON reply to the parser chosen by an integer interface key and returns that
 * parser's string array. Each of the keys 1 to 13 and 16 calls one static parser inside its own
 * try block, so any exception is printed and the method returns null instead of throwing. Callers
 * therefore get null for an unmatched key, for a parser failure, or when a parser itself returns
 * null. The Activity argument is not read here.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;

import com.prilalix.qdpayplugin.net.pay.PayPluginPromptlypayJsonParser;
import com.prilalix.qdpayplugin.net.payment.SalePayeeNameJsonParser;
import com.prilalix.qdpayplugin.net.repayment.RepaymentOrderJsonParser;
import com.prilalix.qdpayplugin.net.transfer.QDTransferImageJsonParser;
import com.prilalix.qdpayplugin.net.transfer.ValidateImageJsonParser;
import com.prilalix.qdpayplugin.sign.SignJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AddProtocolAccountJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountDetailJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountsStateJson;
import com.prilalix.qdpayplugin.view.camera.UploadPhotoJsonParser;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationJson;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationStateJson;

import org.json.JSONObject;

public class HttpRequestAndResponse {
	
	// 解析请求到的数据
	public static String[] resolveRepose(Activity activity, JSONObject reposeJson,int interfaceKey) {
		// Stays null unless a matched parser returns normally.
		String [] resultStrings=null;				
		// Keys 14 and 15 have no case, so like any other unmatched key they fall through to
		// default and give null.
		switch (interfaceKey) {

		// 检测版本
		case 1:
			try {			
				// For key 1 the array comes from CheckVersionResolve, with code and description at
				// 0 and 1. A reply missing either response key makes that method throw, which this
				// catch turns into a null result.
				resultStrings=CheckVersionResolve.resolveCheckVersionResponse(reposeJson);					
				} catch (Exception e) {
				e.printStackTrace();	
			}
			break;
		
			
		// 	转账需要的图片	
		case 2:		
			try {				
				// Each case catches Exception rather than only JSONException, so runtime errors
				// inside a parser also end as a null result.
				resultStrings=QDTransferImageJsonParser.qDTransferImageJsonParser(reposeJson);					
				} catch (Exception e) {
				e.printStackTrace();	
			}			
			break;
			
		// 转账验签码发送短信接口
		case 3:		
			try {				
				resultStrings=ValidateImageJsonParser.validateImageJsonParser(reposeJson);					
				} catch (Exception e) {
				e.printStackTrace();	
			}			
			break;
			
		// 提交实时交易	
		case 4:			
			try {
				resultStrings=PayPluginPromptlypayJsonParser.payPluginPromptlypayJsonParser(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;
			
		// 提交还款	
		case 5:			
			try {
				resultStrings=RepaymentOrderJsonParser.repaymentOrderJsonParser(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}
			
			break;
			
			
		// 上传照片
		case 6:		
			try {
				resultStrings=UploadPhotoJsonParser.uploadPhotoJsonParser(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}
			
			break;
			
		// 提交实名认证	
		case 7:		
			try {
				resultStrings=RealNameAuthenticationJson.realNameAuthenticationJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}
			
			break;
			
			
		// 查询实名认证状态	
		case 8:			
			try {
				resultStrings=RealNameAuthenticationStateJson.realNameAuthenticationStateJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;
			
		// 查询转账银行记录	
		case 9:			
			try {
				resultStrings=QueryProtocolAccountJson.queryProtocolAccountJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;
		
		// 添加转账协议	
		case 10:			
			try {
				resultStrings=AddProtocolAccountJson.addProtocolAccountJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;	
			
		// 查询所有转账协议状态	
		case 11:			
			try {
				resultStrings=QueryProtocolAccountsStateJson.queryProtocolAccountsStateJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;
			
		// 查询转账协议银行详情	
		case 12:			
			try {
				resultStrings=QueryProtocolAccountDetailJson.queryProtocolAccountDetailJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;	
			
		// 查询收款方名称	
		case 13:			
			try {
				// Key 13 calls a method named payPluginPromptlypayJsonParser, but on
				// SalePayeeNameJsonParser, not on the PayPluginPromptlypayJsonParser class that
				// key 4 uses.
				resultStrings=SalePayeeNameJsonParser.payPluginPromptlypayJsonParser(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;
			
			
		// 是否需要验证签名过程	
		case 16:			
			try {
				resultStrings=SignJson.signJson(reposeJson);				
				} catch (Exception e) {
				e.printStackTrace();				
			}			
			break;	
			
		
		// Unknown keys leave resultStrings null.
		default:		
			break;
		}		
		return resultStrings;		
			
	}

}
