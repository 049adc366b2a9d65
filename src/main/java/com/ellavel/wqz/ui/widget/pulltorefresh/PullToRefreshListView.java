package com.ellavel.wqz.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellavel.wqz.ui.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh ListView. The list has an empty header row, so item positions count it: the
 * first adapter row is position 1. It also has an empty footer row of its own.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	/** Item count when the last row was last reported visible; -1 while it is not visible. */
	private int mLastItemVisibleCount = -1;
	private View mEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new InternalListView(context);
		// An empty, unselectable first row: item positions count it, so the first adapter row is
		// position 1.
		lv.addHeaderView(new View(context), null, false);
		// Likewise an empty, unselectable footer row, so callers add their own footer after it once.
		lv.addFooterView(new View(context), null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// A hidden or empty list counts as being at its start, so the empty view can still be
		// pulled.
		if (lv.getVisibility() != View.VISIBLE || lv.getChildCount() == 0) {
			return true;
		}
		// The empty first row has no height, so the list may lay out from the row after it.
		return lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount()
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/**
	 * Shows emptyView instead of the list while the adapter has no rows. The view is added under
	 * the loading header, in the list's place.
	 */
	public final void setEmptyView(View emptyView) {
		// The list gets the view too, at the end, so ListView hides itself and shows it while the
		// adapter is empty; that goes through setEmptyViewInternal because the list's own
		// setEmptyView leads back here.
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (mEmptyView != null) {
			// A replaced empty view is removed, so only one sits in the frame.
			wrapper.removeView(mEmptyView);
		}
		mEmptyView = emptyView;
		if (emptyView != null) {
			wrapper.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	/**
	 * Reports the last row (the footer, when there is one) once each time it comes into view, and
	 * again when rows were added while it stays in view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the empty header and footer rows.
		boolean lastVisible = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!lastVisible) {
			// -1 matches no count, so coming back into view always reports again.
			mLastItemVisibleCount = -1;
		} else if (mLastItemVisibleCount != totalItemCount) {
			mLastItemVisibleCount = totalItemCount;
			if (mOnLastItemVisibleListener != null) {
				mOnLastItemVisibleListener.onLastItemVisible();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Calls through ListView's own API are routed here, so the view is also placed in the
			// frame.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
