/*
 * Drives the sign-in and change-password screens into their failure cases. Each test checks that
 * the expected toast appears, that the screen stays open and that no new account is stored. Field
 * checks are asserted right at the click, while answers from the server are awaited by waitFor
 * polling the latest toast.
 */
package com.ellavel.wqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpdatePWDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import welmenix.wqz.R;

/** The error paths of signing in and changing the password. */
public class AccountErrorsTest extends ServerTestCase {

    /**
     * Builds a condition for waitFor; because the comparison starts from the expected text, a null
     * latest toast just reads false.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Returns right after the click without waiting, so each caller chooses between an immediate
     * check and polling.
     */
    static Activity signInWith(String name, String password) {
        Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AccountTest.type(activity, R.id.signin_name, name);
        AccountTest.type(activity, R.id.signin_password, password);
        activity.findViewById(R.id.signin_submit).performClick();
        return activity;
    }

    // sign-in: an empty name or password is caught on the screen
    @Test
    public void emptyFieldIsRefused() throws Exception {
        Activity activity = signInWith("", "abc123");
        // Asserted at once with no waiting, because the refusal is expected to happen during the
        // click itself.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        activity = signInWith("demo", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Only the second screen is checked for staying open; the first one is simply abandoned.
        assertFalse(activity.isFinishing());
        assertNull(AccountTest.storedAccount());
    }

    // sign-in: a wrong password is refused by the server and the person told
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // abc124 is one character off abc123, the password demo signs in with elsewhere.
        Activity activity = signInWith("demo", "abc124");
        assertTrue(waitFor(toast("密码错误")));
        assertFalse(activity.isFinishing());
        assertNull(AccountTest.storedAccount());
    }

    // change password: a wrong old password is refused; the account stays signed in
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        signIn("demo", "abc123");
        // The uid extra 1001 is the id the demo account is stored with after it signs in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePWDActivity.class)
                .putExtra("uid", "1001");
        Activity update = Robolectric.buildActivity(UpdatePWDActivity.class, intent).setup().get();
        AccountTest.type(update, R.id.account_pwd_old, "abc999");
        AccountTest.type(update, R.id.account_pwd_new, "newpwd99");
        AccountTest.type(update, R.id.account_pwd_new_2, "newpwd99");
        update.findViewById(R.id.done).performClick();

        assertTrue(waitFor(toast("原密码错误")));
        assertFalse(update.isFinishing());
        // The stored account survives the refused change; a successful change clears it.
        assertEquals("demo", AccountTest.storedAccount().list.loginname);
    }

    // sign-in: with the server unreachable the person is told of a network error
    @Test
    public void serverUnreachable() throws Exception {
        // Stopping the server first makes the sign-in request fail to connect.
        server.stop();
        Activity activity = signInWith("demo", "abc123");
        assertTrue(waitFor(toast("网络异常")));
        assertFalse(activity.isFinishing());
        assertNull(AccountTest.storedAccount());
    }
}
