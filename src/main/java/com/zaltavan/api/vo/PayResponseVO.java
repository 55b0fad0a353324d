package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * The cashier's answer to a payment: result code "00" is success.
 */
public class PayResponseVO implements Serializable {
    public String resultCode;
    public String returnStr;
    public String paymentId;
    public String msg;

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnStr() {
        return returnStr;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getMsg() {
        return msg;
    }
}
