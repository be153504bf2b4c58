// Stand-in for the WeChat SDK's web page content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }
}
