package server;

/*
 * Server replacement, cashier part: paying one of ShopServer's orders (the order list's pay button
 * opens BankActivity, which asks for the pay methods and pays through CashierPayManager).
 * - order/center/getPaymentMethods: the cashier's pay methods (cashier.json) for the order "orderid",
 *   as PaymentListVO.
 * - wapPay/orderpay: a pay request for the order "orderId" through the channel "paytype" (83 Alipay,
 *   46 WeChat, 85 UnionPay) with the bank code "paybankcode": the order the channel's SDK is handed,
 *   as PayResponseVO (resultCode "00", paymentId the channel, returnStr Alipay's signed order text,
 *   WeChat's {"content":{...}} or UnionPay's {"tn":...}; a channel the cashier lacks gets resultCode
 *   "01"). Each request is kept (payments()). Nothing here marks an order paid: the channels' SDKs are
 *   stand-ins that never pay.
 * answer gives null for an order that does not exist.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CashierApi {

    private final JsonArray payMethods;
    private final List<Map<String, String>> payments = new ArrayList<>();

    CashierApi() {
        try (InputStream in = CashierApi.class.getResourceAsStream("cashier.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/cashier.json");
            payMethods = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("payMethods");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cashier.json", e);
        }
    }

    static boolean serves(String path) {
        return path.equals("order/center/getPaymentMethods") || path.endsWith("wapPay/orderpay");
    }

    synchronized JsonElement answer(String path, Map<String, String> params, JsonArray orders) {
        if (path.equals("order/center/getPaymentMethods")) {
            if (order(orders, params.get("orderid")) == null) {
                return null;
            }
            JsonObject list = new JsonObject();
            list.addProperty("isInYLAtivity", 0);
            list.add("payMethods", payMethods.deepCopy());
            return list;
        }
        JsonObject order = order(orders, params.get("orderId"));
        if (order == null) {
            return null;
        }
        String channel = params.getOrDefault("paytype", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("paymentId", channel);
        if (!offers(channel)) {
            reply.addProperty("resultCode", "01");
            reply.addProperty("msg", "no such pay type: " + channel);
            return reply;
        }
        String orderId = order.get("orderId").getAsString();
        String total = String.format("%.2f", order.get("total").getAsDouble());
        String tradeNo = orderId + String.format("%04d", payments.size() + 1);
        Map<String, String> payment = new LinkedHashMap<>(params);
        payment.put("total", total);
        payment.put("tradeNo", tradeNo);
        payments.add(payment);

        String returnStr;
        if (channel.equals("46")) {
            JsonObject content = new JsonObject();
            content.addProperty("appid", "wx-shop");
            content.addProperty("partnerid", "shop");
            content.addProperty("prepayid", "wx" + tradeNo);
            content.addProperty("noncestr", md5(tradeNo).substring(0, 16));
            content.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            content.addProperty("package", "Sign=WXPay");
            content.addProperty("sign", md5("wx" + tradeNo + total));
            JsonObject wx = new JsonObject();
            wx.add("content", content);
            returnStr = wx.toString();
        } else if (channel.equals("85")) {
            JsonObject union = new JsonObject();
            union.addProperty("tn", tradeNo);
            returnStr = union.toString();
        } else {
            String subject = order.getAsJsonArray("items").get(0).getAsJsonObject().get("productName").getAsString();
            String text = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + total
                    + "\"&payment_type=\"1\"";
            returnStr = text + "&sign=\"" + md5(text) + "\"&sign_type=\"MD5\"";
        }
        reply.addProperty("resultCode", "00");
        reply.addProperty("returnStr", returnStr);
        reply.addProperty("msg", "");
        return reply;
    }

    synchronized List<Map<String, String>> payments() {
        return new ArrayList<>(payments);
    }

    private boolean offers(String channel) {
        for (JsonElement method : payMethods) {
            for (JsonElement mode : method.getAsJsonObject().getAsJsonArray("payNetModes")) {
                if (mode.getAsJsonObject().get("payTypeId").getAsString().equals(channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject order(JsonArray orders, String orderId) {
        for (JsonElement e : orders) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
