package server;

/*
 * Server replacement, combo part: the product page's combos (packages), asked for twice by the page,
 * by the API client (product/v1/combo/getcombo with itemcode, a ComboVO) and by the older API
 * (?method=products.getcombo, {"data":{"result":1,"combo_info":[...]}} that ComboParser reads).
 * A product of guide.json with a "combo" is sold with the products it names at their combo prices:
 * the product itself at its own price (the main product, detail type 0), each other one at its combo
 * price (type 1); the combo's standard price is the products' prices added up, its price the prices
 * in the combo added up. A product without a combo answers no combo.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Combos {

    private final JsonObject extras;

    Combos() {
        try (InputStream in = Combos.class.getResourceAsStream("guide.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/guide.json");
            extras = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("products");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("guide.json", e);
        }
    }

    /** The API client's combo (ComboVO): the product's combos in combo_info; null for another path. */
    JsonElement answer(String path, Map<String, String> p, JsonArray products) {
        if (!path.equals("product/v1/combo/getcombo")) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("combo_info", combos(p.get("itemcode"), products));
        answer.addProperty("type", 0);
        return answer;
    }

    /** The older API's products.getcombo; null for another method. */
    String method(String method, Map<String, String> p, JsonArray products) {
        if (!method.equals("products.getcombo")) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", 1);
        data.add("combo_info", combos(p.get("itemcode"), products));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    private JsonArray combos(String id, JsonArray products) {
        JsonArray combos = new JsonArray();
        JsonObject main = byId(products, id);
        JsonObject extra = id == null ? null : extras.getAsJsonObject(id);
        if (main == null || extra == null || !extra.has("combo")) {
            return combos;
        }
        JsonArray details = new JsonArray();
        details.add(detail(main, 0, main.get("price").getAsBigDecimal()));
        StringBuilder name = new StringBuilder(main.get("productName").getAsString());
        StringBuilder number = new StringBuilder("P" + id);
        for (JsonElement e : extra.getAsJsonArray("combo")) {
            JsonObject part = byId(products, e.getAsJsonObject().get("productId").getAsString());
            details.add(detail(part, 1, e.getAsJsonObject().get("price").getAsBigDecimal()));
            name.append(" + ").append(part.get("productName").getAsString());
            number.append(part.get("productId").getAsString());
        }
        BigDecimal standard = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (JsonElement e : details) {
            JsonObject detail = e.getAsJsonObject();
            BigDecimal count = BigDecimal.valueOf(detail.get("tcd_detail_count").getAsInt());
            standard = standard.add(detail.get("originalprice").getAsBigDecimal().multiply(count));
            price = price.add(detail.get("tcd_detail_price").getAsBigDecimal().multiply(count));
        }
        JsonObject combo = new JsonObject();
        combo.addProperty("itemid", number.toString());
        combo.addProperty("productno", number.toString());
        combo.addProperty("productname", name.toString());
        combo.addProperty("tc_price_status", 1); // a combo at a lower price
        combo.addProperty("status", 2); // can be bought
        combo.addProperty("tc_price_old_price", standard);
        combo.addProperty("tc_price_new_price", price);
        combo.addProperty("originalprice", price);
        combo.addProperty("recommendPrice", standard);
        combo.addProperty("comboComment", "Save " + standard.subtract(price));
        combo.addProperty("moq", 1);
        combo.add("details", details);
        combos.add(combo);
        return combos;
    }

    /** A product in the combo: on sale (status 8), shown (tcd_detail_status 1), once. */
    private static JsonObject detail(JsonObject product, int type, BigDecimal price) {
        JsonObject detail = new JsonObject();
        detail.addProperty("itemid", "P" + product.get("productId").getAsString());
        detail.add("productno", product.get("productId"));
        detail.add("productname", product.get("productName"));
        detail.add("name", product.get("productName"));
        detail.add("originalprice", product.get("price"));
        detail.add("catalogid", product.get("category"));
        detail.addProperty("status", 8);
        detail.addProperty("tcd_detail_type", type);
        detail.addProperty("tcd_detail_count", 1);
        detail.addProperty("tcd_detail_status", 1);
        detail.addProperty("tcd_detail_price", price);
        return detail;
    }

    private static JsonObject byId(JsonArray products, String id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
