// Stand-in for the Umeng share SDK's CircleShareContent: a share to the WeChat moments circle.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
