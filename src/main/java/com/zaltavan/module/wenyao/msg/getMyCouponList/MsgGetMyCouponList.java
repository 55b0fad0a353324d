/*
 * Builds the getMyCouponList request and parses the paged reply into CouponVO objects. The
 * constructor writes the token, page number and page size as an XML argument array, removes the
 * declaration, percent-encodes it and stores the form body in postData. parseXML reads the paging
 * values and treats every direct child of objList as one coupon, tracking depth rather than a
 * fixed element name.
 */
package com.zaltavan.module.wenyao.msg.getMyCouponList;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetMyCouponList extends zaltaVanMessage {
	public final static String MSGTITLE = "获取我的抵用券";

	/**
	 * Null until parseXML finds the matching tag.
	 */
	public String totalSize; //记录数
	public String currentPage; //页码
	public String pageSize; //每页显示数量
	/**
	 * Only ever appended to by parseXML.
	 */
	public List<CouponVO> Coupons = new ArrayList<CouponVO>();
	
	public MsgGetMyCouponList(IHttpListener listener,String token,String currentPage,String pageSize){
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		
		connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			{
				{
					serializer.startTag("", "object-array");
					{
						serializer.startTag("", "string");
						serializer.text(token);
						serializer.endTag("", "string");
						
						serializer.startTag("", "int");
						serializer.text(currentPage);
						serializer.endTag("", "int");
						
						serializer.startTag("", "int");
						serializer.text(pageSize);
						serializer.endTag("", "int");
					}
					serializer.endTag("", "object-array");
				}
				serializer.endDocument();
			}
			
			// drop the XML declaration, the server expects only the argument array
			String sendStr = writer.toString();
			int valueStart = sendStr.indexOf("<object-array>");
			sendStr = sendStr.substring(valueStart);
			sendStr = "methodName=getMyCouponList&methodBody=" + Uri.encode(sendStr);
			
			postData = sendStr.getBytes();
		}catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventCode = parser.getEventType();
		boolean needBreak = false;
		CouponVO coupon = null;
		// Depth of the open objList, or -1 outside it; the > 0 checks below rely on this.
		int listDepth = -1;
		while(eventCode != XmlPullParser.END_DOCUMENT && !needBreak){
			switch (eventCode) {
			case XmlPullParser.START_TAG:{
				String curTag = parser.getName();
				if(curTag.equalsIgnoreCase("totalSize")){
					totalSize = parser.nextText();
				}else if(curTag.equalsIgnoreCase("currentPage")){
					currentPage = parser.nextText();
				}else if(curTag.equalsIgnoreCase("pageSize")){
					pageSize = parser.nextText();
				}else if(curTag.equalsIgnoreCase("objList")){
					coupon = new CouponVO();
					// Example: if objList opens at depth 3, each coupon element sits at depth 4
					// and its fields at depth 5.
					listDepth = parser.getDepth();
				}else if(listDepth > 0 && parser.getDepth() == listDepth + 1){
					coupon = new CouponVO();
				}else if(curTag.equalsIgnoreCase("amount")){
					coupon.amount = parser.nextText();
				}else if(curTag.equalsIgnoreCase("beginTime")){
					coupon.beginTime = parser.nextText();
				}else if(curTag.equalsIgnoreCase("defineType")){
					coupon.defineType = parser.nextText();
				}else if(curTag.equalsIgnoreCase("expiredTime")){
					coupon.expiredTime = parser.nextText();
				}else if(curTag.equalsIgnoreCase("id")){
					coupon.id = parser.nextText();
				}else if(curTag.equalsIgnoreCase("mcsiteid")){
					coupon.mcsiteid = parser.nextText();
				}else if(curTag.equalsIgnoreCase("number")){
					coupon.number = parser.nextText();
				}else if(curTag.equalsIgnoreCase("threshOld")){
					coupon.threshOld = parser.nextText();
				}
			}break;
			case XmlPullParser.END_TAG:{
				String curTag = parser.getName();
				if(curTag.equalsIgnoreCase("objList")){
					// Reset first, so later tags at that depth are no longer taken as coupons.
					listDepth = -1;
					if(coupon != null){
						Coupons.add(coupon);
						coupon = null;
					}
				}else if(listDepth > 0 && parser.getDepth() == listDepth + 1){
					if(coupon != null){
						Coupons.add(coupon);
						coupon = null;
					}
				}else if(curTag.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")){
					needBreak = true;
				}
			}break;
			}
			eventCode = parser.next();
		}
	}
}
