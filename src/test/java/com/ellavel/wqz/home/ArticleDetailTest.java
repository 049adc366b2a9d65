/*
 * Robolectric tests of the article screen's action-bar buttons and its link handling, run against
 * the test server that ServerTestCase provides. open builds the screen the way the lists start it,
 * toastSays waits for a toast text, and confirmAlert reads and dismisses the alert the screen
 * raises; HomeErrorPathsTest reuses all three statically. The apply test switches the signed-in
 * user with signIn between clicks on one open screen, and the share test checks the intents the
 * screen starts and the request left in InstalledWeChat.lastRequest.
 */
package com.ellavel.wqz.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzMyzh;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.ui.Share2WeiboActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpgradeAccountActivity;
import com.tencent.mm.sdk.openapi.InstalledWeChat;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Inherits started from HomeTestCase; signIn, waitFor and server come from further up, through
 * ServerTestCase.
 */
public class ArticleDetailTest extends HomeTestCase {

	/**
	 * Opens the article as the lists do: the News under "key:article", with "key:apply" (the
	 * application lists) or "key:plus" (the lists with digs).
	 */
	static ArticleDetailActivity open(int id, String title, String apply, boolean plus) {
		WqzNews.News news = new WqzNews.News();
		news.id = id;
		news.title = title;
		// des gets the title too, so both text fields of the News are filled.
		news.des = title;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
		intent.putExtra(ArticleDetailActivity.KEY_ARTICLE, news);
		intent.putExtra(ArticleDetailActivity.KEY_APPLY, apply);
		intent.putExtra(ArticleDetailActivity.KEY_PLUS, plus);
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist when this returns.
		return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
	}

	static boolean toastSays(final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The equals is called on the expected text: before any toast the latest text is
				// null, which then reads as false instead of throwing.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The alert BaseActivity.showAlertDialog shows: its text, after which "done" is clicked. */
	static String confirmAlert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The text is read before done is clicked, while the dialog still shows it; callers check
		// the started screen only after this click.
		String text = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
		dialog.findViewById(R.id.done).performClick();
		return text;
	}

	// A dig counts once per user.
	@Test
	public void digCountsOncePerUser() throws Exception {
		signIn("demo", "abc123");
		ArticleDetailActivity article = open(132, "江津富硒花椒", null, true);
		TextView plus = (TextView) article.findViewById(R.id.action_bar_plus);
		plus.performClick();
		// The first dig by demo on article 132 gives 57; toastSays waits because the count comes
		// back from the server.
		assertTrue(toastSays("点赞成功！已有57人点赞"));
		plus.performClick();
		// Checked right after the click with no wait, so the refusal toast is raised within the
		// click itself and replaces the success toast.
		assertEquals("不能重复点赞！", ShadowToast.getTextOfLatestToast());
		// A fresh screen for the same article also refuses, so the once-per-user rule does not
		// rest on one screen's own state.
		open(132, "江津富硒花椒", null, true).findViewById(R.id.action_bar_plus).performClick();
		assertEquals("不能重复点赞！", ShadowToast.getTextOfLatestToast());

		signIn("putong", "123456");
		open(132, "江津富硒花椒", null, true).findViewById(R.id.action_bar_plus).performClick();
		// Another user's dig still counts: 57 plus one gives 58.
		assertTrue(toastSays("点赞成功！已有58人点赞"));
	}

	// Applying asks for a sign-in, then for an advanced account, then sends the application.
	@Test
	public void applyChecksSignInAndAccountType() throws Exception {
		ArticleDetailActivity article = open(169, "成都国际机械工业展览会", "zhapply", false);
		TextView ok = (TextView) article.findViewById(R.id.action_bar_ok);
		// With "zhapply" as the apply extra the ok button reads "申请" instead of "分享".
		assertEquals("申请", ok.getText().toString());

		ok.performClick();
		// Nobody is signed in yet, so the alert asks for a sign-in and the sign-in screen has been
		// started.
		assertEquals("请先登录", confirmAlert());
		assertEquals(SignInActivity.class, started(article));

		// The same button is clicked again without reopening the screen, so the checks read the
		// signed-in user at click time.
		signIn("putong", "123456");
		ok.performClick();
		assertEquals("请升级至高级账号", confirmAlert());
		Intent upgrade = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(UpgradeAccountActivity.class.getName(), upgrade.getComponent().getClassName());
		// The upgrade screen gets 1002, the uid of the putong user just signed in.
		assertEquals("1002", upgrade.getStringExtra("uid"));

		signIn("demo", "abc123");
		ok.performClick();
		assertTrue(toastSays("申请成功！"));
		final List<String> applied = new ArrayList<String>();
		// The application is confirmed through the server: demo's applications, fetched under uid
		// 1001, must come to include this exhibition's title.
		WqzClient.newInstance(article).getMyzh("1001", new Callback<WqzMyzh>() {
			public void success(WqzMyzh myzh, Response response) {
				for (WqzMyzh.Myzh zh : myzh.list) {
					applied.add(zh.zhname);
				}
			}

			// failure adds nothing, so an error shows only as the wait below returning false.
			public void failure(RetrofitError error) {
			}
		});
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return applied.contains("成都国际机械工业展览会");
			}
		}));
	}

	// The share form shares to WeChat, and to either weibo after signing in to it.
	@Test
	public void shareFormSharesToWeChatAndWeibo() throws Exception {
		ArticleDetailActivity article = open(101, "市政府出台扶持微型企业发展二十条措施", null, false);
		TextView ok = (TextView) article.findViewById(R.id.action_bar_ok);
		assertEquals("分享", ok.getText().toString());
		ok.performClick();
		assertTrue(article.findViewById(R.id.share_form).isShown());

		// Cleared first so a request left by an earlier test can't pass for this one.
		InstalledWeChat.lastRequest = null;
		article.findViewById(R.id.wx).performClick();
		SendMessageToWX.Req req = InstalledWeChat.lastRequest;
		// The wx entry shares to the timeline scene, with a title built around the article title
		// and a link carrying id=101.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("我分享了一篇来自微企助的文章：《市政府出台扶持微型企业发展二十条措施》", req.message.title);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("id=101&"));
		// The share form closes once the share is sent.
		assertTrue(!article.findViewById(R.id.share_form).isShown());

		ok.performClick();
		article.findViewById(R.id.sina).performClick();
		// The sina entry first reports a successful authorisation, then starts Share2WeiboActivity
		// with type, title and article id as extras.
		assertTrue(toastSays(article.getString(R.string.oauthor_success)));
		Intent share = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(Share2WeiboActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("sina", share.getStringExtra("type"));
		assertEquals("市政府出台扶持微型企业发展二十条措施", share.getStringExtra("title"));
		assertEquals("101", share.getStringExtra("aid"));

		ok.performClick();
		article.findViewById(R.id.qq).performClick();
		// The qq entry starts a separate sign-in screen instead of sharing at once.
		Intent signIn = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(com.tencent.weibo.signin.SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// The test runs that sign-in screen and hands its result code and intent back to the
		// article as the return from it, after which the article starts the share screen with type
		// qq.
		Activity qq = Robolectric.buildActivity(com.tencent.weibo.signin.SignInActivity.class, signIn).setup().get();
		Shadows.shadowOf(article).receiveResult(signIn, Shadows.shadowOf(qq).getResultCode(),
				Shadows.shadowOf(qq).getResultIntent());
		share = Shadows.shadowOf(article).getNextStartedActivity();
		assertNotNull(share);
		assertEquals(Share2WeiboActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("qq", share.getStringExtra("type"));
	}

	// A link in the article (either copy of the screen) that no installed app opens is
	// dropped; the article stays open
	@Test
	public void linkNoAppOpensIsDropped() throws Exception {
		// checkActivities(true) makes Robolectric's startActivity throw when no activity resolves
		// the intent, so the weixin link below finds no app.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WqzNews.News news = new WqzNews.News();
		news.id = 101;
		// Both article screen classes are built with the same extra key and looked up by the same
		// webview id.
		for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(ArticleDetailActivity.class,
				com.ellavel.wqz.ui.widget.ArticleDetailActivity.class)) {
			Activity article = Robolectric.buildActivity(type,
					new Intent().putExtra(ArticleDetailActivity.KEY_ARTICLE, news)).setup().get();
			WebView web = (WebView) article.findViewById(R.id.webview);
			// true means the client took the url itself rather than letting the WebView load it;
			// the screen not finishing, with no exception reaching the test, shows the failed
			// start leaves the article open.
			assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
			assertFalse(article.isFinishing());
		}
	}
}
