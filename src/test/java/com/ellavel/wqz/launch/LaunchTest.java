/*
 * Robolectric tests that drive the app's launch against the test server from ServerTestCase. They
 * cover MainActivity's version dialog with the APK download and install intent, and the financing
 * records stored on a signed-in launch with the repayment alarm derived from them. They also check
 * that this alarm's broadcast becomes a notification opening the financing detail, and that push
 * binding plus a push click open an article. launchSignedIn is the shared setup: it signs in and
 * waits until MainActivity has scheduled an alarm, which the reminder tests take as the sign that
 * launch work is done. day builds the yyyyMMdd strings that stored records and detail texts are
 * compared with.
 */
package com.ellavel.wqz.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.AboutActivity;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.ui.MainActivity;
import com.ellavel.wqz.ui.MyServerDetailActivity;
import com.ellavel.wqz.util.AlarmReceiver;
import com.ellavel.wqz.util.NetworkUtils;
import com.ellavel.wqz.util.PushUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

/** Launch: version check and update, repayment reminders, push bind and push clicks. */
public class LaunchTest extends ServerTestCase {

    /**
     * The Robolectric application context, used here for system services, the content resolver and
     * string resources.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Shadow of the AlarmManager service, which lets the tests read the alarms the app scheduled
     * without waiting for them to fire.
     */
    static ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** yyyyMMdd of today plus the given days, as the server writes financing dates. */
    static String day(int days) {
        // add on DAY_OF_YEAR rolls over month and year, so 28 December plus 10 days gives 7
        // January of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** Signs in as demo and launches MainActivity until its reminder alarm is set. */
    MainActivity launchSignedIn() throws Exception {
        signIn("demo", "abc123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Scheduling the reminder is the last visible effect of the signed-in launch, so waiting
        // on it keeps callers from reading alarms or records before the launch has written them.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !alarms().getScheduledAlarms().isEmpty();
            }
        }));
        return activity;
    }

    // launch: the version check finds 1.2.0, the dialog's confirm downloads it and starts the install
    @Test
    public void launchOffersTheNewVersionAndInstallsIt() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check answers asynchronously, so the dialog is looked for only once waitFor
        // has seen it.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本啦!", Shadows.shadowOf(dialog).getTitle().toString());
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().startsWith("微企助1.2.0版发布"));

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it; the APK is read only after this intent appears.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // The downloaded file is expected under NetworkUtils.Apkpath, named after the offered
        // version 1.2.0.
        File apk = new File(NetworkUtils.Apkpath, "wqz-1.2.0.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("WQZ 1.2.0 installer"));
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The install is an ACTION_VIEW on the file's path with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // launch signed in: demo's financing records are stored (category myrz) and the approved one
    // (payback in 10 days) gets a reminder 7 days before, at 08:00
    @Test
    public void launchSignedInStoresFinancingAndSetsReminder() throws Exception {
        launchSignedIn();

        // Sorted by linkids descending, so the first row is the record with the highest linkids,
        // 3, the approved loan with its payback date in keyword.
        Cursor c = app().getContentResolver().query(WqzContract.News.CONTENT_URI,
                new String[] { "title", "linkids", "keyword" }, "category = ?", new String[] { "myrz" }, "linkids DESC");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("创业担保贷款", c.getString(0));
        assertEquals("3", c.getString(1));
        assertEquals(day(10), c.getString(2));
        c.close();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Expected trigger: payback is day(10) and the reminder comes 7 days earlier, so 10 - 7 =
        // 3 days from now at 08:00:00.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 3);
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // The test Calendar keeps the current milliseconds, so both sides are cut to whole
        // seconds; for example 1000 ms and 1537 ms both become 1.
        assertEquals(at.getTimeInMillis() / 1000, scheduled.get(0).getTriggerAtMs() / 1000);
        Intent alarm = Shadows.shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals("com.ellavel.alarm.action", alarm.getAction());
        // The day extra must match the 7 days between reminder and payback used above.
        assertEquals(7, alarm.getIntExtra("day", 0));
        // the thread that stored the records ends
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Any live stack frame from a nested or anonymous class of MainActivity (class
                // name starting MainActivity$) means its background work is still running, so the
                // wait keeps polling until no thread shows one.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(MainActivity.class.getName() + "$")) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }));
    }

    // a reminder firing: the alarm's broadcast reaches AlarmReceiver, whose notification opens
    // MyServerDetailActivity on the financing record
    @Test
    public void reminderNotificationOpensTheFinancingDetail() throws Exception {
        launchSignedIn();
        // The single reminder from launchSignedIn; send fires its broadcast and idleMainLooper
        // runs the delivery to the receiver before the notification is read.
        PendingIntent operation = alarms().getScheduledAlarms().get(0).operation;
        operation.send();
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // alarm_7 is the string resource the 7-day reminder is expected to show, compared exactly
        // with the notification's content text.
        String text = app().getString(R.string.alarm_7);
        assertEquals(text, Shadows.shadowOf(posted.get(0)).getContentText().toString());

        // The notification's content intent is read back and built into the detail screen here, so
        // the screen gets the same extras a tap would give it.
        Intent open = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MyServerDetailActivity.class.getName(), open.getComponent().getClassName());
        MyServerDetailActivity detail = Robolectric.buildActivity(MyServerDetailActivity.class, open).setup().get();
        assertEquals("我的融资详情", detail.getActionBarTitle().getText().toString());
        assertEquals("金额：20万元", text(detail, R.id.item_money));
        assertEquals("计划还款时间：" + day(10), text(detail, R.id.item_back));
        assertEquals("贷款性质：创业担保贷款", text(detail, R.id.item_type));
        assertEquals("贷款已发放，请按时还款。", text(detail, R.id.feedback));
    }

    // push: a screen binds when not bound (onBind stores it); a notification click opens its article
    @Test
    public void pushBindsAndNotificationClickOpensArticle() throws Exception {
        // Starts unbound, so the true result below can only come from opening AboutActivity.
        assertFalse(PushUtils.hasBind(app()));
        Robolectric.buildActivity(AboutActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(PushUtils.hasBind(app()));

        // The custom JSON carries type news and aid 101; the click is expected to start
        // ArticleDetailActivity from the application context, carrying the article with id 101.
        PushManager.deliverNotificationClick(app(), "政策速递", "新政策发布",
                "{\"type\":\"news\",\"aid\":101,\"message_main_body\":\"小微企业税收减免新政策\"}");
        ShadowLooper.idleMainLooper();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        WqzNews.News news = open.getParcelableExtra(ArticleDetailActivity.KEY_ARTICLE);
        assertEquals(101, news.id);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        String url = Shadows.shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl();
        assertNotNull(url);
        // The trailing & ties the match to id 101 exactly, so an id such as 1010 would not pass.
        assertTrue(url, url.contains("action=article&id=101&"));
    }

    /**
     * Reads a TextView's text by id; the cast fails if the view with that id is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
