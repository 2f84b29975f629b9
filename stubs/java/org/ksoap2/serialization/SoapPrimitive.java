// Stand-in for ksoap2-android's SoapPrimitive: a text-valued element of a SOAP answer.
package org.ksoap2.serialization;

public class SoapPrimitive {
	final String namespace;
	final String name;
	final String value;

	/**
	 * Package-private here; ksoap2's constructor is public.
	 */
	SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
