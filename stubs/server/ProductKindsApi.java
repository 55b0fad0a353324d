package server;

/*
 * Server replacement, the product page's kinds of products and its own sections, from
 * productkinds.json (series, sellers, restock time, delivery times, health articles, courses) and
 * the products of data.json with their guide.json entries (stock, seller, demand sale, status).
 * - The base info's kind of a product (describe, called by GuideApi): its status (8 on sale), its
 *   seller ("self" the shop's own, else "vender" with the seller's shop), buyType 1 for a drug sold
 *   on demand, its prescription type and, for a series member, its spec; the promotions answer marks a
 *   series member (series).
 * - Venus API (the "data" of the answer):
 *   mobile/productDetail/getProductSeries (the series of "itemcode": main_attr, main_attr_val and each
 *   member's itemid, stock, price and attribute, as SkuAttributeParser reads them);
 *   shopping/demand/addItem ("itemList" [{itemId, num}] of drugs sold on demand, into the demand list
 *   (Sessions.demand) of the signed-in user, or of the device's "demandCartkey"), answering the list's
 *   count (CartItemVO totalItemCount), which AccountCentreApi's getCartItemCount counts too;
 *   presale/queryGroupId (the chat group and phone of the seller "business_id": IMDepartmentVO);
 *   product/v1/product/getJumpKeywords (the keyword of an off-sale product's alternatives: its category);
 *   mobile/productDetail/productDetailsRecommend (the products of the category of "itemId" in stock);
 *   mobile/product/arriveTime (the restock date of each product of "productCodes" out of stock);
 *   yaoCms/healthyStatement/queryCmsInfo (the health articles whose subject the product's name or
 *   category holds); tms/address/getDeliverRegionByAddress (the delivery date from today for the
 *   address's province); mobile/coursePurchase/relation (the chronic-disease course that holds the
 *   product "itemcode", empty for others).
 * It answers null for a path that is not this part's.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ProductKindsApi {

    private static final JsonObject DATA = load();

    private final GuideApi guide;

    ProductKindsApi(GuideApi guide) {
        this.guide = guide;
    }

    private static JsonObject load() {
        try (InputStream in = ProductKindsApi.class.getResourceAsStream("productkinds.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/productkinds.json");
            return JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("productkinds.json", e);
        }
    }

    /** Fills the base info (NewProductDetailOriginalVo) with the kind of the product of the guide.json entry. */
    static void describe(String id, JsonObject extra, JsonObject info, JsonObject detail) {
        info.addProperty("status", number(extra, "status", 8));
        info.addProperty("prescription", number(extra, "prescription", 0));
        JsonObject series = seriesOf(id);
        if (series != null) {
            StringBuilder spec = new StringBuilder();
            String[] values = series.getAsJsonObject("members").get(id).getAsString().split(",");
            JsonArray attributes = series.getAsJsonArray("attributes");
            for (int i = 0; i < attributes.size(); i++) {
                spec.append(i == 0 ? "" : ";").append(attributes.get(i).getAsString()).append(':').append(values[i]);
            }
            info.addProperty("specialAttributes", spec.toString());
        }
        boolean own = extra == null || extra.get("venderType").getAsInt() == 1;
        detail.addProperty("venderType", own ? "self" : "vender");
        detail.addProperty("buyType", number(extra, "buyType", 0));
        if (extra != null && extra.has("mpPrescriptionStatus")) {
            detail.add("mpPrescriptionStatus", extra.get("mpPrescriptionStatus"));
        }
        if (!own && extra.has("venderId")) {
            String venderId = extra.get("venderId").getAsString();
            JsonObject known = DATA.getAsJsonObject("sellers").getAsJsonObject(venderId);
            JsonObject seller = new JsonObject();
            seller.addProperty("venderId", venderId);
            seller.add("venderName", known.get("venderName"));
            seller.add("imUrl", known.get("shopUrl"));
            seller.add("shopUrl", known.get("shopUrl"));
            seller.addProperty("isAPPdecorated", !known.get("shopUrl").getAsString().isEmpty());
            seller.addProperty("isPublish", 1);
            detail.add("seller", seller);
            detail.add("venderName", known.get("venderName"));
            info.addProperty("venderid", venderId);
        }
    }

    /** Marks a series member in the promotions answer (NewProductDetailActVo): is_series, its attributes as main_attr. */
    static void series(String id, JsonObject promotions) {
        JsonObject series = seriesOf(id);
        if (series != null) {
            promotions.addProperty("is_series", true);
            promotions.addProperty("main_attr", String.join(",", names(series.getAsJsonArray("attributes"))));
        }
    }

    synchronized JsonElement answer(String path, Map<String, String> p, JsonArray products, Sessions sessions) {
        switch (path) {
            case "mobile/productDetail/getProductSeries":
                return seriesAttributes(p.get("itemcode"), products);
            case "shopping/demand/addItem": {
                JsonArray list = sessions.demand(p);
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("itemList", "[]")).getAsJsonArray()) {
                    String id = e.getAsJsonObject().get("itemId").getAsString();
                    JsonObject extra = guide.products().getAsJsonObject(id);
                    if (extra != null && number(extra, "buyType", 0) == 1) {
                        add(list, id, e.getAsJsonObject().get("num").getAsInt());
                    }
                }
                return count(list);
            }
            case "presale/queryGroupId": {
                JsonObject seller = DATA.getAsJsonObject("sellers").getAsJsonObject(p.getOrDefault("business_id", ""));
                JsonObject contact = new JsonObject();
                if (seller != null) {
                    contact.add("id", seller.get("groupId"));
                    contact.add("phone", seller.get("phone"));
                }
                return contact;
            }
            case "product/v1/product/getJumpKeywords": {
                JsonObject product = byId(products, p.get("productno"));
                return product == null ? null : product.get("category");
            }
            case "mobile/productDetail/productDetailsRecommend":
                return alternatives(byId(products, p.get("itemId")), products);
            case "mobile/product/arriveTime":
                return arriveTimes(p.getOrDefault("productCodes", ""), products);
            case "yaoCms/healthyStatement/queryCmsInfo":
                return articles(byId(products, p.get("productId")));
            case "tms/address/getDeliverRegionByAddress":
                return delivery(p);
            case "mobile/coursePurchase/relation":
                return course(p.get("itemcode"));
            default:
                return null;
        }
    }

    private JsonObject seriesAttributes(String itemId, JsonArray products) {
        JsonObject answer = new JsonObject();
        JsonObject series = seriesOf(itemId);
        if (series == null) {
            return answer;
        }
        String[] attributes = names(series.getAsJsonArray("attributes"));
        Map<String, Set<String>> values = new HashMap<>();
        JsonArray members = new JsonArray();
        for (Map.Entry<String, JsonElement> member : series.getAsJsonObject("members").entrySet()) {
            String[] own = member.getValue().getAsString().split(",");
            for (int i = 0; i < attributes.length; i++) {
                values.computeIfAbsent(attributes[i], k -> new LinkedHashSet<>()).add(own[i]);
            }
            JsonObject product = byId(products, member.getKey());
            JsonObject sku = new JsonObject();
            sku.addProperty("itemid", member.getKey());
            sku.addProperty("stock", stock(member.getKey()));
            sku.add("originalprice", product.get("price"));
            sku.addProperty("attribute", member.getValue().getAsString());
            members.add(sku);
        }
        JsonObject attributeValues = new JsonObject();
        for (String attribute : attributes) {
            attributeValues.addProperty(attribute, String.join(",", values.get(attribute)));
        }
        answer.addProperty("main_attr", String.join(",", attributes));
        answer.add("main_attr_val", attributeValues);
        answer.add("data_source", members);
        return answer;
    }

    private static void add(JsonArray list, String id, int num) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(id)) {
                e.getAsJsonObject().addProperty("num", e.getAsJsonObject().get("num").getAsInt() + num);
                return;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("itemId", id);
        line.addProperty("num", num);
        list.add(line);
    }

    private static JsonObject count(JsonArray list) {
        int count = 0;
        for (JsonElement e : list) {
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalItemCount", count);
        return answer;
    }

    /** The other products of the product's category that are in stock (BasicGoodsInfo). */
    private JsonArray alternatives(JsonObject product, JsonArray products) {
        JsonArray found = new JsonArray();
        for (JsonElement e : products) {
            JsonObject other = e.getAsJsonObject();
            String id = other.get("productId").getAsString();
            if (product != null && !id.equals(product.get("productId").getAsString())
                    && other.get("category").equals(product.get("category")) && stock(id) > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("itemId", Integer.parseInt(id));
                item.add("productName", other.get("productName"));
                item.addProperty("productSellingPrice", other.get("price").getAsString());
                item.addProperty("productOriginalPrice", other.get("price").getAsString());
                item.addProperty("productImgUrl", "");
                item.addProperty("stock", stock(id));
                found.add(item);
            }
        }
        return found;
    }

    /** A restock date for each asked product out of stock (ProductArriveTimeVO); those in stock have none. */
    private JsonArray arriveTimes(String productCodes, JsonArray products) {
        LocalDate restock = LocalDate.now().plusDays(DATA.get("restockDays").getAsInt());
        JsonArray times = new JsonArray();
        for (String code : productCodes.split(",")) {
            if (byId(products, code) != null && stock(code) == 0) {
                JsonObject time = new JsonObject();
                time.addProperty("productCode", code);
                time.addProperty("productNum", "0");
                time.addProperty("forecastDeliveryDateMin", restock.toString());
                time.addProperty("forecastDeliveryDateMax", restock.toString());
                time.addProperty("arriveTip", "预计" + restock.getMonthValue() + "月" + restock.getDayOfMonth() + "日到货");
                times.add(time);
            }
        }
        return times;
    }

    /** The health articles (HealthSaidRecommendVO) whose subject the product's name or category holds. */
    private static JsonObject articles(JsonObject product) {
        JsonObject articles = DATA.getAsJsonObject("articles");
        JsonArray list = new JsonArray();
        String text = product == null ? "" : (product.get("productName").getAsString() + " " + product.get("category").getAsString()).toLowerCase();
        for (JsonElement e : articles.getAsJsonArray("list")) {
            JsonObject article = e.getAsJsonObject();
            if (!text.isEmpty() && text.contains(article.get("subject").getAsString())) {
                JsonObject shown = article.deepCopy();
                shown.remove("subject");
                list.add(shown);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("moreUrl", articles.get("moreUrl"));
        answer.add("infoList", list);
        return answer;
    }

    /** The delivery estimate for the address (FreightTimeVO): the days of its province counted from today. */
    private static JsonObject delivery(Map<String, String> p) {
        JsonObject delivery = DATA.getAsJsonObject("delivery");
        String province = p.getOrDefault("province", "");
        int days = province.equals(delivery.get("warehouseProvince").getAsString()) ? delivery.get("daysInWarehouseProvince").getAsInt()
                : number(delivery.getAsJsonObject("daysByProvince"), province, delivery.get("daysElsewhere").getAsInt());
        LocalDate day = LocalDate.now().plusDays(days);
        JsonObject answer = new JsonObject();
        answer.addProperty("desc", "现在下单，预计" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日送达");
        answer.addProperty("deliverRegion", days);
        for (String field : new String[]{"province", "provinceName", "city", "cityName", "county", "countyName"}) {
            answer.addProperty(field, p.getOrDefault(field, ""));
        }
        return answer;
    }

    /** The course offer (SlowDiseaseBuyAdVO) of the chronic-disease course that holds the product, else empty. */
    private static JsonObject course(String itemcode) {
        JsonObject offer = new JsonObject();
        for (JsonElement e : DATA.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.getAsJsonArray("products").contains(new JsonPrimitive(String.valueOf(itemcode)))) {
                offer.add("img", course.get("img"));
                offer.add("url", course.get("url"));
            }
        }
        return offer;
    }

    private int stock(String id) {
        return number(guide.products().getAsJsonObject(id), "stock", 0);
    }

    private static JsonObject seriesOf(String id) {
        for (JsonElement e : DATA.getAsJsonArray("series")) {
            if (id != null && e.getAsJsonObject().getAsJsonObject("members").has(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String[] names(JsonArray array) {
        String[] names = new String[array.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.get(i).getAsString();
        }
        return names;
    }

    private static JsonObject byId(JsonArray products, String id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(JsonObject object, String field, int fallback) {
        return object != null && object.has(field) ? object.get(field).getAsInt() : fallback;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
