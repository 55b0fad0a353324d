/*
 * Copies the response description into result.detail; when a data object exists, it also reads the
 * result code (default 0) and two flags into static AppConfig fields.
 */
package com.zaltavan.analysis;

import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

public class ActionFlagParser extends BaseParser {

	/**
	 * 各接口通用解析
	 * @param rootJSON
	 */
	@Override
	public void parse(JSONObject rootJSON) {
		// 获取错误码和 result 等
		JSONObject JSONdata = rootJSON.optJSONObject("data");
		result.detail = rootJSON.optString("description");
		if (JSONdata != null) {
			result.code = JSONdata.optInt("result", 0);
			AppConfig.isDangerAct = JSONdata.optInt("isDangerAct", 0);
			AppConfig.picVerifyFlag = JSONdata.optInt("picVerifyFlag", 1);
		}
	}
}
