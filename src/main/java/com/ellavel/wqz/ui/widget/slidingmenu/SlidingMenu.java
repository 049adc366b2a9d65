package com.ellavel.wqz.ui.widget.slidingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container with a left menu and a right (secondary) menu lying behind the content. Showing a
 * menu makes it visible and moves the content aside by the menu's width; the menu does not slide.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/** A sideways swipe that starts at the screen edge opens a menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A sideways swipe anywhere on the content opens a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Menus open only through toggle. */
	public static final int TOUCHMODE_NONE = 2;

	private View mMenu;
	private View mSecondaryMenu;
	private View mContent;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindWidth;
	private int mBehindSecondaryWidth;

	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX;
	private float mDownY;
	private boolean mIntercepted;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * LEFT, RIGHT or LEFT_RIGHT: which of the two menus can be shown.
	 */
	public void setMode(int mode) {
		mMode = mode;
	}

	// The menus are shown at once, without a slide, so fading, a shadow at the moving edge and the
	// menu's scroll speed have nothing to act on.
	public void setFadeEnabled(boolean enabled) {
	}

	public void setShadowDrawable(Drawable d) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindWidthRes(int resId) {
		// This is read when setMenu runs, so it must be called before setMenu; otherwise the menu
		// gets width 0.
		mBehindWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindSecondaryWidthRes(int resId) {
		mBehindSecondaryWidth = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Puts the left menu behind the content, at the width of setBehindWidthRes, hidden.
	 */
	public void setMenu(View v) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = v;
		mMenu.setVisibility(View.GONE);
		// Index 0 puts the menu under the content in drawing order.
		addView(mMenu, 0, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/**
	 * Puts the right menu behind the content, at the width of setBehindSecondaryWidthRes, hidden.
	 */
	public void setSecondaryMenu(View v) {
		if (mSecondaryMenu != null) {
			removeView(mSecondaryMenu);
		}
		mSecondaryMenu = v;
		mSecondaryMenu.setVisibility(View.GONE);
		// Also at index 0, under the content; the width is read now, so setBehindSecondaryWidthRes
		// must come first.
		addView(mSecondaryMenu, 0, new LayoutParams(mBehindSecondaryWidth, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));
	}

	/**
	 * Puts the content above the menus, filling the container.
	 */
	public void setContent(View v) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = v;
		// Appended last, so it draws above both menus, which are always inserted at index 0.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the left menu, or hides it when it is showing.
	 */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * Shows the right menu, or hides it when it is showing.
	 */
	public void toggleSecondaryMenu() {
		if (isSecondaryMenuShowing()) {
			showContent();
		} else {
			showSecondaryMenu();
		}
	}

	private boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	private boolean isSecondaryMenuShowing() {
		return mSecondaryMenu != null && mSecondaryMenu.getVisibility() == View.VISIBLE;
	}

	private void showMenu() {
		// In RIGHT mode the left menu stays shut.
		if (mMenu == null || mMode == RIGHT) {
			return;
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(View.GONE);
		}
		mMenu.setVisibility(View.VISIBLE);
		// Requires setContent first; the content moves right by the menu's width to uncover the
		// menu.
		mContent.setTranslationX(mBehindWidth);
	}

	private void showSecondaryMenu() {
		if (mSecondaryMenu == null || mMode == LEFT) {
			return;
		}
		if (mMenu != null) {
			mMenu.setVisibility(View.GONE);
		}
		mSecondaryMenu.setVisibility(View.VISIBLE);
		// A negative translation moves the content left to uncover the right menu.
		mContent.setTranslationX(-mBehindSecondaryWidth);
	}

	private void showContent() {
		if (mMenu != null) {
			mMenu.setVisibility(View.GONE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(View.GONE);
		}
		mContent.setTranslationX(0);
	}

	/**
	 * While a menu shows, a touch on the content closes it. Otherwise a sideways swipe (from the
	 * edge with TOUCHMODE_MARGIN, anywhere with TOUCHMODE_FULLSCREEN) opens the menu of that side.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mContent == null || mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIntercepted = false;
			if (isMenuShowing() || isSecondaryMenuShowing()) {
				// The content's on-screen left includes its translation: left 0 moved by 240 gives
				// 240.
				float left = mContent.getLeft() + mContent.getTranslationX();
				// Touches on the uncovered menu pass through to it; only a touch on the content
				// closes the menu.
				if (mDownX >= left && mDownX < left + mContent.getWidth()) {
					showContent();
					mIntercepted = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// The horizontal distance must exceed both the slop and the vertical distance, so
			// vertical scrolls of the content are left alone.
			if (!isMenuShowing() && !isSecondaryMenuShowing() && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				boolean full = mTouchModeAbove == TOUCHMODE_FULLSCREEN;
				// With TOUCHMODE_MARGIN, a rightward swipe must start within 32dp of the left
				// edge.
				if (dx > 0 && (full || mDownX < mMarginWidth) && mMenu != null && mMode != RIGHT) {
					showMenu();
					mIntercepted = true;
				} else if (dx < 0 && (full || mDownX > getWidth() - mMarginWidth)
						&& mSecondaryMenu != null && mMode != LEFT) {
					showSecondaryMenu();
					mIntercepted = true;
				}
			}
			break;
		}
		return mIntercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The rest of a gesture that opened or closed a menu ends here.
		return mIntercepted;
	}
}
