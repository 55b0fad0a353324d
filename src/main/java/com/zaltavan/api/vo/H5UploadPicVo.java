/*
 * Upload result from a web page: an int status and two URL strings. No @Expose, so an expose-only
 * Gson skips them.
 */
package com.zaltavan.api.vo;

public class H5UploadPicVo {

    public int status;
    public String url;
    public String picUrl;
}
