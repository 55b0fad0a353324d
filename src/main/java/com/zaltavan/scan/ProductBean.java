/*
 * Serializable response model made of five rtn_ string fields plus a DataBean payload. The payload
 * holds a product list, an item id and name, and a status code. Being Serializable lets DataBean
 * travel in a Bundle, as ProductBottomFragment.newInstance does.
 */
package com.zaltavan.scan;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.zaltavan.guide.entity.ProductEntity;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProductBean implements Serializable {

    private String rtn_tip;
    private String rtn_code;
    private String rtn_ext;
    private String rtn_ftype;
    private String rtn_msg;
    private DataBean data;


    /**
     * Payload shown by ProductBottomFragment. Its item list fills the product grid there, and a
     * null or empty list brings up the empty view instead.
     */
    @Keep
    public static class DataBean implements Serializable {
        @Expose
        private List<ProductEntity.Product> items;
        @Expose
        private String itemId;
        @Expose
        private String itemName;
        @Expose
        private int status;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public List<ProductEntity.Product> getItems() {
            return items;
        }

        public int getStatus() {
            return status;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItems(List<ProductEntity.Product> items) {
            this.items = items;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


    public DataBean getData() {
        return data;
    }

    public String getRtn_code() {
        return rtn_code;
    }

    public String getRtn_ext() {
        return rtn_ext;
    }

    public String getRtn_ftype() {
        return rtn_ftype;
    }

    public String getRtn_msg() {
        return rtn_msg;
    }

    public String getRtn_tip() {
        return rtn_tip;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRtn_code(String rtn_code) {
        this.rtn_code = rtn_code;
    }

    public void setRtn_ext(String rtn_ext) {
        this.rtn_ext = rtn_ext;
    }

    public void setRtn_ftype(String rtn_ftype) {
        this.rtn_ftype = rtn_ftype;
    }

    public void setRtn_msg(String rtn_msg) {
        this.rtn_msg = rtn_msg;
    }

    public void setRtn_tip(String rtn_tip) {
        this.rtn_tip = rtn_tip;
    }
}
