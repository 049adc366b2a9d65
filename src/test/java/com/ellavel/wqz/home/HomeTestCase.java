package com.ellavel.wqz.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import welmenix.wqz.R;

/**
 * Base of the home tests: HomeActivity as MainActivity's tiles start it, and a few clicks.
 */
abstract class HomeTestCase extends ServerTestCase {

	/**
	 * index1 picks the left menu entry and index2 its sub-menu entry. startHome(0, 0) opens 政策动态.
	 */
	static HomeActivity startHome(int index1, int index2) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra(HomeActivity.KEY_INDEX_1, index1);
		intent.putExtra(HomeActivity.KEY_INDEX_2, index2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// Runs work posted during setup, such as fragment commits, before the caller looks at the
		// content.
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** The fragment the content shows. */
	static Fragment content(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Clicks the row at the position: the row on the screen, or one made for it when it is off. */
	static void clickItem(ListView list, int position) {
		// Children are indexed from the first visible row, so the position is offset by it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			// A row scrolled off the screen has no child view, so the adapter makes one to click.
			row = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** The class of the next screen the activity started. */
	static Class<?> started(Activity activity) {
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		try {
			// Null when nothing was started. Each call takes one started intent off the queue, so
			// a second call sees the next one.
			return intent == null ? null : Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
