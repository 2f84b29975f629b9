/*
 * Builds its own header label and ListView, plus a footer that is attached only by setShowFooter.
 * Pulling down at the top shows the header, and releasing calls onRefresh. Loading more goes
 * through more(), either from a footer tap or from scrolling to the last row. After onMore the
 * caller must call notifyDidMore, or no further load starts.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击或滑到底部加载更多的ListView容器
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private static final int PULL_DISTANCE = 60;
	private final ListView mListView;
	private final TextView mHeader, mFooter;
	private OnPullDownListener mListener;
	/**
	 * mShowFooter tracks whether the footer is attached, so add and remove never run twice.
	 * mLoading stops onMore calls from overlapping.
	 */
	private boolean mShowHeader = true, mShowFooter = false, mLoading = false;
	private float mDownY;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = newLabel(context, "松开刷新");
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFooter = newLabel(context, "加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more();
			}
		});
	}

	private static TextView newLabel(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		return tv;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** 加载更多完成 */
	public void notifyDidMore() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	public void setHideFooter() {
		if (mShowFooter) {
			mListView.removeFooterView(mFooter);
			mShowFooter = false;
		}
	}

	public void setShowFooter() {
		if (!mShowFooter) {
			mListView.addFooterView(mFooter);
			mShowFooter = true;
		}
	}

	public void setHideHeader() {
		mShowHeader = false;
		mHeader.setVisibility(GONE);
	}

	private void more() {
		// Requires the footer to be shown, so hiding it also turns off scroll-triggered loading.
		if (mShowFooter && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("加载中...");
			mListener.onMore();
		}
	}

	private boolean atTop() {
		// An empty list counts as the top. Otherwise the first child must be position 0, with its
		// top not scrolled above the list.
		return mListView.getChildCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pull tracking is skipped entirely after setHideHeader, or while no listener is set.
		if (mShowHeader && mListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Distance is measured from the down point: down at y 100 and a move to y 170
				// gives 70, which is over 60.
				if (atTop() && ev.getY() - mDownY > PULL_DISTANCE) {
					mHeader.setVisibility(VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Once the header is shown it stays until release, even if the finger moves back
				// up, and the release then refreshes.
				if (mHeader.getVisibility() == VISIBLE) {
					mHeader.setVisibility(GONE);
					mListener.onRefresh();
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only when scrolling stops. When the footer is attached it counts in getCount, so
		// the footer itself is the last position.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			more();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
