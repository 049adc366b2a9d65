// Stand-in for the QQ weibo SDK (not served by any registry): the sign-in service is not rebuilt.
// This sign-in screen returns RESULT_OK at once with the OPEN_ID, EXPIRES_IN (seconds) and
// ACCESS_TOKEN extras, values made here, to the screen that started it for a result.
package com.tencent.weibo.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInActivity extends Activity {

    public static final String OPEN_ID = "OPEN_ID";
    public static final String EXPIRES_IN = "EXPIRES_IN";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    /** Lifetime of a token made here: 30 days, in seconds. */
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(OPEN_ID, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        data.putExtra(EXPIRES_IN, String.valueOf(TOKEN_LIFETIME));
        data.putExtra(ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        setResult(RESULT_OK, data);
        finish();
    }
}
