package server;

/*
 * Server replacement, cart part: the cart screen's lines, a cart kept per user (the passport user
 * of the "token" the signed-in app sends, Sessions.owner, else the token) in memory, on ShopServer's
 * products. A user's cart starts with the lines of cart.json; a sign-in merges the device's cart
 * into it (merge, from AccountCentreApi's shoppingcart/syncart).
 * - Venus API (the "data" of the answer): shoppingcart/items (the user's lines, CartItemBean
 *   {productId, productName, price, imageUrl, amount, checkState: 0 ticked, -1 not}),
 *   shoppingcart/update ("itemList": lines whose amount and tick are set), shoppingcart/remove
 *   ("productIds", comma separated), shoppingcart/changeseries (the line of "productId" becomes one of
 *   "newProductId"), each answering the user's lines as they are then; shoppingcart/detail prices the
 *   lines of "itemList" (CartData: the buyable lines in group "1-0-0", lines of unknown products in
 *   "0-0-0", payAmount the ticked buyable lines' price times amount, no discount).
 * It answers null for a path that is not the cart part's.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CartLineApi {

    private final JsonArray seed;
    private final Map<String, JsonArray> carts = new HashMap<>();

    CartLineApi() {
        try (InputStream in = CartLineApi.class.getResourceAsStream("cart.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/cart.json");
            seed = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("cart");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cart.json", e);
        }
    }

    synchronized JsonElement answer(String path, Map<String, String> params, JsonArray products, Sessions sessions) {
        String owner = sessions.owner(params.get("token"));
        switch (path) {
            case "shoppingcart/items":
                return cart(owner, products);
            case "shoppingcart/update": {
                JsonArray lines = cart(owner, products);
                for (JsonElement e : JsonParser.parseString(params.getOrDefault("itemList", "[]")).getAsJsonArray()) {
                    JsonObject changed = e.getAsJsonObject();
                    JsonObject line = line(lines, changed.get("productId").getAsString());
                    if (line != null) {
                        if (changed.has("amount") && changed.get("amount").getAsInt() > 0) {
                            line.addProperty("amount", changed.get("amount").getAsInt());
                        }
                        if (changed.has("checkState")) {
                            line.addProperty("checkState", changed.get("checkState").getAsInt());
                        }
                    }
                }
                return lines;
            }
            case "shoppingcart/remove": {
                JsonArray lines = cart(owner, products);
                List<String> ids = Arrays.asList(params.getOrDefault("productIds", "").split(","));
                for (int i = lines.size() - 1; i >= 0; i--) {
                    if (ids.contains(lines.get(i).getAsJsonObject().get("productId").getAsString())) {
                        lines.remove(i);
                    }
                }
                return lines;
            }
            case "shoppingcart/changeseries": {
                JsonArray lines = cart(owner, products);
                JsonObject line = line(lines, params.get("productId"));
                JsonObject product = product(products, params.get("newProductId"));
                if (line != null && product != null) {
                    JsonObject changed = newLine(product, line.get("amount").getAsInt());
                    changed.addProperty("checkState", line.get("checkState").getAsInt());
                    lines.set(indexOf(lines, line), changed);
                }
                return lines;
            }
            case "shoppingcart/detail":
                return detail(JsonParser.parseString(params.getOrDefault("itemList", "[]")).getAsJsonArray(), products);
            default:
                return null;
        }
    }

    /**
     * Adds the device cart's items (products with their "num") to the owner's lines, an item already
     * there by its amount; answers the owner's item count then.
     */
    synchronized int merge(String owner, JsonArray items, JsonArray products) {
        JsonArray lines = cart(owner, products);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = line(lines, item.get("productId").getAsString());
            if (line != null) {
                line.addProperty("amount", line.get("amount").getAsInt() + item.get("num").getAsInt());
            } else {
                lines.add(newLine(item, item.get("num").getAsInt()));
            }
        }
        int count = 0;
        for (JsonElement e : lines) {
            count += e.getAsJsonObject().get("amount").getAsInt();
        }
        return count;
    }

    /** The user's lines, as JSON (for checks). */
    synchronized String cartOf(String user) {
        JsonArray lines = carts.get(user == null ? "" : user);
        return lines == null ? "[]" : lines.toString();
    }

    private JsonArray cart(String user, JsonArray products) {
        String key = user == null ? "" : user;
        JsonArray lines = carts.get(key);
        if (lines == null) {
            lines = new JsonArray();
            for (JsonElement e : seed) {
                JsonObject product = product(products, e.getAsJsonObject().get("productId").getAsString());
                lines.add(newLine(product, e.getAsJsonObject().get("amount").getAsInt()));
            }
            carts.put(key, lines);
        }
        return lines;
    }

    private static JsonObject detail(JsonArray lines, JsonArray products) {
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        double pay = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject product = product(products, line.get("productId").getAsString());
            boolean checked = !line.has("checkState") || line.get("checkState").getAsInt() == 0;
            JsonObject item = new JsonObject();
            item.addProperty("checked", checked);
            if (product == null) {
                item.add("itemBean", line);
                invalid.add(item);
                continue;
            }
            int amount = line.has("amount") ? line.get("amount").getAsInt() : 1;
            JsonObject bean = newLine(product, amount);
            bean.addProperty("checkState", checked ? 0 : -1);
            JsonObject described = new JsonObject();
            described.addProperty("id", product.get("productId").getAsString());
            described.addProperty("name", product.get("productName").getAsString());
            described.addProperty("price", product.get("price").getAsDouble());
            item.add("itemBean", bean);
            item.add("product", described);
            valid.add(item);
            if (checked) {
                pay += product.get("price").getAsDouble() * amount;
            }
        }
        JsonArray groups = new JsonArray();
        if (valid.size() > 0) {
            groups.add(group("1-0-0", "自营", valid));
        }
        if (invalid.size() > 0) {
            groups.add(group("0-0-0", "失效商品", invalid));
        }
        JsonObject data = new JsonObject();
        data.add("groups", groups);
        data.addProperty("payAmount", Math.round(pay * 100) / 100.0);
        data.addProperty("discountAmount", 0);
        return data;
    }

    private static JsonObject group(String code, String name, JsonArray items) {
        JsonObject group = new JsonObject();
        group.addProperty("code", code);
        group.addProperty("name", name);
        group.add("items", items);
        return group;
    }

    private static JsonObject newLine(JsonObject product, int amount) {
        JsonObject line = new JsonObject();
        line.addProperty("productId", product.get("productId").getAsString());
        line.addProperty("productName", product.get("productName").getAsString());
        line.addProperty("price", product.get("price").getAsDouble());
        line.addProperty("imageUrl", "");
        line.addProperty("amount", amount);
        line.addProperty("checkState", 0);
        return line;
    }

    private static JsonObject line(JsonArray lines, String productId) {
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray lines, JsonObject line) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == line) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject product(JsonArray products, String id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
