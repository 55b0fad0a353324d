/*
 * Reads customer-service contact details into a ServiceInfo that the constructor binds as the
 * result data; parseResponse records the result code and status, and copies the link and WeChat
 * fields only when status is 1.
 */
package com.zaltavan.analysis;

import com.google.gson.annotations.Expose;
import com.zaltavan.util.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析客服信息
 */

public class CustomerServiceParser extends BaseParser {
    public CustomerServiceParser() {
        super();
        result.data = serviceInfo;
    }

    /**
     * Field initializers run after super() and before the constructor body, so this object already
     * exists when the constructor assigns it to result.data.
     */
    private ServiceInfo serviceInfo=new ServiceInfo();

    @Override
    public void parseResponse(JSONObject jsonObject) {
         JSONObject jobData = jsonObject.optJSONObject("data");
        if (jobData != null) {
            result.code = jobData.optInt("result", 0);
            serviceInfo.status =jobData.optInt("status");

            if(serviceInfo.status ==  1){
                serviceInfo.ysUrl = jobData.optString("linkedUrlYs");
                serviceInfo.kfUrl = jobData.optString("linkedUrlKf");
                serviceInfo.wechatNo = jobData.optString("wechatNo");
                serviceInfo.wechatCode = jobData.optString("wechatCode");
            }
        }
    }

    public  class ServiceInfo {
        @Expose
        public int status;
        @Expose
        public String ysUrl;
        @Expose
        public String kfUrl;
        @Expose
        public String wechatNo;
        @Expose
        public String wechatCode;
    }
}
