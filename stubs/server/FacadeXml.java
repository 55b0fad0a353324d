package server;

/*
 * Server replacement, part three: the pharmacy's central facade as its messages speak it: a form
 * POST with methodName and methodBody, the body an XML <object-array> whose first element is the
 * trader and the rest the arguments in order; the answer an XML document in the element names the
 * messages read (ProductVO, CartVO, OrderVO, Page ...). State in memory: the users (register),
 * the session user's token (login), cart, session order (receiver, payment, coupon, invoice),
 * orders, favourites and receivers. Drugs and their categories, provinces (their cities and
 * counties), coupons and the orders made before come from module.json. Payment is never made: orders stay unpaid.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class FacadeXml {

    private static final String PRODUCT = "com.yihaodian.mobile.vo.product.ProductVO";
    private static final String PAGE = "com.yihaodian.mobile.vo.core.Page";
    private static final String ORDER = "com.yihaodian.mobile.vo.order.OrderVO";

    private final JsonArray drugs;
    private final JsonObject drugCategories;
    private final JsonArray users;
    private final Map<String, Integer> cart = new LinkedHashMap<>();
    private final List<String> favourites = new ArrayList<>();
    private final List<Map<String, String>> receivers = new ArrayList<>();
    private final JsonArray provinces;
    private final JsonArray coupons;
    private final List<Map<String, String>> orders = new ArrayList<>();
    private Map<String, String> sessionOrder;
    private final AtomicInteger ids = new AtomicInteger(8000);
    private String token = "";
    private JsonObject sessionUser;

    FacadeXml() {
        try (InputStream in = FacadeXml.class.getResourceAsStream("module.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/module.json");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
            drugs = data.getAsJsonArray("drugs");
            drugCategories = data.getAsJsonObject("drugcategories");
            users = data.getAsJsonArray("users");
            provinces = data.getAsJsonArray("provinces");
            coupons = data.getAsJsonArray("coupons");
            for (JsonElement e : data.getAsJsonArray("orders")) {
                Map<String, String> order = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    order.put(field.getKey(), field.getValue().getAsString());
                }
                orders.add(order);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("module.json", e);
        }
    }

    /** The arguments of an object-array body, after the trader. */
    static List<String> arguments(String body) {
        List<String> args = new ArrayList<>();
        try {
            Element array = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(body))).getDocumentElement();
            boolean trader = true;
            for (Node n = array.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (trader && n.getNodeName().endsWith("Trader")) {
                    trader = false;
                    continue;
                }
                trader = false;
                StringBuilder text = new StringBuilder();
                boolean list = false;
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c.getNodeType() == Node.ELEMENT_NODE && c.getFirstChild() != null && c.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                        text.append(text.length() > 0 ? " " : "").append(c.getTextContent().trim());
                        list = true;
                    }
                }
                args.add(list && n.getNodeName().equals("list") ? text.toString() : n.getTextContent().trim());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad methodBody", e);
        }
        return args;
    }

    synchronized String answer(String method, String body) {
        List<String> a = arguments(body);
        switch (method == null ? "" : method) {
            case "login":
                // the token, or -1 for a user the pharmacy doesn't know and -2 for a wrong password
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("username").getAsString().equals(arg(a, 1)) || u.get("email").getAsString().equals(arg(a, 1))) {
                        if (!u.get("password").getAsString().equals(arg(a, 2))) {
                            return xml("<string>-2</string>");
                        }
                        token = "token-" + ids.incrementAndGet();
                        sessionUser = u;
                        return xml("<string>" + token + "</string>");
                    }
                }
                return xml("<string>-1</string>");
            case "getMyYihaodianSessionUser":
                return checked(a, "<com.yihaodian.mobile.vo.user.UserVO><username>" + sessionUser.get("username").getAsString()
                        + "</username><email>" + sessionUser.get("email").getAsString() + "</email><couponCount>" + coupons.size()
                        + "</couponCount><amount>0.00</amount></com.yihaodian.mobile.vo.user.UserVO>");
            case "register": {
                for (JsonElement e : users) {
                    if (e.getAsJsonObject().get("email").getAsString().equals(arg(a, 0))) {
                        return xml("<int>4</int>");
                    }
                }
                JsonObject user = new JsonObject();
                user.addProperty("uid", String.valueOf(ids.incrementAndGet()));
                user.addProperty("username", arg(a, 0));
                user.addProperty("email", arg(a, 0));
                user.addProperty("password", arg(a, 1));
                users.add(user);
                return xml("<int>1</int>");
            }
            case "searchProduct": {
                String keyword = arg(a, 2).toLowerCase();
                String category = arg(a, 3);
                StringBuilder list = new StringBuilder();
                int count = 0;
                for (JsonElement e : drugs) {
                    JsonObject d = e.getAsJsonObject();
                    boolean inCategory = category.isEmpty() || category.equals("0") || d.get("category").getAsString().equals(category);
                    if (inCategory && d.get("cnName").getAsString().toLowerCase().contains(keyword)) {
                        list.append(product(d));
                        count++;
                    }
                }
                return xml("<" + PAGE + "><objList>" + list + "</objList><totalSize>" + count + "</totalSize><pageSize>"
                        + Math.max(count, 1) + "</pageSize></" + PAGE + ">");
            }
            case "getProductDetailDescription":
            case "getProductDetail": {
                JsonObject d = drug(arg(a, 0));
                return d == null ? xml("<error>no such product</error>") : xml(product(d));
            }
            case "getProductDetails": {
                StringBuilder list = new StringBuilder();
                for (String id : arg(a, 0).split("\\s+")) {
                    JsonObject d = drug(id);
                    if (d != null) {
                        list.append(product(d));
                    }
                }
                return xml("<list>" + list + "</list>");
            }
            case "getSessionCart":
                return checked(a, cart());
            case "addProduct":
            case "addProducts": {
                if (token.isEmpty() || !token.equals(arg(a, 0))) {
                    return xml("<error>please log in</error>");
                }
                String[] products = arg(a, 1).split("\\s+");
                String[] quantities = arg(a, 3).split("\\s+");
                StringBuilder codes = new StringBuilder();
                for (int i = 0; i < products.length; i++) {
                    if (drug(products[i]) == null) {
                        return xml("<error>no such product</error>");
                    }
                    cart.merge(products[i], Math.max(1, parse(i < quantities.length ? quantities[i] : "1")), Integer::sum);
                    codes.append("<int>1</int>");
                }
                return xml(method.equals("addProducts") ? "<list>" + codes + "</list>" : "<int>1</int>");
            }
            case "delProduct":
                cart.remove(arg(a, 1));
                return checked(a, "<int>1</int>");
            case "delAllProduct":
                cart.clear();
                return checked(a, "<int>1</int>");
            case "createSessionOrder": {
                if (cart.isEmpty()) {
                    return xml("<int>0</int><error>the cart is empty</error>");
                }
                sessionOrder = new LinkedHashMap<>();
                sessionOrder.put("orderId", String.valueOf(ids.incrementAndGet()));
                return checked(a, "<int>1</int>");
            }
            case "getSessionOrder":
                return sessionOrder == null ? xml("<error>no session order</error>") : checked(a, order(sessionOrder, cart));
            case "getPaymentMethodsForSessionOrder":
                return checked(a, "<list><com.yihaodian.mobile.vo.pay.PaymentMethodVO><methodId>1</methodId><methodName>cash on delivery</methodName></com.yihaodian.mobile.vo.pay.PaymentMethodVO></list>");
            case "savePaymentToSessionOrder":
                if (sessionOrder != null) {
                    sessionOrder.put("paymentMethodForString", "cash on delivery");
                }
                return checked(a, "<int>1</int>");
            case "submitOrderEx": {
                if (sessionOrder == null || cart.isEmpty()) {
                    return xml("<long>0</long><error>nothing to submit</error>");
                }
                Map<String, String> order = new LinkedHashMap<>(sessionOrder);
                order.put("amount", total(cart));
                StringBuilder items = new StringBuilder();
                for (Map.Entry<String, Integer> e : cart.entrySet()) {
                    items.append(items.length() > 0 ? "," : "").append(e.getKey()).append(':').append(e.getValue());
                }
                order.put("items", items.toString());
                order.put("orderStatusForString", "待结算");
                orders.add(order);
                cart.clear();
                sessionOrder = null;
                return checked(a, "<long>" + order.get("orderId") + "</long>");
            }
            case "getMyOrderListByToken":
            case "getMyOrderListByTokenEx": {
                StringBuilder list = new StringBuilder();
                for (Map<String, String> o : orders) {
                    String element = method.endsWith("Ex") ? "com.yihaodian.mobile.vo.order.OrderV2" : ORDER;
                    list.append("<").append(element).append("><orderId>").append(o.get("orderId")).append("</orderId><orderCode>")
                            .append(o.get("orderId")).append("</orderCode><orderAmount>").append(o.get("amount"))
                            .append("</orderAmount><orderStatusForString>").append(o.get("orderStatusForString"))
                            .append("</orderStatusForString></").append(element).append(">");
                }
                return checked(a, "<" + PAGE + "><objList>" + list + "</objList><totalSize>" + orders.size()
                        + "</totalSize><currentPage>1</currentPage><pageSize>10</pageSize></" + PAGE + ">");
            }
            case "cancelOrder":
                for (Map<String, String> o : orders) {
                    if (o.get("orderId").equals(arg(a, 1))) {
                        o.put("orderStatusForString", "已取消");
                    }
                }
                return checked(a, "<int>1</int>");
            case "getOrderDetailByOrderId":
            case "getOrderDetailByOrderIdEx":
                for (Map<String, String> o : orders) {
                    if (o.get("orderId").equals(arg(a, 1))) {
                        Map<String, Integer> items = new LinkedHashMap<>();
                        for (String item : o.get("items").split(",")) {
                            String[] idAndCount = item.split(":");
                            items.put(idAndCount[0], Integer.parseInt(idAndCount[1]));
                        }
                        return checked(a, order(o, items));
                    }
                }
                return checked(a, "<error>no such order</error>");
            case "addFavorite":
                if (!favourites.contains(arg(a, 2))) {
                    favourites.add(arg(a, 2));
                }
                return checked(a, "<int>1</int>");
            case "getMyFavoriteList": {
                StringBuilder list = new StringBuilder();
                for (String id : favourites) {
                    JsonObject d = drug(id);
                    list.append("<com.yihaodian.mobile.vo.favorite.FavoriteVO><id>").append(id).append("</id><mcsiteid>1</mcsiteid>")
                            .append(d == null ? "" : product(d)).append("</com.yihaodian.mobile.vo.favorite.FavoriteVO>");
                }
                // the favourites message stops reading at the end of objList: the counts come first
                return checked(a, "<" + PAGE + "><totalSize>" + favourites.size() + "</totalSize><currentPage>1</currentPage>"
                        + "<pageSize>10</pageSize><objList>" + list + "</objList></" + PAGE + ">");
            }
            case "delFavorite":
                favourites.remove(arg(a, 1));
                return checked(a, "<int>1</int>");
            case "updateCartItemQuantity":
                if (cart.containsKey(arg(a, 1))) {
                    cart.put(arg(a, 1), Math.max(1, parse(arg(a, 3))));
                }
                return checked(a, "<int>1</int>");
            case "getGoodReceiverListByToken": {
                StringBuilder list = new StringBuilder("<list>");
                for (Map<String, String> r : receivers) {
                    list.append(receiver(r));
                }
                return checked(a, list.append("</list>").toString());
            }
            case "insertGoodReceiverByToken":
            case "updateGoodReceiverByToken": {
                Map<String, String> r = receiverFields(body);
                if (method.startsWith("insert")) {
                    r.put("id", String.valueOf(ids.incrementAndGet()));
                    receivers.add(r);
                } else {
                    for (Map<String, String> old : receivers) {
                        if (old.get("id").equals(r.get("id"))) {
                            old.putAll(r);
                        }
                    }
                }
                return checked(a, "<int>1</int>");
            }
            case "deleteGoodReceiverByToken":
                receivers.removeIf(r -> r.get("id").equals(arg(a, 1)));
                return checked(a, "<int>1</int>");
            case "saveGoodReceiverToSessionOrder":
                for (Map<String, String> r : receivers) {
                    if (r.get("id").equals(arg(a, 1)) && sessionOrder != null) {
                        sessionOrder.put("receiver", r.get("id"));
                        return checked(a, "<int>1</int>");
                    }
                }
                return xml("<int>0</int><error>no such receiver</error>");
            case "saveCouponToSessionOrder":
                for (JsonElement e : coupons) {
                    if (e.getAsJsonObject().get("number").getAsString().equals(arg(a, 1)) && sessionOrder != null) {
                        sessionOrder.put("coupon", e.getAsJsonObject().get("amount").getAsString());
                        return checked(a, "<int>1</int>");
                    }
                }
                return xml("<int>0</int><error>no such coupon</error>");
            case "saveInvoiceToSessionOrder":
                if (sessionOrder != null) {
                    sessionOrder.put("invoiceTitle", arg(a, 1));
                }
                return checked(a, "<int>1</int>");
            case "getMyCouponList": {
                StringBuilder list = new StringBuilder();
                for (JsonElement e : coupons) {
                    JsonObject c = e.getAsJsonObject();
                    list.append("<com.yihaodian.mobile.vo.coupon.CouponVO>");
                    for (String f : new String[] {"amount", "beginTime", "defineType", "expiredTime", "id", "mcsiteid", "number", "threshOld"}) {
                        list.append("<").append(f).append(">").append(c.get(f).getAsString()).append("</").append(f).append(">");
                    }
                    list.append("</com.yihaodian.mobile.vo.coupon.CouponVO>");
                }
                return checked(a, "<" + PAGE + "><objList>" + list + "</objList><totalSize>" + coupons.size()
                        + "</totalSize><currentPage>1</currentPage><pageSize>10</pageSize></" + PAGE + ">");
            }
            case "rebuyOrder":
                for (Map<String, String> o : orders) {
                    if (o.get("orderId").equals(arg(a, 1)) && o.containsKey("items")) {
                        for (String item : o.get("items").split(",")) {
                            String[] idAndCount = item.split(":");
                            cart.merge(idAndCount[0], Integer.parseInt(idAndCount[1]), Integer::sum);
                        }
                        return checked(a, "<int>1</int>");
                    }
                }
                return xml("<int>0</int><error>no such order</error>");
            case "getAllProvince": {
                StringBuilder list = new StringBuilder("<list>");
                for (JsonElement e : provinces) {
                    JsonObject pr = e.getAsJsonObject();
                    list.append("<com.yihaodian.mobile.vo.address.ProvinceVO><id>").append(pr.get("id").getAsString())
                            .append("</id><provinceName>").append(pr.get("provinceName").getAsString())
                            .append("</provinceName></com.yihaodian.mobile.vo.address.ProvinceVO>");
                }
                return xml(list.append("</list>").toString());
            }
            case "changeProvince":
                // a signed-in user's session moves to another province of the list
                for (JsonElement e : provinces) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(arg(a, 1))) {
                        return checked(a, "<int>1</int>");
                    }
                }
                return xml("<int>0</int><error>no such province</error>");
            case "getCategoryByRootCategoryId": {
                StringBuilder list = new StringBuilder();
                JsonArray children = drugCategories.has(arg(a, 1)) ? drugCategories.getAsJsonArray(arg(a, 1)) : new JsonArray();
                for (JsonElement e : children) {
                    list.append("<com.yihaodian.mobile.vo.product.CategoryVO><id>").append(e.getAsJsonObject().get("id").getAsString())
                            .append("</id><categoryName>").append(e.getAsJsonObject().get("categoryName").getAsString())
                            .append("</categoryName></com.yihaodian.mobile.vo.product.CategoryVO>");
                }
                return xml("<" + PAGE + "><objList>" + list + "</objList><totalSize>" + children.size()
                        + "</totalSize><currentPage>1</currentPage><pageSize>50</pageSize></" + PAGE + ">");
            }
            case "getCityByProvinceId":
            case "getCountyByCityId": {
                boolean cities = method.equals("getCityByProvinceId");
                StringBuilder list = new StringBuilder("<list>");
                for (JsonElement pe : provinces) {
                    for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("cities")) {
                        JsonObject city = ce.getAsJsonObject();
                        if (cities && pe.getAsJsonObject().get("id").getAsString().equals(arg(a, 0))) {
                            list.append("<com.yihaodian.mobile.vo.address.CityVO><id>").append(city.get("id").getAsString())
                                    .append("</id><cityName>").append(city.get("cityName").getAsString())
                                    .append("</cityName></com.yihaodian.mobile.vo.address.CityVO>");
                        } else if (!cities && city.get("id").getAsString().equals(arg(a, 0))) {
                            for (JsonElement county : city.getAsJsonArray("counties")) {
                                list.append("<com.yihaodian.mobile.vo.address.CountyVO><id>").append(county.getAsJsonObject().get("id").getAsString())
                                        .append("</id><countyName>").append(county.getAsJsonObject().get("countyName").getAsString())
                                        .append("</countyName></com.yihaodian.mobile.vo.address.CountyVO>");
                            }
                        }
                    }
                }
                return xml(list.append("</list>").toString());
            }
            case "getVerifyCodeUrl":
                return xml("<list><com.yihaodian.mobile.vo.user.VerifyCodeVO><codeUrl>http://central.example/verify/"
                        + ids.incrementAndGet() + ".png</codeUrl><tempToken>temp-" + ids.get()
                        + "</tempToken></com.yihaodian.mobile.vo.user.VerifyCodeVO></list>");
            case "logout":
                token = "";
                return xml("<int>1</int>");
            default:
                return xml("<error>no such method: " + method + "</error>");
        }
    }

    /** Calls with a token answer only for the logged-in session. */
    private String checked(List<String> a, String answer) {
        return token.isEmpty() || !token.equals(arg(a, 0)) ? xml("<error>please log in</error>") : xml(answer);
    }

    private static final String[] RECEIVER_FIELDS = {"id", "mcsiteid", "receiveName", "address1", "receiverPhone", "receiverMobile",
        "countryId", "provinceId", "provinceName", "cityId", "cityName", "countyId", "countyName", "postCode", "recordName", "defaultAddressId"};

    private static Map<String, String> receiverFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String f : RECEIVER_FIELDS) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + f + ">([^<]*)</" + f + ">").matcher(body);
            if (m.find()) {
                fields.put(f, m.group(1));
            }
        }
        return fields;
    }

    private static String receiver(Map<String, String> r) {
        StringBuilder xml = new StringBuilder("<com.yihaodian.mobile.vo.address.GoodReceiverVO>");
        for (String f : RECEIVER_FIELDS) {
            xml.append("<").append(f).append(">").append(r.getOrDefault(f, "")).append("</").append(f).append(">");
        }
        return xml.append("</com.yihaodian.mobile.vo.address.GoodReceiverVO>").toString();
    }

    private String cart() {
        StringBuilder items = new StringBuilder();
        int quantity = 0;
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            items.append("<com.yihaodian.mobile.vo.cart.CartItemVO><product>").append(fields(drug(e.getKey())))
                    .append("</product><buyQuantity>").append(e.getValue()).append("</buyQuantity></com.yihaodian.mobile.vo.cart.CartItemVO>");
            quantity += e.getValue();
        }
        return "<com.yihaodian.mobile.vo.cart.CartVO><buyItemList>" + items + "</buyItemList><totalquantity>" + quantity
                + "</totalquantity><totalprice>" + total(cart) + "</totalprice><totalsavedprice>0</totalsavedprice></com.yihaodian.mobile.vo.cart.CartVO>";
    }

    private String order(Map<String, String> order, Map<String, Integer> items) {
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            list.append("<com.yihaodian.mobile.vo.order.OrderItemVO><product>").append(fields(drug(e.getKey())))
                    .append("</product><buyQuantity>").append(e.getValue()).append("</buyQuantity></com.yihaodian.mobile.vo.order.OrderItemVO>");
            count += e.getValue();
        }
        return "<" + ORDER + "><orderId>" + order.get("orderId") + "</orderId><orderCode>" + order.get("orderId")
                + "</orderCode><orderAmount>" + total(items) + "</orderAmount><productAmount>" + total(items)
                + "</productAmount><deliveryAmount>0</deliveryAmount><productCount>" + count + "</productCount><orderItemList>"
                + list + "</orderItemList>" + receiverOf(order) + "<paymentMethodForString>" + order.getOrDefault("paymentMethodForString", "")
                + "</paymentMethodForString><orderStatusForString>" + order.getOrDefault("orderStatusForString", "")
                + "</orderStatusForString></" + ORDER + ">";
    }

    private String receiverOf(Map<String, String> order) {
        for (Map<String, String> r : receivers) {
            if (r.get("id").equals(order.get("receiver"))) {
                return "<goodReceiver>" + receiver(r).replaceAll("</?com\\.yihaodian\\.mobile\\.vo\\.address\\.GoodReceiverVO>", "") + "</goodReceiver>";
            }
        }
        return "";
    }

    private String total(Map<String, Integer> items) {
        double total = 0;
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            total += drug(e.getKey()).get("price").getAsDouble() * e.getValue();
        }
        return String.format(java.util.Locale.US, "%.2f", total);
    }

    private static String product(JsonObject d) {
        return "<" + PRODUCT + ">" + fields(d) + "</" + PRODUCT + ">";
    }

    private static String fields(JsonObject d) {
        return "<productId>" + d.get("productId").getAsString() + "</productId><merchantId>1</merchantId><code>"
                + d.get("productId").getAsString() + "</code><cnName>" + d.get("cnName").getAsString() + "</cnName><brandName>"
                + d.get("brandName").getAsString() + "</brandName><maketPrice>" + d.get("maketPrice").getAsString()
                + "</maketPrice><price>" + d.get("price").getAsString() + "</price><canBuy>true</canBuy><description>"
                + d.get("description").getAsString() + "</description><shoppingCount>0</shoppingCount>";
    }

    private JsonObject drug(String id) {
        for (JsonElement e : drugs) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String arg(List<String> a, int i) {
        return i < a.size() ? a.get(i) : "";
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String xml(String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + content + "</result>";
    }
}
