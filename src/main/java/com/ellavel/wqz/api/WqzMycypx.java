/*
 * Paged response of the user's training applications; each entry holds id, applicant, status, date
 * and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的创业培训申请
 */
public class WqzMycypx extends WqzBase {

	public List<Mycypx> list;

	public static class Mycypx {
		public int id;
		public String name;
		public String idno;
		public String status;
		public String adddate;
		public String feedback;
	}
}
