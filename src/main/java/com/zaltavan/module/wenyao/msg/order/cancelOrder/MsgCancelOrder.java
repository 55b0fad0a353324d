/*
 * Builds and parses the cancelOrder call to the central mobile servlet. The constructor serializes
 * the token and order id into an object-array XML body and stores it, form-encoded, as the POST
 * data. parseXML later fills responseCode and responseStr from the reply's int and error elements.
 * Both fields keep their initial values when the reply lacks those elements.
 */
package com.zaltavan.module.wenyao.msg.order.cancelOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgCancelOrder extends zaltaVanMessage {

    public static final String MSGTITLE = "取消订单";

    /**
     * Stays 9999 unless the reply carries an int element.
     */
    public String responseCode = "9999";
    public String responseStr = "";

    public MsgCancelOrder(IHttpListener listener, String token, String orderId) {
        super(listener);
        msgTitle = MSGTITLE;
        this.setRequestMethod("POST");
        this.connectURL = "https://mobile.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "object-array");
            serializer.startTag("", "string");
            serializer.text(token);
            serializer.endTag("", "string");
            serializer.startTag("", "long");
            // The order id is written as text without checks, so whatever string is passed ends up
            // inside the long element.
            serializer.text(orderId);
            serializer.endTag("", "long");
            serializer.endTag("", "object-array");
            serializer.endDocument();

            // drop the XML declaration, keep only the object-array element
            String methodBody = writer.toString().substring(
                    writer.toString().indexOf("<object-array>"));
            // Only the methodBody value is percent-encoded. Uri.encode yields ASCII, so getBytes
            // gives the same bytes under any ASCII-compatible default charset.
            String content = "methodName=cancelOrder&methodBody=" + Uri.encode(methodBody);
            postData = content.getBytes();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        int eventType = parser.getEventType();
        boolean done = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {

            String name = null;
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                name = parser.getName();
                if (name.equalsIgnoreCase("int")) {
                    // nextText leaves the parser on this element's end tag, and the next() below
                    // steps past it. So every int element overwrites responseCode, and the last
                    // one wins.
                    responseCode = parser.nextText();
                } else if (name.equalsIgnoreCase("error")) {
                    responseStr = parser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name.equalsIgnoreCase("int")) {
                    done = true;
                } else if (name.equalsIgnoreCase("error")) {
                    done = true;
                }
                break;
            }
            eventType = parser.next();
        }
    }

}
