/*
 * Requests a password reset for an account name and email, with the activity itself acting as the
 * Retrofit callback. click checks that both inputs are non-empty, shows a progress dialog and
 * starts the request. Success and failure both dismiss the dialog, and only a response code of 1
 * closes the screen.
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class ForgotPWDActivity extends ActionBarActivity implements Callback<WqzBase> {
	@InjectView(R.id.account_name) EditText mName;
	@InjectView(R.id.account_email) EditText mEmail;

	@OnClick(R.id.submit) void click(View v) {
		// Prefixing "" turns the Editable into a String for the emptiness check.
		String name = "" + mName.getText();
		if (TextUtils.isEmpty(name)) {
			makeToast("账号不能为空");
		} else {
			String email = "" + mEmail.getText();
			if (TextUtils.isEmpty(email)) {
				makeToast("邮箱不能为空");
			} else {
				showProgressDialog("正在重置密码...");
				WqzClient.newInstance(this).exeResetPW(name, email, this);
			}
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pwd);
		setTitle("重置密码");
		ButterKnife.inject(this);
	}

	@Override
	public void success(WqzBase wqzBase, Response response) {
		dismissProgressDialog();
		if (wqzBase.code == 1) {
			makeToast("密码重置成功,请查收邮件");
			finish();
		} else {
			// Any other code shows the server's msg text and keeps the form open for another try.
			makeToast(wqzBase.msg);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		error.printStackTrace();
		makeToast("网络异常");
	}
}
