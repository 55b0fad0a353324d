/*
 * Builds the POST request that saves a coupon to the session order, and turns the reply into a
 * text for the user. The constructor writes the token and the coupon number as two string elements
 * inside an object-array and strips the XML declaration. It then stores the URL-encoded body in
 * postData. parseXML fills responseCode and responseStr from the reply's int and error elements.
 * getTips then maps that code to a text, so it gives a meaningful result only after parsing.
 */
package com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgSaveCouponToSessionOrder extends zaltaVanMessage {

	public static final String MSGTITLE = "保存抵用券到订单";
	/**
	 * Stays "9999" if no int element is read, and getTips treats that the same as code 1.
	 */
	public String responseCode = "9999";
	public String responseStr = "";

	public MsgSaveCouponToSessionOrder(IHttpListener listener, String token, String couponNumber) {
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
			{// couponNumber
				serializer.startTag("", "string");
				serializer.text(couponNumber);
				serializer.endTag("", "string");
			}
			serializer.endTag("", "object-array");
			serializer.endDocument();
			// Drops the XML declaration so the encoded body begins at the root element.
			String xmlData = writer.toString().substring(writer.toString().indexOf("<object-array>"));
			
			postData = String.format("methodName=%s&methodBody=%s", "saveCouponToSessionOrder", Uri.encode(xmlData)).getBytes();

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
					// Kept as text here; getTips converts it to a number only when needed.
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
		// For codes 1 and 9999 the server's error text is returned as it is, which is the empty
		// string when no error element was read.
		if (responseCode.equals("1") || responseCode.equals("9999"))
			tips = responseStr;
		else {
			// Any other value must be an integer string, or parseInt throws NumberFormatException.
			switch (Integer.parseInt(responseCode)) {
			case -1:
				tips = "抵用券过期";
				break;
			case -2:
				tips = "限新用户使用";
				break;
			case -3:
				tips = "购买金额不足";
				break;
			case -4:
				tips = "无效抵用券";
				break;
			case -5:
				tips = "抵用券已使用";
				break;
			case 0:
				tips = "抵用券出错";
				break;
			case -19:
				tips = "订单不存在";
				break;
			default:
				// Codes not listed get the generic coupon-error text with the number appended; for
				// example, code -7 gives that text followed by -7.
				tips = "抵用券出错" + Integer.parseInt(responseCode);
			}
		}
		return tips;
	}
}
