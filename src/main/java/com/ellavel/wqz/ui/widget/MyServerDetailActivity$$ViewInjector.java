/*
 * Binds MyServerDetailActivity's content container and its update and feedback text views by id,
 * failing with an IllegalStateException when any of the three is missing; reset nulls the three
 * fields again.
 */
package com.ellavel.wqz.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyServerDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.ellavel.wqz.ui.widget.MyServerDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165362"
          + "' for field 'mContent' was not found. If"
          + " this view is optional add '@Optional' annotation.");
    }
    // The casts require the layout's views to be a LinearLayout and TextViews; any other widget
    // type ends injection with a ClassCastException.
    target.mContent = (LinearLayout) view;
    view = finder.findById(source, R.id.update);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165363"
          + "' for field 'mUpdate' was not found. I"
          + "f this view is optional add '@Optional' annotation.");
    }
    target.mUpdate = (TextView) view;
    view = finder.findById(source, R.id.feedback);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165323"
          + "' for field 'mFeedBack' was not found. "
          + "If this view is optional add '@Optional' annotation.");
    }
    target.mFeedBack = (TextView) view;
  }

  /**
   * No listeners are attached here, so clearing the three fields is all that reset has to undo.
   */
  public static void reset(com.ellavel.wqz.ui.widget.MyServerDetailActivity target) {
    target.mContent = null;
    target.mUpdate = null;
    target.mFeedBack = null;
  }
}
