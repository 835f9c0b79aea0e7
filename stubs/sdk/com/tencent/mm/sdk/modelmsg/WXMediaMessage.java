// Stand-in for the old WeChat SDK's WXMediaMessage: the shared item with its title, text and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * The type here is WXWebpageObject; the SDK types this field as the IMediaObject interface, so
     * other kinds of media fit too.
     */
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
