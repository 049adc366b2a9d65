/*
 * Holds the column list used to query the news table. DateQuery reuses the NewsQuery array itself,
 * so both read the same column indexes.
 */
package com.ellavel.wqz.provider;

/**
 * 查询news表时使用的列，列表按下标读取，顺序不能改变
 */
public class WqzDatabaseQuery {

	public interface NewsQuery {
		String[] PROJECTION = { "_id", "new_id", "category", "icon", "title", "des", "quote", "author", "keyword",
				"linkids", "areaid", "tag", "adddate", "timestamp", "dig" };
	}

	/**
	 * 融资记录的还款日期查询（MainActivity），读取的下标与NewsQuery相同
	 */
	public interface DateQuery {
		String[] PROJECTION = NewsQuery.PROJECTION;
	}

	private WqzDatabaseQuery() {
	}
}
