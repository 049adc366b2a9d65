package com.ellavel.wqz.oauth;

import android.app.Activity;

public class ApiFactory {

    /**
     * {@link ApiType#WEIBO} gives a {@link WeiBoApi}, {@link ApiType#QQ_WEIBO} a {@link QQWeiBoApi}.
     */
    public static Api createApi(ApiType type, Activity activity) {
        switch (type) {
            case WEIBO:
                return new WeiBoApi(activity);
            case QQ_WEIBO:
                return new QQWeiBoApi(activity);
        }
        // Reached only for a type without a case above; callers then get null.
        return null;
    }

    private ApiFactory() {}
}
