/*
 * Builds the product-detail request and reads its XML reply. The constructor serializes a list of
 * product ids, followed by one province id, into an object-array body and posts it as
 * methodName=getProductDetails form data. parseXML later walks the response with a pull parser and
 * fills productVOs with one ProductVO per product element. Callers read the public productVOs
 * vector once parsing is done.
 */
package com.zaltavan.net.product.detaileds;

import android.util.Xml;

import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgProductDetaileds extends zaltaVanMessage {
	public static final String MSGTITLE = "商品详情";
	/**
	 * parseXML fills this in response order; it stays empty until a reply is parsed, or if the
	 * reply holds no product elements.
	 */
	public Vector<ProductVO> productVOs = new Vector<ProductVO>();

	public MsgProductDetaileds(IHttpListener listener, String mcsiteid,
			Vector<String> productIdLists, String provinceIds) {
		super(listener);
		msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		// mcsiteid must be non-null or equals throws; both branches set the same endpoint.
		if (mcsiteid.equals("1")) {
			connectURL = "http://api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		} else {
			connectURL = "http://api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			Trader(xmlSerializer, sw, "1");
			xmlSerializer.startTag("", "list");
			// Each id becomes its own long element inside list, in the vector's order; an empty
			// vector yields an empty list element.
			int i = 0, len = productIdLists.size();
			for (; i < len; i++) {
				xmlSerializer.startTag("", "long");
				xmlSerializer.text(productIdLists.elementAt(i));
				xmlSerializer.endTag("", "long");
			}
			xmlSerializer.endTag("", "list");

			// The province id follows the list as a second positional argument, outside it.
			xmlSerializer.startTag("", "long");
			xmlSerializer.text(provinceIds);
			xmlSerializer.endTag("", "long");

			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();

			String xmlData = sw.toString();
			// Keeps only the text from the first <object-array> tag onward and drops whatever was
			// written before it; if that tag were absent, indexOf would return -1, substring would
			// throw, and the catch rethrows that as a RuntimeException.
			xmlData = xmlData.substring(xmlData.indexOf("<object-array>"));

			xmlData = "methodName=getProductDetails&methodBody=" + xmlData;
			// getBytes uses the platform default charset, which is UTF-8 on Android.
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
		ProductVO productVO = null;

		// Once flag is set at the closing list tag, the loop ends and nothing after the product
		// list is read.
		while (eventType != XmlPullParser.END_DOCUMENT && !flag) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName
						.equalsIgnoreCase("com.yihaodian.mobile.vo.product.ProductVO")) {
					// A new ProductVO starts at each product element; the field branches below
					// write straight into productVO, so they rely on one having been created
					// first.
					productVO = new ProductVO();
				} else if (tagName.equalsIgnoreCase("productId")) {
					productVO.productId = parser.nextText();
				} else if (tagName.equalsIgnoreCase("merchantId")) {
					productVO.merchantId = parser.nextText();
				} else if (tagName.equalsIgnoreCase("code")) {
					productVO.code = parser.nextText();
				} else if (tagName.equalsIgnoreCase("cnName")) {
					productVO.cnName = parser.nextText();
				} else if (tagName.equalsIgnoreCase("brandName")) {
					productVO.brandName = parser.nextText();
				} else if (tagName.equalsIgnoreCase("midleDefaultProductUrl")) {
					productVO.midleDefaultProductUrl = parser.nextText();
				} else if (tagName.equalsIgnoreCase("string")) {
					productVO.midleProductUrl.add(parser.nextText());
				} else if (tagName.equalsIgnoreCase("miniDefaultProductUrl")) {
					productVO.miniDefaultProductUrl = parser.nextText();
				} else if (tagName.equalsIgnoreCase("maketPrice")) {
					productVO.maketPrice = parser.nextText();
				} else if (tagName.equalsIgnoreCase("price")) {
					productVO.price = parser.nextText();
				} else if (tagName.equalsIgnoreCase("canBuy")) {
					// Only the text true, in any letter case, makes canBuy true; empty or other
					// text makes it false.
					if (parser.nextText().equalsIgnoreCase("true"))
						productVO.canBuy = true;
					else
						productVO.canBuy = false;
				} else if (tagName.equalsIgnoreCase("description")) {
					productVO.description = parser.nextText();
				} else if (tagName.equalsIgnoreCase("advertisement")) {
					productVO.advertisement = parser.nextText();
				} else if (tagName.equalsIgnoreCase("shoppingCount")) {
					productVO.shoppingCount = parser.nextText();
				}else if(tagName.equalsIgnoreCase("specialType"))
                {
                	productVO.specialType = parser.nextText();
                }else if (tagName.equalsIgnoreCase("productType")) {
					productVO.product_type = parser.nextText();
				}
				else if (tagName.equalsIgnoreCase("productSaleType")) {
					productVO.product_sale_type = parser.nextText();
				}

				break;

			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName
						.equalsIgnoreCase("com.yihaodian.mobile.vo.product.ProductVO")) {
					// A product is added only when its element closes, so a reply cut off
					// mid-product leaves that product out.
					productVOs.add(productVO);
				} else if (tagName.equalsIgnoreCase("list")) {
					flag = true;
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
