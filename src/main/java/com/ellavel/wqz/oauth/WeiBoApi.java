package com.ellavel.wqz.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Sina weibo sign-in through the SDK's SsoHandler. On success the token is stored as the WEIBO
 * {@link ApiStore} before the listener hears of it.
 */
public class WeiBoApi extends Api {

    private SsoHandler mSsoHandler;

    public WeiBoApi(Activity activity) {
        super(ApiType.WEIBO, activity);
    }

    @Override
    public void signIn() {
        // A new handler per attempt; the screen must pass its onActivityResult to the one
        // getSsoHandler returns for this attempt.
        mSsoHandler = new SsoHandler(mActivity);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                ApiStore store = new ApiStore();
                store.setApiType(ApiType.WEIBO);
                store.setApiId(values.getString("uid"));
                // Nickname and avatar are stored as empty strings, never null.
                store.setNickname("");
                store.setAvatar("");
                store.setExpiresIn(values.getString("expires_in"));
                store.setAccessToken(values.getString("access_token"));
                // Stored before the listener runs, so with a non-empty token isSignIn already
                // holds in onComplete.
                mApiHelper.setApiStore(store);
                if (mListener != null) {
                    mListener.onComplete();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (mListener != null) {
                    mListener.onError(e);
                }
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    /**
     * The handler of the last {@link #signIn()}, for the screen's onActivityResult.
     */
    public SsoHandler getSsoHandler() {
        // Null until signIn has been called once.
        return mSsoHandler;
    }
}
