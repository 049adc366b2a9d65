/*
 * Robolectric tests of how HomeActivity's menus and back key move between lists and screens. Each
 * test starts HomeActivity with startHome and reads the shown list fragment through content,
 * checking the "sa" argument each list fragment is given. click pairs a view click with started,
 * which takes the next started intent, so each call sees only the screen its own click opened. The
 * back test swaps in a SecurityManager so the System.exit that follows a confirmed leave throws
 * instead of ending the test run, and restores the old one afterwards.
 */
package com.ellavel.wqz.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.ui.AboutActivity;
import com.ellavel.wqz.ui.ApplyActivity;
import com.ellavel.wqz.ui.FeedbackActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.ProfileActivity;
import com.ellavel.wqz.ui.SettingsActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.fragment.Wqz00Fragment;
import com.ellavel.wqz.ui.fragment.Wqz01Fragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeNavigationTest extends HomeTestCase {

	/**
	 * Returns null when the click started nothing.
	 */
	private static Class<?> click(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		return started(home);
	}

	// The left menu and its sub-menu switch the list in the content.
	@Test
	public void menusSwitchTheList() {
		HomeActivity home = startHome(0, 0);
		TextView title = (TextView) home.findViewById(R.id.title);
		// startHome(0, 0) opens the first menu entry, "政策动态", shown by Wqz00Fragment with sa
		// "zcdt".
		assertEquals("政策动态", title.getText().toString());
		assertTrue(content(home) instanceof Wqz00Fragment);
		assertEquals("zcdt", content(home).getArguments().getString("sa"));

		// The menu button opens the left menu; its row 1 swaps the content for Wqz01Fragment with
		// sa "yzcp".
		home.findViewById(R.id.menu).performClick();
		clickItem((ListView) home.findViewById(R.id.list_menu), 1);
		assertEquals("优质产品", title.getText().toString());
		assertTrue(content(home) instanceof Wqz01Fragment);
		assertEquals("yzcp", content(home).getArguments().getString("sa"));

		// Clicking the title opens the sub-menu; row 2 picks "优质微企" and the sub-menu closes again.
		title.performClick();
		ListView subMenu = (ListView) home.findViewById(R.id.list_menu_2);
		assertTrue(subMenu.isShown());
		clickItem(subMenu, 2);
		assertEquals("优质微企", title.getText().toString());
		assertEquals("yzwq", content(home).getArguments().getString("sa"));
		assertFalse(subMenu.isShown());
	}

	// The right menu's entries open their screens; the account entries ask for a sign-in first.
	@Test
	public void rightMenuOpensItsScreens() throws Exception {
		HomeActivity home = startHome(0, 0);
		home.findViewById(R.id.menu_user).performClick();
		assertTrue(home.findViewById(R.id.user).isShown());
		// Signed out, the user and apply entries both lead to the sign-in screen, while feedback,
		// about and settings open directly.
		assertEquals(SignInActivity.class, click(home, R.id.user));
		assertEquals(SignInActivity.class, click(home, R.id.apply));
		assertEquals(FeedbackActivity.class, click(home, R.id.feedback));
		assertEquals(AboutActivity.class, click(home, R.id.about));
		assertEquals(SettingsActivity.class, click(home, R.id.settings));

		signIn("demo", "abc123");
		// The already open screen picks up the sign-in and shows the user name, and the account
		// entries now open their own screens.
		assertEquals("demo", ((TextView) home.findViewById(R.id.user)).getText().toString());
		assertEquals(ProfileActivity.class, click(home, R.id.user));
		assertEquals(ApplyActivity.class, click(home, R.id.apply));
	}

	// Back asks before leaving; confirming finishes the screen (and then ends the process,
	// which is refused here so that the test run goes on).
	@Test
	public void backAsksBeforeLeaving() {
		HomeActivity home = startHome(0, 0);
		// onKeyDown consumes the key and only shows the confirm dialog; the screen keeps running.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您是否要退出微企助", Shadows.shadowOf(dialog).getMessage().toString());
		assertFalse(home.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// checkPermission is emptied so everything else, including restoring the old manager in
		// finally, stays allowed; only checkExit refuses, turning System.exit(status) into an
		// exception whose message records the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		// The exit may come within the click or from the main looper afterwards; either way the
		// exception lands in this catch.
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
		// The leave finishes the screen and then exits with status 0.
		assertEquals("exit 0", exit);
	}
}
