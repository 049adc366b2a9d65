package com.ellavel.wqz.services;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import welmenix.wqz.R;
import wqzserver.WqzServer;

import static org.junit.Assert.assertTrue;

/** Helpers of the services tests: open a HomeActivity menu entry and read a list's rows. */
abstract class ServicesTestCase extends ServerTestCase {

    /** waitFor with up to a minute: the first calls of a run load and instrument many classes. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // Six rounds of waitFor run; false comes back only when every round timed out.
        for (int i = 0; i < 6; i++) {
            if (waitFor(condition)) {
                return true;
            }
        }
        return false;
    }

    /** HomeActivity on menu entry (index1, index2), as MainActivity's tiles and the menus open it. */
    static HomeActivity startHome(int index1, int index2) {
        // The intent uses the application context, so no activity is needed to start one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(HomeActivity.KEY_INDEX_1, index1);
        intent.putExtra(HomeActivity.KEY_INDEX_2, index2);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** startHome, once HomeActivity has cached what the filters offer. */
    static HomeActivity openHome(int index1, int index2) throws Exception {
        HomeActivity home = startHome(index1, index2);
        // HomeActivity caches the districts, provinces, tags and years the filters offer
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                        .getAll().keySet().containsAll(Arrays.asList(
                                "citys", "zh_citys", "pxh_tags", "zh_tags", "years"));
            }
        }));
        return home;
    }

    /** The first view of this type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // root itself counts, and children are searched depth-first in order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server stops answering: each call fails as unreachable. */
    void serverDown() {
        // server keeps the stopped instance, so serverGet fails until serverUp replaces it.
        server.stop();
    }

    /** A server (fresh from the seed data) answers again; the app's setting points at it. */
    void serverUp() throws Exception {
        // The new server may answer at another URL, so both properties are set again from it.
        server = WqzServer.start(0);
        System.setProperty("wqz.server.url", server.url());
        System.setProperty("wqz.weibo.url", server.url() + "/weibo");
    }

    /** What the server answers to a GET of this path (a check of what it holds). */
    String serverGet(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(server.url() + path).openStream(), "UTF-8")) {
            // "\A" makes the whole body one token; an empty body throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** A tap on entry index1 of HomeActivity's left menu. */
    static void chooseMenu(HomeActivity home, int index1) {
        ListView menu = (ListView) home.findViewById(R.id.list_menu);
        // The row passed is a fresh one from the adapter, and index1 is used as both position and
        // id.
        menu.performItemClick(row(menu, index1), index1, index1);
        // Pending transactions run here, so the chosen fragment is in the container when this
        // returns.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** The texts of the R.id.item_title views the list's rows show. */
    static List<String> titles(ListView list) {
        return texts(list, R.id.item_title);
    }

    /** The texts of the views with this id the list's rows show. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty result; rows without that id are skipped, so the result
        // can be shorter than getCount().
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Every row is made, not only those on screen.
            View row = adapter.getView(i, null, list);
            TextView text = row == null ? null : (TextView) row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row at this list position, as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A person's pull down on a pull-to-refresh list. */
    static void pull(View pullToRefresh) {
        // DOWN at y 10, then MOVE and UP at y 1500: a 1490-pixel drag down, with 100 ms between
        // events.
        long t = SystemClock.uptimeMillis();
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    /** Runs the main looper until the list shows exactly these titles. */
    static boolean shows(final ListView list, final String... expected) throws Exception {
        return await(new Callable<Boolean>() {
            public Boolean call() {
                // Order and count must match; an extra, missing or reordered row fails.
                return titles(list).equals(Arrays.asList(expected));
            }
        });
    }
}
