/*
 * Shows a registration form for name, ID number, mobile number, district, street, detail address
 * and organisation form, and sends it through WqzApplyClient.wqapply. The form starts empty, or is
 * filled from a record passed in the arguments for editing. onCreateView inflates and fills the
 * form, and onViewCreated loads the district list and, for an edited record, finds the ids of its
 * stored district and street. click opens the pickers and validates on submit. The pickers write
 * the shared cityId and streetId, which submit joins with the shown text as "id.name".
 */
package com.ellavel.wqz.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.api.Apply;
import com.ellavel.wqz.api.WqzApply;
import com.ellavel.wqz.api.WqzCountry;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzStreet;
import com.ellavel.wqz.api.WqzWqysq;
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

public class Wqz21Fragment extends BaseFragment {
    private static final String TAG = LogUtils.makeLogTag("Wqz21Fragment");
    /**
     * Wraps the bundle as the fragment's arguments; a WqzWqysq stored under "key_sq" puts the form
     * in edit mode.
     */
    public static Wqz21Fragment newFragment(Bundle b) {
        Wqz21Fragment f = new Wqz21Fragment();
        f.setArguments(b);
        return f;
    }

    private String[] city;
    private int[] cityIds;
    private String[] gsss;
    private String[] gsssId;
    private String[] zcity;
    private String[] zstreet;
    /**
     * The three organisation forms offered by the company-form picker; the chosen text is sent as
     * companyForm.
     */
    private String[] zzxx = new String[] {"个人独资企业","有限责任公司","合伙企业"};
    private String[] cypxtx = new String[] {"市级培训机构调训","区县培训机构培训"};
    /**
     * Filled field by field as the submit checks pass, and put into an Intent extra. A check that
     * fails leaves the fields set by earlier checks in place.
     */
    private Apply mApply=new Apply();
    private boolean isLoading = false;
    /**
     * Read again from the hosting BaseActivity on each submit; its list.id is sent as the user id.
     */
    private WqzLogin login;
    /**
     * The district and company-form pickers are built once and reused; the street picker is
     * rebuilt on each street response.
     */
    private NumberPickerDialog mCompanyFormDialog,mStreetDialog,mCountryDialog;
    /**
     * The record being edited, or null for a new form; its list.ar_id is sent as the record id on
     * submit.
     */
    private WqzWqysq wqysq ;
    /**
     * Both ids start at 0 until a picker sets them (or, for an edited record, until the stored
     * district and street are found in the loaded lists). They are sent as the numeric prefix of
     * the "id.name" strings built on submit.
     */
    private int cityId;
    /**
     * Parallel to zstreet: the picker index of a street name gives that street's id in streetIds
     * at the same index.
     */
    private int[] streetIds;
    private int streetId = 0;
    /**
     * curqx and curbz hold the edited record's stored district and street names; they are used
     * only to find the matching ids once the lists load.
     */
    private String curqx;
    private String curbz;
    private String addr;


    /**
     * Loads the district list once the view exists. Until success arrives, zcity and cityIds stay
     * null, and the district picker does not open.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WqzApplyClient.newInstance(getActivity()).getCountry(new Callback<WqzCountry>() {
            @Override
            public void success(WqzCountry wqzCountry, Response response) {
                // zcity and cityIds are filled as parallel arrays, so the district picker's index
                // maps straight to an id. For example, picking the third name reads cityIds[2].
                if (wqzCountry != null &&wqzCountry.list!=null) {
                    int len = wqzCountry.list.size();
                    zcity = new String[len];
                    cityIds = new int[len];
                    for (int i = 0; i < len; i++) {
                        WqzCountry.Country country = wqzCountry.list.get(i);
                        zcity[i] = country.name;
                        cityIds[i] = country.id;
                        // An edited record keeps its stored district until another is picked.
                        if (cityId == 0 && curqx != null && curqx.equals(country.name)) {
                            cityId = country.id;
                        }
                    }
                    // Its stored street is looked up among that district's streets in the same way.
                    if (cityId != 0 && streetId == 0) {
                        // A failed street lookup is ignored and leaves streetId at 0.
                        WqzApplyClient.newInstance(mContext).getStreet(cityId + "", new Callback<WqzStreet>() {
                            @Override
                            public void success(WqzStreet wqzStreet, Response response) {
                                if (wqzStreet != null && wqzStreet.list != null) {
                                    for (WqzStreet.Street street : wqzStreet.list) {
                                        // The first matching name wins, and only while streetId is
                                        // still 0, so a street the user picks before this response
                                        // arrives is kept.
                                        if (streetId == 0 && curbz != null && curbz.equals(street.name)) {
                                            streetId = street.id;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                    }
                }
            }

            // On failure zcity stays null, so the district picker keeps showing its not-loaded
            // toast. The progress view and isLoading are reset here, as in the street callbacks.
            @Override
            public void failure(RetrofitError error) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read before inflating so the fields can be filled from the record right
        // after binding.
        if (getArguments() != null) {
            wqysq = (WqzWqysq) getArguments().getSerializable("key_sq");
        }

        View rootView = inflater.inflate(R.layout.fragment_wqz_21, container, false);
        // The progress view is hidden before ButterKnife.inject binds the same view again, so the
        // form starts without it.
        mSubmiting = rootView.findViewById(R.id.submiting);
        mSubmiting.setVisibility(View.GONE);
        // ButterKnife.inject runs Wqz21Fragment$$ViewInjector.inject, which sets the injected
        // fields and routes the four click ids to click. The fields used below are not set before
        // this call.
        ButterKnife.inject(this, rootView);
        // The district and street views have no injected field, so they are looked up here by id.
        mCountry = (TextView)rootView.findViewById(R.id.country_list);
        mStreet =(TextView)rootView.findViewById(R.id.township_streets);
        // The mobile field opens a numeric keyboard; submit then checks for a length of 11.
        mPhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Editing an existing record: the ID number is shown but locked. District and street are
        // shown as their stored text; their ids are looked up once the district list has loaded.
        if(wqysq!=null){

            mName.getEditText().setText(wqysq.list.ar_name);
            mNo.getEditText().setText(wqysq.list.ar_idno);
            mNo.getEditText().setEnabled(false);
            mPhone.getEditText().setText(wqysq.list.ar_cellphone);
            curqx = wqysq.list.ar_zcdzqx;
            curbz=wqysq.list.ar_zcdzjd;
            // The organisation form is shown as its stored text. Submit sends whatever text is
            // shown, so an untouched record keeps its stored form.
            mCompanyForm.setText(wqysq.list.ar_type);
            mCountry.setText(wqysq.list.ar_zcdzqx);
            mStreet .setText(wqysq.list.ar_zcdzjd);
            mAddr.getEditText().setText(wqysq.list.ar_addr);

        }

        return rootView;
    }


    @InjectView(R.id.submiting)
    View mSubmiting;
    @InjectView(R.id.name)
    FloatLabelEditText mName;
    @InjectView(R.id.no)
    FloatLabelEditText mNo;
    @InjectView(R.id.phone)
    FloatLabelEditText mPhone;
    @InjectView(R.id.company_form)
    TextView mCompanyForm;
    @InjectView(R.id.detail_address)
    FloatLabelEditText mAddr;
    @InjectView(R.id.submit)
    TextView mSubmit;
    private TextView  mCountry,mStreet;


    @OnClick({R.id.company_form,R.id.country_list,R.id.township_streets,R.id.submit})
    void click(View v) {
        switch (v.getId()) {
            case R.id.country_list :
                // The district list is still on its way, or failed to load.
                if (zcity == null) {
                    makeToast("区县列表未加载");
                    break;
                }
                // The dialog is built once, over the zcity array as it stands at that moment.
                if (mCountryDialog == null) {
                    mCountryDialog = new NumberPickerDialog(mContext, new NumberPickerDialog.OnValueSetListener() {
                        @Override
                        public void onSet(String value) {
                            mCountry.setText(value);
                            isLoading = true;
                            // The picker's value is an index into zcity, and therefore into
                            // cityIds.
                            int index = mCountryDialog.getNumberPicker().getValue();
                            // Streets belong to their district, so another district drops the
                            // street picked before.
                            if (cityId != cityIds[index]) {
                                mStreet.setText("");
                                streetId = 0;
                            }
                            // cityId changes only after the comparison, so picking the same
                            // district again keeps the street and its id.
                            cityId = cityIds[index];
                        }
                    }, zcity);

                    mCountryDialog.setTitle("请选择区县");
                }
                // Preselects the shown district, including the stored one of an edited record.
                mCountryDialog.selectValue(mCountry.getText() + "");
                mCountryDialog.show();
                break;

            case R.id.township_streets :

                // Streets are fetched again on every click for the currently selected cityId,
                // which is 0 before a district is picked (or found for an edited record). The
                // picker only opens after the response arrives.
                WqzApplyClient.newInstance(mContext).getStreet(cityId+"",new Callback<WqzStreet>() {
                    @Override
                    public void success(WqzStreet wqzStreet, Response response) {
                        Log.i("id", "cityId");
                        // isLoading and the progress view are cleared whether or not a list came
                        // back.
                        isLoading = false;
                        mSubmiting.setVisibility(View.GONE);
                        // A form that has been left shows no picker.
                        if (wqzStreet != null && wqzStreet.list !=null && isAdded()) {
                            int len = wqzStreet.list.size();
                            // zstreet and streetIds are replaced on each response, so the new
                            // dialog lists the streets of the district this request was made for.
                            zstreet = new String[len];
                            streetIds = new int[len];
                            for (int i = 0; i < len; i++) {
                                WqzStreet.Street street =wqzStreet.list.get(i);
                                zstreet[i] = street.name;
                                streetIds[i] = street.id;
                            }


                            mStreetDialog = new NumberPickerDialog(getActivity(), new NumberPickerDialog.OnValueSetListener() {
                                @Override
                                public void onSet(String value) {
                                    mStreet.setText(value);

                                    // The picker index points into zstreet, so streetIds at that
                                    // index is the picked street's id.
                                    int index = mStreetDialog.getNumberPicker().getValue();

                                    streetId = streetIds[index];


                                }
                            }, zstreet);

                            mStreetDialog.setTitle("请选择街道");
                            // Preselects the street that is currently shown, which a district
                            // change has emptied.
                            mStreetDialog.selectValue(mStreet.getText() + "");
                            mStreetDialog.show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isLoading = false;
                        mSubmiting.setVisibility(View.GONE);
                        if (error.isNetworkError()) {
                            makeToast("网络连接错误！");
                        } else {
                            makeToast("反馈失败！");
                        }
                    }
                });


                break;

            case R.id.submit:
                // yid stays empty for a new form; an edited record sends its ar_id instead.
                String yid = "";
                if(wqysq == null){

                }
                else{
                    yid = wqysq.list.ar_id;
                }
                Intent intent = new Intent();
                intent.putExtra("mApply", mApply);
                intent.putExtra("userId",yid);
                // The cast needs the host activity to be a BaseActivity. A null account stops the
                // submit before any field is checked.
                login=((BaseActivity)getActivity()).getAccountBaseInfo();
                if(login==null){
                    makeToast("请先登录");
                }else{
                    // Checks run in form order and stop at the first failure with a toast; only a
                    // form that passes all of them is sent.
                    String name=mName.getText()+"";
                    if(TextUtils.isEmpty(name)){
                        makeToast("姓名不能为空");
                    }else{
                        mApply.name=name;
                        String no=mNo.getText()+"";
                        if(TextUtils.isEmpty(no)){
                            makeToast("身份证不能为空");
                        }else {
                            // The length check comes before AppUtils.personIdValidation, so that
                            // validation only sees 18-character input.
                            if (no.length() != 18){
                                makeToast("身份证长度为18位");
                            }else {
                                if(!AppUtils.personIdValidation(no)){
                                    makeToast("请输入正确的身份证号码!");
                                    // break leaves the switch at once, skipping the rest of the
                                    // submit branch.
                                    break;
                                }
                                mApply.no=no;
                                String phone=mPhone.getText()+"";
                                if(TextUtils.isEmpty(phone)){
                                    makeToast("移动电话不能为空");
                                }else{
                                    if(phone.length() != 11){
                                        makeToast("移动电话长度为11位");
                                    }else{
                                        mApply.phone=phone;
                                        // The district is sent as its id and name joined by a dot;
                                        // for example, cityId 12 and district text A give "12.A".
                                        // The string is built before the empty check but is used
                                        // only when the text is non-empty.
                                        String zcdzqx=cityId +"." +mCountry.getText();
                                        if(TextUtils.isEmpty(mCountry.getText())){
                                            makeToast("请选择区县");
                                        }else{
                                            mApply.zcdzqx=zcdzqx;
                                            // The street is sent in the same form. A street whose
                                            // id was never found is sent with id 0; for example,
                                            // name B gives "0.B".
                                            String zcdzjd = streetId+"."+mStreet.getText();
                                            if(TextUtils.isEmpty(mStreet.getText())){
                                                makeToast("请选择街道镇");
                                            }
                                            else
                                            {
                                                mApply.zcdzjd=zcdzjd;
                                                String addr = mAddr.getText()+"";
                                                if(TextUtils.isEmpty(addr)){
                                                    makeToast("请填写详细地址");
                                                }
                                                else
                                                {
                                                    mApply.addr=addr;
                                                    String companyForm=mCompanyForm.getText()+"";
                                                    if(TextUtils.isEmpty(companyForm)){
                                                        makeToast("请选择组织形式");
                                                    }else{
                                                        mApply.companyForm=companyForm;
                                                        // The progress view stays shown for the request and
                                                        // is hidden again in both callbacks.
                                                        mSubmiting.setVisibility(View.VISIBLE);
                                                        // The values sent are the local strings checked
                                                        // above; login.list.id is turned into a string.
                                                        WqzApplyClient.newInstance(mContext).wqapply(yid,login.list.id+"", name, no, phone, zcdzqx, zcdzjd, addr, companyForm,
                                                                new Callback<WqzApply>() {
                                                                    @Override
                                                                    public void success(WqzApply wqzApply, Response response) {
                                                                        mSubmiting.setVisibility(View.GONE);
                                                                        // Whether or not isSuccess holds, the server's msg
                                                                        // is shown in the same dialog. The ""+ turns a null
                                                                        // msg into the text "null".
                                                                        if(wqzApply.isSuccess()) {
                                                                            new AlertDialog.Builder(mContext)
                                                                                    .setTitle("提示")
                                                                                    .setMessage(""+wqzApply.msg)
                                                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            }).show();
                                                                        }else{
                                                                            new AlertDialog.Builder(mContext)
                                                                                    .setTitle("提示")
                                                                                    .setMessage(""+wqzApply.msg)
                                                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            }).show();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void failure(RetrofitError error) {
                                                                        mSubmiting.setVisibility(View.GONE);
                                                                        // A network error and any other failure get
                                                                        // different messages; both buttons only close the
                                                                        // dialog.
                                                                        new AlertDialog.Builder(mContext)
                                                                                .setTitle("提示")
                                                                                .setMessage(error.isNetworkError() ? "网络连接错误！" : "申请失败！")
                                                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                    }
                                                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        }).show();
                                                                    }
                                                                });
                                                    }

                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                }

                break;
	           case R.id.company_form:
                // The picker is built once over zzxx. Later opens preselect the current
                // organisation form, while the first open skips selectValue.
                if (mCompanyFormDialog == null) {
                    mCompanyFormDialog = new NumberPickerDialog(mContext, new NumberPickerDialog.OnValueSetListener() {
                        @Override
                        public void onSet(String value) {
                            // Picking a form sets both the submit text and the shown form; submit
                            // sends the form text as companyForm.
                            mSubmit.setText("提交");
                            mCompanyForm.setText(value);
                        }
                    }, zzxx);
                    mCompanyFormDialog.setTitle("选择组织形式");
                } else {
                    mCompanyFormDialog.selectValue(mCompanyForm.getText() + "");
                }
		// The submit view is made focusable before focus is moved onto it.
                    	mSubmit.setFocusable(true);
                    	mSubmit.setFocusableInTouchMode(true);
		mSubmit.requestFocus();
                
                mCompanyFormDialog.show();

                break;
        }
    }
}
