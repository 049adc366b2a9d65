/*
 * Connects RoutePlanActivity's view fields and click handling to views found in a layout. inject
 * looks up each view id through the finder in the given source and throws IllegalStateException
 * when a required view is absent. It casts each found view and stores it on the activity, and for
 * ids bound to clicks it sets a listener that passes the clicked view to target.click. reset
 * clears the stored view fields. inject must run after the views exist and before the activity
 * reads those fields.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RoutePlanActivity$$ViewInjector {
  /**
   * The single view variable is reused for every lookup. The first missing id aborts binding, so
   * fields bound before it stay assigned and fields after it stay null.
   */
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.RoutePlanActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165351);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165351' for field 'mOldWayButton' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not an ImageView. The
    // EditText and MapView casts below behave the same way.
    target.mOldWayButton = (android.widget.ImageView) view;
    // Every listener in this method forwards to the same click method, which tells the buttons
    // apart by the view's id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165350);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165350' for field 'mMapSerachFrame' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    target.mMapSerachFrame = view;
    view = finder.findById(source, 2131165356);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165356' for field 'mMapSerach2MeLoc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapSerach2MeLoc = (android.widget.EditText) view;
    view = finder.findById(source, 2131165358);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165358' for field 'mMapSerach2GoalLoc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapSerach2GoalLoc = (android.widget.EditText) view;
    view = finder.findById(source, 2131165357);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165357' for field 'mMapSerach2AutoLoc1' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapSerach2AutoLoc1 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165359);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165359' for field 'mMapSerach2AutoLoc2' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapSerach2AutoLoc2 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165344);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165344' for field 'mMapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapView = (com.baidu.mapapi.map.MapView) view;
    // The remaining four ids have no field. They are looked up only to attach the click listener,
    // yet they are still required and throw when absent.
    view = finder.findById(source, 2131165352);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165352' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165353);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165353' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165354);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165354' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, 2131165355);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165355' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      }
    );
  }

  /**
   * Only the fields are nulled. The click listeners set by inject stay attached to their views and
   * still hold the target. mOldWayButton is cleared in whatever state click last left it, which
   * may be a mode button other than the one injected.
   */
  public static void reset(com.ellavel.wqz.ui.RoutePlanActivity target) {
    target.mOldWayButton = null;
    target.mMapSerachFrame = null;
    target.mMapSerach2MeLoc = null;
    target.mMapSerach2GoalLoc = null;
    target.mMapSerach2AutoLoc1 = null;
    target.mMapSerach2AutoLoc2 = null;
    target.mMapView = null;
  }
}
