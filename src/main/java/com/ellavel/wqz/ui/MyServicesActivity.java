/*
 * Shows one of seven "my services" fragments in the empty layout's container. The fragment is
 * chosen by the intent's integer "action" extra, and the intent's "userId" string is passed to
 * that fragment's newFragment factory. The activity title comes from the "title" extra. The
 * fragment is added only on a first start, so the one the fragment manager restores is not added a
 * second time.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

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

        // A missing "action" extra defaults to 1, so the MyCYPXFragment list is shown in that
        // case.
        int action = getIntent().getIntExtra("action", 1);
        // Recreated from saved state, the fragment manager restores the list already added.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Values 0 to 6 each map to one fragment. Any other value matches no case, so an empty
        // transaction is committed and the container stays blank.
        switch (action) {
            case 0:
                fragmentTransaction.add(R.id.container, MyWQSQFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 1:
                fragmentTransaction.add(R.id.container, MyCYPXFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 2:
                fragmentTransaction.add(R.id.container, MyCYBZFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 3:
                fragmentTransaction.add(R.id.container, MyRZFWFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 4:
                fragmentTransaction.add(R.id.container, MyPXFWFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 5:
                fragmentTransaction.add(R.id.container, MyDZFWFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
            case 6:
                fragmentTransaction.add(R.id.container, MyZHFWFragment.newFragment(getIntent().getStringExtra("userId")));
                break;
        }
        // The commit runs after the switch, so it happens even when no fragment was added.
        fragmentTransaction.commit();
    }
}
