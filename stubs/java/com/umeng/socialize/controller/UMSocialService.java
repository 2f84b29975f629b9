// Stand-in for the Umeng share SDK's UMSocialService: records the media it was given (one per media type), shares nothing.
package com.umeng.socialize.controller;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {
	private final Map<Class<?>, Object> media = new LinkedHashMap<Class<?>, Object>();

	public synchronized void setShareMedia(Object shareMedia) {
		media.put(shareMedia.getClass(), shareMedia);
	}

	/** What would be shared for this media type, or null. */
	public synchronized <T> T getShareMedia(Class<T> type) {
		return type.cast(media.get(type));
	}
}
