package com.zaltavan.analysis;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "get.feedback": the result code (1 when the feedback was taken) and the description.
 */
public class FeedbackParser extends BaseParser {

    @Override
    public void parseResponse(JSONObject jobRoot) {
        result.detail = jobRoot.optString("description");
        JSONObject jobData = jobRoot.optJSONObject("data");
        if (jobData != null) {
            result.code = jobData.optInt("result", 0);
        }
    }
}
