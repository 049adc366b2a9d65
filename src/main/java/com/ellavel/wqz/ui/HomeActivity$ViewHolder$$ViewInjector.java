/*
 * Binds a HomeActivity.ViewHolder to a left-menu row: inject looks up the driver ImageView and the
 * title TextView in source through the finder, and throws IllegalStateException naming the field
 * if either is absent, so a row layout missing either id fails at bind time. reset sets both
 * fields back to null.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class HomeActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.menu_driver);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165478" + "' for field 'driver' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.driver = (ImageView) view;
    view = finder.findById(source, R.id.menu_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165479" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  public static void reset(HomeActivity.ViewHolder target) {
    target.driver = null;
    target.title = null;
  }
}
