// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had here: no WeChat app is
// installed, so requests are not sent and no answer comes back (payment stays unpaid).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    @Override
    public int type() {
        return 5;
    }
}
