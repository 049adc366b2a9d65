/*
 * Handles callbacks from the push service. A successful bind or unbind is recorded through
 * PushUtils.setBind, and the tag callbacks do nothing. A plain message is only logged in debug
 * builds. A clicked notification whose content is JSON opens ArticleDetailActivity with an article
 * built from that payload.
 */
package com.ellavel.wqz.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.util.PushUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import welmenix.wqz.BuildConfig;

public class MqzPushReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Only errorCode 0 updates the stored bind flag; any other code leaves it as it was.
		if (errorCode == 0) {
			PushUtils.setBind(context, true);
		}

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		if (errorCode == 0) {
			PushUtils.setBind(context, false);
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onMessage(Context context, String description, String title) {
		if (BuildConfig.DEBUG) {
			Log.e("------", "description---:" + description
					+ "title---:" + title);
		}

	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String content) {
		if (BuildConfig.DEBUG) {
			Log.e("------" , "description:" + description + "title:" + title + "content:" + content);
		}
		if(!TextUtils.isEmpty(content)){
			Intent it = new Intent(context,ArticleDetailActivity.class);
			// NEW_TASK is required because a receiver context is not an activity, and CLEAR_TOP
			// reuses an existing detail screen instead of stacking another one.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				JSONObject json = new JSONObject(content);
				// "type" is required in the payload but not used
				json.getString("type");
				// A missing "type", "aid" or "message_main_body" key throws JSONException, and so
				// does a value that cannot be converted. In that case the trace is printed and no
				// activity starts.
				int aid = json.getInt("aid");
				String message_main_body = json.getString("message_main_body");
				WqzNews.News mNews = new WqzNews.News();
				mNews.id = aid;
				mNews.des = message_main_body;
				// Only id and des are filled in; the detail screen must read the article under
				// this same "key:article" extra.
				it.putExtra("key:article", mNews);
				context.startActivity(it);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
