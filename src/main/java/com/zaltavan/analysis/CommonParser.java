package com.zaltavan.analysis;

import com.zaltavan.analysis.SuggestParser.SuggestData;
import com.zaltavan.api.vo.FreqBuyVO;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.ApiResult;

import java.util.List;

/**
 * The products the user buys often (FreqBuyVO rows) as the cart's often-bought section.
 */
public class CommonParser {

    public static class CommonData {
        public SuggestData suggest;
        /** What the section's "more" link opens. */
        public String condition;
    }

    public static ApiResult parse(List<FreqBuyVO> rows) {
        CommonData common = new CommonData();
        common.suggest = new SuggestData();
        for (FreqBuyVO row : rows) {
            CartItemBean item = new CartItemBean();
            item.productId = String.valueOf(row.itemId);
            item.productName = row.productName;
            item.imageUrl = row.productImgUrl;
            item.price = parsePrice(row.productSellingPrice);
            item.oldPrice = parsePrice(row.productOriginalPrice);
            common.suggest.items.add(item);
        }
        ApiResult result = new ApiResult();
        result.code = 1;
        result.success = true;
        result.data = common;
        return result;
    }

    private static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            return 0;
        }
    }
}
