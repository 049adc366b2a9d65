package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.WqzWBComment;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 应用服务器转发的微博评论接口
 */
public class WqzWBClient {

	interface Service {
		@GET("/weibo/comments")
		void executeWeiboComments(@Query("id") String id, @Query("page") String page, @Query("access_token") String accessToken,
				Callback<WqzWBComment> callback);
	}

	private static WqzWBClient sClient;

	private final String mEndpoint;

	private final Service mService;

	private WqzWBClient(String endpoint) {
		mEndpoint = endpoint;
		mService = new RestAdapter.Builder().setEndpoint(endpoint).build().create(Service.class);
	}

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	public static synchronized WqzWBClient newInstance(Context context) {
		String endpoint = Config.getServerUrl();
		if (sClient == null || !sClient.mEndpoint.equals(endpoint)) {
			sClient = new WqzWBClient(endpoint);
		}
		return sClient;
	}

	/**
	 * 一条微博的评论，按页读取
	 */
	public void executeWeiboComments(String id, String page, String accessToken, Callback<WqzWBComment> callback) {
		mService.executeWeiboComments(id, page, accessToken, callback);
	}
}
