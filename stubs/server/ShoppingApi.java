package server;

/*
 * Server replacement, shopping part: the account's coupons, favourites, browse history and bought
 * products, from shopping.json on ShopServer's products, kept in memory.
 * - Venus API (the "data" of the answer): coupon/getCouponListInfo and coupon/getYzCouponListInfo (the
 *   shop's and the pharmacies' coupons of one tab: "type" 0 usable, 1 used, 2 expired; a page of
 *   "pagesize" as CouponAllVO {Rows, Total}); mobile/biproxy/recsys/userViewed (the viewed products,
 *   newest first, as MyHistoryVO); bi/recsys/userShield (the viewed products of "recItemId", comma
 *   separated, leave the history: DelBrowseLogVO); bi/recsys/userBought (the bought products, as
 *   FreqBuyVO / MyBuyInfo rows).
 * - The older API (?method=, answers {"data":{"result":1,...}}): customer.getfavlist (a page of the
 *   favourites, FavoriteListParser's favorite_list), customer.delfav (the favourites of "ids", comma
 *   separated, are removed).
 * Each answers null for a path or method that is not the shopping part's.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShoppingApi {

    private final JsonObject data;
    private final List<String> viewed = new ArrayList<>();
    private final JsonArray favourites;

    ShoppingApi() {
        try (InputStream in = ShoppingApi.class.getResourceAsStream("shopping.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/shopping.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("shopping.json", e);
        }
        for (JsonElement e : data.getAsJsonArray("viewed")) {
            viewed.add(e.getAsString());
        }
        favourites = data.getAsJsonArray("favourites").deepCopy();
    }

    JsonElement answer(String path, Map<String, String> params, JsonArray products) {
        switch (path) {
            case "coupon/getCouponListInfo":
                return coupons(data.getAsJsonArray("coupons"), params);
            case "coupon/getYzCouponListInfo":
                return coupons(data.getAsJsonArray("storeCoupons"), params);
            case "mobile/biproxy/recsys/userViewed": {
                JsonArray rows = new JsonArray();
                for (String id : viewed) {
                    rows.add(productRow(product(products, id)));
                }
                return rows;
            }
            case "bi/recsys/userShield": {
                List<String> ids = Arrays.asList(params.getOrDefault("recItemId", "").split(","));
                boolean removed = viewed.removeAll(ids);
                JsonObject result = new JsonObject();
                result.addProperty("isSuccess", removed);
                return result;
            }
            case "bi/recsys/userBought": {
                JsonArray rows = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("bought")) {
                    rows.add(productRow(product(products, id.getAsString())));
                }
                return rows;
            }
            default:
                return null;
        }
    }

    String method(String method, Map<String, String> params, JsonArray products) {
        JsonObject result = new JsonObject();
        switch (method) {
            case "customer.getfavlist": {
                int page = Integer.parseInt(params.getOrDefault("pageindex", "1"));
                int size = Integer.parseInt(params.getOrDefault("pagesize", "10"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(favourites.size(), page * size); i++) {
                    JsonObject favourite = favourites.get(i).getAsJsonObject();
                    JsonObject product = product(products, favourite.get("productId").getAsString());
                    JsonObject shown = new JsonObject();
                    shown.addProperty("pid", product.get("productId").getAsString());
                    shown.addProperty("productName", product.get("productName").getAsString());
                    shown.addProperty("nowPrice", product.get("price").getAsDouble());
                    shown.addProperty("productImgUrl", "");
                    shown.addProperty("addTime", favourite.get("addTime").getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("status", 1);
                    row.add("favorite", shown);
                    list.add(row);
                }
                result.addProperty("result", 1);
                result.addProperty("currentpage", page);
                result.addProperty("recordcount", favourites.size());
                result.addProperty("pagecount", (favourites.size() + size - 1) / size);
                result.add("favorite_list", list);
                break;
            }
            case "customer.delfav": {
                List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
                boolean removed = false;
                for (int i = favourites.size() - 1; i >= 0; i--) {
                    if (ids.contains(favourites.get(i).getAsJsonObject().get("productId").getAsString())) {
                        favourites.remove(i);
                        removed = true;
                    }
                }
                result.addProperty("result", removed ? 1 : 0);
                break;
            }
            default:
                return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        return answer.toString();
    }

    /** Each user's coupons by userId, starting from a copy of shopping.json's coupons. */
    private final Map<String, JsonArray> couponsByUser = new HashMap<>();

    /** The user's coupons (code, batchcode, name, price, limitprice, begindate, enddate, state); null: the shared starting set. */
    JsonArray couponsOf(JsonObject user) {
        return user == null ? data.getAsJsonArray("coupons")
                : couponsByUser.computeIfAbsent(user.get("userId").getAsString(), id -> data.getAsJsonArray("coupons").deepCopy());
    }

    /** Gives the user a coupon. */
    void addCoupon(JsonObject user, JsonObject coupon) {
        couponsOf(user).add(coupon);
    }

    /** The account's shop coupons, which an order's checkout can use (CheckoutApi). */
    JsonArray coupons() {
        return data.getAsJsonArray("coupons");
    }

    private static JsonObject coupons(JsonArray all, Map<String, String> params) {
        String type = params.getOrDefault("type", "0");
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int size = Integer.parseInt(params.getOrDefault("pagesize", "10"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("state").getAsString().equals(type)) {
                shown.add(e.getAsJsonObject());
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(shown.size(), page * size); i++) {
            JsonObject row = shown.get(i).deepCopy();
            row.addProperty("status", row.remove("state").getAsInt());
            row.addProperty("isexpire", row.get("status").getAsInt() == 2 ? 1 : 0);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("Rows", rows);
        result.addProperty("Total", shown.size());
        return result;
    }

    private static JsonObject productRow(JsonObject product) {
        JsonObject row = new JsonObject();
        row.addProperty("itemId", Integer.parseInt(product.get("productId").getAsString()));
        row.addProperty("productName", product.get("productName").getAsString());
        row.addProperty("productImgUrl", "");
        row.addProperty("productSellingPrice", product.get("price").getAsDouble());
        row.addProperty("productOriginalPrice", product.get("price").getAsDouble());
        row.addProperty("stock", 10);
        row.addProperty("algorithmId", "history");
        return row;
    }

    private static JsonObject product(JsonArray products, String id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no such product: " + id);
    }
}
