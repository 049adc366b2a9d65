/*
 * Retrofit 1 interface for the main server endpoints at Config.getServerUrl(): version check,
 * account, article lists and filters, weibo timeline, likes, questions, feedback, service
 * applications and the user's records. Reads are GETs with query parameters and writes are
 * form-encoded POSTs; every method returns void and delivers the parsed response to its Callback,
 * usually a WqzBase subtype checked with isSuccess(). getTags, getCity and getYear supply the
 * tagid, areaid and date values for exeNews2List, and getJg takes an areaid also sent by dzapply.
 * getMyrz and getMyzh are overloaded on one path, with or without start and count.
 */
package com.ellavel.wqz.network;

import android.content.Context;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.WQZDZ;
import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzCity;
import com.ellavel.wqz.api.WqzDkxz;
import com.ellavel.wqz.api.WqzGs;
import com.ellavel.wqz.api.WqzJq;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzMydz;
import com.ellavel.wqz.api.WqzMypx;
import com.ellavel.wqz.api.WqzMyrz;
import com.ellavel.wqz.api.WqzMyzh;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.api.WqzTag;
import com.ellavel.wqz.api.WqzUpdate;
import com.ellavel.wqz.api.WqzWeibo;
import com.ellavel.wqz.api.WqzWqysq;
import com.ellavel.wqz.api.WqzYear;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 应用服务器的接口：文章、账号、服务申请等
 */
public interface WqzClient {

	/**
	 * 检查新版本
	 */
	@GET("/version")
	void updateVersion(@Query("version") String version, Callback<WqzUpdate> callback);

	/**
	 * 登录，password为MD5后的密码
	 */
	@FormUrlEncoded
	@POST("/user/signin")
	void signIn(@Field("loginname") String loginname, @Field("password") String password, Callback<WqzLogin> callback);

	/**
	 * 升级为高级账号，返回升级后的账号信息
	 */
	@FormUrlEncoded
	@POST("/user/upgrade")
	void upgradeAccount(@Field("uid") String uid, Callback<WqzLogin> callback);

	/**
	 * 重置密码，新密码发送到邮箱
	 */
	@FormUrlEncoded
	@POST("/user/resetpw")
	void exeResetPW(@Field("loginname") String loginname, @Field("email") String email, Callback<WqzBase> callback);

	/**
	 * 修改密码，新旧密码都为MD5后的值
	 */
	@FormUrlEncoded
	@POST("/user/password")
	void saveUserPassword(@Field("uid") String uid, @Field("oldpassword") String oldPassword, @Field("newpassword") String newPassword, Callback<WqzBase> callback);

	/**
	 * 区域列表，sa为栏目（pxh培训，zh展会）
	 */
	@GET("/city")
	void getCity(@Query("sa") String sa, Callback<WqzCity> callback);

	/**
	 * 工商所列表
	 */
	@GET("/gs")
	void getGs(Callback<WqzGs> callback);

	/**
	 * 可筛选的年份
	 */
	@GET("/year")
	void getYear(Callback<WqzYear> callback);

	/**
	 * 类别列表，sa为栏目（pxh培训，zh展会）
	 */
	@GET("/tags")
	void getTags(@Query("sa") String sa, Callback<WqzTag> callback);

	/**
	 * 文章列表，从第start条起取count条
	 */
	@GET("/news")
	void exeNewsList(@Query("sa") String sa, @Query("start") int start, @Query("count") int count, Callback<WqzNews> callback);

	/**
	 * 按类别、区域和年月（yyyyMM，可只有年）筛选的文章列表，空值表示不筛选
	 */
	@GET("/news2")
	void exeNews2List(@Query("sa") String sa, @Query("tagid") String tagid, @Query("areaid") String areaid, @Query("date") String date,
			@Query("start") int start, @Query("count") int count, Callback<WqzNews> callback);

	/**
	 * 贷款性质列表
	 */
	@GET("/dkxz")
	void exeNewsDkxzList(Callback<WqzDkxz> callback);

	/**
	 * 官方微博，按页取count条
	 */
	@GET("/weibo")
	void exeWeibo(@Query("feature") int feature, @Query("count") int count, @Query("page") int page, Callback<WqzWeibo> callback);

	/**
	 * 文章点赞
	 */
	@FormUrlEncoded
	@POST("/dig")
	void dig(@Field("aid") String aid, @Field("uid") String uid, Callback<WQZDZ> callback);

	/**
	 * 在线问答提问
	 */
	@FormUrlEncoded
	@POST("/ask")
	void ask(@Field("title") String title, @Field("uid") String uid, Callback<WqzBase> callback);

	/**
	 * 用户反馈
	 */
	@FormUrlEncoded
	@POST("/feedback")
	void feedback(@Field("email") String email, @Field("content") String content, Callback<WqzBase> callback);

	/**
	 * 展会申请
	 */
	@FormUrlEncoded
	@POST("/apply/zh")
	void zhapply(@Field("aid") String aid, @Field("uid") String uid, Callback<WqzBase> callback);

	/**
	 * 培训申请
	 */
	@FormUrlEncoded
	@POST("/apply/px")
	void pxapply(@Field("aid") String aid, @Field("uid") String uid, Callback<WqzBase> callback);

	/**
	 * 融资申请，时间为yyyyMMdd
	 */
	@FormUrlEncoded
	@POST("/apply/rz")
	void rzapply(@Field("uid") String uid, @Field("money") String money, @Field("planpaybacktime") String planpaybacktime,
			@Field("planpaytime") String planpaytime, @Field("type") String type, @Field("memo") String memo, Callback<WqzBase> callback);

	/**
	 * 融资申请加急
	 */
	@FormUrlEncoded
	@POST("/apply/rz/urgent")
	void rzjj(@Field("id") String id, @Field("uid") String uid, Callback<WqzBase> callback);

	/**
	 * 取消融资申请
	 */
	@FormUrlEncoded
	@POST("/apply/rz/cancel")
	void rzcancel(@Field("id") String id, @Field("uid") String uid, Callback<WqzBase> callback);

	/**
	 * 区域内的代账机构
	 */
	@GET("/jg")
	void getJg(@Query("areaid") String areaid, Callback<WqzJq> callback);

	/**
	 * 代帐申请
	 */
	@FormUrlEncoded
	@POST("/apply/dz")
	void dzapply(@Field("uid") String uid, @Field("areaid") String areaid, @Field("jgid") String jgid, Callback<WqzBase> callback);

	/**
	 * 我的融资，全部
	 */
	@GET("/user/rz")
	void getMyrz(@Query("uid") String uid, Callback<WqzMyrz> callback);

	/**
	 * 我的融资，从第start条起取count条
	 */
	@GET("/user/rz")
	void getMyrz(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMyrz> callback);

	/**
	 * 我的培训，从第start条起取count条
	 */
	@GET("/user/px")
	void getMypx(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMypx> callback);

	/**
	 * 我的代帐，从第start条起取count条
	 */
	@GET("/user/dz")
	void getMydz(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMydz> callback);

	/**
	 * 我的展会，全部
	 */
	@GET("/user/zh")
	void getMyzh(@Query("uid") String uid, Callback<WqzMyzh> callback);

	/**
	 * 我的展会，从第start条起取count条
	 */
	@GET("/user/zh")
	void getMyzh(@Query("uid") String uid, @Query("start") int start, @Query("count") int count, Callback<WqzMyzh> callback);

	/**
	 * 取回一条微企预申请的资料以便修改
	 */
	@GET("/user/wq/detail")
	void modifyDetailList(@Query("id") String id, @Query("uid") String uid, Callback<WqzWqysq> callback);

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	static WqzClient newInstance(Context context) {
		// Built through RestClients keyed by WqzClient.class, so repeated calls with an unchanged
		// server address return the same proxy, and a changed wqz.server.url property makes the
		// next call build a new one. Callers can therefore call this per request instead of
		// keeping a field.
		return RestClients.create(Config.getServerUrl(), WqzClient.class);
	}
}
