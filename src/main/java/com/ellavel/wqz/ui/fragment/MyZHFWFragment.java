/*
 * Shows a paged list of one user's records fetched through WqzClient and caches each page in the
 * content provider under the category "myzh". The user id comes in through the arguments and is
 * used for every page request. success sets the footer state and writes rows on a background
 * thread, and the CursorLoader reads the newest rows of the category back out. bindItemView
 * formats each row, and only rows whose pass value is not "2" get a detail link to
 * MyServerDetailActivity.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellavel.wqz.api.WqzMyzh;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welmenix.wqz.R;

/**
 * 我的展会服务列表 Fragment
 *
 */
public class MyZHFWFragment extends BaseListFragment<WqzMyzh> {

    private String mUserId;
    private String mAction = "myzh";

    /**
     * The user id rides in the arguments, so it survives recreation and is read back in
     * onBundleValue. The loader id and URI match MyWQSQFragment, and only the category value keeps
     * the two lists' rows apart.
     */
    public static MyZHFWFragment newFragment(String userId){
        MyZHFWFragment f = new MyZHFWFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", 10);
        bundle.putString("userId", userId);
        bundle.putBoolean("itemClick", false);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Drawable getListViewDivider() {
        return null;
    }

    @Override
    public int getListViewDividerHeight() {
        return 20;
    }

    @Override
    public void onBundleValue(Bundle bundle) {
        super.onBundleValue(bundle);
        mUserId = bundle.getString("userId");
    }

    @Override
    public void loadingNetworkData(int loadTimes) {
        // The user id is sent as given, null included, with the page that follows the loadTimes
        // pages already loaded.
        WqzClient.newInstance(mContext).getMyzh(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
    }

    @Override
    public void success(ContentResolver resolver, final WqzMyzh wqz) {
        // A null or empty page ends the refresh and shows no-data without writing, so rows cached
        // earlier for "myzh" remain. A page whose size equals getLoadCount(), for example 10 of
        // 10, keeps the load-more footer. Anything shorter marks the end.
        if(wqz.list == null || wqz.list.isEmpty()){
            refreshComplete();
            footerNoMoreData();
            noData();
            return;
        }else if(wqz.list.size() == getLoadCount()){
            footerLoadingMoreData();
        }else{
            footerNoMoreData();
        }
        //在后台线程中写入数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                parse2Insert(batch, wqz.list);
                ContentResolver resolver = mContext.getContentResolver();
                try {
                    // When getLoadTimes() is 1, the category's old rows are deleted before the new
                    // batch goes in; later pages append. Both steps run in order on this thread.
                    // Any exception is printed and swallowed, leaving the provider's current rows.
                    if(getLoadTimes() == 1){
                       resolver.delete(WqzContract.News.CONTENT_URI, "category = ? ", new String[]{mAction});
                    }
                    resolver.applyBatch("com.ellavel.wqz", batch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 将列表数据转换为数据库插入操作
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<WqzMyzh.Myzh> newsList) {
        // Adds one insert per item to the caller's batch without applying it. Fields map into the
        // generic News columns, for example zhname to title, zhaddress to des and feedback to dig.
        // For id 7, new_id becomes "7_myzh", which keeps it distinct from the same id in another
        // category.
        for (WqzMyzh.Myzh myzh : newsList) {
            ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);
            /* new_id由id与category组合而成 */
            articleBuilder.withValue("new_id", myzh.id + "_" + mAction);
            articleBuilder.withValue("category", mAction);
            articleBuilder.withValue("linkids", myzh.pass);
            articleBuilder.withValue("adddate", myzh.adddate);
            articleBuilder.withValue("title", myzh.zhname);
            articleBuilder.withValue("author", myzh.zhtag);
            articleBuilder.withValue("des", myzh.zhaddress);
            articleBuilder.withValue("keyword", myzh.zhstarttime);
            articleBuilder.withValue("tag", myzh.id);
            articleBuilder.withValue("dig", myzh.feedback);
            batch.add(articleBuilder.build());
        }
        return batch;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return getLayoutInflater(null).inflate(R.layout.list_item_myother, parent, false);
    }

    @Override
    public void bindItemView(View view, Context context, final Cursor cursor) {
        // The holder lives in the view's tag, so a recycled row reuses its looked-up views.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // These indices are positions in WqzDatabaseQuery.NewsQuery.PROJECTION; reordering that
        // projection changes which value lands in each view.
        final String itemId = cursor.getString(11);
        final String itemTitle = cursor.getString(4);
        holder.itemTitle.setText(itemTitle);

        final String itemAuthor = cursor.getString(7);
        holder.itemDes.setText("类别："+ itemAuthor);

        final String itemAddr = cursor.getString(5);
        holder.itemAddr.setText("地址：" + itemAddr);

        final String timestamp = cursor.getString(8);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Appending "000" turns a seconds value into milliseconds: "1400000000" becomes
            // 1400000000000, formatted as yyyy-MM-dd in the default time zone. A null or
            // non-numeric value fails to parse, and the raw column text is shown instead.
            String date = sdf.format(new Date(Long.parseLong(timestamp+"000")));
            holder.itemDateTime.setText("时间：" + date);
        }catch (Exception e){
            holder.itemDateTime.setText("时间：" + cursor.getString(8));
        }

        // The label text is captured with its prefix, so the detail screen receives the same
        // string the row shows, whichever branch above set it.
        final String itemDate = holder.itemDateTime.getText() + "";

        final String pass = cursor.getString(9);
        final String feedback = cursor.getString(14);
        // Because views are reused, the "2" branch must hide itemDetail and clear its listener;
        // otherwise a row recycled from another item would still open that item's detail.
        if("2".equals(pass))
        {
            holder.itemStatus.setText("待审核");
            holder.itemDetail.setVisibility(View.GONE);//不显示详情
            holder.itemDetail.setOnClickListener(null);
        }
        else
        {
            // Only "0" shows failure; any other value, null included, shows success and gets a
            // live detail link.
            holder.itemStatus.setText("0".equals(pass) ? "申请失败" : "申请成功");
            holder.itemDetail.setVisibility(View.VISIBLE);//显示详情
            holder.itemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyServerDetailActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("itemPass", pass);
                    intent.putExtra("itemFeedback", feedback);
                    intent.putExtra("itemOther1", itemTitle);
                    intent.putExtra("itemOther2", itemAuthor);
                    intent.putExtra("itemOther3", itemAddr);
                    intent.putExtra("itemOther4", itemDate);
                    intent.putExtra("title", "展会详情");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The visible count grows with the pages loaded. With getLoadTimes() 2 and getLoadCount()
        // 10, the sort order ends in "LIMIT 0,20", so the newest 20 cached rows are shown.
        CursorLoader cursorLoader = new CursorLoader(mContext,
                WqzContract.News.CONTENT_URI, WqzDatabaseQuery.NewsQuery.PROJECTION,
                "category = ? ", new String[]{mAction}, "adddate DESC LIMIT 0," + getLoadTimes() * getLoadCount());
        return cursorLoader;
    }

    /**
     * Row taps do nothing; details open only through itemDetail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    static class ViewHolder{
        @InjectView(R.id.item_title) TextView itemTitle;
        @InjectView(R.id.item_des) TextView itemDes;
        @InjectView(R.id.item_addr) TextView itemAddr;
        @InjectView(R.id.item_datetime) TextView itemDateTime;
        @InjectView(R.id.item_status) TextView itemStatus;
        @InjectView(R.id.item_detail) TextView itemDetail;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
