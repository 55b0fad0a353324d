/*
 * Builds the wenyao login POST and reads the login token from the XML reply. The constructor
 * serialises the province id, name and password into an object-array document. It then cuts the
 * document down to that array and sends it, form-encoded, as methodBody with methodName=login.
 * parseXML fills token, which the login actions read.
 */
package com.zaltavan.module.usermanage.login.yaowang;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgWenyaoLogin extends zaltaVanMessage {
	public String token = "";

	/**
	 * <text encoding="UTF-8">&lt;?xml version="1.0" encoding="UTF-8"&gt;
	 * &lt;object-array&gt;
	 * 	&lt;long&gt;3&lt;/long&gt;
	 * 	&lt;string&gt;username&lt;/string&gt;
	 * 	&lt;string&gt;password&lt;/string&gt;
	 * &lt;/object-array&gt;
	 * </text>
	 */

	public MsgWenyaoLogin(IHttpListener httpListener, String provinceid, String name, String pwd) {
		super(httpListener);

		// Retries are turned off for this request.
		retry = false;

		msgTitle = "药网登录";

		setRequestMethod("POST");
		connectURL = "https://central.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer encoder = Xml.newSerializer();

		StringWriter writer = new StringWriter();
		try {
			// Trader receives the serializer, the writer and the province id before the payload
			// elements below are written.
			Trader(encoder, writer, provinceid);

			// Order matters: a long holding the province id, then the name, then the password, as
			// in the sample above.
			encoder.startTag("", "long");
			encoder.text(provinceid);
			encoder.endTag("", "long");

			encoder.startTag("", "string");
			encoder.text(name);
			encoder.endTag("", "string");

			encoder.startTag("", "string");
			encoder.text(pwd);
			encoder.endTag("", "string");

			encoder.endTag("", "object-array");
			encoder.endDocument();
			// Cutting at "<object-array>" drops the XML declaration. If that tag were absent,
			// indexOf would give -1, substring would throw, and the exception would surface
			// through the catch below.
			String methodBody = writer.toString().substring(writer.toString().indexOf("<object-array>"));
			String parameter = "methodName=login&methodBody=" + Uri.encode(methodBody);
			// getBytes() uses the platform default charset. The body is already URI-encoded, so it
			// is ASCII.
			postData = parameter.getBytes();

		} catch (Throwable e) {
			// Any serializer failure makes the constructor throw an unchecked exception, so no
			// half-built message is returned.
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
				// Each <string> start tag overwrites token with its text. If the reply has none,
				// token keeps its initial value.
				if (name.equalsIgnoreCase("string")) {
					token = parser.nextText();
				}

				break;

			case XmlPullParser.END_TAG:

				name = parser.getName();
				if (name.equalsIgnoreCase("string")) {
					done = true;
				}
				break;

			}

			eventType = parser.next();
		}
	}
}
