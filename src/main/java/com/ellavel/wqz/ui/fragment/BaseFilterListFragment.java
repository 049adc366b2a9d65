/*
 * Shows rows from a content URI in a pull-to-refresh list placed under a subclass-supplied filter
 * view, and pages data in over the network through Retrofit callbacks that hand each response,
 * with a ContentResolver, to the subclass. The arguments bundle supplies the URI, the loader id
 * and whether rows are clickable. onViewCreated registers a content observer on that URI, starts
 * the loader and fires the first refresh. Refresh and load-more both go through
 * onLoadingNetWorkData to loadingNetworkData, and each response with code 1 advances mLoadTimes. A
 * change on the URI restarts the loader, and onLoadFinished swaps the new cursor into the adapter.
 */
package com.ellavel.wqz.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ellavel.wqz.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public abstract class BaseFilterListFragment<T extends WqzBase> extends BaseFragment implements PullToRefreshBase.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, Callback<T> {

	private static final String TAG = LogUtils.makeLogTag("BaseFilterListFragment");

	protected PullToRefreshListView mPullToRefreshListView;

	/**
	 * Read from the "loaderId" argument; the same id starts the loader and restarts it on content
	 * changes.
	 */
	public int mLoaderId;

	private Uri mUri;

	private boolean mItemClick = true;

	private View mLoadingView;

	private View mEmptyView;

	private Adapter mAdapter;

	private View mFooterView;

	private View mFooterBar;

	/**
	 * Set true only by footerLoadingMoreData and cleared as each request starts, so a visible last
	 * item sends at most one load until the footer is set to loading again.
	 */
	private boolean mCanLoadMore;

	private TextView mFooterText;

	/**
	 * Count of responses with code 1 since the last refresh, passed to loadingNetworkData as
	 * loadTimes.
	 */
	private int mLoadTimes = 0;

	public abstract View getFilterControlView();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Each call inflates a new view and repoints mLoadingView and mEmptyView at its children; the
	 * network paths dereference them, so this must run before the first request.
	 */
	public View getEmptyView() {
		View emptyView = getLayoutInflater(null).inflate(R.layout.list_empty_view, null);
		mLoadingView = emptyView.findViewById(R.id.loading);
		mEmptyView = emptyView.findViewById(R.id.empty);
		return emptyView;
	}

	public Drawable getListViewDivider() {
		return mContext.getResources().getDrawable(R.drawable.divider);
	}

	public int getListViewDividerHeight() {
		return 2;
	}

	public Drawable getListViewSelecter() {
		return mContext.getResources().getDrawable(R.drawable.list_item_selecter);
	}

	public ListView getListView() {
		return mPullToRefreshListView.getRefreshableView();
	}

	/**
	 * 返回当前加载的页码，最小为1
	 */
	public final int getLoadTimes() {
		// Maps 0 to 1 and leaves any other count unchanged, e.g. right after a refresh 0 gives 1,
		// after three successes 3 gives 3.
		return mLoadTimes == 0 ? 1 : mLoadTimes;
	}

	public int getLoadCount() {
		return 15;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// The arguments must be set; with a null bundle, getParcelable throws a
		// NullPointerException.
		Bundle bundle = getArguments();

		// Runs before the base reads its own keys and before getFilterControlView, so subclasses
		// can take their arguments first.
		onBundleValue(bundle);

		mUri = bundle.getParcelable("uri");

		mLoaderId = bundle.getInt("loaderId");

		mItemClick = bundle.getBoolean("itemClick", true);

		RelativeLayout frame = new RelativeLayout(inflater.getContext());

		View filterView = getFilterControlView();

		frame.addView(filterView);

		mPullToRefreshListView = new PullToRefreshListView(mContext, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.FLIP);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// BELOW anchors to a sibling with id R.id.filter_frame, so the filter view's root needs
		// that id for the list to start under it.
		rlp.addRule(RelativeLayout.BELOW, R.id.filter_frame);

		mPullToRefreshListView.setLayoutParams(rlp);

		frame.addView(mPullToRefreshListView);

		View filterOperateView = getFilterOperateView();

		if (filterOperateView != null)
			frame.addView(getFilterOperateView());

		return frame;
	}

	public void onBundleValue(Bundle bundle) {
	}

	public View getFilterOperateView() {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Watches only mUri itself, not its descendants; onDestroyView unregisters it, pairing
		// each registration with one created view.
		getActivity().getContentResolver().registerContentObserver(mUri, false, mChangeObserver);

		mPullToRefreshListView.setOnRefreshListener(this);

		if (mItemClick)
			mPullToRefreshListView.setOnItemClickListener(this);

		mPullToRefreshListView.setEmptyView(getEmptyView());

		mAdapter = new Adapter(mContext);

		mPullToRefreshListView.setAdapter(mAdapter);

		mPullToRefreshListView.getRefreshableView().setSelector(getListViewSelecter());
		mPullToRefreshListView.getRefreshableView().setDivider(getListViewDivider());
		mPullToRefreshListView.getRefreshableView().setDividerHeight(getListViewDividerHeight());

		mPullToRefreshListView.setOnLastItemVisibleListener(this);

		// Inflated here but attached only in onLoadFinished once a non-empty cursor arrives.
		mFooterView = getLayoutInflater(null).inflate(R.layout.list_footer_view, null);

		mFooterBar = mFooterView.findViewById(R.id.footer_bar);

		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);

		getLoaderManager().initLoader(mLoaderId, null, this);

		// setRefreshing only shows the header, so onRefresh is called directly to send the first
		// request.
		mPullToRefreshListView.setRefreshing();
		onRefresh(mPullToRefreshListView);

	}

	public void footerNoMoreData() {
		mCanLoadMore = false;
		mFooterBar.setVisibility(View.GONE);
		mFooterText.setText(R.string.no_more_data);
		mFooterView.setOnClickListener(null);
	}

	public void footerLoadingMoreData() {
		mCanLoadMore = true;
		mFooterBar.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.loading);
		mFooterView.setOnClickListener(null);
	}

	/**
	 * A tap re-enables load-more and resends the request with the current mLoadTimes.
	 */
	public void footerClickReLoad() {
		mCanLoadMore = false;
		mFooterBar.setVisibility(View.GONE);
		mFooterText.setText(R.string.error_click_reload);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				footerLoadingMoreData();
				onLoadingNetWorkData(mLoadTimes);
			}
		});
	}

	/**
	 * Starts with no cursor and defers row creation and binding to the fragment's abstract
	 * newItemView and bindItemView.
	 */
	class Adapter extends CursorAdapter {

		public Adapter(Context context) {
			super(context, null);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return newItemView(context, cursor, parent);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			bindItemView(view, context, cursor);
		}

		@Override
		public void changeCursor(Cursor cursor) {
			super.changeCursor(cursor);
		}

	}

	public abstract View newItemView(Context context, Cursor cursor, ViewGroup parent);

	public abstract void bindItemView(View view, Context context, Cursor cursor);

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		mLoadTimes = 0;
		onLoadingNetWorkData(mLoadTimes);
	}

	@Override
	public void onLastItemVisible() {

		if (mCanLoadMore) {
			onLoadingNetWorkData(mLoadTimes);
		}

	}

	public final void onLoadingNetWorkData(int loadTimes) {

		// Only a first-page request made while no cursor is loaded and the empty message is
		// showing swaps that message for the loading view, e.g. when the user pulls again after a
		// failed first load.
		if (loadTimes == 0 && mAdapter.getCursor() == null && mEmptyView.getVisibility() == View.VISIBLE) {

			mLoadingView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}

		// Cleared before the request so further last-item events do nothing until
		// footerLoadingMoreData runs.
		mCanLoadMore = false;

		loadingNetworkData(loadTimes);
	}

	public abstract void loadingNetworkData(int loadTimes);

	public void refreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
		if (mAdapter.getCursor() == null) {
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		Log.e("xl", "------>" + cursor.getCount());

		// Only a non-empty cursor on an attached fragment updates the "last refreshed" label, goes
		// into the adapter and brings up the footer.
		if (isAdded() && cursor.getCount() != 0) {

			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新:" + label);

			mPullToRefreshListView.onRefreshComplete();
			mAdapter.changeCursor(cursor);
			// Adds the footer only while the list holds at most one footer view.
			if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1)
				mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView);

		} else {
			// An empty cursor clears the adapter; CursorAdapter.changeCursor closes the previous
			// cursor.
			mPullToRefreshListView.onRefreshComplete();
			if (isAdded())
				mAdapter.changeCursor(null);
		}

	}

	@Override
	public final void onLoaderReset(Loader<Cursor> cursorLoader) {
		if (isAdded()) {
			mPullToRefreshListView.onRefreshComplete();
			if (mAdapter != null)
				mAdapter.changeCursor(null);
		}
	}

	@Override
	public void success(T t, Response response) {
		// Code 1 counts as success: the page count advances before the subclass gets the body,
		// e.g. 0 becomes 1 after the first page.
		if (t.code == 1) {
			mLoadTimes++;
			ContentResolver resolver = mContext.getContentResolver();
			success(resolver, t);
		} else {
			refreshComplete();
			if (mAdapter.getCursor() == null) {
				mLoadingView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	public abstract void success(ContentResolver resolver, T t);

	@Override
	public void failure(RetrofitError retrofitError) {
		// Load-more stays disabled after a failure until the retry footer is tapped.
		refreshComplete();
		makeToast("网络不给力");
		footerClickReLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(mChangeObserver);

	}

	/**
	 * Its Handler binds to the thread that constructs the fragment, so onChange runs there, and
	 * self notifications are delivered too. Each change restarts the loader, leading to
	 * onLoadFinished with a fresh cursor; changes are ignored while the fragment is not added.
	 */
	public final ContentObserver mChangeObserver = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			if (isAdded() && mChangeObserver != null)
				getLoaderManager().restartLoader(mLoaderId, null, BaseFilterListFragment.this);
		}
	};

	public Adapter getAdapter() {
		return mAdapter;
	}

}
