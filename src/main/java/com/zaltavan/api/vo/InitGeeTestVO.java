package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * The captcha's first step: status code 200 carries the parameters the captcha view starts with.
 */
public class InitGeeTestVO implements Serializable {
    public String statuscode;
    public String description;
    public DataBean data;

    public String getStatuscode() {
        return statuscode;
    }

    public String getDescription() {
        return description;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String gt;
        public String challenge;
        public int success;
        public boolean new_captcha;
    }
}
