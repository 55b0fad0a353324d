package server;

/*
 * Server replacement, checkout part: the settlement screen's calls of the older API (?method=...,
 * answers {"data":{"result":1,...}}, result 0 and a "message" when it can't), on ShopServer's
 * products, addresses and orders and ShoppingApi's shared coupons (couponsOf(null): the older API's
 * requests name no user, so the settlement can't read a signed-in user's own coupons):
 * - order.checkout: the settlement of the lines in "carlist_json" ([{"itemcode","itemcount"}]): each
 *   line priced from the products, the address of "addressid" (else the default one), the number of
 *   coupons the order can use (usable, in their dates, the products' sum reaching their limit),
 *   with "couponcode", that coupon, which must be one of them, and whether cash and card on delivery
 *   are allowed ("payable", "refundable": "1" when every line is the shop's own, guide.json's
 *   venderType 1, whose couriers collect on delivery; "0" with a vendor's line);
 * - order.submit: the same settlement made an order with its pay type ("paytype"; kept with the
 *   orders that the order list and detail read, unpaid, or to pay on delivery, cash 0 or card 2,
 *   waiting to be sent), its coupon marked used; it answers the order's number ("orderid").
 * Any other method answers null.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CheckoutApi {

    private final JsonObject extras;

    CheckoutApi(JsonObject extras) {
        this.extras = extras;
    }

    String method(String method, Map<String, String> p, JsonArray products, JsonArray addresses, JsonArray orders,
                  AtomicInteger ids, JsonArray coupons) {
        if (!method.equals("order.checkout") && !method.equals("order.submit")) {
            return null;
        }
        JsonObject result = new JsonObject();
        JsonArray items = new JsonArray();
        JsonArray lines = new JsonArray();
        JsonArray goods = new JsonArray();
        double sum = 0;
        int count = 0;
        boolean own = true;
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("carlist_json", "[]")).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = null;
            for (JsonElement candidate : products) {
                if (candidate.getAsJsonObject().get("productId").getAsString().equals(line.get("itemcode").getAsString())) {
                    product = candidate.getAsJsonObject();
                }
            }
            if (product == null) {
                return failed("商品已下架: " + line.get("itemcode").getAsString());
            }
            int amount = line.get("itemcount").getAsInt();
            double price = product.get("price").getAsDouble();
            sum += price * amount;
            count += amount;
            JsonObject extra = extras.getAsJsonObject(product.get("productId").getAsString());
            own &= extra != null && extra.get("venderType").getAsInt() == 1;
            JsonObject item = new JsonObject();
            item.addProperty("itemcode", product.get("productId").getAsString());
            item.addProperty("name", product.get("productName").getAsString());
            item.addProperty("price", price);
            item.addProperty("itemcount", amount);
            items.add(item);
            JsonObject detail = new JsonObject();
            detail.addProperty("goodsName", product.get("productName").getAsString());
            detail.addProperty("productCount", amount);
            detail.addProperty("productPrice", price);
            goods.add(detail);
            JsonObject ordered = product.deepCopy();
            ordered.addProperty("num", amount);
            lines.add(ordered);
        }
        if (count == 0) {
            return failed("订单数据不正确, 请返回购物车中修改");
        }
        sum = Math.round(sum * 100) / 100.0;
        JsonObject address = null;
        for (JsonElement e : addresses) {
            JsonObject candidate = e.getAsJsonObject();
            if (p.containsKey("addressid") ? candidate.get("addressId").getAsString().equals(p.get("addressid"))
                    : address == null || candidate.has("isDefault") && candidate.get("isDefault").getAsInt() == 1) {
                address = candidate;
            }
        }
        int usable = 0;
        JsonObject coupon = null;
        String today = LocalDate.now().toString();
        for (JsonElement e : coupons) {
            JsonObject candidate = e.getAsJsonObject();
            if (candidate.get("state").getAsInt() == 0 && candidate.get("limitprice").getAsDouble() <= sum
                    && candidate.get("begindate").getAsString().compareTo(today) <= 0
                    && candidate.get("enddate").getAsString().compareTo(today) >= 0) {
                usable++;
                if (candidate.get("code").getAsString().equals(p.get("couponcode"))) {
                    coupon = candidate;
                }
            }
        }
        if (p.containsKey("couponcode") && coupon == null) {
            return failed("该优惠券不能用于本订单");
        }
        double discount = coupon == null ? 0 : coupon.get("price").getAsDouble();
        if (method.equals("order.submit")) {
            if (address == null) {
                return failed("请选择收货地址");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", String.valueOf(ids.incrementAndGet()));
            order.add("items", lines);
            order.addProperty("total", Math.round((sum - discount) * 100) / 100.0);
            order.addProperty("orderDate", java.time.LocalDateTime.now().format(OrderCenterApi.DATE));
            order.addProperty("addressId", address.get("addressId").getAsString());
            order.addProperty("paytype", p.getOrDefault("paytype", ""));
            if (OrderCenterApi.onDelivery(p.get("paytype"))) {
                order.addProperty("orderStatus", OrderCenterApi.TO_SEND);
            }
            if (coupon != null) {
                order.addProperty("coupon", coupon.get("code").getAsString());
                coupon.addProperty("state", 1);
            }
            orders.add(order);
            result.addProperty("orderid", order.get("orderId").getAsString());
        }
        JsonObject group = new JsonObject();
        group.add("pDetail", goods);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject vendor = new JsonObject();
        vendor.addProperty("venderName", "ZaltaVan");
        vendor.addProperty("theFei", 0);
        vendor.add("venderItemList", groups);
        JsonArray vendors = new JsonArray();
        vendors.add(vendor);
        result.addProperty("result", 1);
        result.add("vendors", vendors);
        result.add("items", items);
        result.addProperty("deliveryfee", 0);
        result.addProperty("couponcount", usable);
        result.addProperty("total", Math.round((sum - discount) * 100) / 100.0);
        result.addProperty("payable", own ? "1" : "0");
        result.addProperty("refundable", own ? "1" : "0");
        if (address != null) {
            result.add("address", address);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        return answer.toString();
    }

    private static String failed(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("result", 0);
        result.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        return answer.toString();
    }
}
