/*
 * Shows news rows from WqzContract.News through the list handling inherited from Wqz00Fragment.
 * Each row gets a title and publish time, and titles already read are greyed. A click builds a
 * WqzNews.News from the row's cursor columns and opens ArticleDetailActivity with it.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.util.LogUtils;

import java.text.SimpleDateFormat;

import welmenix.wqz.R;

public class Wqz30Fragment extends Wqz00Fragment {

	private static final String TAG = LogUtils.makeLogTag("Wqz30Fragment");


	/**
	 * Stores the News content URI, the loader id and sa in the arguments bundle.
	 */
	public static Wqz30Fragment newFragment(String sa, int loaderId) {
		Wqz30Fragment f = new Wqz30Fragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
		bundle.putInt("loaderId", loaderId);
		bundle.putString("sa", sa);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View newItemView(Context ctx, Cursor cursor, ViewGroup listItem) {
		return getLayoutInflater(null).inflate(R.layout.list_item_wqz_30,
				listItem, false );
	}

	@Override
	public void bindItemView(View view, Context ctx, Cursor c) {
		// The holder is cached in the view's tag, so a recycled row skips findViewById.
		ViewHolder holder = (ViewHolder) view.getTag();
		if(holder ==null) {
			holder = new ViewHolder();
			holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
			holder.itemDateTime = (TextView) view.findViewById(R.id.item_datetime);
			view.setTag(holder);
		}

		// Column 1 holds the id used for the read check and for news.id on click; column 4 holds
		// the title and column 12 the add date.
		boolean read = isRead(c.getString(1));
		// Read rows are greyed; unread rows get the layout's title colour back, since a recycled
		// row may have been grey.
		if(read) {
			holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
		} else {
			holder.itemTitle.setTextColor(Color.parseColor("#333333"));
		}
		holder.itemTitle.setText(c.getString(4));

		String adddate = c.getString(12);
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			// The stored adddate string is shown as it is, after the publish-time label.
			holder.itemDateTime.setText("发布时间："+adddate);
		} catch (Exception e) {
			holder.itemDateTime.setText("发布时间："+c.getString(12));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {

		Cursor c = getAdapter().getCursor();
		// The check assumes one leading row before the cursor data, so position 1 is cursor row 0.
		if(position -1< c.getCount()) {
			TextView itemTitle = (TextView) itemView.findViewById(R.id.item_title);
			// Greys the clicked title at once, matching how bindItemView draws read rows.
			itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
			Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
			WqzNews.News news = new WqzNews.News();
			// Columns 1 and 3 to 14 are copied in order into the News object sent under
			// "key:article".
			c.moveToPosition(position - 1);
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
			it.putExtra("key:article", news);
			startActivity(it);
		}
	}

	/**
	 * Holds the two text views, found once per row view.
	 */
	static class ViewHolder {
		TextView itemTitle;
		TextView itemDateTime;
	}
}
