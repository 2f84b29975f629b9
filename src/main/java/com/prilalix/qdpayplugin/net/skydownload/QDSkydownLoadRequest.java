/*
 * Builds a bind-card request. The constructor packs its arguments into one XML-like element string
 * and sends it as the "req" parameter, adding the phone type and OS version from
 * Constants.getPhoneMessage() at indices 0 and 1. createQDNetResponse supplies the
 * QDSkydownloadResponse, whose parser reads the JSON reply into a QDSkydownloadBean.
 */
package com.prilalix.qdpayplugin.net.skydownload;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;

public class QDSkydownLoadRequest extends QDNetJsonRequest {

	QDSkydownloadResponse response;

	public QDSkydownLoadRequest(Context context, INetErrorListener listener, String appsign, String pbcclientgid,

			String apporderid, String eqno, String phoneeqno, String displayinfo, String addinfo, String cardno,

			String cardpassword, String trackinfo, String loc, String drivertype, String serialnumber, String phoneos,

			String payeeno, String payeename, String payeephone, String payeeemail, String payeesign, String deviceInfo) {

		super(context, listener);

		// Each value is joined between single quotes by plain concatenation, so a null argument is
		// sent as the text null, e.g. cardno null gives cardno='null'.
		String req = "<request type='bindcard' appsign='" + appsign + "' pbcclientgid='"

				+ pbcclientgid + "' apporderid='" + apporderid + "' eqno='" + eqno + "' phoneeqno='" + phoneeqno

				+ "' displayinfo='" + displayinfo + "' addinfo='" + addinfo + "' cardno='" + cardno + "' cardpassword='"
				+ cardpassword + "' trackinfo='" + trackinfo + "' loc='" + loc + "' drivertype='" + drivertype
				+ "' serialnumber='" + serialnumber + "' phoneos='" + phoneos + "' payeeno='" + payeeno
				+ "' payeename='" + payeename + "' payeephone='" + payeephone + "' payeeemail='" + payeeemail
				+ "' payeesign='" + payeesign + "' phonetype='" + Constants.getPhoneMessage()[0] + "' osversion='"
				+ Constants.getPhoneMessage()[1] + "' deviceinfo='" + deviceInfo + "'" + "></request>";

		addStr_Params("req", req);

	}

	@Override
	public QDNetResponse createQDNetResponse() {

		// The response is kept in the field as well as returned, so this request holds the same
		// response object it hands out.
		response = new QDSkydownloadResponse(this);

		return response;
	}

}
