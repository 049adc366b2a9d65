// Stand-in for the push service SDK (not served by any registry): the receiver base class that
// turns the push service's broadcasts (action PushManager.ACTION_RECEIVE, see
// com.baidu.android.pushservice.PushManager) into the callbacks an app overrides. Tag callbacks
// exist for subclasses to override; nothing in this stand-in sends tag results.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

/**
 * Dispatches each broadcast on its method extra to one abstract callback, reading the error code
 * as 0 when it is absent; a broadcast with no method or an unknown one is ignored, and onReceive
 * never calls onSetTags, onDelTags or onListTags.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
        int errorCode = intent.getIntExtra(PushManager.EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
        if (PushManager.METHOD_BIND.equals(method)) {
            onBind(context, errorCode, intent.getStringExtra(PushManager.EXTRA_APP_ID),
                    intent.getStringExtra(PushManager.EXTRA_USER_ID),
                    intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), requestId);
        } else if (PushManager.METHOD_UNBIND.equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if (PushManager.METHOD_MESSAGE.equals(method)) {
            onMessage(context, intent.getStringExtra(PushManager.EXTRA_DESCRIPTION),
                    intent.getStringExtra(PushManager.EXTRA_TITLE));
        } else if (PushManager.METHOD_NOTIFICATION_CLICK.equals(method)) {
            onNotificationClicked(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
                    intent.getStringExtra(PushManager.EXTRA_DESCRIPTION),
                    intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String description, String title);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

}
