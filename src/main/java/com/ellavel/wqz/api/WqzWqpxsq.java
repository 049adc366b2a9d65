/*
 * Training application detail; the response and its single Wqpxsq are both Serializable and carry
 * id, name, idno, cellphone and companyselect strings.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 已提交的创业培训申请资料，修改时以"key_sq"传给申请表单
 */
public class WqzWqpxsq extends WqzBase implements Serializable {

	public Wqpxsq list;

	public static class Wqpxsq implements Serializable {
		public String ar_id;
		public String ar_name;
		public String ar_idno;
		public String ar_cellphone;
		public String ar_companyselect;
	}
}
