/*
 * Shows a cached, filterable list of news rows for one category code (mSa) and keeps it in step
 * with the server. A filter bar opens a dialog with area, type and date panes. Each pick updates
 * the filter fields and sets hasChange, and dismissing the dialog after a change clears the list,
 * restarts the cursor loader and refreshes. loadingNetworkData sends the same filters to
 * WqzClient, success writes each returned page into the content provider on a background thread,
 * and onCreateLoader reads back matching rows, up to load count times page size.
 * getFilterOperateView must run before onClick, because onClick uses the dialog it builds.
 */
package com.ellavel.wqz.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzCity;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.api.WqzTag;
import com.ellavel.wqz.api.WqzYear;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import welmenix.wqz.R;

/**
 * Gets paging, the list adapter and loader plumbing from BaseFilterListFragment, and also acts as
 * the click listener for the filter headers and month cells in both the bar and the dialog.
 */
public class Wqz33Fragment extends BaseFilterListFragment<WqzNews> implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = LogUtils.makeLogTag("Wqz33Fragment");
	/**
	 * Header labels inside the dialog; onClick swaps their arrow drawables to mark which pane is
	 * open.
	 */
	private TextView mFilterArea, mFilterType, mFilterDate;
	/**
	 * Labels in the filter bar above the list; picks in the dialog copy the chosen area or type
	 * name into them.
	 */
	private TextView mArea, mType, mDate;// 默认全部
	private Drawable mFilterDown, mFilterUp, mFilterSelect;
	/**
	 * Built by getFilterOperateView and used by onClick, the item listeners and the layout
	 * listener, so it must exist before any filter header is tapped.
	 */
	Dialog mOptDialog;
	private ListView mAreaListView, mTypeListView;
	private View mDateView;
	private GridView mDateYearGrid;// 可以滑动的年份
	/**
	 * Category code from the arguments; it picks the cached city key, the tag key prefix, the row
	 * label and the detail apply key, and it is stored in each row's category column.
	 */
	private String mSa;
	/**
	 * Empty means no area filter; the all entry with id 0 is stored as empty.
	 */
	private String mAreaId = "";
	/**
	 * Empty means no type filter; the id goes to the server, while mTypeName is what the local tag
	 * column is matched against.
	 */
	private String mTypeId = "";// 全部
	/**
	 * Year and month strings, empty when unfiltered; they are sent joined to the server and
	 * matched locally against the linkids and dig columns.
	 */
	private String mYear = "";// 2014
	private String mMonth = "";// 01
	private String mTypeName = "";
	/**
	 * Month cell currently highlighted, or null when no month is picked; tapping it again clears
	 * the month.
	 */
	private TextView mOldMonth;

	/**
	 * Packs the news content URI, the loader id and the category code into the arguments;
	 * onBundleValue reads the code back.
	 */
	public static Wqz33Fragment newFragment(String sa, int loaderId) {
		Wqz33Fragment f = new Wqz33Fragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
		bundle.putInt("loaderId", loaderId);
		bundle.putString("sa", sa);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onBundleValue(Bundle bundle) {
		super.onBundleValue(bundle);
		mSa = bundle.getString("sa");
	}

	/**
	 * Inflates the filter bar at filter_height and pins it to the top of its RelativeLayout
	 * parent; each of its three cells goes to onClick, which opens the dialog on the matching
	 * pane.
	 */
	@Override
	public View getFilterControlView() {

		View filterView = getLayoutInflater(null).inflate(
				R.layout.wqz_3_filter_layout, null);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources()
						.getDimensionPixelSize(R.dimen.filter_height));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		filterView.setLayoutParams(rlp);
		mArea = (TextView) filterView.findViewById(R.id.filter_area_text);
		mType = (TextView) filterView.findViewById(R.id.filter_type_text);
		mDate = (TextView) filterView.findViewById(R.id.filter_date_text);
		filterView.findViewById(R.id.filter_area).setOnClickListener(this);
		filterView.findViewById(R.id.filter_type).setOnClickListener(this);
		filterView.findViewById(R.id.filter_date).setOnClickListener(this);
		return filterView;
	}

	@Override
	public Drawable getListViewDivider() {
		return mContext.getResources().getDrawable(R.drawable.hard_divider);
	}

	@Override
	public int getListViewDividerHeight() {
		return 20;
	}

	/**
	 * Builds the option dialog and its three panes, then returns null, so the options appear only
	 * in the dialog. Area and type lists come from JSON cached in default preferences, each with
	 * an all entry prepended; the year grid is set up only when years are cached.
	 */
	@Override
	public View getFilterOperateView() {

		// The listener runs on later layouts, after mOptDialog is assigned below. The listHeight >
		// 100 and y == 0 check waits until the list has a real height, then places the dialog;
		// once y is nonzero the body is skipped.
		getListView().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						WindowManager.LayoutParams llp = mOptDialog.getWindow()
								.getAttributes();
						int listHeight = getListView().getHeight();
						if (listHeight > 100 && llp.y == 0) {
							llp.width = getScreenWidth();
							llp.height = mContext.getResources()
									.getDimensionPixelSize(R.dimen.opt_height);
							int filterHeight = mContext
									.getResources()
									.getDimensionPixelSize(R.dimen.filter_height);
							Rect rect = new Rect();
							((Activity) mContext).getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(rect);
							// Worked numbers: list 1000, screen 1280, filter 80, dialog 600 and
							// frame top 50 give 1000 - 640 + 80 - 300 + 25 = 165, so y becomes
							// -165 and moves the window up from where its gravity puts it.
							int height = (int) (listHeight
									- getScreenHeight() / 2.0 + filterHeight
									- llp.height / 2.0 + rect.top / 2.0);
							llp.x = 0;
							llp.y = -height;
							mOptDialog.getWindow().setAttributes(llp);
						}

					}
				});

		mOptDialog = new Dialog(mContext, R.style.dialog);

		View view = getLayoutInflater(null).inflate(
				R.layout.wqz_3_filter_opt_layout, null);
		WindowManager.LayoutParams llp = mOptDialog.getWindow().getAttributes();
		llp.width = getScreenWidth();
		llp.height = mContext.getResources().getDimensionPixelSize(
				R.dimen.opt_height);

		mOptDialog.setCancelable(true);
		mOptDialog.getWindow().setAttributes(llp);
		mOptDialog.setContentView(view);
		// The dialog is closed by a pick or by cancel, and it reloads only when some pick set
		// hasChange.
		mOptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (hasChange) {
					refreshListView();
				}
			}
		});

		mFilterArea = (TextView) view
				.findViewById(R.id.filter_area_text);
		mFilterType = (TextView) view.findViewById(R.id.filter_type_text);
		mFilterDate = (TextView) view.findViewById(R.id.filter_date_text);

		view.findViewById(R.id.filter_area).setOnClickListener(this);
		view.findViewById(R.id.filter_type).setOnClickListener(this);
		view.findViewById(R.id.filter_date).setOnClickListener(this);
		// Bounds are set because setCompoundDrawables, unlike its intrinsic-bounds variant, draws
		// a drawable with empty bounds as nothing.
		mFilterDown = mContext.getResources().getDrawable(R.drawable.filter_down);
		mFilterUp = mContext.getResources().getDrawable(R.drawable.filter_up);
		mFilterSelect = mContext.getResources().getDrawable(R.drawable.select);
		mFilterDown.setBounds(0, 0, mFilterDown.getIntrinsicWidth(),
				mFilterDown.getIntrinsicHeight());
		mFilterUp.setBounds(0, 0, mFilterUp.getIntrinsicWidth(),
				mFilterUp.getIntrinsicHeight());
		mFilterSelect.setBounds(0, 0, mFilterSelect.getIntrinsicWidth(),
				mFilterSelect.getIntrinsicHeight());

		mAreaListView = (ListView) view.findViewById(R.id.opt_area);
		mTypeListView = (ListView) view.findViewById(R.id.opt_type);
		mDateView = view.findViewById(R.id.opt_date);
		mDateYearGrid = (GridView) view.findViewById(R.id.opt_date_year);

		WqzCity city;
		// pxh reads the citys cache and any other code reads zh_citys; with no cache the list
		// holds only the all entry.
		if ("pxh".equals(mSa)) {
			String cityStr = getDefaultSpf().getString("citys", null);
			if (cityStr != null) {
				city = new Gson().fromJson(cityStr, WqzCity.class);
			} else {
				city = new WqzCity();
				city.list = new ArrayList<WqzCity.City>();
			}
		} else {
			String cityStr = getDefaultSpf().getString("zh_citys", null);
			if (cityStr != null) {
				city = new Gson().fromJson(cityStr, WqzCity.class);
			} else {
				city = new WqzCity();
				city.list = new ArrayList<WqzCity.City>();
			}
		}
		// Id 0 marks the 全部 entry; its label ends in 省份 for zh and in 区域 for other codes.
		WqzCity.City c = new WqzCity.City();
		c.id = 0;
		c.name = "全部" + ("zh".equals(mSa) ? "省份" : "区域");
		city.list.add(0, c);

		mAreaListView.setAdapter(new CityAdapter(city.list));
		mAreaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityAdapter cAdapter = (CityAdapter) parent.getAdapter();
				WqzCity.City city = (WqzCity.City) cAdapter.getItem(position);
				// Ids are compared as strings. Because the all entry is stored as empty, choosing
				// it while no area is set compares 0 with empty, so it still counts as a change
				// and reloads.
				if (!(city.id + "").equals(mAreaId)) {
					mAreaId = city.id == 0 ? "" : city.id + "";
					hasChange = true;
					mArea.setText(city.name);
					cAdapter.selectIndex = position;
					cAdapter.notifyDataSetChanged();
				}

				// Every tap closes the dialog, and the dismiss listener decides whether to reload.
				mOptDialog.dismiss();
			}
		});

		WqzTag tag;
		// Tags are cached per category under the code plus _tags, for example pxh_tags.
		String typeStr = getDefaultSpf().getString(mSa + "_tags", null);
		if (typeStr != null) {
			tag = new Gson().fromJson(typeStr, WqzTag.class);
		} else {
			tag = new WqzTag();
			tag.list = new ArrayList<WqzTag.Tag>();
		}
		WqzTag.Tag t = new WqzTag.Tag();
		t.id = 0;
		t.name = "全部类别";
		tag.list.add(0, t);

		mTypeListView.setAdapter(new TypeAdapter(tag.list));
		mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TypeAdapter tAdapter = (TypeAdapter) parent.getAdapter();
				WqzTag.Tag tag = (WqzTag.Tag) tAdapter.getItem(position);
				if (!(tag.id + "").equals(mTypeId)) {
					mTypeId = tag.id == 0 ? "" : tag.id + "";
					// The name is kept because the local query matches the tag column by name,
					// while the server gets the id.
					mTypeName = tag.name;
					hasChange = true;
					mType.setText(tag.name);
					tAdapter.selectIndex = position;
					tAdapter.notifyDataSetChanged();
				}

				mOptDialog.dismiss();
			}
		});

		// 年份
		String yearStr = getDefaultSpf().getString("years", null);
		if (yearStr != null) {
			WqzYear year = new Gson().fromJson(yearStr, WqzYear.class);
			// Sizes the grid for four years per row at the 80 pixel cell height that YearAdapter
			// uses; 6 years give ceil(1.5) = 2 rows, which is 160 pixels.
			int height = (int) Math.ceil(year.list.year.size() / 4.0) * 80;
			LinearLayout.LayoutParams gllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mDateYearGrid.setLayoutParams(gllp);
			mDateYearGrid.setAdapter(new YearAdapter(year.list.year));
			mDateYearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					YearAdapter yAdapter = (YearAdapter) parent.getAdapter();
					Integer year = (Integer) yAdapter.getItem(position);
					// Tapping the selected year clears both year and month. The dialog stays open
					// after a year tap so that a month can follow.
					if (!mYear.equals(year + "")) {
						mYear = year + "";
						hasChange = true;
						yAdapter.selectIndex = position;
						yAdapter.notifyDataSetChanged();
					} else {
						mYear = "";
						mMonth = "";
						hasChange = true;
						yAdapter.selectIndex = -1;
						yAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		// The month cells share onClick, which reads the month string from each view's tag.
		view.findViewById(R.id.opt_date_month_1).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_2).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_3).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_4).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_5).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_6).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_7).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_8).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_9).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_10).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_11).setOnClickListener(this);
		view.findViewById(R.id.opt_date_month_12).setOnClickListener(this);

		return null;
	}

	private boolean hasChange = false;

	/**
	 * Clears hasChange first so that a later dismiss without picks does not reload again. It then
	 * drops the old cursor so rows of the previous filter vanish, restarts the loader so
	 * onCreateLoader builds the new where clause, and calls onRefresh to fetch fresh pages.
	 */
	public void refreshListView() {
		hasChange = false;
		getAdapter().changeCursor(null);
		getLoaderManager().restartLoader(mLoaderId, null, this);
		onRefresh(null);
	}

	@Override
	public void loadingNetworkData(int loadTimes) {
		// Offset is page size times loadTimes, for example 10 per page and loadTimes 2 give offset
		// 20 and limit 10. The date argument is year then month, so 2014 and 01 give 201401.
		WqzClient.newInstance(mContext).exeNews2List(mSa, "" + mTypeId,
				"" + mAreaId, mYear + mMonth, getLoadCount() * loadTimes,
				getLoadCount(), this);
	}

	@Override
	public void success(final ContentResolver resolver, final WqzNews news) {

		if (news.list == null || news.list.isEmpty()) {// 加载完毕
			refreshComplete();
			footerNoMoreData();
		} else {
			// A full page means more may follow; a shorter one is the last page.
			if (news.list.size() == getLoadCount()) {
				footerLoadingMoreData();
			} else {
				footerNoMoreData();
			}
			// 存储到contentprovider中，首次加载时先删除同筛选条件的旧数据
			new Thread(new Runnable() { // 此处在开启子线程进行操作
						@Override
						public void run() {
							ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
							parse2Insert(batch, news.list);
							// The provider work runs on this new thread; the resolver parameter
							// goes unused and a resolver is taken from mContext instead.
							ContentResolver resolver = mContext
									.getContentResolver();
							try {
								// Only the first load deletes, so later pages append to the rows
								// of this query instead of wiping them. The clause and argument
								// order match onCreateLoader, so the rows the list shows are the
								// ones replaced.
								if (getLoadTimes() == 1) {
									String where = "category = ?";
									String value = mSa;
									if (!TextUtils.isEmpty(mAreaId)) {
										where += " AND areaid = ? ";
										value += "&" + mAreaId;
									}
									if (!TextUtils.isEmpty(mTypeId)) {
										where += " AND tag = ? ";
										value += "&" + mTypeName;
									}
									if (!TextUtils.isEmpty(mYear)) {
										where += " AND linkids = ? ";
										value += "&" + mYear;
									}
									if (!TextUtils.isEmpty(mMonth)) {
										where += " AND dig = ? ";
										value += "&" + mMonth;
									}
									// Placeholders and arguments are added in the same order, so
									// splitting pxh&12&2014 yields three arguments for three
									// placeholders.
									String[] values = value.split("&");
									resolver.delete(WqzContract.News.CONTENT_URI,
											where, values);
								}
								// The authority must be the one the news provider registers.
								// Failures are only printed, and the list keeps whatever the
								// provider already holds.
								resolver.applyBatch("com.ellavel.wqz", batch);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
		}

	}

	/**
	 * Turns each news item into one insert for the news URI, tagged with the current category so
	 * category filters find it, and returns the batch it was given.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<WqzNews.News> newsList) {
		// 插入新闻
		for (WqzNews.News news : newsList) {
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
					.newInsert(WqzContract.News.CONTENT_URI);
			articleBuilder.withValue("new_id", news.id);
			articleBuilder.withValue("category", mSa);
			articleBuilder.withValue("icon", news.icon);
			articleBuilder.withValue("title", news.title);
			articleBuilder.withValue("des", news.des);
			articleBuilder.withValue("quote", news.quote);
			articleBuilder.withValue("author", news.author);
			articleBuilder.withValue("keyword", news.keyword);
			articleBuilder.withValue("areaid", news.areaid);
			articleBuilder.withValue("tag", news.tag);
			articleBuilder.withValue("adddate", news.adddate);
			// adddate is expected as year-month-day; a value without a "-" stores no month.
			String[] ymd = news.adddate.split("-");
			articleBuilder.withValue("timestamp", news.timestamp);
			// Year and month taken from adddate go into linkids and dig, the columns the year and
			// month filters query; 2014-01-15 stores 2014 and 01.
			articleBuilder.withValue("linkids", ymd[0]);
			articleBuilder.withValue("dig", ymd.length > 1 ? ymd[1] : "");
			batch.add(articleBuilder.build());
		}
		return batch;
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater(null).inflate(R.layout.list_item_wqz_33,
				parent, false);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is cached in the view tag, so recycled rows skip the view lookups.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
			holder.itemOther = (TextView) view.findViewById(R.id.item_other);
			holder.itemAddr = (TextView) view.findViewById(R.id.item_addr);
			holder.itemDate = (TextView) view.findViewById(R.id.item_datetime);
			view.setTag(holder);
		}
		// Column indices follow NewsQuery.PROJECTION; as onItemClick reads them, 1 is the news id,
		// 4 the title, 6 quote, 7 author, 11 tag and 12 adddate. Read items are drawn grey.
		if (isRead(cursor.getString(1))) {
			holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
		} else {
			holder.itemTitle.setTextColor(Color.parseColor("#333333"));
		}
		holder.itemTitle.setText(cursor.getString(4));
		// pxh rows show the author column as the lecturer, and other codes show the tag as the
		// category.
		if ("pxh".equals(mSa)) {
			holder.itemOther.setText("讲师：" + cursor.getString(7));// 讲师
		} else {
			holder.itemOther.setText("类别：" + cursor.getString(11));// 类别：
		}
		// The address label shows the quote column, and the period label shows adddate.
		holder.itemAddr.setText("地址：" + cursor.getString(6));
		holder.itemDate.setText("时间周期：" + cursor.getString(12));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Filter order here must match success, which deletes with the same clause before
		// inserting the first page.
		String where = "category = ?";
		String value = mSa;
		if (!TextUtils.isEmpty(mAreaId)) {
			where += " AND areaid = ? ";
			value += "&" + mAreaId;
		}
		if (!TextUtils.isEmpty(mTypeId)) {
			where += " AND tag = ? ";
			value += "&" + mTypeName;
		}
		if (!TextUtils.isEmpty(mYear)) {
			where += " AND linkids = ? ";
			value += "&" + mYear;
		}
		if (!TextUtils.isEmpty(mMonth)) {
			where += " AND dig = ? ";
			value += "&" + mMonth;
		}
		String[] values = value.split("&");
		CursorLoader cursorLoader = new CursorLoader(mContext,
				WqzContract.News.CONTENT_URI,
				WqzDatabaseQuery.NewsQuery.PROJECTION, where, values,
				"_id asc LIMIT "
						+ "0," + (getLoadTimes() * getLoadCount()));

		return cursorLoader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cursor c = getAdapter().getCursor();
		// Positions run one ahead of cursor rows, so cursor row n sits at position n + 1, and
		// positions past the last row are the footer.
		if (position - 1 < c.getCount()) {// 点击到footerView时不处理
			((TextView) view.findViewById(R.id.item_title)).setTextColor(Color
					.parseColor("#6e6e6e"));// 已读
			Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
			// Rebuilds the item from cursor columns in projection order; linkids and dig hold the
			// year and month split out in parse2Insert.
			WqzNews.News news = new WqzNews.News();
			c.moveToPosition(position - 1);
			news.id = c.getInt(1);
			news.icon = c.getString(3);
			news.title = c.getString(4);
			news.des = c.getString(5);
			news.quote = c.getString(6);
			news.author = c.getString(7);
			news.keyword = c.getString(8);
			news.linkids = c.getString(9);
			news.areaid = c.getString(10);
			news.tag = c.getString(11);
			news.adddate = c.getString(12);
			news.timestamp = c.getString(13);
			news.dig = c.getString(14);
			it.putExtra("key:article", news);
			// zh opens the detail with the zhapply key, and any other code with pxhapply.
			it.putExtra("key:apply",mSa.equals("zh")?"zhapply":"pxhapply");
			startActivity(it);
		}
	}

	/**
	 * Area list rows. selectIndex starts at 0, so the prepended all entry is checked while no area
	 * is set.
	 */
	public class CityAdapter extends BaseAdapter {
		public List<WqzCity.City> list;
		public int selectIndex = 0;

		public CityAdapter(List<WqzCity.City> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = new TextView(mContext);
				textView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				textView.setTextSize(14);
				textView.setPadding(45, 30, 50, 30);
				textView.setTextColor(Color.BLACK);
			} else {
				textView = (TextView) convertView;
			}
			// Recycled views keep their last drawable, so both branches set it.
			if (position == selectIndex) {
				textView.setCompoundDrawables(null, null, mFilterSelect, null);
			} else {
				textView.setCompoundDrawables(null, null, null, null);
			}

			textView.setText(list.get(position).name);
			return textView;
		}

	}

	/**
	 * Type list rows, with the same selection marking as CityAdapter; index 0 is the all entry.
	 */
	public class TypeAdapter extends BaseAdapter {
		public List<WqzTag.Tag> list;
		public int selectIndex = 0;

		public TypeAdapter(List<WqzTag.Tag> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = new TextView(mContext);
				textView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				textView.setTextSize(14);
				textView.setPadding(45, 30, 50, 30);
				textView.setTextColor(Color.BLACK);
			} else {
				textView = (TextView) convertView;
			}
			if (position == selectIndex) {
				textView.setCompoundDrawables(null, null, mFilterSelect, null);
			} else {
				textView.setCompoundDrawables(null, null, null, null);
			}
			textView.setText(list.get(position).name);
			return textView;
		}
	}

	/**
	 * Caches the four row labels in the view tag for bindItemView.
	 */
	static class ViewHolder {
		TextView itemTitle;
		TextView itemOther;
		TextView itemAddr;
		TextView itemDate;
	}

	/**
	 * Year grid cells. selectIndex -1 means no year is picked, which onClick checks before closing
	 * the dialog after a month tap.
	 */
	public class YearAdapter extends BaseAdapter {
		public List<Integer> list;
		public int selectIndex = -1;

		public YearAdapter(List<Integer> list) {
			this.list = list;
		}

		public int getSelectIndex() {
			return selectIndex;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = new TextView(mContext);
				textView.setLayoutParams(new GridView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 80));
				textView.setTextSize(17);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.BLACK);
			} else {
				textView = (TextView) convertView;
			}
			// The selected year is drawn in blue, and the else branch resets recycled cells to
			// black.
			if (position == selectIndex) {
				textView.setTextColor(Color.parseColor("#30a5da"));
			} else {
				textView.setTextColor(Color.BLACK);
			}

			textView.setText(list.get(position) + "年");
			return textView;
		}
	}

	/**
	 * Handles the filter headers from both the bar and the dialog, which share ids, and the twelve
	 * month cells. It shows the dialog first, so any header opens it.
	 */
	@Override
	public void onClick(View v) {

		if (!mOptDialog.isShowing()) {
			mOptDialog.show();
		}
		switch (v.getId()) {
		// Each header shows its own pane and hides the other two; the active header gets the down
		// drawable and the others get the up drawable.
		case R.id.filter_area:
			mTypeListView.setVisibility(View.GONE);
			mDateView.setVisibility(View.GONE);
			mAreaListView.setVisibility(View.VISIBLE);
			mFilterType.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterDate.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterArea.setCompoundDrawables(null, null, mFilterDown, null);
			break;
		case R.id.filter_type:
			mAreaListView.setVisibility(View.GONE);
			mDateView.setVisibility(View.GONE);
			mTypeListView.setVisibility(View.VISIBLE);
			mFilterDate.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterArea.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterType.setCompoundDrawables(null, null, mFilterDown, null);
			break;
		case R.id.filter_date:
			mAreaListView.setVisibility(View.GONE);
			mTypeListView.setVisibility(View.GONE);
			mDateView.setVisibility(View.VISIBLE);
			mFilterType.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterArea.setCompoundDrawables(null, null, mFilterUp, null);
			mFilterDate.setCompoundDrawables(null, null, mFilterDown, null);
			break;
		case R.id.opt_date_month_1:
		case R.id.opt_date_month_2:
		case R.id.opt_date_month_3:
		case R.id.opt_date_month_4:
		case R.id.opt_date_month_5:
		case R.id.opt_date_month_6:
		case R.id.opt_date_month_7:
		case R.id.opt_date_month_8:
		case R.id.opt_date_month_9:
		case R.id.opt_date_month_10:
		case R.id.opt_date_month_11:
		case R.id.opt_date_month_12:
			// The old highlight is cleared first. Tapping the same month again clears the month
			// filter; otherwise the view tag becomes the month and the cell is highlighted.
			if (mOldMonth != null) {
				mOldMonth.setTextColor(Color.BLACK);
			}
			if (v == mOldMonth) {
				mMonth = "";
				hasChange = true;
				mOldMonth = null;
			} else {
				mMonth = v.getTag() + "";
				hasChange = true;
				((TextView) v).setTextColor(Color.parseColor("#30a5da"));
				mOldMonth = (TextView)v;
			}
			// A month tap closes the dialog only when a year is already picked; with no year
			// picked the dialog stays open.
			YearAdapter yAdapter = (YearAdapter) mDateYearGrid.getAdapter();
			// 年份列表仅在有缓存的年份数据时才设置了适配器
			if(yAdapter != null && yAdapter.getSelectIndex()!=-1){
				mOptDialog.dismiss();
			}
			break;
		}
	}

}
