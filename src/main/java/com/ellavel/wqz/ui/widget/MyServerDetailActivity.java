/*
 * Shows the detail of one service record that arrives entirely in intent extras. onCreate reads
 * the type code, ids, pass state, feedback and up to seven generic fields. It then inflates a row
 * layout chosen by type, fills that row's text views and appends it to the content container, with
 * the feedback text set separately. For type 1 records whose pass state is neither "0" nor "1",
 * the row offers a change action. That action calls the server through WqzClient and, on success,
 * returns to HomeActivity with the server's reply.
 */
package com.ellavel.wqz.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzWqysq;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.ActionBarActivity;
import com.ellavel.wqz.ui.HomeActivity;

import java.net.URI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class MyServerDetailActivity extends ActionBarActivity {
	@InjectView(R.id.content)
	LinearLayout mContent;
	@InjectView(R.id.update)
	TextView mUpdate;
	@InjectView(R.id.feedback)
	TextView mFeedBack;
	private String itemId;
	private String userId;
	private String itemPass;
	private URI itemPic;
	private String itemFeedback;
	private String itemOther1;
	private String itemOther2;
	private String itemOther3;
	private String itemOther4;
	private String itemOther5;
	private String itemOther6;
	private String itemOther7;
	/**
	 * Defaults to 1, the same fallback onCreate uses when the type extra is missing.
	 */
	private int mType = 1;

	/**
	 * Holds the activity for the anonymous listener and the callback, because inside those objects
	 * this refers to the inner object instead.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_detail);
		ButterKnife.inject(this);

		// Every field comes from the intent, and getStringExtra yields null for an absent key, so
		// a caller must supply the extras that the chosen type displays.
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		mType = intent.getIntExtra("type", 1);
		itemId = intent.getStringExtra("itemId");
		userId = intent.getStringExtra("userId");
		itemPass = intent.getStringExtra("itemPass");
		itemFeedback = intent.getStringExtra("itemFeedback");
		itemOther1 = intent.getStringExtra("itemOther1");
		itemOther2 = intent.getStringExtra("itemOther2");
		itemOther3 = intent.getStringExtra("itemOther3");
		itemOther4 = intent.getStringExtra("itemOther4");
		itemOther5 = intent.getStringExtra("itemOther5");
		itemOther6 = intent.getStringExtra("itemOther6");
		itemOther7 = intent.getStringExtra("itemOther7");

		View itemView = null;

		mContext = this;

		// The type selects the row layout and how itemOther1 to itemOther7 are labelled. For type
		// 2 they are the amount, the planned payment date, the planned repayment date, the loan
		// kind and the purpose; type 7 also reads itemOther7 as the company name. itemView is only
		// set for types 1 to 7, and addView needs it to be non-null.
		switch (mType) {
		case 1: // 代帐
			itemView = getLayoutInflater().inflate(R.layout.list_item_mydz, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("身份证号：" + itemOther2);
			// Pass states "0" and "1" hide the whole status area. Any other value, including null,
			// keeps it, hides item_status and turns item_detail into the change button. Calling
			// equals on the literals is what lets a null itemPass reach the else branch without an
			// exception.
			if ("0".equals(itemPass) || "1".equals(itemPass)) {
				itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			} else {
				itemView.findViewById(R.id.item_status).setVisibility(View.GONE);
				((TextView) itemView.findViewById(R.id.item_detail)).setText("资料更改");
				itemView.findViewById(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The request sends itemId and userId; Retrofit delivers the result later
						// through the callback, so nothing after this call waits for the reply.
						WqzClient.newInstance(mContext).modifyDetailList(itemId, userId, new Callback<WqzWqysq>() {
							@Override
							public void success(WqzWqysq wqzWqysq, Response response) {
								// On success it opens HomeActivity with index extras 2 and 0,
								// flagBoolean true and the returned WqzWqysq under key_sq.
								// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
								// HomeActivity, and finish() closes this screen as well.
								Intent intent = new Intent();
								intent.setClass(mContext, HomeActivity.class);
								intent.putExtra("key_index_1", 2);
								intent.putExtra("key_index_2", 0);
								intent.putExtra("flagBoolean", true);
								Bundle bundle = new Bundle();
								bundle.putSerializable("key_sq", wqzWqysq);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								Log.i("-------------","------------------结束------------------------");
							}

							@Override
							public void failure(RetrofitError error) {
								// A failure only shows a toast; the screen stays open and the
								// button can be pressed again.
								makeToast("网络连接错误！");
							}
						});

					}
				});
			}
			// Each case sets the feedback text itself, so for a type outside 1 to 7 mFeedBack
			// keeps whatever the layout defines.
			mFeedBack.setText(itemFeedback);
			break;
		case 2: // 融资
			itemView = getLayoutInflater().inflate(R.layout.list_item_myrz, null);
			((TextView) itemView.findViewById(R.id.item_money)).setText("金额：" + itemOther1 + "万元");
			((TextView) itemView.findViewById(R.id.item_pay)).setText("计划到款时间：" + itemOther2);
			((TextView) itemView.findViewById(R.id.item_back)).setText("计划还款时间：" + itemOther3);
			((TextView) itemView.findViewById(R.id.item_type)).setText("贷款性质：" + itemOther4);
			((TextView) itemView.findViewById(R.id.item_memo)).setText("用途：" + itemOther5);
			// Every type other than 1 hides the status area unconditionally, so only type 1 can
			// show the change button.
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		case 3:
			itemView = getLayoutInflater().inflate(R.layout.list_item_myother, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("讲师：" + itemOther2);
			((TextView) itemView.findViewById(R.id.item_addr)).setText("地址：" + itemOther3);
			((TextView) itemView.findViewById(R.id.item_datetime)).setText(itemOther4);
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		case 4:
			itemView = getLayoutInflater().inflate(R.layout.list_item_mydz, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("地区：" + itemOther2);
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		case 5:
			itemView = getLayoutInflater().inflate(R.layout.list_item_myother, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("类别：" + itemOther2);
			((TextView) itemView.findViewById(R.id.item_addr)).setText("地址：" + itemOther3);
			((TextView) itemView.findViewById(R.id.item_datetime)).setText(itemOther4);
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		case 6: // 创业培训
			itemView = getLayoutInflater().inflate(R.layout.list_item_mycypx, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("身份证号：" + itemOther2);
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			itemView.findViewById(R.id.item_detail).setVisibility(View.GONE);
			itemView.findViewById(R.id.item_status).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		case 7: // 创业补助
			itemView = getLayoutInflater().inflate(R.layout.list_item_mycybz, null);
			((TextView) itemView.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) itemView.findViewById(R.id.item_des)).setText("身份证号：" + itemOther2);
			((TextView) itemView.findViewById(R.id.item_company)).setText("公司名称：" + itemOther7);
			itemView.findViewById(R.id.status_linear).setVisibility(View.GONE);
			itemView.findViewById(R.id.item_status).setVisibility(View.GONE);
			mFeedBack.setText(itemFeedback);
			break;
		}

		// The row was inflated with a null parent, so the layout params of its root are not taken
		// from the XML; addView gives it the container's default params instead.
		mContent.addView(itemView);
	}

}
