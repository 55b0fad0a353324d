/*
 * Brand activity entry: display name, CMS jump URL, content text and a trigger type string.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class BrandActivityVO {
    @Expose public String name;
    @Expose public String cmsUrl;
    @Expose public String content;
    @Expose public String triggerType;
}
