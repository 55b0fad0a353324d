/*
 * Builds a POST request that asks the facade servlet to run saveInvoiceToSessionOrder with a
 * token, invoice title, content and amount, then reads the reply. The constructor serializes the
 * four arguments into an object-array body, and the base message sends postData. parseXML then
 * fills responseCode and responseStr, and getTips turns them into a user message.
 */
package com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/******************************************************
 ********************** msg_saveInvoiceToSessionOrderOrder **************************************
 ******************************************************/
public class MsgSaveInvoiceToSessionOrderOrder extends zaltaVanMessage {
	/**
	 * Sentinel kept when no int element is parsed; getTips handles it like code 1 and returns
	 * responseStr.
	 */
	public String responseCode = "9999";
	public String responseStr = "";
	public final static String MSGTITLE = " 保存发票到订单";

	/**
	 * The server receives token, title and content as string elements and the amount as a double
	 * element, in that order. invoiceAmount is written as text unchanged, so it must already be a
	 * number string.
	 */
	public MsgSaveInvoiceToSessionOrderOrder(IHttpListener listener, String token,
			String invoiceTitle, String invoiceContent, String invoiceAmount) {
		super(listener);
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		this.connectURL = "https://api.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("utf-8", true);
			xmlSerializer.startTag("", "object-array");

			xmlSerializer.startTag("", "string");
			xmlSerializer.text(token);
			xmlSerializer.endTag("", "string");

			xmlSerializer.startTag("", "string");
			xmlSerializer.text(invoiceTitle);
			xmlSerializer.endTag("", "string");

			xmlSerializer.startTag("", "string");
			xmlSerializer.text(invoiceContent);
			xmlSerializer.endTag("", "string");
			
			xmlSerializer.startTag("", "double");
			xmlSerializer.text(invoiceAmount);
			xmlSerializer.endTag("", "double");

			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();

			// The serializer writes an XML declaration first; cutting at the first object-array
			// tag drops it, so only the array is sent. Uri.encode then percent-encodes the array,
			// so postData holds ASCII bytes.
			String content = writer.toString();
			int start = content.indexOf("<object-array>");
			content = content.substring(start);
			String methodName = "methodName=saveInvoiceToSessionOrder&methodBody=";
			methodName += Uri.encode(content);
			this.postData = methodName.getBytes();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inStream, "utf-8");
		boolean isEnd = false;
		// Tag names are compared case-insensitively, and each matching start tag overwrites its
		// field, so if several appear the last value read wins.
		for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT
				&& !isEnd; event = pullParser.next()) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String startName = pullParser.getName();
				if (startName.equalsIgnoreCase("int")) {
					responseCode = pullParser.nextText();
				}else if(startName.equalsIgnoreCase("error")){
					responseStr = pullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = pullParser.getName();
				if (endName.equalsIgnoreCase("int")) {
					isEnd = true;
				}else if(endName.equalsIgnoreCase("error")){
					isEnd = true;
				}
				break;
			default:
				break;
			}
		}
	}

	public String getTips() {
		String result = null;
		// Code 1 and the sentinel both return responseStr, which is empty if no error element was
		// read.
		if(responseCode.equals("1")||responseCode.equals("9999")){
			result = responseStr;
		}else{
			// Example: "-1" parses to -1 and selects the invoice-amount message, while "5" has no
			// case and yields the invoice-error text followed by 5. A non-numeric code makes
			// parseInt throw.
			int code = Integer.parseInt(responseCode);
			switch(code){
				//发票出错
				case 0:
					result = "发票出错";
					break;
				//发票金额大于产品总价
				case -1:
					result = "发票金额大于产品总价";
					break;
				//请先保存收货地址	
				case -2:
					result = "请先保存收货地址";
					break;
				//订单不存在	
				case -19:
					result = "订单不存在";
					break;
				default:
					result = "发票出错"+code;
					break;
			}
		}
		return result;
	}
}
