/*
 * Article-list response whose entries are Parcelable, so a News can travel in an Intent or Bundle.
 * writeToParcel and the private Parcel constructor must keep the same field order, because a
 * Parcel is read back by position, not by name.
 */
package com.ellavel.wqz.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 文章列表
 */
public class WqzNews extends WqzBase {

	public List<News> list;

	public static class News implements Parcelable {
		public int id;
		public String icon;
		public String title;
		public String des;
		public String quote;
		public String author;
		public String keyword;
		public String linkids;
		public String areaid;
		public String tag;
		public String adddate;
		public String timestamp;
		public String dig;

		/**
		 * Needed besides the private Parcel constructor so a News can be created empty and filled
		 * field by field.
		 */
		public News() {
		}

		/**
		 * Reads in exactly the order writeToParcel writes: id first as an int, then twelve
		 * strings; a new field must be added at the same position in both methods.
		 */
		private News(Parcel in) {
			id = in.readInt();
			icon = in.readString();
			title = in.readString();
			des = in.readString();
			quote = in.readString();
			author = in.readString();
			keyword = in.readString();
			linkids = in.readString();
			areaid = in.readString();
			tag = in.readString();
			adddate = in.readString();
			timestamp = in.readString();
			dig = in.readString();
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(icon);
			dest.writeString(title);
			dest.writeString(des);
			dest.writeString(quote);
			dest.writeString(author);
			dest.writeString(keyword);
			dest.writeString(linkids);
			dest.writeString(areaid);
			dest.writeString(tag);
			dest.writeString(adddate);
			dest.writeString(timestamp);
			dest.writeString(dig);
		}

		/**
		 * Android looks up this static CREATOR field by name to rebuild News objects and arrays
		 * from a Parcel.
		 */
		public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
			@Override
			public News createFromParcel(Parcel in) {
				return new News(in);
			}

			@Override
			public News[] newArray(int size) {
				return new News[size];
			}
		};
	}
}
