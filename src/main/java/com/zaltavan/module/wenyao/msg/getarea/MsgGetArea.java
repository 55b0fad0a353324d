/*
 * Builds a POST body that calls getCountyByCityId with the given id as a long argument, and parses
 * the XML reply into CountyVO entries in items. Unlike MsgAllProvince, it sets neither msgTitle
 * nor retry, so both keep the base class values.
 */
package com.zaltavan.module.wenyao.msg.getarea;

import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetArea extends zaltaVanMessage{
	// ---------------------------------------------------------------------------------------------
	// Inner class 
	public class CountyVO{
		public String id;
		/**
		 * Holds the text of the reply's countyName element.
		 */
		public String countryName;
	}
	
	public ArrayList<CountyVO> items = new ArrayList<CountyVO>();
	public MsgGetArea(IHttpListener p_Listener, String p_CountryId)
	{
		super(p_Listener);
		setRequestMethod("POST");		// Request Method: post
		connectURL = "http://central.mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter  writer 	 = new StringWriter();
		try
		{
			// The id is written as a long element inside the object-array that Trader's output is
			// followed by; for example, id 42 yields <long>42</long> before the closing
			// object-array tag.
			Trader(serializer, writer, "1");
			serializer.startTag("", "long");
			serializer.text(p_CountryId);
			serializer.endTag("", "long");
			serializer.endTag("", "object-array");
			serializer.endDocument();
			
			String xmlStr = writer.toString();
			// Keeps only the text from the object-array element on. A missing marker makes
			// substring(-1) throw, and the catch wraps that in RuntimeException.
			xmlStr = xmlStr.substring(xmlStr.indexOf("<object-array>"));
			String allCountryStr ="methodName=getCountyByCityId&methodBody=" + Uri.encode(xmlStr);
			postData = allCountryStr.getBytes();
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
		CountyVO tmpCityVO = null;
		boolean stopParse = false;
		while (event != XmlPullParser.END_DOCUMENT && !stopParse)
		{
			switch (event)
			{
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equalsIgnoreCase("list"))
				{
					// The field initializer already creates items, so this only runs if the list
					// was set to null.
					if (items == null)
					{
						items = new ArrayList<MsgGetArea.CountyVO>();
					}
				}
				else if (startTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.CountyVO"))
				{
					tmpCityVO = new CountyVO();
				}
				else if (startTag.equalsIgnoreCase("id"))
				{
					// nextText consumes the end tag as well, so id and countyName never reach the
					// END_TAG branch. These tags assume a CountyVO element has started; before the
					// first one, tmpCityVO is null.
					tmpCityVO.id = parser.nextText();
				}
				else if (startTag.equalsIgnoreCase("countyName"))
				{
					tmpCityVO.countryName = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();
				if (endTag.equalsIgnoreCase("com.yihaodian.mobile.vo.address.CountyVO"))
				{
					// The entry is added only when its element closes, so fields missing from the
					// reply stay null.
					items.add(tmpCityVO);
					Log.d("The msg.item size", items.size()+"");
				}
				else if (endTag.equalsIgnoreCase("list"))
				{
					// Only the first list element is read, because parsing stops as soon as it
					// closes.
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
