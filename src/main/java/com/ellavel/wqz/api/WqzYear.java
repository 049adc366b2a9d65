/*
 * Year-filter response; list is one Year object wrapping the year integers.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 可筛选的年份
 */
public class WqzYear extends WqzBase {

	public Year list;

	public static class Year {
		public List<Integer> year;
	}
}
