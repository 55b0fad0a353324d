/*
 * Builds a POST request for the "register" method. The body is an XML object-array of four string
 * elements (email, password, verify code, temp token), cut to start at the first "<object-array>"
 * and URL-encoded as methodBody. parseXML reads the reply, keeping the first int element's text as
 * state and any error element met before the end of that int.
 */
package com.zaltavan.module.usermanage.register.yaowang;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgWenyaoRegist extends zaltaVanMessage {
	public String state;
	public String error;
	public static final String MSGTITLE = "药网用户注册";
	
	public MsgWenyaoRegist(IHttpListener context,String email,String pwd,String verifycode,String tempToken) {
		super(context);
		msgTitle = MSGTITLE;
		// With retry false, a failed request is not sent again.
		retry = false;
		setRequestMethod("POST");
		connectURL = "https://api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer=Xml.newSerializer();
		StringWriter writer=new StringWriter();
		try {
			Trader(serializer, writer, "1");
			serializer.startTag("", "string");
			serializer.text(email);
			serializer.endTag("", "string");
			serializer.startTag("", "string");
			serializer.text(pwd);
			serializer.endTag("", "string");
			serializer.startTag("", "string");
			// Null verify code and token are written as empty strings, so all four elements are
			// always present.
			serializer.text(verifycode==null?"":verifycode);
			serializer.endTag("", "string");
			serializer.startTag("", "string");
			serializer.text(tempToken == null ? "" : tempToken);
			serializer.endTag("", "string");
			serializer.endTag("", "object-array");
			serializer.endDocument();
			// Anything the serializer wrote before "<object-array>" is dropped; if that tag were
			// absent, indexOf would return -1 and substring would throw.
			String s =writer.toString().substring(writer.toString().indexOf("<object-array>"));
			super.postData=("methodName=register&methodBody="+ Uri.encode(s)).getBytes();
		} catch (Throwable e) {
			// Any serialization failure escapes the constructor as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        pullParser.setInput(inStream, "utf-8");               //设置输入流 并指明编码方式
        int eventType = pullParser.getEventType();
        boolean done=false;
        // done is set at the first closing int tag, so elements after it are never read and state
        // holds the first int value.
        while (eventType != XmlPullParser.END_DOCUMENT && !done){
            switch (eventType){
	            case XmlPullParser.START_DOCUMENT:
	                break;
	            case XmlPullParser.START_TAG:
	                String name = pullParser.getName();
	                if (name.equalsIgnoreCase("int")){
	                    state = pullParser.nextText();
	                }
	                if(name.equalsIgnoreCase("error"))
	                {
	                	error = pullParser.nextText();
	                }
	                break;
	            case XmlPullParser.END_TAG:
	            	if (pullParser.getName().equalsIgnoreCase("int")){
	                    done=true;
	                }
	                break;
            }
            eventType = pullParser.next();
        }
	}

}
