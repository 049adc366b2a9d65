/*
 * Binds the six TextView fields of MyZHFWFragment.ViewHolder, including the address view, to views
 * inside one list row, and can clear them again. ButterKnife.inject on the holder reaches inject.
 * inject looks up each id in the source through the Finder, throws IllegalStateException naming
 * the first field whose id is absent, and casts each view it finds to TextView. reset sets every
 * field back to null.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyZHFWFragment$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first failure. This row layout must carry item_addr
   * as well as the five ids the other holder needs, and a view of another type fails the cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.fragment.MyZHFWFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165481" + "' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165484" + "' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (TextView) view;
    view = finder.findById(source, R.id.item_addr);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165489" + "' for field 'itemAddr' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemAddr = (TextView) view;
    view = finder.findById(source, R.id.item_datetime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165488" + "' for field 'itemDateTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDateTime = (TextView) view;
    view = finder.findById(source, R.id.item_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165487" + "' for field 'itemStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemStatus = (TextView) view;
    view = finder.findById(source, R.id.item_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131165486" + "' for field 'itemDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDetail = (TextView) view;
  }

  /**
   * Drops all six references, so the holder must be injected again before its fields are used.
   */
  public static void reset(com.ellavel.wqz.ui.fragment.MyZHFWFragment.ViewHolder target) {
    target.itemTitle = null;
    target.itemDes = null;
    target.itemAddr = null;
    target.itemDateTime = null;
    target.itemStatus = null;
    target.itemDetail = null;
  }
}
