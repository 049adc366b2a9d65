/*
 * Hosts one list fragment for the current user, chosen by the action extra (0 to 6) that
 * ApplyActivity sends, and titles the screen with the title extra. The fragment is added to the
 * container only on first creation, and each fragment is built from the userId extra.
 */
package com.ellavel.wqz.ui.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ellavel.wqz.ui.ActionBarActivity;
import com.ellavel.wqz.ui.fragment.MyCYBZFragment;
import com.ellavel.wqz.ui.fragment.MyCYPXFragment;
import com.ellavel.wqz.ui.fragment.MyDZFWFragment;
import com.ellavel.wqz.ui.fragment.MyPXFWFragment;
import com.ellavel.wqz.ui.fragment.MyRZFWFragment;
import com.ellavel.wqz.ui.fragment.MyWQSQFragment;
import com.ellavel.wqz.ui.fragment.MyZHFWFragment;

import welmenix.wqz.R;

public class MyServicesActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);
		setTitle(getIntent().getStringExtra("title"));
		// A missing action extra falls back to 1, which selects MyCYPXFragment.
		int action = getIntent().getIntExtra("action", 1);
		// Recreated from saved state, the fragment manager restores the list already added.
		if (savedInstanceState != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// An action outside 0 to 6 matches no case, so the transaction commits with nothing added
		// and the container stays empty.
		switch (action) {
		case 0:
			// 微企预申请
			transaction.add(R.id.container, MyWQSQFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 1:
			// 创业培训
			transaction.add(R.id.container, MyCYPXFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 2:
			// 创业补助
			transaction.add(R.id.container, MyCYBZFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 3:
			// 融资服务
			transaction.add(R.id.container, MyRZFWFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 4:
			// 培训
			transaction.add(R.id.container, MyPXFWFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 5:
			// 代帐服务
			transaction.add(R.id.container, MyDZFWFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		case 6:
			// 展会服务
			transaction.add(R.id.container, MyZHFWFragment.newFragment(getIntent().getStringExtra("userId")));
			break;
		}
		transaction.commit();

	}
}
