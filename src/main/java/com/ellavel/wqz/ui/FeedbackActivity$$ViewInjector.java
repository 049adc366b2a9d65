/*
 * Connects FeedbackActivity's email field, content field and busy overlay from the layout source,
 * and sends clicks on the submit button to the activity's onClick. inject fails with
 * IllegalStateException on the first view it cannot find. The submit button has no field, so reset
 * clears only the three view fields and leaves the listener attached.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.feedback_email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165292' for field 'mEmailView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmailView = (EditText) view;
    view = finder.findById(source, R.id.feedback_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165293' for field 'mContentView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContentView = (EditText) view;
    // The overlay is stored as a plain View because the activity only changes its visibility.
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165430' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyView = view;
    view = finder.findById(source, R.id.feedback_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165294' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The clicked button itself is passed on, so onClick receives the submit view as its argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  public static void reset(FeedbackActivity target) {
    target.mEmailView = null;
    target.mContentView = null;
    target.mEmptyView = null;
  }
}
