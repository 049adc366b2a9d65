package com.ellavel.wqz.home;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.fragment.Wqz00Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsListTest extends HomeTestCase {

	/** The provider's rows of the category, in the list's order, as "new_id title". */
	static List<String> cached(String category) {
		// Sorted by _id, the order the rows were inserted in, which is the order the list shows
		// them.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WqzContract.News.CONTENT_URI,
				WqzDatabaseQuery.NewsQuery.PROJECTION, "category = ? ", new String[] { category }, "_id asc");
		List<String> titles = new ArrayList<String>();
		while (c.moveToNext()) {
			// Columns 1 and 4 of the projection are the news id and title, matching a News's "id
			// title".
			titles.add(c.getInt(1) + " " + c.getString(4));
		}
		c.close();
		return titles;
	}

	/** Titles the list's rows show. */
	static List<String> shown(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Starts at 1 and stops before the footers, since position 0 is not a news row.
		for (int i = 1; i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes getView build a new row, so rows off the screen are read
			// too.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_title)).getText()
					.toString());
		}
		return titles;
	}

	// The news list fills from the server through the provider, loads the second page on
	// reaching the last row (its footer row shown once), and opens an article.
	@Test
	public void newsListLoadsPagesAndOpensAnArticle() throws Exception {
		HomeActivity home = startHome(0, 0);
		final ListView list = ((Wqz00Fragment) content(home)).getListView();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cached("zcdt").size() == 15 && shown(list).size() == 15;
			}
		}));
		List<String> firstPage = cached("zcdt");
		// The first row shown is the first cached row without its id prefix.
		assertEquals(firstPage.get(0).substring(firstPage.get(0).indexOf(' ') + 1), shown(list).get(0));

		scrollToEnd(list);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cached("zcdt").size() == 25 && shown(list).size() == 25;
			}
		}));
		// The second page is appended, and the first 15 rows keep their order.
		assertEquals(firstPage, cached("zcdt").subList(0, 15));
		TextView footer = (TextView) list.findViewById(R.id.footer_text);
		assertEquals(home.getString(R.string.no_more_data), footer.getText().toString());
		int footers = 0;
		// Every position is built fresh and counted, so loading a page must not add a second
		// footer.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.footer_text) != null) {
				footers++;
			}
		}
		assertEquals(1, footers);

		// Position 3 is cached row 2, because position 0 is not a news row.
		clickItem(list, 3);
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
		WqzNews.News news = intent.getParcelableExtra("key:article");
		assertEquals(cached("zcdt").get(2), news.id + " " + news.title);
	}

	// In each kind of news list a read article's title is grey and an unread one's is not,
	// also in a row view that showed a read article before (the list reuses row views as it scrolls).
	@Test
	public void unreadTitleIsNotGreyInAReusedRow() throws Exception {
		// startHome indexes, one pair per kind of news list. Index 3 nests its list in a child
		// fragment.
		int[][] menus = { { 0, 0 }, { 1, 0 }, { 3, 0 }, { 4, 0 }, { 4, 1 }, { 5, 0 } };
		for (int[] menu : menus) {
			HomeActivity home = startHome(menu[0], menu[1]);
			Fragment content = content(home);
			if (menu[0] == 3) {
				content = content.getChildFragmentManager().findFragmentById(R.id.container);
			}
			final ListView list = ((Wqz00Fragment) content).getListView();
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shown(list).size() >= 2;
				}
			}));
			String first = cached(content.getArguments().getString("sa")).get(0);
			// Marks the first article read under its id in the "read" preferences.
			home.getSharedPreferences("read", 0).edit().putBoolean(first.substring(0, first.indexOf(' ')), true).commit();
			View row = list.getAdapter().getView(1, null, list);
			// Position 1 shows that read article, so its title is grey.
			assertEquals(0xFF6E6E6E, ((TextView) row.findViewById(R.id.item_title)).getCurrentTextColor());
			// Reusing the read row for position 2, which is unread, must reset the colour to
			// 0xFF333333.
			row = list.getAdapter().getView(2, row, list);
			assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.item_title)).getCurrentTextColor());
		}
	}
}
