/*
 * Holds one order's goods, buyer, bonus and price values as strings, and lets Android pass them
 * between components as a Parcelable. writeToParcel and the private Parcel constructor must use
 * the same field order, since the parcel carries only values and not names.
 */
package com.zaltavan.module.shop.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
    public String goods_id = "";
    public String user_id = "";
    public String bonus_use_status = "";
    public String bonus_sn = "";
    public String user_name = "";
    public String mobile = "";
    public String goods_name = "";
    public String price = "";
    public String num = "";
    public String user_bonus = "";
    public String total_price = "";
    public String user_account = "";
    public String bonus_formated = "";
    public String amount_formated = "";
    public String bonus_url = "";
    
    public OrderInfo(){}
    
    /**
     * Android uses this creator to rebuild an OrderInfo from a parcel and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {  
        public OrderInfo createFromParcel(Parcel in) {  
            return new OrderInfo(in);  
        }  
        public OrderInfo[] newArray(int size) {  
            return new OrderInfo[size];  
        }  
    };  
    
    /**
     * Reads in exactly the order writeToParcel writes, with user_name before bonus_sn, unlike the
     * declaration order; swapping one side of that pair would put each value into the other's
     * field.
     */
    private OrderInfo(Parcel  in){
        goods_id = in.readString();
        user_id = in.readString();
        bonus_use_status = in.readString();
        user_name = in.readString();
        bonus_sn = in.readString();
        mobile = in.readString();
        goods_name = in.readString();
        price = in.readString();
        num = in.readString();
        user_bonus = in.readString();
        total_price = in.readString();
        user_account = in.readString();
        bonus_formated = in.readString();
        amount_formated = in.readString();
        bonus_url = in.readString();
    }  
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and is read back as null, not as the empty
        // default.
        dest.writeString(goods_id);
        dest.writeString(user_id);
        dest.writeString(bonus_use_status);
        dest.writeString(user_name);
        dest.writeString(bonus_sn);
        dest.writeString(mobile);
        dest.writeString(goods_name);
        dest.writeString(price);
        dest.writeString(num);
        dest.writeString(user_bonus);
        dest.writeString(total_price);
        dest.writeString(user_account);
        dest.writeString(bonus_formated);
        dest.writeString(amount_formated);
        dest.writeString(bonus_url);
    }
    
}
