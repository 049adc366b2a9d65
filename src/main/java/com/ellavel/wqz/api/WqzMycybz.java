/*
 * Paged response of the user's subsidy applications; each Mycybz carries applicant, company,
 * picture, step and status fields, all strings except id.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 我的创业补助申请
 */
public class WqzMycybz extends WqzBase {

	public List<Mycybz> list;

	public static class Mycybz {
		public int id;
		public String wq_cname;
		public String wq_idcard;
		public String wq_conent;
		public String entname;
		public String wq_pic;
		public String step;
		public String status;
		public String statuName;
	}
}
