/*
 * Response listing the companies under an ID number, each with companyid and entname.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 身份证号名下的公司列表
 */
public class Company extends WqzBase {

	public List<company> list;

	public static class company {
		public String companyid;
		public String entname;
	}
}
