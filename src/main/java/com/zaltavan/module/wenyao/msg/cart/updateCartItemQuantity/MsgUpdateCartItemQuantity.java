/*
 * Builds and parses one POST call to the central mobile facade servlet that changes a product's
 * quantity in the cart. The constructor serializes the five arguments into an XML object-array,
 * strips the XML declaration, and URL-encodes the rest into form-style postData. After the
 * response arrives, parseXML fills responseCode and responseStr, and getTips maps those into a
 * message for the user. UpdateCartItemQuantityAction creates this object and later reads it back
 * in its success callback.
 */
package com.zaltavan.module.wenyao.msg.cart.updateCartItemQuantity;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgUpdateCartItemQuantity extends zaltaVanMessage {
	public static final String MSGTITLE = " 更新购物车中产品数量";
	/**
	 * "9999" means no <int> was read yet; getTips treats that value the same as "1" and shows
	 * responseStr.
	 */
	public String responseCode = "9999";
	public String responseStr = "";

	public MsgUpdateCartItemQuantity(IHttpListener listener, String token,
			String productId, String merchantId, String quantity,
			String updateType) {
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");

		// Every message in this package posts to this same servlet; the methodName field in
		// postData chooses the server operation.
		connectURL = "https://mobile.store.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer x = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			x.setOutput(sw);
			// The second argument writes a standalone declaration, which the substring below
			// removes again.
			x.startDocument("utf-8", true);

			// Element order is the server's argument order: token, productId, merchantId,
			// quantity, then updateType. All five go in as text, so the caller must pass digits
			// for the long and int slots.
			x.startTag("", "object-array");

			x.startTag("", "string");
			x.text(token);
			x.endTag("", "string");

			x.startTag("", "long");
			x.text(productId);
			x.endTag("", "long");

			x.startTag("", "long");
			x.text(merchantId);
			x.endTag("", "long");

			x.startTag("", "long");
			x.text(quantity);
			x.endTag("", "long");

			x.startTag("", "int");
			x.text(updateType);
			x.endTag("", "int");

			x.endTag("", "object-array");

			x.endDocument();
			String tempStr = sw.toString();

			// drop the XML declaration, the servlet expects the bare array
			tempStr = tempStr.substring(tempStr.indexOf("<object-array>"));

			// For example, "<object-array>" is encoded as "%3Cobject-array%3E", so the XML cannot
			// break the methodName/methodBody form fields.
			postData = ("methodName=updateCartItemQuantity&methodBody=" + Uri
					.encode(tempStr)).getBytes();
		} catch (Throwable e) {
			// Serializer errors become unchecked, so the constructor declares no exceptions.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();
		boolean done = false;
		// The text of <int> is stored in responseCode and the text of <error> in responseStr. The
		// loop stops at the end of the document or once done is set.
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if (tagName.equalsIgnoreCase("int")) {
					responseCode = parser.nextText();
				} else if (tagName.equalsIgnoreCase("error")) {
					responseStr = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endTagName = parser.getName();
				if (endTagName.equalsIgnoreCase("int")) {
					done = true;
				} else if (endTagName.equalsIgnoreCase("error")) {
					done = true;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}

	public String getTips() {
		String tip = "";
		// For "1" or the untouched "9999", the server's error text is shown as is, and it stays
		// empty if no <error> came back.
		if (responseCode.equals("1") || responseCode.equals("9999")) {
			tip = responseStr;
		} else {
			// Any other code must parse as an integer.
			int code = Integer.parseInt(responseCode);
			switch (code) {
			case -1:
				tip = "您的信用过低";
				break;
			case -2:
				tip = "只有黄金会员才能购买此产品";
				break;
			case -3:
				tip = "此产品为特价商品,购买数量超过限制";
				break;
			case -4:
				tip = "此产品只能使用返利购买，您的返利不足";
				break;
			case -5:
				tip = "此产品只限上海（崇明、长兴和横沙除外）地区配送";
				break;
			case -6:
				tip = "此产品为赠品，不能购买";
				break;
			case -7:
				tip = "此产品为主系列产品，不能购买";
				break;
			case -8:
				tip = "此产品为特价商品，购买数量超过限制";
				break;
			case -9:
				tip = "当订单中包含[10元虚拟卡]与其他非卡类商品时，每个订单限购一张[10元虚拟卡],请修改商品数量";
				break;
			case -10:
				tip = "由于活动限制，无法添加该商品";
				break;
			case -11:
				tip = "此产品每日一款活动的商品,添加购物车出错";
				break;
			case -12:
				tip = "对不起，当前商家或者仓库不能覆盖您所在的地区，请选择其它商家";
				break;
			case -13:
				tip = "对不起，没有覆盖到您所在地区的商家，请选择别的省份";
				break;
			case -14:
				tip = "对不起，中信积分不足,不能购买";
				break;
			case -15:
				tip = "您的收货地址所在的商家目前不销售";
				break;
			case -16:
				tip = "您已购买或加入购物车的数量超过限购数量";
				break;
			case -17:
				tip = "您加入购物车的数量超过该商品在您的公司的剩余数量";
				break;
			case -18:
				tip = "此产品为批量购买商品,你购买的数量不足";
				break;
			case -21:
				tip = "库存不足";
				break;

			case 0:
				tip = "失败";
				break;
			default:
				// Codes without a fixed text show the code itself: -19 gives "失败-19".
				tip = "失败" + code;
			}
		}

		return tip;
	}

}
