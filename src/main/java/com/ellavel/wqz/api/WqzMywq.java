/*
 * Paged response of the user's pre-applications; each Mywq holds name, idno, company address,
 * pass, date and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的微企预申请
 */
public class WqzMywq extends WqzBase {

	public List<Mywq> list;

	public static class Mywq {
		public int id;
		public String name;
		public String idno;
		public String companyaddress;
		public String pass;
		public String adddate;
		public String feedback;
	}
}
