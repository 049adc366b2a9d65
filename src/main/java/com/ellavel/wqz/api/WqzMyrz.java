/*
 * Response of the user's financing applications; each Myrz holds amount, planned dates, type and
 * memo as strings, plus pass, status, date and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的融资
 */
public class WqzMyrz extends WqzBase {

	public List<Myrz> list;

	public static class Myrz {
		public int id;
		public String money;
		public String planpaytime;
		public String planpaybacktime;
		public String type;
		public String memo;
		public String pass;
		public String status;
		public String adddate;
		public String feedback;
	}
}
