/*
 * Lists rows from the news content URI, showing each row's title and a publish-time line.
 * newFragment packs the URI, the loader id and the "sa" string into the arguments that the
 * Wqz00Fragment base reads. The base calls newItemView to create a row view and bindItemView to
 * fill it from the current cursor row.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.util.LogUtils;

import java.text.SimpleDateFormat;

import welmenix.wqz.R;

public class Wqz40Fragment extends Wqz00Fragment {

    private static final String TAG = LogUtils.makeLogTag("Wqz40Fragment");

    /**
     * The URI is always WqzContract.News.CONTENT_URI; only sa and loaderId vary between instances.
     */
    public static Wqz40Fragment newFragment(String sa, int loaderId) {
        Wqz40Fragment f = new Wqz40Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putString("sa", sa);
        f.setArguments(bundle);
        return f;
    }

    public Wqz40Fragment() {
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the adapter attaches the returned view itself.
        return getLayoutInflater(null).inflate(R.layout.list_item_wqz_40, parent, false);
    }

    /**
     * Caches the row's child views in the view tag so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView itemTitle;
        TextView itemDateTime;
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Only a freshly inflated view lacks a holder; recycled views reuse the one stored in
        // their tag.
        if (holder == null) {
            holder = new ViewHolder();
            holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
            holder.itemDateTime = (TextView) view.findViewById(R.id.item_datetime);
            view.setTag(holder);
        }

        // Column 1 holds the id checked by isRead. Read items are drawn in grey, unread ones in the
        // layout's title colour, since a recycled view may have been grey.
        if (isRead(cursor.getString(1))) {
            holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
        } else {
            holder.itemTitle.setTextColor(Color.parseColor("#333333"));
        }
        // Column 4 holds the title. Column 12 is shown as the publish time, unchanged, after a
        // fixed label.
        holder.itemTitle.setText(cursor.getString(4));
        String adddate = cursor.getString(12);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            holder.itemDateTime
                    .setText("发布时间：" + adddate);
        } catch (Exception e) {
            holder.itemDateTime.setText("发布时间：" + cursor.getString(12));
        }
    }
}
