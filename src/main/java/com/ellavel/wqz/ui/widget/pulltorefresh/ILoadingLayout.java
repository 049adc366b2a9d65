package com.ellavel.wqz.ui.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows Pull-to-Refresh Library to update various units of the
 * Loading Layout.
 *
 */
public interface ILoadingLayout {

	/**
	 * Applies the typeface to the loading layout's labels.
	 */
	void setTextTypeface(Typeface t);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLastUpdatedLabel(CharSequence label);

}
