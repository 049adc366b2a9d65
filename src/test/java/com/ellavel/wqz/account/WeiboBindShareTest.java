/*
 * Runs the weibo bind page and the article share page under Robolectric against the test server,
 * then checks what each page did through the service's status feed. navigate hands an address to
 * the bind page's web view client the way a WebView would. bindPage builds the bind page for one
 * sname. newestStatus reads back the newest status the server holds. The share test stores a token
 * through ApiHelper before the share page is built, so the page finds it when it posts.
 */
package com.ellavel.wqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiStore;
import com.ellavel.wqz.oauth.ApiType;
import com.ellavel.wqz.ui.BindWeiboActivity;
import com.ellavel.wqz.ui.Share2WeiboActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

/** Binding a weibo account on the bind page, and sharing an article to weibo. */
public class WeiboBindShareTest extends ServerTestCase {

    /** The text of the newest status the weibo service holds. */
    String newestStatus() throws Exception {
        // With count=1 and page=1 the statuses array holds at most one element; get(0) throws on
        // an empty feed, which fails the calling test.
        InputStreamReader in = new InputStreamReader(
                new URL(server.url() + "/weibo?feature=0&count=1&page=1").openStream(), "UTF-8");
        JsonObject list = JsonParser.parseReader(in).getAsJsonObject();
        in.close();
        // The text is read from statuses[0].text of the returned JSON object.
        return list.getAsJsonArray("statuses").get(0).getAsJsonObject().get("text").getAsString();
    }

    /** Goes to the url as the page's web view does: asks the client, then starts the page. */
    static void navigate(BindWeiboActivity activity, String url) {
        WebView webView = (WebView) activity.findViewById(R.id.wb_bangding_webview);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        // Follows the WebView contract: onPageStarted runs only when the client did not take the
        // address over, so an address the client handles itself is not also started.
        if (!client.shouldOverrideUrlLoading(webView, url)) {
            client.onPageStarted(webView, url, null);
        }
    }

    static BindWeiboActivity bindPage(String sname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWeiboActivity.class)
                .putExtra("sname", sname);
        // setup() takes the page through create, start and resume, so its web view has already
        // been given the bind address when this returns.
        return Robolectric.buildActivity(BindWeiboActivity.class, intent).setup().get();
    }

    // bind page: the bound address shows the success page, marks sina bound, recommends the app
    // and closes; the cancel address closes
    @Test
    public void bindPageResult() throws Exception {
        final BindWeiboActivity bind = bindPage("sina");
        WebView webView = (WebView) bind.findViewById(R.id.wb_bangding_webview);
        // The first load is the bind base with pid, cid and the sname from the intent; startsWith
        // leaves room for more parameters after sname.
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl()
                .startsWith(BindWeiboActivity.BIND_BASE + "?pid=10135&cid=3&sname=sina"));
        // The special bound host carries the uid of the bound account as a query parameter.
        navigate(bind, "http://weibo_binded/?uid=1234567890");

        assertEquals("file:///android_asset/bangdingsuccess.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        // The flag key is the sname followed by "_weibo_name", so sname "sina" writes
        // "sina_weibo_name".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(bind).getBoolean("sina_weibo_name", false));
        assertTrue(bind.isFinishing());
        // The recommendation reaches the server asynchronously, so the test polls the feed until
        // the newest status starts with the app's recommendation text.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return newestStatus().startsWith("我正在使用微企助 1.1.0");
            }
        }));

        // A second page with sname "qq" makes the cancel case write to a different key than the
        // success case.
        BindWeiboActivity cancelled = bindPage("qq");
        navigate(cancelled, "http://weibo_bind_canceled/");
        assertTrue(cancelled.isFinishing());
        // Default shared preferences are app-wide, so reading them through the first activity also
        // sees anything the cancelled page wrote.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(bind).getBoolean("qq_weibo_name", false));
    }

    // share: with a stored token, the article's title and address are posted as a status
    @Test
    public void shareArticleToWeibo() throws Exception {
        ApiStore store = new ApiStore();
        store.setApiType(ApiType.WEIBO);
        store.setApiId("1234567890");
        store.setExpiresIn("2592000");
        store.setAccessToken("2.00token");
        new ApiHelper(RuntimeEnvironment.getApplication()).setApiStore(store);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share2WeiboActivity.class)
                .putExtra("type", "sina")
                .putExtra("title", "市政府出台扶持微型企业发展二十条措施")
                .putExtra("url", "http://www.articles.example/a/101");
        final Activity share = Robolectric.buildActivity(Share2WeiboActivity.class, intent).setup().get();
        String text = ((TextView) share.findViewById(R.id.share2weibo_text)).getText().toString();
        // The share text is prefilled as the title, one space, then the url.
        assertEquals("市政府出台扶持微型企业发展二十条措施 http://www.articles.example/a/101", text);
        share.findViewById(R.id.share2weibo_submit).performClick();

        // The page finishes once the post has been answered; only then are the toast and the
        // server's newest status checked.
        assertTrue(waitFor(AccountTest.finishing(share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The posted status must equal the prefilled text exactly.
        assertEquals(text, newestStatus());
    }
}
