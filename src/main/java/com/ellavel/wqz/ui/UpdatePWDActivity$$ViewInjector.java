/*
 * Binds UpdatePWDActivity's three password fields and its done button from a view source, and
 * unbinds them again. inject looks up each id through the finder and throws IllegalStateException
 * as soon as one is missing, so a layout lacking any of these views fails at binding time rather
 * than later. It then stores each found view on the target's field and makes a click on the done
 * view call target.done().
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class UpdatePWDActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdatePWDActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.account_pwd_old);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165382' for field 'mOldPwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOldPwd = (EditText) view;
    view = finder.findById(source, R.id.account_pwd_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165383' for field 'mNewPwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNewPwd = (EditText) view;
    view = finder.findById(source, R.id.account_pwd_new_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165384' for field 'mNewPwd2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNewPwd2 = (EditText) view;
    view = finder.findById(source, R.id.done);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165385' for method 'done' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures the final target, so each click runs done on the same activity
    // instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.done();
        }
      });
  }

  /**
   * Only the three field references are cleared; the click listener set on the done view stays
   * attached.
   */
  public static void reset(UpdatePWDActivity target) {
    target.mOldPwd = null;
    target.mNewPwd = null;
    target.mNewPwd2 = null;
  }
}
