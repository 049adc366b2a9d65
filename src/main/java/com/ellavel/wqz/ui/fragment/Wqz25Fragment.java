/*
 * Presents a form for name, ID number and company and submits it as a start-up subsidy
 * application. onCreateView reads an optional earlier application from the "key_sq" argument and
 * prefills the form from it. Tapping the company field fetches companies for the entered ID and
 * opens a picker that fills companyName and companyid. Submit checks the login and each field in
 * turn, shows the progress view and posts through WqzApplyClient with this fragment as callback.
 * success and failure then hide the progress view and report the result. The company arrays,
 * companyid and mcybz are shared between the picker callback and the submit branch.
 */
package com.ellavel.wqz.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.Company;
import com.ellavel.wqz.api.Cybz;
import com.ellavel.wqz.api.WqzCybz;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzWqbzsq;
import com.ellavel.wqz.network.WqzApplyClient;
import com.ellavel.wqz.ui.BaseActivity;
import com.ellavel.wqz.ui.widget.FloatLabelEditText;
import com.ellavel.wqz.ui.widget.picker.NumberPickerDialog;
import com.ellavel.wqz.util.AppUtils;
import com.ellavel.wqz.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;

/**
 * The fragment itself is the callback for the submit request only; the company lookup uses its own
 * anonymous callback.
 */
public class Wqz25Fragment extends BaseFragment implements Callback<WqzCybz> {
    private static final String TAG = LogUtils.makeLogTag("Wqz25Fragment");

    /**
     * Arguments may carry a serialized WqzWqbzsq under "key_sq"; without it the form starts empty
     * and submit sends an empty id.
     */
    public static Wqz25Fragment newFragment(Bundle args) {
        Wqz25Fragment fragment = new Wqz25Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private WqzWqbzsq wqbzsq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            wqbzsq = (WqzWqbzsq) getArguments().getSerializable("key_sq");
        }
        View rootView = inflater.inflate(R.layout.fragment_wqz_24, container,
                false);
        // Injection must come before the prefill below, since mName and mNo are null until bound.
        ButterKnife.inject(this, rootView);
        if (wqbzsq != null) {// 已申请，显示上一次申请信息。
            mName.getEditText().setText(wqbzsq.list.ar_name);
            mNo.getEditText().setText(wqbzsq.list.ar_idno);
            // The ID of an existing application can't be edited, while the name stays editable.
            mNo.getEditText().setEnabled(false);
            mPreviousCompany = wqbzsq.list.ar_entname;
        }
        return rootView;
    }

    @InjectView(R.id.name)
    FloatLabelEditText mName;
    @InjectView(R.id.no)
    FloatLabelEditText mNo;

    private String mPreviousCompany;
    @InjectView(R.id.company_name)
    TextView companyName;
    // 公司列表
    private String mCompany[];
    // 公司id
    private String[] mCompanyId;
    /**
     * Recreated on each company lookup; its picker index maps straight into mCompanyId.
     */
    private NumberPickerDialog mCompanyDialog;
    /**
     * Set only from the picker, so it matches the last company chosen while this view exists.
     */
    private String companyid;
    @InjectView(R.id.submiting)
    View mSubmiting;
    @InjectView(R.id.submit)
    TextView mSubmit;
    private WqzLogin login;

    /**
     * Collects name, ID and company as each check passes, so a later failed check can leave
     * earlier fields already updated.
     */
    private Cybz mcybz = new Cybz();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sp = mContext.getSharedPreferences("wqz",
                Context.MODE_PRIVATE);
        // Refreshes at most once per Config.CACHE_TIME_L: if no cache_time is stored (0) or the
        // stored time is older than that window, getArray runs and the current time is saved. With
        // a window of 3,600,000 ms, a time saved two hours ago triggers a refresh and one saved 30
        // minutes ago does not.
        if (sp.getLong("cache_time", 0) == 0 || System.currentTimeMillis() - sp.getLong("cache_time", 0) > Config.CACHE_TIME_L) {
            getArray(sp, 0);
            sp.edit().putLong("cache_time", System.currentTimeMillis()).commit();
        }
    }

    private void getArray(SharedPreferences sp, int mix) {
    }

    /**
     * Both ids route here, and the switch on the view id picks between submit and the company
     * lookup.
     */
    @OnClick({R.id.submit, R.id.company_name})
    void click(View v) {
        switch (v.getId()) {
            case R.id.submit:

                String id;
                // A first application sends an empty id; a resubmission sends the earlier
                // application's ar_id.
                if (wqbzsq == null) {
                    id = "";
                } else {
                    id = wqbzsq.list.ar_id;
                }
                Intent intent = new Intent();
                intent.putExtra("cybz", mcybz);
                intent.putExtra("id", id);
                // The login must exist before any field check, because its list.id is sent with
                // the request.
                login = ((BaseActivity) getActivity()).getAccountBaseInfo();
                if (login == null) {
                    makeToast("请先登录");
                    break;
                }
                // Concatenating with "" yields a String whatever type getText returns, so
                // TextUtils.isEmpty can check it.
                String name = "" + mName.getText();
                if (TextUtils.isEmpty(name)) {
                    makeToast("姓名不能为空");
                    break;
                }
                mcybz.name = name;

                String no = "" + mNo.getText();

                if (TextUtils.isEmpty(no)) {
                    makeToast("身份证不能为空");
                    break;
                }
                // Checks run in order: empty, length 18, then AppUtils.personIdValidation. Each
                // failure shows one toast and leaves via break, so a 17-character entry gets the
                // length message and never reaches the validation call.
                if (no.length() != 18) {
                    makeToast("身份证长度为18位");
                    break;
                }
                if (!AppUtils.personIdValidation(no)) {
                    makeToast("请输入正确的身份证号码!");
                    break;
                }
                mcybz.no = no;

                // The company name comes from the displayed text, which only the picker sets,
                // while the id sent is companyid.
                String company = "" + companyName.getText();

                if (TextUtils.isEmpty(company)) {
                    makeToast("请选择公司");
                    break;
                }
                mcybz.company = company;

                // The progress view stays visible until this call's success or failure hides it.
                mSubmiting.setVisibility(View.VISIBLE);

                // Sends the previous id or an empty string, the user id, name, ID number and
                // company id; the reply arrives at this fragment's success or failure.
                WqzApplyClient.newInstance(mContext).wqcybz(id,
                        login.list.id + "", name, no, companyid + "",
                        Wqz25Fragment.this);
                break;
            case R.id.company_name:

                // The lookup uses whatever is in the ID field, without the checks that submit
                // applies.
                String no1 = "" + mNo.getText();

                WqzApplyClient.newInstance(mContext).getCompany(no1,
                        new Callback<Company>() {

                            @Override
                            public void success(Company cc, Response response) {

                                // A null response or list, or a form that has been left, shows no
                                // dialog and no message, and the progress view is left as it was.
                                if (cc != null && cc.list != null && isAdded()) {
                                    // Builds two parallel arrays so that picker index i gives name
                                    // mCompany[i] and id mCompanyId[i]; for a list of three
                                    // companies, picking index 2 sets companyid from the third
                                    // entry.
                                    int length = cc.list.size();
                                    mCompany = new String[length];
                                    mCompanyId = new String[length];
                                    for (int i = 0; i < length; i++) {
                                        Company.company c = cc.list.get(i);
                                        mCompany[i] = c.entname;
                                        mCompanyId[i] = c.companyid;
                                    }

                                    mCompanyDialog = new NumberPickerDialog(
                                            getActivity(),
                                            new NumberPickerDialog.OnValueSetListener() {

                                                @Override
                                                public void onSet(String value) {

                                                    companyName.setText(value);

                                                    // The picker's current value is the chosen index
                                                    // into mCompany, which is why it indexes mCompanyId
                                                    // directly.
                                                    int index = mCompanyDialog
                                                            .getNumberPicker()
                                                            .getValue();

                                                    companyid = mCompanyId[index];
                                                }
                                            }, mCompany);

                                    mCompanyDialog.setTitle("请选择公司名称");

                                    // Preselects the company shown now, so a reopened picker
                                    // starts on the previous choice.
                                    mCompanyDialog.selectValue(""
                                            + companyName.getText());

                                    mCompanyDialog.show();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Hides the progress view and shows a network-error toast for
                                // network errors and a general failure toast for all other errors.
                                mSubmiting.setVisibility(View.GONE);
                                if (error.isNetworkError()) {
                                    makeToast("网络连接错误！");
                                } else {
                                    makeToast("反馈失败！");
                                }

                            }
                        });

                break;
        }
    }

    @Override
    public void success(WqzCybz cybz, Response response) {
        mSubmiting.setVisibility(View.GONE);
        // On success a fixed confirmation is shown; otherwise the server's msg is shown, and "" +
        // turns a null msg into text.
        if (cybz.isSuccess()) {
            // Both buttons have empty handlers, so either one just closes the dialog.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(
                            "您的创业补助申请已提交，可登陆用户中心查看申请状态，并请于五个工作日内带上“人员类别”证明文件及公司开户许可证到所在工商所完善申请信息")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                }
                            }).show();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("" + cybz.msg)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                }
                            }).show();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        // Every failure, network or not, gets the same toast after the progress view is hidden.
        mSubmiting.setVisibility(View.GONE);
        makeToast("网络异常");
    }

}
