/*
 * Provides the base for the app's activities. On first creation it caches default
 * SharedPreferences and the screen size in static fields, which every later activity shares. It
 * also offers helpers for a reusable progress dialog, a confirmation dialog, toasts, and reading
 * the stored login account as JSON.
 */
package com.ellavel.wqz.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.util.UIUtils;

import welmenix.wqz.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * This field is static, so the first activity's context supplies the preferences that every
	 * activity then reads through getDefaultSpf.
	 */
	private static SharedPreferences mDefaultSpf;

	private static int mScreenWidth;
	private static int mScreenHeight;
	
	public Dialog mProgressDialog;
	public TextView progressTextView;
	Dialog mAlertDialog;

	@Override
	@TargetApi(13)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mDefaultSpf == null) {
			mDefaultSpf = PreferenceManager.getDefaultSharedPreferences(this);
		}
		// The size is measured only while either value is still zero, so it is captured once per
		// process. Later rotations do not update it.
		if (mScreenWidth <= 0 || mScreenHeight <= 0) {
			Display display = getWindowManager().getDefaultDisplay();
			if (UIUtils.hasHoneycombMR2()) {
				Point outSize = new Point();
				display.getSize(outSize);
				mScreenWidth = outSize.x;
				mScreenHeight = outSize.y;
			} else {
				mScreenWidth = display.getWidth();
				mScreenHeight = display.getHeight();
			}
		}
	}

	/**
	 * This parses the JSON stored under "account_base_info" into a WqzLogin with Gson. It returns
	 * null if nothing is stored under that key.
	 */
	public WqzLogin getAccountBaseInfo() {
		String json = getDefaultSpf().getString("account_base_info",
				null);
		if (json != null) {
			return new Gson().fromJson(json, WqzLogin.class);
		}
		return null;
	}
    /**
     * 显示progress dialog
     */
    public void showProgressDialog(){
		showProgressDialog("");
    }
    /**
     * 显示progress dialog
     */
	public void showProgressDialog(int text) {
		showProgressDialog(getResources().getString(text));
	}
	/**
     * 显示progress dialog
     */
	public void showProgressDialog(String text) {
		// The dialog and its text view are built once and reused, so later calls only change the
		// text and show the dialog again.
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(this, R.style.dialog);
			View loading = getLayoutInflater().inflate(R.layout.layout_progress, null);
			mProgressDialog.setCancelable(false);
			progressTextView = (TextView) loading
					.findViewById(R.id.progress_text);
			mProgressDialog.setContentView(loading);
		}
		// An empty or null text keeps whatever message the dialog showed last, rather than
		// clearing it.
		if (!TextUtils.isEmpty(text)) {
			progressTextView.setText(text);
		}
		mProgressDialog.show();
	}
	/**
     * 设置progress text
     */
	public void setProgressDialogTextRes(int text) {
		setProgressDialogText(getResources().getString(text));
	}
	/**
     * 设置progress text
     */
	public void setProgressDialogText(String text) {
		// Before the first showProgressDialog call the text view does not exist, so the text is
		// dropped.
		if (progressTextView != null) {
			progressTextView.setText(text);
		}
	}
	/**
     * 取消progress dialog显示
     */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 显示提示对话框
	 * @param text
	 * @param doneListener
	 */
	public void showAlertDialog(String text, View.OnClickListener doneListener){
		// Each call builds a new dialog and points mAlertDialog at it. The cancel handler captures
		// this particular dialog, so it closes the right one even after another is shown.
		final Dialog dialog = mAlertDialog = new Dialog(this,R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_alert,null);
		mAlertDialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(text);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The done listener does not close the dialog by itself; callers close it, for example
		// with dismissAlertDialog.
		view.findViewById(R.id.done).setOnClickListener(doneListener);
		mAlertDialog.show();
	}
	/**
	 * 取消提示对话框
	 */
	public void dismissAlertDialog(){
		// This must follow showAlertDialog, because mAlertDialog is unset until then.
		mAlertDialog.dismiss();
	}
	/**
     * 获取共享配置
     */
	public SharedPreferences getDefaultSpf() {
		return mDefaultSpf;
	}
	/**
     * 获取屏幕宽度
     */
	public int getScreenWidth() {
		return mScreenWidth;
	}
	/**
     * 获取屏幕高度
     */
	public int getScreenHeight() {
		return mScreenHeight;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
     * 显示Toast
     */
    public void makeToast(CharSequence s){
        makeToast(s, Toast.LENGTH_SHORT);
    }
    /**
     * 显示Toast
     */
    public void makeToast(CharSequence s, int duration){
        Toast.makeText(this,s,duration).show();
    }
    /**
     * 显示Toast
     */
    public void makeToast(int resId){
        makeToast(resId, Toast.LENGTH_SHORT);
    }
    /**
     * 显示Toast
     */
    public void makeToast(int resId, int duration){
        Toast.makeText(this, resId, duration).show();
    }
}
