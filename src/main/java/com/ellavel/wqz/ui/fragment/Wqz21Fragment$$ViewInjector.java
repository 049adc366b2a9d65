/*
 * Binds the views of Wqz21Fragment's layout to its fields and click handler. inject looks up each
 * id in source through the finder and throws IllegalStateException naming the field or method when
 * an id is missing. Otherwise it casts and stores the view, and for the company form, submit,
 * district and street views it installs a listener that forwards to target.click. reset later
 * clears the seven stored fields. Every lookup is required and none is optional, so inject can
 * only succeed once the whole layout exists.
 */
package com.ellavel.wqz.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellavel.wqz.ui.widget.FloatLabelEditText;

import welmenix.wqz.R;

public class Wqz21Fragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so later fields stay unset
   * when an earlier view is absent. A layout id that points at a view of another type makes the
   * cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final Wqz21Fragment target, Object source) {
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
    view = finder.findById(source, R.id.phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165449' for field 'mPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPhone = (FloatLabelEditText) view;
    view = finder.findById(source, R.id.company_form);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165451' for field 'mCompanyForm' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCompanyForm = (TextView) view;
    // The anonymous listener captures target, which is why the parameter is final. All four
    // listeners call the same click method, and that method tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.detail_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165455' for field 'mAddr' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAddr = (FloatLabelEditText) view;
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
    // The district and street views get only a click listener and no field, which is why the
    // fragment looks them up itself.
    view = finder.findById(source, R.id.country_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165453' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findById(source, R.id.township_streets);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165454' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears only the seven fields inject stores. The click listeners stay on their views, and
   * mCountry and mStreet, which the fragment sets itself, are untouched.
   */
  public static void reset(Wqz21Fragment target) {
    target.mSubmiting = null;
    target.mName = null;
    target.mNo = null;
    target.mPhone = null;
    target.mCompanyForm = null;
    target.mAddr = null;
    target.mSubmit = null;
  }
}
