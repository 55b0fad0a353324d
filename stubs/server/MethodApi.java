package server;

/*
 * Server replacement, data part: the older API that names its call in the query (?method=...) and
 * sends the rest as a form, answering {"data":{"result":1,...}} (result 0 and a "description" when it
 * can't). It shares ShopServer's addresses and orders and reads app.json:
 * - add.address, update.address: the address saved into the list that address/addressList gives;
 * - business.compare: the shops of app.json's compareShops offering the sku, sorted (0 best rated,
 *   1 own shops first, 2 best selling, 3 cheapest, 4 dearest), with the lowest price and the mean score;
 * - order.success: the order's coupon offer (its picture and the page that hands it out) when the
 *   order's total reaches paySuccessCoupon's;
 * - order.uncomment.count: the account centre's figures (orders received and not commented, coupons
 *   not expired); url.by.version.control: the address registered under a key (its doctor entrance).
 * - get.feedback: the older feedback screen's opinion and contact, kept (feedback); an empty opinion
 *   answers result 0.
 * - save.electronic.medical: the medication record form's record (or its skipping), kept
 *   (medicalRecords); a record with no symptom and no description answers result 0.
 * - products.getlist.4.6: the older product list, a page of the products whose name holds the keyword
 *   (sort 2 by price, isDesc 1 dearest first); no keyword answers result 0.
 * Any other method answers result 0 ("no such method").
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class MethodApi {

    private final JsonObject data;

    final List<Map<String, String>> feedback = new ArrayList<>();

    final List<Map<String, String>> medicalRecords = new ArrayList<>();

    MethodApi() {
        try (InputStream in = MethodApi.class.getResourceAsStream("app.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/app.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("app.json", e);
        }
    }

    String answer(String method, Map<String, String> p, JsonArray products, JsonArray addresses, JsonArray orders,
                  AtomicInteger ids) {
        JsonObject result = new JsonObject();
        switch (method) {
            case "add.address":
            case "update.address": {
                JsonObject address = null;
                if (method.equals("update.address")) {
                    for (JsonElement e : addresses) {
                        if (e.getAsJsonObject().get("addressId").getAsString().equals(p.get("addressid"))) {
                            address = e.getAsJsonObject();
                        }
                    }
                    if (address == null) {
                        return failed("no such address: " + p.get("addressid"));
                    }
                } else {
                    int id = ids.incrementAndGet();
                    address = new JsonObject();
                    address.addProperty("addressId", String.valueOf(id));
                    address.addProperty("id", id);
                    addresses.add(address);
                }
                if ("1".equals(p.get("isdefault"))) {
                    for (JsonElement e : addresses) {
                        e.getAsJsonObject().addProperty("isDefault", 0);
                    }
                }
                copy(p, "realname", address, "realName");
                copy(p, "mobile", address, "mobile");
                copy(p, "province1", address, "province");
                copy(p, "provincename1", address, "provinceName");
                copy(p, "city1", address, "city");
                copy(p, "cityname1", address, "cityName");
                copy(p, "county1", address, "county");
                copy(p, "countyname1", address, "countyName");
                copy(p, "town", address, "town");
                copy(p, "townName", address, "townName");
                copy(p, "address", address, "address");
                copy(p, "idCard", address, "idCard");
                address.addProperty("isDefault", "1".equals(p.get("isdefault")) ? 1 : 0);
                result.addProperty("result", 1);
                result.addProperty("addressid", Integer.parseInt(address.get("addressId").getAsString()));
                return answer(result);
            }
            case "get.feedback": {
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return failed("no feedback");
                }
                feedback.add(new java.util.LinkedHashMap<>(Map.of("content", p.get("content"),
                        "contact", p.getOrDefault("contact", ""))));
                result.addProperty("result", 1);
                return answer(result);
            }
            case "save.electronic.medical": {
                if (!"true".equals(p.get("isSkipping")) && p.getOrDefault("diseaseType", "").isEmpty()
                        && p.getOrDefault("description", "").trim().isEmpty()) {
                    return failed("no symptom");
                }
                medicalRecords.add(new java.util.LinkedHashMap<>(p));
                result.addProperty("result", 1);
                return answer(result);
            }
            case "business.compare":
                return compare(p, products);
            case "order.success": {
                JsonObject order = null;
                for (JsonElement e : orders) {
                    if (e.getAsJsonObject().get("orderId").getAsString().equals(p.get("orderid"))) {
                        order = e.getAsJsonObject();
                    }
                }
                if (order == null) {
                    return failed("no such order: " + p.get("orderid"));
                }
                JsonObject coupon = data.getAsJsonObject("paySuccessCoupon");
                boolean showCoupon = order.get("total").getAsDouble() >= coupon.get("minTotal").getAsDouble();
                result.addProperty("result", 1);
                result.addProperty("showCoupon", showCoupon);
                result.addProperty("couponImageUrl", showCoupon ? coupon.get("imageUrl").getAsString() : "");
                result.addProperty("couponCondition", showCoupon ? coupon.get("url").getAsString() : "");
                return answer(result);
            }
            case "order.uncomment.count": {
                int uncomment = 0;
                for (JsonElement e : orders) {
                    JsonObject order = e.getAsJsonObject();
                    if (order.has("received") && order.get("received").getAsBoolean()
                            && !(order.has("commented") && order.get("commented").getAsBoolean())) {
                        uncomment++;
                    }
                }
                int coupons = 0;
                for (JsonElement e : data.getAsJsonArray("coupons")) {
                    if (!LocalDate.parse(e.getAsJsonObject().get("expires").getAsString()).isBefore(LocalDate.now())) {
                        coupons++;
                    }
                }
                result.addProperty("result", 1);
                result.addProperty("uncommentCount", uncomment);
                result.addProperty("couponCount", coupons);
                return answer(result);
            }
            case "url.by.version.control": {
                // the address registered under the key (app.json versionUrls)
                JsonObject urls = data.getAsJsonObject("versionUrls");
                String key = p.getOrDefault("urlKey", "");
                if (!urls.has(key)) {
                    return failed("no address under " + key);
                }
                result.addProperty("result", 1);
                result.addProperty("url", urls.get(key).getAsString());
                return answer(result);
            }
            case "products.getlist.4.6": {
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                if (keyword.isEmpty()) {
                    return failed("no keyword");
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : products) {
                    if (e.getAsJsonObject().get("productName").getAsString().toLowerCase().contains(keyword)) {
                        found.add(e.getAsJsonObject());
                    }
                }
                if ("2".equals(p.get("sort"))) {
                    Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.get("price").getAsDouble());
                    found.sort("1".equals(p.get("isDesc")) ? byPrice.reversed() : byPrice);
                }
                int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
                int page = Integer.parseInt(p.getOrDefault("pageindex", "1"));
                JsonArray hits = new JsonArray();
                for (JsonObject product : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
                    JsonObject item = new JsonObject();
                    item.add("id", product.get("productId"));
                    item.add("name", product.get("productName"));
                    item.add("price", product.get("price"));
                    JsonObject hit = new JsonObject();
                    hit.add("product", item);
                    hits.add(hit);
                }
                JsonObject list = new JsonObject();
                list.add("hits", hits);
                result.addProperty("result", 1);
                result.addProperty("currentpage", page);
                result.addProperty("recordcount", found.size());
                result.add("item_list_resp_info", list);
                return answer(result);
            }
            default:
                return failed("no such method: " + method);
        }
    }

    private String compare(Map<String, String> p, JsonArray products) {
        String sku = p.getOrDefault("skuId", "");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("compareShops")) {
            JsonObject shop = e.getAsJsonObject();
            for (JsonElement o : shop.getAsJsonArray("offers")) {
                JsonObject offer = o.getAsJsonObject();
                if (offer.get("skuId").getAsString().equals(sku)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("productId", offer.get("productId").getAsString());
                    row.addProperty("venderId", shop.get("venderId").getAsString());
                    row.addProperty("shopName", shop.get("shopName").getAsString());
                    row.addProperty("price", offer.get("price").getAsDouble());
                    row.addProperty("postage", shop.get("postage").getAsDouble());
                    row.addProperty("shopType", shop.get("shopType").getAsInt());
                    row.add("promotionTags", offer.get("promotionTags"));
                    row.addProperty("storeNum", offer.get("storeNum").getAsInt());
                    row.addProperty("sales", offer.get("sales").getAsInt());
                    JsonObject score = new JsonObject();
                    score.addProperty("score", shop.get("score").getAsDouble());
                    score.addProperty("trend", shop.get("trend").getAsInt());
                    row.add("shopScore", score);
                    shops.add(row);
                }
            }
        }
        if (shops.isEmpty()) {
            return failed("no shop sells sku " + sku);
        }
        Comparator<JsonObject> order;
        switch (p.getOrDefault("sortString", "0")) {
            case "1":
                order = Comparator.comparingInt(s -> s.get("shopType").getAsInt());
                break;
            case "2":
                order = Comparator.comparingInt(s -> -s.get("sales").getAsInt());
                break;
            case "3":
                order = Comparator.comparingDouble(s -> s.get("price").getAsDouble());
                break;
            case "4":
                order = Comparator.comparingDouble(s -> -s.get("price").getAsDouble());
                break;
            default:
                order = Comparator.comparingDouble(s -> -s.getAsJsonObject("shopScore").get("score").getAsDouble());
        }
        shops.sort(order);
        double lowest = Double.MAX_VALUE;
        double scores = 0;
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            lowest = Math.min(lowest, shop.get("price").getAsDouble());
            scores += shop.getAsJsonObject("shopScore").get("score").getAsDouble();
            shop.remove("sales");
            list.add(shop);
        }
        String name = "";
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(sku)) {
                name = e.getAsJsonObject().get("productName").getAsString();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", 1);
        result.addProperty("productName", name);
        result.addProperty("priceText", String.format("¥%.2f起", lowest));
        result.addProperty("score", Math.round(scores / shops.size() * 100) / 100.0);
        result.add("shopList", list);
        return answer(result);
    }

    private static void copy(Map<String, String> from, String name, JsonObject to, String field) {
        if (from.containsKey(name)) {
            to.addProperty(field, from.get(name));
        }
    }

    private static String answer(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("description", "");
        answer.add("data", result);
        return answer.toString();
    }

    private static String failed(String description) {
        JsonObject result = new JsonObject();
        result.addProperty("result", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("description", description);
        answer.add("data", result);
        return answer.toString();
    }
}
