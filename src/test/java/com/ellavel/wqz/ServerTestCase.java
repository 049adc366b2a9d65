package com.ellavel.wqz;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import welmenix.wqz.R;
import wqzserver.WqzServer;

/**
 * Base of the tests: starts the replacement server from stubs/ on a free port of this machine and
 * points the app's Config at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected WqzServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never compete for a fixed one.
        server = WqzServer.start(0);
        // Set in @Before, before any test builds an activity, so the app's requests go to this
        // server.
        System.setProperty("wqz.server.url", server.url());
        System.setProperty("wqz.weibo.url", server.url() + "/weibo");
    }

    /**
     * BaseActivity keeps the first screen's default preferences in a static field, which outlives
     * a test here (one process runs them all); each test has fresh preferences, so it is dropped.
     */
    @Before
    public void forgetPreferences() throws Exception {
        // The field is static, so the reflective set needs no instance.
        Field spf = BaseActivity.class.getDeclaredField("mDefaultSpf");
        spf.setAccessible(true);
        spf.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give the ten seconds. The condition is checked after each looper
        // pass, so results posted to the main thread are seen.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Scrolls the list to its last row that can be selected, as a person flinging it would. */
    protected static void scrollToEnd(ListView list) {
        int last = list.getCount() - 1;
        // Steps back over trailing rows the adapter disables. It expects at least one enabled row.
        while (!list.getAdapter().isEnabled(last)) {
            last--;
        }
        list.setSelection(last);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Signs in through SignInActivity, as a person would. */
    protected static void signIn(String loginname, String password) throws Exception {
        // Returns once the screen is finishing or after ten seconds, whichever comes first.
        final Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signin_name)).setText(loginname);
        ((EditText) activity.findViewById(R.id.signin_password)).setText(password);
        activity.findViewById(R.id.signin_submit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
