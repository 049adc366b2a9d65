/*
 * Collects an email address and feedback text, validates them and posts them through WqzClient,
 * with a toast for every outcome. isLoading and the mEmptyView overlay are set together when a
 * request starts. Both success and failure clear them together, which blocks a second submission
 * while one is pending.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.util.CheckUtils;
import com.ellavel.wqz.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class FeedbackActivity extends ActionBarActivity {
	private static final String TAG = LogUtils.makeLogTag("FeedbackActivity");
	@InjectView(R.id.feedback_email) EditText mEmailView;
	@InjectView(R.id.feedback_content) EditText mContentView;
	@InjectView(R.id.empty) View mEmptyView;

	private String mEmail, mContent;
	private boolean isLoading = false;

	/**
	 * Ignoring taps while isLoading is true stops duplicate feedback posts.
	 */
	@OnClick(R.id.feedback_submit) public void onClick(View v) {
		if (isLoading) {
			return;
		}
		mEmail = mEmailView.getText().toString();
		mContent = mContentView.getText().toString();
		// The checks run in order and stop at the first one that fails: empty email, then a
		// malformed email per CheckUtils, then empty content. For example, an empty email with
		// empty content reports only the email message.
		if (TextUtils.isEmpty(mEmail)) {
			makeToast("邮箱不能为空！");
		} else if (!CheckUtils.isValidEmail(mEmail)) {
			makeToast("邮箱格式不正确！");
		} else if (TextUtils.isEmpty(mContent)) {
			makeToast("反馈内容不能为空！");
		} else {
			isLoading = true;
			mEmptyView.setVisibility(View.VISIBLE);
			WqzClient.newInstance(this).feedback(mEmail, mContent, new Callback<WqzBase>() {

				@Override public void success(WqzBase t, Response response) {
					isLoading = false;
					mEmptyView.setVisibility(View.GONE);
					// A response that arrives but reports failure gets the same failure toast as a
					// non-network error.
					if (t.isSuccess()) {
						makeToast("反馈成功！");
					} else {
						makeToast("反馈失败！");
					}
				}

				@Override public void failure(RetrofitError error) {
					isLoading = false;
					mEmptyView.setVisibility(View.GONE);
					if (error.isNetworkError()) {
						makeToast("网络连接错误！");
					} else {
						makeToast("反馈失败！");
					}
				}
			});
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("用户反馈");
		setBackIconRes(R.drawable.btn_back);
		ButterKnife.inject(this);
		// Hides the overlay at start so that it appears only while a request is in flight.
		mEmptyView.setVisibility(View.GONE);
	}
}
