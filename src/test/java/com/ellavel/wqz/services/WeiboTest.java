package com.ellavel.wqz.services;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzWeibo;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiType;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.WeiboFCActivity;
import com.ellavel.wqz.ui.WeiboInfoActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WeiboTest extends ServicesTestCase {

    static final String NEWEST = "【政策速递】市政府出台扶持微型企业发展二十条措施，创业补助最高3万元。";

    /** The official weibo list (在线互动 → 官方微博), once its first page is shown. */
    static ListView weiboList() throws Exception {
        HomeActivity home = openHome(5, 1);
        ListView list = find(home.findViewById(R.id.container), PullToRefreshListView.class).getRefreshableView();
        assertTrue(showsStatuses(list, 15));
        return list;
    }

    /** Runs the main looper until the list shows this many statuses. */
    static boolean showsStatuses(final ListView list, final int count) throws Exception {
        return await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(list, R.id.weibo_text).size() == count;
            }
        });
    }

    /** Taps the list's first status and opens the detail screen it asks for. */
    static WeiboInfoActivity openFirst(ListView list) {
        list.performItemClick(row(list, 1), 1, 0);
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiboInfoActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(WeiboInfoActivity.class, detail).setup().get();
    }

    static List<String> comments(WeiboInfoActivity detail) {
        return texts((ListView) detail.findViewById(R.id.comments_list), R.id.weibo_comment_text);
    }

    /** The row under the comments: loading, bind, retry or no more. */
    static View footer(WeiboInfoActivity detail) {
        ListView comments = (ListView) detail.findViewById(R.id.comments_list);
        return row(comments, comments.getAdapter().getCount() - 1);
    }

    static String footerText(WeiboInfoActivity detail) {
        return ((TextView) footer(detail).findViewById(R.id.footer_text)).getText().toString();
    }

    /** Runs the main looper until the footer shows this text. */
    static boolean footerShows(final WeiboInfoActivity detail, final String text) throws Exception {
        return await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(footerText(detail));
            }
        });
    }

    /** The footer's "点击绑定微博": signs in to weibo, then the comments load. */
    static void bind(WeiboInfoActivity detail) throws Exception {
        assertEquals("点击绑定微博", footerText(detail));
        footer(detail).performClick();
        assertTrue(footerShows(detail, "没有更多评论"));
    }

    /** Forward (false) or comment (true) from the detail screen, sent on WeiboFCActivity. */
    static WeiboFCActivity send(WeiboInfoActivity detail, boolean comment, String text) throws Exception {
        detail.findViewById(comment ? R.id.weibo_comment : R.id.weibo_forward).performClick();
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(comment, intent.getBooleanExtra("comment", !comment));
        final WeiboFCActivity fc = Robolectric.buildActivity(WeiboFCActivity.class, intent).setup().get();
        ((EditText) fc.findViewById(R.id.weibofc_text)).setText(text);
        fc.findViewById(R.id.weibofc_submit).performClick();
        return fc;
    }

    // Official weibo list from the server; a status's detail shows its comments once weibo is bound
    @Test
    public void listThenDetailWithComments() throws Exception {
        ListView list = weiboList();
        assertEquals(NEWEST, texts(list, R.id.weibo_text).get(0));

        WeiboInfoActivity detail = openFirst(list);
        assertEquals(NEWEST, ((TextView) row((ListView) detail.findViewById(R.id.comments_list), 0)
                .findViewById(R.id.weibo_text)).getText().toString());
        assertTrue(comments(detail).isEmpty());
        bind(detail);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new ApiHelper(detail).getApiStore(ApiType.WEIBO).getAccessToken().length() > 0);
        assertEquals(Arrays.asList("请问个体户可以申请吗？", "这个政策太好了，马上去申请！"), comments(detail));
    }

    // A comment is sent with the stored token; the server keeps it and the detail lists it
    @Test
    public void commentIsSentAndListed() throws Exception {
        ListView list = weiboList();
        bind(openFirst(list));
        final WeiboFCActivity fc = send(openFirst(list), true, "已转给身边的创业朋友");
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return fc.isFinishing();
            }
        }));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        final WeiboInfoActivity again = openFirst(list);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return comments(again).size() == 3;
            }
        }));
        assertEquals("已转给身边的创业朋友", comments(again).get(0));
    }

    // A forward is sent with the stored token; the server posts it and a pull on the list shows it first
    @Test
    public void forwardIsSentAndListed() throws Exception {
        final ListView list = weiboList();
        WeiboInfoActivity detail = openFirst(list);
        bind(detail);
        final WeiboFCActivity fc = send(detail, false, "微企主们快看");
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return fc.isFinishing();
            }
        }));
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

        // the refresh lists page 1 again, in place of the rows shown
        pull(find(list.getRootView(), PullToRefreshListView.class));
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = texts(list, R.id.weibo_text);
                return texts.size() == 15 && texts.get(0).equals("微企主们快看");
            }
        }));
        assertEquals(NEWEST, texts(list, R.id.weibo_forwarding_text).get(0).trim());
    }

    // After a full page of comments, reaching the end asks for the next page; with the
    // server gone the footer offers the retry
    @Test
    public void nextCommentsPageFailingOffersRetry() throws Exception {
        ListView list = weiboList();
        WeiboInfoActivity first = openFirst(list);
        bind(first);
        String id = ((WqzWeibo.Weibo) first.getIntent().getSerializableExtra("weibo")).id + "";
        for (int i = 0; i < 41; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(server.url()
                    + "/weibo/comments/create?access_token=t&id=" + id + "&comment=c" + i).openConnection();
            post.setRequestMethod("POST");
            assertEquals(200, post.getResponseCode());
        }
        final WeiboInfoActivity detail = openFirst(list);
        assertTrue(await(() -> comments(detail).size() == 43));
        serverDown();
        ListView comments = (ListView) detail.findViewById(R.id.comments_list);
        scrollToEnd(comments);
        detail.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(footerShows(detail, "加载失败，点击重新加载"));
    }
}
