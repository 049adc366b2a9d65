package com.ellavel.wqz.oauth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weibo.signin.SignInActivity;

/**
 * QQ weibo sign-in. The sign-in screen is started for request code {@link #REQUEST_CODE}; its
 * result (OPEN_ID, EXPIRES_IN, ACCESS_TOKEN extras) comes back to the calling screen's
 * onActivityResult, which stores it through {@link ApiHelper}.
 */
public class QQWeiBoApi extends Api {

    public static final int REQUEST_CODE = 20;

    public QQWeiBoApi(Activity activity) {
        super(ApiType.QQ_WEIBO, activity);
    }

    @Override
    public void signIn() {
        // Nothing is stored here; unless the calling screen's onActivityResult handles
        // REQUEST_CODE, the sign-in result is lost.
        mActivity.startActivityForResult(new Intent(mActivity, SignInActivity.class), REQUEST_CODE);
    }
}
