// Stand-in for the push service SDK (not served by any registry): the login type constant that
// PushManager.startWork takes.
package com.baidu.android.pushservice;

public class PushConstants {

    /** Login with the app's api key (the only login type the app uses). */
    public static final String LOGIN_TYPE_API_KEY = "api_key";

}
