/*
 * Screen that posts a status to Tencent weibo when the "type" extra is "qq" and to Sina weibo for
 * any other value, including a missing extra. onCreate pre-fills the editor with the title and
 * url. share checks the text and the stored token, shows a progress dialog and sends. success and
 * failure close that dialog and report the result.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.network.WeiboClient;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiStore;
import com.ellavel.wqz.oauth.ApiType;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * Shares an article to the weibo named by the "type" extra ("sina" or "qq"): the article's title
 * and url make an editable text that is posted with the stored token of that weibo.
 */
public class Share2WeiboActivity extends ActionBarActivity implements Callback<WqzBase> {
	EditText mText;

	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share2weibo);
		type = getIntent().getStringExtra("type");
		setTitle("qq".equals(type) ? "分享到腾讯微博" : "分享到新浪微博");

		mText = (EditText) findViewById(R.id.share2weibo_text);
		// A missing extra shows up as the text "null", because string concatenation renders null
		// that way.
		mText.setText(getIntent().getStringExtra("title") + " " + getIntent().getStringExtra("url"));
		mText.setSelection(mText.length());

		findViewById(R.id.share2weibo_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	void share() {
		// Prefixing "" turns the Editable into a String, so an empty field gives "" and fails the
		// isEmpty check.
		String status = "" + mText.getText();
		if (TextUtils.isEmpty(status)) {
			makeToast("分享内容不能为空");
			return;
		}
		ApiStore apiStore = new ApiHelper(this).getApiStore("qq".equals(type) ? ApiType.QQ_WEIBO
				: ApiType.WEIBO);
		if (apiStore == null || TextUtils.isEmpty(apiStore.getAccessToken())) {
			makeToast("请先绑定微博");
			return;
		}
		showProgressDialog("正在分享...");
		WeiboClient.newInstance(this).update(apiStore.getAccessToken(), status, this);
	}

	@Override
	public void success(WqzBase wqzBase, Response response) {
		dismissProgressDialog();
		// A response that parsed but reports failure keeps the screen open, so the text can be
		// sent again.
		if (wqzBase.isSuccess()) {
			makeToast("分享成功");
			finish();
		} else {
			makeToast("分享失败");
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		makeToast("分享失败");
	}
}
