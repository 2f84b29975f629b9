/*
 * Makes blocking SOAP 1.1 calls and reports success through the boolean return value, leaving the
 * response text in the public field result. Each call first checks connectivity through
 * NetworkDetector with the stored context. It then adds the map entries as properties, registers
 * base64 marshalling, and calls with the given soapAction and a 60-second timeout. Because of that
 * wait, callers should run it off the main thread. The no-argument constructor leaves mContext
 * null, and that null is passed as is to detectNetwork.
 */
package com.cn.cyderia.view.util;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceHelper 
{
	/**
	 * Set to the offline message when there is no network and to the response text on success.
	 * Other failures leave the previous value, so check the return value before reading it.
	 */
	public String result="";
	private Context mContext;
	
	public WebserviceHelper(){}
	
	public WebserviceHelper(Context _Context)
	{
		mContext=_Context;
	}
	
	/**
	 * @param NameSpace 命名空间
	 * @param MethodnNme 方法名
	 * @param URL  webservice 连接 URL
	 * @param props  参数
	 * @return
	 */
	public boolean GetRequst(String NameSpace,String MethodnNme,String URL,Map<String,String> props,String soapAction) 
	{
		boolean flag=false;
		boolean network_states=NetworkDetector.detectNetwork(mContext);
		
		//检查是否有网络连接
		if(!network_states)
		{
			result="网络断开";
			return flag;
		}
		
		SoapObject request=new SoapObject(NameSpace,MethodnNme);
		// A null map fails here, but an empty map is sent as a call with no parameters, unlike
		// GetRequst_byObject.
		if(props==null)
		{
			Log.d("IsUpdateBusiness", "@@@map没参数");
			return flag;
		}
		
		else
		{
			//添加参数
			if(props!=null)
			{
				Set<String> keySet = props.keySet();
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					Object key = iterator.next();
					request.addProperty(key.toString(), props.get(key));
				}
			}
			
		}		
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet=true;
		// Registering MarshalBase64 lets byte[] values be sent as base64.
		new MarshalBase64().register(envelope);
		try
		{
			HttpTransportSE ht=getHttpTransportSE(URL,60000);
			ht.debug=true;
			envelope.bodyOut = request;
			ht.call(soapAction, envelope);
			Object obj=envelope.getResponse();
			// If the response is null, toString throws NullPointerException, which is caught, so
			// the method returns false.
			result=obj.toString();
			flag=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return flag;		
	}
	
	/**
	 * @param NameSpace 命名空间
	 * @param MethodnNme 方法名
	 * @param URL  webservice 连接 URL
	 * @param props  参数
	 * @return
	 */
	public boolean GetRequst_byObject(String NameSpace,String MethodnNme,String URL,Map<String,Object> props,String soapAction) 
	{
		boolean flag=false;
		
		boolean network_states=NetworkDetector.detectNetwork(mContext);
		//检查是否有网络连接
		if(!network_states)
		{
			result="网络断开";
			return flag;
		}
		
		SoapObject request=new SoapObject(NameSpace,MethodnNme);
		// Both a null and an empty map fail before any request is sent.
		if(props==null||props.size()<1)
		{
			Log.v("", "===========caonima 没参数:");
			return flag;
		}
		
		

			//添加参数
			if(props!=null)
			{
				Set<String> keySet = props.keySet();
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					Object key = iterator.next();
					request.addProperty(key.toString(), props.get(key));
					// Logs every parameter value as it is added.
					Log.i("", "============"+key.toString() + "::" + props.get(key));
					
				}
			}
		

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet=true;
		
		new MarshalBase64().register(envelope);

		
		try
		{
			HttpTransportSE ht=getHttpTransportSE(URL,60000);
			ht.debug=true;
			envelope.bodyOut = request;
			ht.call(soapAction, envelope);
			Object obj=envelope.getResponse();
			result=obj.toString();
			flag=true;
		}
		catch(ConnectTimeoutException E)
		{ 
			Log.i("Error", "=================Web:ConnectTimeoutException"+E.getMessage());
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("Error", "=================Web:"+e.getMessage());
			
		}
		return flag;		
	}
	

	/**
	 * 判断默认代理主机是否为空
	 * @return
	 */
	private static boolean isGprsNet(){
		// Returns true when Proxy.getDefaultHost reports no default proxy host.
		String proxyHost = Proxy.getDefaultHost();
		return proxyHost == null; 
	}

	/*  
     * 功能：获取HTTP传输  
     *   
     * @param Url String 地址  
     * @param timeout 超时等待时间  
     * @return HttpTransportSE HTTP传输类  
     * @throws IOException  
     */  
	private static HttpTransportSE getHttpTransportSE(String Url,int timeout)  
    throws IOException {   
		HttpTransportSE ht;   
		ht = new HttpTransportSE(Url, timeout);  
		return ht;  
    }  
}
