/*
 * Holds a status and a list of floors, and picks the banner content out of those floors on
 * request.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.util.ResourceContentUtil;

import java.io.Serializable;
import java.util.List;

public class ProductTagBanner implements Serializable {

    @Expose
    public int status;
    @Expose
    public List<FloorsBeanVO> floors;


    /**
     * Returns null when floors is null or empty. Otherwise it visits every floor and, for each one
     * whose type is 200049, overwrites the result with ResourceContentUtil.getContent of that
     * floor's resource locations, so the last match wins: with types 100, 200049, 200049 the third
     * floor's content is returned, and with no match the result is null.
     */
    public ContentBeanVO getProductBanner() {
        ContentBeanVO bannerContent = null;
        if (null == floors || floors.size() == 0) return bannerContent;
        for (FloorsBeanVO floor : floors) {
            switch (floor.getType()) {
                // product banner floor type
                case 200049:
                    bannerContent = ResourceContentUtil.getContent(floor.getResourceLocations());
                    break;
            }
        }
        return bannerContent;
    }
}
