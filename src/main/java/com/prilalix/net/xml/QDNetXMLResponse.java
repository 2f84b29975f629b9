/*
 * Turns its request's HTTP reply into either a parsed bean or a raw stream. With pull parsing, the
 * body is buffered and walked by an XmlPullParser whose start and end tags go to the QDXMLParser
 * given by setParser, and at the end that parser's bean is stored and the system-error flag
 * cleared. An element named error instead stops the walk and reports its returnCode, desc and
 * dlUrl through onSystemError. Parser, state and I/O exceptions are only printed.
 */
package com.prilalix.net.xml;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML请求返回值处理
 */
public class QDNetXMLResponse extends QDNetResponse{

	private QDXMLParser parser;
	
	public static final String RETURN_CODE = "returnCode";
	
	public static final String DESC = "desc";
	
	public static final String DLURL = "dlUrl";

	public QDNetXMLResponse(QDNetRequest request) {
		super(request);
	}

	/**
	 * 处理服务器返回
	 */
	@Override
	public void processResponse() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xpp = factory.newPullParser();
            
            
            HttpEntity httpEntity = this.getHttpResponse().getEntity();
            InputStream in = httpEntity.getContent();
            if(this.getRequest().isPullParse()){
	            ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	    		byte[] buffer = new byte[1024];  
	    		int len;  
	    		while((len = in.read(buffer)) != -1){  
	    			outStream.write(buffer, 0, len);  
	    		}  
	    		in.close();
	    		// The body is decoded as UTF-8 and then re-encoded with the platform default
	    		// charset, which on Android is UTF-8, so the bytes match the encoding declared to
	    		// the parser.
	    		String tring = new String(outStream.toByteArray(), "utf-8");
	    		ByteArrayInputStream binString = new ByteArrayInputStream(tring.getBytes());
	    		xpp.setInput(binString, "UTF-8");
	            int type = xpp.getEventType();
	            // This check comes after the body has been read and the stream closed, so without
	            // a parser the response is consumed, yet no bean is set and the flag is left as it
	            // was.
	            if(null == parser){
	            	return ;
	            }
	            while (type != XmlPullParser.END_DOCUMENT) {
	            	
	            	if ("error".equals(xpp.getName())) {
	            		// A missing or non-numeric returnCode makes parseInt throw
	            		// NumberFormatException, which none of the catch blocks handle.
	            		int errorCode = Integer.parseInt(xpp.getAttributeValue("", RETURN_CODE));
	            		String errorDesc = xpp.getAttributeValue("", DESC);
	            		String dlurl = xpp.getAttributeValue("", DLURL);
	            		this.setIsSysError(true);
	            		this.onSystemError(errorCode, errorDesc, dlurl);
	            		return;
	            	}
	            	switch (type) {
                    case XmlPullParser.START_TAG:
                        parser.startElement(xpp);
                        break;
                    case XmlPullParser.END_TAG:
                    	parser.endElement(xpp);
                        break;
                    }
	            	type = xpp.next();
	            }
	            this.setbean(parser.getBean());
	            this.setIsSysError(false);
            }else{
            	this.setResultInputStream(in);
            }
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public QDXMLParser getParser() {
		return parser;
	}

	public void setParser(QDXMLParser parser) {
		this.parser = parser;
	}

}
