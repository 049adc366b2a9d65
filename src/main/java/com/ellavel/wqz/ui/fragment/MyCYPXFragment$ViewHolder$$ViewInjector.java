/*
 * Binds the four views of one training list row to the fields of MyCYPXFragment.ViewHolder, and
 * clears them again. inject looks up each id in source through the finder and casts the result to
 * TextView. A missing view throws IllegalStateException.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyCYPXFragment$ViewHolder$$ViewInjector {
  /**
   * Fields are assigned in order, so a failure partway leaves the earlier fields set. A view of
   * another class under one of these ids makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MyCYPXFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165481' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165484' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (TextView) view;
    view = finder.findById(source, R.id.item_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165487' for field 'itemStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemStatus = (TextView) view;
    view = finder.findById(source, R.id.item_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165486' for field 'itemDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDetail = (TextView) view;
  }

  /**
   * Only the holder's references are nulled; the views stay as they are.
   */
  public static void reset(MyCYPXFragment.ViewHolder target) {
    target.itemTitle = null;
    target.itemDes = null;
    target.itemStatus = null;
    target.itemDetail = null;
  }
}
