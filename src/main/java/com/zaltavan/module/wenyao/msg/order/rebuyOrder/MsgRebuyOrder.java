/*
 * Builds the POST request that asks the server to rebuy an order, and reads the server's reply.
 * The constructor writes the token and order id into an object-array XML body. It then turns that
 * body into a form-encoded methodName/methodBody payload stored in postData. Later, parseXML fills
 * the public fields responseCode and responseStr from the reply, and callers read them after the
 * exchange finishes.
 */
package com.zaltavan.module.wenyao.msg.order.rebuyOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgRebuyOrder extends zaltaVanMessage {

	public static final String MSGTITLE = "重新购买";
	/**
	 * Stays "9999" unless parseXML reads an int element from the reply.
	 */
	public String responseCode = "9999";
	public String responseStr = "";
	public MsgRebuyOrder(IHttpListener listener, String token, String orderId) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");

		connectURL = "https://mobile.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);

			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");
			{// token
				serializer.startTag("", "string");
				serializer.text(token);
				serializer.endTag("", "string");
			}
			{// orderId
				// The order id is written as the text of a long tag without any check, so whatever
				// string the caller passes is sent unchanged.
				serializer.startTag("", "long");
				serializer.text(orderId);
				serializer.endTag("", "long");
			}
			serializer.endTag("", "object-array");
			serializer.endDocument();
			// Cuts off everything before the root element, which is the declaration that
			// startDocument wrote, so methodBody starts at <object-array>.
			String xmlData = writer.toString().substring(writer.toString().indexOf("<object-array>"));
			
			// Uri.encode percent-encodes the XML so its angle brackets and ampersands cannot split
			// the form fields.
			postData = String.format("methodName=%s&methodBody=%s", "rebuyOrder", Uri.encode(xmlData)).getBytes();

		} catch (Throwable e) {
			// A serializer failure is rethrown unchecked, so the constructor fails outright and
			// callers need no checked-exception handling.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		int eventType;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		eventType = parser.getEventType();
		boolean done = false;
		String tagName = null;
		while ((eventType != XmlPullParser.END_DOCUMENT) && (!done)) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				// Tag names are matched case-insensitively, so INT or Error are read as well.
				if (tagName.equalsIgnoreCase("int")) {
					responseCode = parser.nextText();
				} else if (tagName.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.equalsIgnoreCase("int")) {
					done = true;
				} else if (tagName.equalsIgnoreCase("error")) {
					done = true;
				}
				break;
			case XmlPullParser.TEXT:
				break;
			}
			eventType = parser.next();
		}
	}
}
