/*
 * Adopts the first AdapterView child after inflation, gives it the remaining height and appends a
 * hidden progress footer. An upward drag past PULL_DISTANCE at the list's end shows the footer and
 * calls the listener once. The caller must then call onFooterRefreshComplete to hide the footer
 * and allow the next load.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包住一个ListView/GridView，在列表底部上拉时加载更多
 */
public class GridViewPullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(GridViewPullToRefreshView view);
	}

	private static final int PULL_DISTANCE = 60;
	private final LinearLayout mFooter;
	private AdapterView<?> mAdapterView;
	private OnFooterRefreshListener mListener;
	/**
	 * mRefreshing blocks repeat calls during a load. Once setLoadOff clears mLoadOn, nothing here
	 * turns it back on.
	 */
	private boolean mRefreshing = false, mLoadOn = true;
	private float mDownY;

	public GridViewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 15, 0, 15);
		mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("加载中...");
		mFooter.addView(text);
		mFooter.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && mAdapterView == null; i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
				// Height 0 with weight 1 makes the list fill the space the footer leaves.
				mAdapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mListener = listener;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooter.setVisibility(GONE);
	}

	/** 不再上拉加载 */
	public void setLoadOff() {
		mLoadOn = false;
	}

	private boolean atBottom() {
		if (mAdapterView == null || mAdapterView.getCount() == 0) {
			// An empty or missing list counts as the bottom, so a drag can start loading even with
			// no items.
			return true;
		}
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// Needs the last adapter position to be visible, with its bottom edge inside the view.
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last != null && last.getBottom() <= mAdapterView.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > PULL_DISTANCE
				&& mLoadOn && !mRefreshing && mListener != null && atBottom()) {
			mRefreshing = true;
			mFooter.setVisibility(VISIBLE);
			mListener.onFooterRefresh(this);
		}
		// The event is always passed on, so the list keeps scrolling while loading starts.
		return super.dispatchTouchEvent(ev);
	}
}
