/*
 * Builds and parses the createSessionOrder call to the central mobile servlet, and maps its result
 * code to display text. The constructor wraps the token in an object-array XML body and stores it,
 * form-encoded, as POST data. parseXML copies the reply's int and error texts into responseCode
 * and responseStr. getTips reads those fields, so it only reflects a reply after parseXML has run.
 */
package com.zaltavan.module.wenyao.msg.order.createSessionOrder;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgCreateSessionOrder extends zaltaVanMessage {

    public static final String MSGTITLE = "创建结算中心订单";

    /**
     * getTips treats the initial value 9999 like 1, so a reply with no int element yields
     * responseStr.
     */
    public String responseCode = "9999";
    public String responseStr = "";

    public MsgCreateSessionOrder(IHttpListener listener, String token) {
        super(listener);
        msgTitle = MSGTITLE;
        this.setRequestMethod("POST");
        this.connectURL = "https://mobile.shop.example/centralmobile/servlet/CentralMobileFacadeServlet";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "object-array");
            {
                serializer.startTag("", "string");
                serializer.text(token);
                serializer.endTag("", "string");
            }
            serializer.endTag("", "object-array");
            serializer.endDocument();

            // drop the XML declaration, keep only the object-array element
            String methodBody = writer.toString().substring(
                    writer.toString().indexOf("<object-array>"));
            // The body is form-encoded with only methodBody escaped; methodName is a fixed ASCII
            // literal.
            String content = "methodName=createSessionOrder&methodBody="
                    + Uri.encode(methodBody);
            postData = content.getBytes();
        } catch (Throwable e) {
            // Serializer errors surface as an unchecked exception from the constructor.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        int eventType = parser.getEventType();
        boolean done = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {

            String name = null;
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                name = parser.getName();
                if (name.equalsIgnoreCase("int")) {
                    // Because nextText ends on this element's end tag and next() moves past it,
                    // each later int replaces the earlier value.
                    responseCode = parser.nextText();
                } else if (name.equalsIgnoreCase("error")) {
                    // Same pattern for the error text, which getTips returns for codes 1 and 9999.
                    responseStr = parser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name.equalsIgnoreCase("int")) {
                    done = true;
                } else if (name.equalsIgnoreCase("error")) {
                    done = true;
                }
                break;
            }
            eventType = parser.next();
        }
    }

    public String getTips() {
        String ret = null;
        // Codes 1 and 9999 return responseStr as is, which stays empty when the reply had no error
        // element.
        if (responseCode.equals("1") || responseCode.equals("9999")) {
            ret = responseStr;
        } else {
            // A non-numeric code, such as an empty int element, makes parseInt throw
            // NumberFormatException out of getTips.
            int code = Integer.parseInt(responseCode);
            // Codes 0 and -1 through -17, plus -21 and -22, each map to a fixed message; any other
            // code falls to the default.
            switch (code) {
            case -1:
                ret = "您的信用过低";
                break;
            case 0:
                ret = "失败";
                break;
            case -2:
                ret = "只有黄金会员才能购买此产品";
                break;
            case -3:
                ret = "此产品为特价商品,购买数量超过限制";
                break;
            case -4:
                ret = "此产品只能使用返利购买，您的返利不足";
                break;
            case -5:
                ret = "此产品只限上海（崇明、长兴和横沙除外）地区配送";
                break;
            case -6:
                ret = "此产品为赠品，不能购买";
                break;
            case -7:
                ret = "此产品为主系列产品，不能购买";
                break;
            case -8:
                ret = "此产品为特价商品，购买数量超过限制";
                break;
            case -9:
                ret = "当订单中包含[10元虚拟卡]与其他非卡类商品时，每个订单限购一张[10元虚拟卡],请修改商品数量";
                break;
            case -10:
                ret = "由于活动限制，无法添加该商品";
                break;
            case -11:
                ret = "此产品每日一款活动的商品,添加购物车出错";
                break;
            case -12:
                ret = "对不起，当前商家或者仓库不能覆盖您所在的地区，请选择其它商家";
                break;
            case -13:
                ret = "对不起，没有覆盖到您所在地区的商家，请选择别的省份";
                break;
            case -14:
                ret = "对不起，中信积分不足,不能购买";
                break;
            case -15:
                ret = "您的收货地址所在的商家目前不销售";
                break;
            case -16:
                ret = "您已购买或加入购物车的数量超过限购数量";
                break;
            case -17:
                ret = "您加入购物车的数量超过该商品在您的公司的剩余数量";
                break;
            case -21:
                ret = "库存不足";
                break;
            case -22:
                ret = "购物车产品为空";
                break;
            default:
                // Unlisted codes keep the number visible; for example, a code of -18 yields the
                // generic failure text followed by -18.
                ret = "失败" + code;
                break;
            }
        }
        return ret;
    }

}
