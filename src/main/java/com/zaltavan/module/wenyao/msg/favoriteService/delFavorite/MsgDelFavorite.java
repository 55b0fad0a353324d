/*
 * Builds the delFavorite call and reads its reply. The constructor writes the token and product id
 * as an XML argument array, removes the declaration, percent-encodes the result and stores it as a
 * form body in postData. parseXML then keeps the text of an int element as responseCode and the
 * text of an error element as responseStr.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.delFavorite;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgDelFavorite extends zaltaVanMessage {
	public final static String MSGTITLE = "删除产品收藏";
	/**
	 * Stays 9999 when the reply holds no int element.
	 */
	public String responseCode = "9999";
	public String responseStr = "";

	public MsgDelFavorite(IHttpListener listener,String token, String productId) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");

		connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			{
				{
					serializer.startTag("", "object-array");
					{
						// The string element carries the token and the long element carries the
						// product id, in that order; productId is sent as given, with no numeric
						// check.
						serializer.startTag("", "string");
						serializer.text(token);
						serializer.endTag("", "string");
					
						serializer.startTag("", "long");
						serializer.text(productId);
						serializer.endTag("", "long");
					}
					serializer.endTag("", "object-array");
				}
				serializer.endDocument();
			}

			// drop the XML declaration, the server expects only the argument array
			String sendStr = writer.toString();
			// Were the tag absent, indexOf would return -1 and substring would throw, and the
			// catch below would rethrow it as a RuntimeException.
			int valueStart = sendStr.indexOf("<object-array>");
			sendStr = sendStr.substring(valueStart);
			// Uri.encode escapes the markup and any non-ASCII characters, so the body is ASCII and
			// getBytes yields the same bytes whatever the default charset.
			sendStr = "methodName=delFavorite&methodBody=" + Uri.encode(sendStr);

			postData = sendStr.getBytes();

		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventCode = parser.getEventType();
		boolean needBreak = false;
		while (eventCode != XmlPullParser.END_DOCUMENT && !needBreak) {
			switch (eventCode) {
			case XmlPullParser.START_TAG: {
				String curTag = parser.getName();
				if (curTag.equalsIgnoreCase("int")) {
					responseCode = parser.nextText();
				} else if (curTag.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				String curTag = parser.getName();
				if (curTag.equalsIgnoreCase("int")) {
					needBreak = true;
				} else if (curTag.equalsIgnoreCase("error")) {
					needBreak = true;
				}
			}
				break;
			}

			eventCode = parser.next();
		}
	}

}
