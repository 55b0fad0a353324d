package com.zaltavan.module.messagebox;

/**
 * What a message box coupon opens: title holds the link type (cmsUrl, productList, productSearch,
 * productDetails, shoppingCart) and content its value.
 */
public class MessageBoxInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
