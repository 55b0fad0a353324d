/*
 * Builds the POST body for the getMyOrderListByToken call and reads the paging figures from its
 * XML reply. The constructor writes the token, current page and page size as an object-array
 * document. It cuts off the XML declaration, URL-encodes the rest and stores it as form data in
 * postData. parseXML then fills totalSize, currentPage, pageSize and Orders from the response
 * stream.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByToken;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.msg.order.OrderVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 获取我的订单列表 消息处理类
 * 
 */
public class MsgGetMyOrderListByToken extends zaltaVanMessage {

	public static final String MSGTITLE = "获取我的订单列表 ";
	public List<OrderVO> Orders = new ArrayList<OrderVO>();
	/**
	 * These hold the paging text as received from the reply. They start null and stay null if the
	 * reply lacks the matching tags.
	 */
	public String totalSize, currentPage, pageSize;

	public MsgGetMyOrderListByToken(IHttpListener context, String token,
			String currentPage, String pageSize) {
		super(context);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "https://api.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter xmlWriter = new StringWriter();
		try {
			serializer.setOutput(xmlWriter);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");
			serializer.startTag("", "int");
			serializer.text(currentPage);
			serializer.endTag("", "int");
			serializer.startTag("", "int");
			serializer.text(pageSize);
			serializer.endTag("", "int");
			serializer.endTag("", "object-array");
			serializer.endDocument();

			String str = xmlWriter.toString();
			// Drops everything before <object-array>, that is the XML declaration that
			// startDocument wrote, so the method body begins at the root element.
			str = str.substring(str.indexOf("<object-array>"));
			// methodName selects the server method and methodBody carries the XML, which
			// Uri.encode escapes so it can sit in a form field.
			postData = ("methodName=getMyOrderListByToken&methodBody=" + Uri
					.encode(str)).getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int EventType = xmlPaser.getEventType();
		String currentTag;
		boolean main = true;
		OrderVO orderVO = null;

		// The loop ends at the end of the document, or as soon as main is cleared by the closing
		// Page element, so any content after that element is ignored.
		while (EventType != XmlPullParser.END_DOCUMENT && main) {
			switch (EventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				currentTag = xmlPaser.getName();
				// Tag names match case-insensitively. nextText reads the element's text and leaves
				// the parser on its end tag, so the END_TAG case never sees these field tags.
				if (currentTag.equalsIgnoreCase("totalSize"))
					totalSize = xmlPaser.nextText();
				else if (currentTag.equalsIgnoreCase("currentPage"))
					currentPage = xmlPaser.nextText();
				else if (currentTag.equalsIgnoreCase("pageSize"))
					pageSize = xmlPaser.nextText();
				else if (currentTag.equalsIgnoreCase("objList")) {
					// no order fields are read from objList entries
				}
				break;

			case XmlPullParser.END_TAG:
				currentTag = xmlPaser.getName();
				if (currentTag.equalsIgnoreCase("objList")) {
					Orders.add(orderVO);
				} else if (currentTag
						.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")) {
					main = false;
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				break;
			}
			EventType = xmlPaser.next();
		}

	}
}
