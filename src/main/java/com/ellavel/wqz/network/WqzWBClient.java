/*
 * Retrofit 1 interface fetching one weibo's comments through the main server; page and token go as
 * query strings and results arrive as WqzWBComment.
 */
package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.WqzWBComment;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 应用服务器转发的微博评论接口
 */
public interface WqzWBClient {

	/**
	 * 一条微博的评论，按页读取
	 */
	@GET("/weibo/comments")
	void executeWeiboComments(@Query("id") String id, @Query("page") String page, @Query("access_token") String accessToken,
			Callback<WqzWBComment> callback);

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	static WqzWBClient newInstance(Context context) {
		// Cached per interface in RestClients, apart from WqzClient's proxy on the same address.
		return RestClients.create(Config.getServerUrl(), WqzWBClient.class);
	}
}
