// Stand-in for ksoap2-android's MarshalBase64: lets an envelope send byte[] properties as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		// Only sets a flag here; ksoap2 instead registers base64Binary type mappings for byte[].
		envelope.base64 = true;
	}
}
