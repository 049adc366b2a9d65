/*
 * Binds the five proposed-name inputs of Wqz22Fragment's layout to its fields. inject looks up
 * each id in source through the finder, in order, and throws IllegalStateException naming the
 * field at the first id it cannot find. Otherwise it stores the view cast to EditText. reset sets
 * the same five fields back to null. No click listener is set here, because the fragment attaches
 * its own listener to the submit view.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class Wqz22Fragment$$ViewInjector {
  /**
   * Later fields stay unset when an earlier lookup throws, and a view of another type makes the
   * cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, Wqz22Fragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.yym_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165456' for field 'mProposedName1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProposedName1 = (EditText) view;
    view = finder.findById(source, R.id.yym_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165457' for field 'mProposedName2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProposedName2 = (EditText) view;
    view = finder.findById(source, R.id.yym_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165458' for field 'mProposedName3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProposedName3 = (EditText) view;
    view = finder.findById(source, R.id.yym_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165459' for field 'mProposedName4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProposedName4 = (EditText) view;
    view = finder.findById(source, R.id.yym_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165460' for field 'mProposedName5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProposedName5 = (EditText) view;
  }

  /**
   * Clears exactly the five fields that inject sets.
   */
  public static void reset(Wqz22Fragment target) {
    target.mProposedName1 = null;
    target.mProposedName2 = null;
    target.mProposedName3 = null;
    target.mProposedName4 = null;
    target.mProposedName5 = null;
  }
}
