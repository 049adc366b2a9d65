/*
 * Robolectric tests of the failure paths of the my-applications screens, built on
 * MyApplicationsTest's static helpers and ServerTestCase's server. Each test first reaches the
 * screen in a working state, then stops the server or makes it refuse, and checks the toast the
 * app shows and that the list or detail keeps its earlier state. When the server is stopped
 * decides what fails: before the list opens it is the load, after it is the actions.
 */
package com.ellavel.wqz.myapps;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.MyServicesActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

import static com.ellavel.wqz.myapps.MyApplicationsTest.loan;
import static com.ellavel.wqz.myapps.MyApplicationsTest.open;
import static com.ellavel.wqz.myapps.MyApplicationsTest.openDetail;
import static com.ellavel.wqz.myapps.MyApplicationsTest.openList;
import static com.ellavel.wqz.myapps.MyApplicationsTest.row;
import static com.ellavel.wqz.myapps.MyApplicationsTest.rows;
import static com.ellavel.wqz.myapps.MyApplicationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Error paths of my applications: the lists and the actions when the server is unreachable or
 * refuses, and a user with no applications.
 */
public class MyApplicationsErrorTest extends ServerTestCase {

    // Lists: with the server unreachable the list says so and stays empty.
    @Test
    public void listWhenServerUnreachable() throws Exception {
        // Stopping the server before the list opens makes its first load fail.
        signIn("demo", "abc123");
        server.stop();
        final MyServicesActivity list = open(R.id.apply_rzfw);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "网络不给力".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // A failed load leaves no record rows at all.
        assertEquals(0, rows(list).size());
    }

    // Lists: a user with no applications gets the empty state.
    @Test
    public void emptyList() throws Exception {
        // putong has no pre-applications, so the loading text turns into the empty message instead
        // of rows.
        signIn("putong", "123456");
        final MyServicesActivity list = open(R.id.apply_wqysq);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有数据".equals(text(list, R.id.loading_tv));
            }
        }));
        assertEquals(0, rows(list).size());
    }

    // Cancel: the server refuses a loan already cancelled elsewhere; its message shows, the row stays.
    @Test
    public void refusedCancel() throws Exception {
        final MyServicesActivity list = openList(R.id.apply_rzfw, "金额：5万元");
        // A one-slot array, because the anonymous callback can only write through a final
        // reference; it turns non-null once the server has answered.
        final WqzBase[] elsewhere = new WqzBase[1];
        // Cancels the 5万 loan straight through the app's client for user 1001, so the list still
        // shows it pending while the server already holds it cancelled; failure rethrows the
        // RetrofitError instead of filling the slot.
        WqzClient.newInstance(list).rzcancel(String.valueOf(loan(list, "5").id), "1001", new Callback<WqzBase>() {
            public void success(WqzBase wqz, Response response) {
                elsewhere[0] = wqz;
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        });
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return elsewhere[0] != null;
            }
        }));

        // The app's own cancel now meets the server's refusal, whose message is expected as the
        // toast.
        row(list, "金额：5万元").findViewById(R.id.item_cancel).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该申请已取消".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The row is looked up again after the click; the refused cancel must leave status and
        // cancel button as they were.
        View pending = row(list, "金额：5万元");
        assertEquals("审核中", text(pending, R.id.item_status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.item_cancel).getVisibility());
    }

    // Expedite and cancel: with the server unreachable each says it failed and the row stays.
    @Test
    public void loanActionsWhenServerUnreachable() throws Exception {
        final MyServicesActivity list = openList(R.id.apply_rzfw, "金额：5万元");
        // Stopped after the list has loaded, so only the two actions fail.
        server.stop();
        row(list, "金额：5万元").findViewById(R.id.item_expedited).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "加急失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        row(list, "金额：5万元").findViewById(R.id.item_cancel).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "取消贷款失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        View pending = row(list, "金额：5万元");
        assertEquals("审核中", text(pending, R.id.item_status));
        // The expedite button stays visible, unlike after a successful expedite, where it turns
        // GONE.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.item_expedited).getVisibility());
    }

    // Modify: with the server unreachable the record can't be fetched; the detail stays.
    @Test
    public void modifyWhenServerUnreachable() throws Exception {
        MyServicesActivity list = openList(R.id.apply_wqysq, "预申请已处理");
        // Row 0 is the returned pre-application, the one whose detail offers modify.
        final Activity detail = openDetail(list, rows(list).get(0));
        // The server stops only after the detail is open, so only the fetch behind modify fails.
        server.stop();
        ((TextView) detail.findViewById(R.id.item_detail)).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接错误！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // No form screen was started after the failed fetch.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }
}
