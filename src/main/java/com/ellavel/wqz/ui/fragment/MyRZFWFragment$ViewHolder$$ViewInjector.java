/*
 * Fills the nine TextView fields of MyRZFWFragment.ViewHolder with child views looked up in a
 * source object through a ButterKnife.Finder, and clears them again. inject resolves each field's
 * id in turn and stops with an IllegalStateException at the first id that has no view, so fields
 * assigned before that point stay set while later ones stay untouched. reset sets all nine fields
 * back to null. The ViewHolder constructor's ButterKnife.inject call is where these @InjectView
 * fields get their values.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class MyRZFWFragment$ViewHolder$$ViewInjector {
  /**
   * The lookups do not depend on each other, so their order only decides which missing view is
   * reported first. Each result is cast straight to TextView, which means an id that resolves to
   * some other view type throws ClassCastException instead of the IllegalStateException used for a
   * missing view.
   */
  public static void inject(ButterKnife.Finder finder, final MyRZFWFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_money);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165490' for field 'itemMoney' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemMoney = (TextView) view;
    view = finder.findById(source, R.id.item_pay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165491' for field 'itemPay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemPay = (TextView) view;
    view = finder.findById(source, R.id.item_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165492' for field 'itemBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemBack = (TextView) view;
    view = finder.findById(source, R.id.item_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165493' for field 'itemType' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemType = (TextView) view;
    view = finder.findById(source, R.id.item_memo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165494' for field 'itemMemo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemMemo = (TextView) view;
    view = finder.findById(source, R.id.item_expedited);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165495' for field 'itemExpedited' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemExpedited = (TextView) view;
    view = finder.findById(source, R.id.item_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165496' for field 'itemCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemCancel = (TextView) view;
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
   * Nulling the fields drops the holder's references to the item's views. Any later access to them
   * through this holder, such as a setText call, throws NullPointerException until inject runs
   * again.
   */
  public static void reset(MyRZFWFragment.ViewHolder target) {
    target.itemMoney = null;
    target.itemPay = null;
    target.itemBack = null;
    target.itemType = null;
    target.itemMemo = null;
    target.itemExpedited = null;
    target.itemCancel = null;
    target.itemStatus = null;
    target.itemDetail = null;
  }
}
