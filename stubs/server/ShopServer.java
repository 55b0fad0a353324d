package server;

/*
 * Server replacement for the shop's API, statistics and H5 package hosts, which can't be had here.
 *
 * Start:   ShopServer server = ShopServer.start(0);   // 0 picks a free port; server.baseUrl() tells it
 *          (or `java server.ShopServer 8899` from the class path of the build).
 * Setting: the app reads the system property "zaltavan.server" (see com.zaltavan.config.ServerAddress):
 *          System.setProperty("zaltavan.server", server.baseUrl()) points the Venus API client, the
 *          central facade messages and the statistics client at this server. Without it the code's own
 *          hosts stay in place (no run or test calls them).
 * Stop:    server.stop().
 *
 * It serves from data.json (products, addresses, hot words) and keeps its state in memory:
 * - Venus API (signed form requests, answers {"rtn_code","rtn_msg","data"}): mobile/getkey,
 *   search/suggest, search/guess, search/redirect, search/hotword,
 *   mobile/symptoms/querySymptomsRecommendProduct (medicines for chosen symptoms), search/queryKeywords, search/updateKeywords,
 *   mobile/quickfindmed/getSymptoms (the diseases of a body part, for the body map),
 *   shoppingcart/cartkey, shoppingcart/add, shoppingcart/cartnum, address/addressList,
 *   address/editAddress, address/deleteAddress, order/center/orderList, mobile/config/consoleConfig,
 *   promotion/drugFission/batchGenerateFissionEnvelope, mobile/version/getAPPVersionInfo,
 *   mobile/startuppage/getStartupPage, mobile/device/addDeviceInfo,
 *   mobile/logCollect/clientLogCollect (client error logs, clientLogs()). The sign is checked the way
 *   the client makes it (MD5 of the sorted name=value pairs joined by '&' plus the key); a wrong sign
 *   answers 000000000003, a timestamp off by more than five minutes 000000000004.
 * - The central facade (/centralmobile/servlet/CentralMobileFacadeServlet, methodName and methodBody):
 *   addProduct, getSessionCart, delProduct, submitOrderEx (an order is made from the cart).
 * - The guide's paths (home floors and recommendations, categories, search/prod with its filters,
 *   brands and questions, the product page's parts and its description pages) are answered by
 *   GuideApi from guide.json.
 * - Statistics: a form POST to "/" is recorded (statistics()).
 * - Files (H5 packages): GET /files/<name> serves what putFile stored.
 * - The consult/pharmacy/shop section (com.zaltavan.module), from module.json: the shop, group-buying
 *   and login hosts' mobile.php?ac=... (MallApi, JSON with "result"/"msg"/"data"), the pharmacy's
 *   facade calls whose methodBody is an XML object-array (FacadeXml, XML answers), and the consult,
 *   health search, version file and feedback services (ConsultApi, XML answers).
 * - Photo-buy (mobile/paizhaogou/*): uploads kept in a history and read for a bar or QR code (PhotoBuy).
 * - Signing a device out (mobile/device/logout drops the device registered with its push client id), the
 *   login screen's SMS code (yywpassport/customer/sendsms, read back with smsSentTo) and signing in with
 *   it, which registers a new phone first (AccountApi).
 * - The payment SDK demo's order call at the payment gateway (ffastpay): order trace numbers (PayGateApi).
 * - The plugin board's permission check (map/sdk/plugin): unsigned or unregistered merchants refused (PluginBoardApi).
 * - The plugin board's plugin list (plugin/packageList.json), from pluginboard.json (PluginListApi).
 * - Medication reminders (remind/*): the reminder list, its changes, the push switch and the products' usage (RemindApi).
 * - Offline H5 packages (mobile/h5/queryH5Packages) and the home activity (mobile/home/activity), from
 *   app.json (DataApi).
 * - The older API (?method=...: address save, product compare, pay success, the account centre's
 *   figures), on the same addresses and orders (MethodApi).
 * - Coupons, favourites, browse history and bought products, from shopping.json (ShoppingApi).
 * - The product page's favourite star, questions and coupons, and activating a coupon (ProductUserApi).
 * - The cart screen's lines, a cart per user: list, update, remove, change series, pricing (CartLineApi).
 * - The signed-in account centre's figures, order counts and logistics, token refresh and logout, and
 *   the device's cart merged into the user's at sign-in (AccountCentreApi).
 * - The settlement screen's checkout of the cart lines and its order submission (CheckoutApi).
 * - Paying an order: its pay methods and the pay request of a channel, from cashier.json (CashierApi).
 * - A product's combos (product/v1/combo/getcombo and ?method=products.getcombo), from guide.json (Combos).
 * - The A/B tests the splash screen asks for (mobile/grayexpriment/getGrayExpCode), from experiments.json (GrayExperimentApi).
 * - Identity cards (customer/IdCardList, saveIdentityCardInfo, deleteIdCard), from idcards.json (IdCardApi).
 * - An order's detail, cancel, delete, logistics trace and product reviews (OrderCenterApi); past orders (PastOrders).
 * - The signed-in user's message box: order messages from the orders' events, read marks, deletions (MessageBoxApi).
 * - The remote app config url.json and the account centre's activity floors, from appdata.json (AppDataApi).
 * - Finding medicine by symptom: the symptom groups and a symptom's signs, from symptoms.json (SymptomApi).
 * - Registering a missing drug: the drug library's matches and the kept registrations, from drugs.json (DrugFeedbackApi).
 * - The product page's kinds (series, demand list, third-party sellers, out of stock) and sections (ProductKindsApi).
 * - The home pop-ups of the signed-in user (gift, coupons, red packets, the new-user gift tip), from homepopup.json (HomePopupApi).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {

    public static final String SETTING = "zaltavan.server";
    static final String SIGNATURE_ERROR = "000000000003";
    static final String TIMESTAMP_ERROR = "000000000004";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final JsonArray products;
    private final JsonArray addresses;
    private final JsonArray hotwords;
    private final JsonArray passportUsers;
    private final JsonArray diseases;
    private final JsonArray cart = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private final List<String> keywords = new ArrayList<>();
    private final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> clientLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    private final AtomicInteger ids = new AtomicInteger(100);
    private volatile String signKey = "";
    private final MallApi mall = new MallApi();
    private final ShoppingApi shopping = new ShoppingApi();
    private final ProductUserApi productUser = new ProductUserApi(shopping);
    private final GuideApi guide = new GuideApi(productUser);
    private final ProductKindsApi productKinds = new ProductKindsApi(guide);
    private final Combos combos = new Combos();
    private final GrayExperimentApi grayExperiments = new GrayExperimentApi();
    private final DataApi dataApi = new DataApi();
    private final MethodApi methods = new MethodApi();
    private final FacadeXml facadeXml = new FacadeXml();
    private final ConsultApi consult = new ConsultApi();
    private final PhotoBuy photoBuy = new PhotoBuy();
    private final RemindApi reminds = new RemindApi();
    private final CartLineApi cartLines = new CartLineApi();
    private final CheckoutApi checkout = new CheckoutApi(guide.products());
    private final AccountApi accounts = new AccountApi();
    private final JointLoginApi jointLogins = new JointLoginApi();
    private final PayGateApi payGate = new PayGateApi();
    private final PluginBoardApi pluginBoard = new PluginBoardApi();
    private final PluginListApi pluginList = new PluginListApi();
    private final CashierApi cashier = new CashierApi();
    private final IdCardApi idCards = new IdCardApi();
    private final OrderCenterApi orderCenter = new OrderCenterApi();
    private final AccountCentreApi accountCentre = new AccountCentreApi();
    private final AppDataApi appData = new AppDataApi();
    private final MessageBoxApi messageBox = new MessageBoxApi();
    private final SymptomApi symptoms = new SymptomApi();
    private final DrugFeedbackApi drugFeedback = new DrugFeedbackApi();
    private final HomePopupApi homePopups = new HomePopupApi();
    private final Sessions sessions;
    private final JsonObject appVersion;
    private final JsonArray startupPages;
    private final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<>());

    private ShopServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = ShopServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in == null ? dataFile() : in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        products = data.getAsJsonArray("products");
        addresses = data.getAsJsonArray("addresses");
        hotwords = data.getAsJsonArray("hotwords");
        passportUsers = data.getAsJsonArray("passportUsers");
        sessions = new Sessions(passportUsers);
        diseases = data.getAsJsonArray("diseases");
        appVersion = data.getAsJsonObject("appVersion");
        startupPages = data.getAsJsonArray("startupPages");
        PastOrders.addTo(orders);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static InputStream dataFile() throws IOException {
        return new java.io.FileInputStream("stubs/server/data.json");
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("server replacement did not start", e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("server replacement at " + server.baseUrl() + " (-D" + SETTING + "=" + server.baseUrl() + ")");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The key the server signs with; the client's key comes from mobile/getkey. */
    public void setSignKey(String key) {
        signKey = key == null ? "" : key;
    }

    /** Paths requested so far, in order. */
    /** The SMS code last sent to the phone (what its owner would read), or null. */
    public String smsSentTo(String phone) {
        return accounts.smsSentTo(phone);
    }

    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Client error logs (failed images and pages) reported so far. */
    public List<Map<String, String>> clientLogs() {
        return new ArrayList<>(clientLogs);
    }

    /** Orders made at the payment gateway (ffastpay), in order. */
    public List<Map<String, String>> payGateOrders() {
        return payGate.orders();
    }

    public List<Map<String, String>> statistics() {
        return new ArrayList<>(statistics);
    }

    /** Feedback sent to the service centre, in order. */
    public List<Map<String, String>> feedback() {
        return new ArrayList<>(consult.feedback);
    }

    /** A doctor answers an asked question of the consult service. */
    public void answerQuestion(String questionId, String answer) {
        consult.answerQuestion(questionId, answer);
    }

    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** The cart screen's lines of a user (the token the app sends), as JSON. */
    public String cartLinesOf(String user) {
        return cartLines.cartOf(sessions.owner(user));
    }

    public synchronized String cartJson() {
        return cart.toString();
    }

    /** Product reviews added to orders so far (OrderCenterApi), each as JSON. */
    public List<String> reviews() {
        return orderCenter.reviews();
    }

    /** Drug registrations kept from the search feedback page (DrugFeedbackApi), in order. */
    public List<Map<String, String>> drugRegistrations() {
        return drugFeedback.registrations();
    }

    /** Pay requests made at the cashier (CashierApi), in order. */
    public List<Map<String, String>> payments() {
        return cashier.payments();
    }

    public synchronized String ordersJson() {
        return orders.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            calls.add(path);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            if (GuideApi.servesPage(path)) {
                String page = guide.page(path, products);
                send(exchange, page == null ? 404 : 200, page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            } else if (PluginListApi.serves(path)) {
                send(exchange, 200, pluginList.answer());
            } else if (path.endsWith(".json")) {
                // static files (the remote url.json): served when stored with putFile under their path
                byte[] file = files.get(path.substring(1));
                file = file != null ? file : appData.file(path.substring(1));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/json; charset=utf-8");
            } else if (parse(exchange.getRequestURI().getRawQuery()).containsKey("method")) {
                String method = parse(exchange.getRequestURI().getRawQuery()).get("method");
                synchronized (this) {
                    String own = shopping.method(method, params, products);
                    own = own != null ? own : checkout.method(method, params, products, addresses, orders, ids, shopping.couponsOf(null));
                    own = own != null ? own : combos.method(method, params, products);
                    send(exchange, 200, own != null ? own : methods.answer(method, params, products, addresses, orders, ids));
                }
            } else if (PayGateApi.serves(path)) {
                send(exchange, 200, payGate.answer(params).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else if (PluginBoardApi.serves(path)) {
                send(exchange, 200, pluginBoard.answer(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/")) {
                statistics.add(params);
                send(exchange, 200, "{\"code\":\"0\",\"msg\":\"ok\"}");
            } else if (ConsultApi.serves(path, params)) {
                send(exchange, 200, consult.answer(path, params).getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
            } else if (path.endsWith("mobile.php")) {
                send(exchange, 200, mall.answer(params));
            } else if (path.endsWith("CentralMobileFacadeServlet") && params.getOrDefault("methodBody", "").startsWith("<")) {
                byte[] xml = facadeXml.answer(params.get("methodName"), params.get("methodBody")).getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, xml, "text/xml; charset=utf-8");
            } else if (path.endsWith("paizhaogou/paiZhaoGouUpload") && type != null && type.startsWith("multipart/")) {
                String error = checkSign(params);
                send(exchange, 200, error != null ? answer(error, "signature check failed", null)
                        : answer("0", "", photoBuy.upload(type, body, baseUrl(), files, products, guide::product)));
            } else if (path.endsWith("CentralMobileFacadeServlet")) {
                send(exchange, 200, facade(params.get("methodName"), params.get("methodBody")));
            } else {
                send(exchange, 200, venus(path.substring(1), params, exchange.getRequestHeaders().getFirst("userToken")));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private String venus(String path, Map<String, String> params, String userToken) {
        // closesignature=yes: a call whose query the client does not sign (the identity card save)
        if (!path.equals("mobile/getkey") && !"yes".equals(params.get("closesignature"))) {
            String error = checkSign(params);
            if (error != null) {
                return answer(error, "signature check failed", null);
            }
        }
        // the signed-in user's gltoken travels as a header, outside the signed parameters (Sessions)
        if (userToken != null && !userToken.isEmpty()) {
            params.put("userToken", userToken);
        }
        synchronized (this) {
            switch (path) {
                case "mobile/getkey": {
                    JsonObject key = new JsonObject();
                    key.addProperty("ckey", "");
                    key.addProperty("stime", System.currentTimeMillis());
                    return answer("0", "", key);
                }
                case "yywpassport/appverifyswithch": {
                    // the login screen's extra check: 0 asks for neither an image code nor a captcha
                    JsonObject status = new JsonObject();
                    status.addProperty("verifySwtichStatus", 0);
                    JsonObject verify = new JsonObject();
                    verify.addProperty("statuscode", "200");
                    verify.add("data", status);
                    return answer("0", "", verify);
                }
                case "messagebox/business/getLogoutUnRead": {
                    // a signed-out device has no server messages; the box then lists what the device keeps
                    JsonObject unread = new JsonObject();
                    unread.add("messageList", new JsonArray());
                    return answer("0", "", unread);
                }
                case "xpassport/mobileJointLogin":
                    return answer("0", "", jointLogins.login(params, passportUsers, ids, this::passportLogin));
                case "yywpassport/customer/login":
                    return answer("0", "", params.containsKey("smscode")
                            ? accounts.smsLogin(params, passportUsers, ids, this::passportLogin) : passportLogin(params));
                case "search/suggest": {
                    JsonArray result = new JsonArray();
                    for (JsonObject p : find(params.get("keyword"))) {
                        JsonObject word = new JsonObject();
                        word.addProperty("word", p.get("productName").getAsString());
                        word.addProperty("resultCount", 1);
                        result.add(word);
                    }
                    return answer("0", "", result);
                }
                case "search/guess": {
                    // guesses from the saved search words, else the first products
                    List<JsonObject> guessed = new ArrayList<>();
                    for (String word : keywords) {
                        for (JsonObject p : find(word)) {
                            if (!guessed.contains(p)) {
                                guessed.add(p);
                            }
                        }
                    }
                    for (int i = 0; guessed.isEmpty() && i < Math.min(3, products.size()); i++) {
                        guessed.add(products.get(i).getAsJsonObject());
                    }
                    JsonArray items = new JsonArray();
                    for (JsonObject p : guessed) {
                        JsonObject item = new JsonObject();
                        item.addProperty("itemId", p.get("productId").getAsString());
                        item.addProperty("productName", p.get("productName").getAsString());
                        item.addProperty("recommendSort", items.size() + 1);
                        items.add(item);
                    }
                    JsonObject guess = new JsonObject();
                    guess.add("guessYouWantItems", items);
                    return answer("0", "", guess);
                }
                case "search/redirect":
                    // no keyword is set to lead to a page of its own: the search goes to the result list
                    return answer("0", "", new JsonObject());
                case "mobile/symptoms/querySymptomsRecommendProduct": {
                    // products whose name or category names a chosen symptom (or the category asked
                    // for); the match is the share of the symptoms a product meets, best first
                    List<String> symptoms = new ArrayList<>();
                    for (String symptom : params.getOrDefault("symptoms", "").split(",")) {
                        if (!symptom.trim().isEmpty()) {
                            symptoms.add(symptom.trim());
                        }
                    }
                    List<JsonObject> inCategory = find(params.get("categoryName"));
                    List<JsonObject> matched = new ArrayList<>();
                    Map<JsonObject, Integer> suitability = new LinkedHashMap<>();
                    for (JsonElement e : products) {
                        JsonObject p = e.getAsJsonObject();
                        int met = 0;
                        for (String symptom : symptoms) {
                            met += find(symptom).contains(p) ? 1 : 0;
                        }
                        if (met > 0 || inCategory.contains(p)) {
                            matched.add(p);
                            suitability.put(p, symptoms.isEmpty() ? 100 : 100 * met / symptoms.size());
                        }
                    }
                    matched.sort((a, b) -> suitability.get(b) - suitability.get(a));
                    int page = Math.max(1, parseInt(params.get("currentPage"), 1));
                    int size = Math.max(1, parseInt(params.get("pagesize"), 10));
                    JsonArray items = new JsonArray();
                    for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
                        JsonObject p = matched.get(i);
                        JsonObject item = new JsonObject();
                        item.addProperty("id", p.get("productId").getAsString());
                        item.addProperty("productNo", p.get("productId").getAsString());
                        item.addProperty("productname", p.get("productName").getAsString());
                        item.addProperty("mainimg1", "");
                        item.addProperty("originalprice", p.get("price").getAsDouble());
                        item.addProperty("recommendPrice", p.get("price").getAsDouble());
                        item.addProperty("suitability", String.valueOf(suitability.get(p)));
                        item.addProperty("stockCount", 100);
                        items.add(item);
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("recordcount", String.valueOf(matched.size()));
                    result.addProperty("pagecount", String.valueOf((matched.size() + size - 1) / size));
                    result.addProperty("currentpage", String.valueOf(page));
                    result.add("items", items);
                    return answer("0", "", result);
                }
                case "mobile/quickfindmed/getSymptoms": {
                    // the diseases of the tapped body parts (bodyIds, comma separated) for the
                    // figure's gender ("M"/"F"); a disease without a gender is for both
                    List<String> bodyIds = new ArrayList<>();
                    for (String bodyId : params.getOrDefault("bodyIds", "").split(",")) {
                        bodyIds.add(bodyId.trim());
                    }
                    JsonArray found = new JsonArray();
                    for (JsonElement e : diseases) {
                        JsonObject d = e.getAsJsonObject();
                        String gender = d.has("gender") ? d.get("gender").getAsString() : "";
                        if (bodyIds.contains(d.get("bodyId").getAsString())
                                && (gender.isEmpty() || gender.equals(params.get("gender")))) {
                            found.add(d);
                        }
                    }
                    JsonObject response = new JsonObject();
                    response.addProperty("status", 0);
                    response.addProperty("msg", "");
                    response.add("diseases", found);
                    JsonObject result = new JsonObject();
                    result.add("diseaseResponse", response);
                    return answer("0", "", result);
                }
                case "search/hotword":
                    return answer("0", "", hotwords);
                case "search/updateKeywords": {
                    // the search screen sends its whole history as a JSON array; deleteFlag "1" clears it
                    keywords.clear();
                    if (!"1".equals(params.get("deleteFlag"))) {
                        for (JsonElement word : JsonParser.parseString(params.getOrDefault("keywords", "[]")).getAsJsonArray()) {
                            keywords.add(word.getAsString());
                        }
                    }
                    return answer("0", "", null);
                }
                case "search/queryKeywords":
                    return answer("0", "", gson.toJsonTree(keywords));
                case "shoppingcart/cartkey": {
                    JsonObject key = new JsonObject();
                    key.addProperty("cartkey", "cart-" + ids.incrementAndGet());
                    return answer("0", "", key);
                }
                case "shoppingcart/add": {
                    if (params.containsKey("itemList")) {
                        // the cart managers send the items as [{"itemid", "itemtype", "itemcount"}]
                        for (JsonElement item : JsonParser.parseString(params.get("itemList")).getAsJsonArray()) {
                            addToCart(item.getAsJsonObject().get("itemid").getAsString(), item.getAsJsonObject().get("itemcount").getAsInt());
                        }
                    } else {
                        addToCart(params.getOrDefault("productId", params.get("itemId")), parseInt(params.get("amount"), 1));
                    }
                    JsonObject added = new JsonObject();
                    added.addProperty("cartNum", cartCount());
                    return answer("0", "", added);
                }
                case "shoppingcart/cartnum": {
                    JsonObject count = new JsonObject();
                    count.addProperty("totalItemCount", cartCount());
                    return answer("0", "", count);
                }
                case "address/addressList":
                    return answer("0", "", addresses);
                case "address/editAddress": {
                    JsonObject address = null;
                    for (JsonElement e : addresses) {
                        if (e.getAsJsonObject().get("addressId").getAsString().equals(params.get("addressId"))) {
                            address = e.getAsJsonObject();
                        }
                    }
                    if (address == null) {
                        int id = ids.incrementAndGet();
                        address = new JsonObject();
                        address.addProperty("addressId", String.valueOf(id));
                        address.addProperty("id", id);
                        addresses.add(address);
                    }
                    if ("1".equals(params.get("isDefault"))) {
                        // one default address: the saved one takes the mark from the others
                        for (JsonElement e : addresses) {
                            e.getAsJsonObject().addProperty("isDefault", 0);
                        }
                    }
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (!entry.getKey().equals("sign") && !entry.getKey().equals("timestamp") && !entry.getKey().equals("addressId")) {
                            address.addProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // "1": saved (the address list reloads on it)
                    return answer("0", "", new com.google.gson.JsonPrimitive("1"));
                }
                case "address/deleteAddress": {
                    for (int i = addresses.size() - 1; i >= 0; i--) {
                        if (addresses.get(i).getAsJsonObject().get("addressId").getAsString().equals(params.get("addressId"))) {
                            addresses.remove(i);
                        }
                    }
                    // "1": deleted (the address list reloads on it)
                    return answer("0", "", new com.google.gson.JsonPrimitive("1"));
                }
                case "mobile/version/getAPPVersionInfo":
                    // the newest release and the oldest one still served (data.json "appVersion")
                    return answer("0", "", appVersion);
                case "mobile/startuppage/getStartupPage": {
                    // the start-up pictures the loading screen shows (data.json "startupPages")
                    JsonObject page = new JsonObject();
                    page.add("startupinfo", startupPages);
                    page.addProperty("shenhe", false);
                    return answer("0", "", page);
                }
                case "mobile/device/addDeviceInfo":
                    devices.add(params);
                    return answer("0", "", null);
                case "mobile/logCollect/clientLogCollect":
                    clientLogs.add(params);
                    return answer("0", "", null);
                case "mobile/config/consoleConfig": {
                    // the console switches the pages ask for, each under its own key (ConfigVO)
                    JsonObject config = new JsonObject();
                    String key = params.getOrDefault("consoleKey", "");
                    if (key.equals("product_detail_share_type")) {
                        config.addProperty(key, 1040);
                    } else if (!key.isEmpty()) {
                        config.addProperty(key, key.equals("hegui_prescription_order_picshow_status") ? "1" : "2");
                    }
                    return answer("0", "", config);
                }
                case "promotion/drugFission/batchGenerateFissionEnvelope":
                    // no order of the list carries a share red envelope
                    return answer("0", "", new JsonArray());
                case "order/center/orderList":
                    return answer("0", "", orderList(params.get("orderstatus"), params.get("keyword")));
                case "mobile/paizhaogou/paiZhaoGouUpload":
                    return answer("0", "", photoBuy.submit(params.get("imageHistoryId"), files, products, guide::product));
                case "mobile/paizhaogou/queryPaiZhaoGouHistory":
                    return answer("0", "", photoBuy.history());
                case "mobile/paizhaogou/deletePaiZhaoGouHistory":
                    photoBuy.clear();
                    return answer("0", "", new com.google.gson.JsonPrimitive("ok"));
                default: {
                    if (CashierApi.serves(path)) {
                        JsonElement cashed = cashier.answer(path, params, orders);
                        return cashed != null ? answer("0", "", cashed) : answer("1", "no such order", null);
                    }
                    if (MessageBoxApi.serves(path)) {
                        JsonElement boxed = messageBox.answer(path, params, sessions.user(params), orders);
                        return boxed != null ? answer("0", "", boxed) : answer("1", "请先登录", null);
                    }
                    if (OrderCenterApi.serves(path)) {
                        JsonElement ordered = orderCenter.answer(path, params, orders, addresses);
                        return ordered != null ? answer("0", "", ordered) : answer("1", "no such order", null);
                    }
                    if (AccountCentreApi.serves(path)) {
                        JsonElement own = accountCentre.answer(path, params, sessions, orders, cart, cartLines, products, ids);
                        return own != null ? answer("0", "", own) : answer(AccountCentreApi.SIGNED_OUT, "登录已失效，请重新登录", null);
                    }
                    JsonElement card = idCards.answer(path, params, ids);
                    if (card != null) {
                        return answer("0", "", card);
                    }
                    JsonElement account = accounts.answer(path, params, devices);
                    if (account != null) {
                        return answer("0", "", account);
                    }
                    JsonElement own = dataApi.answer(path, params, baseUrl(), files);
                    if (own != null) {
                        return answer("0", "", own);
                    }
                    JsonElement cartLine = cartLines.answer(path, params, products, sessions);
                    if (cartLine != null) {
                        return answer("0", "", cartLine);
                    }
                    JsonElement shop = shopping.answer(path, params, products, sessions.user(params));
                    if (shop != null) {
                        return answer("0", "", shop);
                    }
                    JsonElement reminded = reminds.answer(path, params, products);
                    if (reminded != null) {
                        return answer("0", "", reminded);
                    }
                    JsonElement found = symptoms.answer(path, params, diseases);
                    found = found != null ? found : drugFeedback.answer(path, params);
                    if (found != null) {
                        return answer("0", "", found);
                    }
                    JsonElement experiments = grayExperiments.answer(path, params);
                    if (experiments != null) {
                        return answer("0", "", experiments);
                    }
                    JsonElement popup = homePopups.answer(path, params, sessions.user(params), shopping);
                    if (popup != null) {
                        return answer("0", "", popup);
                    }
                    JsonElement configured = appData.answer(path, params);
                    if (configured != null) {
                        return answer("0", "", configured);
                    }
                    JsonElement combo = combos.answer(path, params, products);
                    if (combo != null) {
                        return answer("0", "", combo);
                    }
                    String productUserAnswer = productUser.answer(path, params, products, sessions.user(params));
                    if (productUserAnswer != null) {
                        return productUserAnswer;
                    }
                    JsonElement kind = productKinds.answer(path, params, products, sessions);
                    if (kind != null) {
                        return answer("0", "", kind);
                    }
                    JsonElement guided = guide.answer(path, params, products, baseUrl());
                    return guided != null ? answer("0", "", guided) : answer("404", "no such service: " + path, null);
                }
            }
        }
    }

    private synchronized String facade(String method, String body) {
        JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject result = new JsonObject();
        if ("addProduct".equals(method)) {
            addToCart(text(request, "productId"), request.has("num") ? request.get("num").getAsInt() : 1);
            result.add("cart", cart);
        } else if ("getSessionCart".equals(method)) {
            result.add("cart", cart);
        } else if ("delProduct".equals(method)) {
            String id = text(request, "productId");
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (cart.get(i).getAsJsonObject().get("productId").getAsString().equals(id)) {
                    cart.remove(i);
                }
            }
            result.add("cart", cart);
        } else if ("submitOrderEx".equals(method)) {
            if (cart.size() == 0) {
                result.addProperty("rtn_code", "1");
                result.addProperty("rtn_msg", "cart is empty");
                return result.toString();
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", String.valueOf(ids.incrementAndGet()));
            double total = 0;
            for (JsonElement item : cart) {
                total += item.getAsJsonObject().get("price").getAsDouble() * item.getAsJsonObject().get("num").getAsInt();
            }
            order.add("items", cart.deepCopy());
            order.addProperty("total", Math.round(total * 100) / 100.0);
            order.addProperty("orderDate", java.time.LocalDateTime.now().format(OrderCenterApi.DATE));
            orders.add(order);
            while (cart.size() > 0) {
                cart.remove(0);
            }
            result.add("order", order);
        } else {
            result.addProperty("rtn_code", "404");
            result.addProperty("rtn_msg", "no such method: " + method);
            return result.toString();
        }
        result.addProperty("rtn_code", "0");
        return result.toString();
    }

    private void addToCart(String productId, int num) {
        JsonObject product = null;
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new IllegalArgumentException("no such product: " + productId);
        }
        for (JsonElement e : cart) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                e.getAsJsonObject().addProperty("num", e.getAsJsonObject().get("num").getAsInt() + num);
                return;
            }
        }
        JsonObject item = product.deepCopy();
        item.addProperty("num", num);
        cart.add(item);
    }

    /**
     * The orders as the order list reads them (OrderListBeanVO): one page, newest first, an unpaid
     * order can be paid or cancelled, each with its products in one package (whose receipt can be
     * confirmed while it is on its way). The status filter ("0" all, "1" unpaid, "4" to send, "2" to
     * receive, "3" to comment) is OrderCenterApi.listed. A keyword (the order search) keeps the orders with a product whose name holds it.
     */
    private JsonObject orderList(String status, String keyword) {
        JsonArray objects = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (!OrderCenterApi.listed(order, status)) {
                continue;
            }
            boolean found = keyword == null || keyword.isEmpty();
            for (JsonElement e : order.getAsJsonArray("items")) {
                found |= !found && e.getAsJsonObject().get("productName").getAsString().toLowerCase().contains(keyword.toLowerCase());
            }
            if (!found) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderId", order.get("orderId").getAsString());
            item.addProperty("allPrice", order.get("total").getAsString());
            item.addProperty("payPrice", order.get("total").getAsDouble());
            item.addProperty("orderStatus", "1");
            item.addProperty("payStatus", "0");
            item.addProperty("orderStateDescription", "待付款");
            item.addProperty("canGoPay", true);
            item.addProperty("canCancelOrder", true);
            OrderCenterApi.listState(order, item);
            JsonArray products = new JsonArray();
            int count = 0;
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject product = new JsonObject();
                product.addProperty("productID", line.get("productId").getAsString());
                product.addProperty("itemId", line.get("productId").getAsString());
                product.addProperty("productDescription", line.get("productName").getAsString());
                product.addProperty("productPrice", line.get("price").getAsDouble());
                product.addProperty("productCount", line.get("num").getAsInt());
                count += line.get("num").getAsInt();
                products.add(product);
            }
            item.add("productObjects", products);
            item.addProperty("totalProductCount", String.valueOf(count));
            // the whole order ships as one package
            JsonObject pack = new JsonObject();
            pack.addProperty("firstLevelOrderID", order.get("orderId").getAsString());
            pack.addProperty("splitOrderID", order.get("orderId").getAsString() + "01");
            pack.addProperty("packageName", "包裹1");
            pack.addProperty("packageCount", count);
            pack.addProperty("canConfirmReceipt", OrderCenterApi.onItsWay(order));
            pack.add("productObjects", products.deepCopy());
            JsonArray packages = new JsonArray();
            packages.add(pack);
            item.add("packageObjects", packages);
            item.addProperty("packageCount", 1);
            objects.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("currentPage", 1);
        list.addProperty("pageCount", 1);
        list.addProperty("pageSize", objects.size());
        list.addProperty("totalOrderCount", objects.size());
        list.add("orderObjects", objects);
        return list;
    }

    private int cartCount() {
        int count = 0;
        for (JsonElement e : cart) {
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        return count;
    }

    private List<JsonObject> find(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (!word.isEmpty() && (p.get("productName").getAsString().toLowerCase().contains(word)
                    || p.get("category").getAsString().toLowerCase().contains(word))) {
                found.add(p);
            }
        }
        return found;
    }

    private String checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        String timestamp = params.get("timestamp");
        if (sign == null || timestamp == null) {
            return SIGNATURE_ERROR;
        }
        try {
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) > 300) {
                return TIMESTAMP_ERROR;
            }
        } catch (NumberFormatException e) {
            return TIMESTAMP_ERROR;
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        plain.append(signKey);
        return md5(plain.toString()).equals(sign) ? null : SIGNATURE_ERROR;
    }

    /**
     * Account-and-password login of the passport: a known account gets its session tokens and
     * customer record (statuscode 200), anything else statuscode 400 with the reason.
     */
    private JsonObject passportLogin(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        for (JsonElement e : passportUsers) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(params.get("username"))
                    && u.get("password").getAsString().equals(params.get("password"))) {
                String session = u.get("userId").getAsString() + "-" + ids.incrementAndGet();
                sessions.signIn(u, "gl-" + session, "token-" + session);
                JsonObject ecUserInfo = new JsonObject();
                ecUserInfo.addProperty("gltoken", "gl-" + session);
                ecUserInfo.addProperty("yz_token", "yz_" + session);
                // the user's new-user gift tip setting (xpassport/updateUserSet, HomePopupApi)
                ecUserInfo.addProperty("tan_status", u.has("tan_status") ? u.get("tan_status").getAsString() : "0");
                JsonObject customer = new JsonObject();
                customer.addProperty("userId", u.get("userId").getAsString());
                customer.addProperty("ecUserId", u.get("ecUserId").getAsInt());
                customer.addProperty("nickName", u.get("nickName").getAsString());
                customer.addProperty("loginMobile", u.get("mobile").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("result", 1);
                user.addProperty("token", "token-" + session);
                user.add("customer", customer);
                JsonObject data = new JsonObject();
                data.add("ecUserInfo", ecUserInfo);
                data.add("user", user);
                reply.addProperty("statuscode", "200");
                reply.add("data", data);
                return reply;
            }
        }
        reply.addProperty("statuscode", "400");
        reply.addProperty("description", "用户名或密码错误");
        return reply;
    }

    static String answer(String code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rtn_code", code);
        answer.addProperty("rtn_msg", message);
        answer.addProperty("rtn_tip", code.equals("0") ? "" : message);
        answer.addProperty("rtn_ftype", "0");
        if (data != null) {
            answer.add("data", data);
        } else {
            answer.addProperty("data", "");
        }
        return answer.toString();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
