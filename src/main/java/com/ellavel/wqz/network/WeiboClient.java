package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.WqzBase;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 微博服务接口：推荐、发微博、转发、评论，结果都以code/msg返回
 */
public class WeiboClient {

	interface Service {
		@FormUrlEncoded
		@POST("/recommend")
		void exeRecommend(@Field("sname") String sname, @Field("version") String version, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/statuses/update")
		void update(@Field("access_token") String accessToken, @Field("status") String status, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/statuses/repost")
		void repost(@Field("access_token") String accessToken, @Field("id") String sid, @Field("status") String status,
				Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/comments/create")
		void comment(@Field("access_token") String accessToken, @Field("id") String sid, @Field("comment") String comment,
				Callback<WqzBase> callback);
	}

	private static WeiboClient sClient;

	private final String mEndpoint;

	private final Service mService;

	private WeiboClient(String endpoint) {
		mEndpoint = endpoint;
		mService = new RestAdapter.Builder().setEndpoint(endpoint).build().create(Service.class);
	}

	/**
	 * 服务地址不变时复用同一个实例
	 */
	public static synchronized WeiboClient newInstance(Context context) {
		String endpoint = Config.getWeiboUrl();
		if (sClient == null || !sClient.mEndpoint.equals(endpoint)) {
			sClient = new WeiboClient(endpoint);
		}
		return sClient;
	}

	/**
	 * 绑定微博后发一条推荐本应用的微博，sname为sina或qq
	 */
	public void exeRecommend(String sname, String version, Callback<WqzBase> callback) {
		mService.exeRecommend(sname, version, callback);
	}

	/**
	 * 发一条微博
	 */
	public void update(String accessToken, String status, Callback<WqzBase> callback) {
		mService.update(accessToken, status, callback);
	}

	/**
	 * 转发微博sid，status为转发时附加的内容
	 */
	public void repost(String accessToken, String sid, String status, Callback<WqzBase> callback) {
		mService.repost(accessToken, sid, status, callback);
	}

	/**
	 * 评论微博sid
	 */
	public void comment(String accessToken, String sid, String comment, Callback<WqzBase> callback) {
		mService.comment(accessToken, sid, comment, callback);
	}
}
