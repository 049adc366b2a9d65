package com.ellavel.wqz.oauth;

import android.app.Activity;
import android.text.TextUtils;

/**
 * One sign-in service. It counts as signed in once a token of its type is stored through
 * {@link ApiHelper}; signing out forgets that token.
 */
public abstract class Api {

    protected final Activity mActivity;
    protected final ApiType mApiType;
    protected final ApiHelper mApiHelper;
    /**
     * Not final and may be null; subclasses check it before each call.
     */
    protected OnOAuthListener mListener;

    protected Api(ApiType apiType, Activity activity) {
        mApiType = apiType;
        mActivity = activity;
        mApiHelper = new ApiHelper(activity);
    }

    public void setOAuthListener(OnOAuthListener listener) {
        mListener = listener;
    }

    public abstract void signIn();

    public void signOut() {
        // Only the locally stored token is forgotten; nothing is sent to the service.
        mApiHelper.removeApiStore(mApiType);
    }

    public boolean isSignIn() {
        ApiStore store = mApiHelper.getApiStore(mApiType);
        // A stored record with an empty token still counts as signed out.
        return store != null && !TextUtils.isEmpty(store.getAccessToken());
    }
}
