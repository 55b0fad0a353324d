/*
 * Reads a send request's result and description as two strings. With no @Expose, it needs a Gson
 * that reads unannotated fields, and result must be compared as text.
 */
package com.zaltavan.api.vo;

public class RegistSendSmsVo {

    private String resultdescription;
    private String result;

    public String getResultdescription() {
        return resultdescription;
    }

    public void setResultdescription(String resultdescription) {
        this.resultdescription = resultdescription;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
