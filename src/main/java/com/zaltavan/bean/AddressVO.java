/*
 * Holds one address record that Gson fills by field name and that can be passed along as a
 * Serializable. Fields with @Expose are the ones Gson reads when it is set to require that
 * annotation; completeNumber and isEdit lack it. equals and hashCode share one rule: two records
 * count as equal when hashCode, which passes a fixed list of fields to HashUtil.hash, returns the
 * same number for both.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AddressVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String address;
    @Expose
    public int addressType;
    @Expose
    public String city;
    @Expose
    public String cityName;
    public String completeNumber;
    @Expose
    public String county;
    @Expose
    public String countyName;
    @Expose
    public String deliverType;
    @Expose
    public String email;
    @Expose
    public int id;
    @Expose
    public String identityId;
    @Expose
    public String idCard;
    @Expose
    public String invoiceInfo;
    @Expose
    public String invoiceTitle;
    @Expose
    public int invoiceType;
    @Expose
    public int isDefault;
    @Expose
    public int isDefaultOfQuickOrderInfo;

    /**
     * Gson reads this value from either the isLastAddress or the isLastCheckAddress key, and
     * writes it back under isLastAddress.
     */
    @Expose
    @SerializedName(value = "isLastAddress", alternate = {"isLastCheckAddress"})
    public int isLastAddress;
    @Expose
    public String mobile;
    /**
     * Starts true for every new instance and is not passed to hashCode, so changing it never
     * affects equality.
     */
    public boolean isEdit = true;
    @Expose
    public String payBankName;
    @Expose
    public String payName;
    @Expose
    public String paytype;
    @Expose
    public String postCode;
    @Expose
    public String province;
    @Expose
    public String provinceName;

    @Expose
    public String quickOrderName;
    @Expose
    public String realName;
    @Expose
    public String siteId;
    @Expose
    public String tel;
    @Expose
    public String town;
    @Expose
    public String townName;
    @Expose
    public String userId;
    @Expose
    public String userName;

    /**
     * Equality rests only on hashCode: any AddressVO with a matching hash returns true, and null
     * or another type returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof AddressVO) {
            AddressVO addressVO = (AddressVO) obj;
            if (hashCode() == addressVO.hashCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * identityId, invoiceType, completeNumber and isEdit are not passed in, so records that differ
     * only in those fields give HashUtil.hash the same arguments.
     */
    @Override
    public int hashCode() {
        return HashUtil.hash(id, realName, province, city, county, payBankName, email, postCode, payName, invoiceInfo,
                cityName, tel, siteId, isDefaultOfQuickOrderInfo, isDefault, provinceName, addressType, mobile, paytype, address, userId, isLastAddress,
                quickOrderName, userName, deliverType, countyName, invoiceTitle, idCard, town, townName);
    }
}
