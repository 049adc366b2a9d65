/*
 * Shows cursor-backed rows through the newItemView and bindItemView overrides, and lets a
 * signed-in user send a question with WqzClient.ask. newFragment packs the content URI, the loader
 * id and "sa" into the arguments, and onCreateView reads them back before finding the list and the
 * input views. The send button checks the account and the input, shows a progress view and posts;
 * the callback hides the progress view again and reports the result with a toast.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ellavel.wqz.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * 我问他答
 */
public class Wqz52Fragment extends Wqz00Fragment implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag("Wqz52Fragment");

    public static Wqz52Fragment newFragment(String sa,int loaderId) {
        Wqz52Fragment f = new Wqz52Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", WqzContract.News.CONTENT_URI);
        bundle.putInt("loaderId",loaderId);
        bundle.putString("sa",sa);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wqz52, container, false);
        Bundle bundle = getArguments();
        onBundleValue(bundle);
        mUri = bundle.getParcelable("uri");
        mLoaderId = bundle.getInt("loaderId");
        // Defaults to true, since newFragment never stores this key.
        mItemClick = bundle.getBoolean("itemClick", true);
        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_listview);
        mAnswerView = (EditText)view.findViewById(R.id.answer_content);
        mSubmiting = view.findViewById(R.id.submiting);
        // The progress view stays hidden until a send is in flight.
        mSubmiting.setVisibility(View.GONE);
        view.findViewById(R.id.send).setOnClickListener(this);
        return view;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return getLayoutInflater(null).inflate(R.layout.list_item_wqz_52, parent, false);
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.itemTitle = (TextView)view.findViewById(R.id.item_title);
            viewHolder.itemDateTime = (TextView)view.findViewById(R.id.item_datetime);
            viewHolder.itemDes = (TextView)view.findViewById(R.id.item_des);
            view.setTag(viewHolder);
        }
        // Columns are read by position (4 for the title, 12 for the time, 5 for the description),
        // so these texts depend on the column order of the cursor's projection.
        viewHolder.itemTitle.setText("问："+cursor.getString(4));
        viewHolder.itemDateTime.setText("发布时间："+cursor.getString(12));
        viewHolder.itemDes.setText(cursor.getString(5));
    }

    static class ViewHolder{
        TextView itemTitle;
        TextView itemDateTime;
        TextView itemDes;
    }

    private View mSubmiting;
    private EditText mAnswerView;

    @Override
    public void onClick(View v) {
        // The activity must be a BaseActivity. With no account info nothing is sent and only a
        // toast is shown.
        WqzLogin login = ((BaseActivity)getActivity()).getAccountBaseInfo();
        if(login == null){
            makeToast("请先登录！");
            return;
        }
        String title = mAnswerView.getText().toString();
        // Only an empty field is rejected; whitespace-only text is sent as typed.
        if(TextUtils.isEmpty(title)) {
            makeToast("问题不能为空！");
            return;
        }
        mSubmiting.setVisibility(View.VISIBLE);
        // The account's list.id goes out as a string alongside the typed text.
        WqzClient.newInstance(getActivity()).ask(title, login.list.id+"", new Callback<WqzBase>() {

            @Override
            public void success(WqzBase wqzBase, Response response) {
                mSubmiting.setVisibility(View.GONE);
                // The input is cleared only when the response reports success, so a rejected send
                // keeps the text for another attempt.
                if(wqzBase.isSuccess()) {
                    makeToast("发送成功！");
                    mAnswerView.setText("");
                    return;
                }
                makeToast("发送失败！");
            }

            @Override
            public void failure(RetrofitError error) {
                mSubmiting.setVisibility(View.GONE);
                // Network errors get their own message; every other RetrofitError shares the
                // second one.
                if(error.isNetworkError()) {
                    makeToast("网络连接错误！");
                    return;
                }
                makeToast("反馈失败！");
            }
        });
    }
}
