/*
 * District list response; each Country has a numeric id and a name.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 区县列表
 */
public class WqzCountry extends WqzBase {

	public List<Country> list;

	public static class Country {
		public int id;
		public String name;
	}
}
