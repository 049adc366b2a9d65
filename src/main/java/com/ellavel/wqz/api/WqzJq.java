/*
 * Bookkeeping-agency list response; each Jq has an int id and a name.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 代账机构列表
 */
public class WqzJq extends WqzBase {

	public List<Jq> list;

	public static class Jq {
		public int id;
		public String name;
	}
}
