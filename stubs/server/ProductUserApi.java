package server;

/*
 * Server replacement, the product page's user part: the favourite star, the product's questions and
 * coupons, and activating a coupon in My coupons, from productuser.json (coupon batches, activation
 * codes, questions) on ShopServer's products and ShoppingApi's favourites and coupons, kept in memory.
 * Venus API; each answers the whole Venus answer (ShopServer.answer), null for another path:
 * - customer/addFavoriteItem ("pid") and customer/deleteFavoriteItem ("ids", comma separated): the
 *   signed-in user adds a product to or removes products from the account's favourites (ShoppingApi:
 *   the favourites list's older API names no user); the product's base info reads isFavorit from them.
 * - product/v1/reply/saveQuestion ("itemid", "content"): the signed-in user's question on a known
 *   product, 10 to 200 characters, is kept with its asker and date; else refused with the reason.
 *   product/v1/reply/queryReplyInfo ("itemid", "keyword", "pageIndex", "pageSize"): a page of the
 *   product's questions holding the keyword (QuestionVO), the answered ones first, and their tags as
 *   the keywords to pick (groupKeywordSet). questionsOf is the
 *   one store of questions (GuideApi's product page and search read it too).
 * - Coupons: a batch applies to its products and categories (none named: to all), with its amount,
 *   threshold, dates and a limit for each user (0: not offered, given or activated only). The base info
 *   sets isCanUseCoupon where a batch on offer applies. coupon/getCanToReceive ("productid"): the
 *   batches on offer for the product with what the user received (GetCanToUseVO; isCanRceive 1 once
 *   the limit is reached); coupon/getCanToUse: the user's usable coupons for the product;
 *   coupon/distributeCouponFromRedis ("batchcode"): a coupon of the batch joins the user's coupons
 *   (ReceiveQuanVO status "1"), refused past the limit ("0" and the reason in "info");
 *   coupon/couponRemind ("itemId", "price"): isLayer 1 naming the user's best unused coupon for the
 *   product whose threshold the price reaches, else 0.
 * - coupon/activeCouponVersion2 ("code", "activecode" the password of a code that has one): a code of
 *   the data adds its batch's coupon to the user's coupons once (AddCouponVO status 1); an unknown or
 *   used code, a wrong password or no user status 0 with the message.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProductUserApi {

    private final JsonObject data;
    private final ShoppingApi shopping;
    private final JsonArray questions;
    private final Set<String> activatedCodes = new HashSet<>();
    private int issued;

    ProductUserApi(ShoppingApi shopping) {
        try (InputStream in = ProductUserApi.class.getResourceAsStream("productuser.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/productuser.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("productuser.json", e);
        }
        this.shopping = shopping;
        questions = data.getAsJsonArray("questions").deepCopy();
    }

    String answer(String path, Map<String, String> p, JsonArray products, JsonObject user) {
        switch (path) {
            case "customer/addFavoriteItem":
                return addFavourite(GuideApi.byId(products, p.get("pid")), user);
            case "customer/deleteFavoriteItem":
                return removeFavourites(Arrays.asList(p.getOrDefault("ids", "").split(",")), user);
            case "product/v1/reply/saveQuestion":
                return saveQuestion(GuideApi.byId(products, p.get("itemid")), p.getOrDefault("content", ""), user);
            case "product/v1/reply/queryReplyInfo":
                return ShopServer.answer("0", "", questionPage(p));
            case "coupon/getCanToReceive":
                return ShopServer.answer("0", "", receivable(GuideApi.byId(products, p.get("productid")), user));
            case "coupon/getCanToUse":
                return ShopServer.answer("0", "", usable(GuideApi.byId(products, p.get("productid")), user));
            case "coupon/distributeCouponFromRedis":
                return ShopServer.answer("0", "", receive(GuideApi.byId(products, p.get("productid")), p.get("batchcode"), user));
            case "coupon/couponRemind":
                return ShopServer.answer("0", "", remind(GuideApi.byId(products, p.get("itemId")), p.get("price"), user));
            case "coupon/activeCouponVersion2":
                return ShopServer.answer("0", "", activate(p.getOrDefault("code", "").trim(), p.getOrDefault("activecode", ""), user));
            default:
                return null;
        }
    }

    /** The product page's base info learns whether the product is a favourite and has coupons on offer. */
    void markBaseInfo(JsonObject detail, JsonObject product) {
        detail.addProperty("isFavorit", favourite(product.get("productId").getAsString()) >= 0);
        boolean offered = false;
        for (JsonObject batch : batchesFor(product)) {
            offered |= batch.get("limit").getAsInt() > 0;
        }
        detail.addProperty("isCanUseCoupon", offered);
    }

    /** The questions on a product ({itemId, questionContent, questionDate, asker, answerContent, answerUserName}), oldest first. */
    List<JsonObject> questionsOf(String productId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(productId)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private String addFavourite(JsonObject product, JsonObject user) {
        if (user == null || product == null) {
            return ShopServer.answer("1", user == null ? "请先登录" : "商品不存在", null);
        }
        String id = product.get("productId").getAsString();
        if (favourite(id) < 0) {
            JsonObject favourite = new JsonObject();
            favourite.addProperty("productId", id);
            favourite.addProperty("addTime", LocalDate.now().toString());
            shopping.favourites().add(favourite);
        }
        return ShopServer.answer("0", "", new com.google.gson.JsonPrimitive("1"));
    }

    private String removeFavourites(List<String> ids, JsonObject user) {
        if (user == null) {
            return ShopServer.answer("1", "请先登录", null);
        }
        for (String id : ids) {
            int at = favourite(id);
            if (at >= 0) {
                shopping.favourites().remove(at);
            }
        }
        return ShopServer.answer("0", "", new com.google.gson.JsonPrimitive("1"));
    }

    private int favourite(String productId) {
        JsonArray favourites = shopping.favourites();
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    private String saveQuestion(JsonObject product, String content, JsonObject user) {
        String text = content.trim();
        if (user == null) {
            return ShopServer.answer("1", "请先登录", null);
        }
        if (product == null) {
            return ShopServer.answer("1", "商品不存在", null);
        }
        if (text.length() < 10 || text.length() > 200) {
            return ShopServer.answer("1", "问题需在10到200字之间", null);
        }
        JsonObject question = new JsonObject();
        question.addProperty("itemId", product.get("productId").getAsString());
        question.addProperty("questionContent", text);
        question.addProperty("questionDate", LocalDate.now().toString());
        question.addProperty("asker", user.get("nickName").getAsString());
        questions.add(question);
        return ShopServer.answer("0", "", new JsonObject());
    }

    private JsonObject questionPage(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim();
        List<JsonObject> answered = new ArrayList<>();
        List<JsonObject> open = new ArrayList<>();
        JsonArray tags = new JsonArray();
        for (JsonObject question : questionsOf(p.getOrDefault("itemid", ""))) {
            String tag = question.has("tag") ? question.get("tag").getAsString() : "";
            if (!tag.isEmpty() && !tags.contains(new JsonPrimitive(tag))) {
                tags.add(tag);
            }
            String text = tag + " " + question.get("questionContent").getAsString()
                    + (question.has("answerContent") ? question.get("answerContent").getAsString() : "");
            if (text.contains(keyword)) {
                (question.has("answerContent") ? answered : open).add(question);
            }
        }
        // the page reads a batch only when its first question has an answer
        answered.addAll(open);
        int page = Math.max(1, number(p.get("pageIndex"), 1));
        int size = Math.max(1, number(p.get("pageSize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(answered.size(), page * size); i++) {
            JsonObject row = answered.get(i).deepCopy();
            row.remove("itemId");
            row.remove("tag");
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", answered.size());
        result.add("groupKeywordSet", tags);
        result.add("dataList", rows);
        return result;
    }

    /** The batches whose products or categories take in the product (those naming none take in all), in their dates. */
    private List<JsonObject> batchesFor(JsonObject product) {
        List<JsonObject> found = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonElement e : data.getAsJsonArray("batches")) {
            JsonObject batch = e.getAsJsonObject();
            JsonArray ids = batch.getAsJsonArray("products");
            JsonArray categories = batch.getAsJsonArray("categories");
            boolean applies = ids.size() == 0 && categories.size() == 0
                    || ids.contains(product.get("productId")) || categories.contains(product.get("category"));
            if (applies && batch.get("begindate").getAsString().compareTo(today) <= 0
                    && batch.get("enddate").getAsString().compareTo(today) >= 0) {
                found.add(batch);
            }
        }
        return found;
    }

    private JsonArray receivable(JsonObject product, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject batch : product == null ? new ArrayList<JsonObject>() : batchesFor(product)) {
            int limit = batch.get("limit").getAsInt();
            if (limit > 0) {
                int received = received(batch, user);
                JsonObject row = offer(batch, product);
                row.addProperty("token", batch.get("batchcode").getAsString());
                row.addProperty("canRceive", limit);
                row.addProperty("alreadyReceive", received);
                row.addProperty("isCanRceive", received >= limit ? 1 : 0);
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray usable(JsonObject product, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject coupon : user == null || product == null ? new ArrayList<JsonObject>() : usableCoupons(product, user)) {
            JsonObject row = offer(batch(coupon.get("batchcode").getAsString()), product);
            row.addProperty("token", coupon.get("code").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** The user's unused coupons whose batch applies to the product in its dates. */
    private List<JsonObject> usableCoupons(JsonObject product, JsonObject user) {
        List<JsonObject> batches = batchesFor(product);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shopping.couponsOf(user)) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("state").getAsInt() == 0 && batches.contains(batch(coupon.get("batchcode").getAsString()))) {
                found.add(coupon);
            }
        }
        return found;
    }

    /** A batch as the coupon row reads it (GetCanToUseVO). */
    private JsonObject offer(JsonObject batch, JsonObject product) {
        JsonObject row = new JsonObject();
        row.add("batchCode", batch.get("batchcode"));
        row.add("denomination", batch.get("price"));
        row.add("limitprice", batch.get("limitprice"));
        row.add("couponType", batch.get("couponType"));
        row.add("begindate", batch.get("begindate"));
        row.add("enddate", batch.get("enddate"));
        row.addProperty("effectivetype", 1);
        row.addProperty("isShow", 1);
        JsonArray categories = batch.getAsJsonArray("categories");
        row.addProperty("uselimitsay", batch.getAsJsonArray("products").size() > 0 ? "限" + product.get("productName").getAsString() + "使用"
                : categories.size() > 0 ? "限" + categories.get(0).getAsString() + "类商品使用" : "全场通用");
        row.addProperty("couponH5Url", "");
        return row;
    }

    private JsonObject receive(JsonObject product, String batchcode, JsonObject user) {
        JsonObject batch = batch(batchcode);
        JsonObject result = new JsonObject();
        if (user == null) {
            return refused(result, "请先登录");
        }
        if (product == null || batch == null || batch.get("limit").getAsInt() == 0 || !batchesFor(product).contains(batch)) {
            return refused(result, "该优惠券不可领取");
        }
        if (received(batch, user) >= batch.get("limit").getAsInt()) {
            return refused(result, "每人限领" + batch.get("limit").getAsInt() + "张，您已领完");
        }
        shopping.addCoupon(user, coupon(batch));
        result.addProperty("status", "1");
        result.addProperty("info", "领取成功");
        return result;
    }

    private static JsonObject refused(JsonObject result, String info) {
        result.addProperty("status", "0");
        result.addProperty("info", info);
        return result;
    }

    private int received(JsonObject batch, JsonObject user) {
        int count = 0;
        for (JsonElement e : user == null ? new JsonArray() : shopping.couponsOf(user)) {
            count += e.getAsJsonObject().get("batchcode").equals(batch.get("batchcode")) ? 1 : 0;
        }
        return count;
    }

    /** A new coupon of a batch, with a code of its own, usable. */
    private JsonObject coupon(JsonObject batch) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("code", batch.get("batchcode").getAsString() + "-" + (++issued));
        for (String field : new String[]{"batchcode", "name", "price", "limitprice", "begindate", "enddate"}) {
            coupon.add(field, batch.get(field));
        }
        coupon.addProperty("state", 0);
        return coupon;
    }

    private JsonObject remind(JsonObject product, String price, JsonObject user) {
        JsonObject best = null;
        double amount = price == null ? 0 : Double.parseDouble(price);
        for (JsonObject coupon : user == null || product == null ? new ArrayList<JsonObject>() : usableCoupons(product, user)) {
            if (coupon.get("limitprice").getAsDouble() <= amount
                    && (best == null || coupon.get("price").getAsDouble() > best.get("price").getAsDouble())) {
                best = coupon;
            }
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("isLayer", best == null ? 0 : 1);
        if (best != null) {
            remind.addProperty("title", "您有一张优惠券可用于本商品");
            remind.addProperty("contentKey", "满" + best.get("limitprice").getAsString() + "减" + best.get("price").getAsString());
            remind.addProperty("contentValue", " " + best.get("name").getAsString() + "，" + best.get("enddate").getAsString() + "到期");
        }
        return remind;
    }

    private JsonObject activate(String code, String password, JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        JsonObject found = null;
        for (JsonElement e : data.getAsJsonArray("activationCodes")) {
            found = e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code) ? e.getAsJsonObject() : found;
        }
        if (user == null) {
            result.addProperty("msg", "请先登录");
        } else if (found == null) {
            result.addProperty("msg", "优惠券号不存在");
        } else if (activatedCodes.contains(found.get("code").getAsString())) {
            result.addProperty("msg", "该优惠券已被激活");
        } else if (found.has("password") && !found.get("password").getAsString().equals(password)) {
            result.addProperty("msg", "激活码错误");
        } else {
            activatedCodes.add(found.get("code").getAsString());
            shopping.addCoupon(user, coupon(batch(found.get("batchcode").getAsString())));
            result.addProperty("status", 1);
            result.addProperty("msg", "激活成功");
        }
        return result;
    }

    private JsonObject batch(String batchcode) {
        for (JsonElement e : data.getAsJsonArray("batches")) {
            if (e.getAsJsonObject().get("batchcode").getAsString().equals(batchcode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
