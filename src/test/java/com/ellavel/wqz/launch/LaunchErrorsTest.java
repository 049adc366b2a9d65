/*
 * Robolectric tests of MainActivity's launch steps, namely the version check, the update download
 * and the repayment reminders, and of the push click handler, against the test server from
 * ServerTestCase. restartWithVersion rewrites the server's seed data to set the version reply,
 * starts the server again and points the url property at it; seedData clears the data property
 * after each test. Reminders are read back through Robolectric's shadow of AlarmManager, and an
 * unreachable server is made by binding a free port and closing it again. WatchedMainActivity
 * records the version answer so a test can wait until the reply has been handled.
 */
package com.ellavel.wqz.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.api.WqzMyrz;
import com.ellavel.wqz.api.WqzUpdate;
import com.ellavel.wqz.ui.MainActivity;
import com.ellavel.wqz.util.AlarmTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.client.Response;
import wqzserver.WqzServer;

/** The rules and error paths that the launch rests on. */
public class LaunchErrorsTest extends ServerTestCase {

    @After
    public void seedData() {
        // restartWithVersion leaves wqz.server.data pointing at its rewritten file; clearing it
        // keeps that file from feeding a later server start.
        System.clearProperty("wqz.server.data");
    }

    /** Restarts the server with its seed data, but with the given latest version. */
    void restartWithVersion(String latest, int force) throws Exception {
        // The seed file path is relative, so it resolves against the working directory the tests
        // run in.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // Only version.latest and version.force change; the rest of the seed data stays as it is.
        data.getAsJsonObject("version").addProperty("latest", latest);
        data.getAsJsonObject("version").addProperty("force", force);
        File file = File.createTempFile("wqz-data", ".json");
        // The temp file is removed only when the JVM exits, so it outlives the server that reads
        // it.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Order matters: the old server stops, the data property is set before start reads it, and
        // the url property is set from the new server, whose address may differ.
        server.stop();
        System.setProperty("wqz.server.data", file.getPath());
        server = WqzServer.start(0);
        System.setProperty("wqz.server.url", server.url());
    }

    /**
     * Same check as ArticleDetailTest.toastSays, but returned as a Callable for the caller's
     * waitFor.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** MainActivity that notes the version answer it was given. */
    public static class WatchedMainActivity extends MainActivity {
        /**
         * Stays null until the version reply reaches success.
         */
        WqzUpdate answer;

        @Override
        public void success(WqzUpdate wqzUpdate, Response response) {
            // super runs first, so a non-null answer means MainActivity has already handled the
            // reply, dialog decision included.
            super.success(wqzUpdate, response);
            answer = wqzUpdate;
        }
    }

    // launch, version check: when 1.1.0 is the latest no dialog shows
    @Test
    public void latestVersionShowsNoDialog() throws Exception {
        restartWithVersion("1.1.0", 0);
        final WatchedMainActivity activity = Robolectric.buildActivity(WatchedMainActivity.class).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.answer != null;
            }
        }));
        // With latest 1.1.0 and no force the reply's available field is 0 and no alert dialog is
        // made.
        assertEquals(0, activity.answer.available);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // launch, version check: a forced update can't be declined (no cancel button, not cancelable)
    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        // A newer latest with force 1: the dialog cannot be cancelled and its negative button is
        // hidden.
        restartWithVersion("1.2.0", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本啦!", Shadows.shadowOf(dialog).getTitle().toString());
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    // launch, update: the server gone before the download gives "更新版本失败!" and no install
    @Test
    public void failedDownloadToastsAndInstallsNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        // The seed data's version reply raises the dialog; the server is stopped only after that,
        // so the check succeeds and the download then fails.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(toast("更新版本失败!")));
        // No screen is started after the failed download.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    // launch with the server unreachable: "网络异常", no dialog, and the signed-in user's stored
    // financing records still give the reminder
    @Test
    public void unreachableServerToastsAndRemindsFromStoredRecords() throws Exception {
        signIn("demo", "abc123");
        // The first launch with the server up schedules demo's one reminder; it is cancelled and
        // the dialog record reset so the second launch's alarm and dialog are seen on their own.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return alarms().getScheduledAlarms().size() == 1;
            }
        }));
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarms().getScheduledAlarms().get(0).operation);
        ShadowAlertDialog.reset();

        // Binding port 0 takes a free port; closing it leaves that port with nothing listening.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("wqz.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(toast("网络异常")));
        // The reminder is scheduled again though the server can't be reached, so it comes from
        // records kept since the first launch; itemOther1 "20" is a field of such a record.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return alarms().getScheduledAlarms().size() == 1;
            }
        }));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent alarm = Shadows.shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals("20", alarm.getStringExtra("itemOther1"));
    }

    // repayment reminders: 15 days before if still ahead, else 7, else 3; none when all have passed
    // or the date is unreadable; each reminder's notification opens its own record
    @Test
    public void reminderFallsBackToTheFirstOffsetStillAhead() throws Exception {
        List<WqzMyrz.Myrz> records = new ArrayList<WqzMyrz.Myrz>();
        // Records payable 30, 5 and 2 days ahead, plus one whose date setAlarm cannot read.
        for (int days : new int[] { 30, 5, 2 }) {
            WqzMyrz.Myrz r = new WqzMyrz.Myrz();
            r.planpaybacktime = LaunchTest.day(days);
            records.add(r);
        }
        WqzMyrz.Myrz bad = new WqzMyrz.Myrz();
        bad.planpaybacktime = "2025-1-1";
        records.add(bad);
        // setAlarm is called directly, with no server involved.
        new AlarmTools(RuntimeEnvironment.getApplication()).setAlarm(records);

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        // Worked through: 30 days ahead minus 15 leaves 15, still ahead, so offset 15; 5 days
        // ahead has 15 and 7 past, 5 minus 3 leaves 2, so offset 3; 2 days ahead has even 3 past,
        // so none; the bad date gives none. Two alarms in all.
        assertEquals(2, set.size());
        List<String> got = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            Intent i = Shadows.shadowOf(a.operation).getSavedIntent();
            // itemOther3 carries the record's payback date and day the offset chosen.
            got.add(i.getStringExtra("itemOther3") + "/" + i.getIntExtra("day", 0));
        }
        assertTrue(got.toString(), got.contains(LaunchTest.day(30) + "/15"));
        assertTrue(got.toString(), got.contains(LaunchTest.day(5) + "/3"));

        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            // Firing each alarm's PendingIntent and idling the main looper lets the notifications
            // be posted; each content intent must name its own record's date.
            a.operation.send();
        }
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> opened = new ArrayList<String>();
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            opened.add(Shadows.shadowOf(n.contentIntent).getSavedIntent().getStringExtra("itemOther3"));
        }
        assertTrue(opened.toString(), opened.size() == 2 && opened.containsAll(Arrays.asList(LaunchTest.day(30), LaunchTest.day(5))));
    }

    // repayment reminders: two records whose payback dates are a day apart both keep their reminder
    @Test
    public void remindersOfDatesADayApartAreBothKept() throws Exception {
        // The year comes from the first four characters of the date 366 days ahead, so both June
        // dates of that year lie far more than 15 days ahead whatever today is; they differ by one
        // day and both alarms must remain.
        String year = LaunchTest.day(366).substring(0, 4);
        List<WqzMyrz.Myrz> records = new ArrayList<WqzMyrz.Myrz>();
        for (String date : new String[] { year + "0610", year + "0609" }) {
            WqzMyrz.Myrz r = new WqzMyrz.Myrz();
            r.planpaybacktime = date;
            records.add(r);
        }
        new AlarmTools(RuntimeEnvironment.getApplication()).setAlarm(records);
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    // push click: a payload that is not an article opens nothing
    @Test
    public void pushClickWithoutArticleOpensNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty payload and one whose type is notice both must open no screen.
        PushManager.deliverNotificationClick(app, "通知", "系统维护", "");
        PushManager.deliverNotificationClick(app, "通知", "系统维护", "{\"type\":\"notice\"}");
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
