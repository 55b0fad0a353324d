package server;

/*
 * Server replacement, message box of a signed-in user (messagebox/business/*, the "data" of a Venus
 * answer; the user is Sessions.user of the request). The box's order messages (type 2, 订单信息) are
 * the events the server records on its orders: submitted (orderDate), each entry of the order's
 * trace (events: cancelled, received) and commented (commentDate), each with its time and the
 * parameter {type "order", name: the order id}; a message's id is the order id times 100 plus the
 * event's place (99 the comment). What each user has read and deleted is kept here.
 * - getLoginGroup: the user's groups (MessageGroup) that hold a message: the newest message as
 *   firstMessage, the unread count and the group's session (extraData.sessionId, its type).
 * - getMessageGroupOld (types 1, 2), getMessageGroup (others), with "type", "page" (from 1) and
 *   "page_size": a page of the type's messages, newest first, with totalCount (MessageGroupInfoVO).
 * - messageMark, messageDelete ("message_id"): the message is read or deleted; true, or false for a
 *   message the user does not have.
 * - sessionMark ("session_id"): the session's messages are read; delLoginGroup ("msg_type"): the
 *   group's messages are deleted (later events come as new messages); both true.
 * answer is null for a request with no signed-in user; ShopServer refuses it. (getLogoutUnRead, the
 * signed-out box, is ShopServer's.)
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageBoxApi {

    private static final String ORDER_TYPE = "2";
    private static final List<String> PATHS = List.of("getLoginGroup", "getMessageGroupOld", "getMessageGroup",
            "messageMark", "messageDelete", "sessionMark", "delLoginGroup");

    private final Map<String, Set<Long>> read = new HashMap<>();
    private final Map<String, Set<Long>> deleted = new HashMap<>();

    static boolean serves(String path) {
        return path.startsWith("messagebox/business/") && PATHS.contains(path.substring("messagebox/business/".length()));
    }

    synchronized JsonElement answer(String path, Map<String, String> params, JsonObject user, JsonArray orders) {
        if (user == null) {
            return null;
        }
        String userId = user.get("userId").getAsString();
        Set<Long> readIds = read.computeIfAbsent(userId, id -> new HashSet<>());
        Set<Long> deletedIds = deleted.computeIfAbsent(userId, id -> new HashSet<>());
        List<JsonObject> messages = orderMessages(orders, readIds, deletedIds);
        switch (path) {
            case "messagebox/business/getLoginGroup": {
                JsonArray groups = new JsonArray();
                if (!messages.isEmpty()) {
                    groups.add(orderGroup(messages));
                }
                return groups;
            }
            case "messagebox/business/getMessageGroupOld":
            case "messagebox/business/getMessageGroup": {
                List<JsonObject> ofType = ORDER_TYPE.equals(params.get("type")) ? messages : new ArrayList<>();
                int size = Math.max(1, parseInt(params.get("page_size"), 10));
                int from = (Math.max(1, parseInt(params.get("page"), 1)) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(ofType.size(), from + size); i++) {
                    page.add(ofType.get(i));
                }
                JsonObject info = new JsonObject();
                info.addProperty("totalCount", ofType.size());
                info.add("messageList", page);
                return info;
            }
            case "messagebox/business/messageMark":
            case "messagebox/business/messageDelete": {
                String id = params.getOrDefault("message_id", "");
                if (!has(messages, id)) {
                    return new JsonPrimitive(false);
                }
                (path.endsWith("messageMark") ? readIds : deletedIds).add(Long.parseLong(id));
                return new JsonPrimitive(true);
            }
            case "messagebox/business/sessionMark":
                if (ORDER_TYPE.equals(params.get("session_id"))) {
                    messages.forEach(message -> readIds.add(message.get("id").getAsLong()));
                }
                return new JsonPrimitive(true);
            case "messagebox/business/delLoginGroup":
                if (ORDER_TYPE.equals(params.get("msg_type"))) {
                    messages.forEach(message -> deletedIds.add(message.get("id").getAsLong()));
                }
                return new JsonPrimitive(true);
            default:
                return null;
        }
    }

    /** The user's order messages that are not deleted, newest first (the later event first at a tie). */
    private static List<JsonObject> orderMessages(JsonArray orders, Set<Long> readIds, Set<Long> deletedIds) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            long base = Long.parseLong(order.get("orderId").getAsString()) * 100;
            messages.add(message(order, base, "订单已提交", order.get("orderDate").getAsString()));
            if (order.has("events")) {
                JsonArray events = order.getAsJsonArray("events");
                for (int i = 0; i < events.size(); i++) {
                    JsonObject event = events.get(i).getAsJsonObject();
                    messages.add(message(order, base + i + 1, event.get("logDescription").getAsString(), event.get("logTime").getAsString()));
                }
            }
            if (order.has("commentDate")) {
                messages.add(message(order, base + 99, "订单已评价", order.get("commentDate").getAsString()));
            }
        }
        messages.removeIf(message -> deletedIds.contains(message.get("id").getAsLong()));
        messages.forEach(message -> message.addProperty("readStatus", readIds.contains(message.get("id").getAsLong()) ? 1 : 0));
        messages.sort(Comparator.comparing((JsonObject message) -> message.get("sendTime").getAsString())
                .thenComparingLong(message -> message.get("id").getAsLong()).reversed());
        return messages;
    }

    private static JsonObject message(JsonObject order, long id, String title, String time) {
        JsonObject parameter = new JsonObject();
        parameter.addProperty("type", "order");
        parameter.addProperty("name", order.get("orderId").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("messageType", ORDER_TYPE);
        message.addProperty("title", title);
        message.addProperty("content", "订单号：" + order.get("orderId").getAsString() + "，订单金额：¥" + order.get("total").getAsString());
        message.addProperty("sendTime", time);
        message.add("messageParamter", parameter);
        return message;
    }

    private static JsonObject orderGroup(List<JsonObject> messages) {
        int unread = 0;
        for (JsonObject message : messages) {
            unread += message.get("readStatus").getAsInt() == 0 ? 1 : 0;
        }
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", ORDER_TYPE);
        JsonObject group = new JsonObject();
        group.addProperty("messageType", ORDER_TYPE);
        group.addProperty("groupTitle", "订单信息");
        group.addProperty("groupImage", "");
        group.addProperty("defaultContent", "暂无订单消息");
        group.addProperty("unReadCount", unread);
        group.addProperty("readStatus", unread == 0);
        group.add("firstMessage", messages.get(0));
        group.add("extraData", session);
        return group;
    }

    private static boolean has(List<JsonObject> messages, String id) {
        for (JsonObject message : messages) {
            if (message.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
