/*
 * On attach, keeps the activity as mContext, opens the default SharedPreferences and a private
 * "read" file, and records the screen size; the getters and helpers read these fields, so none of
 * them works before onAttach.
 */
package com.ellavel.wqz.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.widget.Toast;

import com.ellavel.wqz.util.UIUtils;

public class BaseFragment extends Fragment {

	public Context mContext;

	private int mScreenWidth;

	private int mScreenHeight;

	private SharedPreferences mReadSpf;

	private SharedPreferences mDefaultSpf;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = activity;

		// The preferences are opened on the first attach only and reused afterwards.
		if (mDefaultSpf == null) {
			mDefaultSpf = PreferenceManager.getDefaultSharedPreferences(activity);
			mReadSpf = activity.getSharedPreferences("read", Context.MODE_PRIVATE);
		}

		// Measured only while a dimension is still unset, so later attaches keep the first size.
		if (mScreenWidth <= 0 || mScreenHeight <= 0) {

			Display display = activity.getWindowManager().getDefaultDisplay();

			// Uses getSize where available and the older width and height getters below that
			// level.
			if (UIUtils.hasHoneycombMR2()) {

				Point size = new Point();

				display.getSize(size);

				mScreenWidth = size.x;
				mScreenHeight = size.y;

			} else {
				mScreenWidth = display.getWidth();
				mScreenHeight = display.getHeight();
			}
		}
	}

	/**
	 * Ids never passed to setRead give false.
	 */
	public boolean isRead(String id) {
		return mReadSpf.getBoolean(id, false);
	}

	public void setRead(String id) {
		// commit writes to the file synchronously.
		mReadSpf.edit().putBoolean(id, true).commit();
	}

	public SharedPreferences getDefaultSpf() {
		return mDefaultSpf;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public void makeToast(CharSequence text) {
		makeToast(text, Toast.LENGTH_SHORT);
	}

	public void makeToast(CharSequence text, int duration) {
		// Toasts are dropped while the fragment is not added.
		if (isAdded())
			Toast.makeText(getActivity(), text, duration).show();
	}

	public void makeToast(int text) {
		makeToast(text, Toast.LENGTH_SHORT);
	}

	public void makeToast(int text, int duration) {
		if (isAdded())
			Toast.makeText(getActivity(), text, duration).show();
	}
}
