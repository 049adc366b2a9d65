// Stand-in for the WeChat open SDK (not served by any registry): the share request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the timeline (moments). */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }

    private SendMessageToWX() {}
}
