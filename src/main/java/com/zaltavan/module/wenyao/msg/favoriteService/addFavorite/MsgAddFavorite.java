/*
 * Builds and parses the add-to-favorites POST to the facade servlet. The constructor writes token,
 * tag and productId as an XML object-array, drops the declaration, and URL-encodes it as
 * methodBody with methodName=addFavorite. parseXML reads the reply's <int> into responseCode and
 * <error> into responseStr for AddFavoriteAction's listener.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.addFavorite;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgAddFavorite extends zaltaVanMessage {
	public static final String MSGTITLE = "添加产品收藏";
	/**
	 * Stays "9999" when the reply has no <int> element.
	 */
	public String responseCode = "9999";
	public String responseStr = "";

	public MsgAddFavorite(IHttpListener listener, String token, String tag,
			String productId) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");

		connectURL = "https://mobile.store.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer x = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			x.setOutput(sw);
			x.startDocument("utf-8", true);

			x.startTag("", "object-array");

			x.startTag("", "string");
			x.text(token);
			x.endTag("", "string");

			// tag comes before productId both as a constructor parameter and in the array, and
			// productId sits in a long slot, so it must be numeric text.
			x.startTag("", "string");
			x.text(tag);
			x.endTag("", "string");

			x.startTag("", "long");
			x.text(productId);
			x.endTag("", "long");

			x.endTag("", "object-array");

			x.endDocument();
			String tempStr = sw.toString();

			// drop the XML declaration, the servlet expects the bare array
			tempStr = tempStr.substring(tempStr.indexOf("<object-array>"));

			// getBytes uses the platform default charset, but the encoded body is plain ASCII by
			// then.
			postData = ("methodName=addFavorite&methodBody=" + Uri.encode(
					tempStr)).getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		// The parsing is the same as in the cart message: the first <int> or <error> values end up
		// in the public fields.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();
		boolean done = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if (tagName.equalsIgnoreCase("int")) {
					responseCode = parser.nextText();
				} else if (tagName.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endTagName = parser.getName();
				if (endTagName.equalsIgnoreCase("int")) {
					done = true;
				} else if (endTagName.equalsIgnoreCase("error")) {
					done = true;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}

}
