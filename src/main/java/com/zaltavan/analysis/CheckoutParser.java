package com.zaltavan.analysis;

import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Vendor;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the settlement of the cart lines (order.checkout) and the order made from them
 * (order.submit) into a CheckoutInfo, as the settlement screen reads it: the delivery fee, the
 * default or chosen address, the usable coupon count, the vendors' lines, the lines by product code,
 * the products that get no invoice and those no coupon applies to, whether cash and card on
 * delivery are allowed (payable, refundable); for a submitted order its number.
 */
public class CheckoutParser extends BaseParser {

    @Override
    public void parseData(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        result.code = data.optInt("result");
        result.success = result.code == 1;
        CheckoutInfo info = new CheckoutInfo();
        info.result = result.code;
        info.message = data.optString("message");
        info.orderId = data.optString("orderid");
        info.deliveryFee = data.optDouble("deliveryfee", 0);
        info.tax = data.optDouble("tax", 0);
        info.couponCount = data.optInt("couponcount");
        info.invoiceMode = data.optInt("invoicemode");
        info.invoiceType = data.optInt("invoicetype", 1);
        info.payable = data.optString("payable", info.payable);
        info.refundable = data.optString("refundable", info.refundable);
        JSONObject address = data.optJSONObject("address");
        if (address != null) {
            info.address = new AddressParser(-1).parseAddress(address);
        }
        JSONArray vendors = data.optJSONArray("vendors");
        if (vendors != null) {
            info.goods = new ArrayList<Vendor>();
            for (int i = 0; i < vendors.length(); i++) {
                info.goods.add(new Vendor(vendors.optJSONObject(i)));
            }
        }
        AttributeGroup group = new AttributeGroup();
        group.title = data.optString("category");
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject line = items.optJSONObject(i);
            DeliveryInfo.DeliveryItem item = new DeliveryInfo.DeliveryItem();
            item.code = line.optString("itemcode");
            item.name = line.optString("itemcode");
            item.title = line.optString("name");
            item.quantity = line.optInt("itemcount");
            item.itemPrice = line.optDouble("price", 0);
            group.items.add(item);
        }
        info.attributeGroups = new ArrayList<AttributeGroup>();
        info.attributeGroups.add(group);
        info.idNames = new ArrayList<IdNamePair>();
        JSONArray noInvoice = data.optJSONArray("noinvoice");
        for (int i = 0; noInvoice != null && i < noInvoice.length(); i++) {
            IdNamePair pair = new IdNamePair();
            pair.id = noInvoice.optJSONObject(i).optInt("id");
            pair.name = noInvoice.optJSONObject(i).optString("name");
            info.idNames.add(pair);
        }
        info.labels = new ArrayList<StringTriple>();
        JSONArray noCoupon = data.optJSONArray("nocoupon");
        for (int i = 0; noCoupon != null && i < noCoupon.length(); i++) {
            StringTriple product = new StringTriple();
            product.first = noCoupon.optJSONObject(i).optString("image");
            product.second = noCoupon.optJSONObject(i).optString("price");
            product.third = noCoupon.optJSONObject(i).optString("name");
            info.labels.add(product);
        }
        result.data = info;
    }
}
