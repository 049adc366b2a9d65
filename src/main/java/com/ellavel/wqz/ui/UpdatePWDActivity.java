/*
 * Lets the user change their password: done validates the old, new and confirm fields, then sends
 * the uid and MD5 hashes of both passwords through WqzClient, with this activity as the Retrofit
 * callback. A progress dialog is shown before the request and dismissed in both success and
 * failure. A reply with code 1 clears the stored account info and opens SignInActivity.
 */
package com.ellavel.wqz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.util.AppUtils;
import com.ellavel.wqz.util.MD5;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class UpdatePWDActivity extends ActionBarActivity implements Callback<WqzBase> {

	@InjectView(R.id.account_pwd_old)
	EditText mOldPwd;
	@InjectView(R.id.account_pwd_new)
	EditText mNewPwd;
	@InjectView(R.id.account_pwd_new_2)
	EditText mNewPwd2;

	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		ButterKnife.inject(this);
		setTitle("修改密码");
		// Taken from the launching intent and passed to the request unchanged; it is null if the
		// caller set no "uid" extra.
		uid = getIntent().getStringExtra("uid");
	}

	@OnClick(R.id.done)
	void done() {

		// Appending "" turns the Editable into a String; checks stop at the first failing rule, so
		// only one toast is shown.
		String oldPwd = mOldPwd.getText() + "";
		if (TextUtils.isEmpty(oldPwd)) {
			makeToast("原密码不能为空");
		} else if (oldPwd.length() < 6 || oldPwd.length() > 20) {
			makeToast("原密码长度在6到20之间");
		} else if (!AppUtils.isValidPassword(oldPwd)) {
			makeToast("原密码只能是数字或字母");
		} else {

			String newPwd = mNewPwd.getText() + "";
			if (TextUtils.isEmpty(newPwd)) {
				makeToast("新密码不能为空");
			} else if (newPwd.length() < 6 || newPwd.length() > 20) {
				makeToast("新密码长度在6到20之间");
			} else if (!AppUtils.isValidPassword(newPwd)) {
				makeToast("新密码只能是数字或字母");
			} else {

				String newPwd2 = mNewPwd2.getText() + "";
				if (TextUtils.isEmpty(newPwd2)) {
					makeToast("新确认密码不能为空");
				} else if (!newPwd2.equals(newPwd)) {
					makeToast("新确认密码与新密码不一致");
				} else {
					showProgressDialog(R.string.update_pwd_ing);
					WqzClient.newInstance(this).saveUserPassword(uid, MD5.string2MD5(oldPwd),
							MD5.string2MD5(newPwd), this);
				}
			}
		}
	}

	@Override
	public void success(WqzBase wqzBase, Response response) {
		dismissProgressDialog();
		if (wqzBase.code == 1) {
			// Putting null for a key in SharedPreferences removes it, so the saved account info is
			// gone before sign-in.
			getDefaultSpf().edit().putString("account_base_info", null).commit();
			makeToast("修改成功,请重新登录");
			startActivity(new Intent(this, SignInActivity.class));
			finish();
		} else {
			// Any other code shows the server's msg to the user.
			makeToast(wqzBase.msg);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		makeToast("网络异常");
	}
}
