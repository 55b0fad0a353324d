package com.zaltavan.module.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.Goods;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart of a signed-out user, kept on the device in the local cart database (NormalDbHelper's
 * shoppingcar table, where products are added), and the products viewed on the device
 * (recentlybrowse).
 */
public class LocalCart {

    private final NormalDbHelper database;

    public LocalCart(Context context) {
        database = new NormalDbHelper(context);
    }

    /** The lines of a province's cart (every province's when blank) by product id, all ticked. */
    public Map<String, CartItemBean> getCartMap(String provinceId) {
        Map<String, CartItemBean> map = new LinkedHashMap<String, CartItemBean>();
        for (Goods goods : database.loadCartByProvince(provinceId).blockingFirst().values()) {
            CartItemBean item = new CartItemBean();
            item.productId = goods.productId;
            item.amount = goods.quantity;
            item.price = goods.price;
            map.put(item.productId, item);
        }
        return map;
    }

    /** Takes the products of the ids (comma separated) that the cart removed out of the device's cart. */
    public void saveIds(String removedIds, String provinceId) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            for (String id : removedIds.split(",")) {
                if (StringUtils.isBlank(provinceId)) {
                    db.delete("shoppingcar", "product_id=?", new String[]{id});
                } else {
                    db.delete("shoppingcar", "product_id=? AND province_id=?", new String[]{id, provinceId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null, db);
        }
    }

    /** Sets the amount of a product in the device's cart. */
    public void updateAmount(String productId, int amount) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("num", amount);
            db.update("shoppingcar", values, "product_id=?", new String[]{productId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null, db);
        }
    }

    /** The products viewed on the device, newest first. */
    public List<CartItemBean> getViewedProducts() {
        List<CartItemBean> list = new ArrayList<CartItemBean>();
        for (Goods goods : database.loadRecentBrowse().blockingFirst()) {
            CartItemBean item = new CartItemBean();
            item.productId = goods.productId;
            item.productName = goods.goodsName;
            item.price = goods.price;
            item.imageUrl = goods.imageUrl;
            list.add(item);
        }
        return list;
    }

    private static void close(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }
}
