/*
 * Shows a paged list of records fetched for one user and caches each page in the content provider
 * under the category "mywq". newFragment stores the user id, and onBundleValue reads it back.
 * loadingNetworkData requests a page with this fragment as the callback. success sets the footer
 * state and writes the rows on a background thread. onCreateLoader reads back the newest rows of
 * the category, and bindItemView fills each row and opens MyServerDetailActivity from its detail
 * view.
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

import com.ellavel.wqz.api.WqzMywq;
import com.ellavel.wqz.network.WqzApplyClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import welmenix.wqz.R;

/**
 * 我的微企申请列表 Fragment
 *
 */
public class MyWQSQFragment extends BaseListFragment<WqzMywq> {

    private String mUserId;
    private String mAction = "mywq";

    /**
     * The user id travels in the fragment arguments, so it is still there after recreation and is
     * read back in onBundleValue. MyZHFWFragment uses the same loader id 10 and News.CONTENT_URI,
     * and the two lists keep their rows apart only through the category column.
     */
    public static MyWQSQFragment newFragment(String userId){
        MyWQSQFragment f = new MyWQSQFragment();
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
        // Asks for the page that follows the loadTimes pages already loaded.
        WqzApplyClient.newInstance(mContext).getMywq(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
    }

    @Override
    public void success(ContentResolver resolver, final WqzMywq wqz) {
        // An empty or null page ends the refresh and shows the no-data state without touching the
        // database, so rows cached earlier for "mywq" stay in place. A full page, such as 10 items
        // when getLoadCount() is 10, means more may follow. A shorter page marks the end.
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
                    // When getLoadTimes() is 1, the category's old rows are deleted before the
                    // batch is inserted, so the cache holds only the fresh page; later loads
                    // append. The delete and the insert run in that order on this thread. Any
                    // exception is printed and swallowed, which leaves whatever rows the provider
                    // already holds.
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
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<WqzMywq.Mywq> newsList) {
        // Adds one insert per item to the caller's batch without applying it; success runs the
        // batch. Fields go into the generic News columns, for example name into quote and idno
        // into title. For id 42, new_id becomes "42_mywq", so the same id under another category
        // gets a different key.
        for (WqzMywq.Mywq mywq : newsList) {
            ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);
            /* new_id由id与category组合而成 */
            articleBuilder.withValue("new_id", mywq.id + "_" + mAction);
            articleBuilder.withValue("category", mAction);
            articleBuilder.withValue("linkids", mywq.pass);
            articleBuilder.withValue("quote", mywq.name);
            articleBuilder.withValue("adddate", mywq.adddate);
            articleBuilder.withValue("title", mywq.idno);
            articleBuilder.withValue("author", mywq.companyaddress);
            articleBuilder.withValue("des", mywq.feedback);
            articleBuilder.withValue("tag", mywq.id);
            batch.add(articleBuilder.build());
        }
        return batch;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return getLayoutInflater(null).inflate(R.layout.list_item_mydz, parent, false);
    }

    @Override
    public void bindItemView(View view, Context context, final Cursor cursor) {
        // The holder is cached in the view's tag, so a recycled row view skips the id lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // These indices are positions in WqzDatabaseQuery.NewsQuery.PROJECTION, so reordering that
        // projection changes what each row shows.
        final String itemId = cursor.getString(11);
        final String itemName = cursor.getString(6);
        holder.itemTitle.setText(itemName);

        final String itemNo = cursor.getString(4);
        holder.itemDes.setText("身份证号："+ itemNo);

        final String pass = cursor.getString(9);
        final String feedback = cursor.getString(5);
        // Any state other than "0" or "1" shows no status, as its detail does.
        if("0".equals(pass)){
            holder.itemStatus.setText("预申请已受理");
        }else if("1".equals(pass)){
            holder.itemStatus.setText("预申请已处理");
        }else{
            holder.itemStatus.setText("");
        }

        // A new listener is set on every bind, so a recycled view opens the detail of the row it
        // now shows. The values are captured as finals at bind time because the cursor has moved
        // on by the time of the click.
        holder.itemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyServerDetailActivity.class);
                intent.putExtra("userId", mUserId);
                intent.putExtra("type", 1);
                intent.putExtra("itemId", itemId);
                intent.putExtra("itemPass", pass);
                intent.putExtra("itemFeedback", feedback);
                intent.putExtra("itemOther1", itemName);
                intent.putExtra("itemOther2", itemNo);
                intent.putExtra("title", "微企预申请详情");
                startActivity(intent);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The row count grows with the pages loaded. With getLoadTimes() 3 and getLoadCount() 10,
        // the sort order becomes "adddate DESC LIMIT 0,30", so the newest 30 cached rows of this
        // category are shown.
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
        @InjectView(R.id.item_datetime) TextView itemDateTime;
        @InjectView(R.id.item_status) TextView itemStatus;
        @InjectView(R.id.item_detail) TextView itemDetail;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
