/*
 * Lists rows from the news content URI, showing a title and a publish-time line, and opens a
 * tapped row in ArticleDetailActivity. newFragment packs the URI, the loader id and the "sa"
 * string into arguments for the Wqz00Fragment base, which drives newItemView and bindItemView.
 * onItemClick maps the clicked list position to a cursor row, copies that row's columns into a
 * WqzNews.News and passes it in the Intent.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.ArticleDetailActivity;
import com.ellavel.wqz.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import welmenix.wqz.R;

public class Wqz50Fragment extends Wqz00Fragment {

    private static final String TAG = LogUtils.makeLogTag("Wqz50Fragment");

    /**
     * The URI is fixed to the news content URI; sa and loaderId come from the caller.
     */
    public static Wqz50Fragment newFragment(String sa, int loaderId) {
        Wqz50Fragment f = new Wqz50Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putString("sa", sa);
        f.setArguments(bundle);
        return f;
    }

    public Wqz50Fragment() {
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return getLayoutInflater(null).inflate(R.layout.list_item_wqz_50, parent, false);
    }

    /**
     * Caches the title and date views in the row tag so rebinding a recycled row skips lookups.
     */
    static class ViewHolder {
        TextView itemTitle;
        TextView itemDateTime;
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
            holder.itemDateTime = (TextView) view.findViewById(R.id.item_datetime);
            view.setTag(holder);
        }

        // Column 1 is the id checked for read state: read rows turn grey, and the others get the
        // dark colour back in case a recycled view was grey.
        if (isRead(cursor.getString(1))) {
            holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
        } else {
            holder.itemTitle.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemTitle.setText(cursor.getString(4));
        // Column 12 is shown exactly as stored after the publish-time label.
        String adddate = cursor.getString(12);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            holder.itemDateTime
                    .setText("发布时间：" + adddate);
        } catch (Exception e) {
            holder.itemDateTime.setText("发布时间：" + cursor.getString(12));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter's current cursor, so the position must be read against the rows it
        // holds now.
        Cursor c = getAdapter().getCursor();
        // List positions run one ahead of cursor rows, so position 1 maps to row 0. The check
        // bounds only the upper end, and position 0 would ask for row -1.
        if (position - 1 < c.getCount()) {
            ((TextView) view.findViewById(R.id.item_title)).setTextColor(Color.parseColor("#6e6e6e"));
            Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
            WqzNews.News news = new WqzNews.News();
            c.moveToPosition(position - 1);
            // Column 1 is read as an int here, while bindItemView reads the same column as a
            // string for isRead; columns 3 to 14 fill the remaining fields in order.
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
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // Column 13 is taken as seconds: appending "000" turns "1400000000" into 1400000000000
            // ms. A non-numeric value throws NumberFormatException before the activity starts. The
            // formatted date is only logged.
            String date = sdf.format(new Date(Long.parseLong(c.getString(13) + "000")));
            Log.i("ArticleDetailActivity", "传之前的时间=" + c.getString(13) + "时间" + date);
            // The whole News object travels in the Intent under "key:article", together with
            // hascache set to false.
            it.putExtra("key:article", news);
            it.putExtra("hascache", false);
            startActivity(it);
        }
    }
}
