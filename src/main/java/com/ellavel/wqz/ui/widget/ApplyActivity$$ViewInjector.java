/*
 * Binds ApplyActivity's views when it is created. inject looks up seven views by id, stores four
 * of them in the activity's fields (one id feeds three fields) and gives all seven a click
 * listener that forwards to the activity's single onClick handler. reset nulls the stored fields
 * again. A view that cannot be found stops injection with an IllegalStateException, so every id
 * must exist in the layout that source holds.
 */
package com.ellavel.wqz.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class ApplyActivity$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it; source is whatever the finder
   * searches, such as the activity passed to ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.widget.ApplyActivity target, Object source) {
    View view;
    // One local view variable is reused for every lookup; each block finds an id, checks it,
    // stores it and wires the click before the next lookup overwrites it.
    view = finder.findById(source, R.id.apply_rzfw);
    // A null lookup means the id is absent from the inflated layout; the exception aborts
    // injection, so fields after the missing one are never set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165271"
          + "' for field 'mRZFW' and method 'onClick' was not found. If"
          + " this view is optional add '@Optional' annotation.");
    }
    target.mRZFW = view;
    // Every listener hands the clicked view to target.onClick, which tells the rows apart by
    // view.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.apply_pxfw);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165272"
          + "' for field 'mPXFW' and method 'onClick' was not found. If"
          + " this view is optional add '@Optional' annotation.");
    }
    target.mPXFW = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.apply_dzfw);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165273"
          + "' for field 'mDZFW' and method 'onClick' was not found. If"
          + " this view is optional add '@Optional' annotation.");
    }
    target.mDZFW = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.apply_zhfw);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165274"
          + "' for field 'mZHFW', field 'mCYPXFW', field 'mCYBZFW', and method 'onClick' was"
          + " not found. If this view is optional add '@Optional' annotation.");
    }
    // One view goes into three fields, so mZHFW, mCYPXFW and mCYBZFW refer to the same object and
    // any change made through one of them affects the apply_zhfw row.
    target.mZHFW = view;
    target.mCYPXFW = view;
    target.mCYBZFW = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The last three ids only receive a listener; no field holds them, so reset has nothing to
    // clear for them.
    view = finder.findById(source, R.id.apply_wqysq);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165268"
          + "' for method 'onClick' was not fou"
          + "nd. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.apply_cypxsq);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165269"
          + "' for method 'onClick' was not fou"
          + "nd. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.apply_cybzsq);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131165270"
          + "' for method 'onClick' was not fou"
          + "nd. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset sets the six fields to null but leaves the click listeners on the views, and those
   * listeners still point at target.
   */
  public static void reset(com.ellavel.wqz.ui.widget.ApplyActivity target) {
    target.mRZFW = null;
    target.mPXFW = null;
    target.mDZFW = null;
    target.mZHFW = null;
    target.mCYPXFW = null;
    target.mCYBZFW = null;
  }
}
