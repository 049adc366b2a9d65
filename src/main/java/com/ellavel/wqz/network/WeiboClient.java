/*
 * Describes the weibo service endpoints as a Retrofit 1 interface resolved against
 * Config.getWeiboUrl(). Each method sends a form-encoded POST and returns nothing; the parsed
 * WqzBase arrives later through the Callback, where callers check isSuccess(). Every result uses
 * the shared code/msg shape.
 */
package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.WqzBase;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 微博服务接口：推荐、发微博、转发、评论，结果都以code/msg返回
 */
public interface WeiboClient {

	/**
	 * 绑定微博后发一条推荐本应用的微博，sname为sina或qq
	 */
	@FormUrlEncoded
	@POST("/recommend")
	void exeRecommend(@Field("sname") String sname, @Field("version") String version, Callback<WqzBase> callback);

	/**
	 * 发一条微博
	 */
	@FormUrlEncoded
	@POST("/statuses/update")
	void update(@Field("access_token") String accessToken, @Field("status") String status, Callback<WqzBase> callback);

	/**
	 * 转发微博sid，status为转发时附加的内容
	 */
	@FormUrlEncoded
	@POST("/statuses/repost")
	void repost(@Field("access_token") String accessToken, @Field("id") String sid, @Field("status") String status,
			Callback<WqzBase> callback);

	/**
	 * 评论微博sid
	 */
	@FormUrlEncoded
	@POST("/comments/create")
	void comment(@Field("access_token") String accessToken, @Field("id") String sid, @Field("comment") String comment,
			Callback<WqzBase> callback);

	/**
	 * 服务地址不变时复用同一个实例
	 */
	static WeiboClient newInstance(Context context) {
		// Reads the weibo address on each call, so a changed wqz.weibo.url property makes
		// RestClients build a new proxy.
		return RestClients.create(Config.getWeiboUrl(), WeiboClient.class);
	}
}
