/*
 * Fetches every receiver address tied to a token. The constructor posts a form body with
 * methodName=getGoodReceiverListByToken and a URL-encoded XML object-array holding only the token.
 * parseXML reads the reply with a pull parser: each receiver start tag creates a GoodReceiverVO,
 * and child elements fill its fields of the same name. The matching end tag appends the receiver
 * to GoodReceivers. Parsing ends when the list closes or the document ends, and error text goes to
 * responseStr.
 */
package com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetGoodReceiverListByToken extends zaltaVanMessage {

    public static final String MSGTITLE = "获取所有的收货地址列表";

    // 响应字段
    public List<GoodReceiverVO> GoodReceivers;

    /**
     * Empty string when the reply has no error element.
     */
    public String responseStr = "";

    public MsgGetGoodReceiverListByToken(IHttpListener listener, String token) {
        super(listener);
        msgTitle = MSGTITLE;
        setRequestMethod("POST");
        connectURL = "https://gateway.example/centralmobile/servlet/CentralMobileFacadeServlet";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "object-array");

            serializer.startTag("", "string");
            serializer.text(token);
            serializer.endTag("", "string");

            serializer.endTag("", "object-array");

            serializer.endDocument();

            // Drops the XML declaration that startDocument writes, so methodBody starts at
            // <object-array>; Uri.encode then escapes the markup for the form body.
            String xmlData = writer.toString().substring(
                    writer.toString().indexOf("<object-array>"));
            String postData = "methodName=getGoodReceiverListByToken&methodBody="
                    + Uri.encode(xmlData);

            this.postData = postData.getBytes();

        } catch (Throwable e) {
            // Any serializer failure leaves the constructor as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        int eventType = parser.getEventType();
        boolean done = false;
        // Holds the receiver being filled between its start and end tags. Each receiver start tag
        // replaces it, so field tags are assigned to the most recent receiver.
        GoodReceiverVO goodReceiverItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {
            String name;
            switch (eventType) {
            case XmlPullParser.START_TAG:
                name = parser.getName();

                // Starting a list discards anything collected before it, so only the receivers of
                // the last list element are kept.
                if (name.equalsIgnoreCase("list")) {
                    GoodReceivers = new ArrayList<GoodReceiverVO>();
                    break;
                } else if (name.equalsIgnoreCase("com.yihaodian.mobile.vo.address.GoodReceiverVO")) {
                    goodReceiverItem = new GoodReceiverVO();
                    break;
                } else if (name.equalsIgnoreCase("address1")) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the next loop step moves past it. An element holding child elements makes
                    // nextText throw.
                    goodReceiverItem.address1 = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("cityId")) {
                    goodReceiverItem.cityId = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("cityName")) {
                    goodReceiverItem.cityName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("countryId")) {
                    goodReceiverItem.countryId = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("countryName")) {
                    goodReceiverItem.countryName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("countyId")) {
                    goodReceiverItem.countyId = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("countyName")) {
                    goodReceiverItem.countyName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("defaultAddressId")) {
                    // Every id, including defaultAddressId, is stored as raw text with no numeric
                    // parsing.
                    goodReceiverItem.defaultAddressId = parser.nextText();
                    break;

                } else if (name.equalsIgnoreCase("id")) {
                    goodReceiverItem.id = parser.nextText();
                    break;

                } else if (name.equalsIgnoreCase("mcsiteid")) {
                    goodReceiverItem.mcsiteid = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("postCode")) {
                    goodReceiverItem.postCode = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("provinceId")) {
                    goodReceiverItem.provinceId = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("provinceName")) {
                    goodReceiverItem.provinceName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("receiveName")) {
                    goodReceiverItem.receiveName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("receiverEmail")) {
                    goodReceiverItem.receiverEmail = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("receiverMobile")) {
                    goodReceiverItem.receiverMobile = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("receiverPhone")) {
                    goodReceiverItem.receiverPhone = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("recordName")) {
                    goodReceiverItem.recordName = parser.nextText();
                    break;
                } else if (name.equalsIgnoreCase("error")) {
                    // Server error text, kept for the listener to show or log.
                    responseStr = parser.nextText();
                    break;
                }
                // Unrecognized elements, such as wrapper tags, pass through without effect.
                break;

            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name
                        .equalsIgnoreCase("com.yihaodian.mobile.vo.address.GoodReceiverVO")) {
                    // Appends the receiver at its end tag, after all its fields are set. For a
                    // list with two receiver elements, GoodReceivers ends with two entries in
                    // document order.
                    GoodReceivers.add(goodReceiverItem);
                    break;
                } else if (name.equalsIgnoreCase("list")) {
                    // Closing the list stops the loop, so anything after it in the reply is
                    // ignored.
                    done = true;
                    break;
                } else if (name.equalsIgnoreCase("error")) {
                    done = true;
                    break;
                }
            }

            eventType = parser.next();
        }

    }

}
