/*
 * Builds the POST body for the getSessionOrder call and parses the XML reply into one OrderVO with
 * its item list and goods receiver. The constructor puts the token in a single string inside an
 * object-array, strips the XML declaration and URL-encodes the rest as methodBody. parseXML walks
 * the reply with a pull parser. It writes order fields straight into Orders, creates an
 * OrderItemVO and its ProductVO as their elements open, and appends each item when its element
 * closes. Parsing stops at the order element's closing tag or at the end of the document.
 */
package com.zaltavan.module.wenyao.msg.order.getSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.msg.order.OrderItemVO;
import com.zaltavan.module.wenyao.msg.order.OrderVO;
import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取结算中心订单
 */
public class MsgGetSessionOrder extends zaltaVanMessage {

	public static final String MSGTITLE = "获取结算中心订单";

	/** 错误消息 */
	public String responseStr = "";

	/** 结算中心订单 */
	public OrderVO Orders = new OrderVO();

	/**
	 * 构造
	 */
	public MsgGetSessionOrder(IHttpListener httpListener, String token) {
		super(httpListener);
		msgTitle = MSGTITLE;

		setRequestMethod("POST");
        connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");

			// 添加token
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");

			serializer.endTag("", "object-array");
			serializer.endDocument();
			// Cutting from the first object-array tag removes the XML declaration that
			// startDocument writes, leaving only the object-array element to encode.
			String str = writer.toString().substring(
					writer.toString().indexOf("<object-array>"));
			// The encoded text is ASCII, so getBytes with the default charset yields the same
			// bytes everywhere.
			postData = ("methodName=getSessionOrder&methodBody=" + Uri.encode(str)).getBytes();
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable);
		}
	}

	/**
	 * 解析xml
	 * @param inStream
	 */
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();

		boolean done = false;
		// Current item: it is set when an item element opens and used by the product, buyQuantity
		// and product child tags until the next item opens. Order-level tags need no opening tag
		// because Orders already exists when the field is initialised.
		OrderItemVO orderItemVO = null;

		// 利用xmlPullParser 解析xml文档
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String tempName = "";
			switch (eventType) {
			// 开始节点
			case XmlPullParser.START_TAG:
				// Matching uses the tag name only, ignoring case and nesting, so a price tag
				// anywhere writes into the current item's product.
				tempName = parser.getName();

				/* 错误消息 */
				if (tempName.equalsIgnoreCase("error")) {
					// responseStr stays empty when the reply carries no error element.
					responseStr = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderId")) {
					Orders.orderId = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderCode")) {
					Orders.orderCode = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderAmount")) {
					// Amounts and counts are stored as raw text with no numeric parsing; for
					// example 12.50 stays the string 12.50.
					Orders.orderAmount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("productAmount")) {
					Orders.productAmount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("deliveryAmount")) {
					Orders.deliveryAmount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("accountAmount")) {
					Orders.accountAmount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("couponAmount")) {
					Orders.couponAmount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("paymentAccount")) {
					Orders.paymentAccount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("productCount")) {
					Orders.productCount = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderCreateTime")) {
					Orders.orderCreateTime = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderItemList")) {
					// A fresh list is created for each orderItemList tag, and items closed after
					// it are appended here.
					Orders.orderItemList = new ArrayList<OrderItemVO>();

				} else if (tempName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderItemVO")) {
					orderItemVO = new OrderItemVO();

				} else if (tempName.equalsIgnoreCase("product")) {
					// The product child tags below write into this object, so they rely on product
					// opening before them within the item.
					orderItemVO.product = new ProductVO();

				} else if (tempName.equalsIgnoreCase("productId")) {
					orderItemVO.product.productId = parser.nextText();

				} else if (tempName.equalsIgnoreCase("merchantIds")) {
					orderItemVO.product.merchantIds = parser.nextText();

				} else if (tempName.equalsIgnoreCase("merchantId")) {
					orderItemVO.product.merchantId = parser.nextText();

				} else if (tempName.equalsIgnoreCase("cnName")) {
					orderItemVO.product.cnName = parser.nextText();

				} else if (tempName.equalsIgnoreCase("maketPrice")) {
					orderItemVO.product.maketPrice = parser.nextText();

				} else if (tempName.equalsIgnoreCase("price")) {
					orderItemVO.product.price = parser.nextText();

				} else if (tempName.equalsIgnoreCase("canBuy")) {
					// Only the text true in any letter case gives true; for example yes gives
					// false.
					orderItemVO.product.canBuy = parser.nextText().equalsIgnoreCase("true");

				} else if (tempName.equalsIgnoreCase("description")) {
					orderItemVO.product.description = parser.nextText();

				} else if (tempName.equalsIgnoreCase("advertisement")) {
					orderItemVO.product.advertisement = parser.nextText();

				} else if (tempName.equalsIgnoreCase("buyQuantity")) {
					orderItemVO.buyQuantity = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderStatus")) {
					Orders.orderStatus = parser.nextText();

				} else if (tempName.equalsIgnoreCase("orderStatusForString")) {
					Orders.orderStatusForString = parser.nextText();

				} else if (tempName.equalsIgnoreCase("goodReceiver")) {
					// The receiver child tags below write into this object, so goodReceiver must
					// open before them.
					Orders.goodReceiver = new GoodReceiverVO();

				} else  if (tempName.equalsIgnoreCase("receiveName")) {
					Orders.goodReceiver.receiveName = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("address1")) {
					Orders.goodReceiver.address1 = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("receiverPhone")) {
					Orders.goodReceiver.receiverPhone = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("receiverMobile")) {
					Orders.goodReceiver.receiverMobile = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("postCode")) {
					Orders.goodReceiver.postCode = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("countryId")) {
					Orders.goodReceiver.countryId = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("countryName")) {
					Orders.goodReceiver.countryName = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("provinceName")) {
					Orders.goodReceiver.provinceName = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("cityName")) {
					Orders.goodReceiver.cityName = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("recordName")) {
					Orders.goodReceiver.recordName = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("expectReceiveDateTo")) {
					Orders.expectReceiveDateTo = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("invoiceList")) {
					// 发票列表不解析

				} else  if (tempName.equalsIgnoreCase("deliveryMethodForString")) {
					Orders.deliveryMethodForString = parser.nextText();

				} else  if (tempName.equalsIgnoreCase("paymentMethodForString")) {
					Orders.paymentMethodForString = parser.nextText();
				}
				break;

				// 结束节点
			case XmlPullParser.END_TAG:
				tempName = parser.getName();

				if (tempName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderItemVO")) {
					// Appends the item at its closing tag, after all of its child tags have filled
					// it.
					Orders.orderItemList.add(orderItemVO);

				} else if (tempName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderVO")) {
					// Closing the order element ends the loop, so later content is not read.
					done = true;

				} else if (tempName.equalsIgnoreCase("error")) {
					done = true;
				}

				break;
			}
			eventType = parser.next();
		}
	}
}
