/*
 * Builds the paged product-search request and reads its XML reply. The constructor writes eight
 * positional arguments into an object-array, percent-encodes it and posts it as
 * methodName=searchProduct form data. parseXML then fills productVO with one ProductVO per product
 * element. It also records totalSize and pageSize from the reply and stops when the Page element
 * closes.
 */
package com.zaltavan.net.product.search;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgSearchProduct extends zaltaVanMessage {
	public static final String MSGTITLE = "药品列表";
	/**
	 * Holds the products of the parsed page, in response order.
	 */
	public Vector<ProductVO> productVO = new Vector<ProductVO>();
	/**
	 * totalSize and pageSize hold the text of the reply's tags. Only parseXML sets them, so they
	 * are null until then; the constructor's pageSize parameter does not set this field.
	 */
	public String totalSize;
	public String pageSize;

	public MsgSearchProduct(IHttpListener listener, String mcsiteid,
			String provinceId, String keyword, String category3Id,
			String brandId, String sort, String currentPage, String pageSize) {
		super(listener);
		msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		if (mcsiteid.equals("1")) {
			connectURL = "http://api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		} else {
			connectURL = "http://api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			// The arguments are written in a fixed order: site, province, keyword, category,
			// brand, sort, page number and page size. Each value's element name (long, string,
			// int) gives its type.
			Trader(xmlSerializer,sw, "1");
			xmlSerializer.startTag("", "long");
			xmlSerializer.text(mcsiteid);
			xmlSerializer.endTag("", "long");

			xmlSerializer.startTag("", "long");
			xmlSerializer.text(provinceId);
			xmlSerializer.endTag("", "long");

			xmlSerializer.startTag("", "string");
			xmlSerializer.text(keyword);
			xmlSerializer.endTag("", "string");

			xmlSerializer.startTag("", "long");
			xmlSerializer.text(category3Id);
			xmlSerializer.endTag("", "long");

			xmlSerializer.startTag("", "long");
			xmlSerializer.text(brandId);
			xmlSerializer.endTag("", "long");

			xmlSerializer.startTag("", "int");
			xmlSerializer.text(sort);
			xmlSerializer.endTag("", "int");

			xmlSerializer.startTag("", "int");
			xmlSerializer.text(currentPage);
			xmlSerializer.endTag("", "int");

			xmlSerializer.startTag("", "int");
			xmlSerializer.text(pageSize);
			xmlSerializer.endTag("", "int");

			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();
			
			String xmlData = sw.toString();
			xmlData = xmlData.substring(xmlData.indexOf("<object-array>"));

			// Percent-encodes the XML so that characters such as <, > and & do not split the form
			// fields; for example, < becomes %3C.
			xmlData = Uri.encode(xmlData);
			xmlData = "methodName=searchProduct&methodBody=" + xmlData;
			postData = xmlData.getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 解析
	 */
	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		String tagName = "";
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");

		int eventType = parser.getEventType();

		boolean flag = false;
		ProductVO product = null;

		// The loop ends at the closing Page element or at the end of the document, whichever comes
		// first.
		while (eventType != XmlPullParser.END_DOCUMENT && !flag) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName
						.equalsIgnoreCase("com.yihaodian.mobile.vo.product.ProductVO")) {
					product = new ProductVO();
				} else if (tagName.equalsIgnoreCase("productId")) {
					product.productId = parser.nextText();
				} else if (tagName.equalsIgnoreCase("merchantId")) {
					product.merchantId = parser.nextText();
				} else if (tagName.equalsIgnoreCase("code")) {
					product.code = parser.nextText();
				} else if (tagName.equalsIgnoreCase("cnName")) {
					product.cnName = parser.nextText();
				} else if (tagName.equalsIgnoreCase("brandName")) {
					product.brandName = parser.nextText();
				} else if (tagName.equalsIgnoreCase("midleDefaultProductUrl")) {
					product.midleDefaultProductUrl = parser.nextText();
				} else if (tagName.equalsIgnoreCase("string")) {
					product.midleProductUrl.add(parser.nextText());
				} else if (tagName.equalsIgnoreCase("miniDefaultProductUrl")) {
					product.miniDefaultProductUrl = parser.nextText();
				} else if (tagName.equalsIgnoreCase("maketPrice")) {
					product.maketPrice = parser.nextText();
				} else if (tagName.equalsIgnoreCase("price")) {
					product.price = parser.nextText();
				} else if (tagName.equalsIgnoreCase("canBuy")) {
					if (parser.nextText().equalsIgnoreCase("true"))
						product.canBuy = true;
					else
						product.canBuy = false;
				} else if (tagName.equalsIgnoreCase("description")) {
					product.description = parser.nextText();
				} else if (tagName.equalsIgnoreCase("advertisement")) {
					product.advertisement = parser.nextText();
				} else if (tagName.equalsIgnoreCase("shoppingCount")) {
					product.shoppingCount = parser.nextText();
				} else if (tagName.equalsIgnoreCase("totalSize")) {
					totalSize = parser.nextText();
				} else if (tagName.equalsIgnoreCase("pageSize")) {
					pageSize = parser.nextText();
				}

				break;

			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName
						.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")) {
					flag = true;
				} else if (tagName
						.equalsIgnoreCase("com.yihaodian.mobile.vo.product.ProductVO")) {
					// The product is added when its element closes. The field branches write into
					// product, so a field tag seen before any product element would fail on null.
					productVO.add(product);
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
