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
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 应用服务器的微企申请接口：微企预申请、创业培训、创业补助
 */
public class WqzApplyClient {

	interface Service {
		@GET("/country")
		void getCountry(Callback<WqzCountry> callback);

		@GET("/street")
		void getStreet(@Query("countryid") String countryid, Callback<WqzStreet> callback);

		@GET("/company")
		void getCompany(@Query("idno") String idno, Callback<Company> callback);

		@FormUrlEncoded
		@POST("/apply/wq")
		void wqapply(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
				@Field("cellphone") String cellphone, @Field("zcdzqx") String zcdzqx, @Field("zcdzjd") String zcdzjd,
				@Field("addr") String addr, @Field("type") String type, Callback<WqzApply> callback);

		@FormUrlEncoded
		@POST("/apply/cypx")
		void wqcypx(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
				@Field("companyname") String companyname, @Field("cellphone") String cellphone,
				@Field("companyselect") String companyselect, Callback<WqzCypx> callback);

		@FormUrlEncoded
		@POST("/apply/cybz")
		void wqcybz(@Field("id") String id, @Field("uid") String uid, @Field("name") String name, @Field("idno") String idno,
				@Field("companyid") String companyid, Callback<WqzCybz> callback);

		@GET("/user/wq")
		void getMywq(@Query("uid") String uid, Callback<WqzMywq> callback);

		@GET("/user/cypx")
		void getCypx(@Query("uid") String uid, Callback<WqzMycypx> callback);

		@GET("/user/cybz")
		void getCybz(@Query("uid") String uid, Callback<WqzMycybz> callback);
	}

	private static WqzApplyClient sClient;

	private final String mEndpoint;

	private final Service mService;

	private WqzApplyClient(String endpoint) {
		mEndpoint = endpoint;
		mService = new RestAdapter.Builder().setEndpoint(endpoint).build().create(Service.class);
	}

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	public static synchronized WqzApplyClient newInstance(Context context) {
		String endpoint = Config.getServerUrl();
		if (sClient == null || !sClient.mEndpoint.equals(endpoint)) {
			sClient = new WqzApplyClient(endpoint);
		}
		return sClient;
	}

	/**
	 * 区县列表
	 */
	public void getCountry(Callback<WqzCountry> callback) {
		mService.getCountry(callback);
	}

	/**
	 * 区县下的街道镇列表
	 */
	public void getStreet(String countryid, Callback<WqzStreet> callback) {
		mService.getStreet(countryid, callback);
	}

	/**
	 * 身份证号名下的公司
	 */
	public void getCompany(String idno, Callback<Company> callback) {
		mService.getCompany(idno, callback);
	}

	/**
	 * 微企预申请，id为空时新建，否则修改该条申请；区县和街道为"id.名称"
	 */
	public void wqapply(String id, String uid, String name, String idno, String cellphone, String zcdzqx, String zcdzjd,
			String addr, String type, Callback<WqzApply> callback) {
		mService.wqapply(id, uid, name, idno, cellphone, zcdzqx, zcdzjd, addr, type, callback);
	}

	/**
	 * 创业培训申请，id为空时新建；companyselect为"0"市级调训，"1"区县培训
	 */
	public void wqcypx(String id, String uid, String name, String idno, String companyname, String cellphone,
			String companyselect, Callback<WqzCypx> callback) {
		mService.wqcypx(id, uid, name, idno, companyname, cellphone, companyselect, callback);
	}

	/**
	 * 创业补助申请，id为空时新建
	 */
	public void wqcybz(String id, String uid, String name, String idno, String companyid, Callback<WqzCybz> callback) {
		mService.wqcybz(id, uid, name, idno, companyid, callback);
	}

	/**
	 * 我的微企预申请
	 */
	public void getMywq(String uid, Callback<WqzMywq> callback) {
		mService.getMywq(uid, callback);
	}

	/**
	 * 我的创业培训申请
	 */
	public void getCypx(String uid, Callback<WqzMycypx> callback) {
		mService.getCypx(uid, callback);
	}

	/**
	 * 我的创业补助申请
	 */
	public void getCybz(String uid, Callback<WqzMycybz> callback) {
		mService.getCybz(uid, callback);
	}
}
