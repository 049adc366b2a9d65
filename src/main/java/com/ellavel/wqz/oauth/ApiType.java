package com.ellavel.wqz.oauth;

/**
 * The sign-in services the app can bind: Sina weibo and QQ weibo.
 */
public enum ApiType {
    /**
     * Constant names are preference keys in ApiHelper; renaming one loses saved sign-ins.
     */
    WEIBO, QQ_WEIBO
}
