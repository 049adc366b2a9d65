/*
 * Binds three views of a MyServerDetailActivity to its fields mContent, mUpdate and mFeedBack by
 * id, casting each to its widget type and throwing IllegalStateException when one is missing.
 * reset sets the same three fields back to null.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

public class MyServerDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.MyServerDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165362);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165362' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    target.mContent = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131165363);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165363' for field 'mUpdate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpdate = (android.widget.TextView) view;
    view = finder.findById(source, 2131165323);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165323' for field 'mFeedBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFeedBack = (android.widget.TextView) view;
  }

  public static void reset(com.ellavel.wqz.ui.MyServerDetailActivity target) {
    // Clearing the references lets the views be released with the layout once the target no longer
    // needs them.
    target.mContent = null;
    target.mUpdate = null;
    target.mFeedBack = null;
  }
}
