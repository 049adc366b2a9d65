/*
 * A loan application form in which the user enters an amount, picks a planned arrival date and a
 * repayment date, chooses a loan type from a list fetched from the server, and writes a purpose.
 * onCreateView requests the loan-type list with the fragment itself as the callback, and success()
 * fills mLoanXZTitles and sets isLoanXZLoaded. onClick handles every tap. A submit checks the
 * signed-in account, then the fields, then date order, before calling rzapply. isLoading and the
 * mSubmiting view are shared by the submit request and its callbacks, so only one submission is in
 * flight at a time.
 */
package com.ellavel.wqz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.wqz.api.WqzBase;
import com.ellavel.wqz.api.WqzDkxz;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.SignInActivity;
import com.ellavel.wqz.ui.UpgradeAccountActivity;
import com.ellavel.wqz.ui.widget.picker.NumberPickerDialog;
import com.ellavel.wqz.ui.widget.picker.date.DatePicker;
import com.ellavel.wqz.ui.widget.picker.date.DatePickerDialog;
import com.ellavel.wqz.util.LogUtils;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

public class Wqz31Fragment extends BaseFragment implements View.OnClickListener, Callback<WqzDkxz> {

    /**
     * Built once per class through LogUtils.makeLogTag.
     */
    private static final String TAG = LogUtils.makeLogTag("Wqz31Fragment");
    // true once the loan type list has been loaded
    private boolean isLoanXZLoaded=false;
    private EditText mMoneyView;
    private TextView mLoanTimeView;
    private TextView mRepaymentTimeView;
    private TextView mLoanXZView;
    private EditText mDetailView;
    private TextView mSubmitView;
    /**
     * A progress view that is visible only while an rzapply request is in flight.
     */
    private View mSubmiting;
    /**
     * Set just before rzapply is sent and cleared in both of its callbacks. While it is true,
     * submit taps do nothing.
     */
    private boolean isLoading=false;

    /**
     * Both date dialogs are created on the first tap and reused afterwards, so the listener and
     * the minimum date are set only once.
     */
    private DatePickerDialog mLoanTimeDialog;
    private DatePickerDialog mRepaymentTimeDialog;

    /**
     * Created on the first tap after the type list has loaded, from whatever mLoanXZTitles holds
     * at that moment.
     */
    private NumberPickerDialog mLoanXZDialog;
    /**
     * Filled only by success() when the server returns code 1. It stays null until isLoanXZLoaded becomes
     * true.
     */
    private String[] mLoanXZTitles;

    public static Wqz31Fragment newFragment() {
        return new Wqz31Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wqz_31, container, false);

        mMoneyView = (EditText) rootView.findViewById(R.id.money);

        mLoanTimeView = (TextView) rootView.findViewById(R.id.loan_time);
        mLoanTimeView.setOnClickListener(this);

        mRepaymentTimeView = (TextView) rootView.findViewById(R.id.repayment_time);
        mRepaymentTimeView.setOnClickListener(this);

        mLoanXZView = (TextView) rootView.findViewById(R.id.loan_xz);
        mLoanXZView.setOnClickListener(this);

        mDetailView = (EditText) rootView.findViewById(R.id.detail);
        mDetailView.setOnClickListener(this);

        mSubmitView = (TextView) rootView.findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);

        mSubmiting = rootView.findViewById(R.id.submiting);
        mSubmiting.setVisibility(View.GONE);
        // Requested each time the view is created. The result arrives in this fragment's success()
        // or failure().
        WqzClient.newInstance(mContext).exeNewsDkxzList(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (!isLoading) {
                    // A null account means nobody is signed in. A type of 0 is sent to the upgrade
                    // screen instead of being allowed to submit.
                    final WqzLogin login = ((BaseActivity)getActivity()).getAccountBaseInfo();
                    if (login == null) {
                        ((BaseActivity)mContext).showAlertDialog("请先登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity)mContext).dismissAlertDialog();
                                startActivity(new Intent(mContext, SignInActivity.class));
                            }
                        });
                    } else if (login.list.type == 0) {
                        ((BaseActivity)mContext).showAlertDialog("请升级至高级账号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity)mContext).dismissAlertDialog();
                                Intent intent = new Intent(mContext, UpgradeAccountActivity.class);
                                // The id is passed as a string extra, alongside the login name.
                                intent.putExtra("uid", ""+login.list.id);
                                intent.putExtra("uname",login.list.loginname);
                                startActivity(intent);
                            }
                        });
                    } else {
                        String money = mMoneyView.getText().toString();
                        String payTime = mLoanTimeView.getText().toString();
                        String backTime = mRepaymentTimeView.getText().toString();
                        String type = mLoanXZView.getText().toString();
                        String memo = mDetailView.getText().toString();
                        // Fields are checked in screen order, and only the first empty one is
                        // reported.
                        if (TextUtils.isEmpty(money)) {
                            makeToast("金额不能为空！");
                        } else if (TextUtils.isEmpty(payTime)) {
                            makeToast("计划到款时间不能为空！");
                        } else if (TextUtils.isEmpty(backTime)) {
                            makeToast("计划还款时间不能为空！");
                        } else if (TextUtils.isEmpty(type)) {
                            makeToast("期望还款性质不能为空！");
                        } else if (TextUtils.isEmpty(memo)) {
                            makeToast("用途不能为空！");
                        } else {
                            // The dates are held as yyyyMMdd text, so their integer values sort in
                            // calendar order. A field that fails to parse counts as 0 in the
                            // comparison.
                            int payDate = 0;
                            int backDate = 0;
                            try {
                                payDate = Integer.parseInt(payTime);
                            } catch (Exception e) {
                            }
                            try {
                                backDate = Integer.parseInt(backTime);
                            } catch (Exception e) {
                            }
                            // An equal date is rejected as well, so repayment must fall on a
                            // strictly later day.
                            if (backDate <= payDate) {
                                makeToast("还款时间需晚于到款时间！");
                            } else {
                                isLoading = true;
                                mSubmiting.setVisibility(View.VISIBLE);
                                WqzClient.newInstance(getActivity()).rzapply("" + login.list.id,
                                        money,
                                        backTime,
                                        payTime,
                                        type,
                                        memo,
                                        new Callback<WqzBase>() {
                                            @Override
                                            public void success(WqzBase wqzBase, Response response) {
                                                // Both callbacks clear the flag and hide the
                                                // progress view first, so the form can be submitted
                                                // again whatever the outcome.
                                                isLoading = false;
                                                mSubmiting.setVisibility(View.GONE);
                                                if (wqzBase.isSuccess()) {
                                                    makeToast("申请成功！");
                                                } else {
                                                    // On a failed result the server's own message is
                                                    // shown. Concatenating with "" turns a null message
                                                    // into the text "null".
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
                    }
                }
                break;
            case R.id.loan_time:
                // The picker opens on today unless the field already holds a date.
                Calendar loan = Calendar.getInstance();
                loan.setTimeInMillis(System.currentTimeMillis());
                int myear = loan.get(Calendar.YEAR);
                int mmonth = loan.get(Calendar.MONTH);
                int mday = loan.get(Calendar.DAY_OF_MONTH);
                if (!TextUtils.isEmpty(""+mLoanTimeView.getText())) {
                    // stored as yyyyMMdd
                    try {
                        String dd = ""+mLoanTimeView.getText();
                        myear = Integer.parseInt(dd.substring(0, 4));
                        // Calendar months run from 0, so the stored two-digit month is reduced by
                        // one. A malformed value keeps whatever parts were parsed before the
                        // exception, and today's values for the rest.
                        mmonth = Integer.parseInt(dd.substring(4, 6)) - 1;
                        mday = Integer.parseInt(dd.substring(6, 8));
                    } catch (Exception e) {
                    }
                }
                if (mLoanTimeDialog == null) {
                    mLoanTimeDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Produces yyyyMMdd: the picker's month index is raised by one, and
                            // month and day are zero-padded to two digits. For example, month
                            // index 2 and day 7 give 03 and 07 after the year.
                            StringBuffer sb = new StringBuffer();
                            sb.append(""+year);
                            monthOfYear = monthOfYear + 1;//selected #th month
                            if (monthOfYear <= 9) {
                                sb.append("0" + monthOfYear);
                            } else {
                                sb.append("" + monthOfYear);
                            }
                            if (dayOfMonth <= 9) {
                                sb.append("0" + dayOfMonth);
                            } else {
                                sb.append("" + dayOfMonth);
                            }
                            mLoanTimeView.setText(sb.toString());
                        }
                    }, myear, mmonth, mday);
                    mLoanTimeDialog.setTitle("选择计划到款时间");
                    // Days before the current moment cannot be picked.
                    mLoanTimeDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                } else {
                    // An existing dialog is only moved to the current field value or to today.
                    mLoanTimeDialog.updateDate(myear, mmonth, mday);
                }
                mLoanTimeDialog.show();
                break;
            case R.id.repayment_time:
                // Mirrors the planned-arrival picker, but reads and writes the repayment field.
                Calendar backc = Calendar.getInstance();
                backc.setTimeInMillis(System.currentTimeMillis());
                int year = backc.get(Calendar.YEAR);
                int month = backc.get(Calendar.MONTH);
                int day = backc.get(Calendar.DAY_OF_MONTH);
                if (!TextUtils.isEmpty(""+mRepaymentTimeView.getText())) {
                    try {
                        String dd = ""+mRepaymentTimeView.getText();
                        year = Integer.parseInt(dd.substring(0, 4));
                        month = Integer.parseInt(dd.substring(4, 6)) - 1;
                        day = Integer.parseInt(dd.substring(6, 8));
                    } catch (Exception e) {
                    }
                }
                if (mRepaymentTimeDialog == null) {
                    mRepaymentTimeDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(""+year);
                            // The same yyyyMMdd formatting as the arrival date, so the two fields
                            // compare correctly in submit.
                            monthOfYear = monthOfYear + 1; // selected #th month
                            if (monthOfYear <= 9) {
                                sb.append("0" + monthOfYear);
                            } else {
                                sb.append(""+monthOfYear);
                            }
                            if (dayOfMonth <= 9) {
                                sb.append("0" + dayOfMonth);
                            } else {
                                sb.append("" + dayOfMonth);
                            }
                            mRepaymentTimeView.setText(sb.toString());
                        }
                    }, year, month, day);
                    mRepaymentTimeDialog.setTitle("选择计划还款时间");
                    // This minimum is today, not the chosen arrival date; the ordering is enforced
                    // only at submit.
                    mRepaymentTimeDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                } else {
                    mRepaymentTimeDialog.updateDate(year, month, day);
                }
                mRepaymentTimeDialog.show();
                break;
            case R.id.loan_xz:
                // The list has not loaded yet, so this tap only fetches it again. The picker opens
                // on a later tap, after success() has set isLoanXZLoaded.
                if(isLoanXZLoaded==false){
                    WqzClient.newInstance(mContext).exeNewsDkxzList(this);}
                else {
                    // The picker keeps the titles array it was built with. A later reload of
                    // mLoanXZTitles does not reach an existing dialog.
                    if (mLoanXZDialog == null) {
                        mLoanXZDialog = new NumberPickerDialog(getActivity(), new NumberPickerDialog.OnValueSetListener() {
                            @Override
                            public void onSet(String value) {
                                mLoanXZView.setText(value);
                            }
                        }, mLoanXZTitles);
                        mLoanXZDialog.setTitle("选择期望贷款性质");
                    }
                    // Preselects the type already shown in the field, if any.
                    mLoanXZDialog.selectValue("" + mLoanXZView.getText());
                    mLoanXZDialog.show();
                }
                break;
        }
    }

    @Override
    public void success(WqzDkxz t, Response response) {
        // Only code 1 marks the list as loaded. Any other code leaves isLoanXZLoaded false, so the next tap
        // on the field fetches again.
        if(t.code==1){
            isLoanXZLoaded=true;
            // Titles are copied in list order, so picker position i matches list entry i.
            mLoanXZTitles=new String[t.list.size()];
            for(int i=0;i<mLoanXZTitles.length;i++){
                mLoanXZTitles[i] = t.list.get(i).name;
                Log.i("-----------------------","--------------------------------->>"+mLoanXZTitles[i]);
            }
        }

    }

    /**
     * Only a toast appears. isLoanXZLoaded stays as it was, so a tap on the type field retries the
     * fetch.
     */
    @Override
    public void failure(RetrofitError error) {
        makeToast("网络连接错误！");
    }
}
