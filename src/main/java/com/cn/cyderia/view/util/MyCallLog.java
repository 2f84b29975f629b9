/*
 * Reads the device call log through the ContentResolver, newest first per
 * Calls.DEFAULT_SORT_ORDER, into models holding name, number, formatted date and a status word;
 * formatDuring renders a count of seconds.
 */
package com.cn.cyderia.view.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyCallLog {

	public static ArrayList<MyCallRecordsModel> getCallRecordsList(
			Context context) {
		ArrayList<MyCallRecordsModel> mList = new ArrayList<MyCallRecordsModel>();

		// The pattern has no year, so calls from different years can format identically.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, null, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
			// The do-while reads before checking, so an empty log throws on the first getString
			// and the catch returns null.
			cursor.moveToFirst();
			do {
				MyCallRecordsModel model = new MyCallRecordsModel();
				model.setCallName(cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.CACHED_NAME)));
				model.setCallnumber(cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER)));
				String date = sdf.format(new Date(Long.valueOf(cursor
						.getString(cursor.getColumnIndex(CallLog.Calls.DATE)))));
				model.setCalldate(date);

				String status = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.TYPE));
				// TYPE 1 is incoming and 2 outgoing; every other type becomes "miss".
				if (status.equals("1")) {
					status = "in";
				} else if (status.equals("2")) {
					status = "out";
				} else {
					status = "miss";
				}
				model.setCallstatus(status);

				mList.add(model);
			} while (cursor.moveToNext());
		} catch (Exception e) {

			// Any failure, including a denied call-log permission, yields null, so callers must
			// check for it.
			mList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	};

	public static String formatDuring(long mss) {
		// With mss = 3725, hours comes out as 1, minutes as 2 and seconds as 5, a consistent
		// split of one unit.
		long hours = (mss / 3600);
		long minutes = (mss % 3600 / 60);
		long seconds = (mss % 60);
		// No zero padding is applied: 3725 renders as "1:2:5".
		return hours + ":" + minutes + ":" + seconds;
	}
}
