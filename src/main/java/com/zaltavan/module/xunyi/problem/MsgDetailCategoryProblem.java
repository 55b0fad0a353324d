/*
 * Requests one page of questions for a category id with a GET and parses the XML reply straight
 * from the stream into Answer objects. The constructor only builds the URL from the id and pageNo.
 * parseXML fills items, which starts empty, so a reply with no item tags gives an empty list.
 * Parsing ends at the first closing entry tag or at the end of the document, and any parse error
 * comes out as a RuntimeException.
 */
package com.zaltavan.module.xunyi.problem;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.module.xunyi.hotanswer.Answer;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgDetailCategoryProblem extends zaltaVanMessage{
	private static final String tag = "MsgDetailCategoryProblem";
	public static final String MSGTITLE="分类问答";
	public List<Answer> items = new ArrayList<Answer>();
	public MsgDetailCategoryProblem(IHttpListener aHttpListener,int page, String id) {
		super(aHttpListener);
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters params = new RequestParameters();
		try {
			params.put("id", id);
			params.put("pageNo", page);
			Log.d(tag, params.toString());
			connectURL = "http://remote.service.example/wenda/ClassificationAction!toYwADiseaseSortList.action?" + params.toString();
		} catch (Exception e) {
			Log.d(tag, "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		Answer item = null;
		XmlPullParser parser = Xml.newPullParser();
		

		try {
			parser.setInput(inStream, "utf-8");
			int eventType = parser.getEventType();
			boolean done = false;
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if (tagName.equalsIgnoreCase("item")) {
						// Each item start tag opens a new Answer that the following field tags
						// fill. It is added to items only at the matching end tag.
						item = new Answer();
					} else if (tagName.equalsIgnoreCase("title")) {
						item.title = parser.nextText();
					} else if (tagName.equalsIgnoreCase("id")) {
						item.id = parser.nextText();
					} else if (tagName.equalsIgnoreCase("Class")) {
						item._class = parser.nextText();
					} else if (tagName.equalsIgnoreCase("ClassId")) {
						item.classId = parser.nextText();
					} else if (tagName.equalsIgnoreCase("Da")) {
						item.da = parser.nextText();
						if(item.da != null){
							// The Da text is also parsed as an int into answerCnt, so "12" gives
							// 12. Non-numeric text makes parseInt throw, which ends parsing
							// through the catch below.
							item.answerCnt = Integer.parseInt(item.da);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if (tagName.equalsIgnoreCase("entry")) {
						done = true;
					} else if (tagName.equalsIgnoreCase("item")) {
						items.add(item);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
