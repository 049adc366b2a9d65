/*
 * Shows a form for name, ID number, phone, company name and a training choice, checks the input
 * and sends it through WqzApplyClient.wqcypx, with the fragment itself as the Retrofit callback.
 * onCreateView inflates the layout, binds the views and pre-fills them from an optional serialized
 * "key_sq" argument. click handles two views: company_select opens a picker over cypxtx, and
 * submit validates the fields one by one into the shared cypx object before sending. The reply
 * arrives in success or failure, which report it with a dialog or a toast.
 */
package com.ellavel.wqz.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ellavel.wqz.Config;
import com.ellavel.wqz.api.Cypx;
import com.ellavel.wqz.api.WqzCypx;
import com.ellavel.wqz.api.WqzLogin;
import com.ellavel.wqz.api.WqzWqpxsq;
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
 * Implementing Callback lets the submit call in click hand this fragment to the client, so the
 * response comes back to success or failure here.
 */
public class Wqz24Fragment extends BaseFragment implements Callback<WqzCypx> {
	private static final String TAG = LogUtils.makeLogTag("Wqz24Fragment");

    @InjectView(R.id.name)
    FloatLabelEditText mName;
    @InjectView(R.id.no)
    FloatLabelEditText mNo;
    @InjectView(R.id.phone)
    FloatLabelEditText mPhone;
    @InjectView(R.id.companyName)
    FloatLabelEditText mCompanyName;
    @InjectView(R.id.company_select)
    TextView mCompanySelect;
    @InjectView(R.id.submit)
    TextView mSubmit;
    @InjectView(R.id.submiting)
    View mSubmiting;
    @InjectView(R.id.accept_training_hint)
    TextView mAcceptTrainingHint;
    
    private String curqx;
    private String curbz;
    private String[] city;
    private String[] gsssId;
    private String[] gsss;
    
    
    /**
     * The bundle becomes the fragment's arguments, and onCreateView reads the "key_sq" entry from
     * it.
     */
    public static Wqz24Fragment newFragment(Bundle bundle) {

        Wqz24Fragment f = new Wqz24Fragment();
        f.setArguments(bundle);
        return f;
    }
    private WqzLogin login;
    private WqzWqpxsq wqpxsq;
    private String companyForm;
    /**
     * Submit fills this object field by field as each check passes, so a later failed check leaves
     * the earlier values already written; the object persists across attempts.
     */
    private Cypx cypx=new Cypx();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Arguments are optional; without "key_sq" wqpxsq stays null and the form starts empty.
    	if(getArguments()!=null)
    	wqpxsq=(WqzWqpxsq) getArguments().getSerializable("key_sq");
    	View view = inflater.inflate(R.layout.fragment_wqz_23, container, false);
    		// Binding must come before the field accesses below, since every annotated view field
    		// stays null until inject runs.
    		ButterKnife.inject(this, view);
    		
    		mPhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    		
    		// Only some fields are pre-filled from the saved application: mCompanyName keeps
    		// whatever the layout gives it. The ID number is locked so an existing record keeps
    		// its identity.
    		if(wqpxsq!=null){
    			mName.getEditText().setText(wqpxsq.list.ar_name);
    			mNo.getEditText().setText(wqpxsq.list.ar_idno);
    			mNo.getEditText().setEnabled(false);
    			mPhone.getEditText().setText(wqpxsq.list.ar_cellphone);
    			mCompanySelect.setText(wqpxsq.list.ar_companyselect);
    		}
    	return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Writes the current time to "cache_time" when the key is absent (read as 0) or its age
    	// exceeds Config.CACHE_TIME_L; otherwise the stored time is left as is.
    	SharedPreferences sp = mContext.getSharedPreferences("wqz",
				Context.MODE_PRIVATE);
		if (sp.getLong("cache_time", 0) == 0
				|| (System.currentTimeMillis() - sp.getLong("cache_time", 0)) > Config.CACHE_TIME_L) {
			sp.edit().putLong("cache_time", System.currentTimeMillis()).commit();
		}
    }
    
    private void getArray(final SharedPreferences sp,int which){
    }
	@OnClick({R.id.company_select,R.id.submit})
    void click(View v){
    	switch (v.getId()) {
    	case R.id.submit:
    		// An empty id goes with a new application; when the form was opened from a saved one,
    		// its ar_id is sent instead.
    		String id="";
    		if(wqpxsq!=null)
    			id=wqpxsq.list.ar_id;
    		Intent intent=new Intent();
    		intent.putExtra("cypx",cypx);
    		intent.putExtra("id", id);
    		// The host activity must be a BaseActivity or the cast throws; a null login stops the
    		// submit with a toast before any field is checked.
    		login=((BaseActivity)getActivity()).getAccountBaseInfo();
    		if(login==null){
    			makeToast("请先登录");
    			break;
    		}
    		String name=""+mName.getText();
    		// Every failed check shows a toast and breaks out of the switch, so only the first
    		// problem is reported and nothing is sent.
    		if(TextUtils.isEmpty(name)){
    			makeToast("姓名不能为空");
    			break;
    		}
    		cypx.name=name;
    		String no=""+mNo.getText();
    		if(TextUtils.isEmpty(no)){
    			makeToast("身份证不能为空");
    			break;
    		}
    		// The length test runs before AppUtils.personIdValidation, so a 17- or 19-character
    		// entry never reaches the validator.
    		if(no.length() != 18){
    			makeToast("身份证长度为18位");
    			break;
    		}
    		if(!AppUtils.personIdValidation(no)){
                    makeToast("请输入正确的身份证号码!");
                    break;
            }
    		cypx.no=no;
    		String companyname=""+mCompanyName.getText();
    		if(TextUtils.isEmpty(companyname)){
    			makeToast("公司名称不能为空");
    			break;
    		}
    		cypx.companyname=companyname;
    		String phone=""+mPhone.getText();
    		if(TextUtils.isEmpty(phone)){
    			makeToast("移动电话不能为空");
    			break;
    		}
    		// The count is exact: a 10-digit entry such as "1380013800" is rejected, and so is a
    		// 12-digit one.
    		if(phone.length() != 11){
    			makeToast("移动电话长度为11位");
    			break;
    		}
    		cypx.phone=phone;
    		String acceptTraining=mCompanySelect.getText()+"";
    		// The empty check has to come before the mapping below, because any text not starting
    		// with "区县" becomes "0", including pre-filled text that never came from the picker.
    		if(TextUtils.isEmpty(acceptTraining)){
    			makeToast("创业培训调训不能为空");
    			break;
    		}
    		// The district option of cypxtx ("区县培训机构培训") maps to "1", the city one to "0".
    		if(acceptTraining.startsWith("区县"))
    			acceptTraining="1";
    		else
    			acceptTraining="0";
    		cypx.companyexp_allocate=acceptTraining;
    		// The user id is turned into a string by concatenation; the result arrives
    		// asynchronously in success or failure.
    		WqzApplyClient.newInstance(mContext).wqcypx(id,login.list.id+"",name, no,companyname,phone,acceptTraining, Wqz24Fragment.this);
    		break;
    	case R.id.company_select:
    		// The picker is built once over the two cypxtx options; on later opens it only
    		// preselects the text currently shown, so it starts at the current choice.
    		if (mAcceptTrainingDialog == null) {
                mAcceptTrainingDialog = new NumberPickerDialog(
                    mContext, new NumberPickerDialog.OnValueSetListener() {
    
                        @Override
                        public void onSet(String value) {
                            // The hint is set to INVISIBLE rather than GONE, so the layout keeps
                            // its space and the form does not shift.
                            mCompanySelect.setText(value);
                            if(mAcceptTrainingHint.getVisibility() == View.VISIBLE)
                                mAcceptTrainingHint.setVisibility(View.INVISIBLE);
                        }
                    }, cypxtx);
                mAcceptTrainingDialog.setTitle("培训调训机构");
            } else {
                mAcceptTrainingDialog.selectValue(mCompanySelect.getText().toString());
            }
    		
    		// Moves focus onto the submit view, once it is focusable, before the picker shows.
       			mSubmit.setFocusable(true);
       			mSubmit.setFocusableInTouchMode(true);
    		mSubmit.requestFocus();
            mAcceptTrainingDialog.show();
    		break;
    	}
    }
    /**
     * The submit mapping tests the "区县" prefix of the chosen text, so the order of these entries
     * does not affect the value sent.
     */
    private String[] cypxtx={"市级培训机构调训","区县培训机构培训"};
    private NumberPickerDialog mAcceptTrainingDialog;
	private NumberPickerDialog mCompanyFormSelectDialog;
	@Override
	public void failure(RetrofitError error) {
		// Only a toast is shown; the entered fields and the cypx object are kept, so the user can
		// press submit again.
		makeToast("网络异常");
	}
	@Override
	public void success(WqzCypx wqzCypx, Response response) {
		// The progress view is hidden before either dialog opens, whatever the server reports.
		mSubmiting.setVisibility(View.GONE);
		// Both branches build the same dialog with the server's msg; their button listeners are
		// empty, so either button only dismisses it.
		if(wqzCypx.isSuccess())			{
			new AlertDialog.Builder(mContext)
            .setTitle("提示")
            .setMessage(""+wqzCypx.msg)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                        }
                    }).show();
		}
		else{
			new AlertDialog.Builder(mContext)
            .setTitle("提示")
            .setMessage(""+wqzCypx.msg)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                        }
                    }).show();
		}
	}
}
