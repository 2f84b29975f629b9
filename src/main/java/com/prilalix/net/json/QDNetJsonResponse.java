/*
 * Handles a JSON reply to a QDNetJsonRequest. processResponse reads the HTTP body, hands it to the
 * parser that was set and stores the parser's bean. System errors go to the request's error
 * listener. A parser must be set before processResponse runs, or the reply is ignored.
 */
package com.prilalix.net.json;

import com.prilalix.net.QDNetResponse;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Json请求返回值处理
 */
public class QDNetJsonResponse extends QDNetResponse {

	private QDJsonParser parser;

	public QDNetJsonResponse(QDNetJsonRequest request) {
		super(request);
	}

	/**
	 * 处理服务器返回：正文按 UTF-8 读成 JSON 交给解析器；解析失败时 bean 为空
	 */
	@Override
	public void processResponse() {
		QDJsonParser p = getParser();
		// With no parser, nothing is read, and the bean and the system-error flag are left as they
		// were.
		if (p == null) {
			return;
		}
		try {
			String body = EntityUtils.toString(getHttpResponse().getEntity(), "UTF-8");
			// trim lets a body with surrounding whitespace still parse. A body that is not a JSON
			// object throws and ends in the catch.
			p.parseJSON(new JSONObject(body.trim()));
			setbean(p.getBean());
			// The system-error flag is cleared only after the parse and setbean succeed, so any
			// exception above leaves it unchanged.
			setIsSysError(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 系统错误交给请求的错误回调
	 */
	@Override
	public void onSystemError(int errorCode, String errorDesc, String dlurl) {
		QDNetJsonRequest request = (QDNetJsonRequest) getRequest();
		// With no listener set, the error is dropped silently.
		if (request.getErrorListener() != null) {
			request.getErrorListener().onSystemError(request, errorCode, errorDesc, dlurl);
		}
	}

	public QDJsonParser getParser() {
		return parser;
	}

	public void setParser(QDJsonParser parser) {
		this.parser = parser;
	}
}
