package com.ellavel.wqz.home;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.fragment.Wqz00Fragment;
import com.ellavel.wqz.ui.fragment.Wqz21Fragment;
import com.ellavel.wqz.ui.fragment.Wqz30Fragment;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import welmenix.wqz.R;

import static com.ellavel.wqz.home.ArticleDetailTest.confirmAlert;
import static com.ellavel.wqz.home.ArticleDetailTest.open;
import static com.ellavel.wqz.home.ArticleDetailTest.toastSays;
import static com.ellavel.wqz.home.NewsListTest.cached;
import static com.ellavel.wqz.home.NewsListTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeErrorPathsTest extends HomeTestCase {

	/** Points the app at an address where nothing listens. */
	private static void serverUnreachable() throws Exception {
		// Port 0 takes a free port, and closing it leaves an address that refuses connections.
		// Requests then fail at once rather than time out.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Screens already open pick this up on their next request, as the tests below rely on.
		System.setProperty("wqz.server.url", "http://127.0.0.1:" + port);
	}

	private void serverBack() {
		// Restores the running test server's address.
		System.setProperty("wqz.server.url", server.url());
	}

	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Both counts must match, since the provider can hold the rows before the list's
				// cursor has them.
				return cached("zcdt").size() == count && shown(list).size() == count;
			}
		};
	}

	/** min or max of the cached zcdt rows' _id. */
	private static long rowIds(String fn) {
		// An aggregate projection such as "max(_id)" gives a single row with a single column.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WqzContract.News.CONTENT_URI,
				new String[] { fn + "(_id)" }, "category = ? ", new String[] { "zcdt" }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** Runs the main looper until the list shows its "暂无数据" in its place. */
	private static boolean saysEmpty(final ListView list) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((View) list.getParent()).findViewById(R.id.empty).isShown();
			}
		});
	}

	/** A person scrolling back to the top of the list, pulling it down and letting go. */
	private static void pullDown(ListView list) {
		// A pull starts only from the top, so the list is scrolled there and the looper given time
		// first.
		list.setSelection(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The touches go to the pull-to-refresh wrapper two levels up, which handles the pull.
		PullToRefreshListView view = (PullToRefreshListView) list.getParent().getParent();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Ten moves, 30 px apart, from y=40 to y=310, each timed y ms after the down. The release
		// at 310 is 300 px below the press at 10.
		for (int y = 40; y <= 310; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 100, 310, 0));
	}

	// Loading more while the server is unreachable says so and offers error_click_reload in
	// the footer; a click there loads the page once the server is back; pulling down refreshes the
	// list, replacing the cached pages with the first one.
	@Test
	public void listReloadsAfterANetworkErrorAndRefreshReplacesTheCache() throws Exception {
		HomeActivity home = startHome(0, 0);
		Wqz00Fragment fragment = (Wqz00Fragment) content(home);
		ListView list = fragment.getListView();
		// 15 rows is the first page.
		assertTrue(waitFor(rows(list, 15)));

		serverUnreachable();
		// The second page's request goes to the dead address and fails.
		scrollToEnd(list);
		assertTrue(toastSays("网络不给力"));
		TextView footer = (TextView) list.findViewById(R.id.footer_text);
		assertEquals(home.getString(R.string.error_click_reload), footer.getText().toString());

		serverBack();
		((View) footer.getParent()).performClick();
		// 25 is the 15 cached rows plus the 10 of the second page.
		assertTrue(waitFor(rows(list, 25)));

		// The refresh deletes the cached rows and inserts the first page again, under new row ids. (The
		// list, empty for a moment meanwhile, may then go on to load the second page.)
		final List<String> firstPage = new ArrayList<String>(cached("zcdt").subList(0, 15));
		// Rows inserted by the refresh get larger ids than this. So once the minimum id is above
		// it, every old row has been deleted.
		final long lastRowId = rowIds("max");
		pullDown(list);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<String> rows = cached("zcdt");
				return rowIds("min") > lastRowId && rows.size() >= 15 && rows.subList(0, 15).equals(firstPage);
			}
		}));
	}

	// With nothing cached and the server unreachable the list stays empty and says so; pulling
	// the empty list down loads it once the server is back.
	@Test
	public void emptyListLoadsByPullingOnceTheServerIsBack() throws Exception {
		// Set before the screen opens, so even the first page fails and nothing gets cached.
		serverUnreachable();
		HomeActivity home = startHome(0, 0);
		assertTrue(toastSays("网络不给力"));
		ListView list = ((Wqz00Fragment) content(home)).getListView();
		assertEquals(0, shown(list).size());
		assertTrue(saysEmpty(list));

		serverBack();
		pullDown(list);
		assertTrue(waitFor(rows(list, 15)));
	}

	// When the cached rows are gone (a refresh deletes them first) and the server can't be
	// reached, the list says it has none.
	@Test
	public void emptiedListSaysSoWhenTheServerIsUnreachable() throws Exception {
		HomeActivity home = startHome(0, 0);
		ListView list = ((Wqz00Fragment) content(home)).getListView();
		assertTrue(waitFor(rows(list, 15)));
		serverUnreachable();
		// Deleting through the provider empties the list, as a refresh does before it reloads.
		RuntimeEnvironment.getApplication().getContentResolver().delete(WqzContract.News.CONTENT_URI,
				"category = ? ", new String[] { "zcdt" });
		assertTrue(waitFor(rows(list, 0)));
		// The pull's request fails, and the list must then show its empty view rather than stay
		// blank.
		pullDown(list);
		assertTrue(saysEmpty(list));
	}

	// A dig needs a sign-in; a dig the server can't get is not counted, so it can be retried.
	@Test
	public void digNeedsSignInAndRetriesAfterANetworkError() throws Exception {
		ArticleDetailActivity article = open(133, "磁器口手工麻花", null, true);
		TextView plus = (TextView) article.findViewById(R.id.action_bar_plus);
		plus.performClick();
		assertEquals("请先登录", confirmAlert());
		assertEquals(SignInActivity.class, started(article));

		signIn("demo", "abc123");
		article = open(133, "磁器口手工麻花", null, true);
		plus = (TextView) article.findViewById(R.id.action_bar_plus);
		serverUnreachable();
		// The failed dig must not be counted. If it were, the retry below would be refused as a
		// repeat.
		plus.performClick();
		assertTrue(toastSays("网络连接错误！"));
		serverBack();
		plus.performClick();
		assertTrue(toastSays("点赞成功！已有42人点赞"));
	}

	// The server's refusal of an application (applied already) is shown; a network error is
	// told as such.
	@Test
	public void applyTellsRefusalsAndNetworkErrors() throws Exception {
		signIn("demo", "abc123");
		ArticleDetailActivity article = open(168, "中国西部农产品交易博览会", "zhapply", false);
		TextView ok = (TextView) article.findViewById(R.id.action_bar_ok);
		ok.performClick();
		// The server refuses a second application for the same exhibition, and its own message is
		// shown.
		assertTrue(toastSays("您已申请过该展会"));
		// A refusal or a network error leaves the article on screen, not its empty view.
		assertTrue(!article.findViewById(R.id.empty).isShown());

		serverUnreachable();
		ok.performClick();
		assertTrue(toastSays("网络连接错误！"));
		assertTrue(!article.findViewById(R.id.empty).isShown());
	}

	// The "微企申请" entry shows the agreement; going on asks for a sign-in, and once signed in
	// shows the application form.
	@Test
	public void applicationEntryAsksForSignIn() throws Exception {
		HomeActivity home = startHome(2, 0);
		assertTrue(home.findViewById(R.id.apply_agreement).isShown());
		home.findViewById(R.id.apply_wqysq).performClick();
		// menu1_ok goes on past the agreement.
		home.findViewById(R.id.menu1_ok).performClick();
		assertEquals("请先登录", confirmAlert());
		assertEquals(SignInActivity.class, started(home));

		signIn("demo", "abc123");
		home.findViewById(R.id.menu1_ok).performClick();
		// The fragment commit runs later, so the looper is idled before the content is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(content(home) instanceof Wqz21Fragment);
		assertEquals("微企预申请", ((TextView) home.findViewById(R.id.title)).getText().toString());
	}

	// In the services' introduction lists a row opens its own article.
	@Test
	public void introductionRowOpensItsOwnArticle() throws Exception {
		HomeActivity home = startHome(3, 0);
		// Index 3's content holds its own fragments, and the list lies in a child fragment's
		// container.
		final Wqz30Fragment intro = (Wqz30Fragment) content(home).getChildFragmentManager()
				.findFragmentById(R.id.container);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The child's list view exists only once the child is created, hence the null
				// check inside the wait.
				return intro.getListView() != null && shown(intro.getListView()).size() == 3;
			}
		}));
		// Position 1 is the first article, so its news is cached row 0.
		clickItem(intro.getListView(), 1);
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		WqzNews.News news = intent.getParcelableExtra(ArticleDetailActivity.KEY_ARTICLE);
		assertEquals(cached("rzjs").get(0), news.id + " " + news.title);
	}
}
