/*
 * Shows one user's training applications as a paged list cached in the shared News content
 * provider table. It follows the same load, store and query cycle as MyCYBZFragment, but under its
 * own category value. success writes each returned page into the table on a background thread, and
 * onCreateLoader reads that category back. bindItemView turns the stored status code into a label
 * and opens MyServerDetailActivity with the row's values.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzMycypx;
import com.ellavel.wqz.network.WqzApplyClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import welmenix.wqz.R;

public class MyCYPXFragment extends BaseListFragment<WqzMycypx> {
	/**
	 * Category value for inserts, the first-load delete and the loader query. It must differ from
	 * MyCYBZFragment's value, or the two fragments would delete and show each other's rows.
	 */
	private String mAction = "nr_pxapply_list";
	private String mUserId;

	/**
	 * userId is read back into mUserId in onBundleValue. This uses the same loaderId, 10, as
	 * MyCYBZFragment.
	 */
	public static MyCYPXFragment newFragment(String userId) {
		MyCYPXFragment f = new MyCYPXFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
		bundle.putInt("loaderId", 10);
		bundle.putString("userId", userId);
		bundle.putBoolean("itemClick", false);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Drawable getListViewDivider() {
		return null;
	}

	@Override
	public int getListViewDividerHeight() {
		return 20;
	}

	@Override
	public void onBundleValue(Bundle bundle) {
		super.onBundleValue(bundle);
		mUserId = bundle.getString("userId");
	}

	/**
	 * For example, with a page size of 10 and loadTimes 3, this requests offset 30 and count 10.
	 */
	@Override
	public void loadingNetworkData(int loadTimes) {
		// Asks for the page that follows the loadTimes pages already loaded.
		WqzApplyClient.newInstance(mContext).getCypx(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
	}

	/**
	 * Unlike MyCYBZFragment, the toast and log run only when the list is non-empty. A full page,
	 * such as 10 of 10, keeps the footer in loading-more mode; a short page, such as 4 of 10,
	 * marks the end.
	 */
	@Override
	public void success(ContentResolver resolver, final WqzMycypx wqz) {
		if (wqz.list != null && !wqz.list.isEmpty()) {
			makeToast(wqz.msg);
			Log.e("msg",wqz.msg);
			if (wqz.list.size() == getLoadCount()) {
				footerLoadingMoreData();
			} else {
				footerNoMoreData();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<ContentProviderOperation> batch = new ArrayList<>();
					parse2Insert(batch, wqz.list);
					ContentResolver resolver = mContext.getContentResolver();
					try {
						// On the first load, the old rows of this category are deleted before
						// inserting, so a refresh replaces the cache. If the delete throws, the
						// insert batch is skipped and the error is only printed.
						if (getLoadTimes() == 1) {
							resolver.delete(WqzContract.News.CONTENT_URI,
									"category = ? ",
									new String[] { mAction });
						}
						resolver.applyBatch("com.ellavel.wqz", batch);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			refreshComplete();
			footerNoMoreData();
			noData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater(null).inflate(R.layout.list_item_mycypx,
				parent, false);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is cached in the view tag, so the injection runs once per row view.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		// Indexes are positions in WqzDatabaseQuery.NewsQuery.PROJECTION and depend on the columns
		// parse2Insert fills. Column 4 is shown as the ID number here, while parse2Insert stores
		// idno under title.
		final String itemId = cursor.getString(11);
		final String itemName = cursor.getString(6);
		holder.itemTitle.setText(itemName);
		final String itemNo = cursor.getString(4);
		holder.itemDes.setText("身份证号：" + itemNo);
		final  String status = cursor.getString(9);
		final  String feedback = cursor.getString(14);
		Log.e("status", "" + status);
		// Codes 0 to 3 map to a label; any other value shows none.
		if("0".equals(status)){
			holder.itemStatus.setText("没有申请过培训");
		}else if("1".equals(status)){
			holder.itemStatus.setText("等待培训");
		}else if("2".equals(status)){
			holder.itemStatus.setText("培训完成（合格）");
		}else if("3".equals(status)){
			holder.itemStatus.setText("培训完成（不合格）");
		}else{
			holder.itemStatus.setText("");
		}
		
		// Replaced on every bind, so a recycled row view opens the row it now shows. The raw
		// status code, not the label, goes out as itemPass.
		holder.itemDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyServerDetailActivity.class);
				intent.putExtra("userId", mUserId);
				// Type 6 marks a training detail; MyCYBZFragment sends 7.
				intent.putExtra("type", 6);
				intent.putExtra("itemId", itemId);
				intent.putExtra("itemPass", status);
				intent.putExtra("itemFeedback",feedback);
				intent.putExtra("itemOther1", itemName);
				intent.putExtra("itemOther2", itemNo);
				intent.putExtra("title", "创业培训详情");
				startActivity(intent);
			}
		});
	}

	/**
	 * For example, after 2 loads of 10 this query returns at most the 20 rows with the latest
	 * adddate in this category.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = new CursorLoader(mContext,
				WqzContract.News.CONTENT_URI, WqzDatabaseQuery.NewsQuery.PROJECTION,
				"category = ? ", new String[] { mAction },
				"adddate DESC LIMIT 0," + getLoadTimes()
						* getLoadCount());
		return cursorLoader;
	}

	// Stores the training fields in the generic news table columns
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<WqzMycypx.Mycypx> newsList) {
		// Adds one insert per item to the given batch and returns it. new_id combines the item id
		// and the category, so it does not clash with MyCYBZFragment's rows for the same id.
		for (WqzMycypx.Mycypx cypx : newsList) {
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
					.newInsert(WqzContract.News.CONTENT_URI);
			articleBuilder.withValue("new_id", cypx.id + "_" + mAction);
			articleBuilder.withValue("category", mAction);
			articleBuilder.withValue("linkids", cypx.status);
			articleBuilder.withValue("quote", cypx.name);
			articleBuilder.withValue("adddate", cypx.adddate);
			articleBuilder.withValue("title", cypx.idno);
			articleBuilder.withValue("des", cypx.feedback);
			articleBuilder.withValue("tag" , cypx.id);
			batch.add(articleBuilder.build());
		}
		return batch;
	}

	/**
	 * Holds the four TextViews of a row, found once by ButterKnife.inject when the holder is
	 * built.
	 */
	static class ViewHolder {
		@InjectView(R.id.item_title)
		TextView itemTitle;
		@InjectView(R.id.item_des)
		TextView itemDes;
		@InjectView(R.id.item_status)
		TextView itemStatus;
		@InjectView(R.id.item_detail)
		TextView itemDetail;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
