/*
 * Supplies app-wide settings through static getters that read the IsDebug flag at call time. The
 * identification, real-name page and message-centre addresses switch between a staging host and a
 * live host. The database name and version, the namespace, the key and the share texts come back
 * the same in either mode. Nothing is cached, so callers always see the current flag.
 */
package com.cn.cyderia.activity;

import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;

public class AppConfig {
	/**
	 * Copied once from YXH_AppConfig.IsDebug when this class initialises, so a later change to
	 * that field alone does not change the endpoints chosen here.
	 */
	public static boolean IsDebug = YXH_AppConfig.IsDebug;
	
	
	public static boolean getIsDebug(){
		return IsDebug;
	}
	
	public static int getDBVersion(){
		if(IsDebug){
			
		}
		return 25;
	}
	
	public static String getAdSpace(){
		if(IsDebug){
            
		}
		return "http://tempuri.org/";
	}
	
	
	public static final String getDBNAME(){
		if(IsDebug){
			
		}
		return "msg.db";
	}
	
	public static String getRealNameUrl(){
		return IsDebug?"http://account.staging.example:81/service/IdentifyService.asmx":"http://account.live.example/service/identifyservice.asmx";
	}
	
	public static String getRealNameV2Url(){
		return IsDebug?"http://account.staging.example:81/service/IdentifyServiceV2.asmx":"http://account.live.example/service/identifyserviceV2.asmx";
	}

	public static final String getRealNameKey() {
		if(IsDebug){
			
		}
		return "REALNAME_SERVICE_KEY_PLACEHOLDER";
	}
	
	public static String getRealNameHttpUrl(){
		return IsDebug?"http://account.staging.example:81/service/RealnameAuthentication.aspx":"http://account.live.example/service/RealnameAuthentication.aspx";
	}
	
	public static final String getSMS_STR(){
		// Either mode yields the same text: the fixed invitation sentence, then the spread URL
		// with the user's phone appended directly after it, so the link ends with that phone.
		return IsDebug?"E达通推出网络电话啦，赶紧下载安卓app体验下吧,更多惊喜等着你哦！" + YXH_AppConfig.getSpreadUrl() + User.getUserPhone():"E达通推出网络电话啦，赶紧下载安卓app体验下吧,更多惊喜等着你哦！" + YXH_AppConfig.getSpreadUrl() + User.getUserPhone();
	}
	
	public static final String getSMS_HONBao(){
		// The sender is the user name when it is non-null and non-empty, otherwise the phone. With
		// an empty name and phone P the text starts "您的好友：P" and the link still ends with P.
		return IsDebug?(User.getUserName() != null && User.getUserName().length() > 0 ? ("您的好友：" + User.getUserName()+"给您发了个红包，赶紧点击链接注册领取吧！"+ YXH_AppConfig.getSpreadUrl() + User.getUserPhone()) : ("您的好友：" + User.getUserPhone()+"给您发了个红包，赶紧点击链接注册领取吧！"+ YXH_AppConfig.getSpreadUrl() + User.getUserPhone())):
		    (User.getUserName() != null && User.getUserName().length() > 0 ? ("您的好友：" + User.getUserName()+"给您发了个红包，赶紧点击链接注册领取吧！"+ YXH_AppConfig.getSpreadUrl() + User.getUserPhone()) : ("您的好友：" + User.getUserPhone()+"给您发了个红包，赶紧点击链接注册领取吧！"+ YXH_AppConfig.getSpreadUrl() + User.getUserPhone()));
	}
	
	public static String getAddMsgUrl(){
		return IsDebug?"http://inbox.staging.example:81/MsgCenterService.asmx?wsdl":"http://inbox.live.example/MsgCenterService.asmx?wsdl";
	}
}
