/*
 * Builds the single-product delete request and reads its reply. The constructor writes token,
 * product id, merchant id and quantity as string, long, long and int elements of an object-array
 * body and sends it as methodName=delProduct. parseXML stores the int element's text in
 * responseCode and the error element's text in responseStr, matching tag names case-insensitively.
 */
package com.zaltavan.module.wenyao.msg.cart.delProduct;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 从购物车中删除商品
 */
public class MsgDelProduct extends zaltaVanMessage{

	public static final String MSGTITLE = "从购物车中删除产品";
	public String responseCode = "9999";//此流程成功的标志为100，若为其他，即为异常
	public String responseStr = "";
	
	public MsgDelProduct(IHttpListener listener ,String token,String productId,String merchantId,String quantity) {
		super(listener);
		this.msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "https://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try{
			serializer.setOutput(sw);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");
			//parameter用户的cookie
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");		
			//productId-long	
			serializer.startTag("", "long");
			// The ids and quantity go out as element text exactly as given, so a non-numeric
			// string still lands inside a long or int element.
			serializer.text(productId);
			serializer.endTag("", "long");	
			//merchantId-long	
			serializer.startTag("", "long");
			serializer.text(merchantId);
			serializer.endTag("", "long");	
			//quantity-int
			serializer.startTag("", "int");
			serializer.text(quantity);
			serializer.endTag("", "int");
			
			serializer.endTag("", "object-array");									
			serializer.endDocument();
			// Drops the XML declaration so methodBody begins at <object-array>.
			String str = sw.toString().substring(sw.toString().indexOf("<object-array>"));
			postData = ("methodName=delProduct&methodBody="+Uri.encode(str)).getBytes();
		}catch (Throwable e){
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();  //由android.util.Xml创建一个XmlPullParser实例             
		parser.setInput(inStream, "utf-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		boolean isEnd = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !isEnd) {
			switch (eventType){
			case XmlPullParser.START_TAG:
				String curEleName = parser.getName();
				if(curEleName.equalsIgnoreCase("int")){
					// nextText returns the element's text and leaves the parser on its end tag;
					// for example <int>100</int> gives responseCode 100.
					responseCode = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("error")){
					responseStr = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				curEleName = parser.getName();
				if (curEleName.equalsIgnoreCase("int")) {
					isEnd = true;
				}else if(curEleName.equalsIgnoreCase("error")){
					isEnd = true;
				}
				break;				
			}
			eventType = parser.next();
		}
	}

}
