/*
 * Binds the views and click handlers of a WeiboInfoActivity by resource id. inject looks each view
 * up through the given ButterKnife finder in source, casts it into one of four target fields or
 * gives it a click listener, and throws IllegalStateException as soon as any required view is
 * missing. The back, forward and comment views all route their clicks to the single target.click
 * method. reset clears only the four view fields and leaves the click listeners in place.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class WeiboInfoActivity$$ViewInjector {
  /**
   * Each lookup reuses the local view variable, so every null check must come right after its own
   * findById call, before the next lookup overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final WeiboInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.comments_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165411' for field 'mComments' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast runs only after the null check and assumes the layout element behind this id really
    // is a ListView; any other type fails here with a ClassCastException.
    target.mComments = (android.widget.ListView) view;
    view = finder.findById(source, R.id.weibo_header_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165408' for field 'mHeaderImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeaderImg = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.weibo_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165409' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.weibo_datetime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165410' for field 'mDateTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDateTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.weibo_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165405' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    // All three buttons get separate listeners with the same body, so target.click tells them
    // apart by the id of the view passed in.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(
          android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findById(source, R.id.weibo_forward);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165406' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(
          android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findById(source, R.id.weibo_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165407' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(
          android.view.View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay attached and still hold the target.
   */
  public static void reset(WeiboInfoActivity target) {
    target.mComments = null;
    target.mHeaderImg = null;
    target.mName = null;
    target.mDateTime = null;
  }
}
