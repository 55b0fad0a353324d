/*
 * Builds and parses the product detail call. The constructor writes the product id and province id
 * as two long elements, keeps only the object-array part, and sends it URL-encoded as methodBody
 * with methodName getProductDetail in a POST body held in postData. parseXML copies recognised
 * reply elements into productVO until the ProductVO end tag or end of document. Compared with the
 * description parse, it also reads specialType, productType and productSaleType.
 */
package com.zaltavan.net.product.detailed;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgProductDetailed extends zaltaVanMessage {

	public static final String MSGTITLE = "商品详情";
	public ProductVO productVO = new ProductVO();
	
	public MsgProductDetailed(IHttpListener listener, String idString, String selcetProductid,String provinceId){

		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		// The URL is the same in both branches, so idString only matters in that a null value
		// throws before the try is reached.
		if (idString.equals("1")) {
			connectURL = "http://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}else{
			connectURL = "http://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		}
		XmlSerializer s = Xml.newSerializer();
		StringWriter sw = new StringWriter();

		try {
			// The object-array end tag further down only balances if this call leaves that element
			// open.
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
			// Cuts off the XML declaration and anything before object-array. A missing tag makes
			// indexOf return -1, and substring then throws inside the try.
			String body = str.substring(str.toString().indexOf("<object-array>"));
			String params = "methodName=getProductDetail&methodBody="
					+ Uri.encode(body);
			// After Uri.encode the form is pure ASCII, so the default charset used by getBytes
			// gives the same bytes on any device.
			postData = params.getBytes();
		} catch (Throwable e) {
			// Wraps every serialization or encoding failure, so callers see an unchecked exception
			// from the constructor instead of a message without postData.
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
		// Stopping on the end flag leaves any content after the ProductVO element unread.
		while (event != XmlPullParser.END_DOCUMENT && !end) {
			switch (event) {

		
			case XmlPullParser.START_TAG: {
				String tag = parser.getName();
				if (tag.equalsIgnoreCase("productId")) {
					// nextText consumes the text and the closing tag, and it throws if the element
					// has nested elements.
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
					// Every string element met before the stop point is appended as an image URL,
					// in order and with duplicates kept.
					productVO.midleProductUrl.add(parser.nextText());
				} else if (tag.equalsIgnoreCase("miniDefaultProductUrl")) {
					//图片链接
					productVO.miniDefaultProductUrl = parser.nextText();
				} else if (tag.equalsIgnoreCase("maketPrice")) {
					productVO.maketPrice = parser.nextText();
				} else if (tag.equalsIgnoreCase("price")) {
					productVO.price = parser.nextText();
				} else if (tag.equalsIgnoreCase("canBuy")) {
					// Text equal to "true", ignoring case, means true; anything else, including
					// empty text, means false.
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
				}else if (tag.equalsIgnoreCase("specialType")) {
					productVO.specialType = parser.nextText();
				}else if (tag.equalsIgnoreCase("productType")) {
					// The reply uses camel-case element names, while the product_type and
					// product_sale_type fields are snake case.
					productVO.product_type = parser.nextText();
				}else if (tag.equalsIgnoreCase("productSaleType")) {
					productVO.product_sale_type = parser.nextText();
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				String tag = parser.getName();
				// The loop ends on the element named by the fully qualified class, compared
				// ignoring case.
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
