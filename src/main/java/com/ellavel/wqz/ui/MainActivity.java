/*
 * Shows a home screen of six entry buttons and, in the background, refreshes stored "myrz" records
 * and schedules alarms from them. When a stored account exists, onCreate asks WqzClient for the
 * records. On success a worker thread replaces the "myrz" rows of the News provider, and on
 * failure the stored rows are used. In both cases SuccessRZHandler queries the rows whose linkids
 * is "3" and passes them to AlarmTools. Each onResume asks the server for a version check, and
 * this activity is the Callback that shows the update dialog. A button click opens HomeActivity at
 * a pair of tab indexes and finishes this screen.
 */
package com.ellavel.wqz.ui;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzMyrz;
import com.ellavel.wqz.api.WqzUpdate;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.provider.WqzContract;
import com.ellavel.wqz.provider.WqzDatabaseQuery;
import com.ellavel.wqz.util.AlarmTools;
import com.ellavel.wqz.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class MainActivity extends BaseActivity implements Callback<WqzUpdate> {
	private static final String TAG = LogUtils.makeLogTag("MainActivity");
	/**
	 * Cleared in onDestroy so that a version reply arriving later builds no dialog on a finished
	 * activity.
	 */
	private boolean isRunning = true;

	@Override
	protected void onResume() {// 版本更新
		super.onResume();
		// Runs on every resume, not only the first, so coming back to this screen repeats the
		// request; the reply arrives in success or failure below.
		WqzClient.newInstance(this).updateVersion("1.1.0", this);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		// A null account means nothing is requested, so this path neither refreshes stored rows
		// nor sets alarms.
		WqzLogin login = getAccountBaseInfo();//每次开启应用时请求数据
		if(login!=null){
			//当存在用户id时判断该用户是否申请我的融资
		final	Callback<WqzMyrz> callback = new Callback<WqzMyrz>() {

				@Override
				public void success(WqzMyrz wqz, Response response) {
					// An empty or missing list leaves the stored rows and alarms untouched:
					// nothing is deleted and no query runs.
					if (wqz.list==null||wqz.list.isEmpty()) {
					} else {
						// The provider calls run synchronously, so they move to a new thread; that
						// thread prepares its own Looper so the SuccessRZHandler created on it
						// delivers onQueryComplete back to this same thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								Looper.prepare();
								ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
								parse2Insert(operations, wqz.list);
								ContentResolver resolver = getContentResolver();
								try {
									// Old "myrz" rows are deleted before the fresh list is
									// inserted so that records are not stored twice; the delete
									// and the batch are separate calls, so if applyBatch throws,
									// the rows stay deleted.
									resolver.delete(WqzContract.News.CONTENT_URI, "category = ? ", new String[] { "myrz" });
									resolver.applyBatch("com.ellavel.wqz", operations);
									new SuccessRZHandler(getContentResolver()).startQuery(0, null, WqzContract.News.CONTENT_URI, null,
											"category = ? AND linkids = ?", new String[] { "myrz","3" }, "adddate DESC  ");
								} catch (Exception e) {
									e.printStackTrace();
									// Quitting before loop() starts makes loop() return at once,
									// so the thread ends instead of waiting for a query result
									// that was never requested.
									Looper.myLooper().quit();
								}

						      // Blocks this thread until SuccessRZHandler quits the looper after
						      // its result arrives.
						      Looper.loop();
								}
						}).start();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// On a failed request, whatever "myrz" rows were stored earlier are turned
					// into alarms; this handler binds to the Looper of the thread running the
					// callback.
					new SuccessRZHandler(getContentResolver()).startQuery(0, null, WqzContract.News.CONTENT_URI,
							WqzDatabaseQuery.DateQuery.PROJECTION, "category = ? AND linkids = ?",
							new String[] { "myrz","3" }, "adddate DESC  ");
				}
			};
			// The id is made a string by concatenation, e.g. 42 becomes "42".
			WqzClient.newInstance(this).getMyrz(login.list.id+"", callback);
		}
		
		
	}
	
	/**
	 * Turns queried rows back into WqzMyrz.Myrz objects for AlarmTools; it must be built on a
	 * thread with a Looper, which is where onQueryComplete runs.
	 */
	public class SuccessRZHandler extends AsyncQueryHandler {
		public SuccessRZHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			List<WqzMyrz.Myrz> datetimes = new ArrayList<WqzMyrz.Myrz>();
			// A null or empty cursor yields an empty list, and AlarmTools is not called.
			if (cursor == null || 0 >= cursor.getCount()) {
			} else {
				cursor.moveToFirst();
				do {
					WqzMyrz.Myrz myrz = new WqzMyrz.Myrz();
					// Columns are read by fixed index rather than by name, so the values depend on
					// the column order of the cursor handed in; a different projection or table
					// layout shifts every field.
					myrz.id = cursor.getInt(11);
					myrz.money = cursor.getString(6);
					myrz.planpaytime = cursor.getString(7);
					myrz.planpaybacktime = cursor.getString(8);
					myrz.type = cursor.getString(4);
					myrz.memo = cursor.getString(5);
					myrz.pass = cursor.getString(9);
					myrz.feedback = cursor.getString(14);
					cursor.getString(1);
					datetimes.add(myrz);
				} while (cursor.moveToNext());
				if(datetimes.size()!=0){
					new AlarmTools(MainActivity.this).setAlarm(datetimes);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// 查询结果在后台线程的Looper上送达时，结束该线程
			if (getLooper() != Looper.getMainLooper()) {
				getLooper().quit();
			}
		}
	}

	
	/**
	 * Appends one insert per record to the caller's list and returns that same list. Each row gets
	 * category "myrz" and a new_id of the id plus "_myrz", e.g. id 7 gives "7_myrz". The record
	 * fields go into generic News columns, which SuccessRZHandler reads back by position.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> operations,
			List<WqzMyrz.Myrz> newsList) {

		for (WqzMyrz.Myrz myrz : newsList) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(WqzContract.News.CONTENT_URI);
			builder.withValue("new_id", myrz.id + "_myrz");
			builder.withValue("category", "myrz");
			builder.withValue("quote", myrz.money);
			builder.withValue("author", myrz.planpaytime);
			builder.withValue("keyword", myrz.planpaybacktime);
			builder.withValue("title", myrz.type);
			builder.withValue("des", myrz.memo);
			// pass is stored as linkids, the column the alarm query filters on with the value "3".
			builder.withValue("linkids", myrz.pass);
			builder.withValue("areaid", myrz.status);
			builder.withValue("adddate", myrz.adddate);
			builder.withValue("tag", myrz.id);
			builder.withValue("dig", myrz.feedback);
			operations.add(builder.build());
		}
		return operations;
	}
	
	/**
	 * Each button sets a pair of extras, key_index_1 and key_index_2, for HomeActivity, e.g.
	 * ic_main_2 sends 3 and 2 and ic_main_5 sends 0 and 0; an unknown id still starts HomeActivity
	 * but without extras.
	 */
	@OnClick({ R.id.ic_main_0, R.id.ic_main_1, R.id.ic_main_2, R.id.ic_main_3, R.id.ic_main_4, R.id.ic_main_5 })
	void onClick(View v) {
		Intent it = new Intent(MainActivity.this, HomeActivity.class);
		switch (v.getId()) {
		case R.id.ic_main_0:
			it.putExtra("key_index_1", 2);
			it.putExtra("key_index_2", 0);
			break;
		case R.id.ic_main_1:
			it.putExtra("key_index_1", 3);
			it.putExtra("key_index_2", 0);
			break;
		case R.id.ic_main_2:
			it.putExtra("key_index_1", 3);
			it.putExtra("key_index_2", 2);
			break;
		case R.id.ic_main_3:
			it.putExtra("key_index_1", 3);
			it.putExtra("key_index_2", 1);
			break;
		case R.id.ic_main_4:
			it.putExtra("key_index_1", 3);
			it.putExtra("key_index_2", 3);
			break;
		case R.id.ic_main_5:
			it.putExtra("key_index_1", 0);
			it.putExtra("key_index_2", 0);
			break;
		default:
			break;
		}
		startActivity(it);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Finishing removes this screen from the back stack, so pressing back in HomeActivity does
		// not return here.
		finish();
	}

	@Override
	public void success(final WqzUpdate wqzUpdate, Response response) {
		// Only a reply with available equal to 1 prompts. With force equal to 1 the dialog has no
		// cancel button and cannot be dismissed; otherwise a cancel button closes it without
		// action.
		dismissProgressDialog();
		if (isRunning && wqzUpdate.available == 1) {
			if (wqzUpdate.force == 1) {
				// The only way out of this dialog is to confirm, which starts the download of
				// update_url through HomeActivity.getFileFromURI.
				new AlertDialog.Builder(this)
				.setTitle("有新版本啦!")
				.setMessage(wqzUpdate.alert)
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HomeActivity.getFileFromURI(null,wqzUpdate.update_url,MainActivity.this);
						}
				}).setCancelable(false).show();
			} else {
				new AlertDialog.Builder(this)
				.setTitle("有新版本啦!")
				.setMessage(wqzUpdate.alert)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								HomeActivity.getFileFromURI(null,wqzUpdate.update_url,MainActivity.this);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
			}
		}
	}

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		// A failed version request, whatever the cause, only shows a toast.
		makeToast("网络异常");
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that any update reply after this point is ignored.
		isRunning = false;
		super.onDestroy();
	}
}
