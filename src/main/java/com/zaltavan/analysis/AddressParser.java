/*
 * Turns the "data" object of an address service response into the inherited result, and the type
 * given at construction decides what ends up in result.data. Types 1, 2 and 3 yield a
 * NoAddressResult holding the returned address id. Type -1 yields a list of every entry in
 * address_list. Type 4 yields the first entry whose province equals AppConfig.getProvinceId(). A
 * failed code stores the result message instead, and parseAddress maps each list entry onto an
 * AddressVO.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.AddressVO;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressParser extends BaseParser {

    /**
     * Result for types 1, 2 and 3, carrying only the id read from the "addressid" key.
     */
    public static class NoAddressResult {
        /** The id the server gave the address (add.address). */
        public int addressId;
    };

    /**
     * Set once in the constructor and read by parseData; on a successful code, values other than
     * -1 and 4 parse the list but leave result.data as it was.
     */
    private int type;

    public AddressParser(int type) {
        this.type = type;
    }

    /**
     * Absent keys fall back to the optString and optInt defaults instead of throwing. Only the
     * province, city and town names are cleaned of tabs and newlines.
     */
    AddressVO parseAddress(JSONObject json) {
        String value;
        AddressVO data = new AddressVO();
        data.province = json.optString("province");
        data.userId = json.optString("userId");
        data.isLastAddress = json.optInt("isLastAddress");

        data.invoiceTitle = json.optString("invoiceTitle");
        data.paytype = json.optString("paytype");

        // 表示省
        value = json.optString("provinceName");

        // Tab and newline characters are stripped, so a value of "Guangdong\n" is stored as
        // "Guangdong".
        if (value != null) {
            value = value.replaceAll("\t", "");
            value = value.replaceAll("\n", "");
        }
        data.provinceName = value;
        data.address = json.optString("address");
        data.countyName = json.optString("countyName");

        // 城市
        value = json.optString("cityName");

        if (value != null) {
            value = value.replaceAll("\t", "");
            value = value.replaceAll("\n", "");
        }
        data.cityName = value;
        data.id = json.optInt("id");
        data.postCode = json.optString("postCode");
        data.isDefault = json.optInt("isDefault");
        data.userName = json.optString("username");
        data.email = json.optString("email");
        data.city = json.optString("city");
        data.mobile = json.optString("mobile");
        data.deliverType = json.optString("deliverType");
        data.payBankName = json.optString("payBankName");
        data.quickOrderName = json.optString("quickOrderName");
        data.addressType = json.optInt("addressType");
        data.payName = json.optString("payName");
        data.county = json.optString("county");
        data.realName = json.optString("realName");
        data.isDefaultOfQuickOrderInfo = json.optInt("isDefaultOfQuickOrderInfo");
        data.invoiceInfo = json.optString("invoiceInfo");
        data.tel = json.optString("tel");
        data.siteId = json.optString("siteId");
        data.idCard = json.optString("idCard");
        data.town = json.optString("town");
        String townName = json.optString("townName");
        // The town name is cleaned only when it is not blank; a blank value is stored unchanged.
        if (!StringUtils.isBlank(townName)) {
            townName = townName.replaceAll("\t", "");
            townName = townName.replaceAll("\n", "");
        }
        data.townName = townName;
        return data;
    }

    /**
     * Keeps the server's result code (1 is success) and returns its message.
     */
    private String parseResult(int code) {
        // The code must be stored before getMessage is called, and some callers use only this side
        // effect and discard the returned text.
        super.result.code = code;
        super.result.success = code == 1;
        return super.result.getMessage();
    }

    @Override
    public void parseData(JSONObject json) {
        JSONObject result = json.optJSONObject("data");

        if (result == null) {
            return;
        }

        // Types 1, 2 and 3 are write operations whose output is the result code and the address id.
        if (type == 1 || 2 == type || 3 == type) {
            NoAddressResult data = new NoAddressResult();
            parseResult(result.optInt("result"));
            // The id is read even when the code is not 1, so a failed write still yields a
            // NoAddressResult, with id 0 when the key is absent.
            data.addressId = result.optInt("addressid");
            super.result.data = data;
        } else {
            parseResult(result.optInt("result"));
            if (super.result.success) {

                JSONArray arr = result.optJSONArray("address_list");

                // The empty list is stored before the loop, so a missing or empty address_list
                // still gives an empty list rather than null.
                if (type == -1) {
                    super.result.data = new ArrayList<AddressVO>();
                }

                if (arr != null && arr.length() > 0) {
                    int len = arr.length();
                    AddressVO address = null;
                    for (int i = 0; i < len; i++) {
                        address = parseAddress(arr.optJSONObject(i));
                        if (type == -1) {
                            @SuppressWarnings("unchecked")
                            ArrayList<AddressVO> data = (ArrayList<AddressVO>) super.result.data;
                            data.add(address);
                        } else if (type == 4) {
                            // The loop stops at the first match: with provinces "10" then "20" and
                            // a configured id of "20", the first entry is skipped and the second
                            // is stored. If nothing matches, result.data keeps its earlier value.
                            if (AppConfig.getProvinceId().equals(address.province)) {
                                super.result.data = address;
                                return;
                            }
                        }
                    }
                }
            } else {
                // On failure, result.data holds the message string, so callers must check success
                // before casting it to a list or an address.
                super.result.data = parseResult(result.optInt("result"));
            }
        }
    }
}
