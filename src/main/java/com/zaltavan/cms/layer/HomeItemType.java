package com.zaltavan.cms.layer;

/**
 * Kinds of CMS floor that the older home feed draws, each from the floor type the server sends.
 */
public enum HomeItemType {
    CAT_NINE, BRAND, CAT_PRODUCTS, RIGHT_THREE_LEFT_THREE, ONE_TWO, ONE_THREE, ONE_FOUR, ZHENZHUANGPU, ONE,
    QIANRENQIANMIAN, YIQIQIANG, NEWYIQIQIANG;

    /**
     * The kind of a server floor: banner (200047) one picture, entry grid (200052) the category
     * grid, symptoms (200015) the symptom floor; null for a floor this feed does not draw.
     */
    public static HomeItemType of(int floorType) {
        switch (floorType) {
            case 200047:
                return ONE;
            case 200052:
                return CAT_NINE;
            case 200015:
                return ZHENZHUANGPU;
            default:
                return null;
        }
    }
}
