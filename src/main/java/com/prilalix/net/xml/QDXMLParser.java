package com.prilalix.net.xml;

import com.prilalix.beans.QDBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * 处理xml数据解析的接口
 */
public abstract interface QDXMLParser {

	/**
	 * 将xml中的元素解析出来，与节点名称比较，给相应的变量赋值。此为解析开始处理。
	 * @param xpp
	 */
    public void startElement(XmlPullParser xpp);
       
	 /**
	 * 处理结束的节点方法。
	 * @param xpp
	 */
    public void endElement(XmlPullParser xpp);

    /**
     * 获取请求成功后解析的数据
     * @return
     */
    public QDBean getBean();
    
}
