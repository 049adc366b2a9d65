// Stand-in for the WeChat open SDK (not served by any registry): makes the IWXAPI, which here
// plays an installed WeChat (see InstalledWeChat).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new InstalledWeChat(appId);
    }

    private WXAPIFactory() {}
}
