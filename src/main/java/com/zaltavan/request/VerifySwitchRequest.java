package com.zaltavan.request;

import com.zaltavan.bean.VerifySwitchStatus;
import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "login.verifyswitch.status": the result code and which check the login asks for
 * (data.verifySwtichStatus).
 */
public class VerifySwitchRequest extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
            VerifySwitchStatus status = new VerifySwitchStatus();
            status.type = data.optInt("verifySwtichStatus", 0);
            result.data = status;
        }
    }
}
