/*
 * Header view that PullToRefreshBase drives through three calls. reset hides the row and removes
 * the top padding. pull shows the row with top padding equal to the pull offset and the pull or
 * release label. refreshing shows it unpadded with the refreshing label. The ILoadingLayout
 * setters change the labels, typeface, drawable and last-updated text.
 */
package com.ellavel.wqz.ui.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.wqz.ui.widget.pulltorefresh.ILoadingLayout;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshBase.AnimationStyle;

/**
 * Loading header of a pull-to-refresh view: a label for the pull state and the last-updated text.
 * It has no height while idle; pulling shows it and pushes it down by the pull offset.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final View mRow;
	private final ImageView mImage;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private final AnimationStyle mAnimationStyle;

	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mRefreshingLabel = "正在刷新...";
	private CharSequence mReleaseLabel = "松开刷新";

	public LoadingLayout(Context context, AnimationStyle animationStyle) {
		super(context);
		setOrientation(VERTICAL);
		mAnimationStyle = animationStyle;
		// 10 dp in pixels, for example 20 at density 2.0. It is used around the row and between
		// the image and the texts.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(pad, pad, pad, pad);
		mImage = new ImageView(context);
		// The image stays GONE until setLoadingDrawable gives it a non-null drawable.
		mImage.setVisibility(View.GONE);
		row.addView(mImage);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		mLabel = new TextView(context);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		texts.addView(mLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mSubLabel);
		row.addView(texts);

		mRow = row;
		addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Construction ends with reset, so a new header starts with no height.
		reset();
	}

	/**
	 * Idle: no height.
	 */
	public void reset() {
		mRow.setVisibility(View.GONE);
		setPadding(0, 0, 0, 0);
		mImage.setRotation(0);
	}

	/**
	 * Pulling by offset pixels; release says whether letting go now refreshes.
	 */
	public void pull(int offset, boolean release) {
		mRow.setVisibility(View.VISIBLE);
		// Top padding grows with the offset and pushes the row down, along with the content laid
		// out below the header; for example, an offset of 60 moves them 60 pixels.
		setPadding(0, offset, 0, 0);
		mLabel.setText(release ? mReleaseLabel : mPullLabel);
		// FLIP turns the drawable upside down once letting go would refresh.
		mImage.setRotation(release && mAnimationStyle == AnimationStyle.FLIP ? 180 : 0);
	}

	public void refreshing() {
		mRow.setVisibility(View.VISIBLE);
		// Refreshing drops the pull offset, so the header settles to the row's natural height
		// while loading.
		setPadding(0, 0, 0, 0);
		mLabel.setText(mRefreshingLabel);
		mImage.setRotation(0);
	}

	@Override
	public void setTextTypeface(Typeface t) {
		mLabel.setTypeface(t);
		mSubLabel.setTypeface(t);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The label setters only store the text; a new label shows at the next pull or refreshing
		// call.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// An empty or null label hides the sublabel, so it takes no space.
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
