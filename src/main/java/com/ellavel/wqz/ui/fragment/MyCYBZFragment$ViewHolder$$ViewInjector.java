/*
 * Binds the six views of one subsidy list row to the fields of MyCYBZFragment.ViewHolder, and
 * clears those fields again. inject looks up each resource id in source through the finder and
 * casts the result to the field's type. It fails fast with IllegalStateException when a view is
 * absent. reset nulls every field, so the holder no longer refers to the row's views.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyCYBZFragment$ViewHolder$$ViewInjector {
  /**
   * Works field by field in declaration order, so if a later lookup fails, the fields assigned
   * before it stay set. A cast throws ClassCastException if the layout uses another view class for
   * that id, for example a TextView where statePic expects a WebView.
   */
  public static void inject(ButterKnife.Finder finder, final MyCYBZFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.state_pic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165480' for field 'statePic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.statePic = (WebView) view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165481' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_no);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165482' for field 'itemNo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemNo = (TextView) view;
    view = finder.findById(source, R.id.item_company);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165483' for field 'itemCompany' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemCompany = (TextView) view;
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
   * Only the holder's references are dropped; the views themselves are left untouched.
   */
  public static void reset(MyCYBZFragment.ViewHolder target) {
    target.statePic = null;
    target.itemTitle = null;
    target.itemNo = null;
    target.itemCompany = null;
    target.itemStatus = null;
    target.itemDetail = null;
  }
}
