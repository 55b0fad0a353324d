/*
 * Holds an int sort and image URL, link and title strings, with no behaviour.
 */
package com.zaltavan.captcha;

public class RouteInfo{
    public int sort;
    public String imageUrl;
    public String link;
    public String title;
}
