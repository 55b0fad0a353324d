package server;

/*
 * Server replacement, guide part: the home floors and recommendations, the category guide, the
 * search result list (keyword, category, brand, dosage, price and vendor filters, sorting, paging)
 * and a scanned code's (search/scancode: the products whose data.json barcode is the code),
 * its filters, brands and questions, and the product page (its base info, description, promotions,
 * questions and comments, the comment tab's pages by rating level, its recommendations and brand
 * area) with the description page it links (GET product/describe/<id>.html, page()). Data from
 * guide.json, products joined with data.json's by id; the questions, a base info's favourite and coupon
 * marks from ProductUserApi.
 * Answers are the "data" of a Venus answer; null for a path that is not the guide's.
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
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class GuideApi {

    private final JsonObject data;
    private final ProductUserApi productUser;

    GuideApi(ProductUserApi productUser) {
        this.productUser = productUser;
        try (InputStream in = GuideApi.class.getResourceAsStream("guide.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/guide.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("guide.json", e);
        }
    }

    /** guide.json's products by id: brand, stock, vendor type (1 the shop's own), ... */
    JsonObject products() {
        return data.getAsJsonObject("products");
    }

    JsonElement answer(String path, Map<String, String> p, JsonArray products, String baseUrl) {
        switch (path) {
            case "mobile/homepage/getNewlayermodel":
                return floors(number(p.get("pageNo"), 1), number(p.get("pageSize"), 10));
            case "mobile/homepage/getHomeRecByBI":
                return recommendations(products, number(p.get("currentPage"), 1), number(p.get("pagesize"), 10));
            case "mobile/category/getItemFirstCategory":
                return firstCategories();
            case "mobile/category/getItemSecondCategory":
                return secondCategories(number(p.get("fatherid"), -1));
            case "search/prod":
                return search(p, products);
            case "search/scancode": {
                Map<String, String> paging = new TreeMap<>(p);
                return search(paging, barcoded(products, paging.remove("keyword")));
            }
            case "search/filter":
                return filters(match(p, products));
            case "search/brandattr":
                return brandsAndAttributes(match(p, products));
            case "search/answer/prod":
                return questions(p.get("keyword"), products);
            case "mobile/productDetail/getProductBaseInfo":
                return productDetail(byId(products, p.get("itemcode")));
            case "product/v1/describe/getdescribe":
                return productDescription(byId(products, p.get("itemid")), baseUrl);
            case "mobile/productDetail/getProductBaseInfoNewTcProm":
                return productPromotions(byId(products, p.get("itemcode")));
            case "mobile/productDetail/getProductBaseInfoNewCMTS":
                return productDiscussion(byId(products, p.get("itemcode")));
            case "mobile/product/getInStock":
                return stock(p.getOrDefault("productnos", ""));
            case "mobile/productDetail/getProductReview":
                return reviews(p.get("pId"), p.getOrDefault("category", "ALL"), number(p.get("pageId"), 1), number(p.get("pageSize"), 20));
            case "mobile/productDetail/productDetailsRecommendNew":
                return recommendations(products, byId(products, p.get("itemId")), p.get("requestType"));
            case "bi/recsys/behavior": {
                JsonArray all = new JsonArray();
                for (JsonElement e : products) {
                    all.add(product(e.getAsJsonObject()));
                }
                return all;
            }
            default:
                return null;
        }
    }

    private JsonObject floors(int pageNo, int pageSize) {
        JsonArray all = data.getAsJsonArray("floors");
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.addProperty("currentPageNo", pageNo);
        page.add("floors", slice(all, pageNo, pageSize));
        // the home activities (search box words and the like) come with the first page only
        page.add("homeActivity", pageNo == 1 ? data.getAsJsonArray("homeActivity") : new JsonArray());
        return page;
    }

    private JsonObject recommendations(JsonArray products, int page, int pageSize) {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            JsonObject p = byId(products, id.getAsString());
            if (p != null) {
                JsonObject item = new JsonObject();
                item.addProperty("itemId", Integer.parseInt(p.get("productId").getAsString()));
                item.addProperty("productName", p.get("productName").getAsString());
                item.addProperty("productSellingPrice", p.get("price").getAsDouble());
                item.addProperty("productOriginalPrice", p.get("price").getAsDouble());
                item.addProperty("img", "");
                item.addProperty("contentType", 1);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currentpage", page);
        answer.addProperty("recordcount", list.size());
        answer.addProperty("pagecount", (list.size() + pageSize - 1) / pageSize);
        answer.addProperty("recommenName", "Recommended for you");
        answer.add("productList", slice(list, page, pageSize));
        return answer;
    }

    private JsonObject firstCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            c.add("id", e.getAsJsonObject().get("id"));
            c.add("name", e.getAsJsonObject().get("name"));
            list.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryList", list);
        return answer;
    }

    private JsonObject secondCategories(int fatherId) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == fatherId) {
                answer.add("categoryBanners", c.get("banners"));
                answer.add("categoryinfo", c.get("children"));
            }
        }
        return answer;
    }

    /** The products that the keyword, category and filters of the request select, unsorted. */
    private List<JsonObject> match(Map<String, String> p, JsonArray products) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
        Set<String> brands = ids(p.get("brands"));
        Set<String> dosages = ids(p.get("attrfilter"));
        double priceStart = decimal(p.get("pricestart"), 0);
        double priceEnd = decimal(p.get("priceend"), Double.MAX_VALUE);
        boolean selfOnly = "1".equals(p.get("venderid"));
        JsonObject extras = data.getAsJsonObject("products");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            JsonObject extra = extras.getAsJsonObject(product.get("productId").getAsString());
            String text = (product.get("productName").getAsString() + " " + product.get("category").getAsString()
                    + " " + (extra == null ? "" : extra.get("brandName").getAsString())).toLowerCase();
            if (!keyword.isEmpty() && !containsAllWords(text, keyword)) {
                continue;
            }
            double price = product.get("price").getAsDouble();
            if (price < priceStart || price > priceEnd) {
                continue;
            }
            if (!brands.isEmpty() && (extra == null || !brands.contains(extra.get("brandId").getAsString()))) {
                continue;
            }
            if (!dosages.isEmpty() && (extra == null || !dosages.contains(extra.get("dosage").getAsString()))) {
                continue;
            }
            if (selfOnly && (extra == null || extra.get("venderType").getAsInt() != 1)) {
                continue;
            }
            found.add(product);
        }
        return found;
    }

    private JsonObject search(Map<String, String> p, JsonArray products) {
        List<JsonObject> found = match(p, products);
        JsonObject extras = data.getAsJsonObject("products");
        Comparator<JsonObject> order = null;
        switch (number(p.get("sort"), 0)) {
            case 1: // newest first
                order = Comparator.comparing((JsonObject o) -> o.get("productId").getAsString()).reversed();
                break;
            case 2: // price, low to high
                order = Comparator.comparingDouble(o -> o.get("price").getAsDouble());
                break;
            case 3: // most comments first
                order = Comparator.comparingInt((JsonObject o) -> extraInt(extras, o, "comments")).reversed();
                break;
            case 4: // best sellers first
                order = Comparator.comparingInt((JsonObject o) -> extraInt(extras, o, "sales")).reversed();
                break;
            case 5: // price, high to low
                order = Comparator.comparingDouble((JsonObject o) -> o.get("price").getAsDouble()).reversed();
                break;
            default:
                break;
        }
        if (order != null) {
            found.sort(order);
        }
        int pageSize = number(p.get("pagesize"), 10);
        int pageIndex = number(p.get("pageindex"), 1);
        JsonArray hits = new JsonArray();
        for (JsonObject product : found) {
            hits.add(product(product));
        }
        JsonObject answer = new JsonObject();
        answer.add("hits", slice(hits, pageIndex, pageSize));
        answer.addProperty("totalCount", found.size());
        answer.addProperty("pageCount", (found.size() + pageSize - 1) / pageSize);
        answer.addProperty("currentPage", pageIndex);
        answer.addProperty("searchKey", p.getOrDefault("keyword", ""));
        // 1: products found; 4: none, the list shows recommendations instead
        answer.addProperty("resultType", found.isEmpty() ? 4 : 1);
        return answer;
    }

    private JsonObject filters(List<JsonObject> found) {
        JsonObject answer = new JsonObject();
        answer.add("brands", attributes("brands", "brandId", found, 1));
        answer.add("dosageformFilters", attributes("dosages", "dosage", found, 2));
        answer.add("promotionFilters", new JsonArray());
        return answer;
    }

    private JsonObject brandsAndAttributes(List<JsonObject> found) {
        JsonObject groups = new JsonObject();
        Map<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonElement brand : attributes("brands", "brandId", found, 1)) {
            String letter = brand.getAsJsonObject().get("name").getAsString().substring(0, 1).toUpperCase();
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(brand);
        }
        byLetter.forEach(groups::add);
        // the attributes come as groups of values; the dosage form's group is named "剂型"
        JsonObject dosage = new JsonObject();
        dosage.addProperty("name", "剂型");
        dosage.addProperty("id", 2);
        dosage.add("attrValues", attributes("dosages", "dosage", found, 2));
        JsonArray attributes = new JsonArray();
        attributes.add(dosage);
        JsonObject answer = new JsonObject();
        answer.add("attributes", attributes);
        answer.add("brandGroup", groups);
        return answer;
    }

    /** The entries of a guide.json list that at least one found product refers to by the given field. */
    private JsonArray attributes(String list, String field, List<JsonObject> found, int parentId) {
        JsonObject extras = data.getAsJsonObject("products");
        Set<Integer> used = new HashSet<>();
        for (JsonObject product : found) {
            used.add(extraInt(extras, product, field));
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (used.contains(e.getAsJsonObject().get("id").getAsInt())) {
                JsonObject attr = e.getAsJsonObject().deepCopy();
                attr.addProperty("parentId", parentId);
                answer.add(attr);
            }
        }
        return answer;
    }

    private JsonObject questions(String keyword, JsonArray products) {
        Map<String, String> byKeyword = new java.util.HashMap<>();
        byKeyword.put("keyword", keyword == null ? "" : keyword);
        List<JsonObject> found = match(byKeyword, products);
        JsonArray hits = new JsonArray();
        for (JsonObject product : found) {
            String id = product.get("productId").getAsString();
            JsonArray questions = new JsonArray();
            for (JsonObject q : productUser.questionsOf(id)) {
                JsonObject question = new JsonObject();
                question.addProperty("itemId", Integer.parseInt(id));
                question.add("questionContent", q.get("questionContent"));
                JsonObject answer = new JsonObject();
                answer.add("answerContent", q.get("answerContent"));
                JsonArray answers = new JsonArray();
                answers.add(answer);
                question.add("answerList", answers);
                questions.add(question);
            }
            if (questions.size() > 0) {
                JsonObject hit = new JsonObject();
                hit.addProperty("itemId", id);
                hit.add("shortName", data.getAsJsonObject("products").getAsJsonObject(id).get("shortName"));
                hit.addProperty("img", "");
                hit.add("drugQuestions", questions);
                hits.add(hit);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("hits", hits);
        return answer;
    }

    /** A product as the search result list reads it. */
    JsonObject product(JsonObject p) {
        String id = p.get("productId").getAsString();
        JsonObject extra = data.getAsJsonObject("products").getAsJsonObject(id);
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("itemId", id);
        product.add("name", p.get("productName"));
        product.add("price", p.get("price"));
        product.addProperty("img", "");
        product.addProperty("venderType", -1);
        if (extra != null) {
            product.add("shortName", extra.get("shortName"));
            product.add("brandId", extra.get("brandId"));
            product.add("brandName", extra.get("brandName"));
            product.add("norms", extra.get("norms"));
            product.add("venderType", extra.get("venderType"));
        }
        return product;
    }

    /**
     * The product page's base info (NewProductDetailOriginalVo), with the product's kind
     * (ProductKindsApi.describe); an unknown item code answers businessCode 1, which the page takes for "no such
     * product".
     */
    private JsonObject productDetail(JsonObject p) {
        JsonObject detail = new JsonObject();
        if (p == null) {
            detail.addProperty("businessCode", 1);
            return detail;
        }
        JsonObject info = new JsonObject();
        info.add("id", p.get("productId"));
        info.add("itemid", p.get("productId"));
        info.add("productno", p.get("productId"));
        info.add("productname", p.get("productName"));
        info.addProperty("name", ""); // the sale label's picture (ProductDetailInfo.name): an ordinary product has none
        info.add("originalprice", p.get("price"));
        info.add("catalogid", p.get("category"));
        info.addProperty("selltype", "1"); // an ordinary sale: the page books ahead for "3"
        info.addProperty("limitcount", 99);
        info.addProperty("materialtype", ""); // an ordinary product: "ZZP" and "TCP" are kinds the page treats apart
        JsonObject extra = data.getAsJsonObject("products").getAsJsonObject(p.get("productId").getAsString());
        // the seller (1 the shop itself, as search/prod's venderid filter) and the picture a favourite keeps
        info.addProperty("venderid", extra != null && extra.get("venderType").getAsInt() == 1 ? "1" : "0");
        info.addProperty("mainimg3", "");
        detail.add("product_info", info);
        productUser.markBaseInfo(detail, p);
        detail.addProperty("businessCode", 0);
        ProductKindsApi.describe(p.get("productId").getAsString(), extra, info, detail); // status, seller, kind
        if (extra != null) {
            detail.add("supplier", extra.get("brandName")); // the maker the page names under the price
        }
        // the product's one picture (no art: an empty address), which the gallery and the question screen show
        JsonObject picture = new JsonObject();
        picture.add("productid", p.get("productId"));
        picture.add("productname", p.get("productName"));
        picture.addProperty("image1", "");
        picture.addProperty("ifimg", 1);
        JsonArray pictures = new JsonArray();
        pictures.add(picture);
        detail.add("product_picture", pictures);
        detail.add("service_list", new JsonArray());
        return detail;
    }

    /**
     * The product page's description (ProductDescVO): its text, the address of its description page
     * (page) and a specification group of brand and size.
     */
    private JsonObject productDescription(JsonObject p, String baseUrl) {
        JsonObject description = new JsonObject();
        if (p == null) {
            return description;
        }
        JsonObject extra = data.getAsJsonObject("products").getAsJsonObject(p.get("productId").getAsString());
        description.addProperty("product_desc", descriptionHtml(p, extra));
        description.addProperty("product_desc_url", baseUrl + "product/describe/" + p.get("productId").getAsString() + ".html");
        description.addProperty("instructions", "");
        description.addProperty("specificationParams", "");
        JsonArray values = new JsonArray();
        if (extra != null) {
            for (String[] field : new String[][]{{"Brand", "brandName"}, {"Size", "norms"}}) {
                JsonObject value = new JsonObject();
                value.addProperty("displayName", field[0]);
                value.add("displayValue", extra.get(field[1]));
                values.add(value);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "Specification");
        group.add("groupValue", values);
        JsonArray groups = new JsonArray();
        groups.add(group);
        description.add("newSpecification", groups);
        return description;
    }

    static boolean servesPage(String path) {
        return path.startsWith("/product/describe/") && path.endsWith(".html");
    }

    /** The description page of a product (/product/describe/<id>.html), null for an unknown one. */
    String page(String path, JsonArray products) {
        String id = path.substring("/product/describe/".length(), path.length() - ".html".length());
        JsonObject p = byId(products, id);
        if (p == null) {
            return null;
        }
        return "<html><body>" + descriptionHtml(p, data.getAsJsonObject("products").getAsJsonObject(id)) + "</body></html>";
    }

    private static String descriptionHtml(JsonObject p, JsonObject extra) {
        return "<p>" + p.get("productName").getAsString() + "</p>"
                + (extra == null ? "" : "<p>" + extra.get("brandName").getAsString() + ", " + extra.get("norms").getAsString() + "</p>");
    }

    /**
     * The product page's promotions (NewProductDetailActVo): the main attribute is the size, and the
     * product's promotions of guide.json are on (is_fulloff an amount off, is_fullgift a gift, ...), and
     * is_combo for a product with a combo.
     */
    private JsonObject productPromotions(JsonObject p) {
        JsonObject promotions = new JsonObject();
        JsonObject extra = p == null ? null : data.getAsJsonObject("products").getAsJsonObject(p.get("productId").getAsString());
        if (extra != null) {
            promotions.add("main_attr", extra.get("norms"));
            if (extra.has("promotions")) {
                for (JsonElement flag : extra.getAsJsonArray("promotions")) {
                    promotions.addProperty(flag.getAsString(), true);
                }
            }
            // a product sold in a combo (Combos) has the page show its package row
            promotions.addProperty("is_combo", extra.has("combo"));
            ProductKindsApi.series(p.get("productId").getAsString(), promotions);
        }
        return promotions;
    }

    /** The product page's comment count and first question with its answer (NewProductDetailDiscussVo). */
    private JsonObject productDiscussion(JsonObject p) {
        JsonObject discussion = new JsonObject();
        if (p == null) {
            return discussion;
        }
        String id = p.get("productId").getAsString();
        JsonObject extra = data.getAsJsonObject("products").getAsJsonObject(id);
        discussion.addProperty("usergradecount", extra == null ? 0 : extra.get("comments").getAsInt());
        for (JsonObject question : productUser.questionsOf(id)) {
            if (question.has("answerContent")) {
                JsonObject answer = new JsonObject();
                answer.add("content", question.get("answerContent"));
                JsonArray answers = new JsonArray();
                answers.add(answer);
                JsonObject first = new JsonObject();
                first.add("content", question.get("questionContent"));
                first.add("answer_list", answers);
                discussion.add("first_question", first);
                break;
            }
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : comments(id, "ALL")) {
            JsonObject comment = new JsonObject();
            comment.add("userName", c.get("userName"));
            comment.add("content", c.get("content"));
            comment.add("grade", c.get("grade"));
            comment.add("releaseDate", c.get("date"));
            comment.add("isVip", c.get("isVip"));
            comments.add(comment);
        }
        discussion.add("comment_list", comments);
        return discussion;
    }

    /** The comments of guide.json on a product, newest first, of a rating level: GOOD 4-5, MIDDLE 3, POOR 1-2. */
    private List<JsonObject> comments(String itemId, String level) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            int grade = c.get("grade").getAsInt();
            boolean inLevel = level.equals("GOOD") ? grade >= 4 : level.equals("MIDDLE") ? grade == 3
                    : level.equals("POOR") ? grade <= 2 : true;
            if (c.get("itemId").getAsString().equals(itemId) && inLevel) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> c.get("date").getAsString()).reversed());
        return found;
    }

    /** The comment tab's page (NewProductCommentVo): the counts of each level and a page of the level asked for. */
    private JsonObject reviews(String itemId, String level, int page, int pageSize) {
        JsonObject review = new JsonObject();
        review.addProperty("allCount", comments(itemId, "ALL").size());
        review.addProperty("goodCount", comments(itemId, "GOOD").size());
        review.addProperty("middleCount", comments(itemId, "MIDDLE").size());
        review.addProperty("poorCount", comments(itemId, "POOR").size());
        JsonArray details = new JsonArray();
        for (JsonObject c : comments(itemId, level)) {
            JsonObject comment = new JsonObject();
            comment.add("username", c.get("userName"));
            comment.add("content", c.get("content"));
            comment.add("productGrade", c.get("grade"));
            comment.add("postdate", c.get("date"));
            comment.add("isVip", c.get("isVip"));
            details.add(comment);
        }
        review.add("details", slice(details, page, pageSize));
        JsonObject answer = new JsonObject();
        answer.add("review", review);
        return answer;
    }

    /**
     * The product page's recommendations (NewProductRecommendVo): requestType 2 the other products of
     * its brand (the brand area), else the others best sellers first, its own category's before the rest.
     */
    private JsonObject recommendations(JsonArray products, JsonObject product, String requestType) {
        JsonObject extras = data.getAsJsonObject("products");
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject other = e.getAsJsonObject();
            if (product == null || other.get("productId").getAsString().equals(product.get("productId").getAsString())) {
                continue;
            }
            if ("2".equals(requestType) && extraInt(extras, other, "brandId") != extraInt(extras, product, "brandId")) {
                continue;
            }
            others.add(other);
        }
        String category = product == null ? "" : product.get("category").getAsString();
        others.sort(Comparator.comparing((JsonObject o) -> !o.get("category").getAsString().equals(category))
                .thenComparing(Comparator.comparingInt((JsonObject o) -> extraInt(extras, o, "sales")).reversed()));
        JsonArray items = new JsonArray();
        for (JsonObject other : others) {
            JsonObject item = new JsonObject();
            item.add("id", other.get("productId"));
            item.add("name", other.get("productName"));
            item.addProperty("imgUrl", "");
            item.addProperty("price", other.get("price").getAsString());
            item.addProperty("marketPrice", other.get("price").getAsString());
            item.addProperty("stock", extraInt(extras, other, "stock"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("itemList", items);
        return answer;
    }

    /** The product of the id, or null. */
    static JsonObject byId(JsonArray products, String id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The products whose barcode is the code: none for an unknown code. */
    private static JsonArray barcoded(JsonArray products, String code) {
        JsonArray found = new JsonArray();
        for (JsonElement e : products) {
            JsonElement barcode = e.getAsJsonObject().get("barcode");
            if (barcode != null && barcode.getAsString().equals(code)) {
                found.add(e);
            }
        }
        return found;
    }

    private static int extraInt(JsonObject extras, JsonObject product, String field) {
        JsonObject extra = extras.getAsJsonObject(product.get("productId").getAsString());
        return extra == null ? 0 : extra.get(field).getAsInt();
    }

    private static boolean containsAllWords(String text, String keyword) {
        for (String word : keyword.split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Each asked product's stock as "productNo_category_count", the count from guide.json's "stock". */
    private JsonObject stock(String productNos) {
        JsonArray entries = new JsonArray();
        for (String no : productNos.split(",")) {
            JsonObject extra = data.getAsJsonObject("products").getAsJsonObject(no);
            if (extra != null) {
                entries.add(no + "_0_" + extra.get("stock").getAsInt());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("stock_info", entries);
        return answer;
    }

    /** Page pageNo (from 1) of pageSize entries; an empty array past the end. */
    private static JsonArray slice(JsonArray all, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static Set<String> ids(String commaSeparated) {
        Set<String> ids = new HashSet<>();
        if (commaSeparated != null && !commaSeparated.trim().isEmpty()) {
            ids.addAll(Arrays.asList(commaSeparated.split(",")));
        }
        return ids;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double decimal(String value, double fallback) {
        try {
            return value == null || value.trim().isEmpty() ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
