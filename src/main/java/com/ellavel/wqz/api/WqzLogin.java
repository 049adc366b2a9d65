/*
 * Sign-in response; list is a single Login object carrying id, loginname and type.
 */
package com.ellavel.wqz.api;

/**
 * 登录（及账号升级）返回的账号信息，以JSON保存在"account_base_info"中
 */
public class WqzLogin extends WqzBase {

	public Login list;

	public static class Login {
		public int id;
		public String loginname;
		/** 账号类型：0为普通账号，其他为高级账号 */
		public int type;
	}
}
