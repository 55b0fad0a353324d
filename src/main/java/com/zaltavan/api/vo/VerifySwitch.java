/*
 * Models a JSON response envelope: status text fields and a nested DataBean with an int result, a
 * token and a switch status. Gson fills the private fields directly by reflection, so the
 * accessors are only for other code, and their names do not change which keys are read. Every
 * envelope field is a String, so a JSON boolean or number there arrives as its text, such as
 * "true" or "0".
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class VerifySwitch {
    /**
     * data : {"result":1,"token":""}
     * description : success
     * isexpire : 0
     * issuccessful : true
     * statuscode : 0
     * userid : 12345
     */

    @Expose
    private DataBean data;
    @Expose
    private String description;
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
     * It is static, so Gson can create it without an outer VerifySwitch instance.
     */
    public static class DataBean {
        /**
         * result : 0
         * token :
         */

        @Expose
        private int result;
        @Expose
        private String token;
        /**
         * The JSON key is this field's name as written. Renaming the field changes the key Gson
         * reads; renaming the accessors does not.
         */
        @Expose
        private int verifySwtichStatus;

        /**
         * Returns 0 both when the key is absent and when it is sent as 0, since the field is a
         * primitive int.
         */
        public int getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }

        public int getVerifySwitchStatus() {
            return verifySwtichStatus;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setVerifySwitchStatus(int verifySwtichStatus) {
            this.verifySwtichStatus = verifySwtichStatus;
        }
    }
}
