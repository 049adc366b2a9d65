/*
 * Lists rows from the news content URI as title-only items. newFragment packs the URI, the loader
 * id and the "sa" string into the arguments that the Wqz00Fragment base reads. The base calls
 * newItemView and bindItemView for each row, and the row's read state sets the title colour.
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

import welmenix.wqz.R;

public class Wqz41Fragment extends Wqz00Fragment {

    private static final String TAG = LogUtils.makeLogTag("Wqz41Fragment");

    /**
     * Only sa and loaderId vary; the URI is always the news content URI.
     */
    public static Wqz41Fragment newFragment(String sa, int loaderId) {
        Wqz41Fragment f = new Wqz41Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putString("sa", sa);
        f.setArguments(bundle);
        return f;
    }

    public Wqz41Fragment() {
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        // The adapter attaches the view itself, so it is inflated with attachToRoot false.
        return getLayoutInflater(null).inflate(R.layout.list_item_wqz_41, parent, false);
    }

    /**
     * Holds the title view in the row's tag so later binds skip findViewById.
     */
    static class ViewHolder {
        TextView itemTitle;
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Created once per freshly inflated view; recycled rows already carry one.
        if (holder == null) {
            holder = new ViewHolder();
            holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
            view.setTag(holder);
        }

        // Rows whose column 1 id counts as read turn grey; the others get the layout's title
        // colour back, since a recycled view may have been grey.
        if (isRead(cursor.getString(1))) {
            holder.itemTitle.setTextColor(Color.parseColor("#6e6e6e"));
        } else {
            holder.itemTitle.setTextColor(Color.parseColor("#333333"));
        }
        // Column 4 of the cursor row is the title text.
        holder.itemTitle.setText(cursor.getString(4));
    }
}
