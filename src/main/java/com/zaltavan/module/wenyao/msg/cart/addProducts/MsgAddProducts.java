/*
 * Builds and parses a batch add-to-cart request. The constructor writes the token followed by
 * three list elements (product ids, merchant ids, quantities) and encodes them into a POST body.
 * parseXML collects one result code per int element in the reply. It then turns each code into a
 * message in tips at the same index.
 */
package com.zaltavan.module.wenyao.msg.cart.addProducts;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgAddProducts extends zaltaVanMessage {

	public static final String MSGTITLE = "添加到购物车";

	/**
	 * Filled by parseXML in reply order; tips receives exactly one entry per code.
	 */
	public ArrayList<String> responseCode = new ArrayList<String>();
	public ArrayList<String> tips = new ArrayList<String>();

	/**
	 * Null unless the reply contains an error element.
	 */
	public String responseStr = null;

	public MsgAddProducts(IHttpListener listener, String token,
			ArrayList<String> productId, ArrayList<String> merchantId,
			ArrayList<String> quantity) {
		super(listener);
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("POST");
		this.connectURL = "https://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");
			serializer.startTag("", "list");
			// Each list is written from its own size, so items line up only when the caller passes
			// three lists of equal length; an empty list yields an empty list element.
			for (int i = 0; i < productId.size(); i++) {
				serializer.startTag("", "long");
				// Appending "" turns a null entry into the text "null".
				serializer.text(productId.get(i) + "");
				serializer.endTag("", "long");
			}
			serializer.endTag("", "list");
			serializer.startTag("", "list");
			for (int i = 0; i < merchantId.size(); i++) {
				serializer.startTag("", "long");
				serializer.text(merchantId.get(i) + "");
				serializer.endTag("", "long");
			}
			serializer.endTag("", "list");
			serializer.startTag("", "list");
			for (int i = 0; i < quantity.size(); i++) {
				serializer.startTag("", "long");
				serializer.text(quantity.get(i) + "");
				serializer.endTag("", "long");
			}
			serializer.endTag("", "list");
			serializer.endTag("", "object-array");
			serializer.endDocument();

			// Drops the XML declaration written by startDocument so the body begins at the root
			// element.
			String param = writer.toString().substring(
					writer.toString().indexOf("<object-array>"));
			postData = ("methodName=addProducts&methodBody=" + Uri
					.encode(param)).getBytes();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {

		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(inStream, "utf-8");
		int eventType = xml.getEventType();
		boolean done = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String startname = xml.getName();
				if (startname.equalsIgnoreCase("int")) {
					responseCode.add(xml.nextText());
				} else if (startname.equalsIgnoreCase("error")) {
					responseStr = xml.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = xml.getName();
				// Parsing ends at the first closing list tag, so only int elements before it are
				// collected; an error element reached first still sets responseStr.
				if (endName.equalsIgnoreCase("list")) {
					done = true;
				}
				break;
			default:
				break;
			}
			eventType = xml.next();
		}

		for (int i = 0; i < responseCode.size(); i++) {
			// A non-numeric code throws NumberFormatException out of parseXML.
			int responseCodeInt = Integer.parseInt(responseCode.get(i));
			switch (responseCodeInt) {
			// 1 means success; -3 and -8 give the same purchase-limit message.
			case 1:
				tips.add("成功");
				break;
			case -1:
				tips.add("您的信用过低");
				break;
			case -2:
				tips.add("只有黄金会员才能购买此产品");
				break;
			case -3:
				tips.add("此产品为特价商品,购买数量超过限制");
				break;
			case -8:
				tips.add("此产品为特价商品，购买数量超过限制");
				break;
			case -4:
				tips.add("此产品只能使用返利购买，您的返利不足");
				break;
			case -5:
				tips.add("此产品只限上海（崇明、长兴和横沙除外）地区配送");
				break;
			case -6:
				tips.add("此产品为赠品，不能购买");
				break;
			case -7:
				tips.add("此产品为主系列产品，不能购买");
				break;
			case -9:
				tips.add("当订单中包含[10元虚拟卡]与其他非卡类商品时，每个订单限购一张[10元虚拟卡],请修改商品数量");
				break;
			case -10:
				tips.add("由于活动限制，无法添加该商品");
				break;
			case -11:
				tips.add("此产品每日一款活动的商品,添加购物车出错");
				break;
			case -12:
				tips.add("对不起，当前商家或者仓库不能覆盖您所在的地区，请选择其它商家");
				break;
			case -13:
				tips.add("对不起，没有覆盖到您所在地区的商家，请选择别的省份");
				break;
			case -14:
				tips.add("对不起，中信积分不足,不能购买");
				break;
			case -15:
				tips.add("您的收货地址所在的商家目前不销售");
				break;
			case -16:
				tips.add("您已购买或加入购物车的数量超过限购数量");
				break;
			case -17:
				tips.add("您加入购物车的数量超过该商品在您的公司的剩余数量");
				break;
			case -18:
				tips.add("此产品为批量购买商品,你购买的数量不足");
				break;
			case -21:
				tips.add("库存不足");
				break;
			// Zero and any unlisted code both produce the generic failure text, so tips always
			// grows by one per code.
			case 0:
				tips.add("失败");
				break;
			default:
				tips.add("失败");
			}

		}
	}
}
