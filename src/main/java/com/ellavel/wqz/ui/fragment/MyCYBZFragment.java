/*
 * Shows one user's subsidy applications as a paged list that is cached in the shared News content
 * provider table. loadingNetworkData asks WqzApplyClient for a page, and success writes the
 * returned items into the table on a background thread, tagged with the category in mAction.
 * onCreateLoader reads rows of that category back, newest first, up to loadTimes times loadCount
 * rows. bindItemView fills each row and opens MyServerDetailActivity with the row's values. The
 * table is also used by MyCYPXFragment, and each fragment keeps to its own category value.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzMycybz;
import com.ellavel.wqz.network.WqzApplyClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import welmenix.wqz.R;

public class MyCYBZFragment extends BaseListFragment<WqzMycybz> {
	/**
	 * Category value written into every inserted row and used as the filter for both the
	 * first-load delete and the loader query. All three places must use the same value, or rows
	 * would be lost or never shown.
	 */
	private String mAction = "nr_px_supply_detail";
	private String mUserId;

	/**
	 * userId is read back into mUserId by onBundleValue; the whole bundle is also passed to the
	 * base class there. loaderId 10 is the same value MyCYPXFragment uses.
	 */
	public static MyCYBZFragment newFragment(String userId) {
		MyCYBZFragment f = new MyCYBZFragment();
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
	 * For example, with a page size of 10 and loadTimes 2, this requests offset 20 and count 10.
	 */
	@Override
	public void loadingNetworkData(int loadTimes) {
		// Asks for the page that follows the loadTimes pages already loaded.
		WqzApplyClient.newInstance(mContext).getCybz(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
	}

	/**
	 * The footer state depends on the page size: a full page, such as 10 of 10, suggests more
	 * data, while a short one, such as 7 of 10, marks the end. The toast runs for every response,
	 * including empty ones. Provider writes happen on a new thread so the caller's thread does not
	 * wait for them.
	 */
	@Override
	public void success(ContentResolver resolver, final WqzMycybz wqz) {
		makeToast(wqz.msg);
		Log.e("msg",wqz.msg);
		if (wqz.list != null && !wqz.list.isEmpty()) {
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
						// On the first load, the old rows of this category are deleted before the
						// insert, so a refresh replaces the cache instead of appending to it. The
						// delete and the batch are two separate provider calls, and if the delete
						// throws, the batch is skipped.
						if (getLoadTimes() == 1) {
							resolver.delete(WqzContract.News.CONTENT_URI,
									"category = ? ",
									new String[] { mAction });
						}
						// Any failure from delete or applyBatch is only printed, and the rows
						// already in the table stay as they were.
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
		return getLayoutInflater(null).inflate(R.layout.list_item_mycybz,
				parent, false);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is kept in the view's tag, so the view lookups and WebView setup run once per
		// row view, not once per bind.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		// These indexes are positions in WqzDatabaseQuery.NewsQuery.PROJECTION. parse2Insert
		// decides which item field lands in which column, so changing either one breaks this
		// mapping.
		final String itemId = cursor.getString(11);
		final String itemPic = cursor.getString(3);
	    String urlString="http://images.example/resource/images/";
		// The stored icon value is appended to a fixed base URL and loaded into the WebView, which
		// renders the image.
		holder.statePic.loadUrl(urlString+itemPic);
		Log.e("progress", urlString+itemPic);
		Log.e("info", "" + itemPic);
		final String itemName = cursor.getString(6);
		holder.itemTitle.setText(itemName);
		final String itemNo = cursor.getString(5);
		holder.itemNo.setText("身份证号：" + itemNo);
		final String itemCompany = cursor.getString(10);
		holder.itemCompany.setText("公司名称：" + itemCompany);
		final String  pass= cursor.getString(9);
		final   String feedback = cursor.getString(4);
		final   String step= cursor.getString(7);
		final String status = cursor.getString(12);
		// Column 9 is shown as is, with no mapping of codes to labels.
		holder.itemStatus.setText(pass);
		// A new listener replaces the old one on every bind, so a recycled row view opens the item
		// it currently shows. The final locals are captured for use in the click.
		holder.itemDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyServerDetailActivity.class);
				intent.putExtra("userId", mUserId);
				// Type 7 marks this detail request; MyCYPXFragment sends 6.
				intent.putExtra("type", 7);
				intent.putExtra("itemId", itemId);
				intent.putExtra("itemPass", pass);
				intent.putExtra("itemFeedback", feedback);
				intent.putExtra("itemOther1", itemName);
				intent.putExtra("itemOther2", itemNo);
				intent.putExtra("itemOther7", itemCompany);
				intent.putExtra("itemStatus", status);
				intent.putExtra("itemstep", step);
				intent.putExtra("itemPic", itemPic);
				intent.putExtra("title", "创业补助详情");
				startActivity(intent);
			}
		});
	}

	/**
	 * For example, after 3 loads of 10 this query returns at most the 30 top rows of the category.
	 * Rows are sorted by the adddate column, which parse2Insert fills with the item's status.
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

	// Stores the subsidy fields in the generic news table columns
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<WqzMycybz.Mycybz> newsList) {
		// Appends one insert per item to the given batch and returns that same list; an empty list
		// adds nothing. new_id joins the item id with the category, so the same id under another
		// category gives a different key.
		for (WqzMycybz.Mycybz cybz : newsList) {
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
					.newInsert(WqzContract.News.CONTENT_URI);
			articleBuilder.withValue("new_id", cybz.id + "_" + mAction);
			articleBuilder.withValue("category", mAction);
			articleBuilder.withValue("areaid", cybz.entname);
			articleBuilder.withValue("icon", cybz.wq_pic);
			articleBuilder.withValue("adddate", cybz.status);
			articleBuilder.withValue("author", cybz.step);
			articleBuilder.withValue("linkids", cybz.statuName);
			articleBuilder.withValue("quote", cybz.wq_cname);
			articleBuilder.withValue("title", cybz.wq_conent);
			articleBuilder.withValue("des", cybz.wq_idcard);
			articleBuilder.withValue("tag" , cybz.id);
			batch.add(articleBuilder.build());
		}
		return batch;
	}

	/**
	 * Fields are filled by ButterKnife.inject. The WebView settings make the loaded page use a
	 * wide viewport and zoom out to fit the view's width, so the whole image shows in the row.
	 */
	static class ViewHolder {
		@InjectView(R.id.state_pic)
	   WebView  statePic;
		@InjectView(R.id.item_title)
		TextView itemTitle;
		@InjectView(R.id.item_no)
		TextView itemNo;
		@InjectView(R.id.item_company)
		TextView itemCompany;
		@InjectView(R.id.item_status)
		TextView itemStatus;
		@InjectView(R.id.item_detail)
		TextView itemDetail;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
			WebSettings settings = statePic.getSettings();
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
		}
	}
	/**
	 * Fetches the URL on the calling thread and decodes the bytes into a Bitmap. It returns null
	 * when the URL is malformed, the connection fails, or the data is not a decodable image.
	 * Because it blocks on the network, Android rejects calling it on the main thread.
	 */
	public   Bitmap returnBitMap(String url){
		URL myFileUrl = null;
		Bitmap bitmap =  null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
