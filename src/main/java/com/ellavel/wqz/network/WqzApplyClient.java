/*
 * Retrofit 1 interface for the application endpoints on Config.getServerUrl(): lookup lists, three
 * application forms and the user's paged history of each. getStreet takes a district id from
 * getCountry, and getCompany, queried by ID number, supplies the companyid that wqcybz sends.
 * Submissions are form-encoded POSTs whose id chooses between creating and updating; lists are
 * GETs with query parameters. Every method returns void and hands the parsed response to its
 * Callback.
 */
package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.Company;
import com.ellavel.wqz.api.WqzApply;
import com.ellavel.wqz.api.WqzCountry;
import com.ellavel.wqz.api.WqzCybz;
import com.ellavel.wqz.api.WqzCypx;
import com.ellavel.wqz.api.WqzMycybz;
import com.ellavel.wqz.api.WqzMycypx;
import com.ellavel.wqz.api.WqzMywq;
import com.ellavel.wqz.api.WqzStreet;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 应用服务器的微企申请接口：微企预申请、创业培训、创业补助
 */
public interface WqzApplyClient {

	/**
	 * 区县列表
	 */
	@GET("/country")
	void getCountry(Callback<WqzCountry> callback);

	/**
	 * 区县下的街道镇列表
	 */
	@GET("/street")
	void getStreet(@Query("countryid") String countryid, Callback<WqzStreet> callback);

	/**
	 * 身份证号名下的公司
	 */
	@GET("/company")
	void getCompany(@Query("idno") String idno, Callback<Company> callback);

	/**
	 * 微企预申请，id为空时新建，否则修改该条申请；区县和街道为"id.名称"
	 */
	@FormUrlEncoded
	@POST("/apply/wq")
	void wqapply(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
			@Field("cellphone") String cellphone, @Field("zcdzqx") String zcdzqx, @Field("zcdzjd") String zcdzjd,
			@Field("addr") String addr, @Field("type") String type, Callback<WqzApply> callback);

	/**
	 * 创业培训申请，id为空时新建；companyselect为"0"市级调训，"1"区县培训
	 */
	@FormUrlEncoded
	@POST("/apply/cypx")
	void wqcypx(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
			@Field("companyname") String companyname, @Field("cellphone") String cellphone,
			@Field("companyselect") String companyselect, Callback<WqzCypx> callback);

	/**
	 * 创业补助申请，id为空时新建
	 */
	@FormUrlEncoded
	@POST("/apply/cybz")
	void wqcybz(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
			@Field("companyid") String companyid, Callback<WqzCybz> callback);

	/**
	 * 我的微企预申请，从第start条起取count条
	 */
	@GET("/user/wq")
	void getMywq(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMywq> callback);

	/**
	 * 我的创业培训申请，从第start条起取count条
	 */
	@GET("/user/cypx")
	void getCypx(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMycypx> callback);

	/**
	 * 我的创业补助申请，从第start条起取count条
	 */
	@GET("/user/cybz")
	void getCybz(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMycybz> callback);

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	static WqzApplyClient newInstance(Context context) {
		// RestClients caches one proxy per interface, so this one is kept apart from the WqzClient
		// and WqzWBClient proxies even though all three use the server address; a changed
		// wqz.server.url property makes the next call rebuild it.
		return RestClients.create(Config.getServerUrl(), WqzApplyClient.class);
	}
}
