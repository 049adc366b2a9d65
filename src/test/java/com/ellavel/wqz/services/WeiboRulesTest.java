package com.ellavel.wqz.services;

import android.view.View;
import android.widget.ListView;

import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.WeiboFCActivity;
import com.ellavel.wqz.ui.WeiboInfoActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import welmenix.wqz.R;

import static com.ellavel.wqz.services.WeiboTest.bind;
import static com.ellavel.wqz.services.WeiboTest.comments;
import static com.ellavel.wqz.services.WeiboTest.footer;
import static com.ellavel.wqz.services.WeiboTest.footerShows;
import static com.ellavel.wqz.services.WeiboTest.openFirst;
import static com.ellavel.wqz.services.WeiboTest.send;
import static com.ellavel.wqz.services.WeiboTest.showsStatuses;
import static com.ellavel.wqz.services.WeiboTest.weiboList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeiboRulesTest extends ServicesTestCase {

    static final String[] SEEDED = { "请问个体户可以申请吗？", "这个政策太好了，马上去申请！" };

    // Without a bound weibo no comment is sent; the server holds none afterwards
    @Test
    public void commentWithoutTokenIsRefused() throws Exception {
        ListView list = weiboList();
        WeiboFCActivity fc = send(openFirst(list), true, "没有绑定也想评论");
        assertEquals("请先绑定微博", ShadowToast.getTextOfLatestToast());
        assertFalse(fc.isFinishing());

        WeiboInfoActivity detail = openFirst(list);
        bind(detail);
        assertEquals(Arrays.asList(SEEDED), comments(detail));
    }

    // A comment needs words; a forward may go without
    @Test
    public void emptyCommentIsRefusedButEmptyForwardIsSent() throws Exception {
        WeiboInfoActivity detail = openFirst(weiboList());
        bind(detail);
        WeiboFCActivity comment = send(detail, true, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        final WeiboFCActivity forward = send(detail, false, "");
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return forward.isFinishing();
            }
        }));
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
    }

    // Reaching the end loads the next page; a pull starts the paging over, so the end loads
    // page 2 again
    @Test
    public void loadMoreStartsOverAfterAPull() throws Exception {
        ListView list = weiboList();
        scrollToEnd(list);
        assertTrue(showsStatuses(list, 18));
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(find(list.getRootView(), PullToRefreshListView.class));
        assertTrue(showsStatuses(list, 15));
        scrollToEnd(list);
        assertTrue(showsStatuses(list, 18));
    }

    // Comments that fail to load (server unreachable) are loaded again by a tap on the footer
    @Test
    public void commentsLoadAgainAfterServerWasUnreachable() throws Exception {
        ListView list = weiboList();
        bind(openFirst(list));
        serverDown();
        WeiboInfoActivity detail = openFirst(list);
        assertTrue(footerShows(detail, "加载失败，点击重新加载"));
        assertTrue(comments(detail).isEmpty());

        serverUp();
        footer(detail).performClick();
        assertTrue(footerShows(detail, "没有更多评论"));
        assertEquals(Arrays.asList(SEEDED), comments(detail));
    }

    // A weibo list the unreachable server could not give says it has none; a pull loads it
    // once the server answers
    @Test
    public void listLoadsOnPullAfterServerWasUnreachable() throws Exception {
        serverDown();
        HomeActivity home = startHome(5, 1);
        final View empty = home.findViewById(R.id.container).findViewById(R.id.empty);
        assertTrue(await(() -> empty.isShown()));

        serverUp();
        PullToRefreshListView pullList = find(home.findViewById(R.id.container), PullToRefreshListView.class);
        pull(pullList);
        assertTrue(showsStatuses(pullList.getRefreshableView(), 15));
    }
}
