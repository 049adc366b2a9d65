// Stand-in for the Sina weibo SDK (not served by any registry): the sign-in service is not
// rebuilt. authorize() completes like a returning sign-in, later on the main thread, with a token
// made here (a random UUID, a random uid and an expiry in seconds).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

    /** Lifetime of a token made here: 30 days, in seconds. */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    /** The activity a real sign-in would return to; this stand-in needs nothing of it. */
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE)));
                values.putString("access_token", UUID.randomUUID().toString());
                values.putString("expires_in", String.valueOf(EXPIRES_IN));
                listener.onComplete(values);
            }
        });
    }

    /**
     * The screens pass their activity results here. This stand-in opens no sign-in screen of its
     * own, so no result belongs to it and each one is accepted without effect.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
