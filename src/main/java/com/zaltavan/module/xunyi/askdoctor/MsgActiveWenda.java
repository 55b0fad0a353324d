/*
 * Builds a GET request that activates a question by id and parses the reply's id and secrecy flag
 * into public fields. AskDoctorSuccessActivity treats an id of "-1" as a failed activation.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MsgActiveWenda extends zaltaVanMessage {
	public static final String MSGTITLE = "激活问题";	
	public String id;
	public String isSecret;	
	public MsgActiveWenda(IHttpListener httpListener, String questionid) {
		super(httpListener);
		msgTitle =MSGTITLE;
		setRequestMethod("GET");			
		RequestParameters param = new RequestParameters();
		try {
			// If building the parameters throws, connectURL stays unset and the exception is only
			// logged.
			param.put("ywAQuestion.id", questionid);
			Log.d("MsgActiveWenda", param.toString());	
			connectURL = "http://api.clinic-portal.example/wenda/WendaAction!askQuestion.action?" + param.toString();	
		} catch (Exception e) {
			Log.d("MsgActiveWenda", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		try{
			parser.setInput(inStream, "utf-8");
			int eventType = parser.getEventType();
			boolean done = false;
			// Tag names are compared case-insensitively, a later id tag overwrites an earlier one,
			// and parsing stops at the first closing question tag.
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("id")) {
						id = parser.nextText();
					}else if(name.equalsIgnoreCase("isSecrect"))
					{
						isSecret = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("question")) {
						done = true;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		}catch (Exception e) {
			// Any parse error is rethrown wrapped in a RuntimeException, so it reaches the caller
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
