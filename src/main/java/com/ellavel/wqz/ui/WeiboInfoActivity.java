/*
 * Shows one Weibo post passed in the "weibo" intent extra, with its author, time, text, pictures
 * and any reposted post in a list header, and pages its comments in below. onCreate fills the
 * header and seeds the adapter with a placeholder comment that sits in the header slot. It then
 * either asks the user to bind a Weibo account or requests page 1. Retrofit results arrive in
 * success and failure, which move the footer between the states held in mFooterStatus. An idle
 * scroll to the footer in state 0 requests the next page, and footer clicks retry a failed load or
 * start OAuth sign-in, whose success reloads the current page.
 */
package com.ellavel.wqz.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzWBComment;
import com.ellavel.wqz.api.WqzWeibo;
import com.ellavel.wqz.network.WqzWBClient;
import com.ellavel.wqz.oauth.Api;
import com.ellavel.wqz.oauth.ApiFactory;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiStore;
import com.ellavel.wqz.oauth.ApiType;
import com.ellavel.wqz.oauth.OnOAuthListener;
import com.ellavel.wqz.oauth.WeiBoApi;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * Acts as its own scroll listener and Retrofit callback, so every comment page request reports
 * back to success or failure in this class.
 */
public class WeiboInfoActivity extends BaseActivity implements AbsListView.OnScrollListener,
        retrofit.Callback<WqzWBComment> {
    @InjectView(R.id.comments_list)
    ListView mComments; // 评论列表

    private View mHeaderView; // 列表头部
    @InjectView(R.id.weibo_header_img)
    ImageView mHeaderImg; // 微博发布者头像
    @InjectView(R.id.weibo_name)
    TextView mName; // 发布者用户名
    @InjectView(R.id.weibo_datetime)
    TextView mDateTime; // 微博发布时间
    private TextView mHeaderWeiboText; // 微博内容
    private ImageView mHeaderWeiboImg; // 微博图片
    private TextView mHeaderWeiboSource; // 微博来源
    private TextView mHeaderWeiboForwardingCount; // 微博转发数
    private TextView mHeaderWeiboCommentCount; // 微博评论数

    // 微博所转发的
    private View mHeaderForwarding;
    private TextView mHeaderForwardingWeiboName;
    private TextView mHeaderForwardingWeiboText;
    private ImageView mHeaderForwardingWeiboImg;

    private View mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterPro;

    /**
     * State 0 is the only one in which scrolling loads more, and the adapter enables the footer
     * row only in states 2 and -1.
     */
    private int mFooterStatus = 0; // 底部表尾状态(0：正常，1：加载中，2：加载失败，-1：未绑定，-2：没有更多)
    /**
     * The page number sent with the next request. It stays put after a failure so a retry asks for
     * the same page, and it advances only after a page of more than 40 comments.
     */
    private int mPage = 1;
    private int mCount = 50;

    /**
     * Read from the serializable "weibo" extra in onCreate, and its fields are used directly, so
     * the extra must be present.
     */
    WqzWeibo.Weibo mWeibo;
    private WeiboCommentAdapter mAdapter;

    /**
     * sdf reads the English form with weekday, month, day, time, zone offset and year; sdf2 writes
     * year-month-day hour:minute in the default locale and time zone.
     */
    private SimpleDateFormat sdf, sdf2;

    /**
     * Set by initHeaderView when the post or its repost has a thumbnail. onCreate reads it
     * afterwards to decide whether mDateTime keeps its compound drawables.
     */
    private boolean hasPic = false;

    /**
     * The latest popup created by showLargeImage; dismiss checks it when the back key is pressed.
     */
    private PopupWindow popWin;

    private SsoHandler mSsoHandler; // 新浪微博的相关认证类

    /**
     * Bound to the looper of the thread that constructs the activity; the OAuth callbacks use it
     * to post their toasts.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_info);
        // Must run before any injected field such as mHeaderImg or mComments is touched below.
        ButterKnife.inject(this);

        mWeibo = (WqzWeibo.Weibo) getIntent().getSerializableExtra("weibo");

        sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // An empty avatar URL is skipped; otherwise the "/50/" segment in the URL is swapped for
        // "/180/" before loading.
        if (!TextUtils.isEmpty(mWeibo.user.profile_image_url)) {
            Picasso.with(this)
                    .load(mWeibo.user.profile_image_url.replace("/50/", "/180/"))
                    .into(mHeaderImg);
        }

        mName.setText(mWeibo.user.name);
        mDateTime.setText(formatDateTime(mWeibo.created_at));

        // The header has to be built first because it sets hasPic, which is checked next. The
        // footer has to exist before any footView2 method runs.
        initHeaderView();
        initFootView();

        if (!hasPic) {
            mDateTime.setCompoundDrawables(null, null, null, null);
        }

        mComments.setOnScrollListener(this);
        // The placeholder comment fills list index 0, which the adapter shows as the header, so
        // real comments start at index 1 and line up with list positions. With n real comments the
        // list holds n+1 entries and the adapter reports n+2 rows.
        WqzWBComment.Comment comment = new WqzWBComment.Comment();

        List<WqzWBComment.Comment> list = new ArrayList<WqzWBComment.Comment>();
        list.add(comment);
        mAdapter = new WeiboCommentAdapter(list);
        mComments.setAdapter(mAdapter);

        ApiHelper helper = new ApiHelper(this);
        ApiStore apiStore = helper.getApiStore(ApiType.WEIBO);
        // With no stored Weibo credentials or an empty token, no request is made and the footer
        // offers binding instead.
        if (apiStore == null || TextUtils.isEmpty(apiStore.getAccessToken())) {
            footView2NoBind();
        } else {
            footView2Loading();
            loadingNetworkData(mPage);
        }
    }

    @OnClick({
            R.id.weibo_back, R.id.weibo_forward, R.id.weibo_comment
    })
    void click(View v) {
        // The extras are filled before the switch. The back case finishes the activity and returns
        // without using the intent.
        Intent intent = new Intent();
        intent.setClass(this, WeiboFCActivity.class);
        intent.putExtra("sid", mWeibo.id);
        intent.putExtra("name", mWeibo.user.name);
        switch (v.getId()) {
            case R.id.weibo_back:
                finish();
                return;
            case R.id.weibo_forward:
                intent.putExtra("comment", false);
                break;
            case R.id.weibo_comment:
                intent.putExtra("comment", true);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    public void initHeaderView() {
        // The thumbnail is a square 120/720 of the screen width; for example, a 1080-pixel screen
        // gives 1080*120/720 = 180 px.
        int width = (int) (getScreenWidth() * 120 / 720.0);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);

        mHeaderView = getLayoutInflater().inflate(R.layout.activity_weibo_info_header, null);

        mHeaderWeiboText = (TextView) mHeaderView.findViewById(R.id.weibo_text);

        mHeaderWeiboImg = (ImageView) mHeaderView.findViewById(R.id.weibo_img);
        mHeaderWeiboImg.setLayoutParams(llp);

        mHeaderWeiboSource = (TextView) mHeaderView.findViewById(R.id.weibo_source);
        mHeaderWeiboForwardingCount = (TextView) mHeaderView
                .findViewById(R.id.weibo_forwarding_count);
        mHeaderWeiboCommentCount = (TextView) mHeaderView.findViewById(R.id.weibo_comment_count);

        mHeaderWeiboText.setText(mWeibo.text);
        // The small thumbnail is shown in the header, and tapping it opens bmiddle_pic in the
        // full-screen popup.
        if (!TextUtils.isEmpty(mWeibo.thumbnail_pic)) {
            hasPic = true;
            mHeaderWeiboImg.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(mWeibo.thumbnail_pic)
                    .into(mHeaderWeiboImg);
            mHeaderWeiboImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLargeImage(mWeibo.bmiddle_pic);
                }
            });
        }

        // Html.fromHtml drops the markup in the source field, so only its text follows the label.
        mHeaderWeiboSource.setText("来自:" + Html.fromHtml(mWeibo.source));
        mHeaderWeiboForwardingCount.setText(mWeibo.reposts_count);
        mHeaderWeiboCommentCount.setText(mWeibo.comments_count);

        // The repost block is filled and made visible only when retweeted_status is present;
        // otherwise its fields stay null.
        if (mWeibo.retweeted_status != null) {
            mHeaderForwarding = mHeaderView.findViewById(R.id.weibo_forwarding);

            mHeaderForwardingWeiboName = (TextView) mHeaderView
                    .findViewById(R.id.weibo_forwarding_name);
            mHeaderForwardingWeiboText = (TextView) mHeaderView
                    .findViewById(R.id.weibo_forwarding_text);
            mHeaderForwardingWeiboImg = (ImageView) mHeaderView.findViewById(R.id.weibo_forwarding_img);

            mHeaderForwarding.setVisibility(View.VISIBLE);
            mHeaderForwardingWeiboName.setText("@" + mWeibo.retweeted_status.user.name);
            mHeaderForwardingWeiboText.setText(mWeibo.retweeted_status.text);

            if (!TextUtils.isEmpty(mWeibo.retweeted_status.thumbnail_pic)) {
                hasPic = true;
                mHeaderForwardingWeiboImg.setVisibility(View.VISIBLE);
                mHeaderForwardingWeiboImg.setLayoutParams(llp);
                Picasso.with(this)
                        .load(mWeibo.retweeted_status.thumbnail_pic)
                        .into(mHeaderForwardingWeiboImg);
                mHeaderForwardingWeiboImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLargeImage(mWeibo.retweeted_status.bmiddle_pic);
                    }
                });
            }
        }
    }

    public void initFootView() {
        mFooterView = getLayoutInflater().inflate(R.layout.list_footer_view, null);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);
        mFooterPro = (ProgressBar) mFooterView.findViewById(R.id.footer_bar);

        // The footView2 methods make the footer clickable only in states 2 and -1, so the else
        // branch is reached in the unbound state.
        mFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFooterStatus == 2) {
                    footView2Loading();
                    loadingNetworkData(mPage);
                } else {
                    onWeibo(); // 绑定微博帐号
                }
            }
        });
    }

    /**
     * 底部表尾状态设置为“加载中”
     */
    public void footView2Loading() {
        mFooterStatus = 1;
        // Not clickable while loading, so a click can't start a second request for the same page.
        mFooterView.setClickable(false);
        mFooterText.setText(R.string.loading);
        mFooterPro.setVisibility(View.VISIBLE);
    }

    /**
     * 底部表尾状态设置为“加载失败”
     */
    public void footView2Error() {
        mFooterStatus = 2;
        mFooterView.setClickable(true);
        mFooterText.setText(R.string.error_click_reload);
        mFooterPro.setVisibility(View.GONE);
    }

    /**
     * 底部表尾状态设置为“点击绑定微博帐号”
     */
    public void footView2NoBind() {
        mFooterStatus = -1;
        mFooterView.setClickable(true);
        mFooterText.setText("点击绑定微博");
        mFooterPro.setVisibility(View.GONE);
    }

    /**
     * 底部表尾状态设置为“没有更多评论”
     */
    public void footView2NoData() {
        mFooterStatus = -2;
        mFooterView.setClickable(false);
        mFooterText.setText("没有更多评论");
        mFooterPro.setVisibility(View.GONE);
    }

    /**
     * Returns false after closing an open popup and true when none was showing; onKeyDown passes
     * this back for the back key.
     */
    public boolean dismiss() {
        if (popWin != null && popWin.isShowing()) {
            popWin.dismiss();
            return false;
        }
        return true;
    }

    /**
     * 显示微博大图
     *
     * @param path - 大图URL
     */
    public void showLargeImage(String path) {
        View v = getLayoutInflater().inflate(R.layout.weibo_big_image, null, false);
        // A full-screen popup over a half-transparent black background; each call creates a new
        // one and replaces popWin.
        popWin = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popWin.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);

        final ImageView image = (ImageView) popWin.getContentView().findViewById(R.id.photo_view);
        // CENTER is used while loading and switches to FIT_CENTER only after the image arrives; on
        // error the loading view is hidden and a toast is shown.
        image.setScaleType(ImageView.ScaleType.CENTER);

        final View loading = popWin.getContentView().findViewById(R.id.loading);

        Picasso.with(this)
                .load(path)
                .into(image, new com.squareup.picasso.Callback() {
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

        // Needs a view with id root in the activity layout to anchor the popup.
        popWin.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
    }

    /**
     * Any exception from parsing, such as text that doesn't match sdf's pattern, leaves the empty
     * string as the result.
     */
    public String formatDateTime(String dateTime) {
        String string = "";
        try {
            string = sdf2.format(sdf.parse(dateTime));
        } catch (Exception e) {
        }

        return string;
    }

    /**
     * The page goes out as a decimal string, and the token is read again on each call; the result
     * comes back to this activity's success or failure.
     */
    public void loadingNetworkData(int page) {
        WqzWBClient.newInstance(this).executeWeiboComments(mWeibo.id, page + "",
                new ApiHelper(this).getApiStore(ApiType.WEIBO).getAccessToken(),
                this);
    }

    @Override
    public void success(WqzWBComment wqzComments, Response response) {
        // An unsuccessful reply or an empty comment list both end paging with the no-more-comments
        // footer.
        if (wqzComments.isSuccess() && wqzComments.comments.size() > 0) {
            // A page of more than 40 comments is taken to mean more may follow. For example, 50
            // comments move mPage from 1 to 2 and set status 0, while 40 or fewer end paging.
            if (wqzComments.comments.size() > 40) {
                mPage = ++mPage;
                mFooterStatus = 0;
            } else {
                footView2NoData();
            }
            // New comments are appended after the placeholder and earlier pages, so list positions
            // stay aligned.
            mAdapter.addDatas(wqzComments.comments);
            mAdapter.notifyDataSetChanged();
        } else {
            footView2NoData();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A failure turns into the retry footer only while a load is marked in progress.
        if (mFooterStatus == 1) {
            footView2Error();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads the next page only when scrolling stops with the footer, the last position,
            // visible and status 0; the loading status keeps a load in progress from repeating.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (mFooterStatus == 0) {
                    footView2Loading();
                    loadingNetworkData(mPage);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first for every key; for back, the result depends on whether a popup was
        // closed.
        super.onKeyDown(keyCode, event);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return dismiss();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-in results are forwarded only once onWeibo has stored a handler.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Starts Weibo OAuth sign-in, and the listener reports the outcome through the three toast
     * methods.
     */
    public void onWeibo() {
        Api api = ApiFactory.createApi(ApiType.WEIBO, this);
        api.setOAuthListener(new OnOAuthListener() {

            @Override
            public void onComplete() {
                onSuccessToast();
            }

            @Override
            public void onError(Exception e) {
                onFailureToast();
            }

            @Override
            public void onCancel() {
                onCancelToast();
            }
        });
        api.signIn();

        // The cast requires the WEIBO api from ApiFactory to be a WeiBoApi. The handler is read
        // after signIn so onActivityResult can pass it the sign-in result.
        mSsoHandler = ((WeiBoApi) api).getSsoHandler();
    }

    public void onSuccessToast() {
        // Only the toast goes through mHandler; the footer change and the reload run on the
        // listener's calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(R.string.oauthor_success);
            }
        });

        footView2Loading();
        loadingNetworkData(mPage);
    }

    public void onFailureToast() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(R.string.oauthor_failure);
            }
        });
    }

    public void onCancelToast() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(R.string.oauthor_failure);
            }
        });
    }

    /**
     * Row 0 is the header, rows 1 to size-1 are comments, and row size is the footer. This works
     * because the list always starts with the placeholder added in onCreate.
     */
    private class WeiboCommentAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_FOOTER = 1;
        private static final int VIEW_TYPE_HEADER = 2;

        private List<WqzWBComment.Comment> mWeiboComments;

        public WeiboCommentAdapter(List<WqzWBComment.Comment> weiboComments) {
            mWeiboComments = weiboComments;
        }

        public void addDatas(List<WqzWBComment.Comment> weiboComments) {
            mWeiboComments.addAll(weiboComments);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list with a new empty one rather than emptying the list passed to the
         * constructor.
         */
        public void clear() {
            mWeiboComments = new ArrayList<WqzWBComment.Comment>();
            notifyDataSetChanged();
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * The header is never selectable, comment rows always are, and the footer is selectable
         * only in the retry or bind states.
         */
        public boolean isEnabled(int position) {
            boolean isEnabled = true;
            if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                isEnabled = false;
            } else if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                isEnabled = true;
            } else if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
                if (mFooterStatus == 2 || mFooterStatus == -1)
                    isEnabled = true;
                else
                    isEnabled = false;
            }
            return isEnabled;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header even though list index 0 holds the placeholder comment.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            return position >= mWeiboComments.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
        }

        public WqzWBComment.Comment getWeiboInfo(int position) {
            return mWeiboComments.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            // The extra row is the footer, placed at index size.
            return mWeiboComments.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            // Header and footer share id -1, and comment rows use their position.
            return getItemViewType(position) == VIEW_TYPE_ITEM ? position : -1;
        }

        @Override
        public Object getItem(int position) {
            return getItemViewType(position) == VIEW_TYPE_ITEM ? mWeiboComments.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Header and footer are single shared views returned as they are, so convertView is
            // ignored for them.
            if (getItemViewType(position) == VIEW_TYPE_FOOTER) { // 底部表尾没缓存
                view = mFooterView;
            } else if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                view = mHeaderView;
            } else {
                ItemHolder dataHolder = null;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.list_item_comment, parent,
                            false);
                }
                // A recycled row keeps its ItemHolder in its tag, so findViewById runs only once
                // per inflated row.
                ItemHolder tempHolder = (ItemHolder) convertView.getTag();
                if (tempHolder == null) {
                    dataHolder = new ItemHolder();

                    dataHolder.commentName = (TextView) convertView
                            .findViewById(R.id.weibo_comment_name);
                    dataHolder.commentDateTime = (TextView) convertView
                            .findViewById(R.id.weibo_comment_datetime);
                    dataHolder.commentText = (TextView) convertView
                            .findViewById(R.id.weibo_comment_text);

                    convertView.setTag(dataHolder);
                } else {
                    dataHolder = tempHolder;
                }

                // The position indexes the list directly because the placeholder fills index 0;
                // created_at is shown raw, not through formatDateTime.
                WqzWBComment.Comment weiboComment = mWeiboComments.get(position);
                dataHolder.commentName.setText(weiboComment.user.name);
                dataHolder.commentDateTime.setText(weiboComment.created_at);
                dataHolder.commentText.setText(weiboComment.text);
                view = convertView;
            }
            return view;
        }
    }

    /**
     * Caches the three text views of a comment row so the adapter can reuse recycled rows without
     * looking the views up again.
     */
    static class ItemHolder {
        TextView commentName; // 评论者
        TextView commentDateTime; // 评论时间
        TextView commentText; // 评论内容
    }
}
