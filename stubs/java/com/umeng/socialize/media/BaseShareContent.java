// Stand-in for the Umeng share SDK's BaseShareContent: the text and title of a share.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String title;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
