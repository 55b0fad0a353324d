/*
 * Builds the POST body for the getPaymentMethodsForSessionOrder call and parses the XML reply into
 * a status code, an error text and a list of payment methods. The constructor wraps the token in
 * an object-array document and URL-encodes it into a form body. parseXML then walks the reply with
 * a pull parser, opening the list, filling one PaymentMethodVO per method element and appending it
 * when that element closes.
 */
package com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取支持的支付方式
 */
public class MsgGetPaymentMethodsForSessionOrder extends zaltaVanMessage {

	public static final String MSGTITLE = "获取支持的支付方式";

	/** 返回结果状态码 */
	public String responseCode = "9999";

	/** 错误消息 */
	public String responseStr = "";

	/** 支持的支付方式 */
	public List<PaymentMethodVO> paymentMethods;

	/**
	 * 构造
	 */
	public MsgGetPaymentMethodsForSessionOrder(IHttpListener httpListener, String token) {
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
			// startDocument writes an XML declaration first, and cutting from the first
			// object-array tag drops it; with token abc the text becomes
			// <object-array><string>abc</string></object-array>.
			String str = writer.toString().substring(
					writer.toString().indexOf("<object-array>"));
			// After Uri.encode the text is ASCII, so the default charset used by getBytes does not
			// change the bytes.
			postData = ("methodName=getPaymentMethodsForSessionOrder&methodBody=" + Uri.encode(str)).getBytes();
		} catch (Throwable throwable) {
			// Serializer failures surface as unchecked exceptions from the constructor.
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
		// Placeholder only: each method element start replaces it, so child values land on the
		// item being read.
		PaymentMethodVO payMethodVo = new PaymentMethodVO();

		// 利用xmlPullParser 解析xml文档
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String tempName = "";
			switch (eventType) {
			// 开始节点
			case XmlPullParser.START_TAG:
				// Tags are matched by name only, ignoring case and nesting, so a methodId anywhere
				// in the reply writes into the current item.
				tempName = parser.getName();

				/* 返回状态码 */
				if (tempName.equalsIgnoreCase("int")) {
					// Replaces the default status 9999, which otherwise stays when the reply has
					// no int element.
					responseCode = parser.nextText();

				} else if (tempName.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();

				} else if (tempName.equalsIgnoreCase("list")) {
					// paymentMethods stays null until this tag is seen.
					paymentMethods = new ArrayList<PaymentMethodVO>();

				} else if (tempName.equalsIgnoreCase("com.yihaodian.mobile.vo.pay.PaymentMethodVO")) {	// 支付方式
					payMethodVo = new PaymentMethodVO();

				} else if (tempName.equalsIgnoreCase("methodId")) {
					payMethodVo.methodId = parser.nextText();

				} else if (tempName.equalsIgnoreCase("methodName")) {
					payMethodVo.methodName = parser.nextText();

				} else if (tempName.equalsIgnoreCase("isDefaultPaymentMethod")) {
					// Only the text true in any letter case gives true; for example TRUE gives
					// true and 1 gives false.
					payMethodVo.isDefaultPaymentMethod = parser.nextText().equalsIgnoreCase("true");

				} else if (tempName.equalsIgnoreCase("paymentType")) {
					payMethodVo.paymentType = parser.nextText();
				}
				break;

				// 结束节点
			case XmlPullParser.END_TAG:
				tempName = parser.getName();

				if (tempName.equalsIgnoreCase("int")) {
					done = true;

				} else if (tempName.equalsIgnoreCase("error")) {
					done = true;

				} else if (tempName.equalsIgnoreCase("com.yihaodian.mobile.vo.pay.PaymentMethodVO")) {
					paymentMethods.add(payMethodVo);

				} else if (tempName.equalsIgnoreCase("list")) {	// 该xml文档的结束节点
					// The list's closing tag ends the loop, so nothing after it is read.
					done = true;
				}

				break;
			}
			eventType = parser.next();
		}
	}
}
