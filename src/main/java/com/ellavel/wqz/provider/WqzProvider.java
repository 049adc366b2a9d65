/*
 * Content provider that serves every query, insert, update and delete against the single news
 * table through one WqzDatabaseHelper created in onCreate, whatever the Uri. Each write calls
 * notifyChange, and every query cursor is registered on News.CONTENT_URI, so open cursors hear of
 * the change. applyBatch wraps the framework's per-operation dispatch in one database transaction.
 */
package com.ellavel.wqz.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

/**
 * news表的ContentProvider（authority com.ellavel.wqz），每次改动都通知News.CONTENT_URI，使列表重新加载
 */
public class WqzProvider extends ContentProvider {

	private WqzDatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new WqzDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets the same directory MIME type, since the uri argument is never examined.
		return "vnd.android.cursor.dir/vnd.wqz.news";
	}

	/**
	 * 列表把"LIMIT"写在排序里（如"_id asc LIMIT 0,30"），原样接在ORDER BY之后
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(WqzDatabaseHelper.TABLE_NEWS, projection, selection, selectionArgs, null, null,
				sortOrder);
		// The cursor is registered on the shared News.CONTENT_URI rather than the given uri, so
		// notifyChange reaches it whatever uri the caller used.
		cursor.setNotificationUri(getContext().getContentResolver(), WqzContract.News.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// insertOrThrow throws SQLException on failure instead of returning -1, so notifyChange
		// and the appended id only run for a row that was written.
		long id = db.insertOrThrow(WqzDatabaseHelper.TABLE_NEWS, null, values);
		notifyChange();
		return ContentUris.withAppendedId(WqzContract.News.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(WqzDatabaseHelper.TABLE_NEWS, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(WqzDatabaseHelper.TABLE_NEWS, values, selection, selectionArgs);
		notifyChange();
		return count;
	}

	/**
	 * 一批操作在一个事务中完成，列表只会读到整批写入前或写入后的数据
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// super.applyBatch calls back into insert, update and delete on this provider, and
			// these use the same helper's writable database, so their writes join this
			// transaction. If any operation throws, setTransactionSuccessful is skipped and
			// endTransaction rolls the whole batch back.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(WqzContract.News.CONTENT_URI, null);
	}
}
