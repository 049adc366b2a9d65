/*
 * Comment-list response; entries sit in comments, not list, and reuse WqzWeibo.User for the
 * author.
 */
package com.ellavel.wqz.api;

import java.util.List;

/**
 * 微博评论列表
 */
public class WqzWBComment extends WqzBase {

	public List<Comment> comments;

	public static class Comment {
		public String created_at;
		public String text;
		public WqzWeibo.User user;
	}
}
