/*
 * Subsidy application detail; both the response and its single Wqbzsq entry are Serializable, so
 * the whole object can be serialized.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 已提交的创业补助申请资料，修改时以"key_sq"传给申请表单
 */
public class WqzWqbzsq extends WqzBase implements Serializable {

	public Wqbzsq list;

	public static class Wqbzsq implements Serializable {
		public String ar_id;
		public String ar_name;
		public String ar_idno;
		public String ar_entname;
	}
}
