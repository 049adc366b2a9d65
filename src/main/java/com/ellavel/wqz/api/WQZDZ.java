/*
 * Like-result response; unlike most responses, list holds a single Dz object, not a list.
 */
package com.ellavel.wqz.api;

/**
 * 点赞结果
 */
public class WQZDZ extends WqzBase {

	public Dz list;

	public static class Dz {
		public String feedback;
	}
}
