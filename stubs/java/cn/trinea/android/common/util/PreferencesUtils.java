// Stand-in for trinea android-common PreferencesUtils: values kept in the library's own SharedPreferences file.
package cn.trinea.android.common.util;

import android.content.Context;

public class PreferencesUtils {
	public static String PREFERENCE_NAME = "TrineaAndroidCommon";

	public static boolean putLong(Context context, String key, long value) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, -1);
	}
}
