// Stand-in for ksoap2-android's SoapEnvelope: the SOAP 1.1/1.2 envelope written around the body and read back from the answer.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final int VER12 = 120;
	protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"");
		sb.append(version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/");
		sb.append("\" xmlns:i=\"").append(XSI).append("\"><soap:Body>");
		writeBody(sb);
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	/** Reads an answer into bodyIn; a SOAP Fault is thrown as an IOException. */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Bad SOAP answer: " + e.getMessage(), e);
		}
		Element body = child(doc.getDocumentElement(), "Body");
		Element first = body == null ? null : child(body, null);
		if (first == null) {
			throw new IOException("SOAP answer without body");
		}
		// A fault is thrown here as a plain IOException; ksoap2 instead stores a SoapFault in
		// bodyIn and throws it from getResponse.
		if ("Fault".equals(first.getLocalName())) {
			Element msg = child(first, "faultstring");
			if (msg == null) {
				msg = child(first, "Reason");
			}
			throw new IOException("SOAP Fault: " + (msg != null ? msg : first).getTextContent().trim());
		}
		bodyIn = parseBody(first);
	}

	protected static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	protected abstract void writeBody(StringBuilder sb);

	protected abstract Object parseBody(Element element);
}
