/*
 * Sends a GET request for the answers to one question and parses the XML reply into WdzxItem
 * objects. The constructor puts the question id in the query string and turns retry off. The
 * superclass then hands the response stream to parseXML, which reads it in one pull-parser pass.
 * Each answer element starts a new item, its questionId and content children fill that item, and
 * the closing answer tag appends it to items.
 */
package com.zaltavan.module.custom_center;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgMyQuestion extends zaltaVanMessage {

	public static final String MSGTITLE = "医网问答";
	/**
	 * Created on the first answerList tag and left null if the reply has none; a second answerList
	 * reuses the existing list.
	 */
	public List<WdzxItem> items;
	private static final String tag = "MsgMyQuestion";

	public MsgMyQuestion(IHttpListener iHttpListener,String questionId) {
		super(iHttpListener);
		this.retry = false;
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("GET");

		RequestParameters params = new RequestParameters();
		try {
			params.put("questionId", questionId);
			
			Log.d("MsgIpaiLogin", params.toString());
			this.connectURL = "http://remote.medsite.example/wenda/WendaAction!getAnswers.action?"+ params.toString();
		}
		catch(Exception e) {
			Log.d(tag, "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		// Holds the answer being filled; each answer start tag replaces it, so child tags write
		// into the most recent one.
		WdzxItem item = null;
		
		XmlPullParser pullParser = Xml.newPullParser();

		try {
			pullParser.setInput(inStream, "utf-8");
			int event = pullParser.getEventType();

			boolean done = false;
			while (event != XmlPullParser.END_DOCUMENT && !done) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT: {
					break;
				}
				case XmlPullParser.START_TAG: {
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("answerList")) {
						if(items == null) {
							items = new ArrayList<WdzxItem>();
						}
					} else if (name.equalsIgnoreCase("answer")) {
						item = new WdzxItem();
					} else if (name.equalsIgnoreCase("questionId")) {
						// nextText leaves the parser on this element's end tag, which the END_TAG
						// branch then ignores.
						item.id = pullParser.nextText();
					}else if (name.equalsIgnoreCase("content")) {
						item.title = pullParser.nextText();
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("answerList")) {
						// Stopping here means nothing after the list is read.
						done = true;
					} else if (name.equalsIgnoreCase("answer")) {
						items.add(item);
					}
					break;
				}
				}
				event = pullParser.next();
			}
		}

		catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
