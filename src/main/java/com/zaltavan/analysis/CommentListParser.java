/*
 * Reads a product-review response into a CommentProductVO that holds shop scores and per-product
 * review entries. parseResponse starts a fresh CommentProductVO and records the result code. Only
 * when that code is 1 does it call parseComments, which fills the VO and publishes it as the
 * result data; for any other code result.data is not set here.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.CommentProductVO;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品评论列表解析
 */
public class CommentListParser extends BaseParser {
    /**
     * Not reset between responses, so each parse appends to the entries already held, and the new
     * CommentProductVO receives the whole list.
     */
    public ArrayList<CommentProductVO.ProductScore> productScores = new ArrayList<CommentProductVO.ProductScore>();
    public CommentProductVO commentData = new CommentProductVO();

    @Override
    public void parseResponse(JSONObject response) {
        JSONObject jobData = response.optJSONObject("data");
        if (jobData != null) {
            commentData = new CommentProductVO();
            result.code = jobData.optInt("result", 0);
            if (result.code == 1) {
                parseComments(jobData);
            }
        }
    }

    public void parseComments(JSONObject jobData) {
        JSONObject shopComment = jobData.optJSONObject("shopComment");
        // An absent or empty shopComment object hides the shop block; the scores are read only
        // when it has at least one key, with 0 for a missing score.
        if(shopComment != null && shopComment.length() != 0) {
            commentData.isShopCommentShown = true;
            commentData.speedScore =shopComment.optInt("shopServiceScore");
            commentData.packageScore = shopComment.optInt("shopConsultScore");
        }else {
            commentData.isShopCommentShown = false;
        }
        JSONArray jItemIds = jobData.optJSONArray("products");
        if (jItemIds != null) {
            int length = jItemIds.length();
            for (int i = 0; i < length; i++) {
                JSONObject productScore = jItemIds.optJSONObject(i);
                CommentProductVO.ProductScore itemScore = new CommentProductVO.ProductScore();
                itemScore.productImg = productScore.optString("mainimg6");
                itemScore.pId = productScore.optInt("pId");
                itemScore.productScore = productScore.optInt("grade");
                itemScore.productName = productScore.optString("goodsName");
                itemScore.comment_content = productScore.optString("content");
                itemScore.comment_date = productScore.optString("reviewDate");

                productScores.add(itemScore);
            }
        }
        commentData.productScores = productScores;
        this.result.data = commentData;
    }
}
