/*
 * Builds the POST request that saves a delivery address to the session order, and turns the reply
 * into a text for the user. The constructor writes the token as a string element and the receiver
 * id as a long element inside an object-array. It strips the declaration and stores the
 * URL-encoded body in postData. parseXML then fills responseCode and responseStr, and getTips maps
 * the code to a text. getTips therefore depends on parsing having run.
 */
package com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 保存收货地址信息到订单
 * 
 */
public class MsgSaveGoodReceiverToSessionOrder extends zaltaVanMessage {

	public static final String MSGTITLE = "保存收货地址信息到订单 ";
	/**
	 * Stays "9999" when the reply has no int element; getTips then returns responseStr.
	 */
	public String responseCode = "9999";
	public String responseStr = "";

	public MsgSaveGoodReceiverToSessionOrder(IHttpListener listener, String token, String goodReceiverId) {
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
			{// goodReceiverId
				// The receiver id is sent as the text of a long tag without any check, so a
				// non-numeric id reaches the server unchanged.
				serializer.startTag("", "long");
				serializer.text(goodReceiverId);
				serializer.endTag("", "long");
			}
			serializer.endTag("", "object-array");
			serializer.endDocument();
			// Cuts off the XML declaration written by startDocument so the body starts at
			// <object-array>.
			String xmlData = writer.toString().substring(
					writer.toString().indexOf("<object-array>"));
			
			// The method name chooses the server operation, and the encoded XML carries its
			// arguments in order: token, then receiver id.
			postData = String.format("methodName=%s&methodBody=%s",
					"saveGoodReceiverToSessionOrder", Uri.encode(xmlData))
					.getBytes();

		} catch (Throwable e) {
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

	public String getTips() {
		String tips = "";
		// Codes 1 and 9999 show the server's error text, which is empty if no error element was
		// read.
		if (responseCode.equals("1") || responseCode.equals("9999"))
			tips = responseStr;
		else {
			// parseInt throws NumberFormatException if the code is not an integer string.
			switch (Integer.parseInt(responseCode)) {
			case -2:
				tips = "地址和登录的地区不同";
				break;
			case -1:
				tips = "地址不属于本人";
				break;
			case -4:
				tips = "不支持货到付款";
				break;
			case -19:
				tips = "订单不存在";
				break;
			case 0:
				tips = "失败";
				break;
			default:
				// Codes not listed get the generic failure text with the number appended; for
				// example, code -3 gives that text followed by -3.
				tips = "失败" + Integer.parseInt(responseCode);
			}
		}
		return tips;
	}

}
