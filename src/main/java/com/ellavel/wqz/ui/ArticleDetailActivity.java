/*
 * Shows one article in a WebView and lets the user like it, apply for it or share it. onCreate
 * reads the article and flags from the intent and sets up the like button. It then builds the
 * article URL and loads either the HTML stored in the readitem table or the URL, with cache-first
 * WebView settings. When a page finishes, the WebViewClient asks the page script to hand its HTML
 * back through the local_obj bridge, which saves it for the next visit, and applies the stored
 * font size. The OK button either sends an application request or opens the share panel, whose
 * buttons lead to Sina Weibo, QQ Weibo or WeChat. Sign-in results come back through
 * onActivityResult.
 */
package com.ellavel.wqz.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.WqzApplication;
import com.ellavel.wqz.api.WQZDZ;
import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzNews;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.oauth.Api;
import com.ellavel.wqz.oauth.ApiFactory;
import com.ellavel.wqz.oauth.ApiHelper;
import com.ellavel.wqz.oauth.ApiStore;
import com.ellavel.wqz.oauth.ApiType;
import com.ellavel.wqz.oauth.OnOAuthListener;
import com.ellavel.wqz.oauth.QQWeiBoApi;
import com.ellavel.wqz.oauth.WeiBoApi;
import com.ellavel.wqz.provider.WqzDatabaseHelper;
import com.ellavel.wqz.util.LogUtils;
import com.ellavel.wqz.util.SDCardUtils;
import com.ellavel.wqz.util.UIUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class ArticleDetailActivity extends ActionBarActivity {
	public static final String KEY_ARTICLE = "key:article";//文章的数据结构key
	public static final String KEY_APPLY = "key:apply";//申请的类型，为空或null时为分享，否则 为申请（zhapply和pxapply）
	public static final String KEY_PLUS = "key:plus";//点赞
	@SuppressWarnings("unused")
	private static final String TAG = LogUtils.makeLogTag("ArticleDetailActivity");
	/**
	 * Preference key for the article font size. onResume reads it with default "m", and the value
	 * is passed to the page's fontSize script.
	 */
	public static final String KEY_ARTICLE_FONT_SIZE = "key_article_font_size";

	private String mFirstPicUrl;
	protected WebSettings mWebSettings;
	protected String mLoadUrl;
	protected WqzNews.News mNews;
	private String mApply;
	/**
	 * Holds the URL, title and description used for WeChat shares. It is filled once in onCreate.
	 */
	private WXPart mWXPart;
	/**
	 * WeChat API handle, registered in onCreate. Local variables named api in onActivityResult and
	 * the Weibo methods shadow it.
	 */
	private IWXAPI api;

	@InjectView(R.id.empty)    // FrameLayout
	FrameLayout mEmptyLayout;
	@InjectView(R.id.error)    // FrameLayout
	FrameLayout mErrorLayout;
	@InjectView(R.id.webview)    // WebView
	WebView mWebView;
	@InjectView(R.id.share_form)    // LinearLayout
	LinearLayout mShareFormLayout;
	/**
	 * Also found directly in onCreate, because the like setup runs before ButterKnife.inject.
	 */
	@InjectView(R.id.action_bar_plus)
    TextView mPlusView;

    private String mFontsize;
    /**
     * hasPlus comes from KEY_PLUS and decides whether the like button shows. isDig becomes true
     * once this user has liked this article, as recorded in the default preferences.
     */
    private boolean hasPlus = false;
    private boolean isDig = false;
    private WqzLogin login;
    /**
     * Preferences file "read" that maps article id strings to true once the article has been
     * opened.
     */
    private SharedPreferences mReadSpf;
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint({ "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_article_detail);

		setBackIconRes(R.drawable.btn_back);
		setOkIconRes(R.drawable.btn_apply_bg);
		// mNews must be present, since every later step dereferences it. A missing extra ends in a
		// NullPointerException.
		mNews = getIntent().getParcelableExtra(KEY_ARTICLE); 
		// Defaults to true. Passing false forces a network load even when HTML is stored.
		boolean hascache = getIntent().getBooleanExtra("hascache", true);
		mApply = getIntent().getStringExtra(KEY_APPLY);
		hasPlus = getIntent().getBooleanExtra(KEY_PLUS, false);
		setOkTitle(TextUtils.isEmpty(mApply) ? "分享" : "申请");

		// Looked up here because the like setup below uses mPlusView before ButterKnife.inject
		// runs at the end of this block.
		mPlusView = (TextView) findViewById(R.id.action_bar_plus);
        mReadSpf = getSharedPreferences("read", Context.MODE_PRIVATE);
		login = getAccountBaseInfo();
		if(hasPlus){

			if(login!=null){
				// The key joins user id and article id as text; for example, user 12 and article
				// 345 give "12345". Without a login, isDig stays false.
				isDig =getDefaultSpf().getBoolean("" + login.list.id + mNews.id, false);
			}
			mPlusView.setVisibility(View.VISIBLE);
			if (isDig) {
				mPlusView.setBackgroundResource(R.drawable.ic_plus_s);
			} else {
				mPlusView.setBackgroundResource(R.drawable.btn_plus);
			}
			
			mPlusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isDig){
						makeToast("不能重复点赞！");
					}else{	
						// login holds the value from onCreate or the latest onResume, so a user
						// who signs in from the dialog and comes back is seen here.
						if(login == null){
							showAlertDialog("请先登录", new OnClickListener() {
								@Override
								public void onClick(View v) {
									dismissAlertDialog();
									startActivity(new Intent(ArticleDetailActivity.this, SignInActivity.class));
								}
							});
						}else{
							// Ids are sent as strings. On success the button switches to the liked
							// image, and the server's feedback text is preferred over the default
							// toast. The like is stored under the same key as above, so it
							// survives restarts.
							WqzClient.newInstance(ArticleDetailActivity.this).dig(mNews.id + "", login.list.id + "", new Callback<WQZDZ>() {

								@Override
								public void success(WQZDZ wqzBase, Response response) {
									if(wqzBase.isSuccess()){
										mPlusView.setBackgroundResource(R.drawable.ic_plus_s);
										if(wqzBase.list!=null){
											makeToast(wqzBase.list.feedback);
										}else{
											makeToast("点赞成功！");
										}
										getDefaultSpf().edit().putBoolean("" + login.list.id + mNews.id, true).commit();
										isDig = true;
									}else{
										makeToast("" + wqzBase.msg);
									}
								}
								
								@Override
								public void failure(RetrofitError error) {
									// Network errors and other failures get different toasts.
									// isDig stays false, so the user can retry.
									if(error.isNetworkError()){
										makeToast("网络连接错误！");
									}else{
										makeToast("点赞失败！");
									}
								}
							});
						}
					}
				}
			});
		}
		// Fills mEmptyLayout, mErrorLayout, mWebView and mShareFormLayout, which every step below
		// needs. mPlusView is assigned again with the same view.
		ButterKnife.inject(this);

		/*
		 * 2、将网页以html方式进行加载
		 */

		String userId = "";
		// userId stays empty for guests, so the URL then carries "userid=" with no value.
		if(login != null ) userId = "" + login.list.id;
		// mLoadUrl is also the marker the WebViewClient compares against. Only this exact string
		// shows the loading panel and stays inside the WebView.
		mLoadUrl = "http://www.articles.example/api_v2.php?action=article&id=" + mNews.id + "&e=YOUR_API_KEY&uid=111&pid=10135&userid=" + userId + "&mobile=Android"
				+ Build.VERSION.RELEASE + "&platform=a";

		Log.e("mLoadUrl", "mLoadUrl:" + mLoadUrl);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setDomStorageEnabled(true);
		// App cache quota of 1024 * 1024 * 15 = 15,728,640 bytes. onReachedMaxAppCacheSize clears
		// the cache when it is exceeded.
		mWebSettings.setAppCacheMaxSize(1024 * 1024 * 15);
		
        // The cache goes under the external cache dir when external storage is present, otherwise
        // under the internal one. It sits in an articles subfolder that is created if absent.
        String appCachePath = SDCardUtils.hasExternalStorage() ? getExternalCacheDir().getPath() : getCacheDir().getPath();
        appCachePath += "/articles";
        
        File file = new File(appCachePath);
        if (!file.exists()) {
        	file.mkdirs();
        }
        
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setAppCacheEnabled(true);
		// Cached resources are used even when stale, and the network is used only when nothing is
		// cached.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置 缓存模式
		mWebSettings.setJavaScriptEnabled(true);
		// The local_obj bridge is registered only on API 17 and later. On older versions the
		// showHTML call in onPageFinished finds no object, so no HTML is cached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		}
		String databasePath = this.getDir("database" + getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setDatabasePath(databasePath);
		mWebSettings.setBuiltInZoomControls(false);
		if (UIUtils.hasHoneycomb()) {
			mWebSettings.setDisplayZoomControls(false);
		}
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		
		WqzDatabaseHelper helper = new WqzDatabaseHelper(this);
		// Counts the readitem rows whose n_mark equals the article id. Any count above zero means
		// HTML may be stored.
		boolean isInserted = helper.counts("readitem", "n_mark=" + "'" + mNews.id + "'") > 0 ? true : false; //判断是否包含文章
		
		
		if(isInserted && hascache){
			
			
			String html = helper.select("readitem", "htmltext", "n_mark=?", new String[] { mNews.id + "" });
			// A null or blank stored HTML falls back to loading the network URL.
			if(html ==null||html.trim().length()==0){
				mWebView.loadUrl(mLoadUrl);
			}else{
				// The base URL is the same string as mLoadUrl, so relative links in the stored
				// HTML resolve against the article address.
				mWebView.loadDataWithBaseURL("http://www.articles.example/api_v2.php?action=article&id=" + mNews.id + "&e=YOUR_API_KEY&uid=111&pid=10135&userid=" + userId + "&mobile=Android"
						+ Build.VERSION.RELEASE + "&platform=a", html, "text/html", "utf-8", null);
			}
		}else{
			mWebView.loadUrl(mLoadUrl);
		}

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        
		mWXPart = new WXPart();
		// Shares link to mLoadUrl, which includes the current userid parameter.
		mWXPart.url = mLoadUrl;
		mWXPart.title = "我分享了一篇来自微企助的文章：《" + mNews.title + "》";
		mWXPart.des = mNews.des;

		OnClickListener shareListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sina:
					onWeibo();
					break;
				case R.id.qq:
					onQQWeibo();
					break;
				case R.id.wx:
					shareToWeiXin(true);
					break;
				case R.id.wx_friend:
					shareToWeiXin(false);
					break;
				}
				// Runs after every button, including ids not in the switch, so the panel always
				// closes.
				mShareFormLayout.setVisibility(View.GONE);
			}
		};
		findViewById(R.id.sina).setOnClickListener(shareListener);
		findViewById(R.id.qq).setOnClickListener(shareListener);
		findViewById(R.id.wx).setOnClickListener(shareListener);
		findViewById(R.id.wx_friend).setOnClickListener(shareListener);
        
		// Marks the article read as soon as the screen opens, before the page has loaded.
		setRead("" + mNews.id);
	}
	
	public void setRead(String id){
        mReadSpf.edit().putBoolean(id, true).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume, so a font size changed elsewhere applies to the next finished
		// page load.
		mFontsize = getDefaultSpf().getString(KEY_ARTICLE_FONT_SIZE, "m");
		login = getAccountBaseInfo();
	}
	
	private void shareToWeiXin(boolean isTimeLineCb) {
		// Without the WeChat app installed, only a toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			makeToast("请先安装微信!");
		} else {
			weiXinShareWebpage(mWXPart.url, mWXPart.title, mWXPart.des, isTimeLineCb);
		}
	}
	

	/**
	 * Builds a webpage message with the app logo as thumbnail and sends it. isTimeLineCb true
	 * selects WXSceneTimeline, false selects WXSceneSession. The transaction string is made unique
	 * with the current time in milliseconds.
	 */
	public void weiXinShareWebpage(String url,String title,String des, boolean isTimeLineCb) {
		Log.i("-------------------", "----------------->>开始分享1<<---------------------");
		
        //初始化一个WXWebpageObject对象  
        WXWebpageObject webpage = new WXWebpageObject();  
        webpage.webpageUrl = url;  
        WXMediaMessage msg = new WXMediaMessage(webpage);  
        msg.title = title;  
        msg.description = des; 
        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
        // The decoded logo is recycled after compression, so it cannot be reused.
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();  
        req.transaction = "webpage"+System.currentTimeMillis();  
        req.message = msg;  
        req.scene = isTimeLineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;  
        Log.i("-------------------", "----------------->>分享2<<---------------------");
        api.sendReq(req);
        Log.i("-------------------", "----------------->>开始分享3<<---------------------");
    } 

	@Override
	protected void onClickOk(View v) {
		// An empty or null mApply means share mode, which only opens the share panel.
		if(!TextUtils.isEmpty(mApply)){
			final WqzLogin login = getAccountBaseInfo();
			if(login == null){
				showAlertDialog("请先登录", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissAlertDialog();
						startActivity(new Intent(ArticleDetailActivity.this, SignInActivity.class));
					}
				});
			}else if(login.list.type == 0){
				showAlertDialog("请升级至高级账号", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissAlertDialog();
						Intent intent = new Intent(ArticleDetailActivity.this, UpgradeAccountActivity.class);
						intent.putExtra("uid", "" + login.list.id);
						intent.putExtra("uname", login.list.loginname);
						startActivity(intent);
					}
				});
			}else{
				// mEmptyLayout acts as a busy overlay. It is hidden again in both the success and
				// failure callbacks.
				mEmptyLayout.setVisibility(View.VISIBLE);
				// Any mApply other than "zhapply" goes to pxapply.
				if("zhapply".equals(mApply)){
					WqzClient.newInstance(this).zhapply(mNews.id + "", login.list.id + "", new Callback<WqzBase>() {
						
						@Override
						public void success(WqzBase wqzBase, Response response) {
							mEmptyLayout.setVisibility(View.GONE);
							if(wqzBase.isSuccess()){
								makeToast("申请成功！");
							}else{
								makeToast("" + wqzBase.msg);
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							mEmptyLayout.setVisibility(View.GONE);
							if(error.isNetworkError()){
								makeToast("网络连接错误！");
							}else{
								makeToast("申请失败！");
							}
						}
					});
				}else{
					WqzClient.newInstance(this).pxapply(mNews.id + "", login.list.id + "", new Callback<WqzBase>() {
						
						@Override
						public void success(WqzBase wqzBase, Response response) {
							mEmptyLayout.setVisibility(View.GONE);
							if(wqzBase.isSuccess()){
								makeToast("申请成功！");
							}else{
								makeToast("" + wqzBase.msg);
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							mEmptyLayout.setVisibility(View.GONE);
							if(error.isNetworkError()){
								makeToast("网络连接错误！");
							}else{
								makeToast("申请失败！");
							}
						}
					});
				}
			}
		}else{
			mShareFormLayout.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({ R.id.error, R.id.share_cancel })
	void click(View v) {
		switch (v.getId()) {
		case R.id.share_cancel:
			mShareFormLayout.setVisibility(View.GONE);
			break;
		case R.id.error:
			// Cleared before the reload so that onPageFinished shows the page, not the error
			// panel, unless the reload fails again.
			isLoadError = false;
			mWebView.reload();
			break;
		}
	}

	public class WXPart {
		public String url;
		public String title;
		public String des;
		public Bitmap bitmap;
	}

	// 将Bitmap压缩为PNG字节数组
	 public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
		byte[] result = output.toByteArray();
		if (needRecycle)
			bmp.recycle();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ Weibo returns its token in the result extras. The token is saved through ApiHelper
		// before the share screen opens.
		if (requestCode == QQWeiBoApi.REQUEST_CODE && resultCode == RESULT_OK) {
			ApiStore api = new ApiStore();
			api.setApiType(ApiType.QQ_WEIBO);
			api.setApiId(data.getStringExtra("OPEN_ID"));
			api.setNickname("");
			api.setAvatar("");
			api.setExpiresIn(data.getStringExtra("EXPIRES_IN"));
			api.setAccessToken(data.getStringExtra("ACCESS_TOKEN"));
			new ApiHelper(this).setApiStore(api);
			
			Intent it = new Intent();
			it.setClass(this, Share2WeiboActivity.class);
			it.putExtra("type", "qq");
			it.putExtra("title", mNews.title);
			it.putExtra("pic", mFirstPicUrl);
			it.putExtra("url", mLoadUrl);
			it.putExtra("aid", mNews.id +"");
			startActivity(it);
		} else {
			// Other results go to the Sina SSO handler, which exists only after onWeibo has
			// started a sign-in.
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Opens the share screen straight away when already signed in. Otherwise it starts sign-in,
	 * and onComplete opens the same screen.
	 */
	public void onQQWeibo() {
		Api api = ApiFactory.createApi(ApiType.QQ_WEIBO, this);
		api.setOAuthListener(new OnOAuthListener() {
			public void onComplete() {
				onSuccessToast();
				Intent it = new Intent();
				it.setClass(ArticleDetailActivity.this, Share2WeiboActivity.class);
				it.putExtra("type", "qq");
				it.putExtra("title", mNews.title);
				it.putExtra("pic", mFirstPicUrl);
				it.putExtra("url", mLoadUrl);
				it.putExtra("aid", mNews.id +"");
				startActivity(it);
			}
			public void onError(Exception e) {
				onFailureToast();
			}
			public void onCancel() {
				onCancelToast();
			}
		});
		if (api.isSignIn()) {
			Intent it = new Intent();
			it.setClass(ArticleDetailActivity.this, Share2WeiboActivity.class);
			it.putExtra("type", "qq");
			it.putExtra("title", mNews.title);
			it.putExtra("pic", mFirstPicUrl);
			it.putExtra("url", mLoadUrl);
			it.putExtra("aid", mNews.id +"");
			startActivity(it);
		} else {
			api.signIn();
		}
	}

	private SsoHandler mSsoHandler;

	/**
	 * Same flow as onQQWeibo with type "sina". The SSO handler is kept after signIn so that
	 * onActivityResult can pass it the login result.
	 */
	public void onWeibo() {
		Api api = ApiFactory.createApi(ApiType.WEIBO, this);
		api.setOAuthListener(new OnOAuthListener() {
			public void onComplete() {
				onSuccessToast();
				Intent it = new Intent();
				it.setClass(ArticleDetailActivity.this, Share2WeiboActivity.class);
				it.putExtra("type", "sina");
				it.putExtra("title", mNews.title);
				it.putExtra("pic", mFirstPicUrl);
				it.putExtra("url", mLoadUrl);
				it.putExtra("aid", mNews.id +"");
				startActivity(it);
			}
			public void onError(Exception e) {
				onFailureToast();
			}
			public void onCancel() {
				onCancelToast();
			}
		});
		if (api.isSignIn()) {
			Intent it = new Intent();
			it.setClass(ArticleDetailActivity.this, Share2WeiboActivity.class);
			it.putExtra("type", "sina");
			it.putExtra("title", mNews.title);
			it.putExtra("pic", mFirstPicUrl);
			it.putExtra("url", mLoadUrl);
			it.putExtra("aid", mNews.id +"");
			startActivity(it);
		} else {
			api.signIn();
			mSsoHandler = ((WeiBoApi) api).getSsoHandler();
		}
	}

	/**
	 * Created with the activity on the main thread, so the posted toasts run there whatever thread
	 * the OAuth listener calls from.
	 */
	private final Handler mHandler = new Handler();
	public void onSuccessToast() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				makeToast(R.string.oauthor_success);
			}
		});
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
	 * Set by onReceivedError and cleared only by a click on the error panel. It decides what
	 * onPageFinished shows.
	 */
	private boolean isLoadError;
	private WebViewClient mWebViewClient = new WebViewClient() {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only the article URL shows the loading panel. Other navigations leave the views as
			// they are.
			if (mLoadUrl.equals(url)) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.INVISIBLE);
				mErrorLayout.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean canShouldOverride;
			// Any URL other than the article opens in an outside app through ACTION_VIEW, and
			// returning true keeps the WebView on the article. If no app can handle the link, it
			// is dropped.
			if (!mLoadUrl.equals(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);// 打开网页
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有能打开此链接的应用，忽略该链接
				}
				canShouldOverride = true;
			} else {
				canShouldOverride = super.shouldOverrideUrlLoading(view, url);
			}
			return canShouldOverride;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			isLoadError = true;
			mErrorLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.INVISIBLE);
			mWebView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isLoadError) {
				// 使HTML可读
				mWebView.loadUrl("javascript:window.local_obj.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

				// Calls the page's own fontSize function with the stored size, or with "m" when
				// none is set.
				mWebView.loadUrl("javascript:fontSize('" + mFontsize + "')");
				
				// Reveals the web view and hides both panels 600 ms after the script calls are
				// issued.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mErrorLayout.setVisibility(View.INVISIBLE);
						mEmptyLayout.setVisibility(View.INVISIBLE);
						mWebView.setVisibility(View.VISIBLE);
					}
				}, 600);
			} else {
				mErrorLayout.setVisibility(View.VISIBLE);
				mEmptyLayout.setVisibility(View.INVISIBLE);
				mWebView.setVisibility(View.INVISIBLE);
			}

		}
	};
	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// Clears all cached files and passes the unchanged quota back, so caching starts again
			// from empty within the same limit.
			mWebView.clearCache(true);// 全部清除缓存
			quotaUpdater.updateQuota(quota);
		}

	};

	/**
	 * Object exposed to page script under the name local_obj.
	 */
	final class InJavaScriptLocalObj {

		// 由页面JS回调，将文章HTML存入本地数据库
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showHTML(String html) {

			// Adds a random amount below 0.1 to the shared cacheSize counter.
			WqzApplication.cacheSize += Math.random() / 10;

			// Bridge calls arrive on a WebView background thread, not the main thread. The HTML is
			// stored under the article id that onCreate reads back.
			new WqzDatabaseHelper(ArticleDetailActivity.this).insertRead(mNews.id + "", html);
		}

	}

}
