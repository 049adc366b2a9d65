// Stand-in for the WeChat open SDK (not served by any registry): WeChat itself is not rebuilt.
// This IWXAPI plays an installed WeChat that takes share requests. A request is taken when it
// carries a message with a web page object; the last one taken is kept in the static field
// lastRequest (and the app id it came through in lastAppId) for tests to observe.
package com.tencent.mm.sdk.openapi;

public class InstalledWeChat implements IWXAPI {

    /** The last request sendReq took, or null. */
    public static SendMessageToWX.Req lastRequest;
    /** The app id of the IWXAPI that took lastRequest. */
    public static String lastAppId;

    private String mAppId;

    InstalledWeChat(String appId) {
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    /**
     * Always true in this stub, unlike the WeChat SDK, which checks the device.
     */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        if (req == null || req.message == null || req.message.mediaObject == null) {
            return false;
        }
        lastRequest = req;
        lastAppId = mAppId;
        return true;
    }
}
