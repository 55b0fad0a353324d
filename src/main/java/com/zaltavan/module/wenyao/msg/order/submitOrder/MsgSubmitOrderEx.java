/*
 * Builds a POST request that calls submitOrderEx on the facade servlet with only the session
 * token, then reads the reply. Unlike the invoice and payment messages, the result code arrives in
 * a long element, and the sentinel is -9999. parseXML fills responseCode and responseStr, and
 * getTips maps the code to one of its fixed messages.
 */
package com.zaltavan.module.wenyao.msg.order.submitOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgSubmitOrderEx extends zaltaVanMessage {
	/**
	 * Stays -9999 if no long element is parsed; getTips then returns responseStr, which is empty
	 * when no error element was read either.
	 */
	public String responseCode = "-9999";
	public String responseStr = "";
	public final static String MSGTITLE = "结算中心提交订单 ";

	public MsgSubmitOrderEx(IHttpListener listener, String token) {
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

			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();

			// Cutting at the first object-array tag drops the serializer's XML declaration, and
			// percent-encoding the array keeps postData ASCII.
			String content = writer.toString();
			int start = content.indexOf("<object-array>");
			content = content.substring(start);
			String methodName = "methodName=submitOrderEx&methodBody=";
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
		// Only long and error tags are read, compared case-insensitively. Each matching start tag
		// overwrites its field, so the last value read wins.
		for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT
				&& !isEnd; event = pullParser.next()) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String startName = pullParser.getName();
				if (startName.equalsIgnoreCase("long")) {
					responseCode = pullParser.nextText();
				}else if(startName.equalsIgnoreCase("error")){
					responseStr = pullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = pullParser.getName();
				if (endName.equalsIgnoreCase("long")) {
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
		// Code 1 also returns responseStr, so it shows whatever error text was parsed, or an empty
		// string.
		if(responseCode.equals("1")||responseCode.equals("-9999")){
			result = responseStr;
		}else{
			// Example: "-12" parses to -12 and selects the insufficient-balance message, while
			// "-15" has no case and yields the failure text followed by -15. A non-numeric code
			// makes parseInt throw.
			int code = Integer.parseInt(responseCode);
			switch(code){
				//失败
				case 0:
					result = "失败";
					break;
				//用户没有登录
				case -1:
					result = "用户没有登录";
					break;
				//订单限制
				case -2:
					result = "订单限制";
					break;
				//抵用券错误
				case -3:
					result = "抵用券错误";
					break;
				//产品售完
				case -4:
					result = "产品售完";
					break;
				//库存错误
				case -5:
					result = "库存错误";
					break;
				//订单验证错误
				case -6:
					result = "订单验证错误";
					break;
				//dsp错误
				case -7:
					result = "dsp错误";
					break;
				//秒杀产品错误
				case -8:
					result = "秒杀产品错误";
					break;
				//每日一销产品错误 
				case -9:
					result = "每日一销产品错误";
					break;
				//达到每日下单上限
				case -10:
					result = "到达每日下单上限";
					break;
				//礼品错误
				case -11:
					result = "礼品错误";
					break;
				//账户金额不足
				case -12:
					result = "账户金额不足";
					break;
					//订单不存在
				case -19:
					result = "订单不存在";
					break;
				default:
					result = "失败"+code;
					break;
			}
		}
		return result;
	}
}
