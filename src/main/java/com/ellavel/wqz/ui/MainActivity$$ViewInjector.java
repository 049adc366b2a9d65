/*
 * Binds six clickable views of a MainActivity to its onClick method. inject looks up each id
 * through the ButterKnife Finder in the given source, throws IllegalStateException when one is
 * missing, and installs a listener that hands the clicked view to target.onClick. reset is empty
 * because no fields of the target are set.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so a layout lacking one id
   * leaves the earlier views wired while the later ones get no listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.MainActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165326);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165326' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, so every button calls the same onClick with the View
    // that was pressed, and the target tells the buttons apart by getId().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The local view variable is reused for each id, so after inject returns only the listeners
    // and the view hierarchy keep references to these views.
    view = finder.findById(source, 2131165327);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165327' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165328);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165328' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165329);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165329' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165330);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165330' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165331);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165331' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      })
    ;
  }

  /**
   * Nothing to clear, since inject stores no view references on the target.
   */
  public static void reset(com.ellavel.wqz.ui.MainActivity target) {
  }
}
