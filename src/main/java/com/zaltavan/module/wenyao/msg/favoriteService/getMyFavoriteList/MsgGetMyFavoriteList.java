/*
 * Builds the getMyFavoriteList request and parses its paged reply into FavoriteVO objects. The
 * constructor writes the token, tag, page number and page size as an XML argument array, removes
 * the declaration, percent-encodes it and stores the form body in postData. parseXML fills
 * responseStr, the paging strings and the favorites list, which the action then passes to its
 * listener.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.myservice.yaodian.FavoriteVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgGetMyFavoriteList extends zaltaVanMessage {
	public final static String MSGTITLE = "获取我的收藏夹列表";
	public String responseStr = "";

	/**
	 * Paging values are kept as the reply's text and stay "0" when the reply omits them.
	 */
	public String totalSize = "0";
	public String currentPage = "0";
	public String pageSize = "0";

	/**
	 * Replaced by a fresh list whenever an objList element starts, so only entries under the last
	 * objList survive.
	 */
	public ArrayList<FavoriteVO> favorites = new ArrayList<FavoriteVO>();

	public MsgGetMyFavoriteList(IHttpListener listener,String token, String tag, String currentPage,String pageSize) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");

		connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);

			{
				// Elements are written in parameter order: token and tag as string, then page
				// number and page size as int. Reordering them changes the request body.
				serializer.startTag("", "object-array");
				{
					serializer.startTag("", "string");
					serializer.text(token);
					serializer.endTag("", "string");

					serializer.startTag("", "string");
					serializer.text(tag);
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

			// drop the XML declaration, the server expects only the argument array
			String sendStr = writer.toString();
			int valueStart = sendStr.indexOf("<object-array>");
			sendStr = sendStr.substring(valueStart);
			sendStr = "methodName=getMyFavoriteList&methodBody=" + Uri.encode(sendStr);

			postData = sendStr.getBytes();

		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventCode = parser.getEventType();
		boolean needBreak = false;
		// Holds the entry being filled between its opening and closing element; the field tags
		// write into it, so they are only expected inside an entry.
		FavoriteVO curFavorite = null;
		while (eventCode != XmlPullParser.END_DOCUMENT && !needBreak) {
			switch (eventCode) {
			case XmlPullParser.START_TAG: {
				String curTag = parser.getName();
				if (curTag.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				} else if(curTag.equalsIgnoreCase("currentPage")){
					currentPage = parser.nextText();
				}else if(curTag.equalsIgnoreCase("pageSize")){
					pageSize = parser.nextText();
				}else if(curTag.equalsIgnoreCase("totalSize")){
					totalSize = parser.nextText();
				}else if(curTag.equalsIgnoreCase("objList")){
					favorites = new ArrayList<FavoriteVO>();
				}else if(curTag.equalsIgnoreCase("com.yihaodian.mobile.vo.favorite.FavoriteVO")){
					// Each opening entry element starts a new FavoriteVO; its closing tag, handled
					// below, appends it to favorites.
					curFavorite = new FavoriteVO();
				}else if(curTag.equalsIgnoreCase("id")){
					// Tags are matched ignoring case and regardless of depth, so an id or price
					// tag anywhere in the reply fills the current entry.
					curFavorite.id = parser.nextText();
				}else if(curTag.equalsIgnoreCase("mcsiteid")){
					curFavorite.mcsiteid = parser.nextText();
				}else if(curTag.equalsIgnoreCase("productId")){
					curFavorite.Product.productId = parser.nextText();
				}else if(curTag.equalsIgnoreCase("merchantIds")){
					curFavorite.Product.merchantIds = parser.nextText();
				}else if(curTag.equalsIgnoreCase("merchantId")){
					curFavorite.Product.merchantId = parser.nextText();
				}else if(curTag.equalsIgnoreCase("cnName")){
					curFavorite.Product.cnName = parser.nextText();
				}else if(curTag.equalsIgnoreCase("midleDefaultProductUrl")){
					curFavorite.Product.midleDefaultProductUrl = parser.nextText();
				}else if(curTag.equalsIgnoreCase("miniDefaultProductUrl")){
					curFavorite.Product.miniDefaultProductUrl = parser.nextText();
				}else if(curTag.equalsIgnoreCase("maketPrice")){
					curFavorite.Product.maketPrice = parser.nextText();
				}else if(curTag.equalsIgnoreCase("price")){
					curFavorite.Product.price = parser.nextText();
				}else if(curTag.equalsIgnoreCase("canBuy")){
					// Any text other than true, in any case, gives false.
					curFavorite.Product.canBuy = parser.nextText().equalsIgnoreCase("true");
				}else if(curTag.equalsIgnoreCase("description")){
					curFavorite.Product.description = parser.nextText();
				}else if(curTag.equalsIgnoreCase("advertisement")){
					curFavorite.Product.advertisement = parser.nextText();
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				String curTag = parser.getName();
				// nextText leaves the parser on a field's end tag and next() then steps past it.
				// Only end tags of elements read without nextText, such as the entry and objList,
				// reach this branch.
				if (curTag.equalsIgnoreCase("com.yihaodian.mobile.vo.favorite.FavoriteVO")) {
					favorites.add(curFavorite);
				} else if (curTag.equalsIgnoreCase("objList")) {
					// Because reading stops here, paging tags that follow objList in the reply are
					// not read and keep their earlier values.
					needBreak = true;
				}
			}
				break;
			}

			eventCode = parser.next();
		}
	}

}
