/*
 * Response of the user's training sign-ups; each Mypx holds the session name, author, address and
 * start time with pass, date and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的培训
 */
public class WqzMypx extends WqzBase {

	public List<Mypx> list;

	public static class Mypx {
		public int id;
		public String pxname;
		public String pxauthor;
		public String pxaddress;
		public String pxstarttime;
		public String pass;
		public String adddate;
		public String feedback;
	}
}
