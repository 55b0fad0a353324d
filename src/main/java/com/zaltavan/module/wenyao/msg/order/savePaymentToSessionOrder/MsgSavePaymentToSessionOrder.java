/*
 * Builds a POST request that calls savePaymentToSessionOrder on the facade servlet with a token, a
 * method id and a gateway id, then reads the reply. The constructor serializes the arguments, and
 * the base message sends postData. parseXML fills responseCode and responseStr, and getTips maps
 * the code to a fixed message.
 */
package com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/******************************************************
 ********************** msg_saveSavePaymentToSessionOrderOrder **************************************
 ******************************************************/
public class MsgSavePaymentToSessionOrder extends zaltaVanMessage {
	/**
	 * Sentinel left in place when no int element is parsed; getTips reports it as failure.
	 */
	public String responseCode = "9999";
	public String responseStr = "";
	public final static String MSGTITLE = "设置支付方式";

	/**
	 * methodid and gatewayid are written verbatim as long elements, so both must already be
	 * numeric strings. The server receives token, methodid and gatewayid in that order.
	 */
	public MsgSavePaymentToSessionOrder(IHttpListener listener, String token,
			String methodid, String gatewayid) {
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

			xmlSerializer.startTag("", "long");
			xmlSerializer.text(methodid);
			xmlSerializer.endTag("", "long");

			xmlSerializer.startTag("", "long");
			xmlSerializer.text(gatewayid);
			xmlSerializer.endTag("", "long");

			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();

			// Cutting at the first object-array tag drops the XML declaration; Uri.encode then
			// percent-encodes the array, so postData is ASCII.
			String content = writer.toString();
			int start = content.indexOf("<object-array>");
			content = content.substring(start);
			String methodName = "methodName=savePaymentToSessionOrder&methodBody=";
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
		// Tag names compare case-insensitively, and each matching start tag overwrites its field,
		// so the last value read wins.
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
		// Only a parsed code of 1 reports success; the sentinel reports failure.
		if(responseCode.equals("1")){
			result = "设置支付方式成功";
		}else if(responseCode.equals("9999")){
			result = "设置支付方式失败";
		}else{
			// Example: "0" gives the plain failure text, while "-3" gives the failure text
			// followed by -3. A non-numeric code makes parseInt throw. responseStr is not used
			// here.
			int code = Integer.parseInt(responseCode);
			switch(code){
				case 0:
					result = "设置支付方式失败";
					break;
				default:
					result = "设置支付方式失败"+code;
					break;
			}
		}
		return result;
	}
}
