/*
 * Business-office list response; unlike the area lists, Gs ids are strings.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 工商所列表
 */
public class WqzGs extends WqzBase {

	public List<Gs> list;

	public static class Gs {
		public String id;
		public String name;
	}
}
