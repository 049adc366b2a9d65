/*
 * Shows a two-tab header whose labels come from one of four fixed title pairs, chosen by the
 * index2 argument, and hosts each tab's page as a child fragment in R.id.container. newFragment
 * stores the index in the arguments, and onCreateView reads it back and styles tab1 as selected.
 * onViewCreated then loads tab1's list, a Wqz30Fragment for category (3, index2). Each click
 * restyles both tabs and swaps the child: tab1 reloads that list, and tab2 opens a page chosen by
 * index2, which for indexes 0 and 2 needs a signed-in account whose type is not 0.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpgradeAccountActivity;
import com.ellavel.wqz.util.LogUtils;

import welmenix.wqz.R;

public class Wqz3Fragment extends BaseFragment
        implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag("Wqz3Fragment");

    /**
     * Label pairs for the two tabs: element 0 labels tab1 and element 1 labels tab2, and the array
     * suffix is the mIndex2 value (0 to 3) that selects it.
     */
    public static class News3Category {
        public static final String[] TITLES_0 = {"融资介绍", "融资申请"};
        public static final String[] TITLES_1 = {"培训介绍", "培训申请"};
        public static final String[] TITLES_2 = {"代帐介绍", "代帐申请"};
        public static final String[] TITLES_3 = {"展会介绍", "展会申请"};
    }

    /**
     * Argument key written by newFragment and read back in onCreateView.
     */
    private static final String KEY_INDEX2 = "key_index2";

    /**
     * Picks the title pair, the category and loader id for tab1, and the page tab2 opens; a value
     * outside 0 to 3 keeps the layout's own tab texts, and tab2 then only restyles the tabs.
     */
    private int mIndex2;

    private TextView mTab1View;
    private TextView mTab2View;
    /**
     * Kept so a tab switch only edits bottomMargin and hands the same object back through
     * setLayoutParams.
     */
    private LinearLayout.LayoutParams mTab1LP;
    private LinearLayout.LayoutParams mTab2LP;

    /**
     * Bottom margin given to the unselected tab; the selected tab always gets 0.
     */
    private int mLineHeight;

    /**
     * Passes index2 through the arguments Bundle rather than a constructor field, so the framework
     * restores it when it recreates the fragment.
     */
    public static Wqz3Fragment newFragment(int index2) {
        Wqz3Fragment f = new Wqz3Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX2, index2);
        f.setArguments(bundle);
        return f;
    }

    public Wqz3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Falls back to 0 when the key is absent, but getArguments() is only non-null when the
        // fragment was built through newFragment.
        mIndex2 = getArguments().getInt(KEY_INDEX2, 0);

        View rootView = inflater.inflate(R.layout.fragment_news3,
                container, false);

        mTab1View = (TextView) rootView.findViewById(R.id.tab1);
        mTab2View = (TextView) rootView.findViewById(R.id.tab2);

        mTab1View.setOnClickListener(this);
        mTab2View.setOnClickListener(this);

        // These casts hold only while the tabs sit directly in a LinearLayout; any other parent
        // makes them throw ClassCastException.
        mTab1LP = (LinearLayout.LayoutParams) mTab1View.getLayoutParams();
        mTab2LP = (LinearLayout.LayoutParams) mTab2View.getLayoutParams();

        mLineHeight = getResources().getDimensionPixelOffset(R.dimen.tab_line_height);

        switch (mIndex2) {
            case 0:
                mTab1View.setText(News3Category.TITLES_0[0]);
                mTab2View.setText(News3Category.TITLES_0[1]);
                break;
            case 1:
                mTab1View.setText(News3Category.TITLES_1[0]);
                mTab2View.setText(News3Category.TITLES_1[1]);
                break;
            case 2:
                mTab1View.setText(News3Category.TITLES_2[0]);
                mTab2View.setText(News3Category.TITLES_2[1]);
                break;
            case 3:
                mTab1View.setText(News3Category.TITLES_3[0]);
                mTab2View.setText(News3Category.TITLES_3[1]);
                break;
            default:
                break;
        }

        // Starting state is tab1 selected, styled the same way as the tab1 branch of onClick.
        mTab1View.setBackgroundResource(R.drawable.tab_s);
        mTab2View.setBackgroundResource(R.drawable.btn_tab_bg);

        mTab1LP.bottomMargin = 0;
        mTab2LP.bottomMargin = mLineHeight;
        // Reassigning the params makes the views lay out again with the changed margins; editing
        // the field alone would not.
        mTab1View.setLayoutParams(mTab1LP);
        mTab2View.setLayoutParams(mTab2LP);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads tab1's list on start. For example, mIndex2 = 2 gives category (3, 2) and loader id
        // 132.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container,
                        Wqz30Fragment.newFragment(
                                HomeActivity.Category.getCategory(3, mIndex2),
                                getLoadId(3, mIndex2)))
                .commit();
    }

    // Loader id is the decimal concatenation of "1", index1 and index2
    private int getLoadId(int index1, int index2) {
        // Stays 0 only if parsing fails. For (3, 1) the string is "131", giving 131; a two-digit
        // index2 such as 12 yields "1312".
        int loaderId = 0;
        try {
            loaderId = Integer.parseInt("1" + index1 + index2);
        } catch (Exception e) {
        }
        return loaderId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reselecting tab1 restyles the tabs and puts a new Wqz30Fragment with the same
            // category and loader id into the container.
            case R.id.tab1:
                mTab1View.setBackgroundResource(R.drawable.tab_s);
                mTab2View.setBackgroundResource(R.drawable.btn_tab_bg);

                mTab1LP.bottomMargin = 0;
                mTab2LP.bottomMargin = mLineHeight;
                mTab1View.setLayoutParams(mTab1LP);
                mTab2View.setLayoutParams(mTab2LP);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.container,
                                Wqz30Fragment.newFragment(
                                        HomeActivity.Category.getCategory(3, mIndex2),
                                        getLoadId(3, mIndex2)))
                        .commit();
                break;
            // The tab styling switches to tab2 before any login check, so it stays selected even
            // when a dialog shows and the container keeps its old page.
            case R.id.tab2:
                mTab1View.setBackgroundResource(R.drawable.btn_tab_bg);
                mTab2View.setBackgroundResource(R.drawable.tab_s);

                mTab1LP.bottomMargin = mLineHeight;
                mTab2LP.bottomMargin = 0;
                mTab1View.setLayoutParams(mTab1LP);
                mTab2View.setLayoutParams(mTab2LP);

                // Indexes 1 and 3 open Wqz33Fragment directly with their own fixed string and
                // number, while 0 and 2 first check the account; any other index changes nothing.
                switch (mIndex2) {
                    case 0:
                        // A null result means no account is available. The casts require the host
                        // activity to be a BaseActivity.
                        final WqzLogin login = ((BaseActivity) getActivity()).getAccountBaseInfo();
                        // The dialog's button closes it and starts SignInActivity, and the
                        // container is left as it was.
                        if (login == null) {
                            ((BaseActivity) mContext).showAlertDialog("请先登录",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((BaseActivity) mContext).dismissAlertDialog();
                                            startActivity(new Intent(mContext, SignInActivity.class));
                                        }
                                    });
                        } else {
                            // Type 0 accounts get an upgrade dialog whose button opens
                            // UpgradeAccountActivity with the account id as the "uid" string and
                            // loginname as "uname".
                            if (login.list.type == 0) {
                                ((BaseActivity) mContext).showAlertDialog("请升级至高级账号",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ((BaseActivity) mContext).dismissAlertDialog();
                                                Intent intent = new Intent(mContext, UpgradeAccountActivity.class);
                                                intent.putExtra("uid", "" + login.list.id);
                                                intent.putExtra("uname", login.list.loginname);
                                                startActivity(intent);
                                            }
                                        });
                            } else {
                                // Any non-zero account type reaches the index-0 page,
                                // Wqz31Fragment.
                                getChildFragmentManager().beginTransaction()
                                .replace(R.id.container, Wqz31Fragment.newFragment())
                                .commit();
                            }
                        }
                        break;
                    case 1:
                        getChildFragmentManager().beginTransaction()
                        .replace(R.id.container,
                                Wqz33Fragment.newFragment("pxh", 1))
                        .commit();
                        break;
                    case 2:
                        // Same login and type gate as index 0, except that it leads to
                        // Wqz32Fragment.
                        final WqzLogin login1 = ((BaseActivity) getActivity()).getAccountBaseInfo();
                        if (login1 == null) {
                            ((BaseActivity) mContext).showAlertDialog("请先登录",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((BaseActivity) mContext).dismissAlertDialog();
                                            startActivity(new Intent(mContext, SignInActivity.class));
                                        }
                                    });
                        } else {
                            if (login1.list.type == 0) {
                                ((BaseActivity) mContext).showAlertDialog("请升级至高级账号",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ((BaseActivity) mContext).dismissAlertDialog();
                                                Intent intent = new Intent(mContext, UpgradeAccountActivity.class);
                                                intent.putExtra("uid", "" + login1.list.id);
                                                intent.putExtra("uname", login1.list.loginname);
                                                startActivity(intent);
                                            }
                                        });
                            } else {
                                getChildFragmentManager().beginTransaction()
                                .replace(R.id.container, Wqz32Fragment.newFragment())
                                .commit();
                            }
                        }
                        break;
                    case 3:
                        getChildFragmentManager().beginTransaction()
                        .replace(R.id.container,
                                Wqz33Fragment.newFragment("zh", 3))
                        .commit();
                        break;
                }

                break;
        }
    }

}
