package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Health articles recommended on a product page, with the address of the full list.
 */
public class HealthSaidRecommendVO implements Serializable {
    public String moreUrl;
    public List<InfoListBean> infoList;

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public static class InfoListBean implements Serializable {
        public String title;
        public String imageUrl;
        public String jumpUrl;
        public int readingVolume;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getReadingVolume() {
            return readingVolume;
        }
    }
}
