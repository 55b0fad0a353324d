package com.zaltavan.response;

import com.zaltavan.bean.TagVO;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of "qrqm.get.tag": the result code and the list of all personal tags (id and name) as an
 * ArrayList of TagVO in the result's data.
 */
public class TagListResponse extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        result.code = data.optInt("result", 0);
        JSONArray tagArray = data.optJSONArray("tags");
        ArrayList<TagVO> tags = new ArrayList<TagVO>();
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject tag = tagArray.optJSONObject(i);
                if (tag != null) {
                    tags.add(new TagVO(tag.optString("tagName"), tag.optString("tagId")));
                }
            }
        }
        result.data = tags;
    }
}
