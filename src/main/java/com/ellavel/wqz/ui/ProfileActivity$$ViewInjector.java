/*
 * Binds ProfileActivity's views through a ButterKnife Finder. It looks up the account name
 * TextView and stores it in mName. It also attaches one click listener to each of the three
 * account rows, and every listener forwards to target.click. Each lookup is required, so a missing
 * view stops binding with an IllegalStateException.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class ProfileActivity$$ViewInjector {
  /**
   * ButterKnife.inject(this) in ProfileActivity.onCreate leads here, so the layout must already be
   * set. The order of lookups matters: if one fails, the views after it stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.account_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165295' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (TextView) view;
    view = finder.findById(source, R.id.account_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165341' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    // All three listeners pass the clicked view on, so target.click tells the rows apart by view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.account_update_pwd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165342' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.account_sign_out);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165343' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the mName field is cleared; the click listeners stay attached to their views.
   */
  public static void reset(ProfileActivity target) {
    target.mName = null;
  }
}
