/*
 * Shows the user's training-service requests as a paged list, cached in the shared news content
 * provider under category "mypx". The flow matches MyDZFWFragment: newFragment stores the user id,
 * loadingNetworkData fetches one page, success updates the footer and writes the page on a new
 * thread through parse2Insert, and onCreateLoader reads the rows back newest first. These records
 * also carry a lecturer, an address and a start time. bindItemView formats them and forwards them
 * to the detail screen along with the status.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzMypx;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welmenix.wqz.R;

/**
 * 我的培训服务 列表
 */
public class MyPXFWFragment extends BaseListFragment<WqzMypx> {

	/**
	 * This category tags this list's rows in the shared table. The insert, the first-load delete
	 * and the loader selection all depend on it.
	 */
	private String mAction = "mypx";
	private String mUserId;

	/**
	 * Arguments are the provider uri, loader id 10, the user id and itemClick false.
	 */
	public static MyPXFWFragment newFragment(String userId) {
		MyPXFWFragment f = new MyPXFWFragment();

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
		// 设置listview分割线的粗细
		return 20;
	}

	/**
	 * Reads back the user id that newFragment stored, after the base class has handled its own
	 * values.
	 */
	@Override
	public void onBundleValue(Bundle bundle) {
		super.onBundleValue(bundle);

		mUserId = bundle.getString("userId");
	}

	/**
	 * Asks for the page that follows the loadTimes pages already loaded.
	 */
	@Override
	public void loadingNetworkData(int loadTimes) {
		// With a page size of 10 and loadTimes 1, the request asks for 10 records from offset 10.
		WqzClient.newInstance(mContext).getMypx(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
	}

	@Override
	public void success(final ContentResolver resolver, final WqzMypx wqz) {
		// A missing or empty list ends the refresh and shows the empty state, and nothing is
		// written.
		if (wqz.list == null || wqz.list.isEmpty()) {
			refreshComplete();
			footerNoMoreData();
			noData();
			return;
		}

		// Only a full page leaves the footer loading more. A page of 4 out of 10 marks the end of
		// the list.
		if (wqz.list.size() == getLoadCount()) {
			footerLoadingMoreData();
		} else {
			footerNoMoreData();
		}

		// Deletes and inserts run off the calling thread, and exceptions from them are only
		// printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

				parse2Insert(batch, wqz.list);

				ContentResolver resolver = mContext.getContentResolver();

				try {
					// 首次加载时先清除该分类的旧数据
					if (getLoadTimes() == 1) {
						resolver.delete(WqzContract.News.CONTENT_URI, "category = ? ",
								new String[] { mAction });
					}
					resolver.applyBatch("com.ellavel.wqz", batch);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Maps each record to one insert. The address goes into des and the start time into keyword,
	 * and new_id joins the id and category, so id 7 becomes "7_mypx".
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<WqzMypx.Mypx> newsList) {
		for (WqzMypx.Mypx mypx : newsList) {
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(WqzContract.News.CONTENT_URI);

			builder.withValue("new_id", mypx.id + "_" + mAction);
			builder.withValue("category", mAction);
			builder.withValue("linkids", mypx.pass);
			builder.withValue("adddate", mypx.adddate);
			builder.withValue("title", mypx.pxname);
			builder.withValue("author", mypx.pxauthor);
			builder.withValue("des", mypx.pxaddress);
			builder.withValue("keyword", mypx.pxstarttime);
			builder.withValue("tag", mypx.id);
			builder.withValue("dig", mypx.feedback);
			batch.add(builder.build());
		}

		return batch;
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		// This layout must contain every view the ViewHolder injects, item_addr included, or
		// binding throws.
		return getLayoutInflater(null).inflate(
				R.layout.list_item_myother, parent, false);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is built once per row view and reused from the tag when the view is recycled.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}

		// Values are read by column position in NewsQuery.PROJECTION, so the indexes must follow
		// that projection's order.
		final String itemId = cursor.getString(11);
		final String itemTitle = cursor.getString(4);
		holder.itemTitle.setText(itemTitle);

		final String itemAuthor = cursor.getString(7);
		holder.itemDes.setText("讲师：" + itemAuthor);

		final String itemAddr = cursor.getString(5);
		holder.itemAddr.setText("地址：" + itemAddr);

		// 秒级时间戳转为日期显示，解析失败时显示原值
		String startTime = cursor.getString(8);
		// Appending "000" turns seconds into milliseconds: "1500" becomes 1500000 ms, which is
		// then formatted as yyyy-MM-dd in the default time zone. A null or non-numeric value
		// throws NumberFormatException, and the catch falls back to showing the raw column text.
		final String feedback = cursor.getString(14);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date(Long
					.parseLong(startTime + "000")));
			holder.itemDateTime.setText("时间：" + date);
		} catch (Exception e) {
			holder.itemDateTime.setText("时间：" + cursor.getString(8));
		}
		// Read after the text is set, so the detail screen receives the whole display text,
		// including the 时间： prefix, whether the date was formatted or raw.
		final String itemDate = "" + holder.itemDateTime.getText();
		final String pass = cursor.getString(9);
		// "2" hides the detail button and clears any listener left by a recycled row. "0" shows
		// failure, and any other value, null included, shows success with the button enabled.
		if ("2".equals(pass)) {
			holder.itemStatus.setText("待审核");
			holder.itemDetail.setVisibility(View.GONE);
			holder.itemDetail.setOnClickListener(null);
		} else {
			holder.itemStatus.setText("0".equals(pass) ? "申请失败" : "申请成功");
			holder.itemDetail.setVisibility(View.VISIBLE);
			holder.itemDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens MyServerDetailActivity with type 3 and the row's lecturer, address,
					// date and feedback as extras.
					Intent intent = new Intent();
					intent.setClass(mContext, MyServerDetailActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("itemId", itemId);
					intent.putExtra("itemPass", pass);
					intent.putExtra("itemOther1", itemTitle);
					intent.putExtra("itemOther2", itemAuthor);
					intent.putExtra("itemOther3", itemAddr);
					intent.putExtra("itemFeedback", feedback);
					intent.putExtra("itemOther4", itemDate);
					intent.putExtra("title", "培训详情");
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The limit grows with the pages loaded: loadTimes 2 with a page size of 10 gives LIMIT
		// 0,20.
		CursorLoader cursorLoader = new CursorLoader(mContext,
				WqzContract.News.CONTENT_URI, WqzDatabaseQuery.NewsQuery.PROJECTION, "category = ? ",
				new String[] { mAction }, "adddate DESC LIMIT 0,"
						+ getLoadTimes() * getLoadCount());
		return cursorLoader;
	}

	/**
	 * Row clicks are ignored; the detail button is the only way into an item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Holds one row's six TextViews, filled by ButterKnife.inject from the view id on each field.
	 */
	static class ViewHolder {
		@InjectView(R.id.item_title)
		TextView itemTitle;
		@InjectView(R.id.item_des)
		TextView itemDes;
		@InjectView(R.id.item_addr)
		TextView itemAddr;
		@InjectView(R.id.item_datetime)
		TextView itemDateTime;
		@InjectView(R.id.item_status)
		TextView itemStatus;
		@InjectView(R.id.item_detail)
		TextView itemDetail;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
