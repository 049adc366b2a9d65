/*
 * Account upgrade screen. It shows the name from the "uname" extra and the type of the stored
 * account. The submit button sends the "uid" extra to WqzClient.upgradeAccount. A successful
 * response overwrites the stored account JSON, as in SignInActivity, and closes the screen.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.network.WqzClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * Shows the account given by the "uid" and "uname" extras and asks the server to upgrade it; the
 * returned account, with its new type, replaces the stored one under "account_base_info".
 */
public class UpgradeAccountActivity extends ActionBarActivity implements Callback<WqzLogin> {
	TextView mName;
	TextView mType;

	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_account);
		setTitle("账号升级");
		uid = getIntent().getStringExtra("uid");

		mName = (TextView) findViewById(R.id.upgrade_name);
		mType = (TextView) findViewById(R.id.upgrade_type);
		mName.setText(getIntent().getStringExtra("uname"));
		// With no stored account, the type view is left unchanged.
		WqzLogin account = getAccountBaseInfo();
		if (account != null) {
			// Type 0 reads as an ordinary account, and every other value as an advanced one.
			mType.setText(account.list.type == 0 ? "普通账号" : "高级账号");
		}

		findViewById(R.id.upgrade_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("正在升级...");
				WqzClient.newInstance(UpgradeAccountActivity.this).upgradeAccount(uid,
						UpgradeAccountActivity.this);
			}
		});
	}

	@Override
	public void success(WqzLogin wqzLogin, Response response) {
		dismissProgressDialog();
		if (wqzLogin.isSuccess()) {
			// The stored value is replaced whole by the new response, so later reads of
			// account_base_info see the upgraded type.
			getDefaultSpf().edit()
					.putString("account_base_info", new Gson().toJson(wqzLogin, WqzLogin.class))
					.commit();
			makeToast("升级成功");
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
