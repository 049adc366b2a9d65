/*
 * Owns the SQLite file wqz.db with two tables: news for cached list rows and readitem for saved
 * article HTML keyed by n_mark. Each helper method opens the database, runs one statement and
 * closes it again, so no connection is held between calls. A schema change means raising
 * DATABASE_VERSION, which drops both tables through onUpgrade and loses every cached row.
 */
package com.ellavel.wqz.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：news表缓存各列表的数据，readitem表保存读过的文章HTML
 */
public class WqzDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wqz.db";
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NEWS = "news";
	public static final String TABLE_READITEM = "readitem";

	public WqzDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 列的顺序与WqzDatabaseQuery.NewsQuery.PROJECTION一致
		db.execSQL("CREATE TABLE " + TABLE_NEWS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "new_id TEXT,"
				+ "category TEXT,"
				+ "icon TEXT,"
				+ "title TEXT,"
				+ "des TEXT,"
				+ "quote TEXT,"
				+ "author TEXT,"
				+ "keyword TEXT,"
				+ "linkids TEXT,"
				+ "areaid TEXT,"
				+ "tag TEXT,"
				+ "adddate TEXT,"
				+ "timestamp TEXT,"
				+ "dig TEXT)");
		// 每篇文章只保存一份HTML，再次保存时替换旧的
		db.execSQL("CREATE TABLE " + TABLE_READITEM + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "n_mark TEXT UNIQUE ON CONFLICT REPLACE,"
				+ "htmltext TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_READITEM);
		onCreate(db);
	}

	/**
	 * 符合条件的行数
	 */
	public int counts(String table, String where) {
		SQLiteDatabase db = getReadableDatabase();
		// count(*) yields exactly one row; where is passed as-is with no arguments, so a null
		// where counts the whole table.
		Cursor c = db.query(table, new String[] { "count(*)" }, where, null, null, null, null);
		int count = 0;
		if (c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		db.close();
		return count;
	}

	/**
	 * 第一条符合条件的行中column列的值，没有时返回null
	 */
	public String select(String table, String column, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		// With no ORDER BY, when several rows match, the value comes from whichever row SQLite
		// reads first.
		Cursor c = db.query(table, new String[] { column }, selection, selectionArgs, null, null, null);
		String value = null;
		if (c.moveToFirst()) {
			value = c.getString(0);
		}
		c.close();
		db.close();
		return value;
	}

	/**
	 * 保存读过的文章HTML
	 */
	public void insertRead(String nMark, String htmltext) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("n_mark", nMark);
		values.put("htmltext", htmltext);
		// A plain insert is enough: the n_mark conflict clause deletes an older row with the same
		// mark, so the saved row gets a new _id.
		db.insert(TABLE_READITEM, null, values);
		db.close();
	}

	public int delete(String table, String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns the number of rows removed; a null where deletes every row in the table.
		int count = db.delete(table, where, whereArgs);
		db.close();
		return count;
	}
}
