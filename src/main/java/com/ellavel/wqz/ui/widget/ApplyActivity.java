/*
 * Shows a menu of application and service rows for the logged-in account and opens
 * MyServicesActivity for whichever row is tapped. onCreate sets the layout, has ButterKnife bind
 * the fields and the click handler, reads the account id and hides service rows for account type
 * 0. onClick then builds an intent carrying that id, a title and a numeric action, which
 * MyServicesActivity uses to choose its list fragment.
 */
package com.ellavel.wqz.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.ui.ActionBarActivity;

import welmenix.wqz.R;

/**
 * 我的申请
 */
public class ApplyActivity extends ActionBarActivity {

	@InjectView(R.id.apply_rzfw)
	View mRZFW;
	@InjectView(R.id.apply_pxfw)
	View mPXFW;
	@InjectView(R.id.apply_dzfw)
	View mDZFW;
	@InjectView(R.id.apply_zhfw)
	View mZHFW;
	@InjectView(R.id.apply_zhfw)
	View mCYPXFW;
	@InjectView(R.id.apply_zhfw)
	View mCYBZFW;
	/**
	 * Set in onCreate and copied into every outgoing intent, so onClick relies on onCreate having
	 * run first.
	 */
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		setTitle("我的申请");
		// Must come after setContentView, because the injector looks the ids up in the content
		// that was just set.
		ButterKnife.inject(this);
		WqzLogin login = getAccountBaseInfo();
		// Concatenating with an empty string gives the id as a String; for example 42 becomes
		// "42", and that is the form sent as the userId extra.
		userId = login.list.id + "";
		// Type 0 accounts lose the rzfw, pxfw and dzfw rows. Because mCYPXFW and mCYBZFW hold the
		// apply_zhfw view, that row is hidden as well.
		if (login.list.type == 0) {
			mRZFW.setVisibility(View.GONE);
			mPXFW.setVisibility(View.GONE);
			mDZFW.setVisibility(View.GONE);
			mPXFW.setVisibility(View.GONE);
			mCYPXFW.setVisibility(View.GONE);
			mCYBZFW.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.apply_wqysq, R.id.apply_cypxsq, R.id.apply_cybzsq, R.id.apply_rzfw, R.id.apply_pxfw, R.id.apply_zhfw, R.id.apply_dzfw })
	void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		// Each of the seven bound ids has a case, so the intent always gets a target class. The
		// ids wqysq, cypxsq, cybzsq, rzfw, pxfw, dzfw and zhfw map to actions 0 through 6 in that
		// order.
		switch (view.getId()) {
		case R.id.apply_wqysq:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "微企预申请");
			intent.putExtra("action", 0);
			break;
		case R.id.apply_cypxsq:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "创业培训申请");
			intent.putExtra("action", 1);
			break;
		case R.id.apply_cybzsq:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "创业补助申请");
			intent.putExtra("action", 2);
			break;
		case R.id.apply_rzfw:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "我的融资服务");
			intent.putExtra("action", 3);
			break;
		case R.id.apply_pxfw:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "我的培训服务");
			intent.putExtra("action", 4);
			break;
		case R.id.apply_dzfw:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "我的代帐服务");
			intent.putExtra("action", 5);
			break;
		case R.id.apply_zhfw:
			intent.setClass(this, com.ellavel.wqz.ui.MyServicesActivity.class);
			intent.putExtra("title", "我的展会服务");
			intent.putExtra("action", 6);
			break;
		}
		startActivity(intent);

	}
}
