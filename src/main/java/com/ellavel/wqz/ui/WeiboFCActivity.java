/*
 * Screen that comments on or forwards one Sina weibo status. onCreate reads the status id, the
 * mode and the author's name from extras. send checks the text and the stored WEIBO token, then
 * calls WeiboClient.comment or repost with this activity as the callback. isComment picks every
 * title, prompt and result message, so one layout serves both actions.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * Comments on ("comment" extra true) or forwards (false) the weibo status "sid" written by "name",
 * with the stored Sina weibo token.
 */
public class WeiboFCActivity extends ActionBarActivity implements Callback<WqzBase> {
	EditText mText;

	String sid;
	boolean isComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_fc);
		sid = getIntent().getStringExtra("sid");
		// Without the "comment" extra, the screen forwards.
		isComment = getIntent().getBooleanExtra("comment", false);
		setTitle(isComment ? "评论" : "转发");

		((TextView) findViewById(R.id.weibofc_to)).setText((isComment ? "评论 @" : "转发 @")
				+ getIntent().getStringExtra("name") + " 的微博");
		mText = (EditText) findViewById(R.id.weibofc_text);

		findViewById(R.id.weibofc_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	void send() {
		String text = "" + mText.getText();
		// A forward may go without words; a comment may not.
		if (isComment && TextUtils.isEmpty(text)) {
			makeToast("评论内容不能为空");
			return;
		}
		// Unlike Share2WeiboActivity, only the Sina token is looked up here; there is no Tencent
		// branch.
		ApiStore apiStore = new ApiHelper(this).getApiStore(ApiType.WEIBO);
		if (apiStore == null || TextUtils.isEmpty(apiStore.getAccessToken())) {
			makeToast("请先绑定微博");
			return;
		}
		showProgressDialog(isComment ? "正在评论..." : "正在转发...");
		if (isComment) {
			WeiboClient.newInstance(this).comment(apiStore.getAccessToken(), sid, text, this);
		} else {
			// For a forward, the text may be empty and is sent as it is.
			WeiboClient.newInstance(this).repost(apiStore.getAccessToken(), sid, text, this);
		}
	}

	@Override
	public void success(WqzBase wqzBase, Response response) {
		dismissProgressDialog();
		// A failed response leaves the text in place for another try; only success closes the
		// screen.
		if (wqzBase.isSuccess()) {
			makeToast(isComment ? "评论成功" : "转发成功");
			finish();
		} else {
			makeToast(isComment ? "评论失败" : "转发失败");
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		makeToast(isComment ? "评论失败" : "转发失败");
	}
}
