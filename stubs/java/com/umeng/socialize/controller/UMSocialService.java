// Stand-in for the Umeng share SDK's UMSocialService: records the media it was given (one per media type) and what was shared.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private final Map<Class<?>, Object> media = new LinkedHashMap<Class<?>, Object>();
	/** What was shared, in order. */
	public final List<Object> shared = new ArrayList<Object>();

	public interface ShareListener {
		void onComplete(boolean success);
	}

	public synchronized void setShareMedia(Object shareMedia) {
		media.put(shareMedia.getClass(), shareMedia);
	}

	/** What would be shared for this media type, or null. */
	public synchronized <T> T getShareMedia(Class<T> type) {
		return type.cast(media.get(type));
	}

	/** Shares the content (records it) and tells the listener. */
	public synchronized void share(Object content, ShareListener listener) {
		// Nothing is sent: the content is only recorded and success reported at once, on the
		// caller's thread.
		shared.add(content);
		listener.onComplete(true);
	}
}
