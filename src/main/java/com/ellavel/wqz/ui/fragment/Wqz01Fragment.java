/*
 * Shows the same category list with a richer row that adds the description and the dig count.
 * Network loading, caching and the loader query are all inherited from Wqz00Fragment. This class
 * replaces only the factory, the row layout, the binding and the click handling.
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

import welmenix.wqz.R;

/**
 * 文章列表
 * 
 */
public class Wqz01Fragment extends Wqz00Fragment {

	private static final String TAG = LogUtils.makeLogTag("Wqz01Fragment");

	/**
	 * 获取一个新的文章列表fragment实例
	 * 
	 * @param category
	 *            分类
	 * @param loaderId
	 *            loader的id
	 */
	public static Wqz01Fragment newFragment(String category, int loaderId) {
		// Needed because the parent's factory builds a Wqz00Fragment; it writes the same argument
		// keys, so the inherited onBundleValue still fills sa.
		Wqz01Fragment f = new Wqz01Fragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
		bundle.putInt("loaderId", loaderId);
		bundle.putString("sa", category);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater(null).inflate(R.layout.list_item_wqz_01, parent, false);
	}

	/**
	 * A separate holder from the parent's; bindItemView here casts the tag to this type, and the
	 * tag is only set on rows inflated from list_item_wqz_01.
	 */
	static class ViewHolder {
		TextView itemTitle;
		TextView itemDes;
		TextView itemDateTime;
		TextView itemDig;
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
			holder.itemDes = (TextView) view.findViewById(R.id.item_des);
			holder.itemDateTime = (TextView) view.findViewById(R.id.item_datetime);
			holder.itemDig = (TextView) view.findViewById(R.id.item_dig);
			view.setTag(holder);
		}
		if (this.isRead(cursor.getString(1))) {
			holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
		} else {
			holder.itemTitle.setTextColor(Color.parseColor("#333333"));
		}
		holder.itemTitle.setText(cursor.getString(4));
		holder.itemDes.setText(cursor.getString(5));
		// Column 12 is shown as it is, with no label in front, unlike the parent's row.
		holder.itemDateTime.setText(cursor.getString(12));
		// The dig value is wrapped in parentheses, so "12" shows as "(12)".
		holder.itemDig.setText("(" + cursor.getString(14) + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor c = getAdapter().getCursor();
		if (position - 1 < c.getCount()) {
			// 知道用户已经（看过了）读取了阅读详情，便将标题颜色置成灰色
			((TextView)view.findViewById(R.id.item_title)).setTextColor(Color.parseColor("#6e6e6e"));
			Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
			WqzNews.News news = new WqzNews.News();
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
			// Unlike the parent's click, this one also sends the key:plus flag set to true with
			// the article.
			it.putExtra("key:plus", true);
			startActivity(it);
		}

	}
}
