/*
 * Wraps an electronic-invoice reply: a code and message, plus one nested ElectronicInvoice with
 * the invoice's path, amounts, titles, tax number, status and order ids.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class InvoiceBean {
    @Expose
    public ElectronicInvoice electronicInvoiceBean;
    @Expose
    public String message;
    @Expose
    public String code;

    @Keep
    public static class ElectronicInvoice {
        @Expose
        public String path;
        @Expose
        public String userId;
        @Expose
        public String invoiceCode;
        @Expose
        public double invoiceAmount;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a String,
         * a Double for a number, or a map for an object. Callers must check the type before use.
         */
        @Expose
        public Object validFlag;
        @Expose
        public int invkind;
        @Expose
        public String invoiceTitleType;
        @Expose
        public String taxNum;
        @Expose
        public String title;
        @Expose
        public String warehouseId;
        @Expose
        public String invoiceTitleName;
        @Expose
        public int invoiceStatus;
        @Expose
        public String mainOrderId;
        @Expose
        public String invoiceContent;
        @Expose
        public String content;
        @Expose
        public String childOrderId;
        /**
         * Like validFlag, an Object whose runtime type follows the JSON value.
         */
        @Expose
        public Object createDate;
    }
}
