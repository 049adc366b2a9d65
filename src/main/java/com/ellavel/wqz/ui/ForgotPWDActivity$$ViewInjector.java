/*
 * Wires ForgotPWDActivity's account-name and email fields from the layout source, and sends clicks
 * on the submit button to click. inject throws IllegalStateException on the first required view it
 * cannot find. reset clears the two fields but leaves the button's listener in place.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class ForgotPWDActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgotPWDActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.account_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165295' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (EditText) view;
    view = finder.findById(source, R.id.account_email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165296' for field 'mEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmail = (EditText) view;
    view = finder.findById(source, R.id.submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165291' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener holds on to target, so each click calls click on that activity with the button
    // as the argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View view) {
          target.click(view);
        }
      });
  }

  public static void reset(ForgotPWDActivity target) {
    target.mName = null;
    target.mEmail = null;
  }
}
