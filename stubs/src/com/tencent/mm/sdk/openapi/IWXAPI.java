// Stand-in for the WeChat open SDK (not served by any registry): the app's handle on an
// installed WeChat, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; true when WeChat takes it. */
    boolean sendReq(SendMessageToWX.Req req);
}
