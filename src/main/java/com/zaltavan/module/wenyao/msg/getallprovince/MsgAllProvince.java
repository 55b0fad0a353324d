/*
 * Builds a POST body that calls the getAllProvince method with an XML object-array argument, and
 * parses the XML reply into ProvinceVO entries in items. The body is prepared once in the
 * constructor, and parseXML fills the list later.
 */
package com.zaltavan.module.wenyao.msg.getallprovince;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgAllProvince extends zaltaVanMessage{
	// ---------------------------------------------------------------------------------------------
	// Inner class 
	public class ProvinceVO{
		public String id;
		public String name;
	}
	public static final String MSGTITLE = "支持省份";
	
	public ArrayList<ProvinceVO> items = new ArrayList<ProvinceVO>();
	public MsgAllProvince(IHttpListener p_Listener, boolean retry)
	{
		super(p_Listener);
		this.retry 	= retry;
		msgTitle	= MSGTITLE;
		setRequestMethod("POST");// Request Method: post
		connectURL = "http://central.mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter  writer 	 = new StringWriter();
		try
		{
			// Trader writes into the serializer first, and the object-array element is then closed
			// and the document ended.
			Trader(serializer, writer, "1");
			serializer.endTag("", "object-array");
			serializer.endDocument();
			
			String xmlStr = writer.toString();
			// Drops any text before the object-array element. If the marker is absent, indexOf
			// gives -1, substring throws, and the catch rethrows it as RuntimeException.
			xmlStr = xmlStr.substring(xmlStr.indexOf("<object-array>"));
			// Uri.encode percent-encodes the XML so it fits as a form value; for example, '<'
			// becomes %3C.
			String allProvinceStr ="methodName=getAllProvince&methodBody=" + Uri.encode(xmlStr);
			postData = allProvinceStr.getBytes();
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e);
		}
	}
	@Override
	protected void parseXML(InputStream p_InStream) throws Exception
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(p_InStream,"utf-8");
		int event = parser.getEventType();
		ProvinceVO tmpProvinceVO = null;
		boolean stopParse = false;
		while (event != XmlPullParser.END_DOCUMENT && !stopParse)
		{
			switch (event)
			{
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equalsIgnoreCase("list"))
				{
					// items is created with the object, so this only runs if it was set to null.
					if (items == null)
					{
						items = new ArrayList<MsgAllProvince.ProvinceVO>();
					}
				}
				else if (startTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.ProvinceVO"))
				{
					tmpProvinceVO = new ProvinceVO();
				}
				else if (startTag.equalsIgnoreCase("id"))
				{
					// nextText reads the text and consumes the end tag, so the END_TAG branch
					// never sees id or provinceName. Both assume a ProvinceVO element has already
					// started; before that, tmpProvinceVO is null.
					tmpProvinceVO.id = parser.nextText();
				}
				else if (startTag.equalsIgnoreCase("provinceName"))
				{
					tmpProvinceVO.name = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();
				if (endTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.ProvinceVO"))
				{
					items.add(tmpProvinceVO);
				}
				else if (endTag.equalsIgnoreCase("list"))
				{
					// Parsing stops at the first closing list element, and anything after it is
					// ignored.
					stopParse = true;
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
	}
	
}
