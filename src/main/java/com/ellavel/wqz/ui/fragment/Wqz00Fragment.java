/*
 * Shows one category of news articles as a list. The list is read from the News content provider
 * table, and pages come from the network and are cached in that table. newFragment puts the
 * category and loader id into the arguments, and onBundleValue reads the category back into sa.
 * loadingNetworkData asks WqzClient for one page, and success sets the footer state, then clears
 * and refills the category's rows on a background thread. onCreateLoader reads back as many rows
 * as have been loaded, bindItemView draws each row, and onItemClick copies the tapped row into a
 * WqzNews.News and opens ArticleDetailActivity.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welmenix.wqz.R;

/**
 * 文章列表
 * 
 */
public class Wqz00Fragment extends BaseListFragment<WqzNews> {

	private static final String TAG = LogUtils.makeLogTag("Wqz00Fragment");
	/**
	 * 文章分类
	 */
	protected String sa;

	/**
	 * 获取一个新的文章列表fragment实例
	 * 
	 * @param category
	 *            分类
	 * @param loaderId
	 *            loader的id
	 */
	public static Wqz00Fragment newFragment(String category, int loaderId) {
		Wqz00Fragment f = new Wqz00Fragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
		bundle.putInt("loaderId", loaderId);
		bundle.putString("sa", category);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onBundleValue(Bundle bundle) {
		sa = bundle.getString("sa");
	}

	@Override
	public void loadingNetworkData(int loadTimes) {
		// The offset is page size times loadTimes, so with a page size of 10 and loadTimes 2 it
		// asks for 10 items starting at 20.
		WqzClient.newInstance(mContext).exeNewsList(sa, getLoadCount()*loadTimes,getLoadCount(),this);
	}

	@Override
	public void success(final ContentResolver resolver, final WqzNews news) {
		
		// An empty or missing list ends the refresh and shows the no-more-data footer without
		// touching the cached rows.
		if (news.list == null || news.list.isEmpty()) {
			refreshComplete();
			footerNoMoreData();
			return;
		}
		// A full page means more may follow: with a page size of 10, 10 items keep the
		// loading-more footer, while 7 items show no-more-data.
		if (news.list.size()==getLoadCount()) {
			footerLoadingMoreData();
		}else {
			footerNoMoreData();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {				
				
					ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
					//解析数据，将解析的到的数据放到batch当中
					parse2Insert(batch, news.list);
					ContentResolver resolver = mContext.getContentResolver();
					try {
						// On the first load the category's old rows are deleted so the new page
						// replaces the cache instead of adding to it; any exception from the
						// delete or the batch is printed and not rethrown.
						if(getLoadTimes()==1)
							resolver.delete(WqzContract.News.CONTENT_URI, "category = ? ", new String[]{sa});						
						//然后再把batch里面的批量操作执行
						resolver.applyBatch("com.ellavel.wqz", batch);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		}).start();
 
	}

	/**
	 * Adds one insert per news item to the given batch, tagging each row with the current
	 * category, and returns the same list.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch,
			List<WqzNews.News> newsList) {
		
		for (WqzNews.News news : newsList) {
			//Builder用于构建insert语句
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);			
			articleBuilder.withValue("new_id", news.id);
			articleBuilder.withValue("category", sa);
			articleBuilder.withValue("icon", news.icon);
			articleBuilder.withValue("title", news.title);
			articleBuilder.withValue("des", news.des);
			articleBuilder.withValue("quote", news.quote);
			articleBuilder.withValue("author", news.author);
			articleBuilder.withValue("keyword", news.keyword);
			articleBuilder.withValue("linkids", news.linkids);
			articleBuilder.withValue("areaid", news.areaid);
			articleBuilder.withValue("tag", news.tag);
			articleBuilder.withValue("adddate", news.adddate);

			articleBuilder.withValue("timestamp", news.timestamp);
			articleBuilder.withValue("dig", news.dig);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			// Appending "000" turns a seconds timestamp into milliseconds, so "1400000000" becomes
			// 1400000000000; the formatted date is only logged.
			String date = sdf.format(new Date(Long.parseLong(news.timestamp+"000")));
			Log.i("ArticleDetailActivity", "获得的时间="+news.timestamp+"时间"+date);
			
			batch.add(articleBuilder.build()); //添加本次操作到batch列表当中
		}
		return batch;
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater(null).inflate(R.layout.list_item_wqz_00, parent, false);
	}

	/**
	 * Keeps the looked-up views in the row's tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView itemTitle;
		TextView itemDateTime;		
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
			holder.itemDateTime = (TextView) view.findViewById(R.id.item_datetime);
			view.setTag(holder);
		}
		// Column 1 is the article id, the same index onItemClick copies into news.id; a read
		// article gets a grey title, an unread one a dark title.
		if (this.isRead(cursor.getString(1))) {
			holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
		} else {
			holder.itemTitle.setTextColor(Color.parseColor("#333333"));
		}
		holder.itemTitle.setText(cursor.getString(4));
		String adddate=cursor.getString(12);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			holder.itemDateTime.setText("发布时间："+adddate);
			Log.i("ArticleDetailActivity", "获得的时间="+"try"+adddate);
		} catch (Exception e) {
			holder.itemDateTime.setText("发布时间："+cursor.getString(12));
			Log.i("ArticleDetailActivity", "获得的时间="+"catch");
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = new CursorLoader(mContext, WqzContract.News.CONTENT_URI,
				WqzDatabaseQuery.NewsQuery.PROJECTION, "category = ? ",
				new String[] { sa },
				"_id asc LIMIT 0,"+getLoadTimes()*getLoadCount());
		return cursorLoader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor c = getAdapter().getCursor();
		// The list position is one ahead of the cursor row, so position 1 maps to row 0; positions
		// past the cursor's rows are ignored.
		if (position - 1 < c.getCount()) {
			// 知道用户已经（看过了）读取了阅读详情，便将标题颜色置成灰色
			((TextView)view.findViewById(R.id.item_title)).setTextColor(Color.parseColor("#6e6e6e"));
			
			Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
			WqzNews.News news = new WqzNews.News();
			c.moveToPosition(position - 1);
			// These cursor indexes follow the NewsQuery projection order, and bindItemView uses
			// the same order.
			news.id = c.getInt(1);
			news.icon = c.getString(3);
			news.title = c.getString(4);
			news.des = c.getString(5);
			news.quote = c.getString(6);
			news.author = c.getString(7);
			news.keyword = c.getString(8);
			news.linkids = c.getString(9);
			news.areaid = c.getString(10);
			news.tag = c.getString(11);
			news.adddate = c.getString(12);
			news.timestamp = c.getString(13);
			news.dig = c.getString(14);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String date = sdf.format(new Date(Long.parseLong(c.getString(13)+"000")));
			Log.i("ArticleDetailActivity", "传之前的时间="+c.getString(13)+"时间"+date);
			it.putExtra("key:article", news);
			startActivity(it);
		}
	}

}
