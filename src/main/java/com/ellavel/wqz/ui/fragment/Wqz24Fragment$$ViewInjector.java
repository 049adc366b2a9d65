/*
 * Binds the views of an inflated layout to the fields of a Wqz24Fragment and connects two of them
 * to its click method. inject looks up each id through the finder on the source, throws
 * IllegalStateException when a view is missing, then casts the view to the field's type and stores
 * it. The company_select and submit views get listeners that forward to target.click. reset nulls
 * every field that inject sets, so the two calls bracket the lifetime of one view hierarchy.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class Wqz24Fragment$$ViewInjector {
  /**
   * Lookups run one after another, so a missing view throws after the earlier fields are already
   * assigned and leaves the target partly bound; a view of the wrong class fails with
   * ClassCastException at its cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final Wqz24Fragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.submiting);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165442' for field 'mSubmiting' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mSubmiting is declared as a plain View, so no cast is needed and any view class under that
    // id is accepted.
    target.mSubmiting = view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165289' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (com.ellavel.wqz.ui.widget.FloatLabelEditText) view;
    view = finder.findById(source, R.id.no);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165447' for field 'mNo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNo = (com.ellavel.wqz.ui.widget.FloatLabelEditText) view;
    view = finder.findById(source, R.id.phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165449' for field 'mPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPhone = (com.ellavel.wqz.ui.widget.FloatLabelEditText) view;
    view = finder.findById(source, R.id.companyName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165461' for field 'mCompanyName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCompanyName = (com.ellavel.wqz.ui.widget.FloatLabelEditText) view;
    view = finder.findById(source, R.id.company_select);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165462' for field 'mCompanySelect' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCompanySelect = (android.widget.TextView) view;
    // The listener passes the clicked view on to target.click, which tells the two buttons apart
    // by their id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165291' for field 'mSubmit' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSubmit = (android.widget.TextView) view;
    // This listener has the same body as the one on company_select, so both views share one
    // handler on the fragment.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.accept_training_hint);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165463' for field 'mAcceptTrainingHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAcceptTrainingHint = (android.widget.TextView) view;
  }

  /**
   * Clears the eight fields set by inject; the click listeners stay attached to the views
   * themselves, and only the fragment's references are dropped.
   */
  public static void reset(Wqz24Fragment target) {
    target.mSubmiting = null;
    target.mName = null;
    target.mNo = null;
    target.mPhone = null;
    target.mCompanyName = null;
    target.mCompanySelect = null;
    target.mSubmit = null;
    target.mAcceptTrainingHint = null;
  }
}
