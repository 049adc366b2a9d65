/*
 * Street and town list response; each Street has an int id and a name.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 街道镇列表
 */
public class WqzStreet extends WqzBase {

	public List<Street> list;

	public static class Street {
		public int id;
		public String name;
	}
}
