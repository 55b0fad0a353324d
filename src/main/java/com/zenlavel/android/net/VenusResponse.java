/*
 * Holds one server reply as read by Gson: a return code, a data payload kept as a raw string, and
 * message, tip, dialog-type and extra fields. Helper methods use the code and these fields to
 * decide whether the call succeeded and whether to show a toast or a dialog.
 */
package com.zenlavel.android.net;

import com.zenlavel.android.common.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VenusResponse {

    private static final String CODE_SUCCESS = "0";

    @SerializedName("rtn_code")
    @Expose
    private String rtnCode;

    @Expose
    private String data;

    @SerializedName("rtn_msg")
    @Expose
    private String rtnMsg;

    @SerializedName("rtn_tip")
    @Expose
    private String rtnTip;

    @SerializedName("rtn_ftype")
    @Expose
    private String rtnFtype;

    @SerializedName("rtn_ext")
    @Expose
    private String rtnExt;

    public String getData() {
        return data;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnExt() {
        return rtnExt;
    }

    public String getRtnFtype() {
        return rtnFtype;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public String getRtnTip() {
        return rtnTip;
    }

    /**
     * equalsIgnoreCase with a null argument returns false, so a missing rtn_code counts as a
     * failure.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equalsIgnoreCase(rtnCode);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    //rtn_msg: 需要toast提示的消息
    //rtn_ftype: 弹框的类型，0为不弹框

    public boolean shouldShowDialog() {
        // Reuses "0" as the no-dialog type. "0" hides the dialog, while any other value, or a
        // missing rtn_ftype, shows one.
        return !CODE_SUCCESS.equalsIgnoreCase(rtnFtype);
    }

    public boolean shouldShowToast() {
        // Needs both code "0" and a non-empty rtn_msg. For example, code "0" with an empty message
        // gives false.
        return CODE_SUCCESS.equalsIgnoreCase(rtnCode) && !Strings.isNullOrEmpty(rtnMsg);
    }

    @Override
    public String toString() {
        return "[rtn_code: " + rtnCode + ", data: " + data + ", rtn_msg: " + rtnMsg + ", rtn_tip: " + rtnTip + ", rtn_ftype: " + rtnFtype + ", rtn_ext: " + rtnExt + "]";
    }

}
