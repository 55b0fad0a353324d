package server;

/*
 * Server replacement, medication reminder part (remind/*): the user's reminders kept in memory
 * (add, update, delete, the list, the sync list), the account's push switch, and the usage details
 * of the products a reminder notice names (remind/receiveProductInfo, "data": product ids separated
 * by commas, looked up in data.json's products). The list answers status 1 with the reminders only
 * when the device holds no key ("signKey") or not the key of the last list or change: the key of a
 * list or an update is the middle 16 hex digits of the MD5 of its "signature", as the app keeps it
 * (NotifySignature.sign); an add or a delete gives a key that no device holds.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class RemindApi {

    private final JsonArray reminds = new JsonArray();
    private long nextId = 1;
    private String key = "";
    private boolean pushEnabled = true;

    /** The answer's data for a reminder path, or null when the path is not one. */
    synchronized JsonElement answer(String path, Map<String, String> params, JsonArray products) {
        switch (path) {
            case "remind/list": {
                JsonObject answer = status(0, "");
                answer.addProperty("isEnabled", pushEnabled ? "1" : "0");
                String signKey = params.getOrDefault("signKey", "");
                if (signKey.isEmpty() || !key.equals(signKey)) {
                    answer.addProperty("status", 1);
                    answer.add("settings", reminds.deepCopy());
                    key = sign(params.get("signature"));
                }
                return answer;
            }
            case "remind/add": {
                JsonObject remind = remind(params);
                remind.addProperty("remindId", nextId++);
                reminds.add(remind);
                key = "added " + remind.get("remindId").getAsString();
                return status(1, remind.get("remindId").getAsString());
            }
            case "remind/update": {
                int index = find(params.get("remindId"));
                if (index < 0) {
                    return status(0, "提醒不存在");
                }
                JsonObject remind = remind(params);
                remind.addProperty("remindId", Long.parseLong(params.get("remindId")));
                reminds.set(index, remind);
                key = sign(params.get("signature"));
                return status(1, "");
            }
            case "remind/delete": {
                int index = find(params.get("remindId"));
                if (index < 0) {
                    return status(0, "提醒不存在");
                }
                key = "deleted " + reminds.remove(index).getAsJsonObject().get("remindId").getAsString();
                return status(1, "");
            }
            case "remind/sync":
                return status(1, reminds.toString());
            case "remind/push": {
                pushEnabled = "1".equals(params.get("enabled"));
                JsonObject answer = new JsonObject();
                answer.addProperty("result", 1);
                answer.addProperty("msg", "");
                return answer;
            }
            case "remind/receiveProductInfo": {
                JsonArray infos = new JsonArray();
                for (String id : params.getOrDefault("data", "").split(",")) {
                    for (JsonElement e : products) {
                        JsonObject product = e.getAsJsonObject();
                        if (product.get("productId").getAsString().equals(id.trim())) {
                            JsonObject info = new JsonObject();
                            info.addProperty("productNo", id.trim());
                            info.addProperty("productName", product.get("productName").getAsString());
                            for (String field : new String[]{"usageQuantity", "taboo", "drugCombination"}) {
                                if (product.has(field)) {
                                    info.add(field, product.get(field));
                                }
                            }
                            infos.add(info);
                        }
                    }
                }
                JsonObject answer = status(infos.size() == 0 ? 0 : 1, infos.size() == 0 ? "没有找到商品" : "");
                answer.add("infos", infos);
                return answer;
            }
            default:
                return null;
        }
    }

    private int find(String remindId) {
        for (int i = 0; i < reminds.size(); i++) {
            if (reminds.get(i).getAsJsonObject().get("remindId").getAsString().equals(remindId)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject remind(Map<String, String> params) {
        JsonObject remind = new JsonObject();
        remind.addProperty("drugName", params.getOrDefault("drugName", ""));
        remind.addProperty("time", params.getOrDefault("time", ""));
        remind.addProperty("cycle", Integer.parseInt(params.getOrDefault("cycle", "1")));
        remind.addProperty("isOpen", Integer.parseInt(params.getOrDefault("isOpen", "1")));
        remind.addProperty("isRead", Integer.parseInt(params.getOrDefault("isRead", "0")));
        return remind;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String sign(String signature) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(signature).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
