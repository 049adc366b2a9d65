/*
 * Shows the signed-in account's login name and handles three account actions: editing info,
 * changing the password and signing out. The account comes from getAccountBaseInfo(). When it is
 * null, the activity finishes. A listener on the default shared preferences reloads the account
 * whenever the "account_base_info" key changes. Signing out clears that key, deletes every row of
 * the "news" table and closes the screen.
 */
package com.ellavel.wqz.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.provider.WqzDatabaseHelper;

import welmenix.wqz.R;

public class ProfileActivity extends ActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	WqzLogin account;

    @InjectView(R.id.account_name)
	TextView mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

		setTitle("账号");
        ButterKnife.inject(this);
        
        // If initAccount finishes the activity, onCreate still registers the listener, and
        // onDestroy later removes it.
        initAccount();
        
		getDefaultSpf().registerOnSharedPreferenceChangeListener(this);
    }

    @OnClick({R.id.account_info,
			R.id.account_update_pwd,
			R.id.account_sign_out})
    void click(View v){
    	Intent intent = new Intent();
        switch (v.getId()){
	        case R.id.account_info:
	        	intent.setClass(this,UpgradeAccountActivity.class);
	        	// The id is passed as a String, while the login name is passed as is.
	        	intent.putExtra("uid", account.list.id+"");
	        	intent.putExtra("uname", account.list.loginname);
	        	startActivity(intent);
	            break;
	        case R.id.account_update_pwd:
	        	intent.setClass(this,UpdatePWDActivity.class);
	        	intent.putExtra("uid", account.list.id+"");
	        	startActivity(intent);
				break;
	        case R.id.account_sign_out:
				// Unregistering first keeps the null write below from calling back into
				// initAccount.
				getDefaultSpf().unregisterOnSharedPreferenceChangeListener(this);
				getDefaultSpf().edit().putString("account_base_info", null).commit();
				WqzDatabaseHelper helper = new WqzDatabaseHelper(this);
				SQLiteDatabase db = helper.getWritableDatabase();
				// A null where clause deletes every row in the table.
				db.delete("news", null, null);
				db.close();
				finish();
	            break;
        }
    }

    public void initAccount(){
    	account = getAccountBaseInfo();
    	// Returning here keeps mName from being set with a null account.
    	if(account == null){
			finish();
			return;
		}
    	mName.setText(account.list.loginname);
    }
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to any other key are ignored.
		if("account_base_info".equals(key)){
			initAccount();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This pairs with the registration in onCreate, so the preferences stop calling back into
		// a destroyed activity.
		getDefaultSpf().unregisterOnSharedPreferenceChangeListener(this);
	}
}
