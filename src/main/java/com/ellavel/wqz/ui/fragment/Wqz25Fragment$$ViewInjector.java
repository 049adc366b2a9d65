/*
 * Binds five views of the layout to a Wqz25Fragment, looking up each id through the ButterKnife
 * finder and throwing IllegalStateException that names the field as soon as one id is not found.
 * The company-name and submit views also get click listeners that forward to the fragment's click
 * method, so both share one handler that tells them apart by view id. reset nulls the same five
 * fields.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellavel.wqz.ui.widget.FloatLabelEditText;

import welmenix.wqz.R;

public class Wqz25Fragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so fields bound before it
   * stay set and later ones stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final Wqz25Fragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.submiting);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165442' for field 'mSubmiting' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSubmiting = view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165289' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (FloatLabelEditText) view;
    view = finder.findById(source, R.id.no);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165447' for field 'mNo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNo = (FloatLabelEditText) view;
    view = finder.findById(source, R.id.company_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165464' for field 'companyName' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.companyName = (TextView) view;
    // The anonymous listener captures target, which is why the parameter is final, and passes the
    // clicked view on so click can branch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165291' for field 'mSubmit' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears only the five view fields set by inject; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(Wqz25Fragment target) {
    target.mSubmiting = null;
    target.mName = null;
    target.mNo = null;
    target.companyName = null;
    target.mSubmit = null;
  }
}
