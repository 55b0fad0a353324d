package com.zaltavan.parser;

import com.google.gson.Gson;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of "products.getproductcommentlist": the result code (1 is success), the page of comments
 * and the rating counts (CommentListResult in result.data).
 */
public class CommentListParser extends BaseParser {

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            CommentListResult page = new CommentListResult();
            page.totalCount = data.optInt("totalcount");
            page.pageCount = data.optInt("pagecount");
            page.commentCount = data.optInt("commentcount");
            page.goodCount = data.optInt("goodcount");
            page.middleCount = data.optInt("middlecount");
            page.badCount = data.optInt("badcount");
            JSONArray comments = data.optJSONArray("comments");
            if (comments != null) {
                Gson gson = new Gson();
                page.comments = new ArrayList<ProductCommentVO>();
                for (int i = 0; i < comments.length(); i++) {
                    page.comments.add(gson.fromJson(comments.optJSONObject(i).toString(), ProductCommentVO.class));
                }
            }
            result.data = page;
        }
        result.success = result.code == 1;
    }
}
