package server;

/*
 * Server replacement, orders part: what the order detail screen and its actions ask of the order
 * centre, over the orders that ShopServer keeps (made from the cart by submitOrderEx, stamped with
 * their orderDate) and its addresses.
 * - order/center/getOrderDetail ("orderId"): the order as OrderDetailBean reads it: its state, the
 *   default address as consignee, the amounts, one package with its products (each with a numeric
 *   orderDetailId and whether it was commented). An unpaid order can be paid and cancelled, one to
 *   pay on delivery (CheckoutApi: paytype 0 cash or 2 card) waits to be sent and can be cancelled;
 *   every order can be bought again and its package traced; a received order not yet reviewed can be.
 * - order/center/cancelOrder ("orderId" or "orderid", a "reasoncode" or "canceldesc"): an unpaid order
 *   or one waiting to be sent is cancelled (status 7) and its trace says so; any other answers ret 1
 *   with the reason.
 * - order/center/updateOrderSplitFinish ("orderId", "splitOrderId", ConfirmReceiveBean): the package of
 *   an order on its way (status 2, pastorders.json's sent order) is received: the order is received
 *   (status 5, to be reviewed, deletable) and its trace says so (ret 0); any other answers ret 1 with
 *   the reason.
 * - order/center/orderDelete ("orderId"): a cancelled or received order leaves the orders (ret 0);
 *   any other answers ret 1 with the reason.
 * - order/center/loggisticsInfo ("orderID", "splitOrderId"): the package's trace, newest first, from
 *   the order's events (submitted, sent and on its way, cancelled, received).
 * - mobile/review/addProductReviews ("orderID", "reviewdata" JSON with products[itemId, grade,
 *   content]): the review is kept, the order and the products it names are commented (addStatus "1";
 *   the order keeps the time as commentDate); an unknown order answers addStatus "0".
 * The order list (ShopServer.orderList) shows an order's state through listState (to send, to receive,
 * received, cancelled), offers to delete a cancelled or received one and to confirm the package of
 * one on its way (canConfirmReceipt).
 * An unknown order answers null (ShopServer answers it rtn_code 1).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderCenterApi {

    static final String UNPAID = "1";
    static final String CANCELLED = "7";
    /** An order to pay on delivery, waiting to be sent (CheckoutApi). */
    static final String TO_SEND = "4";
    /** A sent order on its way (pastorders.json), until its package is confirmed received. */
    static final String SENT = "2";
    /** A received order (a past order of pastorders.json, or a sent one whose package was received). */
    static final String RECEIVED = "5";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final List<JsonObject> reviews = new ArrayList<>();

    static boolean serves(String path) {
        return path.equals("order/center/getOrderDetail") || path.equals("order/center/cancelOrder")
                || path.equals("order/center/orderDelete") || path.equals("order/center/loggisticsInfo")
                || path.equals("mobile/review/addProductReviews") || path.equals("order/center/updateOrderSplitFinish");
    }

    JsonElement answer(String path, Map<String, String> params, JsonArray orders, JsonArray addresses) {
        switch (path) {
            case "order/center/getOrderDetail": {
                JsonObject order = find(orders, params.get("orderId"));
                return order == null ? null : detail(order, addresses);
            }
            case "order/center/cancelOrder":
                return cancel(find(orders, params.getOrDefault("orderId", params.get("orderid"))),
                        params.getOrDefault("reasoncode", params.getOrDefault("canceldesc", "")));
            case "order/center/orderDelete":
                return delete(orders, find(orders, params.get("orderId")));
            case "order/center/loggisticsInfo": {
                JsonObject order = find(orders, params.get("orderID"));
                return order == null ? null : logistics(order, params.get("splitOrderId"));
            }
            case "mobile/review/addProductReviews":
                return review(find(orders, params.get("orderID")), params.get("reviewdata"));
            case "order/center/updateOrderSplitFinish":
                return receive(find(orders, params.get("orderId")), params.get("splitOrderId"));
            default:
                return null;
        }
    }

    /** Reviews added so far, each its reviewdata with the order's id. */
    synchronized List<String> reviews() {
        List<String> texts = new ArrayList<>();
        for (JsonObject review : reviews) {
            texts.add(review.toString());
        }
        return texts;
    }

    static boolean cancelled(JsonObject order) {
        return CANCELLED.equals(status(order));
    }

    /** A cancelled or received order can be deleted. */
    private static boolean deletable(JsonObject order) {
        return cancelled(order) || RECEIVED.equals(status(order));
    }

    /** Paid on delivery: cash (paytype 0) or card (2), as the settlement sends it. */
    static boolean onDelivery(String paytype) {
        return "0".equals(paytype) || "2".equals(paytype);
    }

    /** Whether the order's package is on its way, so that it can be confirmed received. */
    static boolean onItsWay(JsonObject order) {
        return SENT.equals(status(order));
    }

    /**
     * The order list's row as the detail has it: it can be bought again and its package traced; an
     * order waiting to be sent or on its way, received or cancelled shows its state, with no pay
     * (and no cancel once sent).
     */
    static void listState(JsonObject order, JsonObject item) {
        item.addProperty("canOrderBuyAgain", true);
        item.addProperty("canSeeLogistics", true);
        item.addProperty("canDeleteOrder", deletable(order));
        if (TO_SEND.equals(status(order)) || onItsWay(order)) {
            item.addProperty("orderStatus", status(order));
            item.addProperty("orderStateDescription", onItsWay(order) ? "待收货" : "待发货");
            item.addProperty("canGoPay", false);
            item.addProperty("canCancelOrder", !onItsWay(order));
        }
        if (RECEIVED.equals(status(order))) {
            item.addProperty("orderStatus", RECEIVED);
            item.addProperty("orderStateDescription", "已完成");
            item.addProperty("canGoPay", false);
            item.addProperty("canCancelOrder", false);
            item.addProperty("canCommentOrder", !flag(order, "commented"));
        }
        if (cancelled(order)) {
            item.addProperty("orderStatus", CANCELLED);
            item.addProperty("orderStateDescription", "已取消");
            item.addProperty("canGoPay", false);
            item.addProperty("canCancelOrder", false);
        }
    }

    /**
     * Whether the order list's status filter keeps the order: "0" (or none) all, "1" the unpaid,
     * "4" those waiting to be sent, "2" those on their way, "3" the received ones not yet reviewed.
     */
    static boolean listed(JsonObject order, String filter) {
        if (filter == null || filter.equals("0")) {
            return true;
        }
        if (filter.equals("1")) {
            return UNPAID.equals(status(order));
        }
        if (filter.equals("4")) {
            return TO_SEND.equals(status(order));
        }
        if (filter.equals("2")) {
            return SENT.equals(status(order));
        }
        return filter.equals("3") && RECEIVED.equals(status(order)) && !flag(order, "commented");
    }

    private static String status(JsonObject order) {
        return order.has("orderStatus") ? order.get("orderStatus").getAsString() : UNPAID;
    }

    private static JsonObject find(JsonArray orders, String orderId) {
        for (JsonElement e : orders) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject detail(JsonObject order, JsonArray addresses) {
        String orderId = order.get("orderId").getAsString();
        boolean unpaid = UNPAID.equals(status(order));
        JsonObject detail = new JsonObject();
        detail.addProperty("orderID", orderId);
        detail.addProperty("orderDate", order.has("orderDate") ? order.get("orderDate").getAsString() : "");
        detail.addProperty("orderStatus", status(order));
        detail.addProperty("orderStateDescription", unpaid ? "待付款" : TO_SEND.equals(status(order)) ? "待发货"
                : onItsWay(order) ? "待收货" : RECEIVED.equals(status(order)) ? "已完成" : "已取消");
        detail.addProperty("payStatus", "0");
        detail.addProperty("orderKind", 1);
        detail.addProperty("paymentDescription", onDelivery(text(order, "paytype")) ? "货到付款" : "在线支付");
        detail.addProperty("deliveryDescription", "快递配送");
        detail.addProperty("canGoPay", unpaid);
        detail.addProperty("canCancelOrder", unpaid || TO_SEND.equals(status(order)));
        detail.addProperty("canOrderBuyAgain", true);

        JsonArray products = new JsonArray();
        double productAmount = 0;
        int count = 0;
        int line = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("productID", item.get("productId").getAsString());
            product.addProperty("itemId", item.get("productId").getAsString());
            product.addProperty("productDescription", item.get("productName").getAsString());
            product.addProperty("productPrice", item.get("price").getAsDouble());
            product.addProperty("productCount", item.get("num").getAsInt());
            product.addProperty("orderDetailId", orderId + String.format("%02d", ++line));
            product.addProperty("isComment", item.has("commented") ? 1 : 0);
            product.addProperty("canProductBuyAgain", true);
            products.add(product);
            productAmount += item.get("price").getAsDouble() * item.get("num").getAsInt();
            count += item.get("num").getAsInt();
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("firstLevelOrderID", orderId);
        pack.addProperty("splitOrderID", orderId + "01");
        pack.addProperty("packageName", "包裹1");
        pack.addProperty("packageCount", count);
        pack.addProperty("venderType", "0");
        pack.addProperty("splitStatus", unpaid ? "0" : status(order));
        pack.addProperty("canSeeLogistics", true);
        // received and not yet reviewed, the flags MethodApi's uncommented count reads
        pack.addProperty("canCommentOrder", flag(order, "received") && !flag(order, "commented"));
        pack.add("productObjects", products);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        detail.add("packageObjects", packages);

        JsonObject amounts = new JsonObject();
        amounts.addProperty("productAmount", Math.round(productAmount * 100) / 100.0);
        amounts.addProperty("freightAmount", 0);
        amounts.addProperty("couponAmount", 0);
        amounts.addProperty("totalAmount", order.get("total").getAsDouble());
        detail.add("amountObject", amounts);

        for (JsonElement e : addresses) {
            JsonObject address = e.getAsJsonObject();
            if (address.has("isDefault") && "1".equals(address.get("isDefault").getAsString())) {
                JsonObject consignee = new JsonObject();
                consignee.addProperty("consigneeName", text(address, "realName"));
                consignee.addProperty("consigneePhone", text(address, "mobile"));
                consignee.addProperty("sendProvince", text(address, "provinceName"));
                consignee.addProperty("sendCity", text(address, "cityName"));
                consignee.addProperty("sendCounty", text(address, "countyName"));
                consignee.addProperty("consigneeAddress", text(address, "address"));
                detail.add("consigneeObject", consignee);
            }
        }
        return detail;
    }

    private JsonObject cancel(JsonObject order, String reason) {
        JsonObject result = new JsonObject();
        if (order == null || !UNPAID.equals(status(order)) && !TO_SEND.equals(status(order))) {
            result.addProperty("ret", 1);
            result.addProperty("failDescription", order == null ? "订单不存在" : cancelled(order) ? "订单已取消，不能再取消" : "订单已发货，不能取消");
            return result;
        }
        order.addProperty("orderStatus", CANCELLED);
        order.addProperty("cancelReason", reason);
        event(order, "订单已取消");
        result.addProperty("ret", 0);
        return result;
    }

    /** The package of an order on its way is received: the order then waits for its review. */
    private JsonObject receive(JsonObject order, String splitOrderId) {
        JsonObject result = new JsonObject();
        if (order == null || !onItsWay(order) || !(order.get("orderId").getAsString() + "01").equals(splitOrderId)) {
            result.addProperty("ret", 1);
            result.addProperty("failDescription", order == null ? "订单不存在" : "包裹不在配送中，不能确认收货");
            return result;
        }
        order.addProperty("orderStatus", RECEIVED);
        order.addProperty("received", true);
        event(order, "已签收");
        result.addProperty("ret", 0);
        return result;
    }

    private JsonObject delete(JsonArray orders, JsonObject order) {
        JsonObject result = new JsonObject();
        if (order == null || !deletable(order)) {
            result.addProperty("ret", 1);
            result.addProperty("failDescription", order == null ? "订单不存在" : "订单未完成，不能删除");
            return result;
        }
        orders.remove(order);
        result.addProperty("ret", 0);
        return result;
    }

    /** The package's trace, newest first (also the account centre's logistics entries, AccountCentreApi). */
    static JsonObject logistics(JsonObject order, String splitOrderId) {
        JsonObject vo = new JsonObject();
        vo.addProperty("trackingNumber", splitOrderId);
        vo.addProperty("expressCompany", "");
        vo.addProperty("isAllContainCfy", "0");
        vo.addProperty("picUrl", "");
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        vo.addProperty("producutNum", count);
        JsonArray trace = new JsonArray();
        JsonObject submitted = new JsonObject();
        submitted.addProperty("logDescription", onDelivery(text(order, "paytype")) ? "订单已提交，等待发货" : "订单已提交，等待付款");
        submitted.addProperty("logTime", order.has("orderDate") ? order.get("orderDate").getAsString() : "");
        trace.add(submitted);
        if (order.has("events")) {
            for (JsonElement e : order.getAsJsonArray("events")) {
                trace.add(e.deepCopy());
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = trace.size() - 1; i >= 0; i--) {
            newestFirst.add(trace.get(i));
        }
        vo.addProperty("logisticStatus", newestFirst.get(0).getAsJsonObject().get("logDescription").getAsString());
        vo.add("logisticsObjects", newestFirst);
        return vo;
    }

    private synchronized JsonObject review(JsonObject order, String reviewData) {
        JsonObject result = new JsonObject();
        if (order == null || reviewData == null) {
            result.addProperty("addStatus", "0");
            return result;
        }
        JsonObject review = JsonParser.parseString(reviewData).getAsJsonObject();
        review.addProperty("orderID", order.get("orderId").getAsString());
        if (review.has("products")) {
            for (JsonElement p : review.getAsJsonArray("products")) {
                for (JsonElement e : order.getAsJsonArray("items")) {
                    if (e.getAsJsonObject().get("productId").getAsString().equals(text(p.getAsJsonObject(), "itemId"))) {
                        e.getAsJsonObject().addProperty("commented", true);
                    }
                }
            }
        }
        order.addProperty("commented", true);
        order.addProperty("commentDate", LocalDateTime.now().format(DATE));
        reviews.add(review);
        result.addProperty("addStatus", "1");
        return result;
    }

    private static void event(JsonObject order, String description) {
        if (!order.has("events")) {
            order.add("events", new JsonArray());
        }
        JsonObject event = new JsonObject();
        event.addProperty("logDescription", description);
        event.addProperty("logTime", LocalDateTime.now().format(DATE));
        order.getAsJsonArray("events").add(event);
    }

    private static boolean flag(JsonObject order, String name) {
        return order.has(name) && order.get(name).getAsBoolean();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
