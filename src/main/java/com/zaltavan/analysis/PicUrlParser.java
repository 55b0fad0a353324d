/*
 * Reads a single picture URL and result code from a response's data object into a PicUrlHolder,
 * which the constructor creates and binds as the result data before any parse.
 */
package com.zaltavan.analysis;

import com.zaltavan.util.BaseParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 获取图片url
 * <p>解析主键：picUrl,result</p>
 */
public class PicUrlParser extends BaseParser {

    public class PicUrlHolder implements Serializable {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    public PicUrlHolder picData;

    public PicUrlParser() {
        super();
        result.data = picData = new PicUrlHolder();
    }

    @Override
    public void parseResponse(JSONObject jobRoot) {
        JSONObject jobData = jobRoot.optJSONObject("data");
        if (jobData != null) {
            // A missing picUrl key stores an empty string; with no data object the holder keeps a
            // null URL.
            picData.setPicUrl(jobData.optString("picUrl"));
            result.code = jobData.optInt("result", 0);
        }
    }

}
