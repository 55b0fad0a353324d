/*
 * Builds a POST body that calls getCityByProvinceId with the province id as a long argument, and
 * parses the XML reply into CityVO entries in items. The body is set once in the constructor, and
 * parseXML fills items afterward.
 */
package com.zaltavan.module.wenyao.msg.getcity;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetCity extends zaltaVanMessage{
	// ---------------------------------------------------------------------------------------------
	// Inner class 
	public class CityVO{
		public String id;
		public String cityName;
	}
	
	public ArrayList<CityVO> items = new ArrayList<CityVO>();
	public MsgGetCity(IHttpListener p_Listener, String p_ProvinceId)
	{
		super(p_Listener);
		setRequestMethod("POST");		// Request Method: post
		connectURL = "http://central.mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter  writer 	 = new StringWriter();
		try
		{
			Trader(serializer, writer, "1");
			serializer.startTag("", "long");
			// The id goes in as element text, so "7" yields <long>7</long> inside the
			// object-array.
			serializer.text(p_ProvinceId);
			serializer.endTag("", "long");
			serializer.endTag("", "object-array");
			serializer.endDocument();
			
			String xmlStr = writer.toString();
			// Cuts off text before the object-array element. Without that marker, substring(-1)
			// throws and the catch rethrows it as RuntimeException.
			xmlStr = xmlStr.substring(xmlStr.indexOf("<object-array>"));
			// The encoded XML becomes the methodBody form value, and getBytes uses the platform
			// default charset.
			String allCityStr ="methodName=getCityByProvinceId&methodBody=" + Uri.encode(xmlStr);
			postData = allCityStr.getBytes();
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
		CityVO tmpCityVO = null;
		boolean stopParse = false;
		while (event != XmlPullParser.END_DOCUMENT && !stopParse)
		{
			switch (event)
			{
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equalsIgnoreCase("list"))
				{
					// items already exists from its initializer, so a new list is made only if it
					// was set to null.
					if (items == null)
					{
						items = new ArrayList<MsgGetCity.CityVO>();
					}
				}
				else if (startTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.CityVO"))
				{
					tmpCityVO = new CityVO();
				}
				else if (startTag.equalsIgnoreCase("id"))
				{
					// nextText also consumes the end tag, so END_TAG never sees id or cityName.
					// These tags need a CityVO element to have started, or tmpCityVO is still
					// null.
					tmpCityVO.id = parser.nextText();
				}
				else if (startTag.equalsIgnoreCase("cityName"))
				{
					tmpCityVO.cityName = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();
				if (endTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.CityVO"))
				{
					// An entry joins items only when its element closes, in reply order.
					items.add(tmpCityVO);
				}
				else if (endTag.equalsIgnoreCase("list"))
				{
					// The first closing list element ends parsing, even if more of the document
					// follows.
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
