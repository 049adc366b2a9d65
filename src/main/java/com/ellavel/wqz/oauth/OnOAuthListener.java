package com.ellavel.wqz.oauth;

/**
 * Result of a sign-in started by {@link Api#signIn()}.
 */
public interface OnOAuthListener {

    /**
     * WeiBoApi calls this only after the token is stored.
     */
    void onComplete();

    void onError(Exception e);

    void onCancel();
}
