/*
 * Looks up a resource id by type and name; getIdentifier returns 0 when none matches.
 */
package com.cn.velnelin.view.util;

import android.content.Context;

/** 按资源类型和名称在应用包中查找资源id */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
