package com.zaltavan.module.xunyi.healthsearch;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * The hot keywords of the health search, one key element each, in the server's order.
 */
public class MsgHSHotKey extends zaltaVanMessage {

	public static final String MSGTITLE = "医网e搜";

	public Vector<String> hotKey = new Vector<String>();

	public MsgHSHotKey(IHttpListener httpListener) {
		super(httpListener);
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://remote.healthsite.example/baike/wap_hotKey.action";
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(inStream, "utf-8");
		int eventType = xmlpull.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && xmlpull.getName().equalsIgnoreCase("key")) {
				hotKey.add(xmlpull.nextText());
			}
			eventType = xmlpull.next();
		}
	}
}
