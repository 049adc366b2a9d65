/*
 * Checks how lists and route planning behave in awkward cases: an unreachable server, a filter set
 * back to all, a route with no start or searched before a location fix, and a list fragment whose
 * view is built again. Each test drives a HomeActivity or RoutePlanActivity under Robolectric
 * against the server that serverDown and serverUp control. The tests reuse the agency and
 * exhibition titles and the helpers of ServiceGuideTest and TrainingExhibitionTest, so those seed
 * titles must stay in step with the server's data.
 */
package com.ellavel.wqz.services;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.RoutePlanActivity;
import com.ellavel.wqz.ui.fragment.Wqz6Fragment;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import welmenix.wqz.R;

import static com.ellavel.wqz.services.ServiceGuideTest.AGENCIES;
import static com.ellavel.wqz.services.ServiceGuideTest.guide;
import static com.ellavel.wqz.services.TrainingExhibitionTest.EXHIBITIONS;
import static com.ellavel.wqz.services.TrainingExhibitionTest.applyTab;
import static com.ellavel.wqz.services.TrainingExhibitionTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListRulesTest extends ServicesTestCase {

    // A list the unreachable server could not give is shown by a pull once it answers again
    @Test
    public void listLoadsOnPullAfterServerWasUnreachable() throws Exception {
        // The server is stopped before the screen starts, so the screen's first list request
        // fails; the toast check below waits for that.
        serverDown();
        HomeActivity home = startHome(6, 0);
        // The toast is the only sign that the failed load has finished, so it is awaited before
        // the list is checked for emptiness.
        assertTrue(await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast())));
        ListView list = guide(home).getListView();
        // No rows were ever loaded, so the titles are empty; titles also gives an empty list when
        // the adapter is still null.
        assertTrue(titles(list).isEmpty());

        // serverUp starts a fresh server from the seed data on a new port and points both system
        // properties at it.
        serverUp();
        // The pull-to-refresh view is found by type under the fragment's view, and the gesture
        // triggers the reload; the same ListView is then checked, because the list is not built
        // again.
        pull(find(guide(home).getView(), PullToRefreshListView.class));
        assertTrue(shows(list, AGENCIES));
    }

    // After a province, "全部省份" shows every exhibition again
    @Test
    public void exhibitionFilterBackToAll() throws Exception {
        HomeActivity home = openHome(3, 3);
        ListView list = applyTab(home).getListView();
        assertTrue(shows(list, EXHIBITIONS));

        // The provinces list is taken from the first dialog and reused for the second pick, so
        // this assumes the second click shows that same dialog again.
        home.findViewById(R.id.filter_area).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView provinces = (ListView) options.findViewById(R.id.opt_area);
        pick(provinces, 2); // 四川省
        // shows compares the whole title list in order, so exactly this one exhibition must
        // remain.
        assertTrue(shows(list, "成都国际机械工业展览会"));

        home.findViewById(R.id.filter_area).performClick();
        pick(provinces, 0); // 全部省份
        // All four exhibitions must come back in their seeded order.
        assertTrue(shows(list, EXHIBITIONS));
    }

    // A route needs a start; with "my location" emptied no route is searched
    @Test
    public void routeWithoutStartIsRefused() throws Exception {
        HomeActivity home = openHome(6, 0);
        ListView list = guide(home).getListView();
        assertTrue(shows(list, AGENCIES));
        // row builds the view fresh from the adapter rather than taking it from the on-screen
        // list; a click on its address starts the activity whose Intent is read next.
        row(list, 1).findViewById(R.id.item_addr).performClick();
        // Robolectric does not launch a started activity by itself, so the recorded Intent is used
        // to build RoutePlanActivity here.
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) plan.findViewById(R.id.map_serach_2_me_loc)).setText("");

        plan.findViewById(R.id.map_serach_2_search_way_btn).performClick();
        assertEquals("请输入我的位置", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs whatever the click posted, so the checks below see the
        // settled screen and not just the moment of the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.map_serach_2).getVisibility());
        // Every overlay is checked, not only the first, so no transit route may have been drawn at
        // all.
        for (Overlay overlay : ((MapView) plan.findViewById(R.id.bmapView)).getOverlays()) {
            assertFalse(overlay instanceof TransitOverlay);
        }
    }

    // A search before the device's first fix, the start typed in, finds no route (no crash)
    @Test
    public void routeSearchBeforeFirstFixFindsNone() throws Exception {
        // create, start and resume skip setup's postCreate and visible steps, and the Intent
        // carries only an address with no coordinates.
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class,
                new Intent().putExtra("addr", "重庆市江北区建新北路")).create().start().resume().get();
        ((EditText) plan.findViewById(R.id.map_serach_2_me_loc)).setText("解放碑");
        plan.findViewById(R.id.map_serach_2_search_way_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Only the toast is checked; reaching it shows that the search returned without throwing.
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    // A list whose view is made again (as on return from the back stack) watches the cached rows once
    @Test
    public void listViewMadeAgainWatchesOnce() throws Exception {
        HomeActivity home = startHome(6, 0);
        Wqz6Fragment guide = guide(home);
        FragmentManager fm = home.getSupportFragmentManager();
        // Detach destroys the fragment's view but keeps the instance, and attach builds a new
        // view, as a return from the back stack does.
        fm.beginTransaction().detach(guide).commit();
        // Each commit is run at once, so the old view is gone before the new one is made.
        fm.executePendingTransactions();
        fm.beginTransaction().attach(guide).commit();
        fm.executePendingTransactions();
        // frequency counts how often the fragment's observer is registered on the News URI: a
        // second registration with no unregister would give 2, and a missing one would give 0.
        assertEquals(1, Collections.frequency(Shadows.shadowOf(home.getContentResolver())
                .getContentObservers(WqzContract.News.CONTENT_URI), guide.mChangeObserver));
    }
}
