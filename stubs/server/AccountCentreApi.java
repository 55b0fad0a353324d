package server;

/*
 * Server replacement, account centre part: what the signed-in account centre (NewMyZaltaVanActivity),
 * account security (AccountManagerActivity) and the session ask, for the user that the request's
 * token names (Sessions.user). The account's figures are fields of its passport user (data.json
 * "passportUsers": "email", "vipEndDate" yyyy-MM-dd, "balance", "coins", "points"; a user without
 * one has none, zero or no membership). The orders are ShopServer's, all of the signed-in account.
 * - customer/userCenter/baseInfo: LeaguerVO, is_vip "1" with a membership end date, is_expire "1"
 *   once that date is past, accountMoney the balance; customer/getUserInfo: AccountManagerVo with the
 *   user's loginMobile and loginEmail; customer/rewardCoins: RewardVO, totalCoin the coins;
 *   customer/point/account: UserPointVO, code 0 and pointAccount the points;
 *   customer/equity/queryEquityPlanStatus: YYVipVO, memberStatus 1 a member until expireDate, 2 past
 *   it, 0 no member (a signed-out guest too).
 * - order/center/orderCount: OrderListCountVO, each count the orders that the order list's tab of that
 *   state lists (OrderCenterApi.listed: "1" to pay, "4" to send, "2" to receive, "3" to comment);
 *   periodicPurchaseCount the orders bought as a periodic purchase ("periodic"), which checkout does
 *   not make; order/center/returnCount: the orders with a return applied for ("returnApplied"), which
 *   only the after-sale H5 pages would make; order/center/logisticsOrders: OrderChildVO, an entry a
 *   package of each order on its way or received (not unpaid, not waiting to be sent, not cancelled):
 *   the order's state and the newest event of the package's trace (order/center/loggisticsInfo).
 * - mobile/review/couldComment: true once the user has commented a received order (the score dialog);
 *   order/center/getUserNotice ("orderId"): result 1 the first time for the user's unpaid order, 0
 *   after and for any other order.
 * - xpassport/refresh_token ("old_token", the refresh token the sign-in gave): a new gltoken for the
 *   same user, which replaces the gltoken sent (userToken) in its sign-in (Sessions.renew).
 * - xpassport/logout ("token"): ends the sign-in of the token (Sessions.end), LogoutVO result "1".
 * - shoppingcart/syncart ("cartkey"): the device's cart (ShopServer's, kept before sign-in under the
 *   cart key the app holds) moves into the user's cart lines (CartLineApi.merge); totalItemCount the
 *   user's cart's item count then.
 * - shopping/demand/getCartItemCount: totalItemCount the items of the demand list (Sessions.demand) of
 *   the user or, signed out, of the "demandCartkey".
 * A call that names no signed-in user (or a refresh or logout token that names no sign-in) answers
 * null; ShopServer answers it SIGNED_OUT, on which the home signs the app out.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class AccountCentreApi {

    /** The answer to a request whose token names no sign-in. */
    static final String SIGNED_OUT = "000000000002";
    private static final List<String> PATHS = List.of("customer/userCenter/baseInfo", "customer/getUserInfo",
            "customer/rewardCoins", "customer/point/account", "customer/equity/queryEquityPlanStatus",
            "order/center/orderCount", "order/center/returnCount", "order/center/logisticsOrders",
            "mobile/review/couldComment", "order/center/getUserNotice", "xpassport/refresh_token",
            "xpassport/logout", "shoppingcart/syncart", "shopping/demand/getCartItemCount");

    /** The users (userId) told of notices once. */
    private final Set<String> noticed = new HashSet<>();

    static boolean serves(String path) {
        return PATHS.contains(path);
    }

    JsonElement answer(String path, Map<String, String> params, Sessions sessions, JsonArray orders,
                       JsonArray deviceCart, CartLineApi cartLines, JsonArray products, AtomicInteger ids) {
        switch (path) {
            case "xpassport/refresh_token": {
                JsonObject user = sessions.byToken(params.get("old_token"));
                if (user == null) {
                    return null;
                }
                String token = "gl-" + user.get("userId").getAsString() + "-" + ids.incrementAndGet();
                sessions.renew(params.get("old_token"), params.get("userToken"), token);
                JsonObject renewed = new JsonObject();
                renewed.addProperty("token", token);
                return renewed;
            }
            case "xpassport/logout": {
                if (sessions.byToken(params.get("token")) == null) {
                    return null;
                }
                sessions.end(params.get("token"));
                JsonObject result = new JsonObject();
                result.addProperty("result", "1");
                return result;
            }
            case "shopping/demand/getCartItemCount": {
                int count = 0;
                for (JsonElement line : sessions.demand(params)) {
                    count += line.getAsJsonObject().get("num").getAsInt();
                }
                JsonObject items = new JsonObject();
                items.addProperty("totalItemCount", count);
                return items;
            }
            case "customer/equity/queryEquityPlanStatus": {
                JsonObject user = sessions.user(params);
                String end = user == null ? "" : text(user, "vipEndDate");
                JsonObject plan = new JsonObject();
                plan.addProperty("memberStatus", end.isEmpty() ? 0 : expired(end) ? 2 : 1);
                plan.addProperty("expireDate", end);
                return plan;
            }
            default: {
                JsonObject user = sessions.user(params);
                return user == null ? null : own(path, params, user, sessions, orders, deviceCart, cartLines, products);
            }
        }
    }

    private JsonElement own(String path, Map<String, String> params, JsonObject user, Sessions sessions,
                            JsonArray orders, JsonArray deviceCart, CartLineApi cartLines, JsonArray products) {
        switch (path) {
            case "customer/userCenter/baseInfo": {
                String end = text(user, "vipEndDate");
                JsonObject leaguer = new JsonObject();
                leaguer.addProperty("is_vip", end.isEmpty() ? "0" : "1");
                leaguer.addProperty("is_expire", !end.isEmpty() && expired(end) ? "1" : "0");
                leaguer.addProperty("accountMoney", number(user, "balance"));
                return leaguer;
            }
            case "customer/getUserInfo": {
                JsonObject account = new JsonObject();
                account.addProperty("loginMobile", text(user, "mobile"));
                account.addProperty("loginEmail", text(user, "email"));
                JsonObject info = new JsonObject();
                info.addProperty("result", 1);
                info.add("user", account);
                return info;
            }
            case "customer/rewardCoins": {
                JsonObject reward = new JsonObject();
                reward.addProperty("ecUserId", user.get("ecUserId").getAsInt());
                reward.addProperty("totalCoin", number(user, "coins"));
                reward.addProperty("expireCoin", 0);
                reward.addProperty("freezeCoin", 0);
                return reward;
            }
            case "customer/point/account": {
                JsonObject account = new JsonObject();
                account.addProperty("pointAccount", (int) number(user, "points"));
                JsonObject point = new JsonObject();
                point.addProperty("code", 0);
                point.add("data", account);
                return point;
            }
            case "order/center/orderCount": {
                JsonObject counts = new JsonObject();
                counts.addProperty("waitPayCount", count(orders, "1"));
                counts.addProperty("waitDeliveryCount", count(orders, "4"));
                counts.addProperty("waitReceiveCount", count(orders, "2"));
                counts.addProperty("waitRecordCount", count(orders, "3"));
                counts.addProperty("periodicPurchaseCount", flagged(orders, "periodic"));
                return counts;
            }
            case "order/center/returnCount":
                return new JsonPrimitive(flagged(orders, "returnApplied"));
            case "order/center/logisticsOrders":
                return logisticsOrders(orders);
            case "mobile/review/couldComment": {
                boolean commented = false;
                for (JsonElement e : orders) {
                    commented |= OrderCenterApi.RECEIVED.equals(status(e.getAsJsonObject())) && flag(e.getAsJsonObject(), "commented");
                }
                return new JsonPrimitive(commented);
            }
            case "order/center/getUserNotice": {
                boolean unpaid = false;
                for (JsonElement e : orders) {
                    unpaid |= e.getAsJsonObject().get("orderId").getAsString().equals(params.get("orderId"))
                            && OrderCenterApi.UNPAID.equals(status(e.getAsJsonObject()));
                }
                JsonObject notice = new JsonObject();
                notice.addProperty("result", unpaid && noticed.add(user.get("userId").getAsString()) ? 1 : 0);
                return notice;
            }
            case "shoppingcart/syncart": {
                JsonArray moved = new JsonArray();
                if (!params.getOrDefault("cartkey", "").isEmpty()) {
                    while (deviceCart.size() > 0) {
                        moved.add(deviceCart.remove(0));
                    }
                }
                JsonObject synced = new JsonObject();
                synced.addProperty("totalItemCount", cartLines.merge(sessions.owner(user), moved, products));
                return synced;
            }
            default:
                return null;
        }
    }

    /** An entry (OrderChildVO) for the package of each order on its way or received: its trace's newest event. */
    private static JsonArray logisticsOrders(JsonArray orders) {
        JsonArray entries = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (OrderCenterApi.UNPAID.equals(status(order)) || OrderCenterApi.TO_SEND.equals(status(order))
                    || OrderCenterApi.cancelled(order)) {
                continue;
            }
            String orderId = order.get("orderId").getAsString();
            JsonObject trace = OrderCenterApi.logistics(order, orderId + "01");
            JsonObject newest = trace.getAsJsonArray("logisticsObjects").get(0).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("orderId", orderId);
            entry.addProperty("childOrderId", orderId + "01");
            JsonObject listed = new JsonObject();
            OrderCenterApi.listState(order, listed);
            entry.addProperty("state", text(listed, "orderStateDescription"));
            entry.addProperty("note", newest.get("logDescription").getAsString());
            entry.addProperty("logTime", newest.get("logTime").getAsString());
            entry.addProperty("mainimg6", "");
            entries.add(entry);
        }
        return entries;
    }

    private static int count(JsonArray orders, String tab) {
        int count = 0;
        for (JsonElement e : orders) {
            count += OrderCenterApi.listed(e.getAsJsonObject(), tab) ? 1 : 0;
        }
        return count;
    }

    private static int flagged(JsonArray orders, String name) {
        int count = 0;
        for (JsonElement e : orders) {
            count += flag(e.getAsJsonObject(), name) ? 1 : 0;
        }
        return count;
    }

    private static boolean expired(String endDate) {
        return LocalDate.parse(endDate).isBefore(LocalDate.now());
    }

    private static String status(JsonObject order) {
        return order.has("orderStatus") ? order.get("orderStatus").getAsString() : OrderCenterApi.UNPAID;
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static double number(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsDouble() : 0;
    }
}
