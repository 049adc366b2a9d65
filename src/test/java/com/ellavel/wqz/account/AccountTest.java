/*
 * Runs the account screens end to end against the replacement server. The app's stored account is
 * read back as JSON from the default shared preferences. A screen that a click launches is rebuilt
 * from the exact intent it was started with, so its extras reach it as they would in the app.
 * Server state changes within a test, so a changed or reset password works at once, while each
 * test starts with fresh preferences.
 */
package com.ellavel.wqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.ForgotPWDActivity;
import com.ellavel.wqz.ui.ProfileActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpdatePWDActivity;
import com.ellavel.wqz.ui.UpgradeAccountActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welmenix.wqz.R;

/** Account: sign in, profile, change and reset password, upgrade, sign out. */
public class AccountTest extends ServerTestCase {

    /** The account the app has stored under account_base_info, or null. */
    static WqzLogin storedAccount() {
        // These are the preferences the sign-in screen writes; an absent key yields null rather
        // than an empty account.
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("account_base_info", null);
        // Gson maps the stored JSON onto WqzLogin, whose list field carries id, loginname and
        // type.
        return json == null ? null : new Gson().fromJson(json, WqzLogin.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A condition for waitFor that turns true once the activity has called finish.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** The screen a click on a view of this activity started, created from its intent. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        // Robolectric records started intents instead of launching them, so the next one is read
        // from the shadow.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from that intent passes on any extras the click put into it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // sign-in: demo/abc123 is stored under account_base_info and the screen closes
    @Test
    public void signInStoresTheAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.signin_name, "demo");
        type(activity, R.id.signin_password, "abc123");
        activity.findViewById(R.id.signin_submit).performClick();

        assertTrue(waitFor(finishing(activity)));
        WqzLogin account = storedAccount();
        // demo is stored with id 1001 and type 1; the profile and change-password tests rely on
        // that id.
        assertEquals(1001, account.list.id);
        assertEquals("demo", account.list.loginname);
        assertEquals(1, account.list.type);
    }

    // profile: shows the signed-in account; its account_info row opens the upgrade screen for it
    @Test
    public void profileShowsTheAccount() throws Exception {
        signIn("demo", "abc123");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("demo", ((TextView) profile.findViewById(R.id.account_name)).getText().toString());

        profile.findViewById(R.id.account_info).performClick();
        Intent intent = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(UpgradeAccountActivity.class.getName(), intent.getComponent().getClassName());
        // Both extras are strings, so the id arrives as "1001" and not as an int.
        assertEquals("1001", intent.getStringExtra("uid"));
        assertEquals("demo", intent.getStringExtra("uname"));
    }

    // change password: the server takes the new one, which then signs in
    @Test
    public void changePassword() throws Exception {
        signIn("demo", "abc123");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Activity update = open(profile, R.id.account_update_pwd, UpdatePWDActivity.class);
        type(update, R.id.account_pwd_old, "abc123");
        type(update, R.id.account_pwd_new, "newpwd99");
        type(update, R.id.account_pwd_new_2, "newpwd99");
        update.findViewById(R.id.done).performClick();

        assertTrue(waitFor(finishing(update)));
        // A successful change drops the stored account and sends the person to SignInActivity, so
        // the person must sign in again.
        assertNull(storedAccount());
        assertEquals(SignInActivity.class.getName(),
                Shadows.shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        // Signing in with the new password shows the server now holds it.
        signIn("demo", "newpwd99");
        assertEquals("demo", storedAccount().list.loginname);
    }

    // forgot password: the reset from the sign-in screen mails a new password that signs in
    @Test
    public void forgotPassword() throws Exception {
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Activity forgot = open(signIn, R.id.signin_forgot, ForgotPWDActivity.class);
        type(forgot, R.id.account_name, "demo");
        type(forgot, R.id.account_email, "demo@example.com");
        forgot.findViewById(R.id.submit).performClick();

        assertTrue(waitFor(finishing(forgot)));
        // The server keeps each mail it would have sent, and one reset should produce exactly one.
        assertEquals(1, server.mails().size());
        // The new password is the run of word characters after the label in the mail body,
        // captured as group 1.
        Matcher m = Pattern.compile("新密码为：(\\w+)").matcher(server.mails().get(0));
        assertTrue(m.find());
        signIn("demo", m.group(1));
        assertEquals("demo", storedAccount().list.loginname);
    }

    // upgrade: a basic account upgraded from its profile is stored with the new type
    @Test
    public void upgradeAccount() throws Exception {
        // putong starts as a basic account, and the upgrade screen shows its type label.
        signIn("putong", "123456");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Activity upgrade = open(profile, R.id.account_info, UpgradeAccountActivity.class);
        assertEquals("普通账号", ((TextView) upgrade.findViewById(R.id.upgrade_type)).getText().toString());
        upgrade.findViewById(R.id.upgrade_submit).performClick();

        assertTrue(waitFor(finishing(upgrade)));
        assertEquals(1002, storedAccount().list.id);
        // After the upgrade the stored type is 1, the same as demo's.
        assertEquals(1, storedAccount().list.type);
    }

    // sign-out: the account is removed and the news cache emptied
    @Test
    public void signOut() throws Exception {
        signIn("demo", "abc123");
        // A news row inserted through the content provider gives sign-out a cache to empty.
        ContentValues row = new ContentValues();
        row.put("new_id", "101");
        row.put("category", "zcdt");
        row.put("title", "市政府出台扶持微型企业发展二十条措施");
        RuntimeEnvironment.getApplication().getContentResolver().insert(WqzContract.News.CONTENT_URI, row);

        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.account_sign_out).performClick();

        // Checked without waiting, because sign-out finishes the profile during the click.
        assertTrue(profile.isFinishing());
        assertNull(storedAccount());
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WqzContract.News.CONTENT_URI, null, null, null, null);
        // The provider query returns no rows once the news table has been emptied.
        assertEquals(0, c.getCount());
        c.close();
    }
}
