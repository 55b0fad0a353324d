/*
 * Builds a RecommendCache of selectable attribute values, and the SKUs behind them, from a
 * response's "data" object. buildAttributes runs three steps in a fixed order. parseMainAttrs
 * lists the attribute keys in historyKeywords, parseMainAttrValues creates an empty
 * categoryProducts list for every value of each key, and parseSkus files each in-stock SKU under
 * those of its values that already have a list. The order matters because parseSkus only adds to
 * lists the earlier step created. With exactly one key, markSelectable then flags each value by
 * whether any in-stock SKU uses it.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.OrderData;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.RecommendCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuAttributeParser extends BaseParser {

    /**
     * Each value placeholder gets page index 0 when its categoryProducts list holds at least one
     * SKU, and -1 otherwise. For example, values "red,blue" with an in-stock SKU only for "red"
     * give 0 and -1.
     */
    private void markSelectable(RecommendCache recommend) {

        List<OrderData> items = recommend.searchProducts.get(recommend.historyKeywords
                .get(0));
        if (items == null) {
            return;
        }

        for (OrderData item : items) {
            ArrayList<OrderData> skus = recommend.categoryProducts.get(item.getDeliveryTime());

            if (skus.size() > 0) {
                item.setPageIndex(0);
            } else {
                item.setPageIndex(-1);

            }
        }
    }

    private void parseSkus(RecommendCache recommend, JSONObject result) {
        JSONArray arr = result.optJSONArray("data_source");

        if (arr != null && arr.length() > 0) {

            int len = arr.length();
            for (int i = 0; i < len; i++) {
                JSONObject sku = arr.optJSONObject(i);

                OrderData product = new OrderData();

                product.setOrderNo(sku.optString("itemid"));
                // The stock count is stored through setPageCount, and that value decides below
                // whether the SKU counts as in stock.
                product.setPageCount(sku.optInt("stock"));

                product.setReservedName(sku.optString("mainimg1"));

                product.setShopName(sku.optString("mainimg3"));

                product.setAmount(sku.optDouble("originalprice", 0));
                product.setStatus(sku.optString("giftMasterProductNo"));
                product.setInvoice(sku.optString("giftName"));
                product.setTotalCount(sku.optInt("giftType", 0));

                product.setAddress(sku.optString("pno"));
                product.setCouponCount(sku.optInt("quantity", 0));
                product.setRemark(sku.optString("seriesAttribute"));

                product.setReservedIndex(sku.optInt("takeCount", 0));

                String attribute = sku.optString("attribute");

                // Normalizing trims around each comma, so " red , L " becomes "red,L", the form
                // used for productMap keys and for the value lookups below.
                if (attribute != null) {
                    attribute = normalizeAttribute(attribute);
                }
                if (attribute != null) {
                    // productMap receives every SKU, in stock or not, and a later SKU with the
                    // same normalized attribute replaces an earlier one.
                    recommend.productMap.put(attribute, product);
                    String[] attributes = attribute.split(",");
                    product.setPayType(attribute);
                    if (product.getPageCount() > 0) {
                        // isFirst is cleared as soon as any SKU has positive stock.
                        recommend.isFirst = false;
                    }
                    ArrayList<String> itemIds = new ArrayList<String>();
                    for (int j = 0; j < attributes.length; j++) {
                        ArrayList<OrderData> catalog = recommend.categoryProducts
                                .get(attributes[j]);

                        // Only SKUs with stock above 0 are filed, and only under values that
                        // parseMainAttrValues created. itemIds collects those values, and
                        // setDeliveryTime ends up holding the last matching one.
                        if (product.getPageCount() > 0 && catalog != null) {
                            product.setDeliveryTime(attributes[j]);
                            catalog.add(product);
                            itemIds.add(attributes[j]);
                        }
                    }
                    product.setItemIds(itemIds);
                }
            }
        }

        // Running this only with exactly one key keeps markSelectable's historyKeywords.get(0)
        // lookup from running on an empty list or picking one of several keys.
        if (recommend.historyKeywords.size() == 1) {
            markSelectable(recommend);
        }
    }

    private void parseMainAttrValues(RecommendCache recommend, JSONObject result) {
        // 2. 解析main_attr_val
        JSONObject main_attr_vals = result.optJSONObject("main_attr_val");
        if (main_attr_vals != null && !"".equals(main_attr_vals)) {

            // For each key, the comma-separated string under main_attr_val is split and trimmed. A
            // key that is missing gives an empty string, which splits into one empty value. A
            // value repeated across keys gets a fresh empty list, replacing the earlier one.
            for (String key : recommend.historyKeywords) {
                String value = main_attr_vals.optString(key);

                String[] attr_vals = value.split(",");
                HashMap<String, String> searchAttrVals = new HashMap<String, String>();

                ArrayList<OrderData> searchProducts = new ArrayList<OrderData>();
                ArrayList<String> searchSuggestions = new ArrayList<String>();

                for (int i = 0; i < attr_vals.length; i++) {
                    OrderData product = new OrderData();
                    product.setDeliveryTime(attr_vals[i].trim());

                    ArrayList<OrderData> catalog = new ArrayList<OrderData>();

                    recommend.categoryProducts.put(attr_vals[i].trim(), catalog);

                    searchSuggestions.add(attr_vals[i].trim());
                    searchProducts.add(product);
                }
                recommend.searchProducts.put(key, searchProducts);
                recommend.suggestions.put(key, searchSuggestions);
            }
        }
    }

    /**
     * Keys are split on commas and trimmed, and an empty or absent main_attr adds nothing.
     */
    private void parseMainAttrs(RecommendCache recommend, JSONObject result) {
        // 1. 解析main_attr
        String main_attr = result.optString("main_attr");
        if (main_attr != null && !"".equals(main_attr)) {
            String[] attrs = main_attr.split(",");

            for (int i = 0; i < attrs.length; i++) {
                recommend.historyKeywords.add(attrs[i].trim());
            }
        }
    }

    /**
     * Returns the trimmed input when there is no comma. Otherwise it rebuilds the string with
     * every fragment trimmed and the final comma removed. Because split drops trailing empty
     * fragments, "a ,b," becomes "a,b".
     */
    private String normalizeAttribute(String attribute) {
        String value = attribute.trim();
        if (value.indexOf(",") >= 0) {
            String[] fragments = value.split(",");
            String result = "";
            for (String fragment : fragments) {
                result += fragment.trim() + ",";
            }
            value = result.substring(0, result.length() - 1);
        }
        return value;
    }

    @Override
    public void parseData(JSONObject json) {
        JSONObject result = json.optJSONObject("data");

        if (result == null) {
            return;
        }
        // The cache is stored as result.data whatever the code says.
        super.result.code = result.optInt("result");
        super.result.data = buildAttributes(result);
    }

    public RecommendCache buildAttributes(JSONObject result) {

        // A null input returns null without building a cache.
        if (result == null) {
            return null;
        }

        RecommendCache recommend = new RecommendCache();

        parseMainAttrs(recommend, result);

        parseMainAttrValues(recommend, result);

        parseSkus(recommend, result);

        return recommend;

    }
}
