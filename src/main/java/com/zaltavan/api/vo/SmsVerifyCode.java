package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * The answer to a request for an SMS code: status code 200 sent it, 300 asks for the captcha.
 */
public class SmsVerifyCode implements Serializable {
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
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
    }

    public static class DataBean implements Serializable {
        public int isDangerAct;

        public int getIsDangerAct() {
            return isDangerAct;
        }
    }
}
