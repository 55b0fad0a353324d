/*
 * Builds a POST request whose form body names a remote method and carries the token inside a small
 * XML array, then reads user account fields back from the XML response. The constructor fully
 * prepares the URL, method and body, so the message can be sent right after it is created.
 * parseXML fills the public fields as it meets matching tags.
 */
package com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetMyYihaodianSessionUser extends zaltaVanMessage{
	
	public static final String MSGTITLE = "我的1号店";
	
	/**
	 * responseStr starts empty and only changes when the response holds an error tag, so an empty
	 * value means no error text was seen.
	 */
	public String responseStr = "";
	
	public String username;
	public String email;
	public boolean vip;
	public String boughtTimes;
	public String couponCount;
	public String messageCount;
	public String amount;
	public String points;
		
	public MsgGetMyYihaodianSessionUser(IHttpListener invocation,String token) {
		super(invocation);
		this.msgTitle = MSGTITLE;
		retry = false;
		setRequestMethod("POST");
		connectURL = "https://mobile.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";
		
		XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
			xmlSerializer.setOutput(stringWriter);
			xmlSerializer.startDocument("utf-8", true);
			
			xmlSerializer.startTag("", "object-array");
			
				xmlSerializer.startTag("", "string");
				xmlSerializer.text(token);
				xmlSerializer.endTag("", "string");
				
			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();
			
			String xmlString = stringWriter.toString();
			// Cutting from the first array tag drops the XML declaration written by startDocument,
			// so the body is just the array element, shaped like
			// <object-array><string>…</string></object-array>.
			xmlString = xmlString.substring(xmlString.indexOf("<object-array>"));
			// The XML is percent-encoded before being joined into the form string, so characters
			// like < and & cannot break the key=value pairs.
			postData = ("methodName=getMyYihaodianSessionUser&methodBody=" + Uri.encode(xmlString)).getBytes();
        } catch (Throwable e) {
        	// Any serializer failure is rethrown unchecked, so construction either yields a
        	// complete body or fails outright.
        	throw new RuntimeException(e);
        }
	}
	
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");	
		boolean shouldStop = false;
		// Tag names are compared case-insensitively. The loop ends at document end or at the first
		// closing string or user-object tag, so later content is ignored.
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT && !shouldStop; eventType = parser.next()) {
			
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if(name.equalsIgnoreCase("error")){
					responseStr = parser.nextText();
				}
				else if(name.equalsIgnoreCase("username")){
					username = parser.nextText();
				}
				else if(name.equalsIgnoreCase("email")){
					email = parser.nextText();
				}
				else if(name.equalsIgnoreCase("boughtTimes")){
					boughtTimes = parser.nextText();
				}
				else if(name.equalsIgnoreCase("messageCount")){
					messageCount = parser.nextText();
				}
				else if(name.equalsIgnoreCase("couponCount")){
					couponCount = parser.nextText();
				}
				else if(name.equalsIgnoreCase("amount")){
					amount = parser.nextText();
				}
				else if(name.equalsIgnoreCase("points")){
					points = parser.nextText();
				}
				else if(name.equalsIgnoreCase("vip")){
					// Any text other than exactly "false" sets vip, so "true", "False" or an empty
					// value all give true.
					vip = !parser.nextText().equals("false");
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("string")||name.equalsIgnoreCase("com.yihaodian.mobile.vo.user.UserVO")) {
					shouldStop = true;
				}
				break;
			default:
				break;
			}
		}
	}

}
