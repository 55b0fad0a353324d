/*
 * Posts a new question for a user to the wenda service and reads the reply's id and secrecy flag.
 * The constructor URL-encodes title and content into a UTF-8 form body under ywAQuestion field
 * names. parseXML scans the XML until the closing question tag.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class MsgWenda extends zaltaVanMessage {
	public static final String MSGTITLE = "问医生";
	public String id;
	public String isSecret;

	public MsgWenda(IHttpListener listener,String userid,String title,String content) {
		super(listener);
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		RequestParameters parameters = new RequestParameters();

		try {
			parameters.put("ywAQuestion.userId", userid);
			parameters.put("ywAQuestion.title", URLEncoder.encode(title));
			parameters.put("ywAQuestion.content",URLEncoder.encode(content));
			Log.d("MsgWenda", parameters.toString());
			this.postData = parameters.toString().getBytes("utf-8");
			// connectURL gets this address only when the body was built; an exception above leaves
			// it without it.
			connectURL = "http://remote.medportal.example/wenda/WendaAction!askQuestion.action";
		} catch (Exception e) {
			Log.d("MsgWenda", "Exception == " + e.getMessage());
		}

	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(inStream, "utf-8");
			int eventType = pullParser.getEventType();
			boolean flag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && flag == false) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String nodeName = pullParser.getName();
					// Tag names match without regard to case, and a later id element overwrites an
					// earlier one.
					if (nodeName.equalsIgnoreCase("id")) {
						id = pullParser.nextText();
					} else if (nodeName.equalsIgnoreCase("isSecrect")) {
						isSecret = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("question")) {
						flag = true;
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			// Any parse failure surfaces as a RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}
}
