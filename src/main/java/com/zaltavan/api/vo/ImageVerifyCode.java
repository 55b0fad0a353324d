/*
 * Gson-mapped image verification reply: status strings such as success, expiry and status code,
 * the user id, and a nested DataBean carrying the result, a token and the verification picture
 * fields. Fields are private and read or written through plain getters and setters, none of which
 * validate or transform values.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class ImageVerifyCode {

    @Expose
    private DataBean data;
    @Expose
    private String description;
    /**
     * The flags here are Strings, not booleans, so callers compare text values and get null when a
     * key is missing.
     */
    @Expose
    private String isexpire;
    @Expose
    private String issuccessful;
    @Expose
    private String statuscode;
    @Expose
    private String userid;

    public DataBean getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getIsexpire() {
        return isexpire;
    }

    public String getIssuccessful() {
        return issuccessful;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getUserid() {
        return userid;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsexpire(String isexpire) {
        this.isexpire = isexpire;
    }

    public void setIssuccessful(String issuccessful) {
        this.issuccessful = issuccessful;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Nested payload under data; as a static nested class Gson can build it without an
     * ImageVerifyCode instance.
     */
    public static class DataBean {
        @Expose
        private int result;
        @Expose
        private String token;
        @Expose
        private String verifyPicStr;
        @Expose
        private String verifyPicUuid;
        /**
         * The field name must match the JSON key, so correcting its spelling would stop Gson from
         * filling it unless a serialized-name annotation is added; when absent it stays 0.
         */
        @Expose
        private int verifySwtichStatus;

        public int getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }

        public String getVerifyPicStr() {
            return verifyPicStr;
        }

        public String getVerifyPicUuid() {
            return verifyPicUuid;
        }

        public int getVerifySwtichStatus() {
            return verifySwtichStatus;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setVerifyPicStr(String verifyPicStr) {
            this.verifyPicStr = verifyPicStr;
        }

        public void setVerifyPicUuid(String verifyPicUuid) {
            this.verifyPicUuid = verifyPicUuid;
        }

        public void setVerifySwtichStatus(int verifySwtichStatus) {
            this.verifySwtichStatus = verifySwtichStatus;
        }
    }
}
