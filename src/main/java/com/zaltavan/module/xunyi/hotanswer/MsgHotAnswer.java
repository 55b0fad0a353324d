/*
 * Requests one page of hot questions and answers with a GET and turns the XML reply into a list of
 * Answer objects. The constructor only builds the request URL from the page number. When the reply
 * arrives, parseXML copies the whole stream into responseData and hands those bytes to
 * localParseXML, which can also be called directly with a stream or with stored bytes. Parsing
 * stops at the end of the document or at the first closing entry tag.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgHotAnswer extends zaltaVanMessage {
	private static final String tag = "MsgHotAnswer";

	/**
	 * Stays null until the first item start tag is seen, so a reply with no items leaves it null
	 * rather than empty.
	 */
	public List<Answer> items;
	public static final String MSGTITLE="热门问答";

	public MsgHotAnswer(IHttpListener aHttpListener, int page,
			boolean isAutoRetry) {
		super(aHttpListener);
		retry = isAutoRetry;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters params = new RequestParameters();
		try {
			params.put("page", page);
			Log.d(tag, params.toString());
			connectURL = "http://remote.service.example/wenda/WendaHospitalAction!hotWenda.action?" + params.toString();
		} catch (Exception e) {
			Log.d(tag, "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int ch;

		// Reads one byte at a time until read returns -1, so the buffer holds the full body before
		// any parsing starts.
		while (true) {
			ch = inStream.read();
			if (ch == -1) {
				break;
			}
			buffer.write(ch);
		}
		buffer.flush();
		responseData = buffer.toByteArray();
		buffer.close();

		localParseXML(null, responseData);

	}

	/**
	 * 本地解析XML文件
	 */
	public void localParseXML(InputStream inStream, byte[] responseByte) {
		Answer item = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			// A non-null stream is used in preference to the byte array; with both null the method
			// returns and items keeps its earlier value.
			if (inStream == null) {
				if (responseByte == null)
					return;

				InputStream is = new ByteArrayInputStream(responseByte);
				parser.setInput(is, "utf-8");

			} else {
				parser.setInput(inStream, "utf-8");
			}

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
						if(items == null){
							items = new ArrayList<Answer>();
						}
						// Each item start tag begins a new Answer. The title, id, Class, ClassId
						// and Da tags that follow fill its fields, matched without regard to case,
						// and the Answer is added only at the closing item tag.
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
