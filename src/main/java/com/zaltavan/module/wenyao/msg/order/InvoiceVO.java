/*
 * Plain holder of invoice fields, all kept as public strings.
 */
package com.zaltavan.module.wenyao.msg.order;

public class InvoiceVO {
    public String id;
    public String title;
    public String content;
    public String amount;
    public String mcsiteid;
}
