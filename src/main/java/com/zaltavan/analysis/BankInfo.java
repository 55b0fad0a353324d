/*
 * Holds one bank entry read from JSON and converts it to a PayMethod built from its name and
 * cashier code.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.PayMethod;
import com.zaltavan.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BankInfo implements Serializable {
    public String logo;
    public String bankName;
    public String cashierCode;
    public String hot;

    /**
     * Missing keys become the optString defaults instead of raising an exception.
     */
    public BankInfo(JSONObject bank) {
        this.logo = bank.optString("bankLogo");
        this.bankName = bank.optString("bankName");
        this.cashierCode = bank.optString("cashierCode");
        this.hot = bank.optString("isHot");
    }

    public PayMethod toPayBank() {
        return new PayMethod(bankName, cashierCode);
    }

    /**
     * hot keeps the raw "isHot" string, and StringUtils.isNotZero turns it into the flag.
     */
    public boolean isHot() {
        return StringUtils.isNotZero(hot);
    }
}
