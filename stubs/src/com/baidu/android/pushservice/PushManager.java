// Stand-in for the push service SDK (not served by any registry): PushManager starts and stops
// the app's push binding. The service's answers come back, as from the real service, as a
// broadcast to the app's own package with action ACTION_RECEIVE, which
// com.baidu.frontia.api.FrontiaPushMessageReceiver (registered in the manifest with that action)
// turns into onBind / onUnbind / onMessage / onNotificationClicked. The extra METHOD says which.
// Ids are derived from the api key and the package name; an empty api key fails the bind.
//
// Test helpers (what the real service would receive from its server and pass on):
// deliverMessage(context, description, title) sends a pass-through message broadcast,
// deliverNotificationClick(context, title, description, customContent) the broadcast of a click
// on a push notification.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.stub.RECEIVE";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "bind";
    public static final String METHOD_UNBIND = "unbind";
    public static final String METHOD_MESSAGE = "message";
    public static final String METHOD_NOTIFICATION_CLICK = "notification_click";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    /** Error code of a bind without an api key. */
    private static final int ERROR_NO_API_KEY = 1;

    private static int sRequestCount = 0;

    /**
     * Binds the app to the push service; the result arrives as onBind (error code 0 on success).
     * Only the api key login exists here, so loginType is not looked at.
     */
    public static void startWork(Context context, String loginType, String apiKey) {
        Intent intent = newIntent(context, METHOD_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            // The real service gets these ids from its server; here they are hashed from package
            // name and api key, so one app and key always get the same ids.
            UUID id = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + apiKey).getBytes());
            intent.putExtra(EXTRA_ERROR_CODE, 0);
            intent.putExtra(EXTRA_APP_ID, String.valueOf(apiKey.hashCode() & 0x7fffffff));
            intent.putExtra(EXTRA_USER_ID, String.valueOf(id.getMostSignificantBits() >>> 1));
            intent.putExtra(EXTRA_CHANNEL_ID, String.valueOf(id.getLeastSignificantBits() >>> 1));
        }
        context.sendBroadcast(intent);
    }

    /** Unbinds the app; the result arrives as onUnbind. */
    public static void stopWork(Context context) {
        Intent intent = newIntent(context, METHOD_UNBIND);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }

    /** The service reports no location here, so there is nothing to disable. */
    public static void disableLbs(Context context) {
    }

    /** Test helper: a pass-through message from the server, delivered as onMessage. */
    public static void deliverMessage(Context context, String description, String title) {
        Intent intent = newIntent(context, METHOD_MESSAGE);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_TITLE, title);
        context.sendBroadcast(intent);
    }

    /** Test helper: a click on a push notification, delivered as onNotificationClicked. */
    public static void deliverNotificationClick(Context context, String title, String description,
            String customContent) {
        Intent intent = newIntent(context, METHOD_NOTIFICATION_CLICK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
    }

    private static Intent newIntent(Context context, String method) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_METHOD, method);
        intent.putExtra(EXTRA_REQUEST_ID, String.valueOf(++sRequestCount));
        return intent;
    }

}
