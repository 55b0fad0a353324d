/*
 * Builds the POST body for updating a stored receiving address and reads the server's reply. The
 * constructor writes the token and the receiver, including its id, into an object-array XML
 * document and strips the XML declaration. It then stores the result in postData as a
 * percent-encoded form value under the update method name. parseXML later fills responseCode and
 * responseStr from the int and error elements of the response.
 */
package com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgUpdateGoodReceiverByToken extends zaltaVanMessage{

	/**消息标题*/
	public static final String MSGTITLE = "更新收货地址信息 ";
	
	/**
	 * Stays at 9999 unless the response contains an int element, whose text then replaces it.
	 */
	public String responseCode = "9999";
	/**
	 * Stays empty unless the response carries an error element.
	 */
	public String responseStr = "";
	
	
	public MsgUpdateGoodReceiverByToken(IHttpListener listener, String token, GoodReceiverVO goodReceiver) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "https://zaltavan.example/centralmobile/servlet/CentralMobileFacadeServlet";
		// Output goes to an in-memory StringWriter so the finished text can be trimmed and encoded
		// below.
		XmlSerializer serializer = Xml.newSerializer(); 
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			
			serializer.startTag("", "object-array");//root 节点
			
			//token 节点
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");
			
			//goodReceiver 节点
			serializer.startTag("", "com.yihaodian.mobile.vo.address.GoodReceiverVO");
			
			//修改、添加地址不同点
			serializer.startTag("", "id");
			// id is the only element this request sends that the add request lacks; the remaining
			// fields follow in the same order as there.
			serializer.text(goodReceiver.id);
			serializer.endTag("", "id");
			
			serializer.startTag("", "mcsiteid");
			serializer.text(goodReceiver.mcsiteid);
			serializer.endTag("", "mcsiteid");
			
			serializer.startTag("", "receiveName");
			serializer.text(goodReceiver.receiveName);
			serializer.endTag("", "receiveName");
			
			serializer.startTag("", "address1");
			serializer.text(goodReceiver.address1);
			serializer.endTag("", "address1");
			
			serializer.startTag("", "receiverPhone");
			serializer.text(goodReceiver.receiverPhone);
			serializer.endTag("", "receiverPhone");
			
			serializer.startTag("", "receiverMobile");
			serializer.text(goodReceiver.receiverMobile);
			serializer.endTag("", "receiverMobile");
			
			serializer.startTag("", "countryId");
			serializer.text(goodReceiver.countryId);
			serializer.endTag("", "countryId");
			
			serializer.startTag("", "provinceId");
			serializer.text(goodReceiver.provinceId);
			serializer.endTag("", "provinceId");
			
			serializer.startTag("", "cityId");
			serializer.text(goodReceiver.cityId);
			serializer.endTag("", "cityId");
			
			serializer.startTag("", "countyId");
			serializer.text(goodReceiver.countyId);
			serializer.endTag("", "countyId");
			
			serializer.startTag("", "recordName");
			serializer.text(goodReceiver.recordName);
			serializer.endTag("", "recordName");
			
			serializer.startTag("", "defaultAddressId");
			serializer.text(goodReceiver.defaultAddressId);
			serializer.endTag("", "defaultAddressId");
			
			serializer.endTag("", "com.yihaodian.mobile.vo.address.GoodReceiverVO");
			
			serializer.endTag("", "object-array");

			serializer.endDocument();
    		
			// Drops everything before the root tag, which is the XML declaration written by
			// startDocument; if the tag were absent, indexOf gives -1 and substring throws, and
			// the catch below wraps that.
			String content = writer.toString().substring(writer.toString().indexOf("<object-array>"));
			// Uri.encode percent-encodes the XML so it can travel as a form value; getBytes uses
			// the platform default charset.
			postData = ("methodName=updateGoodReceiverByToken&methodBody="+Uri.encode(content)).getBytes();
		} catch (Throwable e) {
			// Any serializer or encoding failure leaves the constructor as an unchecked exception,
			// so no half-built message is returned.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8"); 
		int eventType = parser.getEventType();
		String tagName = "";
		boolean shouldEnd = false;
		// The loop ends at the end of the document or once an end tag named int or error is
		// reported, and it ignores anything that follows.
		while (eventType != XmlPullParser.END_DOCUMENT && !shouldEnd) {
			switch(eventType) {
		    	case XmlPullParser.START_DOCUMENT:
		    		break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if(tagName.equalsIgnoreCase("int")){
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, which the next call at the bottom of the loop then
						// steps past.
						responseCode = parser.nextText();
					}else if(tagName.equalsIgnoreCase("error")){
						responseStr = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if(tagName.equalsIgnoreCase("int")){
						shouldEnd = true;
					}else if(tagName.equalsIgnoreCase("error")){
						shouldEnd = true;
					}
					break;
			}
			eventType = parser.next();
		}
	}

}
