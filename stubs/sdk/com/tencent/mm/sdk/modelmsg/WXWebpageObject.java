// Stand-in for the old WeChat SDK's WXWebpageObject: a web page link to share.
package com.tencent.mm.sdk.modelmsg;

/**
 * This class implements no media-object interface here, unlike the SDK's class.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
