/*
 * Runs the settings screen: it picks the article font size (s, m, b) stored in default
 * preferences, shows and clears a cache size, toggles push notifications, and signs in to or out
 * of QQ and Sina Weibo. onCreate injects the views, then paints the font checkmarks and push
 * switch from preferences, and onResume refreshes both Weibo switches from each Api's sign-in
 * state. Every tap lands in onClick, which switches on the view id. Sign-in results come back
 * either through OnOAuthListener callbacks posted via mHandler or through onActivityResult.
 * clickSname records which switch was tapped, so onSuccessToast knows which one to turn on.
 */
package com.ellavel.wqz.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.ellavel.wqz.WqzApplication;
import com.ellavel.wqz.api.WqzUpdate;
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
import com.ellavel.wqz.util.PushUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class SettingsActivity extends ActionBarActivity implements Callback<WqzUpdate> {

	private static final String TAG = LogUtils.makeLogTag("FeedbackActivity");

	/**
	 * success returns early when this is false, so no update dialog opens.
	 */
	private boolean isRunning = true;

	/**
	 * Stores "s", "m" or "b". onCreate checks s, then m, and treats any other stored value as b.
	 */
	private static final String KEY_ARTICLE_FONT_SIZE = "key_article_font_size";

	@InjectView(R.id.fontsize_s)
	TextView mFontsizeSView;
	@InjectView(R.id.fontsize_m)
	TextView mFontsizeMView;
	@InjectView(R.id.fontsize_b)
	TextView mFontsizeBView;
	@InjectView(R.id.cache_size)
	TextView mCacheSizeView;
	@InjectView(R.id.qq_weibo_switch)
	ImageView mQQWeiboView;
	@InjectView(R.id.sina_weibo_switch)
	ImageView mSinaWeiboView;
	@InjectView(R.id.push_switch)
	ImageView mPushSwitch;
	/**
	 * Checkmark drawables shared by the three font-size views; their bounds are set once in
	 * onCreate.
	 */
	private Drawable mSelectDrawable;
	private Drawable mUnSelectDrawable;
	private String mFontsize;
	private SharedPreferences mReadSpf;
	/**
	 * Set by onWeibo after signIn. onActivityResult forwards to it every result it does not take
	 * as a QQ sign-in.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Holds "qq" or "sina" and is set on each Weibo switch tap. onSuccessToast treats anything
	 * other than "qq" as Sina.
	 */
	private String clickSname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setTitle("设置");
		setBackIconRes(R.drawable.btn_back);
		// Must follow setContentView so the lookups find the views, and must precede every use of
		// the @InjectView fields below.
		ButterKnife.inject(this);
		mReadSpf = getSharedPreferences("read", Context.MODE_PRIVATE);
		mSelectDrawable = getResources().getDrawable(R.drawable.font_checked);
		// setCompoundDrawables draws nothing without bounds, so these calls are required.
		mSelectDrawable.setBounds(0, 0, mSelectDrawable.getIntrinsicWidth(), mSelectDrawable.getIntrinsicHeight());
		mUnSelectDrawable = getResources().getDrawable(R.drawable.font_unchecked);
		mUnSelectDrawable.setBounds(0, 0, mUnSelectDrawable.getIntrinsicWidth(), mUnSelectDrawable.getIntrinsicHeight());
		// A missing key gives "m". A stored "x" fails both tests below and checks the big size.
		mFontsize = getDefaultSpf().getString(KEY_ARTICLE_FONT_SIZE, "m");
		// All three are set unchecked first, so exactly one ends up checked.
		mFontsizeSView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
		mFontsizeMView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
		mFontsizeBView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
		if ("s".equals(mFontsize)) {
			mFontsizeSView.setCompoundDrawables(null, null, mSelectDrawable, null);
		} else if ("m".equals(mFontsize)) {
			mFontsizeMView.setCompoundDrawables(null, null, mSelectDrawable, null);
		} else {
			mFontsizeBView.setCompoundDrawables(null, null, mSelectDrawable, null);
		}
		new WqzDatabaseHelper(this);
		String filepath = "/data/data/com.ellavel.wqz/";
		getFilesInfo(filepath);
		// Example: a cacheSize of 0.004 formats as "0.00", which parses to 0 and is shown as "0M";
		// 1.5 shows as "1.50M".
		DecimalFormat df = new DecimalFormat("#0.00");
		String cache = df.format(WqzApplication.cacheSize);
		if (Double.parseDouble(cache) == 0) {
			cache = "0";
		}
		mCacheSizeView.setText(cache + "M");

		// Push counts as on when the key was never written, the same default that onClick reads.
		if (getDefaultSpf().getBoolean("push_switch", true)) {
			mPushSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			mPushSwitch.setBackgroundResource(R.drawable.switch_off);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The switch images are recomputed from stored sign-in state each time the screen resumes,
		// including on return from a sign-in flow in another activity.
		Api wbApi = ApiFactory.createApi(ApiType.WEIBO, this);
		if (wbApi.isSignIn() == false) {
			mSinaWeiboView.setImageResource(R.drawable.switch_off);
		} else {
			mSinaWeiboView.setImageResource(R.drawable.switch_on);
		}
		Api qqApi = ApiFactory.createApi(ApiType.QQ_WEIBO, this);
		if (qqApi.isSignIn() == false) {
			mQQWeiboView.setImageResource(R.drawable.switch_off);
		} else {
			mQQWeiboView.setImageResource(R.drawable.switch_on);
		}
	}

	@OnClick({ R.id.fontsize_s, R.id.fontsize_m, R.id.fontsize_b, R.id.qq_weibo_switch, R.id.sina_weibo_switch, R.id.push_switch, R.id.clear_cache })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.fontsize_s:
			// Each font case resets all three checkmarks, checks the chosen one and saves its code
			// with a synchronous commit.
			mFontsizeSView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeMView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeBView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeSView.setCompoundDrawables(null, null, mSelectDrawable, null);
			getDefaultSpf().edit().putString(KEY_ARTICLE_FONT_SIZE, "s").commit();
			break;
		case R.id.fontsize_m:
			mFontsizeSView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeMView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeBView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeMView.setCompoundDrawables(null, null, mSelectDrawable, null);
			getDefaultSpf().edit().putString(KEY_ARTICLE_FONT_SIZE, "m").commit();
			break;
		case R.id.fontsize_b:
			mFontsizeSView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeMView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeBView.setCompoundDrawables(null, null, mUnSelectDrawable, null);
			mFontsizeBView.setCompoundDrawables(null, null, mSelectDrawable, null);
			getDefaultSpf().edit().putString(KEY_ARTICLE_FONT_SIZE, "b").commit();
			break;
		case R.id.qq_weibo_switch:
			// Set before sign-in starts, so that onSuccessToast, which runs later on the handler,
			// updates the matching switch.
			clickSname = "qq";
			Api qqWeiboApi = ApiFactory.createApi(ApiType.QQ_WEIBO, this);
			if (qqWeiboApi.isSignIn()) {
				// Signing out turns the switch off at once. Signing in leaves the switch to the
				// OAuth callbacks or onActivityResult.
				qqWeiboApi.signOut();
				mQQWeiboView.setImageResource(R.drawable.switch_off);
			} else {
				onQQWeibo();
			}
			break;
		case R.id.sina_weibo_switch:
			clickSname = "sina";
			Api weiboApi = ApiFactory.createApi(ApiType.WEIBO, this);
			if (weiboApi.isSignIn()) {
				weiboApi.signOut();
				mSinaWeiboView.setImageResource(R.drawable.switch_off);
			} else {
				onWeibo();
			}
			break;
		case R.id.push_switch:
			// The stored flag, not the image, decides the direction. The image and the flag are
			// flipped together so they stay in step.
			if (getDefaultSpf().getBoolean("push_switch", true)) {
				mPushSwitch.setBackgroundResource(R.drawable.switch_off);
				PushManager.stopWork(this);
				PushUtils.setBind(this, false);
				getDefaultSpf().edit().putBoolean("push_switch", false).commit();
			} else {
				// 开启推送服务
				mPushSwitch.setBackgroundResource(R.drawable.switch_on);
				// 以apikey的方式登录
				PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, PushUtils.getMetaValue(this, "api_key"));
				PushManager.disableLbs(this);
				PushUtils.setBind(this, true);
				getDefaultSpf().edit().putBoolean("push_switch", true).commit();
			}
			break;
		case R.id.clear_cache:
			// Clearing the cache wipes the "read" preferences, sets cache_time to 0 in the "wqz"
			// preferences, zeroes the shared cacheSize and deletes the readitem rows; a null where
			// clause matches every row.
			mReadSpf.edit().clear().commit();
			SharedPreferences sp = getSharedPreferences("wqz", Context.MODE_PRIVATE);
			sp.edit().putLong("cache_time", 0).commit();
			mCacheSizeView.setText("0M");
			WqzApplication.cacheSize = 0;
			new WqzDatabaseHelper(this).delete("readitem", null, null);
			makeToast("清除成功！");
			break;
		}
	}

	@Override
	public void success(final WqzUpdate wqzUpdate, Response response) {
		// The progress dialog closes before the isRunning check, so it is dismissed even when no
		// prompt follows.
		dismissProgressDialog();
		if (isRunning == false) {
			return;
		}

		// When force is 1 the dialog has only a confirm button and setCancelable(false), so Back
		// cannot dismiss it. Otherwise a cancel button closes it with no action.
		if (wqzUpdate.available == 1) {// 有更新

			if (wqzUpdate.force == 1) {
				Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("有新版本啦!").setMessage(wqzUpdate.alert).setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HomeActivity.getFileFromURI(null, wqzUpdate.update_url, SettingsActivity.this);
					}
				}).setCancelable(false).show();
			} else {
				Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("有新版本啦!").setMessage(wqzUpdate.alert).setPositiveButton("确认", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						HomeActivity.getFileFromURI(null, wqzUpdate.update_url, SettingsActivity.this);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		} else {
			// With no update available, the response's msg is shown as a toast.
			makeToast(wqzUpdate.msg);
		}
	}

	/**
	 * Recurses depth first through subdirectories, deleting the plain files in each. A path that
	 * cannot be listed (missing, or not a directory) gives a null array and ends that branch.
	 */
	public void deleteFilesInfo(String path) {
		File f = new File(path);
		File[] files = f.listFiles();
		if (files != null)
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFilesInfo(file.getAbsolutePath());
				} else {
					file.delete();
				}

				deleteFile("");
			}
	}

	/**
	 * Running byte total filled by getFilesInfo. As an instance field it is never reset, so it
	 * keeps growing if getFilesInfo runs more than once on this activity.
	 */
	long size = 0;

	/**
	 * Adds the length of every plain file under path, recursing into subdirectories. A path that
	 * cannot be listed adds nothing.
	 */
	private void getFilesInfo(String path) {
		File f = new File(path);
		File[] files = f.listFiles();
		if (files != null)
			for (File file : files) {
				if (file.isDirectory()) {
					getFilesInfo(file.getAbsolutePath());
				} else {
					size += file.length();
					System.out.println(file.getAbsoluteFile());
					Log.e("wqz", "---------------------------" + file.getAbsoluteFile() + "!!!!!!!!!!!!!!!!!!!!");
				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A QQ sign-in result with RESULT_OK is saved as an ApiStore built from the intent extras,
		// with an empty nickname and avatar. Any other result goes to the Sina SSO handler if one
		// exists.
		if (requestCode == QQWeiBoApi.REQUEST_CODE && resultCode == RESULT_OK) {
			ApiStore store = new ApiStore();
			store.setApiType(ApiType.QQ_WEIBO);
			store.setApiId(data.getStringExtra("OPEN_ID"));
			store.setNickname("");
			store.setAvatar("");
			store.setExpiresIn(data.getStringExtra("EXPIRES_IN"));
			store.setAccessToken(data.getStringExtra("ACCESS_TOKEN"));
			new ApiHelper(this).setApiStore(store);
			mQQWeiboView.setImageResource(R.drawable.switch_on);
		} else {
			if (mSsoHandler != null)
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void failure(RetrofitError error) {
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper, and
	 * posted runnables run there.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Creates a fresh Api for each attempt and attaches the listener before calling signIn.
	 */
	public void onQQWeibo() {
		Api qqWeiboApi = ApiFactory.createApi(ApiType.QQ_WEIBO, this);
		qqWeiboApi.setOAuthListener(new OnOAuthListener() {
			@Override
			public void onComplete() {
				onSuccessToast();
				mQQWeiboView.setImageResource(R.drawable.switch_on);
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
		qqWeiboApi.signIn();
	}

	/**
	 * Unlike onQQWeibo, onComplete here sets no image itself; it relies on onSuccessToast and
	 * clickSname to turn the Sina switch on.
	 */
	public void onWeibo() {
		Api wbApi = ApiFactory.createApi(ApiType.WEIBO, this);
		wbApi.setOAuthListener(new OnOAuthListener() {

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
		wbApi.signIn();
		// The SSO handler is taken after signIn so that onActivityResult can pass it the returned
		// result. The cast relies on ApiFactory returning a WeiBoApi for ApiType.WEIBO.
		mSsoHandler = ((WeiBoApi) wbApi).getSsoHandler();
	}

	/**
	 * Posts to mHandler, so the view update and the toast run on the handler's thread whichever
	 * thread the OAuth callback used.
	 */
	public void onSuccessToast() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if ("qq".equals(clickSname)) {
					mQQWeiboView.setImageResource(R.drawable.switch_on);
				} else {
					mSinaWeiboView.setImageResource(R.drawable.switch_on);
				}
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

	/**
	 * Cancel shows the same failure string as an error.
	 */
	public void onCancelToast() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				makeToast(R.string.oauthor_failure);
			}
		});
	}
}
