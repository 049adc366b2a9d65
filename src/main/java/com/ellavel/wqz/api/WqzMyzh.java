/*
 * Response of the user's exhibition sign-ups; each Myzh holds the exhibition name, tag, address
 * and start time with pass, date and feedback.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的展会
 */
public class WqzMyzh extends WqzBase {

	public List<Myzh> list;

	public static class Myzh {
		public int id;
		public String zhname;
		public String zhtag;
		public String zhaddress;
		public String zhstarttime;
		public String pass;
		public String adddate;
		public String feedback;
	}
}
