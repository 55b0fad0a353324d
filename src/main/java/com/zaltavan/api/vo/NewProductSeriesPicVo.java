/*
 * Gson-read holder for a series picture list. Its ProductPictureBean is its own class with a
 * subset of the fields of NewProductDetailOriginalVo.ProductPictureBean, so the two types cannot
 * be swapped.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewProductSeriesPicVo {


    @Expose
    public List<ProductPictureBean> product_picture;

    public static class ProductPictureBean {

        @Expose
        public String image1;
        @Expose
        public int ifimg;
        @Expose
        public String productname;
        @Expose
        public int id;
        @Expose
        public int priority;
    }


}
