/*
 * Fetches one related-reading article by its link with a GET request and parses the XML reply into
 * a single RelatedReadingDetailItem. The title tag fills its title and the value tag fills its
 * article. Parsing ends at the first closing entry tag or at the end of the document.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MsgRelatedReadingDetail extends zaltaVanMessage {
	public static final String MSGTITLE = "相关资讯";

	public static final String URL = "url";

	private static final String tag = "相关资讯";
	
	/**
	 * Created in the constructor, so item is never null after construction. Its fields stay null
	 * when the reply lacks the tags.
	 */
	public RelatedReadingDetailItem item;

	public class RelatedReadingDetailItem {
		String title;
		String article;
	}
	public MsgRelatedReadingDetail(IHttpListener httpListener, String url) {
		super(httpListener);
		item = new RelatedReadingDetailItem();
		setRequestMethod("GET");

		RequestParameters params = new RequestParameters();
		try {
			// The link goes into the parameters as passed, without URLEncoder.
			params.put(URL, url);
			Log.d(MSGTITLE, params.toString());
			connectURL = "http://www.healthsite.example//showlist/wap/e_detailed.xml?" + params.toString();
			System.out.println("" + connectURL);
		} catch (Exception e) {
			Log.d(MSGTITLE, "Exception == " + e.getMessage());
		}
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
						// A later title or value tag overwrites the value stored earlier.
						item.title = xmlpull.nextText();
					} else if (tag.equalsIgnoreCase("value")) {
						item.article = xmlpull.nextText();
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
			throw new RuntimeException(e);
		}
	}
}
