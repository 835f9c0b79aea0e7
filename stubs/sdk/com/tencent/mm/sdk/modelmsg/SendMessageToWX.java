// Stand-in for the old WeChat SDK's SendMessageToWX: the share request and its target scenes.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    private SendMessageToWX() { }

    public static class Req {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to Moments. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
