/*
 * Gson-read description of a product series: the main attribute name, a holder for its value and a
 * list of DataSourceBean entries with price, images and stock.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewProductSeriesVo {


   @Expose
   public MainAttrValBean main_attr_val;

    @Expose
   public String main_attr;

   @Expose
   public List<DataSourceBean> data_source;

    public static class DataSourceBean {
        @Expose
        public String mainimg1;
        @Expose
        public String itemid;

        /**
         * stock is a String, not a number, so any stock check must parse it.
         */
        @Expose
        public String stock;
        @Expose
        public double originalprice;
        @Expose
        public String mainimg3;
        @Expose
        public String attribute;
    }
    public static class MainAttrValBean {

        /**
         * The field name itself is the JSON key under Gson's default naming, so it must match the
         * non-ASCII key exactly.
         */
        @Expose
        public String 规格;
    }


}
