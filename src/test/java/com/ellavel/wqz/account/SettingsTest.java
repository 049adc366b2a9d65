/*
 * State is read back from three places: drawables identified by the resource id Robolectric
 * records when they are created, the default shared preferences, and the stores the app reads
 * through ApiHelper, PushUtils and the database helper. Steps that finish through posted work are
 * followed by draining the main looper before anything is asserted.
 */
package com.ellavel.wqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.WqzApplication;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiType;
import com.ellavel.wqz.provider.WqzDatabaseHelper;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.ui.SettingsActivity;
import com.ellavel.wqz.util.PushUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import welmenix.wqz.R;

/** The settings screen: font size, cache, weibo switches and the push switch. */
public class SettingsTest extends ServerTestCase {

    static int resId(Drawable drawable) {
        // Robolectric shadows remember the resource a drawable was loaded from, which lets the
        // tests compare drawables by id.
        return Shadows.shadowOf(drawable).getCreatedFromResId();
    }

    /** The check mark drawn at the right of a font size row. */
    static int mark(Activity settings, int row) {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right-hand
        // one.
        return resId(((TextView) settings.findViewById(row)).getCompoundDrawables()[2]);
    }

    static int image(Activity settings, int id) {
        return resId(((ImageView) settings.findViewById(id)).getDrawable());
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // font size: the choice is kept, shown checked next time and handed to the article page
    @Test
    public void fontSizeIsStoredAndApplied() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Medium is checked while no size is stored yet.
        assertEquals(R.drawable.font_checked, mark(settings, R.id.fontsize_m));
        settings.findViewById(R.id.fontsize_s).performClick();
        assertEquals(R.drawable.font_checked, mark(settings, R.id.fontsize_s));
        assertEquals(R.drawable.font_unchecked, mark(settings, R.id.fontsize_m));
        // The choice is stored as the single letter s.
        assertEquals("s", prefs().getString("key_article_font_size", null));

        // A fresh screen must read the stored choice, which shows the mark is not just the earlier
        // screen's state.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.font_checked, mark(again, R.id.fontsize_s));
        assertEquals(R.drawable.font_unchecked, mark(again, R.id.fontsize_m));

        // Only id and title are set; the article screen receives the news item as an intent extra.
        WqzNews.News news = new WqzNews.News();
        news.id = 101;
        news.title = "市政府出台扶持微型企业发展二十条措施";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, news);
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        WebView webView = (WebView) article.findViewById(R.id.webview);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        // Robolectric's WebView only records loads, so onPageFinished is called by hand with the
        // last URL to run the step that follows a finished page.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // The last load is then the script call carrying the stored size.
        assertEquals("javascript:fontSize('s')", shadow.getLastLoadedUrl());
    }

    // cache: the size shown, and clearing empties the readitem table
    @Test
    public void cacheIsShownAndCleared() {
        // cacheSize is static and set directly, so the screen shows a known value rather than a
        // measured one.
        WqzApplication.cacheSize = 1.5;
        WqzDatabaseHelper helper = new WqzDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.insertRead("101", "<p>市政府出台扶持微型企业发展二十条措施</p>");

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.cache_size);
        // The value 1.5 is shown with two decimals, as 1.50M.
        assertEquals("1.50M", size.getText().toString());
        settings.findViewById(R.id.clear_cache).performClick();

        // After clearing, the label reads 0M with no decimals, the readitem table is empty and the
        // static size is back to zero.
        assertEquals("0M", size.getText().toString());
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, helper.counts("readitem", null));
        assertEquals(0.0, WqzApplication.cacheSize, 0);
    }

    // weibo switches: Sina signs in through its SDK, QQ through its sign-in screen (request 20)
    @Test
    public void weiboSwitchesSignInAndOut() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // An ApiHelper over the same activity reads the tokens the switches store.
        ApiHelper apis = new ApiHelper(settings);
        assertEquals(R.drawable.switch_off, image(settings, R.id.sina_weibo_switch));
        assertEquals(R.drawable.switch_off, image(settings, R.id.qq_weibo_switch));

        settings.findViewById(R.id.sina_weibo_switch).performClick();
        // Draining the looper lets any posted sign-in result run before the token is read.
        ShadowLooper.idleMainLooper();
        assertTrue(apis.getApiStore(ApiType.WEIBO).getAccessToken().length() > 0);
        assertEquals(R.drawable.switch_on, image(settings, R.id.sina_weibo_switch));

        settings.findViewById(R.id.qq_weibo_switch).performClick();
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // The QQ switch starts its sign-in screen for a result with request code 20.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        Activity qqSignIn = Robolectric.buildActivity(
                com.tencent.weibo.signin.SignInActivity.class, started.intent).setup().get();
        ShadowActivity qq = Shadows.shadowOf(qqSignIn);
        // receiveResult delivers the QQ screen's result code and intent to the settings screen,
        // which stores the token and turns the switch on.
        shadow.receiveResult(started.intent, qq.getResultCode(), qq.getResultIntent());
        assertEquals(qq.getResultIntent().getStringExtra("ACCESS_TOKEN"),
                apis.getApiStore(ApiType.QQ_WEIBO).getAccessToken());
        assertEquals(R.drawable.switch_on, image(settings, R.id.qq_weibo_switch));

        // A second click on the Sina switch signs out, after which no store exists for that type.
        settings.findViewById(R.id.sina_weibo_switch).performClick();
        assertNull(apis.getApiStore(ApiType.WEIBO));
        assertEquals(R.drawable.switch_off, image(settings, R.id.sina_weibo_switch));
    }

    /** The last call the push service answered. */
    static Intent lastPushAnswer() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // An empty list throws here, so this is called only after a push call was made.
        return sent.get(sent.size() - 1);
    }

    // push switch: off unbinds from the push service, on binds again
    @Test
    public void pushSwitchUnbindsAndBinds() {
        Context app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Draining the looper after setup lets the bind started when the screen opens finish and
        // set the bind flag.
        ShadowLooper.idleMainLooper();
        assertTrue(PushUtils.hasBind(app));

        settings.findViewById(R.id.push_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PushManager.METHOD_UNBIND, lastPushAnswer().getStringExtra(PushManager.EXTRA_METHOD));
        assertFalse(PushUtils.hasBind(app));
        // With a default of true, this passes only if false was actually written.
        assertFalse(prefs().getBoolean("push_switch", true));
        assertEquals(R.drawable.switch_off, resId(settings.findViewById(R.id.push_switch).getBackground()));

        settings.findViewById(R.id.push_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PushManager.METHOD_BIND, lastPushAnswer().getStringExtra(PushManager.EXTRA_METHOD));
        // Error code 0 marks a successful bind; the default of -1 would show that the extra is
        // missing.
        assertEquals(0, lastPushAnswer().getIntExtra(PushManager.EXTRA_ERROR_CODE, -1));
        assertTrue(PushUtils.hasBind(app));
        // Here the default of false means true must have been stored.
        assertTrue(prefs().getBoolean("push_switch", false));
        assertEquals(R.drawable.switch_on, resId(settings.findViewById(R.id.push_switch).getBackground()));
    }
}
