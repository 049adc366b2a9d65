/*
 * Binds the layout views of ArticleDetailActivity to its fields and wires two click handlers.
 * inject looks up each id through the ButterKnife Finder on source and casts the view into the
 * target field. It throws IllegalStateException at the first missing view. Clicks on the error and
 * share-cancel views are forwarded to target.click. reset nulls the five fields again. The
 * activity calls ButterKnife.inject after setContentView, so the layout must already hold every
 * id.
 */
package com.ellavel.wqz.ui;

import android.view.View;

import butterknife.ButterKnife;

public class ArticleDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ellavel.wqz.ui.ArticleDetailActivity target, Object source) {
    View view;
    // Lookups run in a fixed order and stop at the first missing view, so fields assigned before a
    // failure stay set and later ones keep their previous values.
    view = finder.findById(source, welmenix.wqz.R.id.empty);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165430' for field 'mEmptyLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyLayout = (android.widget.FrameLayout) view;
    view = finder.findById(source, welmenix.wqz.R.id.error);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165433' for field 'mErrorLayout' and method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mErrorLayout = (android.widget.FrameLayout) view;
    // The listener goes on the same view just cast into mErrorLayout, so tapping the error panel
    // calls click, which reloads the page.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      }
    );
    view = finder.findById(source, welmenix.wqz.R.id.webview);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165276' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findById(source, welmenix.wqz.R.id.share_form);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165277' for field 'mShareFormLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShareFormLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, welmenix.wqz.R.id.action_bar_plus);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165263' for field 'mPlusView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPlusView = (android.widget.TextView) view;
    // share_cancel has no field. It is looked up only to attach the click forwarder.
    view = finder.findById(source, welmenix.wqz.R.id.share_cancel);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131165282' for method 'click' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      }
    );
  }

  /**
   * Only fields are cleared. The listeners set in inject stay attached to their views.
   */
  public static void reset(com.ellavel.wqz.ui.ArticleDetailActivity target) {
    target.mEmptyLayout = null;
    target.mErrorLayout = null;
    target.mWebView = null;
    target.mShareFormLayout = null;
    target.mPlusView = null;
  }
}
