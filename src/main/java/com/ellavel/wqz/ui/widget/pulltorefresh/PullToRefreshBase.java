package com.ellavel.wqz.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ellavel.wqz.ui.widget.pulltorefresh.internal.LoadingLayout;

/**
 * Wraps a refreshable view under a loading header; pulling the view down while it is at its start
 * shows the header, and letting go far enough down refreshes (OnRefreshListener.onRefresh).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** Pulling down from the top refreshes. */
		PULL_FROM_START
	}

	public enum AnimationStyle {
		/** The header's drawable flips over once letting go would refresh. */
		FLIP
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase<?> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The pull distance counts half, so the header moves slower than the finger. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final FrameLayout mRefreshableViewWrapper;
	private OnRefreshListener mOnRefreshListener;

	private final int mTouchSlop;
	private final int mReleaseOffset;
	private float mInitialY;
	private boolean mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.FLIP);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, null, mode, animStyle);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode,
			AnimationStyle animStyle) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48dp of header offset; at density 2 that is 96 pixels, or 192 pixels of finger travel
		// with FRICTION 2.
		mReleaseOffset = (int) (48 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, animStyle);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mRefreshableViewWrapper = new FrameLayout(context);
		// Height 0 with weight 1 lets the wrapper take whatever height the header leaves.
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mRefreshableView = createRefreshableView(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the wrapped view.
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * The frame under the header that holds the wrapped view.
	 */
	protected final FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	/**
	 * Whether the wrapped view shows its start, so a downward pull means refresh.
	 */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return mHeaderLayout;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Shows the refreshing header. The listener is not called: the caller starts the load itself.
	 */
	public final void setRefreshing() {
		// mRefreshing blocks new pulls until onRefreshComplete clears it.
		mRefreshing = true;
		mHeaderLayout.refreshing();
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the touch slop, while the view is at its start, is taken;
			// the children then get CANCEL and the rest of the gesture comes to onTouchEvent.
			if (!mRefreshing && ev.getY() - mInitialY > mTouchSlop && isReadyForPullStart()) {
				mPulling = true;
			}
			break;
		}
		// Returning true takes the gesture away from the wrapped view.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch, e.g. on the empty view.
			mInitialY = ev.getY();
			mPulling = false;
			// Claiming DOWN only when ready is what lets the following MOVEs arrive here.
			return !mRefreshing && isReadyForPullStart();
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && !mRefreshing && ev.getY() - mInitialY > mTouchSlop) {
				mPulling = true;
			}
			if (mPulling) {
				// Clamped at 0, so dragging back above the starting point never gives a negative
				// padding.
				int offset = Math.max(0, (int) ((ev.getY() - mInitialY) / FRICTION));
				mHeaderLayout.pull(offset, offset >= mReleaseOffset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				// Not clamped: a negative offset is below mReleaseOffset and only resets.
				int offset = (int) ((ev.getY() - mInitialY) / FRICTION);
				// CANCEL never refreshes, even past the threshold.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mReleaseOffset) {
					setRefreshing();
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					mHeaderLayout.reset();
				}
			}
			return true;
		}
		return false;
	}
}
