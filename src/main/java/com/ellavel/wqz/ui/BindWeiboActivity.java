/*
 * Shows a web page that links the user's microblog account, chosen by the "sname" intent extra,
 * and reacts to marker URLs that the page navigates to. onCreate builds the bind URL from
 * BIND_BASE, sname, the current date, the stored uid and the device model, then clears cookies and
 * loads it. The WebViewClient shows the loading view when navigation is intercepted and hides it
 * when a page finishes. A cancel marker closes the screen. A success marker loads a local success
 * page and records the binding in the default preferences; if the recommend switch is on, it also
 * fires a recommend request whose result is ignored.
 */
package com.ellavel.wqz.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.network.WeiboClient;

import java.net.URLEncoder;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class BindWeiboActivity extends ActionBarActivity {

	public static final String BIND_BASE = "https://weibo-bind.example/api/bind";

	@InjectView(R.id.wb_bangding_webview)
	WebView mWebView;
	@InjectView(R.id.bind_tuijian_switch)
	ImageView mSwitch;
	@InjectView(R.id.loading)
	View mLoading;
	private String mBindUrl = "";
	private String mSname = "sina";
	/**
	 * Starts as true, so a recommend request is sent on success unless the user turns the switch
	 * off first.
	 */
	private boolean mSwitchState = true;

	@OnClick(R.id.bind_tuijian_switch)
	void switchBind() {
		if (mSwitchState) {
			mSwitch.setImageResource(R.drawable.switch_off);
			mSwitchState = false;
		} else {
			mSwitch.setImageResource(R.drawable.switch_on);
			mSwitchState = true;
		}
	}

	@SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		ButterKnife.inject(this);
		// Replaces the "sina" default with whatever the caller passed, so the URL parameter and
		// the preference key both follow the intent.
		mSname = getIntent().getStringExtra("sname");
		mBindUrl = BIND_BASE + "?pid=10135&cid=3&sname=" + mSname;
		// Any sname other than "sina", including "qq", gets the second title.
		if ("sina".equals(mSname)) {
			setTitle("新浪微博绑定");
		} else {
			setTitle("腾讯微博绑定");
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@SuppressLint("NewApi") 
			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (handler != null) {
					// Cancelling makes the WebView abort a load whose certificate check failed
					// instead of continuing it.
					handler.cancel();
				}
			}

			@SuppressLint("NewApi") 
			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@SuppressLint("NewApi") 
			@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The page reports its outcome by navigating to these marker URLs, which are
				// matched only by prefix.
				if (url.startsWith("http://weibo_bind_canceled")) {
					finish();
					return;
				} else if (url.startsWith("http://weibo_binded/")) {
					mWebView.clearCache(true);
					mWebView.clearHistory();
					mWebView.loadUrl("file:///android_asset/bangdingsuccess.html");
					// The preference key is sname plus "_weibo_name", for example
					// "sina_weibo_name" set to true. finish() is called here, but the recommend
					// block below still runs in the same call.
					if (mSname.equals("sina") || mSname.equals("qq")) {
						try {
							getDefaultSpf().edit().putBoolean(mSname + "_weibo_name", true).commit();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (mSwitchState) {
						try {
							WeiboClient.newInstance(BindWeiboActivity.this).exeRecommend(mSname, "1.1.0", new Callback<WqzBase>() {

								@Override public void success(WqzBase wqzBase, Response response) {
								}

								@Override public void failure(RetrofitError error) {
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override public void onPageFinished(WebView view, String url) {
				mLoading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mLoading.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// In this query tail, uid falls back to the literal default when none is stored, and the
		// model name is URL-encoded so that spaces or symbols stay valid.
		final String url = "&uid=" + getDefaultSpf().getString("uid", "12345678") + "&e=YOUR_APP_KEY&platform=a&pid=10135&mobile=" + URLEncoder.encode(Build.MODEL);
		CookieManager cm = CookieManager.getInstance();
		// Removing all cookies first means the bind page starts without any earlier session.
		cm.removeAllCookie();
		// Appending new Date() via its toString gives each load a different date parameter.
		mWebView.loadUrl(mBindUrl + "&date=" + new Date() + url);
	}

}
