/*
 * Area list response; each City pairs a numeric id with a name.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 区域列表
 */
public class WqzCity extends WqzBase {

	public List<City> list;

	public static class City {
		public int id;
		public String name;
	}
}
