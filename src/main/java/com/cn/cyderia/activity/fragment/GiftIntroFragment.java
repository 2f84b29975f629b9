/*
 * Shows the selected gift's detail page in a WebView, built from the configured product-detail
 * address with the item id appended. The item is taken from GiftDetailActivity.model in onCreate
 * and views are injected in onCreateView. onViewCreated then starts the load behind a progress
 * dialog, which the WebViewClient dismisses when the page finishes.
 */
package com.cn.cyderia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.newactivity.GiftDetailActivity;
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GiftIntroFragment extends BaseFragment {

	@ViewInject(R.id.goodswebview)
	WebView goodswebview;

	/**
	 * This field hides BaseFragment's progressDialog, so the base class's show and dismiss helpers
	 * act on a different dialog from the one created here.
	 */
	private CustomProgressDialog progressDialog = null;

	private GiftExchangeItemModel model = new GiftExchangeItemModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GiftDetailActivity.model != null) {
			model = GiftDetailActivity.model;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_gift_intro, container, false);
		ViewUtils.inject(this, view); // 注入view和事件
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.setMessage("正在加载中...");
		// The dialog is shown before loadUrl, so it covers the whole load until onPageFinished
		// dismisses it.
		progressDialog.show();
		String id = model.getId() + "";
		goodswebview.getSettings().setJavaScriptEnabled(true);
		// The id is appended as plain text; for example, id 42 gives the configured base followed
		// by "42".
		String url = YXH_AppConfig.getProductDetailwebview() + "" + id;
		goodswebview.loadUrl(url);
		goodswebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		goodswebview.getSettings().setSupportZoom(true);
		goodswebview.getSettings().setBuiltInZoomControls(true);
		goodswebview.getSettings().setUseWideViewPort(true);
		// onPageFinished fires when the page load finishes and closes the dialog opened above.
		goodswebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
	}
}
