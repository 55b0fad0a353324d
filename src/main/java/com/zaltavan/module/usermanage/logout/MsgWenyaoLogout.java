/*
 * Builds the wenyao logout POST for a token and reads the reply code or error text. It serialises
 * the token into an object-array document and strips the XML declaration. The result is sent
 * form-encoded as methodBody with methodName=logout. parseXML fills responseCode from an <int>
 * element and responseStr from an <error> element.
 */
package com.zaltavan.module.usermanage.logout;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgWenyaoLogout extends zaltaVanMessage {

	public static final String MSGTITLE = "退出登录";
	public String responseStr = "";
	/**
	 * "9999" stays in place when the reply carries no <int> element.
	 */
	public String responseCode = "9999";

	/**
	 * <text encoding="UTF-8">&lt;?xml version="1.0" encoding="UTF-8"&gt;
	 * &lt;object-array&gt;
	 * 	&lt;string&gt;token&lt;/string&gt;
	 * &lt;/object-array&gt;</text>
	 */

	public MsgWenyaoLogout(IHttpListener httpListener, String token) {
		super(httpListener);

		setRequestMethod("POST");
		connectURL = "https://central.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer encoder = Xml.newSerializer();

		StringWriter writer = new StringWriter();
		try {
			// The output must be set before startDocument. The declaration written there is cut
			// off again by the substring below.
			encoder.setOutput(writer);
			encoder.startDocument("utf-8", true);
			encoder.startTag("", "object-array");
			encoder.startTag("", "string");
			encoder.text(token);
			encoder.endTag("", "string");
			encoder.endTag("", "object-array");
			encoder.endDocument();
			// If "<object-array>" were missing, indexOf would give -1 and substring would throw
			// into the catch.
			String methodBody = writer.toString().substring(writer.toString().indexOf("<object-array>"));
			String parameter = "methodName=logout&methodBody=" + Uri.encode(methodBody);
			postData = parameter.getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		boolean done = false;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:

				break;

			case XmlPullParser.START_TAG:

				String name = parser.getName();
				// One start tag can match <int> or <error>. Each one overwrites its field with the
				// element's text.
				if (name.equalsIgnoreCase("int")) {
					responseCode = parser.nextText();

				}
				if (name.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				}

				break;

			case XmlPullParser.END_TAG:

				name = parser.getName();
				if (name.equalsIgnoreCase("int")) {
					done = true;
				}
				if (name.equalsIgnoreCase("error")) {
					done = true;
				}

				break;

			}

			eventType = parser.next();
		}

	};

}
