// Stand-in for the Sina weibo SDK (not served by any registry): the error a failed
// authorisation reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
