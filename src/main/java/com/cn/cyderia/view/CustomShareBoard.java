/*
 * Shows a popup with two share targets. A tap picks the WeChat friend or moments content already
 * stored in the UMSocialService, dismisses the popup, shares that content and toasts the result.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享面板：微信好友、微信朋友圈，分享内容取自UMSocialService里设置的分享媒体
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private final Context mContext;
	private final UMSocialService mController;

	public CustomShareBoard(Context context, UMSocialService controller) {
		super(LayoutInflater.from(context).inflate(R.layout.custom_board, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = context;
		mController = controller;
		getContentView().findViewById(R.id.wechat).setOnClickListener(this);
		getContentView().findViewById(R.id.wechat_circle).setOnClickListener(this);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null transparent background, together with focus and outside touch, lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		// Any view other than R.id.wechat, which means wechat_circle, gets the moments content.
		BaseShareContent content = v.getId() == R.id.wechat
				? mController.getShareMedia(WeiXinShareContent.class)
				: mController.getShareMedia(CircleShareContent.class);
		dismiss();
		// Nothing is shared when the controller holds no content of that type, but the popup has
		// already closed.
		if (content == null) {
			return;
		}
		mController.share(content, new UMSocialService.ShareListener() {
			@Override
			public void onComplete(boolean success) {
				Toast.makeText(mContext, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
