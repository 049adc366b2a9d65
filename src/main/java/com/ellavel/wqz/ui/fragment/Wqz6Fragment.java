/*
 * Shows a paged list of news rows for one category, cached in the News content provider and
 * filtered by an area picked from a drop-down list. Each page comes from WqzClient and is written
 * to the provider on a background thread. A CursorLoader then shows the rows, filtered by the same
 * category and area tag. The area choices are JSON stored under "citys" in the default shared
 * preferences, with an "all areas" entry of id 0 put first. mAreaId and mAreaName are shared by
 * the network request, the first-page delete and the loader query, so changing the area changes
 * all three.
 */
package com.ellavel.wqz.ui.fragment;

import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzCity;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.RoutePlanActivity;
import com.ellavel.wqz.util.LogUtils;
import com.ellavel.wqz.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import welmenix.wqz.R;

public class Wqz6Fragment extends BaseFilterListFragment<WqzNews> implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag("Wqz6Fragment");

    /**
     * Builds the fragment with its arguments under the keys "uri", "loaderId", "sa" and
     * "itemClick"; the URI is always the News content URI, and only the category and loader id
     * vary per instance.
     */
    public static Wqz6Fragment newFragment(String sa, int loaderId) {
        Wqz6Fragment f = new Wqz6Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putString("sa", sa);
        bundle.putBoolean("itemClick", false);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Category string: it is sent with each request, written into the category column of every
     * inserted row, and is the first where argument of both the delete and the loader query.
     */
    private String mSa;

    private TextView mFilterShow;  //筛选的显示

    /**
     * Arrow icons for the filter label, swapped between open and closed states by onClick and by
     * an area pick.
     */
    private Drawable mFilterDown;
    private Drawable mFilterUp;

    private ListView mShowListView;  //筛选的下拉列表

    @Override
    public void onBundleValue(Bundle bundle) {
        super.onBundleValue(bundle);
        // The superclass handles the bundle first; only the "sa" value is read here.
        mSa = bundle.getString("sa");
    }

    @Override
    public View getFilterControlView() {
        View filterView = getLayoutInflater(null).inflate(R.layout.wqz_6_filter_layout, null);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        filterView.setLayoutParams(rlp);
        // Taps anywhere on the filter bar go to onClick, which opens or closes the area list.
        filterView.setOnClickListener(this);
        mFilterShow = (TextView) filterView.findViewById(R.id.filter_area);
        mFilterDown = mContext.getResources().getDrawable(R.drawable.filter_down);
        mFilterUp = mContext.getResources().getDrawable(R.drawable.filter_up);
        // setCompoundDrawables draws a drawable at its own bounds, so without these calls the
        // arrows would have zero size and not show.
        mFilterDown.setBounds(0, 0, mFilterDown.getIntrinsicWidth(), mFilterDown.getIntrinsicHeight());
        mFilterUp.setBounds(0, 0, mFilterUp.getIntrinsicWidth(), mFilterUp.getIntrinsicHeight());
        return filterView;
    }

    /**
     * 0 is the id of the "all areas" entry, and also the field's default, so the first load is not
     * filtered by area.
     */
    private int mAreaId;  //筛选的区域ID
    private String mAreaName;  //筛选的区域名称

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public View getFilterOperateView() {
        mShowListView = new ListView(mContext);
        // setOverScrollMode needs API level 9, hence the version check.
        if (UIUtils.hasGingerbread()) {
            mShowListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed below the view with id filter_frame so the list drops down under the filter bar.
        rlp.addRule(RelativeLayout.BELOW, R.id.filter_frame);
        mShowListView.setBackgroundColor(Color.WHITE);
        mShowListView.setSelector(mContext.getResources().getDrawable(R.drawable.list_item_selecter));
        mShowListView.setBackgroundColor(Color.WHITE);
        mShowListView.setDivider(mContext.getResources().getDrawable(R.drawable.divider));
        mShowListView.setDividerHeight(2);
        mShowListView.setLayoutParams(rlp);
        mShowListView.setFadingEdgeLength(0);
        mShowListView.setCacheColorHint(Color.parseColor("#00000000"));
        // Starts hidden; onClick shows it.
        mShowListView.setVisibility(View.INVISIBLE);
        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the City objects held by CityAdapter, so the cast matches what getItem
                // returns.
                WqzCity.City city = (WqzCity.City) parent.getAdapter().getItem(position);
                mShowListView.setVisibility(View.INVISIBLE);
                mFilterShow.setCompoundDrawables(null, null, mFilterDown, null);
                //以下是筛选的实现代码
                mAreaId = city.id;
                mAreaName = city.name;
                mFilterShow.setText(city.name);
                // The old cursor is dropped before the loader is restarted, so rows from the
                // previous area are not shown while the new query runs; onRefresh then starts a
                // new load.
                getAdapter().changeCursor(null);
                getLoaderManager().restartLoader(mLoaderId, null, Wqz6Fragment.this);
                onRefresh(null);
            }
        });
        // If no JSON was saved, an empty list is used, so the drop-down still offers the "all
        // areas" entry.
        String cityStr = getDefaultSpf().getString("citys", null);
        WqzCity city;
        if (cityStr != null) {
            city = new Gson().fromJson(cityStr, WqzCity.class);
        } else {
            city = new WqzCity();
            city.list = new ArrayList<WqzCity.City>();
        }
        WqzCity.City c = new WqzCity.City();
        c.id = 0;
        c.name = "全部区域";
        // Inserted at index 0, so the first row always maps to area id 0, the unfiltered case.
        city.list.add(0, c);
        mShowListView.setAdapter(new CityAdapter(city.list));
        return mShowListView;
    }

    @Override
    public void loadingNetworkData(int loadTimes) {
        Log.i("getFilterOperateView", "请求的区域ID  = " + mAreaId + "请求的区域名字  = " + mAreaName);
        // With a load count of 10 and loadTimes 3, this passes 30 and 10 as the last two numbers;
        // the area id is sent as a string, "0" for all areas.
        WqzClient.newInstance(mContext).exeNews2List(mSa, "" + mAreaId, "", "", getLoadCount() * loadTimes, getLoadCount(), this);
    }

    @Override
    public void success(final ContentResolver resolver, final WqzNews news) {
        if (news.list != null && !news.list.isEmpty()) {
            // A page of exactly the load count may have more after it; a shorter one means the end
            // was reached.
            if (news.list.size() == getLoadCount()) {
                footerLoadingMoreData();
            } else {
                footerNoMoreData();
            }
            // Provider writes run off the calling thread; any failure is only printed, and the
            // list is left as it was.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                    parse2Insert(batch, news.list);
                    ContentResolver resolver = mContext.getContentResolver();
                    try {
                        // On the first load the cached rows for this category are deleted,
                        // narrowed to the chosen area's tag when one is set, so stale rows are not
                        // mixed with the new page.
                        if (getLoadTimes() == 1) {
                            String where;
                            String[] values;
                            if (mAreaId == 0) { //默认全部区域
                                where = "category = ?";
                                values = new String[]{mSa};
                            } else {
                                where = "category = ? AND tag = ?";
                                values = new String[]{mSa, mAreaName};
                            }
                            //第一次访问 删除
                            resolver.delete(WqzContract.News.CONTENT_URI, where, values);
                        }
                        // The deletes above and these inserts are separate calls, so the delete is
                        // done before the batch is applied.
                        resolver.applyBatch("com.ellavel.wqz", batch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // With a null or empty list nothing is written, and the refresh and footer are closed
            // at once.
            refreshComplete();
            footerNoMoreData();
        }
    }

    /**
     * Adds one insert per news item to the given batch and returns that same list; category comes
     * from mSa, not from the item.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<WqzNews.News> newsList) {
        for (WqzNews.News news : newsList) {
            ContentProviderOperation.Builder articleBuilder;
            articleBuilder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);
            articleBuilder.withValue("new_id", news.id);
            articleBuilder.withValue("category", mSa);
            articleBuilder.withValue("icon", news.icon);
            articleBuilder.withValue("title", news.title);
            articleBuilder.withValue("des", news.des);
            articleBuilder.withValue("quote", news.quote);
            articleBuilder.withValue("author", news.author);
            articleBuilder.withValue("keyword", news.keyword);
            articleBuilder.withValue("linkids", news.linkids);
            articleBuilder.withValue("areaid", news.areaid);
            articleBuilder.withValue("tag", news.tag);
            articleBuilder.withValue("adddate", news.adddate);
            articleBuilder.withValue("timestamp", news.timestamp);
            articleBuilder.withValue("dig", news.dig);
            batch.add(articleBuilder.build());
        }
        return batch;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return getLayoutInflater(null).inflate(R.layout.list_item_wqz_6, parent, false);
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        // The holder is cached in the view's tag, so findViewById runs only the first time a
        // recycled row is bound.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
            holder.itemAddr = (TextView) view.findViewById(R.id.item_addr);
            holder.itemPhone = (TextView) view.findViewById(R.id.item_phone);
            view.setTag(holder);
        }
        // Columns are read by index, so these numbers must match the order of
        // NewsQuery.PROJECTION.
        holder.itemTitle.setText(cursor.getString(4));
        // The colored "details" text is appended after the address and rendered as HTML.
        String address = cursor.getString(8) + "<font color='#4eb1df'>详情》</font>";
        holder.itemAddr.setText(Html.fromHtml(address));
        holder.itemPhone.setText(cursor.getString(6));
        //路线规划
        final String addr = cursor.getString(8);
        final String jwd = cursor.getString(9);
        holder.itemAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, RoutePlanActivity.class);
                intent.putExtra("jwd",jwd);
                intent.putExtra("addr",addr);
                startActivity(intent);
            }
        });
        //拨打电话
        final String tel = cursor.getString(6);
        holder.itemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Uri uri = Uri.parse("tel:" + tel);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }

    static class ViewHolder {
        TextView itemTitle;
        TextView itemAddr;
        TextView itemPhone;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String where;
        String[] values;
        // The where clause matches the one used for the first-page delete in success, so the query
        // shows the same set of rows that was replaced.
        if (mAreaId == 0) { //默认全部区域
            where = "category = ?";
            values = new String[]{mSa};
        } else {
            where = "category = ? AND tag = ?";
            values = new String[]{mSa, mAreaName + ""};
        }
        // The sort string carries a LIMIT, so with load times 3 and a load count of 10 it becomes
        // "adddate DESC LIMIT 0,30", which shows all pages loaded so far.
        CursorLoader cursorLoader = new CursorLoader(
                mContext,
                WqzContract.News.CONTENT_URI,
                WqzDatabaseQuery.NewsQuery.PROJECTION,
                where,
                values,
                "adddate DESC LIMIT 0," + getLoadTimes() * getLoadCount());
        return cursorLoader;
    }

    /**
     * Row taps do nothing; actions are on the address and phone views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Relies on getFilterOperateView and getFilterControlView having set mShowListView and
        // mFilterShow first.
        if (mShowListView.getVisibility() == View.INVISIBLE) {
            mShowListView.setVisibility(View.VISIBLE);
            mFilterShow.setCompoundDrawables(null, null, mFilterUp, null);
        } else {
            mShowListView.setVisibility(View.INVISIBLE);
            mFilterShow.setCompoundDrawables(null, null, mFilterDown, null);
        }
    }

    /**
     * Plain adapter over the city list; each row is one TextView with the city name.
     */
    public class CityAdapter extends BaseAdapter {

        public List<WqzCity.City> list;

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
            // New views are built in code only when there is no view to reuse; a reused view only
            // gets its text changed.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setTextSize(14);
                textView.setPadding(45, 25, 0, 25);
                textView.setTextColor(Color.BLACK);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(list.get(position).name);
            return textView;
        }
    }
}
