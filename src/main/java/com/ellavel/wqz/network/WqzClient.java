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
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 应用服务器的接口：文章、账号、服务申请等
 */
public class WqzClient {

	interface Service {
		@GET("/version")
		void updateVersion(@Query("version") String version, Callback<WqzUpdate> callback);

		@FormUrlEncoded
		@POST("/user/signin")
		void signIn(@Field("loginname") String loginname, @Field("password") String password, Callback<WqzLogin> callback);

		@FormUrlEncoded
		@POST("/user/upgrade")
		void upgradeAccount(@Field("uid") String uid, Callback<WqzLogin> callback);

		@FormUrlEncoded
		@POST("/user/resetpw")
		void exeResetPW(@Field("loginname") String loginname, @Field("email") String email, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/user/password")
		void saveUserPassword(@Field("uid") String uid, @Field("oldpassword") String oldPassword, @Field("newpassword") String newPassword, Callback<WqzBase> callback);

		@GET("/city")
		void getCity(@Query("sa") String sa, Callback<WqzCity> callback);

		@GET("/gs")
		void getGs(Callback<WqzGs> callback);

		@GET("/year")
		void getYear(Callback<WqzYear> callback);

		@GET("/tags")
		void getTags(@Query("sa") String sa, Callback<WqzTag> callback);

		@GET("/news")
		void exeNewsList(@Query("sa") String sa, @Query("start") int start, @Query("count") int count, Callback<WqzNews> callback);

		@GET("/news2")
		void exeNews2List(@Query("sa") String sa, @Query("tagid") String tagid, @Query("areaid") String areaid, @Query("date") String date,
				@Query("start") int start, @Query("count") int count, Callback<WqzNews> callback);

		@GET("/dkxz")
		void exeNewsDkxzList(Callback<WqzDkxz> callback);

		@GET("/weibo")
		void exeWeibo(@Query("feature") int feature, @Query("count") int count, @Query("page") int page, Callback<WqzWeibo> callback);

		@FormUrlEncoded
		@POST("/dig")
		void dig(@Field("aid") String aid, @Field("uid") String uid, Callback<WQZDZ> callback);

		@FormUrlEncoded
		@POST("/ask")
		void ask(@Field("title") String title, @Field("uid") String uid, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/feedback")
		void feedback(@Field("email") String email, @Field("content") String content, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/apply/zh")
		void zhapply(@Field("aid") String aid, @Field("uid") String uid, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/apply/px")
		void pxapply(@Field("aid") String aid, @Field("uid") String uid, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/apply/rz")
		void rzapply(@Field("uid") String uid, @Field("money") String money, @Field("planpaybacktime") String planpaybacktime,
				@Field("planpaytime") String planpaytime, @Field("type") String type, @Field("memo") String memo, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/apply/rz/urgent")
		void rzjj(@Field("id") String id, @Field("uid") String uid, Callback<WqzBase> callback);

		@FormUrlEncoded
		@POST("/apply/rz/cancel")
		void rzcancel(@Field("id") String id, @Field("uid") String uid, Callback<WqzBase> callback);

		@GET("/jg")
		void getJg(@Query("areaid") String areaid, Callback<WqzJq> callback);

		@FormUrlEncoded
		@POST("/apply/dz")
		void dzapply(@Field("uid") String uid, @Field("areaid") String areaid, @Field("jgid") String jgid, Callback<WqzBase> callback);

		@GET("/user/rz")
		void getMyrz(@Query("uid") String uid, Callback<WqzMyrz> callback);

		@GET("/user/px")
		void getMypx(@Query("uid") String uid, Callback<WqzMypx> callback);

		@GET("/user/dz")
		void getMydz(@Query("uid") String uid, Callback<WqzMydz> callback);

		@GET("/user/zh")
		void getMyzh(@Query("uid") String uid, Callback<WqzMyzh> callback);

		@GET("/user/wq/detail")
		void modifyDetailList(@Query("id") String id, @Query("uid") String uid, Callback<WqzWqysq> callback);
	}

	private static WqzClient sClient;

	private final String mEndpoint;

	private final Service mService;

	private WqzClient(String endpoint) {
		mEndpoint = endpoint;
		mService = new RestAdapter.Builder().setEndpoint(endpoint).build().create(Service.class);
	}

	/**
	 * 服务器地址不变时复用同一个实例
	 */
	public static synchronized WqzClient newInstance(Context context) {
		String endpoint = Config.getServerUrl();
		if (sClient == null || !sClient.mEndpoint.equals(endpoint)) {
			sClient = new WqzClient(endpoint);
		}
		return sClient;
	}

	/**
	 * 检查新版本
	 */
	public void updateVersion(String version, Callback<WqzUpdate> callback) {
		mService.updateVersion(version, callback);
	}

	/**
	 * 登录，password为MD5后的密码
	 */
	public void signIn(String loginname, String password, Callback<WqzLogin> callback) {
		mService.signIn(loginname, password, callback);
	}

	/**
	 * 升级为高级账号，返回升级后的账号信息
	 */
	public void upgradeAccount(String uid, Callback<WqzLogin> callback) {
		mService.upgradeAccount(uid, callback);
	}

	/**
	 * 重置密码，新密码发送到邮箱
	 */
	public void exeResetPW(String loginname, String email, Callback<WqzBase> callback) {
		mService.exeResetPW(loginname, email, callback);
	}

	/**
	 * 修改密码，新旧密码都为MD5后的值
	 */
	public void saveUserPassword(String uid, String oldPassword, String newPassword, Callback<WqzBase> callback) {
		mService.saveUserPassword(uid, oldPassword, newPassword, callback);
	}

	/**
	 * 区域列表，sa为栏目（pxh培训，zh展会）
	 */
	public void getCity(String sa, Callback<WqzCity> callback) {
		mService.getCity(sa, callback);
	}

	/**
	 * 工商所列表
	 */
	public void getGs(Callback<WqzGs> callback) {
		mService.getGs(callback);
	}

	/**
	 * 可筛选的年份
	 */
	public void getYear(Callback<WqzYear> callback) {
		mService.getYear(callback);
	}

	/**
	 * 类别列表，sa为栏目（pxh培训，zh展会）
	 */
	public void getTags(String sa, Callback<WqzTag> callback) {
		mService.getTags(sa, callback);
	}

	/**
	 * 文章列表，从第start条起取count条
	 */
	public void exeNewsList(String sa, int start, int count, Callback<WqzNews> callback) {
		mService.exeNewsList(sa, start, count, callback);
	}

	/**
	 * 按类别、区域和年月（yyyyMM，可只有年）筛选的文章列表，空值表示不筛选
	 */
	public void exeNews2List(String sa, String tagid, String areaid, String date, int start, int count, Callback<WqzNews> callback) {
		mService.exeNews2List(sa, tagid, areaid, date, start, count, callback);
	}

	/**
	 * 贷款性质列表
	 */
	public void exeNewsDkxzList(Callback<WqzDkxz> callback) {
		mService.exeNewsDkxzList(callback);
	}

	/**
	 * 官方微博，按页取count条
	 */
	public void exeWeibo(int feature, int count, int page, Callback<WqzWeibo> callback) {
		mService.exeWeibo(feature, count, page, callback);
	}

	/**
	 * 文章点赞
	 */
	public void dig(String aid, String uid, Callback<WQZDZ> callback) {
		mService.dig(aid, uid, callback);
	}

	/**
	 * 在线问答提问
	 */
	public void ask(String title, String uid, Callback<WqzBase> callback) {
		mService.ask(title, uid, callback);
	}

	/**
	 * 用户反馈
	 */
	public void feedback(String email, String content, Callback<WqzBase> callback) {
		mService.feedback(email, content, callback);
	}

	/**
	 * 展会申请
	 */
	public void zhapply(String aid, String uid, Callback<WqzBase> callback) {
		mService.zhapply(aid, uid, callback);
	}

	/**
	 * 培训申请
	 */
	public void pxapply(String aid, String uid, Callback<WqzBase> callback) {
		mService.pxapply(aid, uid, callback);
	}

	/**
	 * 融资申请，时间为yyyyMMdd
	 */
	public void rzapply(String uid, String money, String planpaybacktime, String planpaytime, String type, String memo,
			Callback<WqzBase> callback) {
		mService.rzapply(uid, money, planpaybacktime, planpaytime, type, memo, callback);
	}

	/**
	 * 融资申请加急
	 */
	public void rzjj(String id, String uid, Callback<WqzBase> callback) {
		mService.rzjj(id, uid, callback);
	}

	/**
	 * 取消融资申请
	 */
	public void rzcancel(String id, String uid, Callback<WqzBase> callback) {
		mService.rzcancel(id, uid, callback);
	}

	/**
	 * 区域内的代账机构
	 */
	public void getJg(String areaid, Callback<WqzJq> callback) {
		mService.getJg(areaid, callback);
	}

	/**
	 * 代帐申请
	 */
	public void dzapply(String uid, String areaid, String jgid, Callback<WqzBase> callback) {
		mService.dzapply(uid, areaid, jgid, callback);
	}

	/**
	 * 我的融资
	 */
	public void getMyrz(String uid, Callback<WqzMyrz> callback) {
		mService.getMyrz(uid, callback);
	}

	/**
	 * 我的培训
	 */
	public void getMypx(String uid, Callback<WqzMypx> callback) {
		mService.getMypx(uid, callback);
	}

	/**
	 * 我的代帐
	 */
	public void getMydz(String uid, Callback<WqzMydz> callback) {
		mService.getMydz(uid, callback);
	}

	/**
	 * 我的展会
	 */
	public void getMyzh(String uid, Callback<WqzMyzh> callback) {
		mService.getMyzh(uid, callback);
	}

	/**
	 * 取回一条微企预申请的资料以便修改
	 */
	public void modifyDetailList(String id, String uid, Callback<WqzWqysq> callback) {
		mService.modifyDetailList(id, uid, callback);
	}
}
