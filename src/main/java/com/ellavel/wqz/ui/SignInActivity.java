/*
 * Sign-in screen. signIn checks that both fields are non-empty, shows a progress dialog, and sends
 * the name with MD5.string2MD5 of the password through WqzClient, with this activity as the
 * callback. success stores the whole login response as JSON in the default shared preferences and
 * closes the screen. A failed login shows the server's msg, and a network error shows a fixed
 * message.
 */
package com.ellavel.wqz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.util.MD5;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * Signs in with account name and password (sent as MD5); on success the account is stored as
 * JSON under "account_base_info", where the other screens read it, and the screen closes.
 */
public class SignInActivity extends ActionBarActivity implements Callback<WqzLogin> {
	EditText mName;
	EditText mPassword;

	/**
	 * One listener serves both buttons and tells them apart by view id; any other id falls through
	 * and does nothing.
	 */
	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signin_submit:
				signIn();
				break;
			case R.id.signin_forgot:
				startActivity(new Intent(SignInActivity.this, ForgotPWDActivity.class));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		setTitle("登录");
		mName = (EditText) findViewById(R.id.signin_name);
		mPassword = (EditText) findViewById(R.id.signin_password);
		findViewById(R.id.signin_submit).setOnClickListener(mListener);
		findViewById(R.id.signin_forgot).setOnClickListener(mListener);
	}

	void signIn() {
		String name = "" + mName.getText();
		if (TextUtils.isEmpty(name)) {
			makeToast("账号不能为空");
		} else {
			String pwd = "" + mPassword.getText();
			if (TextUtils.isEmpty(pwd)) {
				// Both checks must pass before the progress dialog appears, so an empty field
				// never starts a request.
				makeToast("密码不能为空");
			} else {
				showProgressDialog("正在登录...");
				WqzClient.newInstance(this).signIn(name, MD5.string2MD5(pwd), this);
			}
		}
	}

	@Override
	public void success(WqzLogin wqzLogin, Response response) {
		dismissProgressDialog();
		if (wqzLogin.isSuccess()) {
			// commit writes synchronously, so the saved account is stored before finish returns to
			// a screen that reads it.
			getDefaultSpf().edit()
					.putString("account_base_info", new Gson().toJson(wqzLogin, WqzLogin.class))
					.commit();
			makeToast("登录成功");
			finish();
		} else {
			makeToast(wqzLogin.msg);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		makeToast("网络异常");
	}
}
