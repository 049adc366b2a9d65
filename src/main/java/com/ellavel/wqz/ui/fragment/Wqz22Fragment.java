/*
 * Shows a form of five proposed names and checks them when the submit view is clicked.
 * onCreateView inflates the layout, lets ButterKnife bind the five inputs, and sets the fragment
 * itself as the submit view's click listener. onClick therefore serves only that view and does not
 * look at its id. It reads the fields in order from one to five and stops at the first empty one,
 * showing the same toast that asks for a proposed name.
 */
package com.ellavel.wqz.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import welmenix.wqz.R;

public class Wqz22Fragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wqz_22, container, false);
        ButterKnife.inject(this, rootView);
        // The submit view has no injected field or OnClick binding, so its listener is set here,
        // after injection.
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        return rootView;
    }

    @InjectView(R.id.yym_1)
    EditText mProposedName1;
    @InjectView(R.id.yym_2)
    EditText mProposedName2;
    @InjectView(R.id.yym_3)
    EditText mProposedName3;
    @InjectView(R.id.yym_4)
    EditText mProposedName4;
    @InjectView(R.id.yym_5)
    EditText mProposedName5;
    @Override
    public void onClick(View v) {
        // getText() + "" turns the Editable into a String. Each later field is read only once the
        // previous one is non-empty.
        String proposedName1 = mProposedName1.getText() + "";
        if (TextUtils.isEmpty(proposedName1)) {
            makeToast("请填写预用名");
        } else {
            String proposedName2 = mProposedName2.getText() + "";
            if(TextUtils.isEmpty(proposedName2)){
                makeToast("请填写预用名");
            }else{
                String proposedName3 = mProposedName3.getText() + "";
                if(TextUtils.isEmpty(proposedName3)){
                    makeToast("请填写预用名");
                }else{
                    String proposedName4 = mProposedName4.getText() + "";
                    if(TextUtils.isEmpty(proposedName4)){
                        makeToast("请填写预用名");
                    }else{
                        String proposedName5 = mProposedName5.getText() + "";
                        if(TextUtils.isEmpty(proposedName5)){
                            makeToast("请填写预用名");
                        }else{

                        }
                    }
                }
            }
        }

    }
}
