/*
 * Binds the five TextViews of a MyDZFWFragment list row to its ViewHolder and clears them again.
 * inject looks each one up through the given finder in the order title, description, date-time,
 * status, detail and casts it to TextView, and reset nulls the same five fields.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyDZFWFragment$ViewHolder$$ViewInjector {
  /**
   * Every lookup must find a view. A missing id throws IllegalStateException at once, so fields
   * assigned before the failure stay set and the later ones are left untouched. For ViewHolder,
   * source is the row view it was constructed with.
   */
  public static void inject(ButterKnife.Finder finder, final MyDZFWFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_title + "' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_des + "' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (TextView) view;
    view = finder.findById(source, R.id.item_datetime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_datetime + "' for field 'itemDateTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDateTime = (TextView) view;
    view = finder.findById(source, R.id.item_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_status + "' for field 'itemStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemStatus = (TextView) view;
    view = finder.findById(source, R.id.item_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_detail + "' for field 'itemDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDetail = (TextView) view;
  }

  /**
   * Drops the holder's references to the row's views. Until inject runs again, any use of these
   * fields meets null.
   */
  public static void reset(MyDZFWFragment.ViewHolder target) {
    target.itemTitle = null;
    target.itemDes = null;
    target.itemDateTime = null;
    target.itemStatus = null;
    target.itemDetail = null;
  }
}
