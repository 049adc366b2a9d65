/*
 * Paged response of the user's bookkeeping applications; each Mydz has agency, area, pass, date
 * and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的代帐
 */
public class WqzMydz extends WqzBase {

	public List<Mydz> list;

	public static class Mydz {
		public int id;
		public String jg;
		public String area;
		public String pass;
		public String adddate;
		public String feedback;
	}
}
