/*
 * Shows a paged list of statuses requested through WqzClient.exeWeibo, where pull-to-refresh
 * reloads page 1 and reaching the end of the list loads the next page. The fragment is its own
 * Retrofit callback. Success either builds a new WeiboAdapter, after a refresh has cleared the old
 * one, or appends to the current adapter, and then advances mPage; failure leaves mPage where it
 * was. The fragment and the adapter share mFooterStatus (0 idle, 1 loading, 2 error, -1 no more
 * data), which decides whether a footer row is added, whether that row is enabled and whether
 * scrolling may start a load. The empty view's spinner and empty message are swapped only while
 * nothing is listed.
 */
package com.ellavel.wqz.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzWeibo;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.WeiboInfoActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class Wqz51Fragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        PullToRefreshBase.OnLastItemVisibleListener, Callback<WqzWeibo>, AdapterView.OnItemClickListener {

    /**
     * Built in code in onCreateView rather than inflated, so all listeners, the empty view and the
     * divider are attached in onViewCreated.
     */
    protected PullToRefreshListView mPullToRefreshListView;
    private WeiboAdapter mAdapter;
    /**
     * Next page to request. Each refresh resets it to 1, and it only grows when a success returns
     * statuses.
     */
    private int mPage = 1;
    /**
     * Last page number requested by scrolling to the end. It is 0 until the first scroll-triggered
     * load after each refresh, and it keeps the same page from being requested twice.
     */
    private int backPage = 0;
    /**
     * The spinner and the empty message inside the empty view; the loading and callback paths show
     * one of them and hide the other.
     */
    private View mLoadingView;
    private View mEmptyView;

    /**
     * Each call inflates a fresh list_empty_view and repoints mLoadingView and mEmptyView at that
     * view's children.
     */
    public View getEmptyView() {
        LayoutInflater layoutInflater = getLayoutInflater(null);
        View emptyView = layoutInflater.inflate(R.layout.list_empty_view, null);
        mLoadingView = emptyView.findViewById(R.id.loading);
        mEmptyView = emptyView.findViewById(R.id.empty);
        return emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Pull is enabled from the start only, so the list never pulls from its end; later pages
        // are loaded by onLastItemVisible instead.
        mPullToRefreshListView = new PullToRefreshListView(mContext, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.AnimationStyle.FLIP);
        mPullToRefreshListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mPullToRefreshListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setEmptyView(getEmptyView());
        mPullToRefreshListView.getRefreshableView().setSelector(
                mContext.getResources().getDrawable(R.drawable.list_item_selecter));

        mPullToRefreshListView.getRefreshableView().setDivider(
                mContext.getResources().getDrawable(R.drawable.divider));
        mPullToRefreshListView.getRefreshableView().setDividerHeight(2);
        mPullToRefreshListView.setOnLastItemVisibleListener(this);
        // Square side for the avatar and both status images, scaled from 120 px on a 720 px wide
        // screen; on a 1080 px screen this gives (int)(1080 * 120 / 720.0) = 180.
        int width = (int) (getScreenWidth() * 120 / 720.0);
        llp = new LinearLayout.LayoutParams(width, width);
        mHasImg = mContext.getResources().getDrawable(R.drawable.weibo_item_has_img);
        // setCompoundDrawables draws nothing for a drawable that has no bounds, so the marker's
        // bounds are set once here to its intrinsic size.
        mHasImg.setBounds(0, 0, mHasImg.getIntrinsicWidth(), mHasImg.getIntrinsicHeight());

        // ** 添加FootView
        mFooterView = getLayoutInflater(null).inflate(R.layout.list_footer_view, null);
        // The footer is never added to the ListView as a real footer; the adapter returns it as
        // its last row, so whether it is shown follows getCount.
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);
        mFooterPro = (ProgressBar) mFooterView.findViewById(R.id.footer_bar);
        mFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status is read before footView2Loading overwrites it. Only a tap in the
                // error state (2) asks for mPage again; any other tap just switches the footer to
                // loading.
                boolean reload = mFooterStatus == 2;
                footView2Loading();
                if (reload) {
                    loadingNetworkData(mPage);
                }
            }
        });
        // Shows the refresh header and starts the first load of page 1 without waiting for a pull.
        mPullToRefreshListView.setRefreshing();
        onRefresh(mPullToRefreshListView);
    }

    /**
     * Footer state shared with the adapter: 0 idle, 1 loading, 2 error and tappable, -1 no more
     * data with the footer row hidden.
     */
    private int mFooterStatus = 0;

    public void footView2Loading() {
        mFooterStatus = 1;
        mFooterView.setClickable(false);
        mFooterText.setText(R.string.loading);
        mFooterPro.setVisibility(View.VISIBLE);
    }

    public void footView2Error() {
        mFooterStatus = 2;
        mFooterView.setClickable(true);
        mFooterText.setText(R.string.error_click_reload);
        mFooterPro.setVisibility(View.GONE);
    }

    /**
     * Status -1 removes the footer row from getCount and blocks onLastItemVisible. A refresh does
     * not reset it; only a later success that returns statuses sets it back to 0.
     */
    public void footerNoMoreData() {
        mFooterStatus = -1;
        mFooterPro.setVisibility(View.GONE);
        mFooterText.setText(R.string.no_more_data);
        mFooterView.setClickable(false);
    }

    private View mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterPro;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh restarts at page 1 and the paging with it; success lists page 1 in a new adapter.
        mPage = 1;
        backPage = 0;
        // With no adapter, the next success creates and sets a new one instead of appending. The
        // old rows stay on screen until that happens.
        mAdapter = null;
        onLoadingNetWorkData(mPage);
    }

    @Override
    public void onLastItemVisible() {
        // Loads only while the footer is idle. backPage holds the page already requested from
        // here, so repeated end-of-list events before the response arrives return early. Trace:
        // after page 1 loads, mPage is 2, so the first event sets backPage to 2 and requests page
        // 2. A second event while mPage is still 2 returns. After that success mPage is 3, one
        // ahead, so backPage becomes 3 and page 3 is requested. If mPage is further ahead, for
        // example backPage 2 and mPage 4, mPage is pulled back to 3.
        if (mFooterStatus == 0) {
            if (backPage == 0) {
                backPage = mPage;
            } else if (backPage != mPage) {
                if (mPage - backPage != 1) {
                    mPage = backPage + 1;
                }
                backPage = mPage;
            } else {
                if (backPage == mPage)
                    return;
            }
            onLoadingNetWorkData(mPage);
        }
    }

    public final void onLoadingNetWorkData(int page) {
        // Before page 1 with nothing listed, a visible empty message is swapped for the spinner.
        // The request is sent in every case.
        if (page == 1) {
            if (mAdapter == null || mAdapter.getCount() == 0) {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }
        loadingNetworkData(page);
    }

    public void refreshComplete() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void success(WqzWeibo w, Response response) {
        // The refresh header is ended on every response, whatever page was requested.
        refreshComplete();
        // A null or empty list counts as no more data, on page 1 as on any later page.
        if (w.statuses != null && w.statuses.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new WeiboAdapter(w.statuses);
                mPullToRefreshListView.setAdapter(mAdapter);
            } else {
                mAdapter.addDatas(w.statuses);
                mAdapter.notifyDataSetChanged();
            }
            // Going back to idle lets onLastItemVisible load again and brings the footer row back;
            // mPage now names the page to request next.
            mFooterStatus = 0;
            mPage++;
        } else {
            footerNoMoreData();
            if (mAdapter == null || mAdapter.getCount() == 0) {
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadingNetworkData(int page) {
        // Passes 0, 15 and the page number through unchanged, with this fragment as the callback.
        WqzClient.newInstance(mContext).exeWeibo(0, 15, page, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The status to open is taken from the weibo_name view's tag, which getView sets to that
        // row's Weibo.
        Intent intent = new Intent(mContext, WeiboInfoActivity.class);
        View weiboName = view.findViewById(R.id.weibo_name);
        Object obj = weiboName.getTag();
        intent.putExtra("weibo", (WqzWeibo.Weibo) obj);
        startActivity(intent);
    }

    /**
     * Adapter over the loaded statuses plus at most one trailing footer row. Positions below
     * mWeibos.size() are statuses, and the next position is the footer.
     */
    private class WeiboAdapter extends BaseAdapter {
        private List<WqzWeibo.Weibo> mWeibos;
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_FOOTER = 1;
        /**
         * sdf parses created_at in a fixed English pattern; sdf2 writes the result back as
         * year-month-day hour:minute in the default locale.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",
                Locale.ENGLISH);
        private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        /**
         * Popup opened by the latest showLargeImage call; each call replaces it with a new one.
         */
        private PopupWindow popWin;

        public WeiboAdapter(List<WqzWeibo.Weibo> w) {
            mWeibos = w;
        }

        public void addDatas(List<WqzWeibo.Weibo> w) {
            mWeibos.addAll(w);
            notifyDataSetChanged();
        }

        public void clear() {
            mWeibos = new ArrayList<WqzWeibo.Weibo>();
            notifyDataSetChanged();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int viewType = getItemViewType(position);
            // Status rows are always enabled; the footer row is enabled only in the error state
            // (2).
            return viewType == VIEW_TYPE_ITEM ? true : viewType == VIEW_TYPE_FOOTER ? mFooterStatus == 2 : true;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the statuses is the footer, because getCount adds at most one
            // extra row.
            return position >= mWeibos.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
        }

        public WqzWeibo.Weibo getWeiboInfo(int position) {
            return mWeibos.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            int count = mWeibos.size();
            // Adds the footer row unless nothing is listed or no more data is left. For example,
            // 15 statuses give 16 rows with status 0 and 15 rows with status -1.
            return count + ((mWeibos.size() == 0 || mFooterStatus == -1) ? 0 : 1);
        }

        @Override
        public long getItemId(int position) {
            // The footer row reports id -1, and getItem returns null for it.
            return getItemViewType(position) == VIEW_TYPE_ITEM ? position : -1;
        }

        @Override
        public Object getItem(int position) {
            return getItemViewType(position) == VIEW_TYPE_ITEM ? mWeibos.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewItem = null;
            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                // Footer positions never reach this branch. Because getViewTypeCount returns 2, a
                // recycled footer is never passed in here as convertView for a status row.
                if (convertView == null) {
                    viewItem = getLayoutInflater(null).inflate(R.layout.list_item_wqz_51, parent,
                            false);
                } else {
                    viewItem = convertView;
                }
                // The holder is built on a view's first bind and stored in its tag, so the lookups
                // and the square layout params are applied once per view.
                ItemHolder viewHolder = (ItemHolder) viewItem.getTag();
                if (viewHolder == null) {
                    viewHolder = new ItemHolder();
                    viewHolder.weiboHeaderImg = (ImageView) viewItem
                            .findViewById(R.id.weibo_header_img);
                    viewHolder.weiboHeaderImg.setLayoutParams(llp);
                    viewHolder.weiboName = (TextView) viewItem.findViewById(R.id.weibo_name);
                    viewHolder.weiboDateTime = (TextView) viewItem
                            .findViewById(R.id.weibo_datetime);
                    viewHolder.weiboText = (TextView) viewItem.findViewById(R.id.weibo_text);
                    viewHolder.weiboImg = (ImageView) viewItem.findViewById(R.id.weibo_img);
                    viewHolder.weiboImg.setLayoutParams(llp);
                    viewHolder.weiboSource = (TextView) viewItem.findViewById(R.id.weibo_source);
                    viewHolder.weiboForwardingCount = (TextView) viewItem
                            .findViewById(R.id.weibo_forwarding_count);
                    viewHolder.weiboCommentCount = (TextView) viewItem
                            .findViewById(R.id.weibo_comment_count);
                    viewHolder.weiboForwarding = viewItem.findViewById(R.id.weibo_forwarding);
                    viewHolder.weiboForwardingName = (TextView) viewItem
                            .findViewById(R.id.weibo_forwarding_name);
                    viewHolder.weiboForwardingText = (TextView) viewItem
                            .findViewById(R.id.weibo_forwarding_text);
                    viewHolder.weiboForwardingImg = (ImageView) viewItem
                            .findViewById(R.id.weibo_forwarding_img);
                    viewHolder.weiboForwardingImg.setLayoutParams(llp);
                    viewItem.setTag(viewHolder);
                }
                final WqzWeibo.Weibo weibo = getWeiboInfo(position);
                // Set when this status or the status it quotes has an image; it decides whether
                // the marker is drawn beside the date.
                boolean hasImg = false;
                // Requests the profile image URL with its "/50/" segment replaced by "/180/".
                Picasso.with(mContext).load(weibo.user.profile_image_url.replace("/50/", "/180/"))
                        .into(viewHolder.weiboHeaderImg);
                viewHolder.weiboName.setText(weibo.user.name);
                // onItemClick reads this tag back to find the clicked status.
                viewHolder.weiboName.setTag(weibo);
                viewHolder.weiboDateTime.setText(formatDateTime(weibo.created_at));
                viewHolder.weiboText.setText(weibo.text);
                // The check is on bmiddle_pic, but the row loads thumbnail_pic, and a tap opens
                // bmiddle_pic. Picasso's result sets the visibility, so a failed load hides the
                // view.
                if (!TextUtils.isEmpty(weibo.bmiddle_pic)) {
                    hasImg = true;
                    final ItemHolder holder = viewHolder;
                    Picasso.with(mContext).load(weibo.thumbnail_pic)
                            .into(viewHolder.weiboImg, new com.squareup.picasso.Callback() {

                                @Override
                                public void onSuccess() {
                                    holder.weiboImg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    holder.weiboImg.setVisibility(View.GONE);
                                }
                            });
                    viewHolder.weiboImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLargeImage(weibo.bmiddle_pic);
                        }
                    });
                } else
                    viewHolder.weiboImg.setVisibility(View.GONE);
                // Concatenating the parsed Spanned with a String turns it into plain text, so only
                // the text of the HTML source is shown.
                viewHolder.weiboSource.setText("来自:" + Html.fromHtml(weibo.source));
                viewHolder.weiboForwardingCount.setText(weibo.reposts_count);
                viewHolder.weiboCommentCount.setText(weibo.comments_count);
                // The quoted block is shown only when the status forwards another one. Otherwise
                // the block is hidden and its image click is cleared, because rows are recycled.
                if (weibo.retweeted_status != null) {
                    viewHolder.weiboForwarding.setVisibility(View.VISIBLE);
                    // The leading spaces indent the quoted text. A quoted status with no user
                    // shows no name.
                    viewHolder.weiboForwardingText.setText("   " + weibo.retweeted_status.text);
                    if (weibo.retweeted_status.user != null)
                        viewHolder.weiboForwardingName.setText("@" + weibo.retweeted_status.user.name);
                    else
                        viewHolder.weiboForwardingName.setText("");
                    if (!TextUtils.isEmpty(weibo.retweeted_status.thumbnail_pic)) {
                        hasImg = true;
                        final ItemHolder holder = viewHolder;
                        Picasso.with(mContext).load(weibo.retweeted_status.thumbnail_pic)
                                .into(viewHolder.weiboForwardingImg, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.weiboForwardingImg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError() {
                                        holder.weiboForwardingImg.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        viewHolder.weiboForwardingImg.setVisibility(View.GONE);
                    }
                    viewHolder.weiboForwardingImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLargeImage(weibo.retweeted_status.bmiddle_pic);
                        }
                    });
                } else {
                    viewHolder.weiboForwardingImg.setOnClickListener(null);
                    viewHolder.weiboForwarding.setVisibility(View.GONE);
                }

                if (hasImg) {
                    viewHolder.weiboDateTime.setCompoundDrawables(mHasImg, null, null, null);
                } else {
                    viewHolder.weiboDateTime.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // The same footer view instance is returned every time the footer row is
                // requested.
                viewItem = mFooterView;
            }
            return viewItem;
        }

        /**
         * Closes the popup if it is showing and returns false; returns true when there was nothing
         * to close.
         */
        public boolean dismiss() {
            if (popWin != null && popWin.isShowing()) {
                popWin.dismiss();
                return false;
            }
            return true;
        }

        /**
         * Opens a full-screen popup with a translucent backdrop, anchored to R.id.container in the
         * activity, so mContext must be an Activity that contains that view. The image stays
         * centered and unscaled while loading and is fit-centered once loaded. The spinner is
         * hidden on both outcomes, and a failure also shows a toast.
         */
        public void showLargeImage(final String path) {
            View v = getLayoutInflater(null).inflate(R.layout.weibo_big_image, null, false);
            popWin = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popWin.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popWin.setFocusable(true);
            popWin.setOutsideTouchable(true);
            final ImageView image = (ImageView) popWin.getContentView().findViewById(R.id.photo_view);
            image.setScaleType(ImageView.ScaleType.CENTER);
            final View loading = popWin.getContentView().findViewById(R.id.loading);
            Picasso.with(mContext).load(path).into(image, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {
                    loading.setVisibility(View.GONE);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onError() {
                    loading.setVisibility(View.GONE);
                    makeToast("加载图片失败");
                }
            });
            popWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.container),
                    Gravity.CENTER, 0, 0);
        }

        /**
         * Returns "" when dateTime is null or does not match sdf's pattern, because the exception
         * is caught and dropped.
         */
        public String formatDateTime(String dateTime) {
            String time = "";
            try {
                time = sdf2.format(sdf.parse(dateTime));
            } catch (Exception e) {
                // unparseable dates are shown as an empty string
            }
            return time;
        }
    }

    /**
     * Square params created in onViewCreated and shared by all three image views of every row.
     */
    private LinearLayout.LayoutParams llp;
    /**
     * Marker shown beside the date when a row has an image; its bounds are set in onViewCreated.
     */
    private Drawable mHasImg;

    /**
     * Views of one status row, kept in the row's tag so findViewById runs only the first time a
     * view is bound.
     */
    static class ItemHolder {
        ImageView weiboHeaderImg;
        TextView weiboName;
        TextView weiboDateTime;
        TextView weiboText;
        ImageView weiboImg;
        TextView weiboSource;
        TextView weiboForwardingCount;
        TextView weiboCommentCount;
        View weiboForwarding;
        TextView weiboForwardingName;
        TextView weiboForwardingText;
        ImageView weiboForwardingImg;
    }

    @Override
    public void failure(RetrofitError e) {
        // The footer switches to error so the user can tap to retry the same page. mPage is left
        // unchanged. With nothing listed the footer is not shown, so the empty message replaces
        // the spinner, and a pull retries.
        mPullToRefreshListView.onRefreshComplete();
        // The error state also makes the footer tappable and enables its row through isEnabled.
        footView2Error();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
