/*
 * Requests one question with its answers by questionId and parses the XML reply. The question goes
 * into item and the answers into items. The flag isWen routes the shared child tags: inside a Wen
 * element, content, time and img fill the question, and outside it they fill the answer being
 * built. Parsing ends at the closing entry tag or at the end of the document.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.module.xunyi.hotanswer.DetailAnswer;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgAnswerQuestion extends zaltaVanMessage {
	private static final String tag = "MsgAnswerQuestion";
	public static final String MSGTITLE = "医网问答";
	/**
	 * The question parsed from the Wen element.
	 */
	public DetailAnswer item;
	/**
	 * Stays null when the reply has no Da element, so readers must check for null before using it.
	 */
	public List<DetailAnswer> items;
	/**
	 * True between the opening and closing Wen tags; it decides which object receives content,
	 * time and img.
	 */
	private boolean isWen = false;
	public MsgAnswerQuestion(IHttpListener httpListener, String questionId){
		super(httpListener);
		msgTitle = MSGTITLE;
		setRequestMethod("GET");			
		RequestParameters param = new RequestParameters();
		try {
			param.put("questionId", questionId);
			Log.d("MsgIpaiLogin", param.toString());
			connectURL = "http://api.clinic-portal.example/wenda/QuestAndAnswerAction" + 
			"!toShowQuestionAndAnswer.action?" + param.toString();
		} catch (Exception e) {
			Log.d("MsgAnswerQuestion", "Exception == " + e.getMessage());
		}		
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// This local shadows the field: it is the answer being built, while this.item always means
		// the question.
		DetailAnswer item = null;
		try{
			parser.setInput(inStream, "utf-8");
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// Each Da starts a new answer, and the list is created on the first one.
					if (name.equalsIgnoreCase("Da")) {						
						if (items == null) {
							items = new ArrayList<DetailAnswer>();
						}
						item = new DetailAnswer();
					}else if(name.equalsIgnoreCase("Wen"))
					{
						isWen = true;
						this.item = new DetailAnswer();
					}
					else if(name.equalsIgnoreCase("user"))
					{
						// The user tag always sets the question's name, while the name tag sets
						// the current answer's name.
						this.item.name = parser.nextText();
					}
					else if(name.equalsIgnoreCase("title"))
					{
						this.item.contentTitle = parser.nextText();
					}
					else if(name.equalsIgnoreCase("content"))
					{
						
						if(isWen)
						{
							this.item.content = parser.nextText();
						}
						else
						{
							item.content = parser.nextText();
						}
					}
					else if(name.equalsIgnoreCase("time"))
					{
						if(isWen)
						{
							this.item.date = parser.nextText();
						}
						else
						{
							item.date = parser.nextText();
						}
					}
					else if(name.equalsIgnoreCase("img"))
					{
						if(isWen)
						{
							this.item.img = parser.nextText();
						}
						else
						{
							item.img = parser.nextText();
						}
					}
					else if(name.equalsIgnoreCase("name"))
					{
						item.name = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					 name = parser.getName();
					if (name.equalsIgnoreCase("entry")) {
						done = true;
					}
					else if(name.equalsIgnoreCase("Wen"))
					{
						isWen = false;
					}	
					else if(name.equalsIgnoreCase("Da"))
					{
						// An answer is added on its closing Da tag; for example, a Wen followed by
						// two Da elements gives one question in item and two entries in items.
						items.add(item);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		}catch (Exception e) {
			// Any parse error is rethrown wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}	

}
