/*
 * An application form for an accounting agency: the user picks an area, then an institution within
 * that area, and submits both ids. onViewCreated builds parallel area name and id arrays from a
 * JSON list cached in the default preferences. Choosing an area fetches that area's institutions
 * with getJg, builds fresh name and id arrays, and opens a new institution picker. mAreaId and
 * mJGId carry the chosen ids to dzapply on submit. isLoading and mSubmiting are shared by the
 * institution fetch and the submit request, so a submit tap is ignored while either is running.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzCity;
import com.ellavel.wqz.api.WqzJq;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpgradeAccountActivity;
import com.ellavel.wqz.ui.widget.picker.NumberPickerDialog;
import com.ellavel.wqz.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class Wqz32Fragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag("Wqz32Fragment");

    private TextView mLoanCityView;
    private TextView mLoanJGView;
    private TextView mSubmitView;
    private View mSubmiting;
    private boolean isLoading=false;

    private NumberPickerDialog mLoanCityDialog;
    private NumberPickerDialog mLoanJGDialog;

    /**
     * Parallel arrays: a picker position indexes the name in mAreas and the id in mAreaIds.
     */
    private String[] mAreas;
    private int[] mAreaIds;

    /**
     * Rebuilt on each successful getJg, matching the institution picker created at the same time.
     */
    private String[] mJGs;
    private int[] mJGIds;
    /**
     * Both ids start at 0 and are sent as "0" if submit happens before anything is picked. mJGId
     * is reset to 0 when the area changes.
     */
    private int mAreaId;
    private int mJGId;

    public static Wqz32Fragment newFragment() {
        return new Wqz32Fragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // area list cached as JSON in the default preferences
        String cityStr = getDefaultSpf().getString("citys", null);
        if (cityStr != null) {
            WqzCity citys = new Gson().fromJson(cityStr, WqzCity.class);
            // The loop copies name and id at the same index, keeping the two arrays aligned.
            int size = citys.list.size();
            mAreas = new String[size];
            mAreaIds = new int[size];
            for (int i = 0; i < size; i++) {
                mAreas[i] = citys.list.get(i).name;
                mAreaIds[i] = citys.list.get(i).id;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wqz_32, container, false);
        mLoanCityView = (TextView) rootView.findViewById(R.id.loan_cityid);
        mLoanCityView.setOnClickListener(this);

        mLoanJGView = (TextView) rootView.findViewById(R.id.loan_jg);
        mLoanJGView.setOnClickListener(this);

        mSubmitView = (TextView) rootView.findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);

        mSubmiting = rootView.findViewById(R.id.submiting);
        mSubmiting.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (!isLoading) {
                    final WqzLogin login = ((BaseActivity)getActivity()).getAccountBaseInfo();
                    if (login == null) {
                        ((BaseActivity) mContext).showAlertDialog("请先登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) mContext).dismissAlertDialog();
                                startActivity(new Intent(mContext, SignInActivity.class));
                            }
                        });
                    } else if (login.list.type == 0) {
                        ((BaseActivity)mContext).showAlertDialog("请升级至高级账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity)mContext).dismissAlertDialog();
                                Intent intent = new Intent(mContext, UpgradeAccountActivity.class);
                                intent.putExtra("uid", ""+login.list.id);
                                intent.putExtra("uname",login.list.loginname);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // No check is made that an area or institution has been chosen; the
                        // current ids are sent as they stand.
                        isLoading = true;
                        mSubmiting.setVisibility(View.VISIBLE);
                        // Arguments are the user id, area id and institution id, each converted to
                        // a string.
                        WqzClient.newInstance(getActivity()).dzapply("" + login.list.id, "" + mAreaId, "" + mJGId, new Callback<WqzBase>() {
                            @Override
                            public void success(WqzBase wqzBase, Response response) {
                                // Either callback clears the flag and hides the progress view, so
                                // submit works again after any outcome.
                                isLoading = false;
                                mSubmiting.setVisibility(View.GONE);
                                if (wqzBase.isSuccess()) {
                                    makeToast("申请成功！");
                                } else {
                                    makeToast("" + wqzBase.msg);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                isLoading = false;
                                mSubmiting.setVisibility(View.GONE);
                                if (error.isNetworkError()) {
                                    makeToast("网络连接错误！");
                                } else {
                                    makeToast("申请失败！");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.loan_cityid:
                // No area list was cached (HomeActivity caches it), so there is nothing to pick.
                if (mAreas == null) {
                    makeToast("区域列表未加载");
                    break;
                }
                // The area dialog is built once from mAreas and reused on later taps.
                if (mLoanCityDialog == null) {
                    mLoanCityDialog = new NumberPickerDialog(getActivity(), new NumberPickerDialog.OnValueSetListener() {
                        @Override
                        public void onSet(String value) {
                            mLoanCityView.setText(value);
                            // Uses the same flag as submit, so a submit tap is ignored until the
                            // institution list returns or fails.
                            isLoading=true;
                            mSubmiting.setVisibility(View.VISIBLE);

                            // The picker's current value is used as the index into mAreaIds,
                            // matching the order in which mAreas was filled.
                            int index = mLoanCityDialog.getNumberPicker().getValue();
                            // An institution belongs to its area, so another area drops the
                            // institution chosen before.
                            if (mAreaId != mAreaIds[index]) {
                                mJGId = 0;
                                mLoanJGView.setText("");
                            }
                            mAreaId = mAreaIds[index];
                            // The institution list is fetched again on every area choice, even
                            // when the same area is picked again.
                            WqzClient.newInstance(getActivity()).getJg(""+mAreaId, new Callback<WqzJq>() {
                                @Override
                                public void success(WqzJq wqzJq, Response response) {
                                    isLoading = false;
                                    mSubmiting.setVisibility(View.GONE);
                                    // A form that has been left shows no picker.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // A null response or a null list shows a notice in the
                                    // institution field instead of a picker. An empty list still
                                    // builds a picker, with zero entries.
                                    if (wqzJq != null && wqzJq.list != null) {
                                        int size = wqzJq.list.size();
                                        mJGs = new String[size];
                                        mJGIds = new int[size];
                                        for (int i = 0; i < size; i++) {
                                            WqzJq.Jq jq = wqzJq.list.get(i);
                                            mJGs[i] = jq.name;
                                            mJGIds[i] = jq.id;
                                        }
                                            // The institution picker is built for each area's list, once mJGs is filled.
                                                mLoanJGDialog = new NumberPickerDialog(getActivity(), new NumberPickerDialog.OnValueSetListener() {
                                                    @Override
                                                    public void onSet(String value) {
                                                        mLoanJGView.setText(value);
                                                        // The position indexes mJGIds, so the id matches the
                                                        // name set in the field.
                                                        int index = mLoanJGDialog.getNumberPicker().getValue();
                                                        mJGId = mJGIds[index];
                                                    }
                                                }, mJGs);
                                                mLoanJGDialog.setTitle("请选择代账机构");
                                            // After an area change the field was cleared, so
                                            // nothing matching is preselected. Picking the same
                                            // area again keeps the earlier institution selected.
                                            mLoanJGDialog.selectValue("" + mLoanJGView.getText());
                                            mLoanJGDialog.show();
                                    } else {
                                        mLoanJGView.setText("此区域暂无机构");
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A failed fetch leaves mJGs, mJGIds and the earlier
                                    // institution dialog as they were.
                                    isLoading = false;
                                    mSubmiting.setVisibility(View.GONE);
                                    if (error.isNetworkError()) {
                                        makeToast("网络连接错误！");
                                    } else {
                                        makeToast("反馈失败！");
                                    }
                                }
                            });
                        }
                    }, mAreas);
                    mLoanCityDialog.setTitle("请选择区域");
                }
                // onClick has no case for the institution field, so the institution picker opens
                // only through this area flow. Here the area already shown in the field is
                // preselected.
                mLoanCityDialog.selectValue("" + mLoanCityView.getText());
                mLoanCityDialog.show();
                break;
        }
    }
}
