/*
 * Reads the combo_info array of a response into a filtered list of ProductDetailVO combos, which
 * is stored as the inherited result.data. parseCombos calls parseProduct on each combo.
 * parseProduct reads the combo's fields and passes its "details" array to parseDetails, which
 * calls parseProduct again for each child. The hasUnavailable field carries a flag from
 * parseDetails back to the parseProduct call that started it, which then sets the combo's status
 * to 4 and clears the flag. parseCombos finally drops combos according to its display rules.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboParser extends BaseParser {

    /**
     * Holds the last parsed list; parseData overwrites it and also publishes it as result.data.
     */
    private List<ProductDetailVO> combos;
    /**
     * Set by parseDetails when any child has a status other than 8, then read and reset by the
     * enclosing parseProduct. It lives on the instance, so its value carries over between calls
     * until that reset runs.
     */
    private boolean hasUnavailable = false;

    /**
     * A null group yields an empty ProductDetailVO instead of null, so callers can read its fields
     * without a null check.
     */
    private ProductDetailVO parseProduct(JSONObject group) {
        ProductDetailVO priceGroup = new ProductDetailVO();
        if (group != null) {

            // When keys are absent the defaults differ by field: limitcount 0, moq 1 and
            // secondCatalogId -1.
            priceGroup.setLimitcount(group.optInt("limitcount", 0));
            priceGroup.setMoq(group.optInt("moq", 1));
            priceGroup.bigCatalogId = group.optInt("bigcatalogid");
            priceGroup.secondCatalogId = group.optInt("secondCatalogId", -1);
            priceGroup.brandId = group.optInt("brandid");
            priceGroup.brandName = group.optString("brandname");
            priceGroup.catalogId = group.optString("catalogid");
            priceGroup.catalogName = group.optString("catalogname");
            priceGroup.category = group.optString("category");

            priceGroup.city = group.optString("city");
            priceGroup.cityId = group.optInt("cityid");
            priceGroup.gift = group.optString("gift");
            priceGroup.id = group.optString("id", "");
            priceGroup.itemId = group.optString("itemid");
            priceGroup.mainImg1 = group.optString("mainimg1");
            priceGroup.mainImg2 = group.optString("mainimg2");
            priceGroup.mainImg3 = group.optString("mainimg3");
            priceGroup.mainImg4 = group.optString("mainimg4");
            priceGroup.mainImg5 = group.optString("mainimg5");
            priceGroup.mainImg6 = group.optString("mainimg6");

            priceGroup.materialType = group.optString("materialtype");
            priceGroup.moneyBack = group.optDouble("moneyback");
            priceGroup.name = group.optString("name");
            priceGroup.offShelves = group.optBoolean("offShelves");
            priceGroup.originalPrice = group.optDouble("originalprice");
            priceGroup.prescription = group.optInt("prescription");
            priceGroup.comboBuyType = group.optInt("comboBuyType");
            priceGroup.productName = group.optString("productname");
            priceGroup.productNo = group.optString("productno");
            priceGroup.recommendPrice = group.optDouble("recommendPrice");
            priceGroup.saleType = group.optInt("saletype");

            priceGroup.sellType = group.optString("selltype");
            priceGroup.showPic = group.optInt("showpic");
            priceGroup.setSpecialStatus(group.optInt("specialStatus"));
            priceGroup.status = group.optInt("status");
            priceGroup.userGradeCount = group.optInt("usergradecount");
            priceGroup.venderId = group.optString("venderid");
            priceGroup.weight = group.optDouble("weight");
            priceGroup.tcPriceNewPrice = group.optDouble("tc_price_new_price");
            priceGroup.tcPriceOldPrice = group.optDouble("tc_price_old_price");
            priceGroup.productCount = group.optInt("productCount");
            priceGroup.tcPriceStatus = group.optInt("tc_price_status");
            priceGroup.tcdDetailCount = group.optInt("tcd_detail_count");
            priceGroup.tcdDetailType = group.optInt("tcd_detail_type");
            priceGroup.tcdDetailStatus = group.optInt("tcd_detail_status");
            priceGroup.tcdDetailPrice = group.optDouble("tcd_detail_price");
            priceGroup.comboPrescriptionStatus = group.optString("comboPrescriptionStatus");
            priceGroup.drugLevel = group.optInt("drugLevel");

            JSONArray details;
            // getJSONArray throws when "details" is absent or not an array. The empty catch
            // absorbs this, so a product without details gets no comboProducts and leaves
            // hasUnavailable unchanged.
            try {
                details = group.getJSONArray("details");

                priceGroup.comboProducts = parseDetails(details);
                // 子单品有不成功状态，则不成功
                if (hasUnavailable) {
                    priceGroup.status = 4;
                }
                // Cleared after use so that the next combo starts from false.
                hasUnavailable = false;
            } catch (JSONException e) {
            }
        }
        return priceGroup;
    }

    private List<ProductDetailVO> parseCombos(JSONArray group) {
        // Null or empty input returns null rather than an empty list, and parseData stores that
        // null as the result data.
        if (group == null || group.length() == 0) {
            return null;
        }

        List<ProductDetailVO> productList = new ArrayList<ProductDetailVO>();

        try {
            for (int i = 0; i < group.length(); i++) {
                JSONObject product = group.getJSONObject(i);

                // A combo is kept only if it passes the four checks below in order. For example,
                // tc_price_status 1, status 0 and a single child with tcd_detail_count 2 is kept,
                // but the same combo with a count of 1 is skipped.
                ProductDetailVO combo = parseProduct(product);

                // tc_price_status=0不显示，为1时才显示
                if (combo.tcPriceStatus != 1) {
                    continue;
                }

                // 套餐状态为4，跳过不显示
                if (combo.status == 4) {
                    continue;
                }

                // comboProducts为空不显示
                if (combo.comboProducts == null || combo.comboProducts.size() == 0) {
                    continue;
                }
                // comboProducts只有一个且数量为1，也不显示
                if (combo.comboProducts.size() == 1 && combo.comboProducts.get(0).tcdDetailCount == 1) {
                    continue;
                }

                productList.add(combo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return productList;
    }

    /**
     * Only children with tcd_detail_status 1 are kept, but the status check runs on every child,
     * including dropped ones. For example, children with (tcd_detail_status, status) of (1, 8) and
     * (0, 3) give a one-item list and still set hasUnavailable.
     */
    private List<ProductDetailVO> parseDetails(JSONArray group) {
        if (group != null && group.length() != 0) {
            List<ProductDetailVO> productList = new ArrayList<ProductDetailVO>();
            try {
                JSONObject product;
                for (int i = 0; i < group.length(); i++) {

                    product = group.getJSONObject(i);

                    ProductDetailVO combo = parseProduct(product);
                    if (combo.tcdDetailStatus == 1) {
                        productList.add(combo);
                    }
                    // 任一子单品为非商品存在状态，认定为不成功
                    if (combo.status != 8) {
                        hasUnavailable = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return productList;
        } else {
            return null;
        }
    }

    @Override
    public void parseData(JSONObject json) {
        JSONObject data = json.optJSONObject("data");

        if (data != null) {
            // The code defaults to 0 when absent, and nothing in the result changes when the
            // response has no "data" object.
            super.result.code = data.optInt("result", 0);
            combos = this.parseCombos(data.optJSONArray("combo_info"));
            super.result.data = combos;
        }
    }
}
