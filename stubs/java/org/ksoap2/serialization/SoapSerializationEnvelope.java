// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes a SoapObject request and reads the answer into SoapObjects.
package org.ksoap2.serialization;

import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first child of the answer's method-response element (a SoapPrimitive, or a SoapObject if it has elements). */
	public Object getResponse() {
		// A body that is not a SoapObject gives null here, where ksoap2 throws a SoapFault; with
		// several properties ksoap2 returns them all in a Vector.
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).values.isEmpty()) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject o = (SoapObject) bodyOut;
		sb.append('<').append(o.name).append(" xmlns=\"");
		escape(sb, o.namespace);
		sb.append("\">");
		writeChildren(sb, o);
		sb.append("</").append(o.name).append('>');
	}

	private void writeChildren(StringBuilder sb, SoapObject o) {
		for (int i = 0; i < o.names.size(); i++) {
			String n = o.names.get(i);
			Object v = o.values.get(i);
			// No i:type attributes are written, unlike ksoap2's default.
			sb.append('<').append(n).append(dotNet ? "" : " xmlns=\"\"");
			if (v == null) {
				sb.append(" i:nil=\"true\"/>");
				continue;
			}
			sb.append('>');
			if (v instanceof SoapObject) {
				writeChildren(sb, (SoapObject) v);
			} else if (v instanceof byte[]) {
				if (!base64) {
					throw new RuntimeException("Cannot serialize: byte[] (MarshalBase64 not registered)");
				}
				sb.append(Base64.encodeToString((byte[]) v, Base64.NO_WRAP));
			} else {
				escape(sb, String.valueOf(v));
			}
			sb.append("</").append(n).append('>');
		}
	}

	private static void escape(StringBuilder sb, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(c);
			}
		}
	}

	@Override
	protected Object parseBody(Element element) {
		return read(element, true);
	}

	private static Object read(Element e, boolean asObject) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return null;
		}
		SoapObject o = asObject ? new SoapObject(e.getNamespaceURI(), e.getLocalName()) : null;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				if (o == null) {
					o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
				}
				o.addProperty(n.getLocalName(), read((Element) n, false));
			}
		}
		return o != null ? o : new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
	}
}
