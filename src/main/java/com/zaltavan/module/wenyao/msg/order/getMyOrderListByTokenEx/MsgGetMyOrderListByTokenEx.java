/*
 * Sends the getMyOrderListByTokenEx call and turns its XML reply into OrderV2 objects plus paging
 * figures. The constructor writes the token, current page and page size as an object-array
 * document and cuts off the XML declaration. It stores the URL-encoded result as form data in
 * postData. parseXML walks the reply with a pull parser and copies any error text into responseStr
 * and the paging values into their fields. It adds each top-level order to ordersList and skips
 * everything inside childOrderList.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.myservice.yaodian.OrderV2;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 获取我的订单列表 消息处理类
 * 
 */
public class MsgGetMyOrderListByTokenEx extends zaltaVanMessage {

	public static final String MSGTITLE = "获取我的订单列表Ex ";
	/**
	 * Stays empty unless the reply carries an error element. The paging fields below keep "0" when
	 * their tags are absent.
	 */
	public String responseStr="";
	public String totalSize ="0", currentPage="0", pageSize="0";
	public ArrayList<OrderV2> ordersList = new ArrayList<OrderV2>();

	public MsgGetMyOrderListByTokenEx(IHttpListener context, String token,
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
			// Starts the body at <object-array>, removing the declaration that startDocument
			// emitted.
			str = str.substring(str.indexOf("<object-array>"));
			// methodName picks the server method, and methodBody holds the XML escaped by
			// Uri.encode for the form field.
			postData = ("methodName=getMyOrderListByTokenEx&methodBody="+Uri.encode(str)).getBytes();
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
		// True while the parser is inside a childOrderList. It stops nested orders from
		// overwriting the current order's fields or being added to ordersList.
		boolean insideChild = false;
		OrderV2 orderVO = null;

		while (EventType != XmlPullParser.END_DOCUMENT && main) {
			switch (EventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				currentTag = xmlPaser.getName();
				// Any start tag inside a child list is ignored, including error and paging tags.
				if(!insideChild){
					if(currentTag.equalsIgnoreCase("error"))
						responseStr = xmlPaser.nextText();
					else if (currentTag.equalsIgnoreCase("totalSize"))
						totalSize = xmlPaser.nextText();
					else if (currentTag.equalsIgnoreCase("currentPage"))
						currentPage = xmlPaser.nextText();
					else if (currentTag.equalsIgnoreCase("pageSize"))
						pageSize = xmlPaser.nextText();
					else if (currentTag.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderV2")) {
						// A new object is made for each order element. Field tags fill whichever
						// order was opened last, so they must come after this start tag.
						orderVO = new OrderV2();
					}
					else if (currentTag.equalsIgnoreCase("orderId")) {
						// Values are kept as raw text; no numeric or date conversion happens here.
						orderVO.orderId = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("orderCode")) {
						orderVO.orderCode = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("orderAmount")) {
						orderVO.orderAmount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("productAmount")) {
						orderVO.productAmount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("deliveryAmount")) {
						orderVO.deliveryAmount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("accountAmount")) {
						orderVO.accountAmount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("couponAmount")) {
						orderVO.couponAmount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("paymentAccount")) {
						orderVO.paymentAccount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("productCount")) {
						orderVO.productCount = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("orderCreateTime")) {
						orderVO.orderCreateTime = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("orderStatus")) {
						orderVO.orderStatus = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("orderStatusForString")) {
						orderVO.orderStatusForString = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("expectReceiveDateTo")) {
						orderVO.expectReceiveDateTo = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("paymentMethodForString")) {
						orderVO.paymentMethodForString = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("gateway")) {
						orderVO.gateway = xmlPaser.nextText();
					}
					else if (currentTag.equalsIgnoreCase("childOrderList")) {
						// Example:
						// <OrderV2><orderId>1</orderId><childOrderList><OrderV2><orderId>2</orderId></OrderV2></childOrderList></OrderV2>
						// yields one order with orderId 1, and the inner order is skipped.
						insideChild = true;
					}
				}
				break;

			case XmlPullParser.END_TAG:
				currentTag = xmlPaser.getName();
				// Only the closing tag of a top-level order adds it. A closing order tag inside
				// childOrderList is ignored.
				if (currentTag.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderV2") && !insideChild) {
					ordersList.add(orderVO);
				} else if (currentTag.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")) {
					// Closing the Page element ends the loop, so later content is not parsed.
					main = false;
				} else if (currentTag.equalsIgnoreCase("childOrderList")) {
					// Leaving the child list resumes field capture for the outer order, whose own
					// end tag then adds it.
					insideChild = false;
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				break;
			}
			// Advances after every event. After nextText the parser already sits on the field's
			// end tag, so this step moves past it unseen.
			EventType = xmlPaser.next();
		}

	}
}
