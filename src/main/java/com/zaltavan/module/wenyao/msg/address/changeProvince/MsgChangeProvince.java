/*
 * Builds the change-province request as a form-encoded POST whose methodBody is an XML
 * object-array holding the token string and the province id. The constructor prepares the body
 * right away, so a serializer failure surfaces as a RuntimeException when the message is created.
 * parseXML walks the reply with a pull parser, copying int text into responseCode and error text
 * into responseStr.
 */
package com.zaltavan.module.wenyao.msg.address.changeProvince;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgChangeProvince extends zaltaVanMessage {

    public static final String MSGTITLE = "切换省份";

    //响应字段
    public String responseCode = "9999";

    public String responseStr = "";

    public MsgChangeProvince(IHttpListener listener, String token, String ProvinceId) {
	super(listener);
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

	    serializer.startTag("", "long");
	    // Arguments are positional: the token first, then the province id written as text inside a
	    // long element.
	    serializer.text(ProvinceId);
	    serializer.endTag("", "long");

	    serializer.endTag("", "object-array");

	    serializer.endDocument();

	    // startDocument writes an XML declaration first; cutting from <object-array> drops it, so
	    // methodBody holds only the array.
	    String xmlData = writer.toString().substring(writer.toString().indexOf(
		    "<object-array>"));

	    String postData = "methodName=changeProvince" + "&methodBody="
		    + Uri.encode(xmlData);

	    this.postData = postData.getBytes();

	} catch (Throwable e) {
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
	while (eventType != XmlPullParser.END_DOCUMENT && !done) {
	    String name;
	    switch (eventType) {
	    case XmlPullParser.START_TAG:
		name = parser.getName();

		if (name.equalsIgnoreCase("int")) {
		    // nextText returns the element's text and leaves the parser on that element's end tag,
		    // and the next call steps past it.
		    responseCode = parser.nextText();
		    break;
		} else if (name.equalsIgnoreCase("error")) {
		    responseStr = parser.nextText();
		    break;
		}
		break;

	    case XmlPullParser.END_TAG:
		name = parser.getName();
		if (name.equalsIgnoreCase("int")) {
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
