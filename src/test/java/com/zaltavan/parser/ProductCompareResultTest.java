package com.zaltavan.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltavan.bean.ShopProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The compare answer becomes the product and one offer a shop, with the tags, score trend and
 * stock the compare rows show; an answer whose result is not 1 carries no offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductCompareResultTest {

    @Test
    public void answerBecomesOffersByShop() {
        ProductCompareResult parser = new ProductCompareResult();
        parser.parse("{\"data\":{\"result\":1,\"productName\":\"阿莫西林胶囊\",\"score\":4.26,"
                + "\"commentCount\":31,\"shopList\":[{\"productId\":\"101\",\"shopName\":\"城东药店\","
                + "\"price\":13,\"postage\":6,\"promotionTags\":[3,0,1],\"storeNum\":0,"
                + "\"shopScore\":{\"score\":4.8,\"trend\":-1},\"otherItems\":[{\"text\":\"24小时发货\"}]}]}}");

        assertTrue(parser.result.success);
        ProductCompareResult.CompareDetail detail = (ProductCompareResult.CompareDetail) parser.result.data;
        assertEquals("阿莫西林胶囊", detail.productName);
        assertEquals(31, detail.commentCount);
        assertEquals(1, detail.shopList.size());
        ShopProduct offer = detail.shopList.get(0);
        assertEquals("101", offer.productId);
        assertEquals(13.0, offer.price, 0.001);
        assertEquals(3, offer.promotionTags[0]);
        assertEquals(1, offer.promotionTags[2]);
        assertEquals(0, offer.promotionTags[3]);
        assertEquals(-1, offer.shopScore.trend);
        assertEquals("24小时发货", offer.otherItems.get(0).text);
    }

    @Test
    public void failedAnswerCarriesNoOffers() {
        ProductCompareResult parser = new ProductCompareResult();
        parser.parse("{\"data\":{\"result\":0,\"shopList\":[{\"productId\":\"101\"}]}}");

        assertFalse(parser.result.success);
        assertNull(parser.result.data);
    }
}
