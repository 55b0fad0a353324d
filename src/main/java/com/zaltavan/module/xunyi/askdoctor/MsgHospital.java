/*
 * Sends a GET request and turns the reply into a list of strings. parseXML copies the whole
 * response into responseData, then hands those bytes to localParseXML. That method appends the
 * text of each content element to items in document order and stops at the first closing entry
 * tag.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MsgHospital extends zaltaVanMessage {
	private static final String tag = "MsgIPaiLogin";
	public static final String MSGTITLE = "康源e搜";
	//返回的数据
	public ArrayList<String> items =new ArrayList<String>(); 
	public MsgHospital(IHttpListener listener) {
		super(listener);
		this.isAutoStart = true;
		this.retry = false;
		connectURL = "baike/wap_enterDoc.action?"; 
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("GET");
		connectURL="http://www.medportal.example/wap/hospital.html";
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int bt;
		while ((bt = inStream.read()) != -1) {
			os.write(bt);
		}
		os.flush();
		// The raw bytes are kept in responseData before parsing, so they are still available after
		// the stream is spent.
		this.responseData = os.toByteArray();
		os.close();
		// Passing null for the stream forces the byte-array branch of localParseXML.
		this.localParseXML(null, this.responseData);
	}

	
	/**
	 * A stream, when given, wins over data; with both null the method returns and items is left
	 * unchanged. Parse errors come back as a RuntimeException wrapping the cause.
	 */
	public void localParseXML(InputStream inStream, byte[] data) {
		XmlPullParser pullParser = Xml.newPullParser();
		String content=null;
		InputStream is = null;

		try {
			if (inStream != null) {
				pullParser.setInput(inStream, "utf-8");
			} else if (data != null) {
				is = new ByteArrayInputStream(data);
				pullParser.setInput(is, "utf-8");
			} else {
				return;
			}
			int eventType = pullParser.getEventType();
			boolean flag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && flag == false) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String nodeName = pullParser.getName();
					if (nodeName.equalsIgnoreCase("content")) {
						// nextText leaves the parser on the closing tag, which next() then passes.
						content = pullParser.nextText();
						items.add(content);
					} 

					break;
				case XmlPullParser.END_TAG:
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("entry")) {
						flag = true;
					}
					break;
				}
				eventType = pullParser.next();

			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Only the stream created here is closed; a stream passed in by the caller is left
			// open.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
