/*
 * Binds the single title TextView of a HomeActivity.ViewHolder2 from source through the finder,
 * and throws IllegalStateException if that id is absent from the row layout; reset sets the field
 * back to null.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class HomeActivity$ViewHolder2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeActivity.ViewHolder2 target, Object source) {
    View view;
    view = finder.findById(source, R.id.menu_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165479" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  public static void reset(HomeActivity.ViewHolder2 target) {
    target.title = null;
  }
}
