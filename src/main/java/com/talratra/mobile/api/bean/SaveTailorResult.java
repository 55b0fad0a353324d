package com.talratra.mobile.api.bean;

/**
 * Answer of a saved personal tailor: code 1 with the picture and title to show and the link it
 * leads to, 504 when the tailor was cleared.
 */
public class SaveTailorResult {
    public int code;
    public String title;
    public String imageUrl;
    public String linkType;
    public String linkValue;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
