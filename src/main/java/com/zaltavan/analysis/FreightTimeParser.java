/*
 * Turns a response JSON object into a FreightTimeVO held in the inherited result. parse reads the
 * "data" object, copies its result code, description and delivery region, and, when
 * "address_detail" is present, copies the province, city and county codes and names. toAddressVO
 * then copies those six address fields into an AddressVO.
 */
package com.zaltavan.analysis;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 运送时间返回解析
 */
public class FreightTimeParser extends BaseParser {

    @Override
    public void parse(JSONObject jsonObject) {
        // When there is no "data" object, result is left exactly as it was.
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData != null) {
            // A missing "result" gives 0. Likewise, optString gives "" and optInt gives 0 for any
            // absent key.
            result.code = jsonData.optInt("result", 0);
            FreightTimeVO vo = new FreightTimeVO();
            vo.desc = jsonData.optString("desc");
            vo.deliverRegion = jsonData.optInt("deliverRegion");
            JSONObject addressObj = jsonData.optJSONObject("address_detail");
            // Without address_detail, the six address fields stay null, and toAddressVO passes
            // those nulls on.
            if (addressObj != null) {
                vo.province = addressObj.optString("province");
                vo.provinceName = addressObj.optString("provinceName");
                vo.city = addressObj.optString("city");
                vo.cityName = addressObj.optString("cityName");
                vo.county = addressObj.optString("county");
                vo.countyName = addressObj.optString("countyName");
            }
            result.data = vo;
        }
    }

    //运送时间Bean
    @Keep
    public static class FreightTimeVO implements Serializable {
        @Expose
        public String desc;
        @Expose
        public int deliverRegion;
        @Expose
        public String province;
        @Expose
        public String provinceName;
        @Expose
        public String city;
        @Expose
        public String cityName;
        @Expose
        public String county;
        @Expose
        public String countyName;

        /**
         * Copies only the six address fields; desc and deliverRegion are not carried over to the
         * AddressVO.
         */
        public AddressVO toAddressVO() {
            AddressVO vo = new AddressVO();
            vo.province = province;
            vo.provinceName = provinceName;
            vo.city = city;
            vo.cityName = cityName;
            vo.county = county;
            vo.countyName = countyName;
            return vo;
        }
    }
}
