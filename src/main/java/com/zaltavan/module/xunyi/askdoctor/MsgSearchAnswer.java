/*
 * Posts a question title to the answer search service and parses the XML reply into
 * SearchAnswerItem objects. The constructor URL-encodes the title into a UTF-8 form body. parseXML
 * then builds one item per item element, fills it from its child elements, and adds it to items
 * when the element closes.
 */
package com.zaltavan.module.xunyi.askdoctor;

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

public class MsgSearchAnswer extends zaltaVanMessage {
	private static final String tag = "MsgIPaiLogin";
	public static final String MSGTITLE = "搜答案";
	/**
	 * Stays null until the first item element is seen, so a reply with no items leaves it null.
	 */
	public List<SearchAnswerItem> items; 

	public MsgSearchAnswer(IHttpListener listener,int page,String title) {
		super(listener);
		connectURL = "api/mobile.php?ac=getanswer";
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		RequestParameters parameters = new RequestParameters();

		try {
			parameters.put("title",URLEncoder.encode(title));
			Log.d("MsgIpaiLogin", parameters.toString());
			// The absolute address is built only after the body is ready; an exception before this
			// point leaves connectURL as the relative path.
			this.postData = parameters.toString().getBytes("utf-8");
			connectURL = "http://mall.medportal.example/"+connectURL;
		} catch (Exception e) {
			Log.d(tag, "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		// 搜答案
		XmlPullParser pullParser = Xml.newPullParser();
		SearchAnswerItem item = null;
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
					if (nodeName.equalsIgnoreCase("item")) {
						if (items == null) {
							items = new ArrayList<SearchAnswerItem>();
						}
						item = new SearchAnswerItem();
					} else if (nodeName.equalsIgnoreCase("title")) {
						String temp = pullParser.nextText();
						// Strips the fixed site suffix, trailing newline included: a title of
						// "Cold" followed by that suffix is stored as "Cold". Titles that do not
						// end with the exact suffix are kept whole.
						if (temp != null&&temp.endsWith("_问答_1号康源\n")) {
							temp = temp.substring(0,
									temp.length()
											- "_问答_1号康源\n".length());
						}
						item.title =temp ;
					} else if (nodeName.equalsIgnoreCase("id")) {
						item.id = pullParser.nextText();
					} else if (nodeName.equalsIgnoreCase("Class")) {
						item._class = pullParser.nextText();
					} else if (nodeName.equalsIgnoreCase("ClassId")) {
						item.classId = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					String name = pullParser.getName();
					// Parsing stops at the first closing entry tag, even if more elements follow.
					if (name.equalsIgnoreCase("entry")) {
						flag = true;
					} else if (name.equalsIgnoreCase("item")) {
						items.add(item);
					}
					break;
				}
				eventType = pullParser.next();

			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
