/*
 * Shows the user's application and service entries under the "我的申请" title. Each tap opens
 * MyServicesActivity with a display title, an action code from 0 to 6, and the logged-in user's
 * id. Accounts of type 0 have several entries hidden.
 */
package com.ellavel.wqz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzLogin;

import welmenix.wqz.R;

public class ApplyActivity extends ActionBarActivity {
	@InjectView(R.id.apply_rzfw) View mRZFW;
	@InjectView(R.id.apply_pxfw) View mPXFW;
	@InjectView(R.id.apply_dzfw) View mDZFW; 
	@InjectView(R.id.apply_zhfw) View mZHFW;
	/**
	 * These three fields use the same id as mZHFW, so all of them refer to one view.
	 */
	@InjectView(R.id.apply_zhfw) View mCYPXFW;
	@InjectView(R.id.apply_zhfw) View mCYBZFW;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, since injection looks the views up in
		// the content already in place.
		setContentView(R.layout.activity_apply);
		setTitle("我的申请");
		ButterKnife.inject(this);
		// This relies on account info having been saved earlier; getAccountBaseInfo returns null
		// when none is stored.
		WqzLogin login = getAccountBaseInfo();
		userId = login.list.id+"";
		// Account type "0" hides the financing, training, bookkeeping and the shared (exhibition)
		// entry; the line repeating the training entry has no extra effect.
		if (login.list.type == 0) {
			mRZFW.setVisibility(View.GONE);
			mPXFW.setVisibility(View.GONE);
			mDZFW.setVisibility(View.GONE);
			mPXFW.setVisibility(View.GONE);
			mCYPXFW.setVisibility(View.GONE);
			mCYBZFW.setVisibility(View.GONE);
		}
	}
	@OnClick({R.id.apply_wqysq,R.id.apply_cypxsq,R.id.apply_cybzsq,R.id.apply_rzfw,R.id.apply_pxfw,R.id.apply_zhfw,R.id.apply_dzfw})
	void onClick(View v){
		Intent intent = new Intent();
		// The id is converted to a String in onCreate, so receivers must read the "userId" extra
		// as a string.
		intent.putExtra("userId", userId);
		switch(v.getId()){
		case R.id.apply_wqysq://微企预申请
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "微企预申请");
			intent.putExtra("action", 0);
			break;
		case R.id.apply_cypxsq://创业培训申请
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "创业培训申请");
			intent.putExtra("action", 1);
			break;
		case R.id.apply_cybzsq://创业补助申请
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "创业补助申请");
			intent.putExtra("action", 2);
			break;
		case R.id.apply_rzfw://我的融资服务
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "我的融资服务");
			intent.putExtra("action", 3);
			break;
		case R.id.apply_pxfw://我的培训服务
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "我的培训服务");
			intent.putExtra("action", 4);
			break;
		case R.id.apply_dzfw://我的代帐服务
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "我的代帐服务");
			intent.putExtra("action", 5);
			break;
		case R.id.apply_zhfw://我的展会服务
			intent.setClass(this, MyServicesActivity.class);
			intent.putExtra("title", "我的展会服务");
			intent.putExtra("action", 6);
			break;
		}
		startActivity(intent);
	}
}
