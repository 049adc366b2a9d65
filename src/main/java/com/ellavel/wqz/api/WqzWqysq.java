/*
 * Pre-application detail returned by WqzClient.modifyDetailList; the response and its single Wqysq
 * are both Serializable, and the ar_ fields match the wqapply form fields one for one.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 已提交的微企预申请资料，修改时以"key_sq"传给申请表单
 */
public class WqzWqysq extends WqzBase implements Serializable {

	public Wqysq list;

	public static class Wqysq implements Serializable {
		public String ar_id;
		public String ar_name;
		public String ar_idno;
		public String ar_cellphone;
		public String ar_zcdzqx;
		public String ar_zcdzjd;
		public String ar_addr;
		public String ar_type;
	}
}
