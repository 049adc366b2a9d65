/*
 * Category list response; each Tag has an int id and a name.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 类别列表
 */
public class WqzTag extends WqzBase {

	public List<Tag> list;

	public static class Tag {
		public int id;
		public String name;
	}
}
