/*
 * Shows one service entry chosen by the integer extra "type", from 1 to 7, by inflating an item
 * layout, filling it from string extras and adding it to the mContent container. The extras
 * itemOther1 to itemOther7 carry the shown values, and what each means depends on the type.
 * mFeedBack shows the itemFeedback extra, except for type 6, where a message is chosen from
 * itemPass. Only type 1 with a pass value other than "0" or "1" offers a change action, which
 * fetches the record through WqzClient and reopens HomeActivity with it. returnBitMap downloads
 * and decodes an image from a URL.
 */
package com.ellavel.wqz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzWqysq;
import com.ellavel.wqz.network.WqzClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class MyServerDetailActivity extends ActionBarActivity{
     
    /**
     * Falls back to 1 when the intent has no "type" extra, so the type 1 layout is shown.
     */
    private int mType = 1;
    @InjectView(R.id.content)LinearLayout mContent;
    @InjectView(R.id.update)TextView mUpdate;
    @InjectView(R.id.feedback)TextView mFeedBack;
    /**
     * Holds this activity so the nested listeners and callbacks can use it as their Context.
     */
    private Context mContext;
    /**
     * All are read from the intent in onCreate; a missing extra is null, and concatenated into a
     * label it prints as "null".
     */
    private String userId ,itemId, itemPass, itemPic,itemFeedback, itemOther1, itemOther2, itemOther3, itemOther4, itemOther5, itemOther6, itemOther7,status,step;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_detail);
		  ButterKnife.inject(this);
        Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
        mType = intent.getIntExtra("type", 1);
        itemId=intent.getStringExtra("itemId");
        userId=intent.getStringExtra("userId");
        itemPass=intent.getStringExtra("itemPass");
        itemPic=intent.getStringExtra("itemPic");
        step=intent.getStringExtra("itemstep");
        status=intent.getStringExtra("itemStatus");
        status=intent.getStringExtra("itemPic");
        itemFeedback=intent.getStringExtra("itemFeedback");
        itemOther1=intent.getStringExtra("itemOther1");
        itemOther2=intent.getStringExtra("itemOther2");
        itemOther3=intent.getStringExtra("itemOther3");
        itemOther4=intent.getStringExtra("itemOther4");
        itemOther5=intent.getStringExtra("itemOther5");
        itemOther6=intent.getStringExtra("itemOther6");
        itemOther7=intent.getStringExtra("itemOther7");
       View view = null;
       mContext=MyServerDetailActivity.this;
        // Only types 1 to 7 have a case; any other value leaves view null when it reaches addView
        // at the end.
        switch (mType) {
        case 1:
			view = getLayoutInflater().inflate(R.layout.list_item_mydz, null);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("身份证号："+itemOther2);
				// A pass of "0" or "1" hides the whole status row; any other value, including
				// null, hides only the status text and turns the detail text into a change button.
				if("0".equals(itemPass)||"1".equals(itemPass)){
					view.findViewById(R.id.status_linear).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.item_status).setVisibility(View.GONE);//隐藏状态字
					((TextView) view.findViewById(R.id.item_detail)).setText("资料更改");
					// The click fetches the record by itemId and userId. On success it opens
					// HomeActivity at indexes 2 and 0 with flagBoolean set and the record under
					// "key_sq", then closes this screen.
					view.findViewById(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Callback<WqzWqysq> callback=new Callback<WqzWqysq>() {

								@Override
								public void success(WqzWqysq wqysq, Response response) {
									Intent intent =new Intent();
									intent.setClass(mContext, HomeActivity.class);	
									intent.putExtra("key_index_1", 2);					
									intent.putExtra("key_index_2", 0);
									intent.putExtra("flagBoolean", true);
									Bundle bdl=new Bundle();
									bdl.putSerializable("key_sq", wqysq);
									// CLEAR_TOP removes the activities above an existing
									// HomeActivity in the task, so the user does not land on a
									// second copy stacked over the old one.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtras(bdl);
									startActivity(intent);
									finish();
									Log.i("-------------", "------------------结束------------------------");
								}
								
								@Override
								public void failure(RetrofitError error) {
									// On failure the user stays on this screen and only sees a
									// toast.
									makeToast("网络连接错误！");
								}
							};
							WqzClient.newInstance(mContext).modifyDetailList(itemId,userId, callback);
						}
					});
				}
				
			mFeedBack.setText(itemFeedback);
			break;
		case 2:
			view = getLayoutInflater().inflate(R.layout.list_item_myrz, null);
			((TextView) view.findViewById(R.id.item_money)).setText("金额："+itemOther1+"万元");
			((TextView) view.findViewById(R.id.item_pay)).setText("计划到款时间："+itemOther2);
			((TextView) view.findViewById(R.id.item_back)).setText("计划还款时间："+itemOther3);
			((TextView) view.findViewById(R.id.item_type)).setText("贷款性质："+itemOther4);
			((TextView) view.findViewById(R.id.item_memo)).setText("用途："+itemOther5);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			mFeedBack.setText(itemFeedback);
			break;
			case 3:
			view = getLayoutInflater().inflate(R.layout.list_item_myother, null);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("讲师："+itemOther2);
			((TextView) view.findViewById(R.id.item_addr)).setText("地址："+itemOther3);
			((TextView) view.findViewById(R.id.item_datetime)).setText(itemOther4);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			mFeedBack.setText(itemFeedback);
			break;
		case 4:
			view = getLayoutInflater().inflate(R.layout.list_item_mydz, null);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("地区："+itemOther2);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			mFeedBack.setText(itemFeedback);
			break;
		case 5:
			view = getLayoutInflater().inflate(R.layout.list_item_myother, null);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("类别："+itemOther2);
			((TextView) view.findViewById(R.id.item_addr)).setText("地址："+itemOther3);
			((TextView) view.findViewById(R.id.item_datetime)).setText(itemOther4);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			mFeedBack.setText(itemFeedback);
			break;
		// Type 6 ignores itemFeedback: "0" clears the feedback text, "1" to "3" each pick a fixed
		// message, and any other value leaves whatever text the layout already had.
		case 6:// 创业培训
			view = getLayoutInflater().inflate(R.layout.list_item_mycypx,null);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("身份证号："+itemOther2);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			view.findViewById(R.id.item_detail).setVisibility(View.GONE);//隐藏修改字
			view.findViewById(R.id.item_status).setVisibility(View.GONE);//隐藏状态字
			if ("0".equals(itemPass)) {
			      mFeedBack.setText("");
			} else {
				if ("1".equals(itemPass))
					mFeedBack.setText("已收到您的创业培训申请，请保持通讯畅通，等待培训通知");
				else if ("2".equals(itemPass))
					mFeedBack.setText("恭喜您已完成创业培训，创业能力指数大大提高哦！");
				else if ("3".equals(itemPass))
					mFeedBack.setText("创业培训不合格");
				}
			break;
		case 7:
			view = getLayoutInflater().inflate(R.layout.list_item_mycybz, null);
			// itemPic is appended to this fixed base, so it must be a path relative to it.
			String url="http://www.bizplatform.example/resource/images/";
			
			WebView web=(WebView) view.findViewById(R.id.state_pic);
			WebSettings settings = web.getSettings();
			// Overview mode with a wide viewport zooms the page out to fit its content to the
			// WebView width, so the whole image is visible.
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			web.loadUrl(url+itemPic);
			((TextView) view.findViewById(R.id.item_title)).setText(itemOther1);
			((TextView) view.findViewById(R.id.item_des)).setText("身份证号："+itemOther2);
			((TextView) view.findViewById(R.id.item_company)).setText("公司名称："+itemOther7);
			view.findViewById(R.id.status_linear).setVisibility(View.GONE);//隐藏修改字
			view.findViewById(R.id.item_detail).setVisibility(View.GONE);//隐藏修改字
			view.findViewById(R.id.item_status).setVisibility(View.GONE);//隐藏状态字
			mFeedBack.setText(itemFeedback);
			break;
		}
        mContent.addView(view);
    }
 // 从图片地址下载图片
 				public Bitmap returnBitMap(String url) {

 					// Connects and reads on the calling thread, so calls belong off the main
 					// thread. On an IO error the stack trace is printed and null is returned, and
 					// BitmapFactory also gives null for data it cannot decode.
 					URL myFileUrl = null;
 					Bitmap bitmap = null;

 					try {
 						myFileUrl = new URL(url);
 					} catch (MalformedURLException e) {
 						e.printStackTrace();
 					}
 					try {
 						HttpURLConnection conn = (HttpURLConnection) myFileUrl
 								.openConnection();
 						conn.setDoInput(true);
 						conn.connect();
 						InputStream is = conn.getInputStream();
 						bitmap = BitmapFactory.decodeStream(is);
 						is.close();
 					} catch (IOException e) {
 						e.printStackTrace();
 					}

 					return bitmap;
 					
 				}
}
