/*
 * Hosts the app's main screen: a sliding layout with a left category list, a center area that
 * swaps fragments into R.id.container, and a right account and settings menu. The pair mIndex1 and
 * mIndex2 selects a top category and a sub-entry. onCreate reads the pair from the intent or from
 * saved state, the two list adapters and Category turn it into rows and titles, and replace()
 * picks the fragment. Login state is carried as the tag "in" or "out" on the user view; it is set
 * from getAccountBaseInfo, refreshed by the preference listener, and it gates the apply actions.
 * On start the activity also caches lookup lists as JSON in the default preferences, and it
 * answers update-check responses by downloading and opening an APK.
 */
package com.ellavel.wqz.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ellavel.wqz.WqzApplication;
import com.ellavel.wqz.api.WqzCity;
import com.ellavel.wqz.api.WqzGs;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzTag;
import com.ellavel.wqz.api.WqzUpdate;
import com.ellavel.wqz.api.WqzYear;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.fragment.Wqz00Fragment;
import com.ellavel.wqz.ui.fragment.Wqz01Fragment;
import com.ellavel.wqz.ui.fragment.Wqz21Fragment;
import com.ellavel.wqz.ui.fragment.Wqz22Fragment;
import com.ellavel.wqz.ui.fragment.Wqz24Fragment;
import com.ellavel.wqz.ui.fragment.Wqz25Fragment;
import com.ellavel.wqz.ui.fragment.Wqz3Fragment;
import com.ellavel.wqz.ui.fragment.Wqz40Fragment;
import com.ellavel.wqz.ui.fragment.Wqz41Fragment;
import com.ellavel.wqz.ui.fragment.Wqz50Fragment;
import com.ellavel.wqz.ui.fragment.Wqz51Fragment;
import com.ellavel.wqz.ui.fragment.Wqz52Fragment;
import com.ellavel.wqz.ui.fragment.Wqz6Fragment;
import com.ellavel.wqz.ui.widget.slidingmenu.SlidingMenu;
import com.ellavel.wqz.util.LogUtils;
import com.ellavel.wqz.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * The activity is itself the Callback<WqzUpdate>, so success and failure near the end of the class
 * handle the update-check response.
 */
public class HomeActivity extends ActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener,Callback<WqzUpdate> {

	/**
	 * Intent extra and saved-state keys for the top category index and the sub-entry index;
	 * btn_return reuses them to reopen this screen at category 2, entry 0.
	 */
	public static final String KEY_INDEX_1 = "key_index_1";
	public static final String KEY_INDEX_2 = "key_index_2";

	private static final String TAG = LogUtils.makeLogTag("HomeActivity");
	/**
	 * True when the starting intent carried flagBoolean; replace() then shows the pre-application
	 * form with the intent's extras for category 2. It is not saved in onSaveInstanceState, so a
	 * recreated activity starts with it false, and choosing another top category clears it.
	 */
	private boolean flagBoolean;
	@Override
	public boolean hasActionBar() {
		return false;
	}

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the two indices survive recreation; onCreate reads them back and replace() rebuilds
		// the fragment from them.
		outState.putInt(KEY_INDEX_1, mIndex1);
		outState.putInt(KEY_INDEX_2, mIndex2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Collapses the second-level list each time the screen returns to the foreground.
		setTitleStatus(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// A fresh start takes the indices from the intent, defaulting to 0 (first category, first
		// entry); a restart takes them from the saved bundle instead and leaves flagBoolean false.
		if (savedInstanceState == null) {
			mIndex1 = getIntent().getIntExtra(KEY_INDEX_1, 0);
			mIndex2 = getIntent().getIntExtra(KEY_INDEX_2, 0);
			flagBoolean = getIntent().getBooleanExtra("flagBoolean", false);
		} else {
			mIndex1 = savedInstanceState.getInt(KEY_INDEX_1, 0);
			mIndex2 = savedInstanceState.getInt(KEY_INDEX_2, 0);
		}

		// set content view
		mSlidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
		// LEFT_RIGHT lets the layout carry both the category menu (setMenu) and the account menu
		// (setSecondaryMenu).
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setFadeEnabled(false);
		mSlidingMenu.setShadowDrawable(null);
		mSlidingMenu.setBehindScrollScale(0.5f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// set left menu
		mMenuLeftView = LayoutInflater.from(this).inflate(
				R.layout.activity_home_left, null);
		mMenuListView = (ListView) mMenuLeftView.findViewById(R.id.list_menu);
		mMenuAdapter = new MenuAdapter();
		mMenuListView.setAdapter(mMenuAdapter);
		mMenuListView.setOnItemClickListener(this);
		mSlidingMenu.setBehindWidthRes(R.dimen.sliding_menu_left_width);
		mSlidingMenu.setMenu(mMenuLeftView);

		// set center content
		mContentView = LayoutInflater.from(this).inflate(
				R.layout.activity_home_content, null);
		mTitleView = (TextView) mContentView.findViewById(R.id.title);
		mMenu2ListView = (ListView) mContentView.findViewById(R.id.list_menu_2);
		mApplyAgreement = mContentView.findViewById(R.id.apply_agreement);

		mMenu2Adapter = new Menu2Adapter();
		mMenu2ListView.setAdapter(mMenu2Adapter);
		mMenu2ListView.setOnItemClickListener(this);

		mContentView.findViewById(R.id.tap_bannr1).setOnClickListener(this);
		mContentView.findViewById(R.id.tap_bannr2).setOnClickListener(this);
		mContentView.findViewById(R.id.menu).setOnClickListener(this);
		mContentView.findViewById(R.id.ic_back).setOnClickListener(this);
		mContentView.findViewById(R.id.btn_return).setOnClickListener(this);
		mContentView.findViewById(R.id.menu_2).setOnClickListener(this);
		mContentView.findViewById(R.id.menu_user).setOnClickListener(this);
		mContentView.findViewById(R.id.btn_user).setOnClickListener(this);

		mContentView.findViewById(R.id.menu1_ok).setOnClickListener(this);
		mContentView.findViewById(R.id.menu2_ok).setOnClickListener(this);
		mContentView.findViewById(R.id.menu3_ok).setOnClickListener(this);

		mContentView.findViewById(R.id.title).setOnClickListener(this);
		mContentView.findViewById(R.id.ic_back).setOnClickListener(this);

		mContentView.findViewById(R.id.apply_wqysq).setOnClickListener(this);
		mContentView.findViewById(R.id.apply_cypxsq).setOnClickListener(this);
		mContentView.findViewById(R.id.apply_cybzsq).setOnClickListener(this);
		mSlidingMenu.setContent(mContentView);

		// set right menu
		mMenuRightView = LayoutInflater.from(this).inflate(
				R.layout.activity_home_right, null);
		mMenuRightView.findViewById(R.id.user).setOnClickListener(this);
		mMenuRightView.findViewById(R.id.apply).setOnClickListener(this);
		mMenuRightView.findViewById(R.id.feedback).setOnClickListener(this);
		mMenuRightView.findViewById(R.id.about).setOnClickListener(this);
		mMenuRightView.findViewById(R.id.settings).setOnClickListener(this);
		mSlidingMenu
				.setBehindSecondaryWidthRes(R.dimen.sliding_menu_right_width);
		mSlidingMenu.setSecondaryMenu(mMenuRightView);

		// Found through the activity rather than through mMenuRightView; its tag, "in" or "out",
		// is the login flag that the apply actions check.
		mUserName = (TextView) findViewById(R.id.user);

		ButterKnife.inject(this);

		// Must come after mIndex1 and mIndex2 are set; getTitle throws if mIndex2 is past the
		// chosen category's entry count.
		mTitleView.setText(Category.getTitle(mIndex1, mIndex2));

		// Fire-and-forget lookups: each stores its result in the default preferences when it
		// arrives, and failures are ignored, so values cached earlier stay in place.
		getCitys();
		getGSSs();
		getYear();
		getTags();
		
		// Marks the user as logged in when account info is present; when it is null, the view
		// keeps its layout text and tag until onSharedPreferenceChanged sets them.
		WqzLogin bi = getAccountBaseInfo();
		if (bi != null) {
			mUserName.setText(bi.list.loginname);
			mUserName.setTag("in");
		}
		// Registered before replace() so that later account changes update mUserName; unregistered
		// in onDestroy.
		getDefaultSpf().registerOnSharedPreferenceChangeListener(this);
		replace(mIndex1, mIndex2);
		// Restores the running cacheSize that the exit dialog in onKeyDown persisted; the stored
		// string defaults to "0" on first run. replace() on the line above has already run, so the
		// value parsed here overwrites the increment it made.
		WqzApplication.cacheSize = Double.parseDouble(getDefaultSpf().getString("cachesize", "0"));
	}

	@Override
	protected void onClickBack(View v) {
		finish();
		super.onClickBack(v);
	}

	/**
	 * Fetches two city lists, "pxh" and "zh", and caches each as JSON under "citys" and
	 * "zh_citys". commit() writes synchronously, so the write runs on a new thread rather than
	 * inside the callback.
	 */
	public void getCitys() {
		WqzClient.newInstance(this).getCity("pxh", new Callback<WqzCity>() {
			@Override
			public void success(final WqzCity wqzCity, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("citys", new Gson().toJson(wqzCity, WqzCity.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
		WqzClient.newInstance(this).getCity("zh", new Callback<WqzCity>() {
			@Override
			public void success(final WqzCity wqzCity, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("zh_citys", new Gson().toJson(wqzCity, WqzCity.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Same caching pattern for the WqzGs list, stored under "gsss".
	 */
	public void getGSSs() {
		WqzClient.newInstance(this).getGs(new Callback<WqzGs>() {
			@Override
			public void success(final WqzGs wqzGs, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("gsss", new Gson().toJson(wqzGs , WqzGs.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Caches the year list under "years", using the same worker-thread commit.
	 */
	public void getYear() {
		WqzClient.newInstance(this).getYear(new Callback<WqzYear>() {
			@Override
			public void success(final WqzYear wqzYear, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("years", new Gson().toJson(wqzYear ,WqzYear.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Caches the tag lists for "zh" and "pxh" under "zh_tags" and "pxh_tags".
	 */
	public void getTags() {
		WqzClient.newInstance(this).getTags("zh", new Callback<WqzTag>() {
			@Override
			public void success(final WqzTag wqzTag, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("zh_tags", new Gson().toJson(wqzTag, WqzTag.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
		WqzClient.newInstance(this).getTags("pxh", new Callback<WqzTag>() {
			@Override
			public void success(final WqzTag wqzTag, Response response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getDefaultSpf().edit().putString("pxh_tags", new Gson().toJson(wqzTag, WqzTag.class)).commit();
					}
				}).start();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * peekDecorView returns null before the window's decor exists; in that case there is no window
	 * token to hide the keyboard from, and nothing is done.
	 */
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		// Each click first dismisses the soft keyboard.
		hideInputMethod();
		switch (v.getId()) {
		case R.id.menu:
		case R.id.menu_2:
			mSlidingMenu.toggle();
			break;
		case R.id.btn_user:
		case R.id.menu_user:
			mSlidingMenu.toggleSecondaryMenu();
			break;
		case R.id.title:
			// The second-level list only opens for categories with at least two entries; category
			// 2 has one, so tapping its title does nothing.
			if (mMenu2ListView.getAdapter().getCount() >= 2) {
				setTitleStatus(mMenu2ListView.getVisibility() == View.VISIBLE ? false
						: true);
			}
			break;
		// Each apply_* case hides the list, shows its own explanation panel (konw1, konw2 or
		// konw3), swaps banner 1 for banner 2, and shows only the matching heading and confirm
		// button.
		case R.id.apply_wqysq:// 微企预申请
			mContentView.findViewById(R.id.listitem).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw1).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.tap_bannr1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.tap_bannr2).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.title_name1).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.menu1_ok)
					.setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.title_name2).setVisibility(View.GONE);
			mContentView.findViewById(R.id.title_name3).setVisibility(View.GONE);
			break;
		case R.id.apply_cypxsq:// 创业培训
			mContentView.findViewById(R.id.listitem).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw2).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.tap_bannr1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.tap_bannr2).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.title_name2).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.title_name1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.title_name3).setVisibility(View.GONE);
			mContentView.findViewById(R.id.menu2_ok)
					.setVisibility(View.VISIBLE);
			break;
		case R.id.apply_cybzsq: // 创业补助
			mContentView.findViewById(R.id.listitem).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw3).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.tap_bannr1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.tap_bannr2).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.title_name1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.title_name2).setVisibility(View.GONE);
			mContentView.findViewById(R.id.title_name3).setVisibility(
					View.VISIBLE);
			mContentView.findViewById(R.id.menu3_ok)
					.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_return: // 返回(微企申请)
			// Reopens this activity at category 2, entry 0 without flagBoolean, so the new
			// instance has isTwo false and shows the agreement view instead of a form.
			Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
			intent.putExtra(KEY_INDEX_1, 2);
			intent.putExtra(KEY_INDEX_2, 0);
			startActivity(intent);
			finish();
			break;
		case R.id.ic_back: // 返回（浮页）
			// Restores the list state that the apply_* cases replaced.
			mContentView.findViewById(R.id.listitem).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.konw1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw2).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw3).setVisibility(View.GONE);
			mContentView.findViewById(R.id.tap_bannr1)
					.setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.tap_bannr2).setVisibility(View.GONE);
			break;
		case R.id.menu1_ok: // （浮页）微企预申请
			// Login is read from mUserName's tag. When logged in, isTwo is set so that a later
			// replace() for category 2 shows a form rather than the agreement, and the menu button
			// is swapped for btn_return. Otherwise a dialog offers to open SignInActivity.
			if ("in".equals(mUserName.getTag())) {
				isTwo = true;
				mApplyAgreement.setVisibility(View.GONE);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container,
								Wqz21Fragment.newFragment(null)).commit();
				mTitleView.setText("微企预申请");
				mContentView.findViewById(R.id.menu).setVisibility(View.GONE);
				mContentView.findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
			}else {
				showAlertDialog("请先登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HomeActivity.this,
								SignInActivity.class));
						dismissAlertDialog();
					}
				});
			}
			break;
		case R.id.menu2_ok:// （浮页）创业培训申请 
			// Same flow as menu1_ok, opening the training application form Wqz24Fragment.
			if ("in".equals(mUserName.getTag())) {
				isTwo = true;
				mApplyAgreement.setVisibility(View.GONE);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container,
								Wqz24Fragment.newFragment(null)).commit();
				mTitleView.setText("创业培训申请");
				mContentView.findViewById(R.id.menu).setVisibility(View.GONE);
				mContentView.findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
			}else {
				showAlertDialog("请先登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HomeActivity.this,
								SignInActivity.class));
						dismissAlertDialog();
					}
				});
			}
			break;
		case R.id.menu3_ok:// （浮页）创业补助申请
			// Same flow, opening Wqz25Fragment. Unlike the other two confirm cases, this one also
			// resets the overlay to the list state afterwards, whether or not the user is logged
			// in.
			if ("in".equals(mUserName.getTag())) {
				isTwo = true;
				mApplyAgreement.setVisibility(View.GONE);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container,
								Wqz25Fragment.newFragment(null)).commit();
				mTitleView.setText("创业补助申请");
				mContentView.findViewById(R.id.menu).setVisibility(View.GONE);
				mContentView.findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
			}else {
				showAlertDialog("请先登录",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HomeActivity.this,SignInActivity.class));
						dismissAlertDialog();
					}
				});
			}
			// 同时将浮页恢复为列表状态
			mContentView.findViewById(R.id.listitem).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.konw1).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw2).setVisibility(View.GONE);
			mContentView.findViewById(R.id.konw3).setVisibility(View.GONE);
			mContentView.findViewById(R.id.tap_bannr1)
					.setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.tap_bannr2).setVisibility(View.GONE);
			break;
		case R.id.user:
			// v is the same user view as mUserName, so both branches follow the login tag.
			if ("in".equals(v.getTag())) {
				startActivity(new Intent(this, ProfileActivity.class));
			} else {
				startActivity(new Intent(this, SignInActivity.class));
			}
			break;
		case R.id.apply:
			if ("in".equals(findViewById(R.id.user).getTag())) {
				startActivity(new Intent(this, ApplyActivity.class));
			} else {
				startActivity(new Intent(this, SignInActivity.class));
			}
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// Picking a top category closes the left menu. The rest only runs when the category
		// changes, so tapping the current category again keeps the fragment already shown.
		case R.id.list_menu:
			mSlidingMenu.toggle();
			if (mIndex1 != position) {
				mIndex1 = position;
				// The sub-entry resets to 0 because the new category may have fewer entries. Both
				// adapters are refreshed because the second list's rows and count depend on
				// mIndex1, and flagBoolean is cleared so the intent's extras are not reused.
				mIndex2 = 0;

				mTitleView.setText(Category.getTitle(mIndex1, mIndex2));
				mMenuAdapter.notifyDataSetChanged();
				mMenu2Adapter.notifyDataSetChanged();
				setTitleStatus(false);
				flagBoolean = false;
				replace(mIndex1, mIndex2);
			}
			break;
		case R.id.list_menu_2:
			// Selecting the current sub-entry again still rebuilds the fragment.
			mIndex2 = position;
			setTitleStatus(false);
			mMenu2Adapter.notifyDataSetChanged();
			mTitleView.setText(Category.getTitle(mIndex1, mIndex2));
			replace(mIndex1, mIndex2);
			break;
		default:
			break;
		}
	}

	/**
	 * Parallel lookup tables: TITLES[i] names top category i, TITLES_i lists its entries, and
	 * TITLES_i_CATEGORY holds the category code for each entry at the same position. For example,
	 * getTitle(3, 1) is "培训服务" and getCategory(3, 1) is "pxjs".
	 */
	public static class Category {
		public static final String[] TITLES = { "政经新闻", "创业活动", "微企申请",
				"助力微企", "投融资指南", "在线互动", "办事指南" };

		public static final String[] TITLES_0 = { "政策动态", "产经解读", "市场商机"};
		public static final String[] TITLES_0_CATEGORY = { "zcdt", "cjjd","scsj"};
		public static final String[] TITLES_1 = { "优质产品", "优质项目", "优质微企" };
		public static final String[] TITLES_1_CATEGORY = { "yzcp", "yzxm","yzwq" };
		public static final String[] TITLES_2 = { "微企预申请"};
		public static final String[] TITLES_2_CATEGORY = { "","",""};
		public static final String[] TITLES_3 = { "融资服务", "培训服务", "代帐服务",
				"展会服务" };
		public static final String[] TITLES_3_CATEGORY = { "rzjs", "pxjs", "dzjs",
				"zhjs" };
		public static final String[] TITLES_4 = { "技巧与知识", "投资机构", "银行介绍" };
		public static final String[] TITLES_4_CATEGORY = { "jqzs", "tzjg", "yhjg",};
		public static final String[] TITLES_5 = { "在线调研", "官方微博", "在线问答"};
		public static final String[] TITLES_5_CATEGORY = { "vote", "","ask"};
		public static final String[] TITLES_6 = { "工商机构", "孵化园", "政府机构" };
		public static final String[] TITLES_6_CATEGORY = { "gsjg", "fhy", "zfjg" };

		/**
		 * A top index outside 0-6 gives 0 entries, so Menu2Adapter shows an empty list for it.
		 */
		public static int getCount(int index1) {
			switch (index1) {
			case 0:
				return TITLES_0.length;
			case 1:
				return TITLES_1.length;
			case 2:
				return TITLES_2.length;
			case 3:
				return TITLES_3.length;
			case 4:
				return TITLES_4.length;
			case 5:
				return TITLES_5.length;
			case 6:
				return TITLES_6.length;
			default:
				break;
			}
			return 0;
		}

		/**
		 * An out-of-range index1 yields "", but index2 is not checked: it must be below
		 * getCount(index1), or the array access throws.
		 */
		public static String getTitle(int index1, int index2) {
			switch (index1) {
			case 0:
				return TITLES_0[index2];
			case 1:
				return TITLES_1[index2];
			case 2:
				return TITLES_2[index2];
			case 3:
				return TITLES_3[index2];
			case 4:
				return TITLES_4[index2];
			case 5:
				return TITLES_5[index2];
			case 6:
				return TITLES_6[index2];
			default:
				break;
			}
			return "";
		}

		/**
		 * Category 2 always returns its first code, whatever index2 is. Some codes are empty
		 * strings, such as entry 1 of category 5, which replace() serves with Wqz51Fragment
		 * without passing any code.
		 */
		public static String getCategory(int index1, int index2) {
			switch (index1) {
			case 0:
				return TITLES_0_CATEGORY[index2];
			case 1:
				return TITLES_1_CATEGORY[index2];
			case 2:
				return TITLES_2_CATEGORY[0];
			case 3:
				return TITLES_3_CATEGORY[index2];
			case 4:
				return TITLES_4_CATEGORY[index2];
			case 5:
				return TITLES_5_CATEGORY[index2];
			case 6:
				return TITLES_6_CATEGORY[index2];
			default:
				break;
			}
			return "";
		}

	}

	/**
	 * Current top category (row in the left list) and sub-entry (row in the second list); together
	 * they drive the titles, the adapter highlighting and replace().
	 */
	private int mIndex1 = 0;
	private int mIndex2 = 0;
	private TextView mTitleView;

	private View mContentView;
	/**
	 * Agreement view shown for category 2 until an application is started; replace() hides it
	 * first on every switch.
	 */
	private View mApplyAgreement;

	private ListView mMenuListView;
	private View mMenuLeftView;
	private View mMenuRightView;
	private MenuAdapter mMenuAdapter;

	/**
	 * Row holder for the left list; its fields are bound from the row view by ButterKnife.inject.
	 */
	static class ViewHolder {

		@InjectView(R.id.menu_title)
		TextView title;
		@InjectView(R.id.menu_driver)
		ImageView driver;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Left-list adapter with one row per TITLES entry; getItem returns null, so callers work from
	 * the position.
	 */
	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Category.TITLES.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_menu, parent, false);
			}
			// The holder is cached in the row's tag, so a recycled convertView skips the view
			// lookups.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// Both branches set the driver visibility, background and text color, because a
			// recycled row may still carry the selected styling from its previous position.
			if (position == mIndex1) {
				holder.driver.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.list_menu_bg_s);
				holder.title.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.list_menu_title_s));
			} else {
				holder.driver.setVisibility(View.INVISIBLE);
				convertView.setBackgroundResource(R.drawable.btn_list_item);
				holder.title.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.list_menu_title));
			}
			holder.title.setText(Category.TITLES[position]);

			return convertView;
		}

	}

	/**
	 * Row holder for the second list, binding only the title.
	 */
	static class ViewHolder2 {

		@InjectView(R.id.menu_title)
		TextView title;

		ViewHolder2(View view) {
			ButterKnife.inject(this, view);
		}
	}

	private ListView mMenu2ListView;
	private Menu2Adapter mMenu2Adapter;

	private class Menu2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the current top category, which is why onItemClick refreshes this
			// adapter when mIndex1 changes.
			return Category.getCount(mIndex1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_menu_2, parent, false);
			}
			ViewHolder2 holder = (ViewHolder2) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder2(convertView);
				convertView.setTag(holder);
			}
			// Only the text color marks the selected entry; both branches set it so that recycled
			// rows do not keep an old highlight.
			if (position == mIndex2) {
				holder.title.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.list_menu_title_s));
			} else {
				holder.title.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.list_menu_title));
			}
			holder.title.setText(Category.getTitle(mIndex1, position));
			return convertView;
		}

	}

	/**
	 * Touch-down and touch-up coordinates that onTouchEvent uses to detect a swipe.
	 */
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	/**
	 * Set by the menu*_ok confirm buttons and cleared by every other category in replace(); for
	 * category 2, replace() shows a form only when this flag or flagBoolean is true.
	 */
	private boolean isTwo = false;

	/**
	 * Swaps the fragment in R.id.container for the given indices. Most categories pass the
	 * category code and getLoadId; category 2 instead chooses between the forms and the agreement
	 * view, and categories 4 and 5 pick different fragment classes by entry.
	 */
	private void replace(int index1, int index2) {
		if (mApplyAgreement.getVisibility() == View.VISIBLE) {
			mApplyAgreement.setVisibility(View.GONE);
		}
		// Adds a random amount in [0, 0.04) to the shared cacheSize on every switch; onKeyDown
		// persists the total on exit.
		WqzApplication.cacheSize += Math.random()/25;
		switch (index1) {
		case 0:
			isTwo = false;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.container,
							Wqz00Fragment.newFragment(
									Category.getCategory(index1, index2),
									getLoadId(index1, index2))).commit();
			break;
		case 1:
			isTwo = false;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.container,
							Wqz01Fragment.newFragment(
									Category.getCategory(index1, index2),
									getLoadId(index1, index2))).commit();
			break;
		case 2:
			// For category 2, entry 0 gets Wqz21Fragment, carrying the intent's extras only when
			// the activity was started with flagBoolean; other entries get Wqz22Fragment. Without
			// either flag only the agreement view is shown, and the container keeps its previous
			// fragment.
			if (isTwo || flagBoolean) {
				if (index2 == 0) {
					Bundle b = null;
					if(flagBoolean){
						b = getIntent().getExtras();
					}
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.container, Wqz21Fragment.newFragment(b))
							.commit();
				} else {
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container, new Wqz22Fragment())
							.commit();
				}
			}else {
				mApplyAgreement.setVisibility(View.VISIBLE);
			}
			// Category 2 has no second-level list, so the list is collapsed here, and
			// setTitleStatus also drops the title arrow for this category.
			setTitleStatus(false);
			break;
		case 3:
			isTwo = false;
			// Category 3 passes only the entry index; the fragment gets no category code and no
			// load id.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container,Wqz3Fragment.newFragment(index2))
					.commit();
			break;
		case 4:
			isTwo = false;
			// Entry 0 uses Wqz40Fragment, and entries 1 and 2 share Wqz41Fragment, each receiving
			// its own code and load id.
			if (index2 == 0) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.container,
								Wqz40Fragment.newFragment(Category.getCategory(
										index1, index2),
										getLoadId(index1, index2))).commit();

			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.container,
								Wqz41Fragment.newFragment(Category.getCategory(
										index1, index2),
										getLoadId(index1, index2))).commit();

			}
			break;
		case 5:
			isTwo = false;
			// Entry 0 uses Wqz50Fragment with code "vote", entry 1 uses Wqz51Fragment with no
			// arguments, and entry 2 or any higher index uses Wqz52Fragment.
			if (index2 == 0) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.container,
								Wqz50Fragment.newFragment(Category.getCategory(
										index1, index2),
										getLoadId(index1, index2))).commit();
			} else if (index2 == 1) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container, new Wqz51Fragment())
						.commit();
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.container,
								Wqz52Fragment.newFragment(Category.getCategory(
										index1, index2),
										getLoadId(index1, index2))).commit();
			}
			break;
		case 6:
			isTwo = false;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.container,
							Wqz6Fragment.newFragment(
									Category.getCategory(index1, index2),
									getLoadId(index1, index2))).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the id by concatenating the digit "1", index1 and index2, so (4, 2) gives 142 and (0,
	 * 1) gives 101. A negative index breaks the parse: (-1, 0) gives "1-10", and the id falls back
	 * to 0.
	 */
	private int getLoadId(int index1, int index2) {
		int id = 0;
		try {
			id = Integer.parseInt("1" + index1 + index2);
		} catch (Exception e) {

		}
		return id;
	}

	/**
	 * Shows or hides the second-level list and puts the matching up or down arrow to the right of
	 * the title; setCompoundDrawables needs the drawable's bounds set first. For category 2 the
	 * arrow is removed, since that category has no list to open.
	 */
	private void setTitleStatus(boolean up) {
		if (up) {
			mMenu2ListView.setVisibility(View.VISIBLE);
			
			Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_up); 
			//这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()); 
			mTitleView.setCompoundDrawables(null,
			                            null, drawable, null);
		} else {
			// INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
			mMenu2ListView.setVisibility(View.INVISIBLE);
			
			Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_down); 
			//这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()); 
			mTitleView.setCompoundDrawables(null,
			                            null, drawable, null);
		}
		if(mIndex1 == 2){
			mTitleView.setCompoundDrawables(null,
			                            null, null, null);
		}
	}

	private TextView mUserName;

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Only account changes matter here. A null account resets the label and marks the user
		// "out", which sends the apply actions to sign-in.
		if ("account_base_info".equals(key)) {
			WqzLogin bi = getAccountBaseInfo();
			if (bi != null) {
				mUserName.setText(bi.list.loginname);
				mUserName.setTag("in");
			} else {
				mUserName.setText("点击登陆");
				mUserName.setTag("out");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so that no preference callbacks reach this
		// activity after it is destroyed.
		getDefaultSpf().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always asks before leaving and returns true, so the default back handling never
		// runs. Confirming saves cacheSize as a string (read back in onCreate), finishes the
		// activity and ends the process with System.exit(0); cancelling does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("您是否要退出微企助")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									getDefaultSpf().edit().putString("cachesize", WqzApplication.cacheSize+"").commit();
									finish();
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN records the start point, and ACTION_UP measures how far the touch moved.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			Log.i("", (y1 - y2) +":" +  (y2 - y1) + ":" + (x1 - x2) + ":" + (x2 - x1));
			// A move of more than 50 px along either axis counts as a swipe and hides the
			// keyboard. For example, down at y 200 and up at y 140 gives 60 and hides it, while a
			// 30 px drift does not.
			if (y1 - y2 > 50 || y2 - y1 > 50 || x1 - x2 > 50
					|| x2 - x1 > 50) {
				hideInputMethod();
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * The progress dialog is dismissed first. An update dialog appears only when the response
	 * succeeds and available is 1; otherwise the response's msg is shown as a toast.
	 */
	@Override
	public void success(final WqzUpdate wqzUpdate, Response response) {
		dismissProgressDialog();
		if(wqzUpdate.isSuccess() && wqzUpdate.available == 1){
			// force 1 gives a non-cancelable dialog with only a confirm button; any other value
			// adds a cancel button that just closes the dialog. Confirming starts the download
			// from update_url.
			if(wqzUpdate.force == 1){
				new AlertDialog.Builder(this)
				.setTitle("更新提示")
				.setMessage(wqzUpdate.alert)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								getFileFromURI(null,wqzUpdate.update_url, HomeActivity.this);
							}
						})
						.setCancelable(false).show();
			}else{
				new AlertDialog.Builder(this)
						.setTitle("更新提示")
						.setMessage(wqzUpdate.alert)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										getFileFromURI(null,wqzUpdate.update_url, HomeActivity.this);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		}else{
			makeToast(wqzUpdate.msg);
		}
	}

	@Override
	public void failure(RetrofitError e) {
		// Any network failure of the update check ends in a generic toast.
		dismissProgressDialog();
		makeToast("网络异常");
	}
	/**
	 * 异步下载安装包，完成后安装
	 * */
	public static void getFileFromURI(final ProgressDialog pd,
			final String url, final Context context) {
		// The download runs on its own thread. Looper.prepare lets a Toast be created there, and
		// Looper.loop at the end keeps that thread's message loop running so the toast can be
		// shown.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// Anything other than an http or https URL is rejected with a toast before any
				// connection is made.
				if (!URLUtil.isNetworkUrl(url)) {
					Toast.makeText(context, "错误的下载地址!", 1000).show();
				} else {
					try {
						// The file name is the text after the last "/", with ".apk" appended when
						// missing; for example, ".../wqz_2" becomes "wqz_2.apk". It is written
						// into NetworkUtils.Apkpath, replacing any file with the same name.
						String filename = url.substring(url.lastIndexOf("/") + 1);
						if (!filename.endsWith(".apk")) {
							filename = filename + ".apk";
						}
						URL myURL = new URL(url);
						URLConnection conn = myURL.openConnection();
						conn.setConnectTimeout(20 * 1000);
						conn.connect();
						conn.getHeaderField("Accept-Length");
						InputStream is = conn.getInputStream();
						if (is == null) {
							throw new RuntimeException("获取的InputStream为空");
						}
						File myTempFile = new File(NetworkUtils.Apkpath,
								filename);
						FileOutputStream fos = new FileOutputStream(myTempFile);

						// Copies in 128 KB chunks (512 * 256 bytes) until read returns -1 or 0.
						byte buf[] = new byte[512 * 256];
						int numread = 0, count = 0;
						while ((numread = is.read(buf)) > 0) {
							count += numread;
							fos.write(buf, 0, numread);
						}
						// Failures while closing the streams are only logged, so installation
						// still starts.
						try {
							fos.close();
							is.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// 下载后安装软件
						InstallFile(myTempFile, context);
					} catch (Exception e) {
						// Any failure while connecting, reading or writing ends in this toast, and
						// no install is attempted.
						Toast.makeText(context, "更新版本失败!", 1000).show();
						e.printStackTrace();
					}
				}
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Hands the file to the system with ACTION_VIEW, using a file Uri and the MIME type from
	 * NetworkUtils.getMIMEType, so an app registered for that type opens it.
	 */
	public static void InstallFile(File filepath, Context context) {
		Intent i = new Intent();
		i.setAction(android.content.Intent.ACTION_VIEW);
		String type = NetworkUtils.getMIMEType(filepath);
		i.setDataAndType(Uri.fromFile(filepath), type);
		context.startActivity(i);
	}
}
