/*
 * Loan-type list response; each Dkxz entry carries only a name, no id.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 贷款性质列表
 */
public class WqzDkxz extends WqzBase {

	public List<Dkxz> list;

	public static class Dkxz {
		public String name;
	}
}
