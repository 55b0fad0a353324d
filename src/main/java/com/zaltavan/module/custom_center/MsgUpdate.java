/*
 * Fetches a fixed version XML file with GET and reads its version and address elements into one
 * UpdateInfo. A version tag creates the UpdateInfo if needed and stores its text. An address tag
 * stores into that same object, so it has to come after a version tag. Parsing stops at the
 * closing entry tag or at the end of the document.
 */
package com.zaltavan.module.custom_center;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MsgUpdate extends zaltaVanMessage {

	public static final String MSGTITLE = "更新";
	/**
	 * Stays null until a version tag is seen.
	 */
	public UpdateInfo item = null;
	private static final String tag = "Update";

	public MsgUpdate(IHttpListener iHttpListener) {
		super(iHttpListener);
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("GET");
		this.connectURL = "http://www.medsite.example/wap/Version.xml";
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();

		try {
			pullParser.setInput(inStream, "utf-8");
			int event = pullParser.getEventType();

			boolean done = false;
			while (event != XmlPullParser.END_DOCUMENT && !done) {
				switch (event) {
				case XmlPullParser.START_TAG: {
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("version")) {
						if (item == null) {
							item = new UpdateInfo();
						}
						item.Version = pullParser.nextText();
					}
					else if(name.equalsIgnoreCase("address"))
					{
						item.Address = pullParser.nextText();
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String name = pullParser.getName();
					if (name.equalsIgnoreCase("entry")) {
						done = true;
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
