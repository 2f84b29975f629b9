package com.cn.cyderia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		BaseShareContent content = v.getId() == R.id.wechat
				? mController.getShareMedia(WeiXinShareContent.class)
				: mController.getShareMedia(CircleShareContent.class);
		dismiss();
		if (content == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, content.getShareContent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
