/*
 * Builds a vendor from a JSON object, keeping its name and shipping fee and turning venderItemList
 * into groups of Goods. The constructor hands that array to VendorGroup.parseGroups, which makes
 * one group per entry and one Goods per product in the entry's pDetail array.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Vendor implements Serializable {

    // JSON -> Java Bean

    private String vendorName;
    private double shippingFee;

    private List<VendorGroup> groups = new ArrayList<>();

    public Vendor() {
    }

    public Vendor(JSONObject jsonObj) {

        jsonObj.optInt("venderType");
        vendorName = jsonObj.optString("venderName");
        jsonObj.optString("venderId");

        // optDouble yields NaN when theFei is missing or not a number, so getShippingFee can
        // return NaN.
        shippingFee = jsonObj.optDouble("theFei");
        jsonObj.optDouble("haitaoTax");

        // Parse Item List
        JSONArray itemListObj = jsonObj.optJSONArray("venderItemList");
        // optJSONArray returns null when the key is absent, and parseGroups calls length() on it
        // at once, so the key must be present or a NullPointerException follows.
        groups.addAll(VendorGroup.parseGroups(itemListObj));
    }

    public static class VendorGroup implements Serializable {

        private List<Goods> items = new ArrayList<>();

        public List<Goods> getItems() {
            return items;
        }

        public void setName(String name) {
        }

        public static List<VendorGroup> parseGroups(JSONArray jsonArray) {
            List<VendorGroup> groups = new ArrayList<>();
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject entry = jsonArray.optJSONObject(i);

                VendorGroup group = new VendorGroup();
                group.setName(entry.optString("name"));

                JSONArray content = entry.optJSONArray("pDetail");
                // pDetail has the same precondition. Per the opt defaults, a missing quantity or
                // goodsType reads as 0 and a missing title or image as an empty string.
                for (int j = 0, jLen = content.length(); j < jLen; j++) {
                    JSONObject json = content.optJSONObject(j);

                    String title = json.optString("goodsName");
                    int quantity = json.optInt("productCount");
                    double price = json.optDouble("productPrice");
                    String imgUrl = json.optString("mainimg6");

                    Goods goods = new Goods(title, quantity, price, imgUrl);
                    goods.goodsType = json.optInt("goodsType");

                    group.getItems().add(goods);
                }

                groups.add(group);
            }
            return groups;
        }
    }

    public List<VendorGroup> getGroups() {
        return groups;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public String getVendorName() {
        return vendorName;
    }
}
