/*
 * Builds and parses the product description call. The constructor serializes the product id and
 * province id as two long elements, cuts the XML down to its object-array part, and URL-encodes it
 * as methodBody of a POST form whose methodName is getProductDetailDescription, stored in
 * postData. parseXML later walks the reply with a pull parser, copies recognised elements into
 * productVO, and stops at the end tag of the ProductVO element or at end of document. productVO is
 * complete only after parseXML returns.
 */
package com.zaltavan.net.product.description;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品描述
 */
public class MsgProductDescription extends zaltaVanMessage {

	public static final String MSGTITLE = "商品描述";
	public ProductVO productVO = new ProductVO();
	public MsgProductDescription(IHttpListener listener, String idString, String selcetProductid,String provinceId){

		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		// Both branches set the same URL, so idString does not change the target; a null idString
		// throws here, outside the try.
		if (idString.equals("1")) {
			connectURL = "http://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}else{
			connectURL = "http://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}
		XmlSerializer s = Xml.newSerializer();
		StringWriter sw = new StringWriter();

		try {
			// The object-array end tag written below only balances if that element is still open
			// once this call returns.
			Trader(s, sw,"1");
			// 商品id
			s.startTag("", "long");
			s.text(selcetProductid);
			s.endTag("", "long");
			// 省份id
			s.startTag("", "long");
			s.text(provinceId);
			s.endTag("", "long");

			s.endTag("", "object-array");
			s.endDocument();
			String str = sw.toString();
			// Drops everything before object-array, such as the XML declaration. If the tag is
			// missing, indexOf gives -1, substring throws, and the catch rethrows it.
			String body = str.substring(str.toString().indexOf("<object-array>"));
			String params = "methodName=getProductDetailDescription&methodBody="
					+ Uri.encode(body);
			// Uri.encode percent-escapes the non-ASCII characters, so these bytes are ASCII
			// whatever the default charset is.
			postData = params.getBytes();
		} catch (Throwable e) {
			// Any serializer or encoding failure leaves the constructor as an unchecked exception,
			// so a half-built message is never returned.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");

		// 当前正在分析的节点类型
		int event = parser.getEventType();
		boolean end = false;
		// The end flag stops reading at the ProductVO close tag, so elements after it are never
		// read.
		while (event != XmlPullParser.END_DOCUMENT && !end) {
			switch (event) {

		
			case XmlPullParser.START_TAG: {
				String tag = parser.getName();
				if (tag.equalsIgnoreCase("productId")) {
					// nextText reads up to the matching end tag, so the parser.next call below
					// moves past this element. It throws if the element holds child elements.
					productVO.productId = parser.nextText();
				} else if (tag.equalsIgnoreCase("merchantId")) {
					productVO.merchantId = parser.nextText();
				} else if (tag.equalsIgnoreCase("code")) {
					productVO.code = parser.nextText();
				} else if (tag.equalsIgnoreCase("cnName")) {
					productVO.cnName = parser.nextText();
				} else if (tag.equalsIgnoreCase("brandName")) {
					productVO.brandName = parser.nextText();
				} else if (tag.equalsIgnoreCase("midleDefaultProductUrl")) {
					//图片链接
					productVO.midleDefaultProductUrl = parser.nextText();
				} else if (tag.equalsIgnoreCase("string")) {
					// Any string element anywhere before the stop point is treated as an image URL
					// and appended.
					productVO.midleProductUrl.add(parser.nextText());
				} else if (tag.equalsIgnoreCase("miniDefaultProductUrl")) {
					//图片链接
					productVO.miniDefaultProductUrl = parser.nextText();
				} else if (tag.equalsIgnoreCase("maketPrice")) {
					productVO.maketPrice = parser.nextText();
				} else if (tag.equalsIgnoreCase("price")) {
					productVO.price = parser.nextText();
				} else if (tag.equalsIgnoreCase("canBuy")) {
					// Only "true", ignoring case, sets true; empty or any other text gives false.
					if(parser.nextText().equalsIgnoreCase("true")){
						productVO.canBuy = true;
					}
					else{
						productVO.canBuy = false;
					}
				} else if (tag.equalsIgnoreCase("description")) {
					productVO.description = parser.nextText();
				} else if (tag.equalsIgnoreCase("advertisement")) {
					productVO.advertisement = parser.nextText();
				}else if (tag.equalsIgnoreCase("shoppingCount")) {
					productVO.shoppingCount = parser.nextText();
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				String tag = parser.getName();
				// Matches the element named after the fully qualified class, ignoring case.
				if (tag.equalsIgnoreCase("com.yihaodian.mobile.vo.product.ProductVO")) {
					end = true;
				}
			}
				break;

			default:
				break;
			}

			event = parser.next();
		}
	}

}
