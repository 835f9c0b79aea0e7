// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk): the calls the app makes to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat cannot take it. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it was not sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
