/*
 * Shows the user's financing requests as a paged list that is backed by a local cache.
 * loadingNetworkData asks WqzClient for one page. success writes the returned rows into the shared
 * News content provider table on a background thread, tagged with category mAction, and replaces
 * the category's old rows on the first load. onCreateLoader reads the rows back newest first, up
 * to the number of pages loaded so far, and bindItemView renders each cursor row. The row's pass
 * value decides which controls appear: a detail button that opens MyServerDetailActivity, or
 * expedite and cancel buttons that call the server and then rewrite the cached areaid column.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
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

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzMyrz;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.ui.MyServerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * 我的融资
 *
 */
public class MyRZFWFragment extends BaseListFragment<WqzMyrz> {
    /**
     * Read from the "userId" argument in onBundleValue. It is sent with the page request and with
     * every expedite and cancel call.
     */
    private String mUserId;
    /**
     * Serves as the category value for cached rows, the filter for delete and load, and the suffix
     * of new_id. The suffix keeps these ids apart from other categories' rows in the same News
     * table.
     */
    private String mAction = "myrz";
    /**
     * Kept in each item view's tag so the views are looked up only once per inflated row. Rows are
     * recycled, so every branch of bindItemView must set the visibility and listener of each
     * control it touches.
     */
    static class ViewHolder {
        @InjectView(R.id.item_money)
        TextView itemMoney;
        @InjectView(R.id.item_pay)
        TextView itemPay;
        @InjectView(R.id.item_back)
        TextView itemBack;
        @InjectView(R.id.item_type)
        TextView itemType;
        @InjectView(R.id.item_memo)
        TextView itemMemo;

        @InjectView(R.id.item_expedited)
        TextView itemExpedited;
        @InjectView(R.id.item_cancel)
        TextView itemCancel;

        @InjectView(R.id.item_status)
        TextView itemStatus;
        @InjectView(R.id.item_detail)
        TextView itemDetail;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }
    /**
     * Packs the News content URI, loader id, user id and itemClick flag into the fragment's
     * arguments. The user id is read back in onBundleValue.
     */
    public static MyRZFWFragment newFragment(String userId) {
        MyRZFWFragment f = new MyRZFWFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", 10);
        bundle.putString( "userId",userId);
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
        WqzClient.newInstance(mContext).getMyrz(mUserId, getLoadCount() * loadTimes, getLoadCount(), this);
    }

    @Override
    public void success(ContentResolver resolver,final WqzMyrz wqz) {
        if (wqz.list != null && !wqz.list.isEmpty()) {
            if (wqz.list.size() == getLoadCount()) {
                footerLoadingMoreData();
            } else {
                footerNoMoreData();
            }
            // The provider writes run off the calling thread, and any exception they throw is only
            // printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                    parse2Insert(batch, wqz.list);
                    ContentResolver resolver = mContext.getContentResolver();
                    try {
                        // On the first load, only this category's rows are removed so stale
                        // entries disappear, and later pages are appended. The delete and
                        // applyBatch are separate calls, so if the batch fails after the delete,
                        // the category is left empty.
                        if (getLoadTimes() == 1) {
                            resolver.delete(WqzContract.News.CONTENT_URI, "category = ? ", new String[]{mAction});
                        }
                        // The authority string must match the provider registered for
                        // WqzContract.News, or the batch fails.
                        resolver.applyBatch("com.ellavel.wqz", batch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            refreshComplete();
            footerNoMoreData();
            noData();
        }
    }

    /**
     * Appends one insert per item to the given batch and returns that same list. The server fields
     * are mapped onto generic News columns, and bindItemView reads them back by cursor position:
     * title 4 (type), des 5 (memo), quote 6 (money), author 7, keyword 8, linkids 9 (pass), areaid
     * 10 (status), tag 11 (id), dig 14 (feedback). The new_id for id 57 is "57_myrz", which is the
     * key the expedite and cancel updates match.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<WqzMyrz.Myrz> newsList) {
        for (WqzMyrz.Myrz myrz : newsList) {
            ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);
            articleBuilder.withValue("new_id", myrz.id + "_" + mAction);
            articleBuilder.withValue("category", mAction);
            articleBuilder.withValue("quote", myrz.money);
            articleBuilder.withValue("author", myrz.planpaytime);
            articleBuilder.withValue("keyword", myrz.planpaybacktime);
            articleBuilder.withValue("title", myrz.type);

            articleBuilder.withValue("des", myrz.memo);
            articleBuilder.withValue("linkids", myrz.pass);
            articleBuilder.withValue("areaid", myrz.status);
            articleBuilder.withValue("adddate", myrz.adddate);
            articleBuilder.withValue("tag", myrz.id);
            articleBuilder.withValue("dig", myrz.feedback);
            batch.add(articleBuilder.build());
        }
        return batch;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing the parent with attachToRoot false keeps the layout params while letting the
        // ListView attach the row itself.
        return getLayoutInflater(null).inflate(R.layout.list_item_myrz, parent, false);
    }

    @Override
    public void bindItemView(View view, final Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // These values are captured as final locals so the click listeners use this row's data
        // even after the cursor has moved on.
        final String itemId = cursor.getString(11);
        final String itemMoney = cursor.getString(6);
        // The money value is shown with the 万元 unit appended.
        holder.itemMoney.setText("金额：" + itemMoney+"万元");


        final String itemPay = cursor.getString(7);
        holder.itemPay.setText("计划到款时间：" + itemPay);


        final String itemBack = cursor.getString(8);
        holder.itemBack.setText("计划还款时间：" + itemBack);


        final String itemType = cursor.getString(4);
        holder.itemType.setText("贷款性质：" + itemType);


        final String itemMemo = cursor.getString(5);
        holder.itemMemo.setText("用途：" + itemMemo);


        // pass "3" is treated as approved and "2" as under review. Any other value, null included,
        // goes to the last branch, where "0" shows a failure text and anything else shows an
        // in-progress text.
        final String pass = cursor.getString(9);
        final String feedback = cursor.getString(14);
        // Approved rows hide both action buttons and clear their listeners, so a recycled row
        // cannot keep a listener that belonged to another item.
        if("3".equals(pass)){
            //已经通过
            holder.itemExpedited.setVisibility(View.GONE);
            holder.itemCancel.setVisibility(View.GONE);

            holder.itemExpedited.setOnClickListener(null);
            holder.itemCancel.setOnClickListener(null);

            holder.itemStatus.setText("贷款成功");
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.itemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MyServerDetailActivity.class);
                        intent.putExtra("type",2);
                        intent.putExtra("itemId", itemId);
                        intent.putExtra("itemPass",pass);
                        intent.putExtra("itemOther1", itemMoney);
                        intent.putExtra("itemOther2", itemPay);
                        intent.putExtra("itemOther3", itemBack);
                        intent.putExtra("itemOther4", itemType);
                        intent.putExtra("itemOther5", itemMemo);
                        intent.putExtra("itemFeedback",feedback);
                        intent.putExtra("title","我的融资详情");
                        startActivity(intent);
                }
            });
        }else if("2".equals(pass)){
            //审核中
            final String status = cursor.getString(10);
            holder.itemDetail.setVisibility(View.GONE);
            if("取消".equals(status)){
                //已经取消
                holder.itemExpedited.setVisibility(View.GONE);
                holder.itemCancel.setVisibility(View.GONE);

                holder.itemExpedited.setOnClickListener(null);
                holder.itemCancel.setOnClickListener(null);

                holder.itemStatus.setText("贷款已取消");
            }else{
                if("加急".equals(status)){
                    //已经加急
                    holder.itemExpedited.setVisibility(View.GONE);
                    holder.itemCancel.setVisibility(View.VISIBLE);

                    // This null is replaced by the cancel listener set below, which is attached
                    // for every review row that is not cancelled.
                    holder.itemCancel.setOnClickListener(null);

                    holder.itemStatus.setText("审核中");
                }else{

                    holder.itemExpedited.setVisibility(View.VISIBLE);
                    holder.itemCancel.setVisibility(View.VISIBLE);
                    holder.itemStatus.setText("审核中");

                    holder.itemExpedited.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When code is 1, the cached row's areaid becomes "加急", so the next
                            // bind takes the expedited branch and hides this button. Any other
                            // code only shows the server's msg. The update runs on its own thread
                            // because provider calls block.
                            WqzClient.newInstance(mContext).rzjj(itemId,mUserId,new Callback<WqzBase>() {
                                @Override
                                public void success(WqzBase wqzBase, Response response) {
                                    if(wqzBase.code == 1){
                                        makeToast("加急成功");
                                        new  Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ContentValues values = new ContentValues();
                                                values.put("areaid","加急");
                                                mContext.getContentResolver().update(WqzContract.News.CONTENT_URI,values,"new_id = ? ", new String[]{itemId+"_"+mAction});
                                            }
                                        }).start();
                                    }else{
                                        makeToast(wqzBase.msg);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    makeToast("加急失败");
                                }
                            });
                        }
                    });
                }

                // The listener is attached for both expedited and plain review rows.
                holder.itemCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WqzClient.newInstance(mContext).rzcancel(itemId,mUserId,new Callback<WqzBase>() {
                            @Override
                            public void success(WqzBase wqzBase, Response response) {
                                if(wqzBase.code == 1){
                                    makeToast("取消贷款成功");
                                    new  Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ContentValues values = new ContentValues();
                                            values.put("areaid","取消");
                                            // Writing "取消" makes the next bind take the cancelled
                                            // branch, which hides both buttons.
                                            mContext.getContentResolver().update(WqzContract.News.CONTENT_URI,values,"new_id = ? ", new String[]{itemId+"_"+mAction});
                                        }
                                    }).start();
                                }else{
                                    makeToast(wqzBase.msg);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                makeToast("取消贷款失败");
                            }
                        });
                    }
                });
            }
        }else {
            //未通过
            holder.itemExpedited.setVisibility(View.GONE);
            holder.itemCancel.setVisibility(View.GONE);

            holder.itemExpedited.setOnClickListener(null);
            holder.itemCancel.setOnClickListener(null);

            holder.itemStatus.setText("0".equals(pass) ? "贷款失败！" : "贷款中！");

                // As with approved rows, the detail button opens MyServerDetailActivity with this
                // row's captured values.
                holder.itemDetail.setVisibility(View.VISIBLE);
                holder.itemDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MyServerDetailActivity.class);
                            intent.putExtra("type",2);
                            intent.putExtra("itemId", itemId);
                            intent.putExtra("itemPass",pass);
                            intent.putExtra("itemOther1", itemMoney);
                            intent.putExtra("itemOther2", itemPay);
                            intent.putExtra("itemOther3", itemBack);
                            intent.putExtra("itemOther4", itemType);
                            intent.putExtra("itemOther5", itemMemo);
                            intent.putExtra("itemFeedback",feedback);
                            intent.putExtra("title","我的融资详情");
                            startActivity(intent);


                    }
                });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The LIMIT clause is appended to the sort order, so the query returns getLoadTimes() ×
        // getLoadCount() rows. For example, 3 loads of 10 give "LIMIT 0,30", which covers every
        // page fetched so far. A load count of 0 gives LIMIT 0,0 and no rows.
        CursorLoader cursorLoader = new CursorLoader(mContext, WqzContract.News.CONTENT_URI, WqzDatabaseQuery.NewsQuery.PROJECTION, "category = ? ", new String[]{mAction}, "adddate DESC LIMIT 0," + getLoadTimes() * getLoadCount());
        return cursorLoader;
    }

}
