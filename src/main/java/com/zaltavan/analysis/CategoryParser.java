/*
 * Turns a JSON response into an ItemList of categories: the constructor binds the categories list
 * as the parser's result data, and parseResponse reads the result code and appends one entry for
 * each element of data.categoryInfoList.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.ItemList;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser extends BaseParser {
    public ItemList categories = new ItemList();

    public CategoryParser() {
        super();
        result.data = categories;
    }

    @Override
    public void parseResponse(JSONObject jobRoot) {
        JSONObject jobData = jobRoot.optJSONObject("data");
        if (jobData != null) {
            result.code = jobData.optInt("result", 0);
            JSONArray jcategoryList = jobData.optJSONArray("categoryInfoList");
            if (jcategoryList != null && jcategoryList.length() > 0) {
                int length = jcategoryList.length();
                for (int i=0; i<length; i++) {
                    JSONObject itemJson = jcategoryList.optJSONObject(i);
                    ItemList.ItemEntry item = new ItemList.ItemEntry();
                    // The category id is stored in count and the name in label; a missing id gives
                    // 0 and a missing name an empty string.
                    item.count = itemJson.optInt("categoryID", 0);
                    item.label  = itemJson.optString("name");
                    categories.entries.add(item);
                }
            }
        }
    }
}
