// Stand-in for the WeChat open SDK (not served by any registry): the web page a message shares.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
