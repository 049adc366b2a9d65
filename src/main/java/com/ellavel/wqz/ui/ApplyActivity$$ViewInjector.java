/*
 * Binds ApplyActivity's views from a finder source. For each of seven view ids, it looks the view
 * up, throws IllegalStateException if it is absent, stores it in the matching fields, and attaches
 * a listener that forwards clicks to target.onClick. The reset method clears the six view fields.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ApplyActivity$$ViewInjector {
  /**
   * Each view is fetched into the reused local and checked before use, so a layout missing any one
   * of these ids fails at injection time rather than on a later click.
   */
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.ApplyActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165271);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165271' for field 'mRZFW' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRZFW = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165272);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165272' for field 'mPXFW' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPXFW = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165273);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165273' for field 'mDZFW' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDZFW = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The three fields share one id, so they all hold the same view object, and hiding one hides
    // the others.
    view = finder.findById(source, 2131165274);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165274' for field 'mZHFW', field 'mCYPXFW', field 'mCYBZFW', and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mZHFW = view;
    target.mCYPXFW = view;
    target.mCYBZFW = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The last three ids are bound only for clicks and are not stored in any field. They still
    // must exist in the layout, or injection throws.
    view = finder.findById(source, 2131165268);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165268' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165269);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165269' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165270);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165270' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six stored fields are nulled. The click listeners stay attached to their views.
   */
  public static void reset(com.ellavel.wqz.ui.ApplyActivity target) {
    target.mRZFW = null;
    target.mPXFW = null;
    target.mDZFW = null;
    target.mZHFW = null;
    target.mCYPXFW = null;
    target.mCYBZFW = null;
  }
}
