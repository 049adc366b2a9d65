/*
 * Binds the settings screen's views to SettingsActivity fields and routes their taps to its
 * onClick method, following ButterKnife's ViewInjector naming convention. inject looks up each
 * view by id through the finder and throws IllegalStateException when a required view is missing.
 * Otherwise it stores the view in its field and attaches a listener that forwards to
 * target.onClick. reset nulls the same fields. inject must run after the content view exists,
 * because every lookup searches source.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewInjector {
  /**
   * source is the object searched for views (for an Activity, the activity itself), and target
   * receives the fields. The single local view is reassigned for each id, so each cast and
   * listener must come right after its own findById.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    // Lookups run in this fixed order. A missing view throws before any later field is set,
    // leaving the earlier fields already assigned.
    view = finder.findById(source, 2131165364);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165364' for field 'mFontsizeSView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is checked only at runtime, so if this id resolves to a view that is not a
    // TextView, a ClassCastException is thrown here.
    target.mFontsizeSView = (TextView) view;
    // Every listener calls the same target.onClick, which tells the tapped view apart by
    // view.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165365);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165365' for field 'mFontsizeMView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFontsizeMView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165366);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165366' for field 'mFontsizeBView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFontsizeBView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view only fills a field and gets no click listener.
    view = finder.findById(source, 2131165371);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165371' for field 'mCacheSizeView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCacheSizeView = (TextView) view;
    view = finder.findById(source, 2131165367);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165367' for field 'mQQWeiboView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mQQWeiboView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165368);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165368' for field 'mSinaWeiboView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSinaWeiboView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, 2131165369);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165369' for field 'mPushSwitch' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPushSwitch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view fills no field; only its click listener is kept, and the view itself holds it.
    view = finder.findById(source, 2131165370);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165370' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the seven fields. The listeners set in inject stay attached to their views, and
   * each one still references target.
   */
  public static void reset(SettingsActivity target) {
    target.mFontsizeSView = null;
    target.mFontsizeMView = null;
    target.mFontsizeBView = null;
    target.mCacheSizeView = null;
    target.mQQWeiboView = null;
    target.mSinaWeiboView = null;
    target.mPushSwitch = null;
  }
}
