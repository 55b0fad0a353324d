/*
 * Builds and parses the getOrderDetailByOrderIdEx remote call. The constructor serializes the
 * token and order id into an object-array XML body, strips the XML declaration and form-encodes it
 * into postData for a POST. parseXML fills the public Orders object from the reply. It also reads
 * gateway, skips everything inside childOrderList, and stops at the OrderV2 end tag.
 */
package com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx;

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

public class MsgGetOrderDetailByOrderIdEx extends zaltaVanMessage {
	public static final String MSGTITLE="获取订单详细信息Ex ";
	
	/**
	 * Parsed reply, filled in place; only top-level order data lands here, since child orders are
	 * skipped.
	 */
	public OrderVO Orders = new OrderVO() ;
	/**
	 * Error element text; stays empty when the reply has none.
	 */
	public String responseStr = "";
	
	/**
	 * The request body is fixed at construction; action becomes the base class's HTTP listener.
	 */
	public MsgGetOrderDetailByOrderIdEx(IHttpListener action, String token, String orderId) {
		super(action);
		msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		
		connectURL = "https://api.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();          
        StringWriter writer = new StringWriter();
        try {
        	serializer.setOutput(writer);      
            // The write order yields
            // <object-array><string>token</string><long>orderId</long></object-array>; the id is
            // written as text and is not checked here.
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "object-array");
            	serializer.startTag("", "string");
            	serializer.text(token) ;//用户登录的令牌
            	serializer.endTag("", "string");
            	
            	serializer.startTag("", "long");
            	serializer.text(orderId) ;//订单号
            	serializer.endTag("", "long");
            serializer.endTag("", "object-array");
            
            serializer.endDocument(); 
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        String xmlStr=writer.toString();
        
        // Cuts off the declaration that startDocument wrote, so "<?xml ...?><object-array>..."
        // becomes "<object-array>...".
        int headIndex=xmlStr.indexOf("<object-array>");
        xmlStr=xmlStr.substring(headIndex);
		// Uri.encode turns '<' into %3C and '/' into %2F, and keeps any & or = in the token from
		// splitting the form fields.
		String paramStr = "methodName="+"getOrderDetailByOrderIdEx"+"&methodBody="+Uri.encode(xmlStr);
		// The encoded string is plain ASCII, so getBytes gives one byte per character.
		postData=paramStr.getBytes();
	}
	
	/**
	 * One forward pass: start tags are matched case-insensitively by name at any depth, and
	 * container tags create the objects that later leaf tags fill. The loop ends at end of
	 * document or once end is set.
	 */
	@Override
	protected void parseXML(InputStream inputstream) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputstream, "utf-8");
		int evtType = xmlParser.getEventType();
		boolean end = false;
		// true while inside childOrderList, whose elements are skipped
		boolean inChildOrder = false;
		// Item in progress: created at its start tag and added to the list at its end tag.
		OrderItemVO orderItem =null;
		String tagName = "" ;
		while (evtType != XmlPullParser.END_DOCUMENT&&!end) {
			switch (evtType) {
			case XmlPullParser.START_TAG:
				tagName = xmlParser.getName();
				// While inChildOrder is set, every start tag is ignored, including item and field
				// tags, so child order data never overwrites Orders.
				if(!inChildOrder){
					if(tagName.equalsIgnoreCase("error")){
						responseStr = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderId")){
						Orders.orderId = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderCode")){
						Orders.orderCode = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderAmount")){
						Orders.orderAmount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("productAmount")){
						Orders.productAmount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("deliveryAmount")){
						Orders.deliveryAmount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("accountAmount")){
						Orders.accountAmount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("couponAmount")){
						Orders.couponAmount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("paymentAccount")){
						Orders.paymentAccount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("productCount")){
						Orders.productCount = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderCreateTime")){
						Orders.orderCreateTime = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderItemList")){
						// Creates a fresh list each time; it must exist before the first item end
						// tag adds to it.
						Orders.orderItemList = new ArrayList<OrderItemVO>() ;
					}
					else if(tagName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderItemVO")){
						orderItem = new OrderItemVO();
					}
					else if(tagName.equalsIgnoreCase("product")){
						// Product tags write into orderItem, so they need an item start tag first,
						// and each leaf tag needs product to have opened.
						orderItem.product = new ProductVO();
					}
					else if(tagName.equalsIgnoreCase("productId")){
						orderItem.product.productId = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("merchantIds")){
						orderItem.product.merchantIds = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("merchantId")){
						orderItem.product.merchantId = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("cnName")){
						orderItem.product.cnName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("maketPrice")){
						orderItem.product.maketPrice = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("price")){
						orderItem.product.price = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("canBuy")){
						// Only "true" in any case sets the flag; "1" gives false.
						orderItem.product.canBuy = xmlParser.nextText().equalsIgnoreCase("true");
					}
					else if(tagName.equalsIgnoreCase("description")){
						orderItem.product.description = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("advertisement")){
						orderItem.product.advertisement = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("buyQuantity")){
						orderItem.buyQuantity = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderStatus")){
						Orders.orderStatus = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("orderStatusForString")){
						Orders.orderStatusForString = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("goodReceiver")){
						Orders.goodReceiver = new GoodReceiverVO();
					}
					else if(tagName.equalsIgnoreCase("receiveName")){
						Orders.goodReceiver.receiveName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("address1")){
						Orders.goodReceiver.address1 = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("receiverPhone")){
						Orders.goodReceiver.receiverPhone = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("receiverMobile")){
						Orders.goodReceiver.receiverMobile = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("postCode")){
						Orders.goodReceiver.postCode = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("countryId")){
						Orders.goodReceiver.countryId = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("countryName")){
						Orders.goodReceiver.countryName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("provinceName")){
						Orders.goodReceiver.provinceName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("cityName")){
						Orders.goodReceiver.cityName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("recordName")){
						Orders.goodReceiver.recordName = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("expectReceiveDateTo")){
						Orders.expectReceiveDateTo = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("invoiceList")){
						// invoice data is not parsed
					}
					else if(tagName.equalsIgnoreCase("deliveryMethodForString")){
						Orders.deliveryMethodForString = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("paymentMethodForString")){
						Orders.paymentMethodForString = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("gateway")){
						// Kept as raw text, like the other order fields.
						Orders.gateway = xmlParser.nextText() ;
					}
					else if(tagName.equalsIgnoreCase("childOrderList")){
						// Entering childOrderList switches on skipping until its end tag.
						inChildOrder = true ;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = xmlParser.getName();
				// Items close into the list only outside childOrderList, so a reply with two
				// top-level items and one child-order item ends with a list of size 2.
				if(tagName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderItemVO")&&!inChildOrder){
					Orders.orderItemList.add(orderItem) ;
				}
				else if(tagName.equalsIgnoreCase("com.yihaodian.mobile.vo.order.OrderV2")){
					end=true;
				}
				else if(tagName.equalsIgnoreCase("error")){
					end = true ;
				}
				else if(tagName.equalsIgnoreCase("childOrderList")){
					inChildOrder = false ;
				}
				break ;
			default:
				break;
			}

			// Next event; after nextText the parser sits on the element's end tag, so this steps
			// past it.
			evtType = xmlParser.next();
		}
		
	}

}
