/*
 * Builds a POST body of the form methodName=getVerifyCodeUrl&methodBody=<encoded XML>, where the
 * XML is an object-array written from the selected province id. It then reads an XML reply into
 * one VerifyCodeVO holding a code URL and a temporary token. Construction does all request setup,
 * so the message is ready to send once created.
 */
package com.zaltavan.module.wenyao.verifycode;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetVerifyCode extends zaltaVanMessage {
    public static final String MSGTITLE = "获取验证码";
    public class VerifyCodeVO {
        public String codeUrl;
        public String tempToken;// vc Tempkey
    }


    /**
     * Stays null until a VerifyCodeVO start tag is read; a second such tag replaces the first
     * object.
     */
    public VerifyCodeVO item = null;
    public MsgGetVerifyCode(IHttpListener httpListener) {
        super(httpListener);
        this.retry = false;
        msgTitle = MSGTITLE;
        setRequestMethod("POST");
        connectURL = "http://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            Trader(serializer, writer,MedicineMainActivity.getSelProvinceId());
            serializer.endTag("", "object-array");
            serializer.endDocument();
            String sendData = writer.toString();
            // Drops everything before the first <object-array> tag, such as the XML declaration.
            // If that tag were absent, indexOf would give -1 and substring would throw, which the
            // catch below turns into a RuntimeException.
            sendData = sendData.substring(sendData.indexOf("<object-array>"));
            // Uri.encode percent-encodes the XML so characters like '<' and '&' can sit inside a
            // form value; for example '<' becomes %3C.
            sendData = "methodName=getVerifyCodeUrl&methodBody=" + Uri.encode(sendData);
            // After encoding, the text is plain ASCII, so the platform charset used by getBytes
            // does not change the bytes.
            postData = sendData.getBytes();
        } catch (Throwable e) {
            // Any serializer failure makes the constructor fail rather than leave postData unset.
            throw new RuntimeException(e);
        }
    }
    @Override
    protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");

        int eventType = parser.getEventType();
        boolean done = false;

        // Walks pull events until the document ends or the first closing list tag is seen, so
        // anything after that tag is ignored.
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("list")){}
                    else if (name.equalsIgnoreCase("com.yihaodian.mobile.vo.user.VerifyCodeVO")) {
                        item = new VerifyCodeVO();
                    } else if (name.equalsIgnoreCase("codeUrl")) {
                        // Relies on the VerifyCodeVO start tag coming first, since item is only
                        // created there.
                        item.codeUrl = parser.nextText();
                    }else if(name.equalsIgnoreCase("tempToken")) {
                        item.tempToken = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("com.yihaodian.mobile.vo.user.VerifyCodeVO")) {
                    } else if (name.equalsIgnoreCase("list")) {
                        done = true;
                    }
                    break;
            }
            // nextText leaves the parser on the element's END_TAG, so next() moves past it.
            eventType = parser.next();
        }
    }


}
