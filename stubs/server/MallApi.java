package server;

/*
 * Server replacement, part two: the shop, group-buying and login hosts' mobile.php API that the
 * consult/pharmacy/shop section (com.zaltavan.module) calls with ?ac=<action>. Answers are JSON
 * {"result":"1","msg":"","data":...} ("0" with a message on failure), from module.json, with its
 * state in memory: collected goods, shop orders (checkorder with order=true makes one from the
 * goods, the count and the bonus; my orders are listed ten a page), bonus use and bonus codes
 * added, group orders (gotopay; a posted deal's with its receiver and region, picked level by level
 * from the regions), registered users. The goods list filters by category, brand, area and words
 * and sorts; promotions, comments and a deal's description come from the data. Pay requests (the
 * pay strings of checkorder, gotopay and getalipay) go to the payment stand-in, so every order
 * stays unpaid.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class MallApi {

    private final JsonObject data;
    private final JsonArray collects = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private final JsonArray groupOrders = new JsonArray();
    private final AtomicInteger ids = new AtomicInteger(7000);

    MallApi() {
        try (InputStream in = MallApi.class.getResourceAsStream("module.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/module.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("module.json", e);
        }
    }

    synchronized String answer(Map<String, String> p) {
        String ac = p.getOrDefault("ac", "");
        switch (ac) {
            case "getshopguide":
                return ok(data.get("guide"));
            case "getgroupguide":
                return ok(data.get("groupguide"));
            case "getshoplink":
                return ok(data.get("links"));
            case "getcategorylist": {
                String parent = p.getOrDefault("cid", "0");
                return ok(filter("categories", "parent_id", parent.isEmpty() ? "0" : parent));
            }
            case "getbrandlist":
                return ok(usedIn(p.getOrDefault("cid", ""), "brands", "brand_id"));
            case "getarealist":
                return ok(usedIn(p.getOrDefault("cid", ""), "areas", "aid"));
            case "getgoodslist":
            case "searchgoodslist":
                return goodsList(p);
            case "getgoodsdetail": {
                JsonObject goods = goods(p.get("gid"));
                return goods == null ? fail("no such goods") : ok(goods);
            }
            case "getcomment": {
                // The comment list is an object keyed by comment id (an empty list is "[]").
                JsonObject comments = new JsonObject();
                for (JsonElement e : filter("comments", "goods_id", p.get("gid"))) {
                    comments.add(e.getAsJsonObject().get("id").getAsString(), e);
                }
                JsonObject page = page(new JsonArray(), "comment_list");
                if (comments.size() > 0) {
                    page.add("comment_list", comments);
                }
                return ok(page);
            }
            case "addcollect": {
                JsonObject goods = goods(p.get("gid"));
                if (goods == null) {
                    return fail("no such goods");
                }
                for (JsonElement e : collects) {
                    if (e.getAsJsonObject().get("goods_id").getAsString().equals(p.get("gid"))) {
                        return ok(new JsonObject());
                    }
                }
                JsonObject collect = goods.deepCopy();
                collect.addProperty("rec_id", String.valueOf(ids.incrementAndGet()));
                collect.addProperty("is_attention", "0");
                collect.addProperty("add_time", "2012-05-01");
                collects.add(collect);
                return ok(new JsonObject());
            }
            case "getmycollect": {
                // the favourites keyed by their record id, as the list reads them (and as getmyshop gives them)
                JsonObject collected = new JsonObject();
                for (JsonElement e : collects) {
                    collected.add(e.getAsJsonObject().get("rec_id").getAsString(), e);
                }
                JsonObject page = new JsonObject();
                page.addProperty("page", 1);
                page.addProperty("page_count", 1);
                page.add("collect_list", collected);
                return ok(page);
            }
            case "delmycollect":
                remove(collects, "rec_id", p.get("cid"));
                remove(collects, "goods_id", p.get("gid"));
                return ok(new JsonObject());
            case "checkorder":
                return p.containsKey("pid") ? checkGroupOrder(p) : checkOrder(p);
            case "gotopay": {
                JsonObject group = groupOf(p.get("gid"));
                if (group == null) {
                    return fail("no such deal");
                }
                // a posted deal goes to the receiver's address
                boolean posted = group.has("is_medicine_net") && group.get("is_medicine_net").getAsString().equals("1");
                if (posted && (p.getOrDefault("consignee", "").isEmpty() || p.getOrDefault("address", "").isEmpty()
                        || filter("regions", "id", p.getOrDefault("region_lv1", "")).size() == 0)) {
                    return fail("the receiver and address are needed");
                }
                int num = Math.max(1, parseInt(p.get("num")));
                JsonObject order = new JsonObject();
                String id = String.valueOf(ids.incrementAndGet());
                order.addProperty("id", id);
                order.addProperty("order_sn", "T" + id);
                order.addProperty("name", group.get("name").getAsString());
                order.addProperty("total_price", String.valueOf(num * parseInt(group.get("current_price_format").getAsString())));
                order.addProperty("pay_status", "unpaid");
                order.addProperty("create_time", "2012-05-01 10:00");
                order.addProperty("url", "http://groupbuy.shop.example/api/mobile.php?ac=getorderdata&id=" + id);
                order.addProperty("number", String.valueOf(num));
                order.addProperty("price", group.get("current_price_format").getAsString());
                order.addProperty("userid", p.getOrDefault("userid", ""));
                order.addProperty("mobile", p.getOrDefault("mobile", ""));
                if (posted) {
                    order.addProperty("consignee", p.get("consignee"));
                    order.addProperty("address", p.get("address"));
                }
                groupOrders.add(order);
                return "<is_success>T</is_success><content>out_trade_no=T" + id + "&total_fee="
                        + order.get("total_price").getAsString() + "</content><sign>" + id + "</sign>";
            }
            case "getmytuan": {
                JsonObject mine = new JsonObject();
                mine.addProperty("userid", "9001");
                mine.addProperty("email", p.getOrDefault("email", ""));
                mine.addProperty("money", "0.00");
                mine.addProperty("page", 1);
                mine.addProperty("pagecount", 1);
                mine.add("orderlist", groupOrders);
                return ok(mine);
            }
            case "getorderinfo": {
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("order_id").getAsString().equals(p.get("oid"))) {
                        JsonObject info = new JsonObject();
                        JsonObject user = new JsonObject();
                        user.addProperty("consignee", o.has("consignee") ? o.get("consignee").getAsString() : "");
                        user.addProperty("mobile", o.has("mobile") ? o.get("mobile").getAsString() : "");
                        info.add("user_data", user);
                        // the order's goods lines stand inside order_data, each with its subtotal
                        JsonObject order = o.deepCopy();
                        JsonArray goods = new JsonArray();
                        JsonObject g = goods(o.get("goods_id").getAsString()).deepCopy();
                        g.addProperty("goods_price", g.get("shop_price").getAsString());
                        g.addProperty("goods_number", o.get("num").getAsString());
                        g.addProperty("subtotal", o.get("total_fee").getAsString());
                        goods.add(g);
                        order.add("goods_list", goods);
                        info.add("order_data", order);
                        return ok(info);
                    }
                }
                return fail("no such order");
            }
            case "getorderdata": {
                // a group order's detail, "0" standing for unpaid
                JsonArray order = filter(groupOrders, "id", p.get("id"));
                if (order.size() == 0) {
                    return fail("no such order");
                }
                JsonObject detail = order.get(0).getAsJsonObject().deepCopy();
                detail.addProperty("pay_status", "0");
                return ok(detail);
            }
            case "getalipay": {
                // the pay string of a shop or a group order, for the payment stand-in
                JsonArray order = filter(orders, "order_id", p.get("oid"));
                String sn = "order_sn";
                String fee = "total_fee";
                if (order.size() == 0) {
                    order = filter(groupOrders, "id", p.get("oid"));
                    fee = "total_price";
                }
                if (order.size() == 0) {
                    return "<is_success>F</is_success><content></content><sign></sign>";
                }
                JsonObject o = order.get(0).getAsJsonObject();
                return "<is_success>T</is_success><content>out_trade_no=" + o.get(sn).getAsString() + "&total_fee="
                        + o.get(fee).getAsString() + "</content><sign>" + p.get("oid") + "</sign>";
            }
            case "getshoppromotion": {
                JsonArray promotion = filter("promotions", "tid", p.getOrDefault("tid", ""));
                return promotion.size() == 0 ? fail("no such promotion") : ok(promotion.get(0));
            }
            case "getdrugguide":
                return ok(data.get("guide"));
            case "getdruglink":
                return ok(data.get("links"));
            case "addmybonus": {
                // a bonus code handed out (bonuscodes) joins the user's bonus once
                JsonArray code = filter("bonuscodes", "bonus_sn", p.getOrDefault("oid", ""));
                if (code.size() == 0) {
                    return fail("no such bonus");
                }
                if (filter("bonus", "bonus_sn", p.get("oid")).size() == 0) {
                    data.getAsJsonArray("bonus").add(code.get(0).deepCopy());
                }
                JsonObject bonus = new JsonObject();
                bonus.addProperty("bonus_sn", p.get("oid"));
                return ok(bonus);
            }
            case "register": {
                for (JsonElement e : data.getAsJsonArray("users")) {
                    if (e.getAsJsonObject().get("email").getAsString().equals(p.get("email"))) {
                        return fail("the email is registered");
                    }
                }
                if (p.getOrDefault("password", "").isEmpty() || !p.get("password").equals(p.get("password2"))) {
                    return fail("the passwords differ");
                }
                JsonObject user = new JsonObject();
                user.addProperty("uid", String.valueOf(ids.incrementAndGet()));
                user.addProperty("username", p.get("email"));
                user.addProperty("email", p.get("email"));
                user.addProperty("password", p.get("password"));
                data.getAsJsonArray("users").add(user);
                return ok(user);
            }
            case "getmyorder": {
                // ten orders a page, the page asked for
                int number = Math.max(1, parseInt(p.get("page")));
                JsonArray part = new JsonArray();
                for (int i = (number - 1) * 10; i < Math.min(orders.size(), number * 10); i++) {
                    part.add(orders.get(i));
                }
                JsonObject page = page(part, "order_list");
                page.addProperty("page", number);
                page.addProperty("page_count", Math.max(1, (orders.size() + 9) / 10));
                return ok(page);
            }
            case "delmyorder":
                remove(orders, "order_id", p.get("oid"));
                return ok(new JsonObject());
            case "getmyshop": {
                JsonObject shop = new JsonObject();
                shop.addProperty("user_id", "9001");
                shop.addProperty("user_money", "0.00");
                shop.addProperty("email", p.getOrDefault("email", ""));
                shop.addProperty("bonus_sum", String.valueOf(data.getAsJsonArray("bonus").size()));
                shop.addProperty("order_sum", String.valueOf(orders.size()));
                shop.addProperty("collect_sum", String.valueOf(collects.size()));
                shop.add("order", orders);
                // the favourites keyed by their record id ("[]" when there are none)
                JsonObject collected = new JsonObject();
                for (JsonElement e : collects) {
                    collected.add(e.getAsJsonObject().get("rec_id").getAsString(), e);
                }
                shop.add("collect", collects.size() == 0 ? new JsonArray() : collected);
                return ok(shop);
            }
            case "getmybonus":
                return ok(page(data.getAsJsonArray("bonus"), "bonus_list"));
            case "usemybonus":
                return ok(bonusOf("user_bonus"));
            case "getcitylist": {
                JsonArray cities = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cities")) {
                    JsonObject city = e.getAsJsonObject().deepCopy();
                    city.addProperty("url", "http://groupbuy.shop.example/api/mobile.php?ac=getlist&city=" + city.get("id").getAsString());
                    cities.add(city);
                }
                return ok(cities);
            }
            case "getlist": {
                JsonArray groups = new JsonArray();
                for (JsonElement e : filter("groups", "city", p.containsKey("cid") ? p.get("cid") : p.get("city"))) {
                    JsonObject group = e.getAsJsonObject().deepCopy();
                    group.addProperty("url", "http://groupbuy.shop.example/api/mobile.php?ac=getdetail&id=" + group.get("id").getAsString());
                    // the deal's detail links its full description (getcontent)
                    JsonObject detail = group.deepCopy();
                    detail.addProperty("content", "http://groupbuy.shop.example/api/mobile.php?ac=getcontent&id=" + group.get("id").getAsString());
                    group.addProperty("detail", detail.toString());
                    groups.add(group);
                }
                return ok(groups);
            }
            case "getcontent": {
                // a deal's description, URL-encoded in an XML item
                JsonObject group = groupOf(p.get("id"));
                if (group == null) {
                    return fail("no such deal");
                }
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><data><item>"
                        + java.net.URLEncoder.encode(group.get("content").getAsString(), StandardCharsets.UTF_8) + "</item></data>";
            }
            case "login":
                return login(p);
            default:
                return fail("no such action: " + ac);
        }
    }

    private String goodsList(Map<String, String> p) {
        String cid = p.getOrDefault("cid", "");
        String keyword = p.getOrDefault("keywords", "").toLowerCase();
        JsonObject list = new JsonObject();
        // sorted by the field asked for (history_sales, final_price, goods_id), ASC or DESC
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            sorted.add(e.getAsJsonObject());
        }
        String sortField = "final_price".equals(p.get("sort")) ? "shop_price" : p.getOrDefault("sort", "");
        if (!sortField.isEmpty() && sorted.get(0).has(sortField)) {
            java.util.Comparator<JsonObject> bySort = java.util.Comparator.comparingDouble(g -> g.get(sortField).getAsDouble());
            sorted.sort("DESC".equals(p.get("order")) ? bySort.reversed() : bySort);
        }
        for (JsonObject g : sorted) {
            boolean inCategory = cid.isEmpty() || g.get("cat_id").getAsString().equals(cid)
                    || isChild(g.get("cat_id").getAsString(), cid);
            boolean matches = keyword.isEmpty() || g.get("goods_name").getAsString().toLowerCase().contains(keyword);
            // the brand and area filters: an empty id keeps every goods
            matches &= p.getOrDefault("bid", "").isEmpty() || g.get("brand_id").getAsString().equals(p.get("bid"));
            matches &= p.getOrDefault("aid", "").isEmpty() || g.get("aid").getAsString().equals(p.get("aid"));
            if (inCategory && matches) {
                JsonObject thumb = new JsonObject();
                thumb.addProperty("goods_id", g.get("goods_id").getAsString());
                thumb.addProperty("name", g.get("goods_name").getAsString());
                thumb.addProperty("market_price", g.get("market_price").getAsString());
                thumb.addProperty("shop_price", g.get("shop_price").getAsString());
                thumb.addProperty("discount_rate", "");
                thumb.addProperty("goods_thumb", "");
                thumb.addProperty("url", "http://mall.shop.example/api/mobile.php?ac=getgoodsdetail&gid=" + g.get("goods_id").getAsString());
                list.add(g.get("goods_id").getAsString(), thumb);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("page_count", list.size() == 0 ? 0 : 1);
        page.add("goods_list", list.size() == 0 ? new JsonArray() : list);
        // The streaming reader reads page, page_count and goods_list at the top level, the object
        // reader inside data: both are given.
        JsonObject answer = answerObject("1", "", page);
        for (Map.Entry<String, JsonElement> entry : page.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer.toString();
    }

    private String checkGroupOrder(Map<String, String> p) {
        JsonObject group = groupOf(p.get("gid"));
        if (group == null) {
            return fail("no such deal");
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", group.get("id").getAsString());
        info.addProperty("name", group.get("name").getAsString());
        info.addProperty("price", group.get("current_price_format").getAsString());
        info.addProperty("userid", "9001");
        info.addProperty("mobile", "");
        info.addProperty("url", "");
        boolean posted = group.has("is_medicine_net") && group.get("is_medicine_net").getAsString().equals("1");
        info.addProperty("is_medicine_net", posted ? "1" : "0");
        // The six region levels of a delivery address (a deal that is not posted asks for none):
        // each level lists the regions under the one chosen on the level above, the region pid
        // and those above it chosen.
        java.util.List<String> chosen = new java.util.ArrayList<>();
        for (JsonArray r = filter("regions", "id", p.get("pid")); r.size() > 0;
                r = filter("regions", "id", r.get(0).getAsJsonObject().get("pid").getAsString())) {
            chosen.add(0, r.get(0).getAsJsonObject().get("id").getAsString());
        }
        for (int level = 1; level <= 6; level++) {
            JsonArray regions = new JsonArray();
            if (posted && level - 1 <= chosen.size()) {
                for (JsonElement e : filter("regions", "pid", level == 1 ? "0" : chosen.get(level - 2))) {
                    JsonObject region = e.getAsJsonObject().deepCopy();
                    region.addProperty("region_level", level);
                    region.addProperty("selected", chosen.contains(region.get("id").getAsString()) ? 1 : 0);
                    regions.add(region);
                }
            }
            info.add("region_lv" + level, regions);
        }
        return ok(info);
    }

    private JsonObject groupOf(String id) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The brands or areas (list, keyed by field) of the goods in the category cid (all when empty). */
    private JsonArray usedIn(String cid, String list, String field) {
        JsonArray used = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            String id = e.getAsJsonObject().get(field).getAsString();
            for (JsonElement goods : data.getAsJsonArray("goods")) {
                String catId = goods.getAsJsonObject().get("cat_id").getAsString();
                boolean inCategory = cid.isEmpty() || catId.equals(cid) || isChild(catId, cid);
                if (inCategory && goods.getAsJsonObject().get(field).getAsString().equals(id)) {
                    used.add(e);
                    break;
                }
            }
        }
        return used;
    }

    private boolean isChild(String catId, String parent) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("cat_id").getAsString().equals(catId)) {
                return c.get("parent_id").getAsString().equals(parent);
            }
        }
        return false;
    }

    private String checkOrder(Map<String, String> p) {
        JsonObject goods = goods(p.get("gid"));
        if (goods == null) {
            return fail("no such goods");
        }
        int num = Math.max(1, parseInt(p.get("num")));
        double price = Double.parseDouble(goods.get("shop_price").getAsString());
        double bonus = 0;
        for (JsonElement e : data.getAsJsonArray("bonus")) {
            // the buy screen sends the serial number its bonus picker returns
            if (e.getAsJsonObject().get("bonus_sn").getAsString().equals(p.get("bonus"))) {
                bonus = Double.parseDouble(e.getAsJsonObject().get("type_money").getAsString());
            }
        }
        String total = String.format(java.util.Locale.US, "%.2f", Math.max(0, price * num - bonus));
        if ("true".equals(p.get("order"))) {
            JsonObject order = new JsonObject();
            String id = String.valueOf(ids.incrementAndGet());
            order.addProperty("order_id", id);
            order.addProperty("order_sn", "SN" + id);
            order.addProperty("order_time", "2012-05-01 10:00");
            order.addProperty("total_fee", total);
            order.addProperty("order_status", "0");
            order.addProperty("shipping_status", "0");
            order.addProperty("order_status_name", "unconfirmed");
            order.addProperty("pay_status_name", "unpaid");
            order.addProperty("goods_id", goods.get("goods_id").getAsString());
            order.addProperty("num", String.valueOf(num));
            order.addProperty("consignee", p.getOrDefault("name", ""));
            order.addProperty("mobile", p.getOrDefault("mobile", ""));
            orders.add(order);
            // The pay request for the payment stand-in, which answers unpaid.
            return "<is_success>T</is_success><content>out_trade_no=SN" + id + "&total_fee=" + total
                    + "</content><sign>" + id + "</sign>";
        }
        JsonObject info = new JsonObject();
        info.addProperty("goods_id", goods.get("goods_id").getAsString());
        info.addProperty("goods_name", goods.get("goods_name").getAsString());
        info.addProperty("price", goods.get("shop_price").getAsString());
        info.addProperty("num", String.valueOf(num));
        info.addProperty("mobile", p.getOrDefault("mobile", ""));
        info.addProperty("user_bonus", String.valueOf(data.getAsJsonArray("bonus").size()));
        info.addProperty("total_price", total);
        info.addProperty("user_account", "0.00");
        return ok(info);
    }

    private JsonObject bonusOf(String name) {
        JsonObject result = new JsonObject();
        result.add(name, data.getAsJsonArray("bonus"));
        return result;
    }

    private String login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("email").getAsString().equals(p.get("email")) && u.get("password").getAsString().equals(p.get("password"))) {
                JsonObject user = new JsonObject();
                user.addProperty("status", 1);
                user.addProperty("username", u.get("username").getAsString());
                user.addProperty("uid", u.get("uid").getAsString());
                return ok(user);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("status", 0);
        return answerObject("0", "wrong email or password", user).toString();
    }

    private JsonObject goods(String id) {
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray filter(String list, String field, String value) {
        return filter(data.getAsJsonArray(list), field, value);
    }

    private static JsonArray filter(JsonArray list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    private static void remove(JsonArray list, String field, String value) {
        if (value == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonElement v = list.get(i).getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                list.remove(i);
            }
        }
    }

    private static JsonObject page(JsonArray items, String name) {
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("page_count", 1);
        page.add(name, items);
        return page;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject answerObject(String result, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static String ok(JsonElement data) {
        return answerObject("1", "", data).toString();
    }

    private static String fail(String msg) {
        return answerObject("0", msg, new JsonObject()).toString();
    }
}
