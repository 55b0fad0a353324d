/*
 * Sends a GET search for a term and parses the XML reply. Top-level name and content tags fill the
 * matching fields. Each item element becomes a HealthSearchItem holding a title and url, appended
 * to items once its closing tag is read. Parsing ends at the first closing entry tag or at the end
 * of the document. The constructor must build connectURL before the inherited request machinery
 * sends it.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgHealthSearch extends zaltaVanMessage {

	public static final String MSGTITLE = "医网e搜";

	private static final String tag = "MsgIPaiLogin";
	public String name;
	public String content;
	public List<HealthSearchItem> items;

	public class HealthSearchItem {
		public String title;
		public String url;
	}

	public MsgHealthSearch(IHttpListener httpListener, String name) {
		super(httpListener);
		// This relative path stays in place only if building the parameters below throws before
		// the full address is assigned.
		connectURL = "baike/wap_enterDoc.action?";
		msgTitle = MSGTITLE;
		setRequestMethod("GET");

		RequestParameters params = new RequestParameters();
		try {
			// The single-argument URLEncoder.encode uses the platform default charset.
			params.put("title", URLEncoder.encode(name));
			Log.d("MsgIpaiLogin", params.toString());
			connectURL = "http://remote.healthsite.example/baike/wap_enterDoc.action?" + params.toString();
		} catch (Exception e) {
			Log.d("MsgIPaiLogin", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser xmlpull = Xml.newPullParser();
		HealthSearchItem item = null;

		try {
			xmlpull.setInput(inStream, "utf-8");
			int eventType = xmlpull.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = xmlpull.getName();
					// The list is created on the first item, so items stays null when the reply
					// has none.
					if (tag.equalsIgnoreCase("item")) {
						if (items == null) {
							items = new ArrayList<HealthSearchItem>();
						}
						item = new HealthSearchItem();
					} else if (tag.equalsIgnoreCase("title")) {
						// Title and url tags fill whichever item was opened most recently.
						item.title = xmlpull.nextText();
					} else if (tag.equalsIgnoreCase("url")) {
						item.url = xmlpull.nextText();
					} else if (tag.equalsIgnoreCase("name")) {
						// Name and content are plain fields of the message, separate from any
						// item.
						name = xmlpull.nextText();
					} else if (tag.equalsIgnoreCase("content")) {
						content = xmlpull.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					String string = xmlpull.getName();
					if (string.equalsIgnoreCase("entry")) {
						done = true;
					} else if (string.equalsIgnoreCase("item")) {
						// An item joins the list only when its closing tag is seen. An item cut
						// off before that point is never added.
						items.add(item);
					}
					break;
				}
				eventType = xmlpull.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
