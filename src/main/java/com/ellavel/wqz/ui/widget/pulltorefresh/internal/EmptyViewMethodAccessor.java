package com.ellavel.wqz.ui.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hide the EmptyView when needed
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the empty view without the hiding logic of setEmptyView.
	 */
	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
