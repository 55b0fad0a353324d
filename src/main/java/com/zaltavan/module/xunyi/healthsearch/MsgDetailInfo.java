/*
 * Builds a GET request by appending the caller's query string to a fixed section address, then
 * pull-parses the XML reply into the public name and content fields. Parsing ends at the first
 * closing entry tag or at the end of the document.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MsgDetailInfo extends zaltaVanMessage {

	public static final String MSGTITLE = "医网e搜";

	private static final String tag = "MsgDetailInfo";
	
	public String name;
	public String content;
	
	public MsgDetailInfo(IHttpListener httpListener, String URL) {		
		super(httpListener);
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		// The argument is appended as given, with no encoding, so it must already be a well-formed
		// query string.
		connectURL = "http://remote.healthsite.example/baike/wap_enterSection.action?" + URL;

	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser xmlpull = Xml.newPullParser();

		try {
			xmlpull.setInput(inStream, "utf-8");
			int eventType = xmlpull.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = xmlpull.getName();
					if (tag.equalsIgnoreCase("title")) {
						// nextText consumes the element's text, so a later title tag overwrites
						// the earlier value.
						name = xmlpull.nextText();
					} else if (tag.equalsIgnoreCase("value")) {
						content = xmlpull.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlpull.getName().equalsIgnoreCase("entry")) {
						done = true;
					}
					break;
				}
				eventType = xmlpull.next();
			}
		} catch (Exception e) {
			// Any parse failure reaches the caller wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}

}
