/*
 * Binds the three views that BindWeiboActivity's fields expect from a layout source, and routes
 * clicks on the switch to its toggle method. inject looks up each view through the Finder and
 * casts it to the field's type. It throws IllegalStateException as soon as one required view is
 * missing. reset nulls the same three fields so the activity stops holding the views.
 */
package com.ellavel.wqz.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import welmenix.wqz.R;

public class BindWeiboActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindWeiboActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.wb_bangding_webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165287' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (WebView) view;
    view = finder.findById(source, R.id.bind_tuijian_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165286' for field 'mSwitch' and method 'switchBind' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSwitch = (ImageView) view;
    // The switch's listener sends every click to switchBind, so the icon and mSwitchState change
    // together.
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View view) {
          target.switchBind();
        }
      });
    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165288' for field 'mLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoading = view;
  }

  public static void reset(BindWeiboActivity target) {
    target.mWebView = null;
    target.mSwitch = null;
    target.mLoading = null;
  }
}
