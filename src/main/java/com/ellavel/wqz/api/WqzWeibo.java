/*
 * Timeline response that, unlike the others, does not extend WqzBase, so it has no code or msg;
 * posts sit in statuses.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;
import java.util.List;

/**
 * 微博列表
 */
public class WqzWeibo {

	public List<Weibo> statuses;

	/**
	 * Serializable along with User, so a whole post, including any nested retweeted_status, can be
	 * serialized; counts stay as strings.
	 */
	public static class Weibo implements Serializable {
		public String id;
		public String created_at;
		public String text;
		public String source;
		public String thumbnail_pic;
		public String bmiddle_pic;
		public String reposts_count;
		public String comments_count;
		public User user;
		/** 被转发的原微博 */
		public Weibo retweeted_status;
	}

	public static class User implements Serializable {
		public String name;
		public String profile_image_url;
	}
}
