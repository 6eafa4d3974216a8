/*
 * A ListView with pull-to-refresh and load-more. onTouchEvent tracks a downward drag that starts
 * with the list at its top, stretching the header through its top padding and calling refresh when
 * released past pullDistance; a scroll stop at the footer and a footer click both go through
 * loadMore. The refreshing and loadingMore flags block repeat requests until the owner calls
 * onRefreshComplete or onLoadMoreComplete, and setCanLoadMore(true) must be called before any
 * load-more runs.
 */
package com.bridenia.view;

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
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表顶部下拉后松开触发 OnRefreshListener；点击底部“加载更多”或滑到底部触发 OnLoadMoreListener。
 * 顶部提示是列表的 header（占 position 0，不可点选），底部提示是 footer；取完数据后调用
 * onRefreshComplete / onLoadMoreComplete。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private TextView headerText;
	private LinearLayout header;
	private TextView footerText;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Starts false, so the footer stays hidden and loadMore does nothing until
	 * setCanLoadMore(true).
	 */
	private boolean canLoadMore;
	/**
	 * True from refresh until onRefreshComplete; while set, touches leave the header alone and a
	 * scroll stop starts no load.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	/** 松开即刷新所需的下拉距离 */
	private int pullDistance;
	/** 下拉开始的位置，-1 表示没有在下拉 */
	private float startY = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Example: at density 2.0 the release threshold is 120 px and the text padding 24 px.
		pullDistance = (int) (60 * density);
		int padding = (int) (12 * density);

		header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, padding, 0, padding);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Not selectable, so taps on it are not item clicks, but it still takes adapter position 0
		// and shifts every row by one.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setText("加载更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 还有没有下一页：没有时隐藏底部的“加载更多”
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footerText.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		hideHeader();
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footerText.setText("加载更多");
	}

	/**
	 * Without a listener the pull simply collapses; with one, the header stays open showing
	 * progress until onRefreshComplete.
	 */
	private void refresh() {
		if (refreshListener == null) {
			hideHeader();
			return;
		}
		refreshing = true;
		// Dropping the pull padding shrinks the header to its text row while the refresh runs.
		header.setPadding(0, 0, 0, 0);
		headerText.setText("正在刷新...");
		headerText.setVisibility(View.VISIBLE);
		refreshListener.onRefresh();
	}

	private void loadMore() {
		// Any of these ends the call: no more pages, a load still running, or no listener; so a
		// footer click and a scroll stop cannot start two loads.
		if (!canLoadMore || loadingMore || loadMoreListener == null) {
			return;
		}
		loadingMore = true;
		footerText.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	private void hideHeader() {
		header.setPadding(0, 0, 0, 0);
		headerText.setVisibility(View.GONE);
	}

	/** 是否在最顶上：高度为 0 的顶部提示滚回时不会重新成为子 View，所以第一行在顶上也算 */
	private boolean atTop() {
		// && binds tighter than ||: an empty list counts as top; otherwise the first visible
		// position must be at most the header count and the first child's top at or below the
		// list's top padding.
		return getChildCount() == 0 || getFirstVisiblePosition() <= getHeaderViewsCount()
				&& getChildAt(0).getTop() >= getListPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch that starts below the top gets -1 and is ignored until a move reaches
				// the top.
				startY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && atTop()) {
					// The pull is measured from where the list reached its top, not from where the
					// finger went down.
					startY = ev.getY();
				}
				if (startY >= 0) {
					float dy = ev.getY() - startY;
					if (dy > 0) {
						// 手指下拉的距离一半用来撑开顶部提示
						header.setPadding(0, (int) (dy / 2), 0, 0);
						// Example at density 2.0: a 130 px drag pads the header 65 px and reads
						// 松开刷新; a 100 px drag reads 下拉刷新.
						headerText.setText(dy > pullDistance ? "松开刷新" : "下拉刷新");
						headerText.setVisibility(View.VISIBLE);
					} else {
						// Moving back above the start collapses the header but keeps startY, so
						// dragging down again resumes the pull.
						hideHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Uses the same threshold as the header text, so release refreshes exactly when
				// 松开刷新 was showing.
				if (startY >= 0 && ev.getY() - startY > pullDistance) {
					refresh();
				} else {
					hideHeader();
				}
				startY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				hideHeader();
				startY = -1;
				break;
			}
		}
		// Every event still reaches ListView, so scrolling and item clicks work during and after a
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount includes header and footer, so position getCount()-1 is the footer; a first visible
	 * position above 0 means the header has scrolled off, which a list that fits one screen never
	 * does.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表比屏幕长、滑到最后一行（底部提示）停下时加载下一页；一屏放得下的列表点击底部提示加载
		if (scrollState == SCROLL_STATE_IDLE && !refreshing && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	/**
	 * Needed by the interface; positions are read from the list itself in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
