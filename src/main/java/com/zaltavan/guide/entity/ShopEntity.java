/*
 * A brand shop row for a multi-type list with item type 9. Gson maps the JSON keys h5BrandPic and
 * h5MerchantUrl onto brandImg and shopUrl.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ShopEntity implements MultiItemEntity ,Serializable {
    public ShopEntity(){

    }
    /** 品牌商家名 */
    @Expose
    public String brandMerchantName;
    /** 品牌商家logo */
    @Expose public String brandLogo;
    /** 品牌商家配图 */
    @Expose @SerializedName("h5BrandPic")
    public String brandImg;
    /** 品牌商家deeplink */
    @Expose @SerializedName("h5MerchantUrl")
    public String shopUrl;
    /** 品牌类型 */
    @Expose
    public int shopType;


    /**
     * True if any of brandLogo, brandImg or brandMerchantName is null or empty. shopUrl and
     * shopType are not checked, so a shop without a URL can still give false.
     */
    public boolean isEmpty(){
        return StringUtils.isEmpty(brandLogo) || StringUtils.isEmpty(brandImg)
                || StringUtils.isEmpty(brandMerchantName);
    }

    @Override
    public int getItemType() {
        return 9;
    }
}
