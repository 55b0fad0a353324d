/*
 * Builds and parses one add-product request. The constructor serializes the token, product id,
 * merchant id and quantity as an XML argument array and encodes it into a form-style POST body.
 * parseXML later reads the result code or error text from the reply into public fields.
 */
package com.zaltavan.module.wenyao.msg.cart.addProduct;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgAddProduct extends zaltaVanMessage {

	public static final String MSGTITLE = "添加到购物车";

	/**
	 * Keeps "9999" when the reply has no int element before parsing stops.
	 */
	public String responseCode = "9999";
	/**
	 * Stays empty unless the reply has an error element.
	 */
	public String responseStr = "";

	public MsgAddProduct(IHttpListener listener, String token,
			String productId, String merchantId, String quantity) {
		super(listener);
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		this.connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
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
			serializer.text(productId);
			serializer.endTag("", "long");
			serializer.startTag("", "long");
			serializer.text(merchantId);
			serializer.endTag("", "long");
			serializer.startTag("", "long");
			serializer.text(quantity);
			serializer.endTag("", "long");
			serializer.endTag("", "object-array");
			serializer.endDocument();

			// startDocument writes an XML declaration first; cutting from the first
			// "<object-array>" drops it, so the body starts at the root element.
			String param = writer.toString().substring(
					writer.toString().indexOf("<object-array>"));
			// The XML is percent-encoded so that its angle brackets and other reserved characters
			// fit inside the methodName and methodBody form body.
			postData = ("methodName=addProduct&methodBody=" + Uri
					.encode(param)).getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {

		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(inStream, "utf-8");
		int eventType = xml.getEventType();
		boolean done = false;
		// Stops at the first closing int or error tag, so later elements in the reply are ignored.
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String startname = xml.getName();
				if (startname.equalsIgnoreCase("int")) {
					responseCode = xml.nextText();
				} else if (startname.equalsIgnoreCase("error")) {
					responseStr = xml.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = xml.getName();
				if (endName.equalsIgnoreCase("int")) {
					done = true;
				} else if (endName.equalsIgnoreCase("error")) {
					done = true;
				}
				break;
			default:
				break;
			}
			eventType = xml.next();
		}
	}
}
