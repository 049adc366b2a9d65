/*
 * Tests the training and exhibition lists in the second tab of a HomeActivity screen: a filter by
 * type, a filter by year and month, and the empty view when nothing matches, plus one direct check
 * of Wqz33Fragment's parsing. applyTab and pick are shared with ListRulesTest, which relies on the
 * same exhibition titles.
 */
package com.ellavel.wqz.services;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.fragment.Wqz33Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrainingExhibitionTest extends ServicesTestCase {

    /**
     * These are the four seeded exhibitions in list order, as shows expects them.
     */
    static final String[] EXHIBITIONS = { "中国电子信息博览会", "成都国际机械工业展览会", "中国西部农产品交易博览会", "上海国际消费品博览会" };

    /** The Wqz33Fragment the second tab of the 助力微企 screen put up. */
    static Wqz33Fragment applyTab(HomeActivity home) {
        // The outer fragment keeps its tabs in a child fragment manager; running that manager's
        // pending transactions makes the inner fragment findable under the same container id.
        home.findViewById(R.id.tab2).performClick();
        Fragment wqz3 = home.getSupportFragmentManager().findFragmentById(R.id.container);
        wqz3.getChildFragmentManager().executePendingTransactions();
        return (Wqz33Fragment) wqz3.getChildFragmentManager().findFragmentById(R.id.container);
    }

    static void pick(AdapterView<?> list, int position) {
        // Builds the row fresh from the adapter and sends it, with its position, to the list's
        // item-click listener rather than using the list's own children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    // Training list (培训服务 → 培训申请), filtered by type
    @Test
    public void trainingListFilteredByType() throws Exception {
        HomeActivity home = openHome(3, 1);
        ListView list = applyTab(home).getListView();
        assertTrue(shows(list, "网络营销与直播带货实战", "小微企业财税实务培训", "微型企业创业能力提升班", "农村电商运营培训班"));

        home.findViewById(R.id.filter_type).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView types = (ListView) options.findViewById(R.id.opt_type);
        // The label at position 2 is checked before it is picked, so a change in type order fails
        // here.
        assertEquals("财税培训", ((TextView) types.getAdapter().getView(2, null, types)).getText().toString());
        pick(types, 2);

        assertTrue(shows(list, "小微企业财税实务培训"));
        // The chosen type's name is copied into the filter bar's label.
        assertEquals("财税培训", ((TextView) home.findViewById(R.id.filter_type_text)).getText().toString());
    }

    // Exhibition list (展会服务 → 展会申请), filtered by year and month; with none in that
    // month the list says so
    @Test
    public void exhibitionListFilteredByDate() throws Exception {
        HomeActivity home = openHome(3, 3);
        Wqz33Fragment tab = applyTab(home);
        ListView list = tab.getListView();
        assertTrue(shows(list, EXHIBITIONS));

        home.findViewById(R.id.filter_date).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        pick((AdapterView<?>) options.findViewById(R.id.opt_date_year), 0); // 2027年
        // The year is picked first, then month 1 is clicked in the same dialog.
        options.findViewById(R.id.opt_date_month_1).performClick();

        assertTrue(shows(list, "成都国际机械工业展览会"));

        home.findViewById(R.id.filter_date).performClick();
        // This time only a year is picked and the dialog is dismissed without clicking a month.
        pick((AdapterView<?>) options.findViewById(R.id.opt_date_year), 2); // 2025年
        options.dismiss();
        // isShown is true only when the view and every ancestor are visible, so the wait ends only
        // once the empty view is really on screen.
        final View empty = tab.getView().findViewById(R.id.empty);
        assertTrue(await(() -> empty.isShown()));
        // With the empty view showing, the list must have no titles.
        assertTrue(titles(list).isEmpty());
    }

    // An item whose add date has no month is still stored
    @Test
    public void itemWithoutMonthIsStored() {
        WqzNews.News news = new WqzNews.News();
        // An empty add date is the case that has no month in it.
        news.adddate = "";
        // One news item must give one operation in the returned list, not be dropped.
        assertEquals(1, new Wqz33Fragment().parse2Insert(new ArrayList<ContentProviderOperation>(),
                Arrays.asList(news)).size());
    }
}
