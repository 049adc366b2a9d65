/*
 * Tests the agency guide: the list of four seeded agencies, filtering it by district from a
 * drop-down, and planning a transit route to an agency either from its point or from an address
 * geocoded on the map. The route tests dismiss the map disclaimer, wait until the device fix fills
 * the start field, search, and then wait until a TransitOverlay is the first overlay on the map.
 * The agency titles and the guide lookup are shared with ListRulesTest.
 */
package com.ellavel.wqz.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TransitOverlay;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.RoutePlanActivity;
import com.ellavel.wqz.ui.fragment.Wqz6Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ServiceGuideTest extends ServicesTestCase {

    /**
     * These are the seed titles in list order; shows compares them exactly, so a reordered or
     * added seed row breaks every test that uses this array.
     */
    static final String[] AGENCIES = { "渝中区工商分局", "江北区工商分局", "南岸区工商分局", "九龙坡区工商分局" };

    /**
     * Returns the fragment now in the container; the cast throws ClassCastException if another
     * screen is shown there.
     */
    static Wqz6Fragment guide(HomeActivity home) {
        return (Wqz6Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drop-down list of districts under the filter bar. */
    static ListView districts(View view) {
        // Searches depth-first for the first ListView whose adapter is a Wqz6Fragment.CityAdapter,
        // which tells it apart from the agency list in the same view tree. It returns null when
        // none is found, and also when called on null.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof Wqz6Fragment.CityAdapter) {
            return (ListView) view;
        }
        // The loop condition checks for ViewGroup on every pass, so a leaf view ends the search
        // without a failed cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = districts(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Service guide (办事指南 → 工商机构): agencies, filtered by district
    @Test
    public void agenciesFilteredByDistrict() throws Exception {
        // the districts come from HomeActivity's cache, filled on an earlier screen
        HomeActivity home = openHome(0, 0);
        // chooseMenu runs the pending transactions, so guide(home) below already sees the new
        // fragment.
        chooseMenu(home, 6);
        Wqz6Fragment guide = guide(home);
        ListView list = guide.getListView();
        assertTrue(shows(list, AGENCIES));

        // The district drop-down opens inside the fragment's view, not as a dialog, hence the
        // search of the view tree.
        home.findViewById(R.id.filter_frame).performClick();
        ListView districts = districts(guide.getView());
        assertEquals(View.VISIBLE, districts.getVisibility());
        // Position 2 is checked by its label before it is clicked, so a change in district order
        // fails here and not as a wrong filter result.
        View jiangbei = districts.getAdapter().getView(2, null, districts);
        assertEquals("江北区", ((TextView) jiangbei).getText().toString());
        // performItemClick sends the built row and its position to the list's item-click listener,
        // as a tap would.
        districts.performItemClick(jiangbei, 2, 0);

        assertTrue(shows(list, "江北区工商分局"));
        // Choosing a district hides the drop-down with INVISIBLE, not GONE, and copies the
        // district's name into the filter label.
        assertEquals(View.INVISIBLE, districts.getVisibility());
        assertEquals("江北区", ((TextView) home.findViewById(R.id.filter_area)).getText().toString());
    }

    // Route planning from an agency's address to it, after the map disclaimer
    @Test
    public void routePlannedToAgency() throws Exception {
        HomeActivity home = openHome(6, 0);
        ListView list = guide(home).getListView();
        assertTrue(shows(list, AGENCIES));
        // A click on row 2's address starts the route activity; the Intent's target class is
        // checked before the Intent is used.
        row(list, 2).findViewById(R.id.item_addr).performClick();
        Intent route = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());

        // setup runs the lifecycle up to a visible activity, which shows the disclaimer dialog
        // read next.
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, route).setup().get();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(plan.getString(R.string.map_hint), Shadows.shadowOf(disclaimer).getMessage().toString());
        // The wait for the location fix starts only after the disclaimer's negative button is
        // pressed.
        disclaimer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the device's fix fills in "my location"; the goal is the agency's point
        final EditText me = (EditText) plan.findViewById(R.id.map_serach_2_me_loc);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return me.getText().length() > 0;
            }
        }));

        // The search runs only once a start is filled in; an empty start is refused, as
        // ListRulesTest shows.
        plan.findViewById(R.id.map_serach_2_search_way_btn).performClick();
        final MapView map = (MapView) plan.findViewById(R.id.bmapView);
        // The isEmpty check short-circuits, so an empty overlay list keeps the wait going instead
        // of throwing on get(0).
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getOverlays().isEmpty() && map.getOverlays().get(0) instanceof TransitOverlay;
            }
        }));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "正在计算线路..." is gone
    }

    // Route planning to an agency without coordinates: the goal is geocoded from its address
    @Test
    public void routePlannedToGeocodedAddress() throws Exception {
        // Only an address is passed, with no coordinates, so the goal has to be resolved from the
        // text.
        Intent route = new Intent().putExtra("addr", "重庆市江北区建新北路");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, route).setup().get();
        // The disclaimer is dismissed right after setup, before the wait for the location fix.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        final EditText me = (EditText) plan.findViewById(R.id.map_serach_2_me_loc);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return me.getText().length() > 0;
            }
        }));

        plan.findViewById(R.id.map_serach_2_search_way_btn).performClick();
        final MapView map = (MapView) plan.findViewById(R.id.bmapView);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getOverlays().isEmpty() && map.getOverlays().get(0) instanceof TransitOverlay;
            }
        }));
    }
}
