// Stand-in for the WeChat SDK's shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public interface IMediaObject {
    }
}
